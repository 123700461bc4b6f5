/*
 * Runs the settings screen: onCreateView inflates the layout and wires the row clicks.
 * onActivityCreated then sets the title and, if an update URL is configured, asks the server for a
 * newer version. It also fetches a support phone number into shared preferences and shows the
 * image-cache size. The update check stores versionCode, updateMessage and downloadUrl on the
 * fragment, and the update row and the updateApp listener read them later. Clearing the cache
 * spins an icon and resets the size label to "0B" when the spin ends. Logging out clears the
 * auto-login flag after a confirmation dialog.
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
 * 
 *	设置fRAGMENT
 */
public class MineFragmentShop extends Fragment implements View.OnClickListener {
	
	
	/**
	 * Set from getActivity in onCreateView and read later by the network callbacks and the
	 * dialogs.
	 */
	private Context mContext;
	private View mBaseView;
	private RelativeLayout relativeLayout_zhsz;
	private RelativeLayout relativeLayout_mmxg;
	
	private ImageView imageView_qlhc;
	private Animation rotateAnimation;
	
	private TextView txt_versionName;
	private TextView txt_cacheSize;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext = this.getActivity();
		// findView must run after this, because every lookup in it goes through mBaseView.
		mBaseView = inflater.inflate(R.layout.layout_fragment_mine_shop, null);
		findView();

