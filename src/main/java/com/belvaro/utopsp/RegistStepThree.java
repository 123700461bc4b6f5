/*
 * Final step of a phone-based flow that either registers a new account or resets a password,
 * chosen by the isRegist extra. onCreate reads the phone number, role id and mode from the
 * launching intent, and initView picks the title and button texts by mode. Submit runs m_registe,
 * which checks both entries, MD5-hashes the password and calls the register or reset request on
 * HttpInterfaceImpl. A successful registration stores login info and shows a two-button dialog
 * whose actions go through toMainActivity, which also finishes the flow's screens; a successful
 * reset calls exitWithoutLogin.
 */
package com.belvaro.utopsp;

import android.app.Activity;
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
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.util.ClassRegex;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.MD5Util;
import com.belvaro.utopsp.util.Util;

import org.json.JSONObject;

public class RegistStepThree extends BaseActivity implements View.OnClickListener {
	private String phoneNum;
	private String roleId;
	private TextView _txt_title;
	private ImageView mimageView_back;
	private Button _btn_submit;
	private EditText _edit_password;
	private EditText _edit_passwordAgain;
	private String password;
	private String passwordAgain;
	/**
	 * Mode from the intent: 0 drives the registration texts and request, any other value the reset
	 * path.
	 */
	private int isRegist = 0; // 0：注册 1：重置
	// 注册后提示
	private BELVARODialog.OnClickListener action_ok = new BELVARODialog.OnClickListener() {
		public void execute(String... strText) {
			toMainActivity(1);
		}
	};
	/**
	 * Cancel action of the same dialog: opens MainActivity with tab 0.
	 */
	private BELVARODialog.OnClickListener action_cancel = new BELVARODialog.OnClickListener() {

		@Override
		public void execute(String... strText) {
			toMainActivity(0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registe_step3);
		phoneNum = getIntent().getStringExtra("phoneNum");
		roleId = getIntent().getStringExtra("roleId");
		// Defaults to 0, so the screen acts as registration when the extra is absent.
		isRegist = getIntent().getIntExtra("isRegist", 0);
		initView();
		// Adding itself to the application's list lets closeActivity find and finish this screen
		// later.
		UILApplication.getInstance().addActivity(this);
	}

	public void initView() {

		_txt_title = (TextView) findViewById(R.id.txt_title);
		if (isRegist == 0) {
			_txt_title.setText(getStringsValue(R.string.regist_step2_str2));
		} else {
			_txt_title.setText(getStringsValue(R.string.tips_update_pwd));
		}

		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);

		_btn_submit = (Button) findViewById(R.id.btn_submit);
		if (isRegist == 0) {
			_btn_submit.setText(getStringsValue(R.string.regist_step3_str1));
		} else {
			_btn_submit.setText(getStringsValue(R.string.tips_submit));
		}
		_btn_submit.setOnClickListener(this);

		_edit_password = (EditText) findViewById(R.id.edit_password);
		_edit_passwordAgain = (EditText) findViewById(R.id.edit_passwordAgain);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.btn_submit:
			m_registe();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in order (length and characters, then equality); only when both pass is the
	 * progress dialog shown and a request sent, so earlier failures show just a toast.
	 */
	private void m_registe() {
		password = _edit_password.getText().toString().trim();
		passwordAgain = _edit_passwordAgain.getText().toString().trim();

		// Each entry must be 6 to 16 characters after trimming and pass
		// getPatternLettersAndNumbers; for example "abc12" has 5 characters and fails on length
		// alone.
		if (password.length() < 6 || passwordAgain.length() < 6
				|| password.length() > 16 || passwordAgain.length() > 16
				|| !ClassRegex.getPatternLettersAndNumbers(password)
				|| !ClassRegex.getPatternLettersAndNumbers(passwordAgain)) {
			Util.toastMessage(this,
					getStringsValue(R.string.tips_regist_error1));
		} else {
			if (!password.equals(passwordAgain)) {
				Util.toastMessage(this,
						getStringsValue(R.string.tips_regist_error2));
			} else {
				Util.showProgressDialog(this,
						getStringsValue(R.string.tips_title),
						getStringsValue(R.string.tips_request_request));

				// The field is overwritten with the hash, so only the hashed value is sent, while
				// passwordAgain keeps the trimmed entry.
				password = MD5Util.getMD5(password);

				if (isRegist == 0) {
					HttpInterfaceImpl.getInstance().setPasswordSP(context,
							phoneNum, password, roleId,
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									try {
										JSONObject jObject = new JSONObject(
												responseInfo.result);
										int resCode = jObject.getInt("resCode");
										// Only code 10491 is handled as success; 10492 gets its
										// own failure toast and any other code the generic error.
										if (resCode == 10491) {
											// Existing login info is cleared before the new user
											// id and token are saved.
											SharedPreferencesConfig
													.saveLoginInfoClear(getApplicationContext());
											// 2为注册
											SharedPreferencesConfig
													.saveUserOrder(context, "2");
											String userID = jObject
													.getString("userID");
											String token = jObject
													.getString("token");

											SharedPreferencesConfig.saveLoginInfo(
													getApplicationContext(),
													userID, phoneNum, passwordAgain,
													roleId, token, "", "",
													phoneNum, SharedPreferencesConfig.getLocationCityCode(RegistStepThree.this));

											Util.toastMessage(
													RegistStepThree.this,
													getStringsValue(R.string.tips_regist_success));

											// The dialog's two buttons are wired to action_ok and
											// action_cancel, both of which leave for MainActivity.
											new BELVARODialog(context)
													.ShowDialog2Action(
															R.layout.layout_dialog1,
															"",
															getResources()
																	.getString(
																			R.string.tips_registed),
															action_ok,
															action_cancel);

										} else if (resCode == 10492) {
											Util.toastMessage(
													RegistStepThree.this,
													getStringsValue(R.string.tips_regist_failed));
										} else {
											Util.toastMessage(
													RegistStepThree.this,
													getStringsValue(R.string.request_error_failed));
										}

									} catch (Exception e) {
										// Reached when the body is not JSON or a key read with
										// getInt or getString is missing.
										Util.toastMessage(RegistStepThree.this,
												getStringsValue(R.string.request_error_failed));
									} finally {
										// Runs on every outcome of the response, so the progress
										// dialog never stays open after a reply.
										Util.dismissDialog();
									}

								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									// Network-level failure: the dialog is closed first, then the
									// generic error is shown.
									Util.dismissDialog();
									Util.toastMessage(RegistStepThree.this,
											getStringsValue(R.string.request_error_failed));
								}
							});
				} else {
					HttpInterfaceImpl.getInstance().resetPasswordSP(context,
							phoneNum, password, new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									try {
										JSONObject jObject = new JSONObject(
												responseInfo.result);
										int resCode = jObject.getInt("resCode");
										// Code 10521 counts as a successful reset; 10522 gets its
										// own toast and other codes the generic error.
										if (resCode == 10521) {
											Util.toastMessage(
													RegistStepThree.this,
													getStringsValue(R.string.tips_reset_password_success));
											UILApplication.getInstance()
													.exitWithoutLogin();
										} else if (resCode == 10522) {
											Util.toastMessage(
													RegistStepThree.this,
													getStringsValue(R.string.tips_reset_password_failed));
										} else {
											Util.toastMessage(
													RegistStepThree.this,
													getStringsValue(R.string.request_error_failed));
										}

									} catch (Exception e) {
										Util.toastMessage(RegistStepThree.this,
												getStringsValue(R.string.request_error_failed));
									} finally {
										Util.dismissDialog();
									}

								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									Util.dismissDialog();
									Util.toastMessage(RegistStepThree.this,
											getStringsValue(R.string.request_error_failed));
								}
							});
				}
			}
		}
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	// 关闭activity
	private void closeActivity() {
		// Goes through the application's activity list and finishes only registration steps and
		// SignIn, leaving others such as the newly started MainActivity open.
		if (UILApplication.getInstance().activityList != null) {
			for (Activity activity : UILApplication.getInstance().activityList) {
				if (activity instanceof RegistStepOne)
					activity.finish();
				else if (activity instanceof RegistStepTwo)
					activity.finish();
				else if (activity instanceof RegistStepThree)
					activity.finish();
				else if (activity instanceof SignIn)
					activity.finish();
			}
		}

	}

	// 注册后提示
	private void toMainActivity(int curTab) {
		Intent intent = new Intent();
		intent.putExtra("curTab", curTab);
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		// Runs after startActivity, so MainActivity is already requested before the flow screens
		// close.
		closeActivity();
	}

}
