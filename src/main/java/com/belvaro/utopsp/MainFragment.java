/*
 * Builds the home screen for a logged-in service provider from values cached in shared
 * preferences: the user's name, role label, avatar, and authorization and qualification views. It
 * also fetches data from the server. One request sends per-category timestamps and gets back
 * counts that turn red badges on or off. Another returns online and offline site counts, and a
 * third returns a customer-service phone number. Tapping a badged category hides its badge, saves
 * the current time through saveMainMessage and opens the matching screen. The service number that
 * initCustomerServicePhone saves is read back by the dial button. Avatar photos are requested
 * through the host MainActivity, which receives the camera and gallery results.
 */
package com.belvaro.utopsp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.AppRoles;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;
import com.belvaro.utopsp.view.SelectPhotoPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * The fragment is its own click listener for every tappable view that findView wires up, and
 * onClick routes by view id.
 */
public class MainFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * This is the host activity, set in onCreateView. initData casts it to MainActivity, so
	 * hosting this fragment in any other activity throws ClassCastException.
	 */
	private Activity mContext;
	private View mBaseView;
	
	private TextView  txt_role,
	txt_userName;
	public ImageView imageView_people,
	img_kefu;//客服
	/**
	 * Each of these badge views is shown only while its server count is above zero. The
	 * refund/complaint view stands for two counts at once.
	 */
	private ImageView imageView_myAppointment,//我的预约
	imageView_ordersDQR,//待确认
	imageView_ordersSGZ,//施工中
	imageView_ordersYWG,//已完工
	imageView_serversTK_serversSS,//退款和投诉
	imageView_myEvaluation;//待评价我的评价
	
	private LinearLayout linearlayout_userAuthzs;
	private LinearLayout linearLayout_site_manage;//业主管理
	
	/**
	 * Created lazily on the first avatar tap and reused after that.
	 */
	SelectPhotoPopupWindow photoWindow;
	
	// 本机时间的格式
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private TextView txt_onLine;
	private TextView txt_offLine;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext	= getActivity();
		// Inflating with a null parent means the root's XML layout parameters are not applied
		// against the container.
		mBaseView = inflater.inflate(R.layout.layout_fragment_main, null);
		// findView must run first, because initData and refreshMainMessage use the view fields it
		// assigns.
		findView();
		initData();
		refreshMainMessage();
		return mBaseView; 
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private RelativeLayout relativeLayout_add_site;
	private RelativeLayout  relativeLayout_site_manage;
	
	private RelativeLayout relativeLayout_onLine;//在线业主
	private RelativeLayout  relativeLayout_offLine;//离线业主
	
	private RelativeLayout  relativeLayout_add_log;//添加日志
	private RelativeLayout relativeLayout_log_list;//装修日志
	private RelativeLayout  relativeLayout_log_list2;//我的日志管理
	
	//查询组件
	private void findView() {
		img_kefu = (ImageView) mBaseView.findViewById(R.id.img_kefu);
		img_kefu.setOnClickListener(this);
		
		imageView_people = (ImageView) mBaseView.findViewById(R.id.imageView_people);
		imageView_people.setOnClickListener(this);
		
		txt_role = (TextView) mBaseView.findViewById(R.id.txt_role);
		txt_userName = (TextView) mBaseView.findViewById(R.id.txt_userName);
		
		linearlayout_userAuthzs = (LinearLayout) mBaseView.findViewById(R.id.linearlayout_userAuthzs);
		
		//跳转按钮
		mBaseView.findViewById(R.id.relativeLayoutMain).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_yuyue).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_daiqueren).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_shigong).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_wangong).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_tuikuan).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_daipingjia).setOnClickListener(this);
		
		//预约
		imageView_myAppointment = (ImageView) mBaseView.findViewById(R.id.imageView_myAppointment);
		//待确认
		imageView_ordersDQR = (ImageView) mBaseView.findViewById(R.id.imageView_ordersDQR);
		//施工中
		imageView_ordersSGZ = (ImageView) mBaseView.findViewById(R.id.imageView_ordersSGZ);
		//已完工
		imageView_ordersYWG = (ImageView) mBaseView.findViewById(R.id.imageView_orderYWG);
		//退款和投诉
		imageView_serversTK_serversSS = (ImageView) mBaseView.findViewById(R.id.imageView_serversTK_serversSS);
		//待评价我的评价
		imageView_myEvaluation = (ImageView) mBaseView.findViewById(R.id.imageView_myEvaluation);
		
		//业主管理
		linearLayout_site_manage = (LinearLayout) mBaseView.findViewById(R.id.linearLayout_site_manage);
		relativeLayout_site_manage = (RelativeLayout) mBaseView.findViewById(R.id.relativeLayout_site_manage);
		relativeLayout_add_site = (RelativeLayout) mBaseView.findViewById(R.id.relativeLayout_add_site);
		
		//在线业主
		relativeLayout_onLine =  (RelativeLayout) mBaseView.findViewById(R.id.relativeLayout_onLine);
		relativeLayout_offLine = (RelativeLayout) mBaseView.findViewById(R.id.relativeLayout_offLine);
		
		relativeLayout_site_manage.setOnClickListener(this);
		relativeLayout_add_site.setOnClickListener(this);
		relativeLayout_onLine.setOnClickListener(this);
		relativeLayout_offLine.setOnClickListener(this);
		
		txt_onLine = (TextView) mBaseView.findViewById(R.id.txt_onLine);
		txt_offLine = (TextView) mBaseView.findViewById(R.id.txt_offLine);
		
		// The same role key is read again in initUserData to choose the role label.
		String roleId=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "userInfo", "roleId");
		// Only role R_FOREMAN_TYPE reveals the site panel and fetches counts here. Other roles
		// keep the layout's default visibility.
		if(AppRoles.R_FOREMAN_TYPE.equals(roleId)){//如果是工长显示
			linearLayout_site_manage.setVisibility(View.VISIBLE);
			// onResume also calls refreshSiteNumber, for every role, so a foreman gets a second
			// request when the fragment first resumes.
			refreshSiteNumber();
		}
		
		//日志
		relativeLayout_add_log = (RelativeLayout) mBaseView.findViewById(R.id.relativeLayout_add_log);
		relativeLayout_log_list = (RelativeLayout) mBaseView.findViewById(R.id.relativeLayout_log_list);
		relativeLayout_log_list2 = (RelativeLayout) mBaseView.findViewById(R.id.relativeLayout_log_list2);
		relativeLayout_add_log.setOnClickListener(this);
		relativeLayout_log_list.setOnClickListener(this);
		relativeLayout_log_list2.setOnClickListener(this);
	}
	/**
	 * 刷新主界面消息
	 */
	private void refreshMainMessage() {

		// A stored timestamp that is missing (empty) is replaced by the current local time, so the
		// server has a time to compare against on first launch. The else branch reads the same key
		// again and keeps its value.
		String myAppointment=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "myAppointment");
		if(TextUtils.isEmpty(myAppointment)){
			myAppointment=DoDate.getLocalTime(simpleDateFormat);
		}else{
			myAppointment=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "myAppointment");
		}
		
		String ordersDQR=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "ordersDQR");
		if(TextUtils.isEmpty(ordersDQR)){
			ordersDQR=DoDate.getLocalTime(simpleDateFormat);
		}else{
			ordersDQR=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "ordersDQR");
		}
		
		String ordersSGZ=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "ordersSGZ");
		if(TextUtils.isEmpty(ordersSGZ)){
			ordersSGZ=DoDate.getLocalTime(simpleDateFormat);
		}else{
			ordersSGZ=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "ordersSGZ");
		}
		String orderYWG=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "orderYWG");
		if(TextUtils.isEmpty(orderYWG)){
			orderYWG=DoDate.getLocalTime(simpleDateFormat);
		}else{
			orderYWG=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "orderYWG");
		}
		
		String serversTK=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "serversTK");
		if(TextUtils.isEmpty(serversTK)){
			serversTK=DoDate.getLocalTime(simpleDateFormat);
		}else{
			serversTK=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "serversTK");
		}
		
		String myEvaluation=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "myEvaluation");
		if(TextUtils.isEmpty(myEvaluation)){
			myEvaluation=DoDate.getLocalTime(simpleDateFormat);
		}else{
			myEvaluation=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "myEvaluation");
		}
		
		// 退款和投诉共用同一个时间戳
		HttpInterfaceImpl.getInstance().newThingsTipSP(mContext,myAppointment,ordersDQR,ordersSGZ,
				orderYWG,serversTK,serversTK,myEvaluation,new QTTRequestCallBack(mContext){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// Only resCode 1 updates the badges. Any other code leaves them as they were.
					if (jsonObject.getInt("resCode") == 1) {//成功
						
						// All seven counts are read before any badge changes. If one key is
						// missing, getInt throws, the catch swallows it and no badge is updated.
						int bookPrompNum=jsonObject.getInt("bookPrompNum");//预约数
						int waitingConfirmationNum=jsonObject.getInt("waitingConfirmationNum");//待确认数
						int constructionPrompNum=jsonObject.getInt("constructionPrompNum");;//施工数
						int finishedPrompNum=jsonObject.getInt("finishedPrompNum");//已完工数
						int refundPrompNum=jsonObject.getInt("refundPrompNum");;//退款提示
						int servicePrompNum=jsonObject.getInt("servicePrompNum");//我的投诉
						int commentsPrompNum=jsonObject.getInt("commentsPrompNum");//待评价数
						
						// A count of 0 or below removes the badge with GONE. For example,
						// bookPrompNum 3 shows the appointment badge and 0 hides it.
						if(bookPrompNum>0){
							imageView_myAppointment.setVisibility(View.VISIBLE);
						}else{
							imageView_myAppointment.setVisibility(View.GONE);
						}
						if(waitingConfirmationNum>0){
							imageView_ordersDQR.setVisibility(View.VISIBLE);
						}else{
							imageView_ordersDQR.setVisibility(View.GONE);
						}
						if(constructionPrompNum>0){
							imageView_ordersSGZ.setVisibility(View.VISIBLE);
						}else{
							imageView_ordersSGZ.setVisibility(View.GONE);
						}
						if(finishedPrompNum>0){
							imageView_ordersYWG.setVisibility(View.VISIBLE);
						}else{
							imageView_ordersYWG.setVisibility(View.GONE);
						}
						
						// The combined badge shows if either count is positive. For example,
						// refund 0 and service 2 shows it, while 0 and 0 hides it.
						if(refundPrompNum>0||servicePrompNum>0){
							imageView_serversTK_serversSS.setVisibility(View.VISIBLE);
						}else{
							imageView_serversTK_serversSS.setVisibility(View.GONE);
						}
						if(commentsPrompNum>0){
							imageView_myEvaluation.setVisibility(View.VISIBLE);
						}else{
							imageView_myEvaluation.setVisibility(View.GONE);
						}
					}
						
				} catch (Exception e) {
					} finally {
					// Runs whether or not parsing succeeds, so a dialog opened for this request is
					// dismissed on every success callback.
					Util.dismissDialog();
				}
			}
			// A failed request leaves the badges unchanged and does not call Util.dismissDialog
			// here.
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}

	/**在线,离线
	 * 刷新业主数
	 */
	public void refreshSiteNumber() {
		HttpInterfaceImpl.getInstance().queryForemanSitesCount(mContext, new QTTRequestCallBack(mContext){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// This request treats 102621 as success. Other codes leave both count texts
					// unchanged.
					if (jsonObject.getInt("resCode") == 102621) {//成功
							
						String onLineNumber;
						// Counts above 100 are capped in the text. For example, 150 becomes
						// "100+", 100 stays "100" and 7 stays "7".
						if(jsonObject.getInt("onLineNumber")>100){
							onLineNumber="100+";
						}else{
							onLineNumber=String.valueOf(jsonObject.getInt("onLineNumber"));
						}
						String offLineNumber;
						if(jsonObject.getInt("offLineNumber")>100){
							offLineNumber="100+";
						}else{
							offLineNumber=String.valueOf(jsonObject.getInt("offLineNumber"));
						}
						
						txt_onLine.setText(onLineNumber);
						txt_offLine.setText(offLineNumber);
					}
						
				} catch (Exception e) {
					} finally {
					Util.dismissDialog();
				}
			}
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}
	
	
	/**
	 * The service-number lookup is asynchronous, so it may finish after the user data and the
	 * authorization views are drawn.
	 */
	private void initData() {

		// initAuthzs and then initQualifications both fill the same linearlayout_userAuthzs
		// container, in that order.
		initCustomerServicePhone();
		//用户数据
		initUserData();
		//初始化授权view
		((MainActivity) mContext).initAuthzs(linearlayout_userAuthzs);
		//转换资质view
		((MainActivity) mContext).initQualifications(linearlayout_userAuthzs);

	}
	
	private void initCustomerServicePhone() {
		// 品牌运营客服电话
		HttpInterfaceImpl.getInstance().queryFBPhoneNumber(mContext, new QTTRequestCallBack(mContext) {

			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jObject = new JSONObject(responseInfo.result);
					int resCode = jObject.getInt("resCode");
					// resCode为10361 正常返回数据
					// resCode为10369 客服电话被停用
					if (resCode == 10361) {
						// 客服电话
						String fbPhoneNumber = jObject.getString("fbPhoneNumber");
						// The saved number is what the img_kefu tap dials later. Code 10369 hides
						// the icon, and any other code changes neither the icon nor the stored
						// number.
						SharedPreferencesConfig.saveKFNumber(mContext,fbPhoneNumber);
					} else if (resCode == 10369) {
						img_kefu.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// Any parse error, such as a missing resCode or fbPhoneNumber, also hides the
					// icon.
					img_kefu.setVisibility(View.GONE);
				}
			}
			public void onFailure(HttpException error, String msg) {
				// A network failure hides the icon, so the user cannot try to dial a number that
				// was never loaded.
				img_kefu.setVisibility(View.GONE);
			}
		});
	}
	@Override
	public void onResume() {
		// Site counts are refetched on every resume, so returning from the site screens shows
		// current numbers.
		super.onResume();
		refreshSiteNumber();
		// Page tracking starts here and ends in onPause, so each visible period is counted once.
		MobclickAgent.onPageStart("MainScreen"); //统计页面
	}

	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume, using the same page name.
		MobclickAgent.onPageEnd("MainScreen"); 
	};

	public void onDestroy() {
		super.onDestroy();
	}
	

	/**
	 * 初始化用户数据
	 */
	public void initUserData(){
		String userName = SharedPreferencesConfig.getSharedPreferencesValue(mContext, "userInfo","userName");
		String userMobile = SharedPreferencesConfig.getSharedPreferencesValue(mContext, "userInfo","userMobile");
		String userRole = SharedPreferencesConfig.getSharedPreferencesValue(mContext, "userInfo","roleId");
		

		// Falls back to the mobile number when the stored name is empty or is the literal text
		// "null".
		if(TextUtils.isEmpty(userName)||"null".equals(userName)){
			txt_userName.setText(userMobile);
		}else{
			txt_userName.setText(userName);
		}
		
		// Only role ids R_DESIGNER_TYPE, R_FOREMAN_TYPE and R_SUPERVISOR_TYPE set a role label.
		// Any other value leaves the text unchanged.
		if(AppRoles.R_DESIGNER_TYPE.equals(userRole)){
			// Each label comes from string resources through the host activity's resources.
			txt_role.setText(mContext.getResources().getString(R.string.application_role_designer));
		}else if(AppRoles.R_FOREMAN_TYPE.equals(userRole)){
			txt_role.setText(mContext.getResources().getString(R.string.application_role_foreman));
		}else if(AppRoles.R_SUPERVISOR_TYPE.equals(userRole)){
			txt_role.setText(mContext.getResources().getString(R.string.application_role_supervisor));
		}
		
		String userLogoUrl = SharedPreferencesConfig.getSharedPreferencesValue(mContext, "userInfo","userLogoUrl");
		// The avatar is loaded only for a non-empty URL that is not the literal "null". Otherwise
		// the layout's default image stays.
		if(TextUtils.isEmpty(userLogoUrl)||"null".equals(userLogoUrl)){
			
		}else{
			// The image is drawn through the application's shared imageLoader with its circular
			// display options.
			UILApplication.getInstance().
				imageLoader.displayImage(userLogoUrl, imageView_people,UILApplication.getInstance().options_circle);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_kefu:
			// Dials only when a number was saved earlier. ACTION_DIAL opens the dialer with the
			// number filled in and does not place the call.
			String kefuPhone = SharedPreferencesConfig.getKFNumber(mContext);
			if (!TextUtils.isEmpty(kefuPhone)) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + kefuPhone));
				mContext.startActivity(intent);
			}
			break;
		case R.id.imageView_people:
			showSelectedWindow(v);
			break;
		case R.id.relativeLayoutMain:
			// The orders screen receives a tab index in the "currentTab" extra: 0 here, 1 for
			// to-confirm, 2 for in construction and 3 for finished.
			toMyOrders(0);
			break;
		case R.id.relativeLayout_yuyue:
			// Each badge tap hides its badge and passes the current time in its own argument
			// position of saveMainMessage, with empty strings in the other five. The order is
			// appointment, to-confirm, in construction, finished, refund and evaluation.
			imageView_myAppointment.setVisibility(View.GONE);
			SharedPreferencesConfig.saveMainMessage(mContext, DoDate.getLocalTime(
					simpleDateFormat), "","","", "","");
			toMyAppointment();
			break;
		case R.id.relativeLayout_daiqueren:
			imageView_ordersDQR.setVisibility(View.GONE);
			SharedPreferencesConfig.saveMainMessage(mContext, "", DoDate.getLocalTime(
					simpleDateFormat), "","","","");
			toMyOrders(1);
			break;
		case R.id.relativeLayout_shigong:
			imageView_ordersSGZ.setVisibility(View.GONE);
			SharedPreferencesConfig.saveMainMessage(mContext, "","",DoDate.getLocalTime(
					simpleDateFormat),"","","");
			toMyOrders(2);
			break;
		case R.id.relativeLayout_wangong:
			imageView_ordersYWG.setVisibility(View.GONE);
			SharedPreferencesConfig.saveMainMessage(mContext, "","","",DoDate.getLocalTime(
					simpleDateFormat),"","");
			toMyOrders(3);
			break;
		case R.id.relativeLayout_tuikuan:
			// The refund/complaint tap stores only the refund value. refreshMainMessage sends that
			// value twice, once for refunds and once for complaints.
			imageView_serversTK_serversSS.setVisibility(View.GONE);
			SharedPreferencesConfig.saveMainMessage(mContext, "","","","",DoDate.getLocalTime(
					simpleDateFormat),"");
			toMyCustomerService();
			break;
		case R.id.relativeLayout_daipingjia:
			imageView_myEvaluation.setVisibility(View.GONE);
			SharedPreferencesConfig.saveMainMessage(mContext, "","","","","",DoDate.getLocalTime(
					simpleDateFormat));
			toEvaluation();
			break;
		case R.id.relativeLayout_site_manage:
			//业主管理
			toSiteManage(0);
			break;
		case R.id.relativeLayout_add_site:
			//添加业主
			toAddSite();
			break;
		case R.id.relativeLayout_onLine:
			
			// The online tile and the site-management tile both open tab 0, and the offline tile
			// opens tab 1.
			toSiteManage(0);
			break;
		case R.id.relativeLayout_offLine:
			toSiteManage(1);
			break;
			
		case R.id.relativeLayout_add_log:
			//添加用户 日志
			Intent intentWriteDiaryActivity = new Intent();
			// The diary screens are started from the host activity and get no extras.
			intentWriteDiaryActivity.setClass(getActivity(), WriteDiaryActivity.class);
			mContext.startActivity(intentWriteDiaryActivity);
			break;
			
		case R.id.relativeLayout_log_list:
			//业主用户日志查询
			Intent intentDecorationDiary = new Intent();
			intentDecorationDiary.setClass(getActivity(), DecorationDiary.class);
			mContext.startActivity(intentDecorationDiary);
			break;
		case R.id.relativeLayout_log_list2:
			//我日志查询
			Intent intentMyDirayManage = new Intent();
			intentMyDirayManage.setClass(getActivity(), MyDirayManage.class);
			mContext.startActivity(intentMyDirayManage);
			break;
		default:
			break;
		}
	}
	private void toAddUserSite() {
		//编辑日志界面
		Intent intent = new Intent();
		intent.setClass(getActivity(), WriteDiarySiteAddActivity.class);
		mContext.startActivity(intent);
	
	}

	/**
	 * Every button in the photo popup dismisses it before anything else, so the camera or gallery
	 * never opens over the popup.
	 */
	private View.OnClickListener itemsOnClick =new View.OnClickListener() {
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_cancel:
				photoWindow.dismiss();
				break;
			case R.id.btn_take_photo:
				photoWindow.dismiss();
				takePhoto();// 用户点击"拍照"按钮的处理代码
				break;
			case R.id.btn_pick_photo:
				photoWindow.dismiss();
				pickPhoto();// 用户点击"从相册中选择"按钮的处理代码
				break;
			default:
				break;
			}
		}
	};// 拍照等按钮的监听
	
	/**
	 * 显示修改头像的对话窗口
	 */
	private void showSelectedWindow(View v) {
	
		// The window is built once with the itemsOnClick listener and shown anchored at the bottom
		// centre of the tapped view's window.
		if (photoWindow == null) {
			photoWindow = new SelectPhotoPopupWindow(R.layout.select_photo_dialog, getActivity(),
					itemsOnClick);
		}
		photoWindow.showAtLocation(v,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
	}

	/**
	 * 拍照获取图片
	 */
	private void takePhoto() {
		// 执行拍照前，应该先判断SD卡是否存在
		String SDState = Environment.getExternalStorageState();
		// The camera is launched only when external storage is mounted. Otherwise the tap does
		// nothing.
		if (SDState.equals(Environment.MEDIA_MOUNTED)) {

			try {
				//重新赋值为不同的图片
				MainActivity.localTempImageFileName = String.valueOf((new Date())
						.getTime()) + ".png";
				File filePath = MainActivity.FILE_PIC_SCREENSHOT;
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				// The target name is the current time in milliseconds plus ".png", so each capture
				// gets a new file name. It is kept in a static field on MainActivity so the result
				// handler there can find the file.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(filePath, MainActivity.localTempImageFileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				// The result goes to the host activity, not to this fragment, under request code
				// FLAG_CHOOSE_PHONE. The target file name stays in the static
				// MainActivity.localTempImageFileName.
				getActivity().startActivityForResult(intent, MainActivity.FLAG_CHOOSE_PHONE);
			} catch (ActivityNotFoundException e) {
				// 没有可用的拍照应用
				Util.toastMessage(getActivity(), "未找到相机应用");
			}
		}
	}

	/**
	 * 从相册中取图片
	 */
	private void pickPhoto() {
		// Unlike takePhoto, the gallery is opened without checking storage state, and the picked
		// image arrives as the result's data rather than as a preset file.
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// Like the camera, the gallery result goes to the host activity, here under request code
		// FLAG_CHOOSE_IMG.
		getActivity().startActivityForResult(intent, MainActivity.FLAG_CHOOSE_IMG);
	}
	
	//我的预约
	private void toMyAppointment() {
		// 跳转到我的预约界面
		Intent intent = new Intent();
		// Navigation intents start through the fragment's startActivity, because no result is
		// needed. The photo intents go through the activity instead, so their results arrive
		// there.
		intent.setClass((MainActivity) getActivity(), MyAppointment.class);
		startActivity(intent);
	}
	
	//我的订单
	private void toMyOrders(int currentTab) {
		// 跳转到我的订单界面
		
		Intent intent = new Intent();
		// The tab index selects which order list opens, as set in onClick.
		intent.putExtra("currentTab", currentTab);
		intent.setClass((MainActivity) getActivity(), MyOrders.class);
		startActivity(intent);
	}

	private void toMyCustomerService() {
		// 跳转到我的客服界面
		Intent intent = new Intent();
		intent.setClass((MainActivity) getActivity(), MyCustomerService.class);
		startActivity(intent);
	}
	/**
	 * 跳转到我的评价
	 */
	private void toEvaluation() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), MyEvaluation.class);
		startActivity(intent);
	}
	private void toSiteManage(int currentTab) {
		Intent intent = new Intent();
		// 0 opens the online tab and 1 opens the offline tab, matching the two site-count tiles.
		intent.putExtra("currentTab", currentTab);
		intent.setClass(getActivity(), SiteManage.class);
		startActivity(intent);
	}

	/**
	 * 跳转到添加业主
	 */
	private void toAddSite() {
		Intent intent = new Intent();
		// Opened from the add-site tile and carries no extras.
		intent.setClass(getActivity(), SiteManageAdd.class);
		startActivity(intent);
	}
	
	
	
}
