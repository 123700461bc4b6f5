/*
 * Signs a user in: checks the phone-number login name and password typed on the form, sends the
 * password's MD5 digest and the push device token through HttpInterfaceImpl, and on a success code
 * stores the returned profile and URLs in SharedPreferencesConfig before opening MainActivity.
 * onCreate reads device_token before the views are wired, so mSignin always sends the value
 * fetched there. The auto-login checkbox reads and writes the "autoLogin"/"isAuto" preference as
 * "y" or "n". The register and forgot-password links both go through toRegisteStep1 with a mode
 * flag.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.model.RespLogin;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.util.ButtonOnClick;
import com.belvaro.utopsp.util.ClassRegex;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.MD5Util;
import com.belvaro.utopsp.util.Util;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;

/**
 * 登录
 */
public class SignIn extends BaseActivity implements View.OnClickListener {

	private TextView txt_title, btn_regist, txt_forgetPassword;
	private Button btn_submit;
	private EditText edit_loginName, edit_password;
	private CheckBox checkBox;// 是否自动登录选择
	// 友盟消息推送变量
	private PushAgent mPushAgent;
	/**
	 * Registration id read once in onCreate and sent unchanged with every login request from this
	 * screen.
	 */
	private String device_token;

	/**
	 * passwordShow is the trimmed typed password, kept as typed for the saved login info;
	 * passwordTrue is its MD5 digest, the form sent to the server.
	 */
	private String loginName, passwordShow, passwordTrue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		// 友盟消息推送服务
		mPushAgent = PushAgent.getInstance(this);
		if (mPushAgent != null) {
			// 设置允许接收推送消息，推送开关
			mPushAgent.enable();
		}

