/*
 * Profile and settings tab whose rows open account, password, feedback, about and resources
 * screens through one click handler. When the activity is created it checks for a new version if
 * an update URL is configured, fetches a phone number into preferences, and shows the current
 * cache size. checkVersion writes its result into fields and into the version label. The update
 * row later decides from that label's text whether to show the update dialog or to check again.
 * Clearing the cache spins an icon and sets the size label to "0B" when the spin ends. Logging out
 * turns auto-login off before leaving.
 */
package com.belvaro.utopsp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.util.DataCleanManager;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.UpdateApp;
import com.belvaro.utopsp.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so a single onClick can dispatch every row by view id.
 */
public class MineFragment extends Fragment implements View.OnClickListener {
	private Context mContext;
	private View mBaseView;

	private RelativeLayout relativeLayout_zhsz;// 账号设置
	private RelativeLayout relativeLayout_mmxg;// 修改密码

	private ImageView imageView_qlhc;// 清理缓存
	private TextView txt_cacheSize;

	private TextView txt_versionName;// 当前版本

	/**
	 * Built once in findView and reused for each cache clear.
	 */
	private Animation rotateAnimation;// 旋转动画

	/**
	 * versionCode, updateMessage and downloadUrl are set only when checkVersion sees the
	 * new-version code; the update dialog and UpdateApp read them later.
	 */
	String versionCode;
	String updateMessage;
	String downloadUrl;
	/**
	 * Set by initCache and reset to "0B" after a clear; onClick compares against "0B" to skip
	 * clearing twice.
	 */
	String cacheSize;// 当前缓存大小

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// Inflated with a null root, so the container is not used as the parent here.
		mBaseView = inflater.inflate(R.layout.layout_fragment_mine, null);
		findView();
		return mBaseView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The version check runs automatically only when ProjectConfig holds an update URL;
		// otherwise the label keeps its layout text.
		if (ProjectConfig.getInstence().getUpdateUrl() != null) {
			checkVersion();
		}
		
