/*
 * Splash screen that shows one ad banner, waits, then sends the user into MainActivity through a
 * silent login or to SignIn. initData requests the ad list, and both its success and failure paths
 * schedule toMainRunnable after LOADING_TIME. toMainRunnable calls isAuto only when the saved
 * auto-login flag and credentials are all present. isAuto saves the returned profile on its one
 * success code. The push token is read in onCreate before initData, because the login request
 * sends device_token.
 */
package com.belvaro.utopsp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.model.Ad;
import com.belvaro.utopsp.model.AdInfo;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.ImageLoaderHelper;
import com.belvaro.utopsp.util.MD5Util;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告页
 *
 */
public class AdActivity extends BaseActivity {

	/**
	 * Delay in milliseconds: 3 × 1000 = 3000 between the ad response and leaving the splash
	 * screen.
	 */
	private static final int LOADING_TIME = 3 * 1000;

	private PushAgent mPushAgent;

	private String device_token;

	private Context context;

	private ImageView imgView_ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ad);

		mPushAgent = PushAgent.getInstance(this);
		if (mPushAgent != null) {
			mPushAgent.enable();
		}

		device_token = UmengRegistrar.getRegistrationId(this);

		this.context = this;
		initView();
		initData();
	}

	private void initView() {
		imgView_ad = (ImageView) findViewById(R.id.imgView_ad);

	}

	private void initData() {
		// 通过http请求获取广告链接
		HttpInterfaceImpl.getInstance().getSpAds(context,
				new QTTRequestCallBack(context) {

					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A parse error is swallowed here, and only the first ad's banner is
						// shown; a null or empty list leaves the image view unchanged.
						try {
							AdInfo adInfo = new Gson().fromJson(
									responseInfo.result, AdInfo.class);
							ArrayList<Ad> listAd = adInfo.getAds();
							if (listAd != null && listAd.size() > 0) {
								ImageLoaderHelper.getInstance().displayImage(
										listAd.get(0).getBannerUrl(),
										imgView_ad);
							}

						} catch (Exception e) {

						} finally {
							// 隐藏dialog
							Util.dismissDialog();
							// Placed in finally so the timed navigation is scheduled even when
							// parsing fails; the Handler posts to the looper of the thread running
							// this callback.
							new Handler().postDelayed(toMainRunnable,
									LOADING_TIME);
						}
					}

					public void onFailure(HttpException error, String msg) {
						// A failed ad request waits the same LOADING_TIME before routing.
						new Handler().postDelayed(toMainRunnable, LOADING_TIME);
					}
				});
	}

	private Runnable toMainRunnable = new Runnable() {
		public void run() {
			String autoLoginStr = SharedPreferencesConfig
					.getSharedPreferencesValue(context, "autoLogin", "isAuto");
			String loginNameStr = SharedPreferencesConfig
					.getSharedPreferencesValue(context, "userInfo", "loginName");
			String passWordStr = SharedPreferencesConfig
					.getSharedPreferencesValue(context, "userInfo", "password");
			// Auto-login needs the flag to equal "y" and both saved name and password to be
			// non-empty; for example, flag "y" with an empty password goes to SignIn.
			if (autoLoginStr.equals("y")
					&& !TextUtils.isEmpty(loginNameStr)
					&& !TextUtils.isEmpty(passWordStr)) {
				isAuto(loginNameStr, passWordStr);
			} else {
				toSignIn();
			}
		}
	};

	private void isAuto(final String username, final String passWord) {
		// The request carries the MD5Util hash of the stored password, while the value saved again
		// after success is the one read from preferences, not the hash.
		HttpInterfaceImpl.getInstance().loginSP(context, username,
				MD5Util.getMD5(passWord), device_token,
				new QTTRequestCallBack(context) {

					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							int resCode = jObject.getInt("resCode");
							// Only resCode 10501 counts as success; 10502, 10503, 10504 and every
							// other code end in toSignIn.
							if (resCode == 10501) {
								ProjectConfig.getInstence().setLogin(true);
								// 第三方名称
								String userName = "";
								String loginName = username;
								String password = passWord;
								// 用户所有权限
								String userAuthzs = "";
								// Each getString throws JSONException when its key is missing, and
								// the catch below then routes to SignIn instead of MainActivity.
								String userID = jObject.getString("userID");
								String roleId = jObject.getString("roleId");
								String token = jObject.getString("token");
								String state = jObject.getString("state");
								// 保存是否完善订单
								SharedPreferencesConfig.saveUserOrder(
										getApplicationContext(), state);
								String userLogoUrl = jObject
										.getString("userLogoUrl");
								userAuthzs = jObject.getString("userAuthzs");
								userName = jObject.getString("userName");
								String userMobile = jObject
										.getString("userMobile");
								String myShopUrl = jObject
										.getString("myShopUrl");
								// 保存商圈URL
								SharedPreferencesConfig.saveMyShopUrl(
										getApplicationContext(), myShopUrl);
								String wapGoodsDetailUrl = jObject
										.getString("wapGoodsDetailUrl");
								// 保存商品详情URL
								SharedPreferencesConfig
										.saveWapGoodsDetailUrl(
												getApplicationContext(),
												wapGoodsDetailUrl);
								// Old login data is cleared before the new values are written, and
								// the saved location city code is read back into the new record.
								SharedPreferencesConfig
										.saveLoginInfoClear(getApplicationContext());
								SharedPreferencesConfig.saveLoginInfo(
										getApplicationContext(), userID,
										loginName, password, roleId, token,
										userLogoUrl, userName, userMobile,
										SharedPreferencesConfig
												.getLocationCityCode(getApplicationContext()));

								Intent intent = new Intent();
								intent.putExtra("userAuthzs", userAuthzs);
								intent.setClass(AdActivity.this,
										MainActivity.class);
								AdActivity.this.startActivity(intent);
								AdActivity.this.finish();

							} else if (resCode == 10502) {
								toSignIn();
							} else if (resCode == 10503) {
								toSignIn();
							} else if (resCode == 10504) {
								toSignIn();
							} else {
								toSignIn();
							}

						} catch (JSONException e) {
							toSignIn();
							e.printStackTrace();
						} finally {
							// 取消dialog
							Util.dismissDialog();
						}
					}

					public void onFailure(HttpException error, String msg) {
						toSignIn();
						// 取消dialog
						Util.dismissDialog();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on this screen, so the user cannot leave before routing finishes; other
		// keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(
				keyCode, event);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reached from the runnable and from every login outcome other than success; finishing keeps
	 * this screen out of the back stack.
	 */
	private void toSignIn() {
		Intent intent = new Intent();
		intent.setClass(AdActivity.this, SignIn.class);
		startActivity(intent);
		finish();
	}

}
