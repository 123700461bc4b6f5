/*
 * Form for adding a new house address made of a village name and an optional building number. The
 * save button checks the lengths, shows a progress dialog, and sends both fields with an empty id
 * and the stored roleId to augmentSitesDiarys. A response code of 102891 finishes with RESULT_OK,
 * which WriteDiaryActivity uses to fetch its list again.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写日记添加房屋地址
 */
public class WriteDiarySiteAddActivity extends BaseActivity implements View.OnClickListener {

	private ImageView imageView_back;
	private EditText edit_name, edit_lfh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_writediary_addsites);
		initView();
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		((TextView) findViewById(R.id.txt_title)).setText("房屋地址");
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_lfh = (EditText) findViewById(R.id.edit_lfh);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.btn_next://保存
			toAddSite();
			break;
		}
	}

	/**
	 * 添加房屋地址
	 */
	private void toAddSite() {
		String str_name = edit_name.getText().toString().trim();
		String str_lfh = edit_lfh.getText().toString().trim();
		// After trimming, the name must be 2 to 30 characters, e.g. a one-letter name is refused
		// with the name-length toast.
		if (!TextUtils.isEmpty(str_name) && (str_name.length() >= 2 && str_name.length() <= 30)) {
			// The building number may be empty, which passes this check and is sent as an empty
			// string, but it may not be longer than 30 characters.
			if (!TextUtils.isEmpty(str_lfh) && (str_lfh.length() > 30)) {
				Util.toastMessage(this, "请输入0~30个字符的楼房号");
			}else{
				Util.showProgressDialog(this, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_upload));
				String roleId = SharedPreferencesConfig.getSharedPreferencesValue(
						context, "userInfo", "roleId");
				// The edit screen calls this same method with its siteDiaryId where this form
				// passes an empty string.
				HttpInterfaceImpl.getInstance().augmentSitesDiarys(context, str_name, str_lfh, "", Integer.parseInt(roleId),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								try {
									JSONObject jObject_resCode = new JSONObject(
											responseInfo.result);
									int resCode = jObject_resCode
											.getInt("resCode");
									// Only this code closes the form with RESULT_OK; 102893 shows
									// the duplicate name and building number toast, any other code
									// shows the save-failed toast, and in both cases the form
									// stays open for another try.
									if(resCode == 102891){
										setResult(RESULT_OK);
										finish();
									}else if(resCode == 102893){
										Util.toastMessage(WriteDiarySiteAddActivity.this, "小区名称和楼房号重复");
									}else{
										Util.toastMessage(WriteDiarySiteAddActivity.this , getStringsValue(R.string.save_failed));
									}
								} catch (JSONException e) {
									// A response without a readable resCode only logs the stack
									// trace; the finally still closes the progress dialog.
									e.printStackTrace();
								} finally {
									Util.dismissDialog();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// On network failure the dialog is closed first, then the generic
								// failure toast is shown.
								Util.dismissDialog();
								Util.toastMessage(WriteDiarySiteAddActivity.this, getStringsValue(R.string.request_error_failed));
							}
						});
			}

		} else {
			Util.toastMessage(this, "请输入2~30个字符的房屋名称");
		}
	}
	
	/**
	 * 跳转到写日记页面
	 */
	private void toWriteDiary() {
		Intent intent = new Intent();
		intent.setClass(this, WriteDiaryActivity.class);
		startActivity(intent);
		finish();
	}
}