		initKFNumber();
		initCache();
	}

	private void findView() {
		relativeLayout_zhsz = (RelativeLayout) mBaseView
				.findViewById(R.id.relativeLayout_zhsz);
		relativeLayout_zhsz.setOnClickListener(this);
		relativeLayout_mmxg = (RelativeLayout) mBaseView
				.findViewById(R.id.relativeLayout_mmxg);
		relativeLayout_mmxg.setOnClickListener(this);
		imageView_qlhc = (ImageView) mBaseView.findViewById(R.id.imageView_qlhc);

		mBaseView.findViewById(R.id.relativeLayout_qlhc).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_tsfk).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_qcgx).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_gywm).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_xzmjb).setOnClickListener(this);
		mBaseView.findViewById(R.id.btn_loginOut).setOnClickListener(this);
		txt_versionName = (TextView) mBaseView.findViewById(R.id.txt_versionName);
		txt_cacheSize = (TextView) mBaseView.findViewById(R.id.txt_cacheSize);
		// A full 0 to 360 degree turn about the view's centre (0.5f, 0.5f).
		rotateAnimation = new RotateAnimation(0, 360, Animation.RESTART, 0.5f,
				Animation.RESTART, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		// A repeat count of 1 plays the turn twice: 2 × 2000 ms ≈ 4 s before onAnimationEnd fires.
		// Fill-after keeps the final rotation.
		rotateAnimation.setRepeatCount(1);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(2000);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The label changes only when the spin ends, so the old size stays visible while
				// it turns.
				txt_cacheSize.setText("0B");
			}
		});
	}

	private void checkVersion() {
		// Plain RequestCallBack; the dismissDialog calls close the progress dialog that onClick
		// shows before a manual check.
		HttpInterfaceImpl.getInstance().checkVersion(getActivity(),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject = new JSONObject(responseInfo.result);
							int resCode = jObject.getInt("resCode");
							// Per the code's own comments, 10082 means already up to date and
							// 10081 means a new version. Any other code leaves the label and the
							// fields unchanged.
							if (resCode == 10082) {
								// 当前是最新版本
								txt_versionName.setText(mContext.getResources()
										.getString(R.string.txt_version_tips));
								txt_versionName.setTextColor(mContext.getResources()
										.getColor(R.color.list_content));
							} else if (resCode == 10081) {
								// 有新版本
								versionCode = jObject.getString("versionCode");
								updateMessage = jObject.getString("updateMessage");
								txt_versionName.setText(mContext.getResources()
										.getString(R.string.txt_version_tips2)
										+ versionCode);
								txt_versionName.setTextColor(mContext.getResources()
										.getColor(R.color.app_main_color));
								// The download address comes from the "updateUrl" key and is used
								// later by the updateApp listener.
								downloadUrl = jObject.getString("updateUrl");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// The finally block dismisses the dialog whether parsing succeeds or
							// throws JSONException.
							Util.dismissDialog();
						}
					}
				});
	}

	private void initCache() {
		// The size string comes from DataCleanManager for the image loader's disk cache directory.
		// It is shown as is and kept in cacheSize for the clear check.
		DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
		File cacheDir1 = diskCache.getDirectory();
		ImageLoader.getInstance().getMemoryCache();
		File cacheDir2 = diskCache.getDirectory();
		cacheSize = DataCleanManager.getCacheSize(getActivity(), cacheDir1,
				cacheDir2);
		txt_cacheSize.setText(cacheSize);
	}

	private void clearCache() {
		// Clears the app's internal and external cache directories, then the image loader's memory
		// and disk caches.
		DataCleanManager.cleanInternalCache(getActivity());
		DataCleanManager.cleanExternalCache(getActivity());
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.relativeLayout_zhsz:
			toUpdateSJH();
			break;
		case R.id.relativeLayout_mmxg:
			intent.setClass(mContext, UserUpdatePWDActivity.class);
			startActivity(intent);
			break;
		case R.id.relativeLayout_qlhc:
			// If the size is already "0B", the click does nothing, so neither the spin nor the
			// clearing repeats.
			if (!cacheSize.equals("0B")) {
				imageView_qlhc.startAnimation(rotateAnimation);
				clearCache();
				// The field is reset at once, while the label waits for the animation listener.
				cacheSize = "0B";
			}
			break;
		case R.id.relativeLayout_tsfk:// 投诉反馈
			intent.setClass(getActivity(), FeedbackActivity.class);
			startActivity(intent);

			break;
		case R.id.relativeLayout_qcgx:// 检查更新
			// Decides from the label text: if it contains txt_version_tips3, the update dialog
			// shows updateMessage with the updateApp listener. Otherwise a progress dialog opens
			// and checkVersion runs again, and its callback dismisses the dialog.
			if (txt_versionName
					.getText()
					.toString()
					.indexOf(mContext.getResources().getString(R.string.txt_version_tips3)) > -1) {
				// 有新版本,更新
				BELVARODialog dialog = new BELVARODialog(mContext);
				dialog.ShowDialog(R.layout.layout_dialog2, mContext
						.getResources().getString(R.string.txt_update_title_show),
						updateMessage, updateApp);
				
			} else {
				// 显示提示对话框，请稍后
				Util.showProgressDialog(mContext, mContext.getResources()
						.getString(R.string.tips_title), mContext.getResources()
						.getString(R.string.tips_request_request));
				checkVersion();// 检测有无最新版本
			}
			break;
		case R.id.relativeLayout_gywm:
			intent.setClass(getActivity(), UTopAbout.class);
			startActivity(intent);
			break;
		case R.id.relativeLayout_xzmjb:
			intent.setClass(getActivity(), UTopMoreResourcesActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_loginOut:
			// Confirmation dialog with an empty title; loginOut is passed as its action.
			BELVARODialog dialog = new BELVARODialog(mContext);
			dialog.ShowDialog(R.layout.layout_dialog1, "", mContext
					.getResources().getString(R.string.txt_login_out), loginOut);
			break;
		default:
			break;
		}
	}

	// 更新应用
	private BELVARODialog.OnClickListener updateApp = new BELVARODialog.OnClickListener() {

		public void execute(String... strText) {

			// Logs the update action with localized text and local time before opening the
			// download dialog.
			UILApplication.logOperator.add(new TLog(mContext.getResources().getString(R.string.txt_update_app), "93", DoDate.getLocalTime()));

			UpdateApp app = new UpdateApp(getActivity(), downloadUrl,
					updateMessage);
			app.showDownloadDialog();
		}
	};
	// 退出登录
	private BELVARODialog.OnClickListener loginOut = new BELVARODialog.OnClickListener() {

		public void execute(String... strText) {
			// Setting autoLogin to "n" makes MainLoadingActivity's check fail on the next start,
			// so the user lands on the sign-in screen.
			SharedPreferencesConfig.saveAutoLogin(mContext, "n");
			UILApplication.getInstance().exitWithoutLogin();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking under the name "MainScreen", paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	private void toUpdateSJH() {
		Intent intent = new Intent();
		intent.setClass(mContext, UserUpdateSJHActivity.class);
		startActivity(intent);
	}

	private void initKFNumber() {
		HttpInterfaceImpl.getInstance().queryFBPhoneNumber(mContext, new QTTRequestCallBack(mContext){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The base QTTRequestCallBack handling runs first, then the body is parsed.
				super.onSuccess(responseInfo);
				try {
					JSONObject jObject = new JSONObject(responseInfo.result);
					// Only code 10361 saves the number. Other codes and parse errors are ignored,
					// so the previously saved value stays.
					if (jObject.getInt("resCode") == 10361) {
						//成功
						String fbPhoneNumber = jObject.getString("fbPhoneNumber");
						SharedPreferencesConfig.saveKFNumber(mContext, fbPhoneNumber);
					} 
				} catch (Exception e) {
					
				} 
			}
			
			// A network failure is ignored and leaves the stored number unchanged.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
}
