package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拒绝预约Activity
 */
public class RefuseContentActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mimageView_back;
	private TextView _txt_title;
	private TextView txt_save;
	private EditText _edit_feedText;
	private String bookID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_refusecontent);
		// Sent to the server as is; it is null if the launching intent has no "bookID" extra.
		bookID = getIntent().getStringExtra("bookID");
		initView();
		UILApplication.getInstance().addActivity(this);
	}

	public void initView() {
		mimageView_back = (ImageView) this.findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);
		_txt_title = (TextView) this.findViewById(R.id.txt_title);
		_txt_title.setText(getStringsValue(R.string.tips_refuseContent));
		txt_save = (TextView) this.findViewById(R.id.txt_save);
		txt_save.setText("提交");
		txt_save.setOnClickListener(this);
		_edit_feedText = (EditText) this.findViewById(R.id.edit_feedText);
		_edit_feedText.setFocusable(true);
		_edit_feedText.performClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			// 返回
			this.finish();
			break;
		case R.id.txt_save:
			// 提交
			Submit();
			break;

		default:
			break;
		}
	}

	private void Submit() {
		final String remarks = _edit_feedText.getText().toString().trim();
		// The trimmed text must be 10 to 300 characters inclusive. For example, 9 characters is
		// rejected and 300 is accepted.
		if (TextUtils.isEmpty(remarks) || remarks.length() > 300|| remarks.length() < 10) {
			Util.toastMessage(this,
					getStringsValue(R.string.tips_refuseContent_input_failed));
			return;
		} else {
			// 提交
			acceptOrRefuseBookSP(2, bookID, remarks);
		}
	}
	
	/**
	 * 同意或者拒绝预约
	 * 
	 * @param choiceType
	 * @param bookID
	 * @param remarks
	 */
	private void acceptOrRefuseBookSP(int choiceType, final String bookID, final String remarks) {
		Util.showProgressDialog(this,
				getStringsValue(R.string.tips_title),
				getStringsValue(R.string.tips_request_upload));
		HttpInterfaceImpl.getInstance().acceptOrRefuseBookSP(context, bookID,
				String.valueOf(choiceType), remarks, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							int resCode = jObject.getInt("resCode");
							// 10721 is the only code treated as success. The caller gets RESULT_OK
							// with the new state and the remarks, and this screen closes.
							if (resCode == 10721) {
								int bookStateId = jObject.getInt("bookStateId");
								String bookState = jObject.getString("bookState");
								Intent intent = new Intent();
								intent.putExtra("bookID", bookID);
								intent.putExtra("bookStateId", bookStateId);
								intent.putExtra("bookState", bookState);
								intent.putExtra("remarks", remarks);
								RefuseContentActivity.this.setResult(RESULT_OK, intent);
								RefuseContentActivity.this.finish();
							} else {
								Util.toastMessage(RefuseContentActivity.this,
										getStringsValue(R.string.request_error_failed));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}finally{
							// Runs on success, on any other code and on a JSON parse error, so the
							// dialog is always dismissed.
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						Util.toastMessage(RefuseContentActivity.this,
								getStringsValue(R.string.request_error_failed));
					}
				});
	}
}
