/*
 * Edits or deletes an existing house address passed in through the siteDiaryId, villageName and
 * buildingNumber extras. The fields are prefilled from the extras. Saving validates the input like
 * the add form, then sends both fields with this siteDiaryId to augmentSitesDiarys; on code 102891
 * it returns RESULT_OK with the id and the new values. Deleting first asks for confirmation in a
 * BELVARODialog, then posts the id to deleteSitesDiary; on code 102901 it returns RESULT_OK with
 * the id and an isDelete flag.
 */
package com.belvaro.utopsp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.TextViewUtil;
import com.belvaro.utopsp.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写日记修改房屋地址
 */
public class WriteDiarySiteEditActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText edit_name, edit_lfh;

	/**
	 * Original values from the extras; toEditSite compares the trimmed input with them to refuse a
	 * save that changes nothing.
	 */
	private String villageName, buildingNumber;
	/**
	 * Defaults to 0 when the extra is absent and is sent as the id for both update and delete.
	 */
	private int siteDiaryId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_writediary_editsites);
		siteDiaryId = getIntent().getIntExtra("siteDiaryId", 0);
		villageName = getIntent().getStringExtra("villageName");
		buildingNumber = getIntent().getStringExtra("buildingNumber");
		initView();
		initData();
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		((TextView) findViewById(R.id.txt_title)).setText("房屋地址");
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.txt_delete).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_lfh = (EditText) findViewById(R.id.edit_lfh);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		if (!TextUtils.isEmpty(villageName)) {
			edit_name.setText(villageName);
			// Called only when a name was prefilled, and only for the name field.
			TextViewUtil.setSelection(edit_name);
		}
		if (!TextUtils.isEmpty(buildingNumber)) {
			edit_lfh.setText(buildingNumber);
		}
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
			hideInputWindow();
			break;
		case R.id.btn_next:
			toEditSite();
			break;
		case R.id.txt_delete:
			// The delete request is not sent here; the dialog's listener calls deleteSitesDiary
			// once the user confirms.
			new BELVARODialog(context).ShowDialog(R.layout.layout_dialog1, "", "确定要删除当前分类吗?",
					dialog_deleteSitesDiary);
			break;
		}
	}

	/**
	 * 修改房屋地址
	 */
	private void toEditSite() {
		// Final so the response callback can put the submitted values into the result intent.
		final String str_name = edit_name.getText().toString().trim();
		final String str_lfh = edit_lfh.getText().toString().trim();
		// equals is called on the trimmed input, so a null buildingNumber extra never matches and
		// the save goes ahead; identical values are refused with a toast before any request is
		// made.
		if (str_name.equals(villageName) && str_lfh.equals(buildingNumber)) {
			Util.toastMessage(this, "该小区楼房号已存在请修改");
		} else {
			// Same limits as the add form: the name must be 2 to 30 characters, and the building
			// number must be empty or at most 30 characters.
			if (!TextUtils.isEmpty(str_name)
					&& (str_name.length() >= 2 && str_name.length() <= 30)) {
				if (!TextUtils.isEmpty(str_lfh) && (str_lfh.length() > 30)) {
					Util.toastMessage(this, "请输入0~30个字符的楼房号");
				} else {
					Util.showProgressDialog(this,
							getStringsValue(R.string.tips_title),
							getStringsValue(R.string.tips_request_upload));
					String roleId = SharedPreferencesConfig
							.getSharedPreferencesValue(context, "userInfo",
									"roleId");
					// siteDiaryId is sent as text, e.g. 0 becomes "0", in the slot where the add
					// form passes an empty string.
					HttpInterfaceImpl.getInstance().augmentSitesDiarys(context,
							str_name, str_lfh, String.valueOf(siteDiaryId),
							Integer.parseInt(roleId),
							new RequestCallBack<String>() {
								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									try {
										JSONObject jObject_resCode = new JSONObject(
												responseInfo.result);
										int resCode = jObject_resCode
												.getInt("resCode");
										// Only this code returns RESULT_OK, carrying the id and
										// the trimmed new name and building number; any other code
										// shows a toast and leaves the screen open.
										if (resCode == 102891) {
											Intent intent = new Intent();
											intent.putExtra("siteDiaryId",
													siteDiaryId);
											intent.putExtra("villageName",
													str_name);
											intent.putExtra("buildingNumber",
													str_lfh);
											setResult(RESULT_OK, intent);
											finish();
										} else if (resCode == 102893) {
											Util.toastMessage(
													WriteDiarySiteEditActivity.this,
													"小区名称和楼房号重复");
										} else {
											Util.toastMessage(
													WriteDiarySiteEditActivity.this,
													getStringsValue(R.string.save_failed));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									} finally {
										Util.dismissDialog();
									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									Util.dismissDialog();
									Util.toastMessage(
											WriteDiarySiteEditActivity.this,
											getStringsValue(R.string.request_error_failed));
								}
							});
				}

			} else {
				Util.toastMessage(this, "请输入2~30个字符的房屋名称");
			}
		}
	}

	/**
	 * Runs when the confirm dialog's listener fires; the strings passed to it are ignored.
	 */
	private BELVARODialog.OnClickListener dialog_deleteSitesDiary = new BELVARODialog.OnClickListener() {
		public void execute(String... strText) {
			deleteSitesDiary();
		}
	};

	/**
	 * 删除工地
	 */
	private void deleteSitesDiary() {
		// body
		RequestParams requestParams = new RequestParams();
		// The body is a JSON object holding only the id, e.g. {"siteDiaryId":5}, sent as the form
		// field named body.
		Map<String, Object> bodyPramas = new HashMap<String, Object>();
		bodyPramas.put("siteDiaryId", siteDiaryId);
		requestParams.addBodyParameter("body", new Gson().toJson(bodyPramas));
		HttpInterfaceImpl.getInstance().deleteSitesDiary(context,
				requestParams, new QTTRequestCallBack(context) {
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The QTTRequestCallBack base handling runs before the response code is
						// parsed.
						super.onSuccess(responseInfo);
						try {
							JSONObject jObject_resCode = new JSONObject(
									responseInfo.result);
							int resCode = jObject_resCode.getInt("resCode");
							// Only this code returns RESULT_OK with the id and isDelete set to
							// true; any other code shows the delete-failed toast and keeps the
							// screen open.
							if (resCode == 102901) {
								Intent intent = new Intent();
								intent.putExtra("siteDiaryId", siteDiaryId);
								intent.putExtra("isDelete", true);
								setResult(RESULT_OK, intent);
								finish();
								Toast.makeText(
										context,
										getStringsValue(R.string.tips_delete_success),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										context,
										getStringsValue(R.string.tips_delete_failed),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// The dialog is dismissed whether or not the JSON parsed.
							Util.dismissDialog();
						}
					}

					public void onFailure(
							com.lidroid.xutils.exception.HttpException error,
							String msg) {
						Util.dismissDialog();
						Toast.makeText(
								context,
								getStringsValue(R.string.request_error_failed),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 隐藏键盘
	 */
	public void hideInputWindow() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(edit_name.getWindowToken(), 0);
	}
}