		return mBaseView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These steps run here rather than in onCreateView, so the views found by findView already
		// exist and the fragment is attached to its activity.
		initData();
		// The version check is skipped when no update URL is configured, so the version label
		// keeps its layout text.
		if(ProjectConfig.getInstence().getUpdateUrl() != null){
			checkVersion();
		}
		initKFNumber();
		initCache();
	}
	
	private void findView(){
		relativeLayout_zhsz = (RelativeLayout)mBaseView.findViewById(R.id.relativeLayout_zhsz);
		relativeLayout_zhsz.setOnClickListener(this);
		
		relativeLayout_mmxg = (RelativeLayout)mBaseView.findViewById(R.id.relativeLayout_mmxg);
		relativeLayout_mmxg.setOnClickListener(this);
		
		imageView_qlhc = (ImageView)mBaseView.findViewById(R.id.imageView_qlhc);
		mBaseView.findViewById(R.id.relativeLayout_qlhc).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_tsfk).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_qcgx).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_gywm).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_xzmjb).setOnClickListener(this);
		
		txt_versionName = (TextView)mBaseView.findViewById(R.id.txt_versionName);
		txt_cacheSize = (TextView)mBaseView.findViewById(R.id.txt_cacheSize);
		mBaseView.findViewById(R.id.btn_loginOut).setOnClickListener(this);
		
		// Pivots 0.5/0.5 relative to self turn the icon about its centre; repeat count 1 plays it
		// twice, so 2 × 2000 ms = 4 s in all, and fillAfter keeps the final angle.
		rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());  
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
				// The label changes only once the spin ends, although onClick clears the cache at
				// once.
				txt_cacheSize.setText("0B");
			}
		});

	}
	
	private void initData(){
		((TextView)mBaseView.findViewById(R.id.txt_title)).setText("设置");
	}
	
	
	//检查更新
	private void checkVersion(){
		HttpInterfaceImpl.getInstance().checkVersion(getActivity(), new QTTRequestCallBack(mContext){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				JSONObject jObject;
				try {
					// resCode 10082 and 10081 pick the label text and colour; any other code
					// leaves the label as it was. A missing key throws JSONException, and the
					// finally block still closes the progress dialog.
					jObject = new JSONObject(responseInfo.result);
					int resCode = jObject.getInt("resCode");
					if(resCode == 10082){
						txt_versionName.setText(mContext.getResources().getString(R.string.txt_version_tips));
						txt_versionName.setTextColor(mContext.getResources().getColor(R.color.list_content));
					}else if(resCode == 10081){
						// These stay null until a 10081 response arrives; the update dialog and
						// updateApp read them later.
						versionCode = jObject.getString("versionCode");
						updateMessage = jObject.getString("updateMessage");
						txt_versionName.setText(mContext.getResources().getString(R.string.txt_version_tips2)+versionCode);
						txt_versionName.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
						downloadUrl = jObject.getString("updateUrl");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					Util.dismissDialog();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
			}
		});
	}
	
	/**
	 * cacheSize is set by initCache, and onClick compares it with "0B" to decide whether clearing
	 * is needed.
	 */
	String versionCode,updateMessage,downloadUrl,cacheSize;
	private BELVARODialog.OnClickListener updateApp = new BELVARODialog.OnClickListener() {
		
		@Override
		public void execute(String... strText) {
			// Before the download starts, records an operation log entry with the update text,
			// code "93" and the local time.
			UILApplication.logOperator.add(new TLog(
					mContext.getResources().getString(R.string.txt_update_app),
					"93",
					DoDate.getLocalTime()));
			// Uses downloadUrl and updateMessage from the last 10081 response.
			new UpdateApp(getActivity(), downloadUrl, updateMessage).showDownloadDialog();
		}
	};
	
	private BELVARODialog.OnClickListener loginOut = new BELVARODialog.OnClickListener() {
		
		@Override
		public void execute(String... strText) {
			// Stores "n" as the auto-login flag before exiting, so the next start does not log in
			// automatically.
			SharedPreferencesConfig.saveAutoLogin(mContext, "n");
			UILApplication.getInstance().exitWithoutLogin();
		}
	};
	
	private void initCache(){
		DiskCache  diskCache = ImageLoader.getInstance().getDiskCache();
		File fileDiskCache = diskCache.getDirectory();
		ImageLoader.getInstance().getMemoryCache();
		File fileMemoryCache = diskCache.getDirectory();
		// DataCleanManager builds the displayed size string from the given directories, and it is
		// kept in cacheSize for the clear-cache check.
		cacheSize = DataCleanManager.getCacheSize(getActivity(), fileDiskCache, fileMemoryCache);
		txt_cacheSize.setText(cacheSize);
		
	}
	
	/**
	 * Empties the app's internal and external cache directories, then the image loader's memory
	 * and disk caches.
	 */
	private void clearCache(){
		DataCleanManager.cleanInternalCache(getActivity());
		DataCleanManager.cleanExternalCache(getActivity());
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by every branch; only the branches that start an activity set its
		// class.
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.relativeLayout_zhsz://帐号设置
			toUpdateSJH();
			break;
		case R.id.relativeLayout_mmxg://密码修改
			it.setClass(mContext, UserUpdatePWDActivity.class);
			startActivity(it);
			break;
		case R.id.relativeLayout_qlhc://清理缓存
			// Example: with cacheSize "2.3MB" a tap spins the icon, clears the caches and sets
			// "0B", so a second tap does nothing until initCache runs again.
			if(!cacheSize.equals("0B")){
				imageView_qlhc.startAnimation(rotateAnimation);
				clearCache();
				cacheSize = "0B";
			}
			break;
		case R.id.relativeLayout_tsfk://投诉反馈
			it.setClass(mContext, FeedbackActivity.class);
			startActivity(it);
			break;
		case R.id.relativeLayout_qcgx://检查更新
			// If the version label contains the txt_version_tips3 text, the update dialog is shown
			// with updateMessage. Otherwise a progress dialog is shown and the check is repeated,
			// and checkVersion's callbacks close that dialog.
			if(txt_versionName.getText().toString().indexOf(mContext.getResources().getString(R.string.txt_version_tips3)) > -1){
				new BELVARODialog(mContext).ShowDialog(
						R.layout.layout_dialog2, 
						mContext.getResources().getString(R.string.txt_update_title_show),
						updateMessage,
						updateApp);
			}else{
				Util.showProgressDialog(mContext, 
						mContext.getResources().getString(R.string.tips_title), 
						mContext.getResources().getString(R.string.tips_request_request));
				checkVersion();
			}
			break;
		case R.id.relativeLayout_gywm://关于我们
			it.setClass(mContext, UTopAbout.class);
			startActivity(it);
			break;
		case R.id.relativeLayout_xzmjb://更多资源
			it.setClass(getActivity(), UTopMoreResourcesActivity.class);
			startActivity(it);
			break;
		case R.id.btn_loginOut:
			// Asks for confirmation; the loginOut listener runs only through the dialog.
			new BELVARODialog(mContext).ShowDialog(
					R.layout.layout_dialog1, 
					"", 
					mContext.getResources().getString(R.string.txt_login_out),
					loginOut);
			break;
		}
	}
	
	//修改手机号
	private void toUpdateSJH() {
		Intent it = new Intent();
		it.setClass(mContext, UserUpdateSJHActivity.class);
		startActivity(it);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and is paired with onPageEnd under the same name in onPause.
		MobclickAgent.onPageStart("MainScreen"); // 手动统计页面("MainScreen"为页面名称，可自定义)
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	/**
	 * 初始化客服号码
	 */
	private void initKFNumber(){
		// Only resCode 10361 saves fbPhoneNumber. Other codes, parse errors and request failures
		// are ignored, so any number stored earlier stays.
		HttpInterfaceImpl.getInstance().queryFBPhoneNumber(mContext, new QTTRequestCallBack(mContext){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					JSONObject jObject = new JSONObject(responseInfo.result);
					int resCode = jObject.getInt("resCode");
					if(resCode == 10361){
						String fbPhoneNumber = jObject.getString("fbPhoneNumber");
						SharedPreferencesConfig.saveKFNumber(mContext, fbPhoneNumber);
					}
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
}
