/*
 * Splash screen that records an app-open log entry, enables push and reads the push registration
 * id, then after a fixed delay routes the user. On first run it opens the guide screen. Otherwise
 * it tries an automatic login with the stored credentials, opening MainActivity on success and the
 * sign-in screen in every other case. Each route finishes this activity, and the back key is
 * swallowed while it waits.
 */
package com.belvaro.utopsp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.model.RespLogin;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.MD5Util;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;

public class MainLoadingActivity extends Activity {
	/**
	 * Delay in milliseconds before either routing runnable fires: 2000 ms, so the splash stays up
	 * about two seconds.
	 */
	private static final int LOADING_TIME = 2000;
	private Context context;
	private PushAgent mPushAgent;
	private String device_token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bg_main_loading);
		UILApplication.logOperator.add(new TLog("打开APP", "92", DoDate.getLocalTime()));
		mPushAgent = PushAgent.getInstance(this);
		if(mPushAgent!=null) {
		    mPushAgent.enable();
		}
		// Read before init() so the token is already set when the delayed runnable reaches isAuto
		// and sends it with the login request.
		device_token = UmengRegistrar.getRegistrationId(this);
		// Assigned before init() because the runnables and the login callback read preferences
		// through context.
		context = this;
		
		init();
	}

	private void init() {
		int theFlag = SharedPreferencesConfig
				.getTheAppFirst(getApplicationContext());
		// Both branches post with the same delay; only the target differs.
		if (theFlag == 0) {
			// 第一次
			new Handler().postDelayed(toGuideRunnable, LOADING_TIME);
		} else {
			new Handler().postDelayed(toMainRunnable, LOADING_TIME);
		}
	}
	
	/**
	 * First-run path: opens BELVAROActivity and finishes, with no login attempt.
	 */
	private Runnable toGuideRunnable = new Runnable() {

		@Override
		public void run() {
			Intent intent = new Intent();
			intent.setClass(MainLoadingActivity.this, BELVAROActivity.class);
			startActivity(intent);
			finish();
		}
	};
	private Runnable toMainRunnable = new Runnable() {
		@Override
		public void run() {
			String isAuto = SharedPreferencesConfig.getSharedPreferencesValue(
					context, "autoLogin", "isAuto");
			String loginName = SharedPreferencesConfig
					.getSharedPreferencesValue(context, "userInfo", "loginName");
			String password = SharedPreferencesConfig.getSharedPreferencesValue(
					context, "userInfo", "password");

			// Auto-login needs the flag to be exactly "y" and both a non-empty login name and
			// password; anything else goes straight to sign-in.
			if (isAuto.equals("y") && !TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(password)) {
				// 自动登录
				isAuto(loginName, password);
			} else {
				toSignIn();
			}

		}
	};
	
	// 验证帐号密码
	private void isAuto(final String loginName, final String password) {
		// The stored password is hashed with MD5Util before sending, while the unhashed value is
		// what saveLoginInfo stores again on success.
		HttpInterfaceImpl.getInstance().loginSP(context, loginName,
				MD5Util.getMD5(password), device_token,
				new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							RespLogin respDesigner = new Gson().fromJson(
									responseInfo.result, RespLogin.class);

							// 10501 is the only success code; 10502 to 10505 each toast their own
							// tip, any other code toasts a generic tip, and every non-success code
							// ends in toSignIn.
							if (respDesigner.getResCode() == 10501) {
								// 成功
								ProjectConfig.getInstence().setLogin(true);
								SharedPreferencesConfig.saveMyShopUrl(
										getApplicationContext(),
										respDesigner.getMyShopUrl());
								SharedPreferencesConfig.saveWapGoodsDetailUrl(
										getApplicationContext(),
										respDesigner.getWapGoodsDetailUrl());
								SharedPreferencesConfig.saveUserOrder(getApplicationContext(), respDesigner.getState());
								
								// 用户更换了一个账号登录时，要把上一个账号本机保存的“一些的书信息给清掉”
								// 如果是同一个账号，下面的saveLoginInfo方法会把userid相等的判断出来而不清掉真正本地的数据
								SharedPreferencesConfig
										.saveLoginInfoClear(getApplicationContext());
								
								SharedPreferencesConfig
										.saveLoginInfo(
												getApplicationContext(),
												respDesigner.getUserID(),
												loginName,
												password,
												respDesigner.getRoleId(),
												respDesigner.getToken(),
												respDesigner.getUserLogoUrl(),
												respDesigner.getUserName(),
												respDesigner.getUserMobile(),
												SharedPreferencesConfig.getLocationCityCode(MainLoadingActivity.this));
								Intent intent = new Intent();
								intent.putExtra("userAuthzs",
										(ArrayList) respDesigner
												.getUserAuthzs());
								// The lists are cast to ArrayList so the Serializable putExtra
								// overload is used.
								intent.putExtra("qualificationRating", (ArrayList) respDesigner.getQualificationRating());
								intent.setClass(MainLoadingActivity.this,
										MainActivity.class);
								startActivity(intent);
								finish();
							} else if (respDesigner.getResCode() == 10502) {
								Util.toastMessage(MainLoadingActivity.this, getString(R.string.tips_signin_errorcode1));
								toSignIn();
							} else if (respDesigner.getResCode() == 10503) {
								Util.toastMessage(MainLoadingActivity.this, getString(R.string.tips_signin_errorcode2));
								toSignIn();
							} else if (respDesigner.getResCode() == 10504) {
								Util.toastMessage(MainLoadingActivity.this, getString(R.string.tips_signin_errorcode3));
								toSignIn();
							} else if (respDesigner.getResCode() == 10505) {
								Util.toastMessage(MainLoadingActivity.this, getString(R.string.tips_signin_errorcode5));
								toSignIn();
							} else {
								Util.toastMessage(MainLoadingActivity.this, getString(R.string.tips_signin_errorcode4));
								toSignIn();
							}
						} catch (Exception e) {
							// Any exception while parsing or handling the response also falls back
							// to sign-in; the finally block dismisses the dialog on every outcome.
							toSignIn();
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure is treated like a rejected login: go to sign-in.
						toSignIn();
						Util.dismissDialog();
					}
				});
	}

	// 前往登录界面
	private void toSignIn() {
		Intent intent = new Intent();
		intent.setClass(this, SignIn.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so back from sign-in does not return
		// here.
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back while loading, so the user cannot leave before the delayed
		// routing runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 处理back键事件
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
}
