/*
 * Application subclass that sets up process-wide services once at start. onCreate stores the
 * singleton, starts the map SDK and registers a NetChangeReceiver for connectivity broadcasts. It
 * then fills the static LogOperator and the shared ProjectConfig, and last configures the global
 * ImageLoader. Screens call addActivity so that exit and exitWithoutLogin can finish every tracked
 * activity, unregister the receiver, and then either end the process or reopen SignIn.
 */
package com.belvaro.utopsp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.belvaro.config.ProjectConfig;
import com.belvaro.utopsp.db.LogOperator;
import com.belvaro.utopsp.service.NetChangeReceiver;
import com.belvaro.utopsp.util.CircleBitmapDisplayer;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.Param;
import com.belvaro.utopsp.util.UnCeHandler;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class UILApplication extends Application{
	public static final boolean DEVELOPER_MODE = false;
	/******下载apk的url***********/
	public static final String DOWNLOADURL_UTOP="http://apps.vendor.example/app/utop.apk";
	public static final String DOWNLOADURL_GD="http://apps.vendor.example/app/utopgd.apk";
	public static final String DOWNLOADURL_SHOP="http://mall.vendor.example";
	
	public static final String URL_BASE = "http://vendor.example:8080";//外网服务器地址
	
	/**
	 * Created in initData from the application context, so it stays null until onCreate has run.
	 */
	public static LogOperator logOperator;
	
	private static UILApplication instance;
	
	/**
	 * Holds the library singleton, which can show images only after initImageLoader has called
	 * init on it during onCreate.
	 */
	public ImageLoader imageLoader=ImageLoader.getInstance(); 
	/**
	 * Shared preset for ordinary pictures: one placeholder drawable covers loading, an empty URI
	 * and failure, and RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap
	 * memory at the cost of transparency.
	 */
	public DisplayImageOptions options = new DisplayImageOptions.Builder()  
	        .showImageOnLoading(R.drawable.bg_morentu_tuku_12x) // 设置图片下载期间显示的图片  
	        .showImageForEmptyUri(R.drawable.bg_morentu_tuku_12x) // 设置图片Uri为空或是错误的时候显示的图片  
	        .showImageOnFail(R.drawable.bg_morentu_tuku_12x)       // 设置图片加载或解码过程中发生错误显示的图片      
	        .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中  
	        .cacheOnDisk(true)                          // 设置下载的图片是否缓存在SD卡中  
	        .bitmapConfig(Bitmap.Config.RGB_565)        // 设置图片以如何的编码方式显示  
	        .considerExifParams(true)                  // 是否考虑JPEG图像EXIF参数（旋转，翻转）  
	        .build();  
	
	/**
	 * Preset for round avatars: with no loading image set, the view keeps its current content
	 * until the bitmap arrives, and the result is drawn through CircleBitmapDisplayer.
	 */
	public DisplayImageOptions options_circle = new DisplayImageOptions.Builder()  
	        .showImageForEmptyUri(R.drawable.ico_touxiang3x) // 设置图片Uri为空或是错误的时候显示的图片  
	        .showImageOnFail(R.drawable.ico_touxiang3x)       // 设置图片加载或解码过程中发生错误显示的图片       
	        .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中  
	        .cacheOnDisk(true)                          // 设置下载的图片是否缓存在SD卡中  
	        .bitmapConfig(Bitmap.Config.RGB_565)        // 设置图片以如何的编码方式显示  
	        .considerExifParams(true)                  // 是否考虑JPEG图像EXIF参数（旋转，翻转）  
	        .displayer(new CircleBitmapDisplayer())  
	        .build();  
	
	public List<Activity> activityList=new LinkedList<Activity>();
	private NetChangeReceiver mReceiver;//网络状态接受者
	
	/**
	 * The system property utopsp.server, when set, replaces URL_BASE; the dispatch action path is
	 * appended either way, and doConfig hands the result to ProjectConfig.
	 */
	private String serverUrl = System.getProperty("utopsp.server", URL_BASE)+"/idas/dispatch/dispatch.action";
	
	/**
	 * instance is assigned first so that getInstance returns this running object to anything the
	 * later steps call; initData must run before any screen reads ProjectConfig, as UTopAbout does
	 * for its version text.
	 */
	@TargetApi(9)
	@Override
    public void onCreate() {
        super.onCreate();
        instance =this;
        SDKInitializer.initialize(this);
        IntentFilter filterNet=new IntentFilter();
		filterNet.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mReceiver=new NetChangeReceiver();
		registerReceiver(mReceiver, filterNet);
		initData();
		initImageLoader(getApplicationContext());
    }
    
	/**
	 * Crash handler setup runs only when a caller invokes init; onCreate does not call it.
	 */
	public void init(){
		UnCeHandler crashHandler = UnCeHandler.getInstance();
        //注册crashHandler
        crashHandler.init(getApplicationContext());
	}
	
	public static UILApplication getInstance() {
		if(null == instance) {
			instance = new UILApplication();
		}
		return instance;
	}
	
	// 添加Activity到容器中
	public void addActivity(Activity activity)
	{
		// Before adding, entries whose activity is already finishing are dropped through the
		// iterator, which avoids ConcurrentModificationException; duplicates are not checked, so
		// adding the same activity twice lists it twice.
		for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activityList.add(activity);
	}	

	//退出整个应用程序
	@SuppressWarnings("deprecation")
	public void exit()
	{
		for (Activity activity:activityList)
		{
			activity.finish();
		}
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
		// for example after an earlier exit call; swallowing it lets shutdown continue.
		try {
			if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			}
			} catch (IllegalArgumentException e) {
			}
		//如何保证service一定要和Activity同步退出
		Param.getInstance().setFlag(false);
		// Ends the whole process right after the Param flag is cleared, so nothing after this call
		// runs.
		System.exit(0);
	}
	
	@SuppressWarnings("deprecation")
	public void exitWithoutLogin(){
		for (Activity activity:activityList)
		{
			activity.finish();
		}
		try {
			if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			}
			} catch (IllegalArgumentException e) {
			}
		// NEW_TASK is required because the activity is started from the Application context rather
		// than from an Activity.
		Intent intent = new Intent(this, SignIn.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		
	}

	protected void onDestroy() {
		try {
			if (mReceiver != null) {
				unregisterReceiver(mReceiver);
				}
				} catch (IllegalArgumentException e) {
				}
	}
	
	public static void initImageLoader(Context context) {
		// 加载缓存路径
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "UTopSPImages/Cache");
		
        // Memory cache is 2 * 1024 * 1024 = 2,097,152 bytes and disk size 200 * 1024 * 1024 =
        // 209,715,200 bytes; threads run at NORM_PRIORITY 5 minus 2 = 3, LIFO serves the newest
        // requests first, and downloads allow 5,000 ms to connect and 30,000 ms to read.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800) // 内存缓存文件的最大长宽
                .threadPoolSize(5) // 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2) // 设置当前线程的优先级
                .denyCacheImageMultipleSizesInMemory() // 不缓存多个图片到内存
                .memoryCacheSize(2 * 1024 * 1024) // 内存缓存的最大值
                .diskCacheSize(200 * 1024 * 1024) // 200 Mb sd卡(本地)缓存的最大值
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())// 将保存的时候的URI名称用MD5 加密
                .tasksProcessingOrder(QueueProcessingType.LIFO) // 设置图片下载和显示的工作队列排序
                .diskCacheFileCount(1000) // 本地缓存文件数量的上限
                .diskCache(new UnlimitedDiscCache(cacheDir)) // 加载缓存路径
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())// 设置默认的DisplayImageOptions
                .imageDownloader(new BaseImageDownloader(context,5 * 1000, 30 * 1000))//connectTimeout (5 s), readTimeout (30 s)超时时间 
                .writeDebugLogs() // 打印日志的(TEST)	
                .build();
        
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }
	
	private void initData(){
		logOperator = new LogOperator(getApplicationContext());
		doConfig();
	}

	/**
	 * Version code and name come from DoFile and are shared through ProjectConfig, where UTopAbout
	 * reads them for its version line.
	 */
	private void doConfig(){
		String appName = this.getResources().getString(R.string.app_name);
		int versionCode = DoFile.getVersionCode(this);
		String versionName = DoFile.getVersionName(this);
		ProjectConfig.getInstence().setServerUrl(serverUrl);
		ProjectConfig.getInstence().setAppName(appName);
		ProjectConfig.getInstence().setVersionCode(versionCode);
		ProjectConfig.getInstence().setVersionName(versionName);
		// getDeviceId needs the phone-state permission, and its result is stored as the mobile id
		// just as returned.
		TelephonyManager tm = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
		ProjectConfig.getInstence().setMobileUUID(tm.getDeviceId());  
		ProjectConfig.getInstence().setOSType("anz");
		ProjectConfig.getInstence().setOSTypeByLog(Build.VERSION.RELEASE);
		ProjectConfig.getInstence().setMobileModel(Build.MODEL);  
		// The label is fixed text plus v and the integer version code, so version code 12 gives a
		// label ending in v12.
		ProjectConfig.getInstence().setOSVersion("屋托邦卖家版v"+versionCode);
	}
                               

}
