/*
 * Hosts the app's three bottom tabs, choosing owner or shop fragments from the role stored in
 * preferences, and prepares the local image folders, screen size and the authorization lists
 * passed in the intent. onCreate builds the views, starts an async fetch of interface URLs,
 * registers for EventBus events and enables push. On the first window focus it may switch to a
 * requested tab, then refreshes operate types and uploads stored logs. Image results run a
 * pick-or-camera, crop, upload chain through onActivityResult, and the other result codes copy
 * edited profile fields into the matching fragment. The EventBus registration and push enablement
 * are undone in onDestroy.
 */
package com.belvaro.utopsp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.config.AppRoles;
import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.db.LogOperator;
import com.belvaro.utopsp.db.TOperateTypeOperator;
import com.belvaro.utopsp.model.AccessInterfaceUrl;
import com.belvaro.utopsp.model.RespUrls;
import com.belvaro.utopsp.model.RoleQualifications;
import com.belvaro.utopsp.model.SendTLog;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.model.TOperateType;
import com.belvaro.utopsp.model.UserAuthz;
import com.belvaro.utopsp.photo.CropImageActivity;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;
import com.belvaro.utopsp.view.MsgRadioBtn;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MainActivity extends FragmentActivity {
	//六个fragment
	public MainFragment mainFragment;//业主版的首页
	public BusinessInfoFragment businessInfoFragment;//业主版的订单
	public MineFragment mineFragment;//业主版的我的
	
	public MainFragmentShop mainFragmentShop;//商家版的首页
	public BusinessInfoFragmentShop businessInfoFragmentShop;//商家版的接单
	public MineFragmentShop mineFragmentShop;//商家版的我的
	
	
	
	public static final int FLAG_USERINGINFO = 997;//修改个人资料
	public static final int FLAG_BUSINESSINGINFO = 998;//修改商户资料
	public static final int FLAG_SELLINGINFO = 999;//修改卖家资料
	
	/**
	 * These request codes share one onActivityResult switch, so each must stay distinct from the
	 * others and from the profile codes above.
	 */
	public static final int FLAG_CHOOSE_IMG = 5;// 选择图片
	public static final int FLAG_CHOOSE_PHONE = 6;// 拍照
	public static final int FLAG_MODIFY_FINISH = 7;// 完成修改图片
	public static final int FLAG_LOGIN = 99;//完成登入
	
	
	public static final String projectName = "utopsp";
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, projectName);
	public static final String FILE_PATH_CAMERA = FILE_SDCARD.getAbsolutePath() + "/DCIM/camera/";
	/**
	 * Must be set before the camera is launched with FLAG_CHOOSE_PHONE, because the camera result
	 * carries no path and the file is rebuilt from this name under FILE_PIC_SCREENSHOT.
	 */
	public static String localTempImageFileName = "";// 拍照后的图片名字
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots/");
	public static final File FILE_PIC_IMAGES = new File(FILE_LOCAL, "images/");
	PushAgent mPushAgent;

	private Context mContext;
	/**
	 * Static, filled from the launching intent in initData and read by initAuthzs; null when the
	 * intent carries no such extra.
	 */
	public static ArrayList<UserAuthz> listAuthzs;
	/**
	 * Same lifecycle as listAuthzs, read by initQualifications.
	 */
	public static ArrayList<RoleQualifications> listQualifications;
	private RadioGroup rgs;
	private FragmentTabAdapter tabAdapter;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private MsgRadioBtn msgR;

	/**
	 * True only during the 2000 ms window after a first back press; a second press inside it exits
	 * the app.
	 */
	private boolean isExit = false;
	/**
	 * Lets onWindowFocusChanged run its startup work once, on the first focus gain.
	 */
	boolean isFrist = true;
	
	private  TOperateTypeOperator tOperateTypeOperator = null;
	private LogOperator logOperator = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = MainActivity.this;
		
		// Both database helpers must exist before the first focus gain, since saveOperateType and
		// uploadLogs use them then.
		tOperateTypeOperator = new TOperateTypeOperator(mContext);
		logOperator = new 	LogOperator(mContext);
		
		// findView runs first so tabAdapter exists before anything calls changeTab; initUrls only
		// starts a request and returns at once.
		findView();
		initData();
		initUrls();
		
		// Needed for refreshNum to receive "mainFragmentReLoad" events; onDestroy unregisters.
		EventBus.getDefault().register(this);
		mPushAgent = PushAgent.getInstance(this);
		
		if(mPushAgent != null){
			mPushAgent.enable();
		}
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Later focus changes, and a first call without focus, return early, so the tab switch,
		// operate-type refresh and log upload happen at most once per instance.
		if (hasFocus&&isFrist) {
			isFrist = false;
		}else {
			return ;
		}
		// A value of 0 (also the default when the extra is absent) skips changeTab and leaves the
		// adapter's starting tab in place.
		int curTab = getIntent().getIntExtra("curTab", 0);
		
		if (curTab != 0) {
			tabAdapter.changeTab(curTab);
		}
		saveOperateType();
		uploadLogs();
	}
	private void findView() {
		//保存用户的角色：1是业主；2是商家
		String roleId = SharedPreferencesConfig.getSharedPreferencesValue(this, "userInfo", "roleId");
		// Only the shop role gets the shop fragments; any other stored value falls to the owner
		// set. List order fixes tab indexes, so index 2 is the "mine" fragment in both sets.
		if(roleId.equals(AppRoles.R_SHOP_TYPE)){//如果等于R_SHOP_TYPE，就是商家
			//初始化A B C三个fragemnt
			mainFragmentShop = new MainFragmentShop();
			businessInfoFragmentShop = new BusinessInfoFragmentShop();
			mineFragmentShop = new MineFragmentShop();
			
			fragments.add(mainFragmentShop);
			fragments.add(businessInfoFragmentShop);
			fragments.add(mineFragmentShop);
			((RadioButton)findViewById(R.id.tab_rb_c)).setText(getResources().getString(R.string.title_business_info_shop));
			((RadioButton)findViewById(R.id.tab_rb_d)).setText(getResources().getString(R.string.tab_settins));
			
		}else{
			//初始化A B C三个fragemnt
			mainFragment = new MainFragment();
			businessInfoFragment = new BusinessInfoFragment();
			mineFragment = new MineFragment();
			
			fragments.add(mainFragment);
			fragments.add(businessInfoFragment);
			fragments.add(mineFragment);
		}
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		msgR = (MsgRadioBtn)findViewById(R.id.tab_rb_d);
		
		// The adapter ties the radio group to the fragment list and shows the selected fragment in
		// fl_content.
		tabAdapter = new FragmentTabAdapter(this, fragments, R.id.fl_content, rgs);
		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {}
		});
	}

	private void initData() {
		///mnt/sdcard/utopsp
		if (!FILE_LOCAL.exists()) {
			FILE_LOCAL.mkdir();
		}
		//mnt/sdcard/utopsp/images
		File imagesPath = new File(FILE_LOCAL, "images");
		//mnt/sdcard/utopsp/images/screenshots
		File imagesPath2 = new File(FILE_LOCAL, "images/screenshots");
		
		if (!imagesPath.exists()) {
			imagesPath.mkdir(); 
		}
		if (!imagesPath2.exists()) {
			imagesPath2.mkdir();
		}
		// Screen size is stored in the ProjectConfig singleton so other screens can read it
		// without a window of their own.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels; 
		int height = dm.heightPixels;
		
		ProjectConfig.getInstence().setWidth(width);
		ProjectConfig.getInstence().setHeight(height);
		
		
		SharedPreferencesConfig.saveTheAppFirst(getApplicationContext(), 1);
		
		//获取用户的认证和资质
		listAuthzs = (ArrayList<UserAuthz>) getIntent().getSerializableExtra("userAuthzs");
		listQualifications = (ArrayList<RoleQualifications>) getIntent().getSerializableExtra("qualificationRating");
		UILApplication.getInstance().addActivity(this);
		
	}
	/**
	 * 切换到“我的”tab
	 */
	public void setToMineFragment() {
		// Index 2 is the third fragment added in findView, the "mine" tab for either role.
		tabAdapter.changeTab(2);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// First back press shows a toast, arms isExit and schedules its reset after 2000 ms, then
		// returns without the superclass handling so the activity stays open; a second press
		// within that time calls exit and then falls through to super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(!isExit){
				isExit = true;
				Util.toastMessage(this, getResources().getString(R.string.application_btnOut));
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
				return false;
			}
			UILApplication.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-enabled on every resume as well as in onCreate.
		if(mPushAgent != null){
			mPushAgent.enable();
		}
		
		// Must stay paired with MobclickAgent.onPause below so the analytics session is counted.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Subscriber(tag="mainFragmentReLoad")
	private void refreshNum(String msg) {
		// mainFragment is created only for the owner role, so for shop users this event does
		// nothing.
		if(mainFragment!=null){
			mainFragment.refreshSiteNumber();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		
		if(mPushAgent != null){
			mPushAgent.disable();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pick flow: a gallery result is turned into a file path and sent to CropImageActivity,
		// whose result comes back as FLAG_MODIFY_FINISH and is uploaded.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A non-empty authority marks a content URI whose file path has to be looked up
				// through the DATA column; otherwise the URI's own path is used.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri,new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Toast.makeText(this, getResources().getString(R.string.tips_image_no_find), 0).show();
						return;
					}
					// 光标移动至开头 获取图片路径
					if (!cursor.moveToFirst()) {
						cursor.close();
						Toast.makeText(this, getResources().getString(R.string.tips_image_no_find), 0).show();
						return;
					}
					String pathImage = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					// 跳转到图片裁剪页面
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", pathImage);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					// 跳转到图片裁剪页面
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == Activity.RESULT_OK){
			// The camera result's data is not used; the photo is expected at the file whose name
			// was set before launch.
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			// 跳转到图片裁剪页面
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String path = data.getStringExtra("path");
				// An empty crop path shows a toast and skips the upload.
				if (TextUtils.isEmpty(path)) {
					Toast.makeText(this, getResources().getString(R.string.tips_image_no_find2), 0).show();
					return;
				}
				updateSPUserLogo(path);
			}
		} else if (requestCode == FLAG_SELLINGINFO && resultCode == Activity.RESULT_OK){
			//修改卖家资料返回后，修改对应的信息
			try {
				// The seller-info result copies each field into the shop fragment and then redraws
				// it with initViewData. Any exception, such as null data or the shop fragment not
				// existing for this role, is printed and the update skipped.
				businessInfoFragmentShop.shopName = data.getStringExtra("shopName");//店铺名称
				businessInfoFragmentShop.shopAddress = data.getStringExtra("shopAddress");//店铺地址
				businessInfoFragmentShop.shopLongitude = data.getStringExtra("shopLongitude");
				businessInfoFragmentShop.shopLatitude = data.getStringExtra("shopLatitude");
				
				businessInfoFragmentShop.landline_qh = data.getStringExtra("landline_qh");//座机区号
				businessInfoFragmentShop.landline = data.getStringExtra("landline");//座机
				
				businessInfoFragmentShop.provinceCode = data.getStringExtra("provinceCode");//店铺所在地，省code
				businessInfoFragmentShop.cityCode = data.getStringExtra("cityCode");//店铺所在地，市code
				businessInfoFragmentShop.areaCode = data.getStringExtra("areaCode");//店铺所在地，区code
				
				businessInfoFragmentShop.provinceName = data.getStringExtra("provinceName");//店铺所在地，省name
				businessInfoFragmentShop.cityName = data.getStringExtra("cityName");//店铺所在地，市name
				businessInfoFragmentShop.areaName = data.getStringExtra("areaName");//店铺所在地，区name
				
				businessInfoFragmentShop.initViewData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (requestCode == FLAG_BUSINESSINGINFO && resultCode == Activity.RESULT_OK){
			//修改商户资料
			try {
				// The merchant-info result fills the owner-role fragment; missing int extras
				// default to 0, for example no "carpenterNum" gives carpenterNum = 0.
				businessInfoFragment.nickName = data.getStringExtra("nickName");//昵称
				businessInfoFragment.workExperienceName = data.getStringExtra("workExperienceName");//工作经验
				
				//专长
				businessInfoFragment.specialtyIds = data.getStringExtra("specialtyIds");
				businessInfoFragment.spaceIds = data.getStringExtra("spaceIds");
				businessInfoFragment.featuresIds = data.getStringExtra("featuresIds");
				
				businessInfoFragment.specialtyNames = data.getStringExtra("specialtyNames");//专长
				businessInfoFragment.spaceNames = data.getStringExtra("spaceNames");//服务空间
				businessInfoFragment.featuresNames = data.getStringExtra("featuresNames");//特长
				businessInfoFragment.personalHonor = data.getStringExtra("personalHonor");//个人荣耀
				
				businessInfoFragment.userInfo = data.getStringExtra("userInfo");//个人简介
								
				businessInfoFragment.waterElectrianNum = data.getIntExtra("waterElectrianNum",0);//水电工
				businessInfoFragment.bricklayerNum = data.getIntExtra("bricklayerNum",0);//泥水工
				businessInfoFragment.carpenterNum = data.getIntExtra("carpenterNum",0);//木工
				businessInfoFragment.painterNum = data.getIntExtra("painterNum",0);//油漆工
				businessInfoFragment.otherNum = data.getIntExtra("otherNum",0);//其它
				
				
				businessInfoFragment.provinceCode = data.getStringExtra("provinceCode");//店铺所在地，省code
				businessInfoFragment.cityCode = data.getStringExtra("cityCode");//店铺所在地，市code
				businessInfoFragment.areaCode = data.getStringExtra("areaCode");//店铺所在地，区code
				
				businessInfoFragment.provinceName = data.getStringExtra("provinceName");//店铺所在地，省name
				businessInfoFragment.cityName = data.getStringExtra("cityName");//店铺所在地，市name
				businessInfoFragment.areaName = data.getStringExtra("areaName");//店铺所在地，区name
				
				businessInfoFragment.priceMin = data.getStringExtra("priceMin");//最低价格
				businessInfoFragment.priceMax = data.getStringExtra("priceMax");//最高价格
				// The view is redrawn before the order toggle is switched on, and "1" is saved to
				// preferences so the on state persists.
				businessInfoFragment.initViewData();
				//按钮变为ON
				businessInfoFragment.isOrder="1";
				businessInfoFragment.mTogBtn.setChecked(true);
				SharedPreferencesConfig.saveUserOrder(getApplicationContext(),"1");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				//修改图片
				if (requestCode == FLAG_USERINGINFO && resultCode == Activity.RESULT_OK){
					String userLogoUrl = data.getStringExtra("userLogoUrl");
					if(userLogoUrl!=null){
						String logo = SharedPreferencesConfig.getSharedPreferencesValue(this, "userInfo", "userLogoUrl");
						if(!TextUtils.isEmpty(logo)&&!"null".equals(logo)){
							UILApplication.getInstance().imageLoader.displayImage(logo, mainFragment.imageView_people, UILApplication.getInstance().options_circle);
						}
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 更新用户的头像资料
	 */
	private void updateSPUserLogo(final String path) {

		RequestParams requestParams = new RequestParams();
		// Multipart body: the image file under "filedata" and an empty map serialized by Gson as
		// "{}" under "body".
		requestParams.addBodyParameter("filedata", new File(path));// 上传的图片	
		Map<String, String> bodyPramas = new HashMap<String, String>();
		requestParams.addBodyParameter("body", new Gson().toJson(bodyPramas));

		HttpInterfaceImpl.getInstance().updateSPUserLogo(this, requestParams, new QTTRequestCallBack(this) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				try {
					JSONObject jObject = new JSONObject(responseInfo.result);
					int resCode = jObject.getInt("resCode"); // 返回码
					// Only this result code counts as success; the avatar is then drawn from the
					// local file, rounded, on the fragment matching the stored role.
					if (resCode == 10871) {
						Bitmap bm = BitmapFactory.decodeFile(path);
						if (null != bm) {
							
							String roleId = SharedPreferencesConfig.getSharedPreferencesValue(MainActivity.this, "userInfo", "roleId");
							if(roleId.equals(AppRoles.R_SHOP_TYPE)){
								mainFragmentShop.imageView_people.setImageBitmap(DoFile.toRoundBitmap(bm));
							}else{
								mainFragment.imageView_people.setImageBitmap(DoFile.toRoundBitmap(bm));
							}
						}
						// Saves the returned logo URL together with the current location city
						// code, passing empty strings for every other login field.
						String userLogoUrl = jObject.getString("userLogoUrl");
						SharedPreferencesConfig.saveLoginInfo(MainActivity.this,"", "","","","", userLogoUrl, "","",SharedPreferencesConfig.getLocationCityCode(MainActivity.this));
					}else{
						Util.toastMessage(MainActivity.this, getResources().getString(R.string.tips_upload_userLogo_error));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				finally{
					// The finally block dismisses the dialog after success, a non-success code or
					// a JSON error alike.
					Util.dismissDialog();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage(MainActivity.this, getResources().getString(R.string.request_error_failed));
			}
		});

	}
	/**
	 * 获取接口列表
	 */
	private void initUrls() {
		// Fetches the interface list; only result code 102541 stores the update URL and shop host
		// in ProjectConfig. Failures and other codes leave the existing config unchanged.
		HttpInterfaceImpl.getInstance().getAccessInterfaceUrl(mContext, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					RespUrls respUrls = new Gson().fromJson(responseInfo.result, RespUrls.class);
					if(respUrls!=null){
						if(respUrls.getAccessInterfaceUrl()!=null){
							AccessInterfaceUrl accessInterfaceUrl = respUrls.getAccessInterfaceUrl();
							if(respUrls.getResCode()==102541){
								String updateUrl = accessInterfaceUrl.getCheckVersionUrl();
								String hostNameShop = accessInterfaceUrl.getHostNameShop();
								//更新链接
								ProjectConfig.getInstence().setUpdateUrl(updateUrl);
								ProjectConfig.getInstence().setHostNameShop(hostNameShop);
							}else {
								int resCode = respUrls.getResCode();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {}
			
		});
	}
	
	private void saveOperateType(){
		// Gets the operate-type id list and replaces the local table with it.
		HttpInterfaceImpl.getInstance().getOperateType(mContext, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String messageString = new String(responseInfo.result);
				try {
					JSONObject jObject = new JSONObject(messageString);
					int resCode = jObject.getInt("resCode");
					if (resCode == 10250) {
						JSONArray logtype = jObject.getJSONArray("list");
						TOperateType tOperateType;
						ArrayList<TOperateType> list = new ArrayList<TOperateType>();
						// Each array entry is an int id, stored with an empty name; for example
						// [3, 7] yields two rows with ids 3 and 7.
						for (int i = 0; i < logtype.length(); i++) {
							tOperateType = new TOperateType();
							int id = logtype.getInt(i);
							tOperateType.setID(id);
							tOperateType.setName("");
							list.add(tOperateType);
						}
						// Delete and add run only after the whole array parsed, so a JSON error
						// mid-list leaves the old table untouched.
						tOperateTypeOperator.deleteOperateType();
						tOperateTypeOperator.add(list);
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {}
		});
	}
	
	/**
	 * 上传日志
	 */
	private void uploadLogs(){
		
		try {
				String userID = SharedPreferencesConfig.getUserID(mContext);
				// All logs returned by selectWithSql are sent in one request; the local log store is
				// cleared once the upload succeeds. Any exception while building the request is
				// dropped.
				List<TLog> logs = logOperator.selectWithSql();
				
				// A null result skips the upload; a non-null empty list is still sent.
				if (logs != null) {
					// The payload wraps the logs with the user id and the device id, OS type,
					// model and OS version taken from ProjectConfig.
					SendTLog sendTLog = new SendTLog();
					sendTLog.setUserID(userID);
					sendTLog.setMobileUUID(ProjectConfig.getInstence()
							.getMobileUUID());
					sendTLog.setOSType(ProjectConfig.getInstence()
							.getOSTypeByLog());
					sendTLog.setMobileModel(ProjectConfig.getInstence()
							.getMobileModel());
					sendTLog.setVersion(ProjectConfig.getInstence()
							.getOSVersion());
					sendTLog.setList(logs);
					HttpInterfaceImpl.getInstance().uploadUserLogs(mContext,new Gson().toJson(sendTLog), new RequestCallBack<String>() {
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									// 上传成功后清除本地日志
									logOperator.deleteTLogs();
								}
								@Override
								public void onFailure(HttpException error, String msg) {
								}
							});
				}
		} catch (Exception e1) {}
	}
	
	/**
	 * Adds one icon per authorization whose isAuthz is 1. Logo ids 1, 4 and 6 get their drawables;
	 * any other id still adds an ImageView with no image. For example, [{isAuthz 1, id 4},
	 * {isAuthz 0, id 1}] adds one view showing the warranty icon.
	 */
	public void initAuthzs(LinearLayout linearlayout_userAuthzs){
		if(listAuthzs!=null&&listAuthzs.size()>0){
			for(int i=0;i<listAuthzs.size();i++){
				UserAuthz userAuthz = listAuthzs.get(i);
				int isAuthz = userAuthz.getIsAuthz();
				int authzId = userAuthz.getAuthzLogoId();
				if(isAuthz==1){//真表示已经认证，如果没有认证，则不显示。
					ImageView imageView = new ImageView(mContext);
					imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					imageView.setPadding(0, 5, 0, 0);
					switch (authzId) {
						case 1:
							//实名
							imageView.setImageResource(R.drawable.ic_shiming_n2x);//设置
							break;
						case 4:
							//质保
							imageView.setImageResource(R.drawable.ic_zhibao_n2x);//设置
							break;
						case 6:
							//公益认证
							imageView.setImageResource(R.drawable.ic_gongyirenzhong_n2x);//设置
							break;
					}
					linearlayout_userAuthzs.addView(imageView);
				}
			}
		}
	}
	/**
	 * 设置用户的资质图标
	 * @param linearlayout_userAuthzs
	 */
	public void initQualifications(LinearLayout linearlayout_userAuthzs){
		// Unlike initAuthzs, every entry adds a view with no check; ids other than 1 to 3 add a
		// blank ImageView.
		if(listQualifications!=null&&listQualifications.size()>0){
			for(int i=0;i<listQualifications.size();i++){
				RoleQualifications userAuthz = listQualifications.get(i);
				int qualificationsId = userAuthz.getqId();
				ImageView imageView = new ImageView(mContext);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				imageView.setPadding(0, 5, 0, 0);
				switch (qualificationsId) {
					case 1:
						//1业主  2商家
						String roleId = SharedPreferencesConfig.getSharedPreferencesValue(MainActivity.this, "userInfo", "roleId");
						if(roleId.equals(AppRoles.R_DESIGNER_TYPE)){
							//新锐
							imageView.setImageResource(R.drawable.ic_xinrui_n2x);//设置
						}else{
							//新晋
							imageView.setImageResource(R.drawable.ic_xinjin_n2x);//设置
						}
						break;
					case 2:
						//优秀
						imageView.setImageResource(R.drawable.ic_youxiu_n2x);//设置
						break;
					case 3:
						String roleId2 = SharedPreferencesConfig.getSharedPreferencesValue(MainActivity.this, "userInfo", "roleId");
						if(roleId2.equals(AppRoles.R_DESIGNER_TYPE)){
							//精英 
							imageView.setImageResource(R.drawable.ic_jingying_n2x);//设置
						}else{
							//自审
							imageView.setImageResource(R.drawable.ic_zishen_n2x);//设置
						}
						break;
				}
				linearlayout_userAuthzs.addView(imageView);
			}
		}
	}
	
	
}
