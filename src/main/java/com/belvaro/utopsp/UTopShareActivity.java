/*
 * Base activity that lets a subclass share one web page to WeChat chat, WeChat moments, Sina Weibo
 * and Qzone. A subclass stores the page in args through showShareWindow, showShareWindowAtPosition
 * or setValues. showCityPopupWindow then shows a SharePopupWindow whose icon clicks reach one
 * share method through onClickListener. WeChat shares go to async tasks; Weibo first builds its
 * SDK objects in initialize and needs a valid stored OAuth token; Qzone runs on a background
 * thread and reports errors through myHandler. Weibo results come back through onResponse, and
 * each resume and pause reports page time to Umeng analytics.
 */
package com.belvaro.utopsp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.belvaro.utopsp.asynctask.ShareToFriendWebPage;
import com.belvaro.utopsp.asynctask.ShareToWeiXinWebPage;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.shareconfig.AccessTokenKeeper;
import com.belvaro.utopsp.shareconfig.Util;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.view.SharePopupWindow;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class UTopShareActivity extends Activity implements IWeiboHandler.Response {

	/** 分享的图片 */
	protected Bitmap mSharedPic;
	// 腾讯
	private Tencent mTencent;
	// 新浪微博
	protected Weibo mWeibo;
	/**
	 * Null until initialize runs; shareToWeibo rebuilds it on every call.
	 */
	protected IWeiboShareAPI mWeiboShareAPI;
	private WeiboAuth mWeiboAuth;
	/**
	 * Loaded from AccessTokenKeeper in initialize and replaced by AuthListener after
	 * authorization; shareToWeibo posts only while it holds a valid session.
	 */
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;
	// qzone 分享
	private QzoneShare mQzoneShare;
	
	private IWXAPI WXapi;	// 微信操作对象
	private View baseView;
	private SharePopupWindow sharePopupWindow;
	/**
	 * Share values by position: 0 page URL, 1 title, 2 summary, 3 image URL. Weibo reads the first
	 * three and Qzone reads all four, so the array must be set with enough entries before a share
	 * icon is tapped.
	 */
	private String[] args = null;
	public int weiXinType = 1;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The WeChat API object is created and registered once here, because every WeChat share
		// starts by calling isWXAppInstalled on it.
		WXapi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");  
		WXapi.registerApp("YOUR_WEIXIN_APP_ID");
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		if (savedInstanceState != null) {
			if (mWeiboShareAPI != null)
				mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}


	/**
	 * 功能： 描述：共享弹出框
	 * 
	 * @param showPos
	 *            : (1:showAsDropDown, 2:showAtLocation)
	 */
	@SuppressLint("InlinedApi")
	private void showCityPopupWindow(View v, int showPos) {
		// The popup is built on first use and reused, so its layout and listener are bound only
		// once.
		if (sharePopupWindow == null) {
			sharePopupWindow = new SharePopupWindow(R.layout.dialog_share, this,
					onClickListener);
		}
		// A showPos of 1 drops the popup below the anchor, shifted 20 px down. A showPos of 2 pins
		// it to the bottom of the anchor's root view. Any other value shows nothing.
		if (showPos == 1) {
			sharePopupWindow.showAsDropDown(v, 0, 20); // 弹出框
		} else if (showPos == 2) {
			sharePopupWindow.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * 功能： 描述： 控件OnClick
	 */
	protected OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgView_weixin:
				shareToWeiXin();
				break;
			case R.id.imgView_weixinFriend:
				shareToFirend();
				break;
			case R.id.imgView_weibo:
				shareToWeibo();
				break;
			case R.id.imgView_kongjian:
				shareToQQByHtml();
				break;
			default:
				break;
			}
			// The popup closes after any click, including ids that match no share target.
			if (sharePopupWindow != null)
				sharePopupWindow.dismiss();
		}
	};
	
	protected void showShareWindow(View view, String...args){
		// The anchor and args are stored before the popup opens, so the click handler shares the
		// values from this call.
		this.baseView = view;
		this.args = args;
		showCityPopupWindow(baseView, 1);
	}
	
	protected void showShareWindowAtPosition(View view, String...args){
		this.baseView = view;
		this.args = args;
		showCityPopupWindow(baseView, 2);
	}
	
	/**
	 * Stores the values without opening a popup, for subclasses that call the share methods
	 * directly.
	 */
	protected void setValues(int weiXinType, String...args){
		this.weiXinType = weiXinType;
		this.args = args;
	}
	
	
	/**
	 * 分享内容给朋友圈
	 */
	public void shareToFirend(){
		// If WeChat is not installed, only a toast is shown and no task starts.
		if (WXapi.isWXAppInstalled()){
			ShareToFriendWebPage shareToWeiXinWebPage = new ShareToFriendWebPage(this, WXapi);
			shareToWeiXinWebPage.execute(args);
		} else {
			Util.toastMessage(this, "检查到本机没有安装微信,请先安装微信.");
		}
		// The log entry is added whether or not the share began.
		UILApplication.logOperator.add(new TLog("分享装修方案.","36",DoDate.getLocalTime()));
	}
	
	/**
	 * 分享内容给微信
	 */
	public void shareToWeiXin(){
		if (WXapi.isWXAppInstalled()){
			ShareToWeiXinWebPage shareToWeiXinWebPage = new ShareToWeiXinWebPage(this, WXapi);
			shareToWeiXinWebPage.execute(args);
		} else {
			Util.toastMessage(this, "检查到本机没有安装微信,请先安装微信.");
		}
		UILApplication.logOperator.add(new TLog("分享装修方案.","36",DoDate.getLocalTime()));
	}
	
	/**
	 * 功能： 描述：分享至微博
	 */
	public void shareToWeibo() {
		// initialize must run first, because it sets mWeiboShareAPI, mWeiboAuth and mAccessToken,
		// which the check below reads.
		initialize();
		if (mAccessToken.isSessionValid()) {
			sendToWeibo();
		} else {
			// With no valid token, SSO authorization starts. AuthListener saves a good token but
			// does not post, so the share happens on a later tap.
			mSsoHandler = new SsoHandler(UTopShareActivity.this, mWeiboAuth);
			mSsoHandler.authorize(new AuthListener());
		}
		UILApplication.logOperator.add(new TLog("分享装修方案.","36",DoDate.getLocalTime()));
	}
	
	public void sendToWeibo(){
		try {
			// 检查新浪微博版本是否支持发送多图信息给新浪微博
			if (mWeiboShareAPI.checkEnvironment(true)) {
				if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
					sendMultiMessage(args[0], args[1], args[2]);
				} else {
					Toast.makeText(UTopShareActivity.this,
							R.string.weibosdk_demo_not_support_api_hint,
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (WeiboShareException e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 功能： 描述：发送新浪微博
	 */
	private void sendMultiMessage(String share_url, String share_title, String share_content) {
		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// The page built from url, title and content is the message's only media object.
		weiboMessage.mediaObject = getWebpageObj(share_url, share_title, share_content);

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(request);
	}
	
	private WebpageObject getWebpageObj(String share_url, String share_title, String share_content) {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.actionUrl = share_url;
		// A fresh GUID identifies each web page object.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = share_title;
		mediaObject.description = share_content;
		// The thumbnail is always the bundled app logo, not the image URL in args[3].
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.applogo);
		mediaObject.setThumbImage(bmp);
		return mediaObject;
	}
	
	/**
	 * 功能： 描述：QQ分享内容To H5
	 */
	public void shareToQQByHtml() {
		// If mTencent is null, nothing is shared, but the log entry below is still added.
		if (mTencent != null) {
			mQzoneShare = new QzoneShare(UTopShareActivity.this, mTencent.getQQToken());
			final Bundle params = new Bundle();
			// shareType is fixed at 1, so the targetUrl branch below is always taken.
			int shareType = 1;
			params.putInt("req_type", shareType);
			params.putString("title", args[1]);// 标题
			params.putString("summary", args[2]);// 摘要
			if (shareType != 6)
				params.putString("targetUrl", args[0]);// 内容地址
			ArrayList<String> imageUrls = new ArrayList<String>();
			// Qzone receives a one-element image list holding args[3].
			imageUrls.add(args[3]);
			params.putStringArrayList("imageUrl", imageUrls);//图片链接
			doShareToQzone(params);
		}
		UILApplication.logOperator.add(new TLog("分享装修方案.","36",DoDate.getLocalTime()));
	}

	/**
	 * Builds the Weibo share API and auth objects and loads the stored token. If that token is
	 * invalid, web authorization starts here with AuthListener.
	 */
	private void initialize() {
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(
				UTopShareActivity.this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
		// The download listener is registered only when the Weibo app is missing; its onCancel
		// shows a cancel toast.
		if (!isInstalledWeibo){
			mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
				@Override
				public void onCancel() {
					Toast.makeText(getBaseContext(), R.string.weibosdk_demo_cancel_download_weibo, Toast.LENGTH_SHORT).show();
				}
			});
		}
		mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mAccessToken = AccessTokenKeeper.readAccessToken(this);
		if (!mAccessToken.isSessionValid()) {
			mWeiboAuth.anthorize(new AuthListener());
		}
	}
	
	private void doShareToQzone(final Bundle params) {
		// The Qzone call runs on a new thread. onError passes the error text to myHandler, which
		// shows it as a toast.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mQzoneShare.shareToQzone(UTopShareActivity.this, params,
						new IUiListener() {
							@Override
							public void onCancel() {
								Log.e("qzone share", "cancel");
							}

							@Override
							public void onError(UiError e) {
								Looper.prepare();
								Toast.makeText(UTopShareActivity.this, e.errorMessage, 0).show();
								Looper.getMainLooper();
								Message msg = new Message(); 
	                            msg.obj = e.errorMessage;
	                            myHandler.sendMessage(msg);
							}

							@Override
							public void onComplete(Object response) {
								Log.e("qzoneshare", "success");
							}

						});
			}
		}).start();
	}
	/**
	 * Both authorization paths share this listener. A valid token is saved through
	 * AccessTokenKeeper; otherwise a failure toast appears, with a non-empty "code" from the
	 * bundle appended after a newline.
	 */
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(getBaseContext(),
						mAccessToken);
				Toast.makeText(getBaseContext(), R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
			} else {
				// 以下几种情况，您会收到 Code：
				// 1. 当您未在平台上注册的应用程序的包名与签名时；
				// 2. 当您注册的应用程序包名与签名不正确时；
				// 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
				String code = values.getString("code");
				String message = getString(R.string.weibosdk_demo_toast_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(getBaseContext(), R.string.weibosdk_demo_toast_auth_canceled,
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getBaseContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}
	
	/**
	 * Built by a field initializer while the activity is constructed, so handleMessage runs on
	 * that thread. msg.obj must be a String.
	 */
	Handler myHandler = new Handler() {
        public void handleMessage(Message msg) { 
            String str = (String)msg.obj;
            Toast.makeText(UTopShareActivity.this, str, Toast.LENGTH_SHORT).show();
            super.handleMessage(msg);
        }
    };

	/**
	 * Error codes 0, 1 and 2 map to the success, cancel and failure toasts, and the failure toast
	 * appends errMsg. Any other code shows nothing.
	 */
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_success,
					Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled,
					Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(
					this,
					getString(R.string.weibosdk_demo_toast_share_failed)
							+ "Error Message: " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	public void onResume() {
		super.onResume();
		// Every subclass reports under the page name "SplashScreen", and each onPageStart here
		// pairs with the onPageEnd in onPause.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
	
	
}
