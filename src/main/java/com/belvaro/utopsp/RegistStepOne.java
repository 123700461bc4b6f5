package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.config.AppRoles;
import com.belvaro.utopsp.util.ClassRegex;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.SIMCardInfo;
import com.belvaro.utopsp.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册步骤一
 */
public class RegistStepOne extends BaseActivity implements View.OnClickListener {
	private ImageView mimageView_back;
	private TextView _txt_title;
	private Button _btn_submit;
	private EditText _edit_account;
	private int isRegist = 0;
	/**
	 * Set only on submit; the SIM number shown in initData is kept in a local variable of the same
	 * name.
	 */
	private String phoneNum;
	/**
	 * Overwritten in onCreate by the "roleId" extra, which becomes null if the extra is missing;
	 * that value is forwarded as is.
	 */
	private String roleId = AppRoles.R_DESIGNER_TYPE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registe_step1);
		isRegist = getIntent().getIntExtra("isRegist", 0);
		roleId = getIntent().getStringExtra("roleId");
		initView();
		initData();
		UILApplication.getInstance().addActivity(this);
	}

	public void initView() {
		_txt_title = (TextView) this.findViewById(R.id.txt_title);
		if (isRegist == 0)
			_txt_title.setText(getStringsValue(R.string.regist_step3_str1));
		else
			_txt_title.setText(getStringsValue(R.string.regist_forget_pwd));
		mimageView_back = (ImageView) this.findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);
		_btn_submit = (Button) findViewById(R.id.btn_submit);
		_btn_submit.setOnClickListener(this);
		_edit_account = (EditText) this.findViewById(R.id.edit_account);
	}

	private void initData() {
		SIMCardInfo siminfo = new SIMCardInfo(this);
		String phoneNum = siminfo.getNativePhoneNumber();
		// A null number stays null, and EditText shows null as empty text.
		phoneNum = checkPhoneNum(phoneNum);
		_edit_account.setText(phoneNum);
	}

	private String checkPhoneNum(String phoneNum) {
		// Drops the first three characters whenever "+86" appears, e.g. "+8613800000000" becomes
		// "13800000000".
		if (phoneNum != null && phoneNum.indexOf("+86") >= 0) {
			String newPhoneNum = phoneNum.substring(3);
			return newPhoneNum;
		} else
			return phoneNum;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			this.finish();
			break;
		case R.id.btn_submit:
			//下一步，点击执行.
			m_getidentifyingcode();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码(或者重新获取验证码)
	 */
	private void m_getidentifyingcode() {
		phoneNum = _edit_account.getText().toString().trim();
		// Must be exactly 11 characters after trimming and also pass ClassRegex.
		if (phoneNum.length() != 11
				|| !ClassRegex.getPatternCheckPhoneNum(phoneNum)) {
			Util.toastMessage(this,
					getStringsValue(R.string.tips_input_phone_number));
		} else {
			Util.showProgressDialog(this,
					getStringsValue(R.string.tips_title),
					getStringsValue(R.string.tips_request_request));
			// Registration uses the 108xx result codes; password reset uses the 105xx codes.
			if (isRegist == 0) {
				// 注册
				HttpInterfaceImpl.getInstance().reqRegSMScodeSP(context,
						phoneNum, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									JSONObject jObject = new JSONObject(
											responseInfo.result);
									int resCode = jObject
											.getInt("resCode");
									// Both 10821 (sent) and 10824 (resent) move on to the next
									// step.
									if (resCode == 10821) {
										toRegisteStep2();
									} else if (resCode == 10822) {
										// 手机号已被注册
										Util.toastMessage(
												RegistStepOne.this,
												getStringsValue(R.string.tips_phone_number_ishave));
									} else if (resCode == 10823) {
										// 手机号不能为空，且长度为11，或者手机号码错误
										Util.toastMessage(
												RegistStepOne.this,
												getStringsValue(R.string.tips_input_phone_number));
									} else if (resCode == 10824) {
										//重新发送验证码.
										toRegisteStep2();
									} else {
										Util.toastMessage(
												RegistStepOne.this,
												getStringsValue(R.string.request_error_failed));
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Util.toastMessage(RegistStepOne.this,
											getStringsValue(R.string.request_error_failed));
								}
								// Placed after the try/catch so the dialog closes even when the
								// response fails to parse.
								Util.dismissDialog();
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Util.dismissDialog();
								Util.toastMessage(RegistStepOne.this,
										getStringsValue(R.string.request_error_failed));
							}
						});
			} else {
				// 重置密码
				HttpInterfaceImpl.getInstance().reqUpdateSMScodeSP(context,
						phoneNum, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									JSONObject jObject = new JSONObject(
											responseInfo.result);
									int resCode = jObject
											.getInt("resCode");
									if (resCode == 10511) {
										// 验证码获取成功，可进入下一步
										toRegisteStep2();
									} else if (resCode == 10512) {
										// 手机号不存在
										Util.toastMessage(
												RegistStepOne.this,
												getStringsValue(R.string.tips_phone_number_no_have));
									} else if (resCode == 10514) {
										//重新发送验证码.
										toRegisteStep2();
									} else {
										Util.toastMessage(
												RegistStepOne.this,
												getStringsValue(R.string.request_error_failed));
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Util.toastMessage(RegistStepOne.this,
											getStringsValue(R.string.request_error_failed));
								}
								Util.dismissDialog();
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Util.dismissDialog();
								Util.toastMessage(RegistStepOne.this,
										getStringsValue(R.string.request_error_failed));
							}

						});
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 获取验证码成功后进入下一步
	 */
	private void toRegisteStep2() {
		Intent intent = new Intent();
		intent.setClass(this, RegistStepTwo.class);
		// Forwards the validated number from the field, not the SIM value.
		intent.putExtra("phoneNum", phoneNum);
		intent.putExtra("isRegist", isRegist);
		intent.putExtra("roleId", roleId);
		startActivity(intent);
	}
}