		device_token = UmengRegistrar.getRegistrationId(this);
		initView();
		initData();
		// 加到activity管理容器
		UILApplication.getInstance().addActivity(this);
	}

	public void initView() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(getStringsValue(R.string.title_signin));

		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		btn_regist = (TextView) findViewById(R.id.btn_regist);
		btn_regist.setOnClickListener(this);

		edit_loginName = (EditText) findViewById(R.id.edit_account);
		edit_password = (EditText) findViewById(R.id.edit_password);
		// Any editor action on the password field, such as the keyboard's done key, starts a
		// login; returning false leaves the action unconsumed so default handling still runs.
		edit_password
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// 登录请求
						mSignin();
						return false;
					}
				});
		txt_forgetPassword = (TextView) findViewById(R.id.txt_forgetPassword);
		txt_forgetPassword.setOnClickListener(this);

		checkBox = (CheckBox) findViewById(R.id.checkBox);
		// The listener is attached before initData runs, so a setChecked there that changes the
		// box's state also passes through it and re-saves the same value.
		checkBox.setOnCheckedChangeListener(checkedChangeListener);

	}

	private void initData() {
		String isAuto = SharedPreferencesConfig.getSharedPreferencesValue(
				context, "autoLogin", "isAuto");
		// A missing or empty value counts as "n" and is written back so later reads find an
		// explicit value; any other value besides "y" leaves the checkbox as the layout set it.
		if (TextUtils.isEmpty(isAuto) || isAuto.equals("n")) {
			SharedPreferencesConfig.saveAutoLogin(context, "n");
			checkBox.setChecked(false);
		} else if (isAuto.equals("y")) {
			checkBox.setChecked(true);
		}
	}

	/**
	 * 登录请求
	 */
	private void mSignin() {
		loginName = edit_loginName.getText().toString().trim();
		passwordShow = edit_password.getText().toString().trim();

		// The login name must be exactly 11 characters and match the phone-number pattern; a
		// 10-digit entry fails the length test and the regex is never run.
		if (loginName.length() != 11
				|| !ClassRegex.getPatternCheckPhoneNum(loginName)) {
			Util.toastMessage(this, getStringsValue(R.string.regist_step1_str4));
			return;
		}
		// Passwords must be 6 to 16 characters inclusive and match the letters-and-numbers
		// pattern; a 5-character entry is rejected here and no request is sent.
		if (passwordShow.length() < 6 || passwordShow.length() > 16
				|| !ClassRegex.getPatternLettersAndNumbers(passwordShow)) {
			Util.toastMessage(this,
					getStringsValue(R.string.tips_signin_errorcode2));
			return;
		}

		// The progress dialog opened here is closed in both callbacks: in the finally block of
		// onSuccess and after the toast in onFailure.
		Util.startProgressDialog(context);
		passwordTrue = MD5Util.getMD5(passwordShow);
		HttpInterfaceImpl.getInstance().loginSP(context, loginName,
				passwordTrue, device_token, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							RespLogin respDesigner = new Gson().fromJson(
									responseInfo.result, RespLogin.class);
							// Code 10501 is success; 10502 to 10505 each show their own tips
							// string and any other code shows the generic failure string. On
							// success saveLoginInfoClear runs before saveLoginInfo so nothing from
							// the previous user remains beside the new record.
							if (respDesigner.getResCode() == 10501) {// 登入成功
								// 保存配置必备数据
								ProjectConfig.getInstence().setLogin(true);

								// 保存商家网站URL
								SharedPreferencesConfig.saveMyShopUrl(
										getApplicationContext(),
										respDesigner.getMyShopUrl());
								// 保存商品明细url
								SharedPreferencesConfig
										.saveWapGoodsDetailUrl(
												getApplicationContext(),
												respDesigner
														.getWapGoodsDetailUrl());
								// 保存登陆用户的抢单状态
								SharedPreferencesConfig.saveUserOrder(
										getApplicationContext(),
										respDesigner.getState());

								// 保存登录信息前先清除上次用户信息
								SharedPreferencesConfig
										.saveLoginInfoClear(getApplicationContext());
								// 保存登录信息
								SharedPreferencesConfig.saveLoginInfo(
										getApplicationContext(),
										respDesigner.getUserID(), loginName,
										passwordShow,
										respDesigner.getRoleId(),
										respDesigner.getToken(),
										respDesigner.getUserLogoUrl(),
										respDesigner.getUserName(),
										respDesigner.getUserMobile(),
										SharedPreferencesConfig
												.getLocationCityCode(SignIn.this));

								// The two lists are cast to raw ArrayList, which selects the
								// Serializable putExtra overload so MainActivity can read them
								// back as extras.
								Intent intent = new Intent();
								// 提交成功
								intent.putExtra("userAuthzs",
										(ArrayList) respDesigner
												.getUserAuthzs());
								intent.putExtra(
										"qualificationRating",
										(ArrayList) respDesigner
												.getQualificationRating());
								intent.setClass(SignIn.this, MainActivity.class);
								startActivity(intent);
								// Finishing removes the sign-in screen, so pressing back in
								// MainActivity does not return here.
								finish();
							} else if (respDesigner.getResCode() == 10502) {
								Util.toastMessage(
										SignIn.this,
										getStringsValue(R.string.tips_signin_errorcode1));
							} else if (respDesigner.getResCode() == 10503) {
								Util.toastMessage(
										SignIn.this,
										getStringsValue(R.string.tips_signin_errorcode2));
							} else if (respDesigner.getResCode() == 10504) {
								Util.toastMessage(
										SignIn.this,
										getStringsValue(R.string.tips_signin_errorcode3));
							} else if (respDesigner.getResCode() == 10505) {
								Util.toastMessage(
										SignIn.this,
										getStringsValue(R.string.tips_signin_errorcode5));
							} else {// 登录失败
								Util.toastMessage(
										SignIn.this,
										getStringsValue(R.string.tips_signin_errorcode4));
							}
						} catch (Exception e) {
							// Any exception while parsing or handling the reply is logged and
							// shown as a generic request failure; a null body, for which Gson
							// returns null, ends up here too; String.valueOf keeps a null message
							// from reaching Log.e.
							Log.e("----tag-------", String.valueOf(e.getMessage()));
							Util.toastMessage(SignIn.this,
									getStringsValue(R.string.request_error_failed));
						} finally {
							Util.stopProgressDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.toastMessage(SignIn.this,
								getStringsValue(R.string.request_error_failed));
						Util.stopProgressDialog();
					}
				});

	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps are dropped before any log entry is added or request is sent.
		if (ButtonOnClick.isFastClick())
			return;
		switch (v.getId()) {
		// Each branch first appends an operator log entry (label string, code, local time) to
		// UILApplication.logOperator, then acts.
		case R.id.btn_submit:
			// 记录日志
			UILApplication.logOperator.add(new TLog(
					getStringsValue(R.string.logs_signin_app), "96", DoDate
							.getLocalTime()));
			// 登录请求
			mSignin();
			break;

		case R.id.txt_forgetPassword:
			// 记录日志
			UILApplication.logOperator.add(new TLog(
					getStringsValue(R.string.logs_signin_forget_pwd), "98",
					DoDate.getLocalTime()));
			// Mode 1 opens the forgot-password flow; the register link below passes 0.
			toRegisteStep1(1);
			break;
		case R.id.btn_regist:
			// 记录日志
			UILApplication.logOperator.add(new TLog(
					getStringsValue(R.string.logs_signin_regist), "95", DoDate
							.getLocalTime()));

			toRegisteStep1(0);
			break;
		default:
			break;
		}
	}

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				SharedPreferencesConfig.saveAutoLogin(
						context, "y");
			} else {
				SharedPreferencesConfig.saveAutoLogin(
						context, "n");
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPushAgent == null) {
			mPushAgent.disable();
		}
	}

	/**
	 * 跳转到注册或忘记密码页面
	 */
	private void toRegisteStep1(int isRegist) {
		Intent intent = new Intent();
		intent.putExtra("isRegist", isRegist);
		// 0 selects RegistStepNew; every other value, including 1 from the forgot-password link,
		// selects RegistStepOne, and the mode also travels as the "isRegist" extra.
		if (isRegist == 0) {// 注册
			intent.setClass(this, RegistStepNew.class);
		} else {// 忘记密码
			intent.setClass(this, RegistStepOne.class);
		}
		startActivity(intent);
	}

}
