/*
 * Shop-side home screen fragment: it shows the user's name, avatar and certification badges, marks
 * which order and service categories have something new, and sends each tap to the matching
 * screen. onCreateView binds views, then initData loads the customer service number, the profile
 * and the badges, then refreshMainMessage sends one stored timestamp per category to the server
 * and shows or hides an indicator image per category. onClick routes taps to activities; the
 * avatar opens a photo popup whose camera and gallery intents are started from the hosting
 * activity, so MainActivity handles their results. Several helpers read static state on
 * MainActivity and cast getActivity() to it, so the fragment assumes that host.
 */
package com.belvaro.utopsp;

import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.model.UserAuthz;
import com.belvaro.utopsp.util.DipAndPx;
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
 * One onClick serves every view registered in findView, so each new clickable view needs both a
 * setOnClickListener call there and a case in onClick.
 */
public class MainFragmentShop extends Fragment implements OnClickListener{

	/**
	 * Set from getActivity() in onCreateView; every callback and helper reads it, so none of them
	 * may run before the view is created.
	 */
	private Context mContext;
	/**
	 * Root of the inflated layout; findView must run before initData and refreshMainMessage
	 * because both write into views looked up from it.
	 */
	private View mBaseView;
	public ImageView img_kefu;
	public ImageView imageView_people;
	private TextView txt_userName;
	private LinearLayout linearlayout_userAuthzs;
	/**
	 * These six indicator images are shown only when the server reports a count above zero for
	 * their category; the refund and after-sales counts share one image.
	 */
	private ImageView imageView_myAppointment;//预约
	private ImageView imageView_ordersDQR;//待确认
	private ImageView imageView_ordersSGZ;//施工中
	private ImageView imageView_ordersYWG;//已完工
	private ImageView imageView_serversTK_serversSS;//退款/售后
	private ImageView imageView_myEvaluation;//待评论
	
	//调取摄像头的popupWindow
	SelectPhotoPopupWindow photoWindow;
	
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		mContext = getActivity();
        mBaseView = inflater.inflate(R.layout.layout_fragment_main_shop, null);
        // Order matters: initData and refreshMainMessage dereference the view fields this call
        // assigns, so swapping them would throw a NullPointerException.
        findView();
        initData();
        refreshMainMessage();
        return mBaseView;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
    }

    private void findView(){
     	img_kefu=(ImageView) mBaseView.findViewById(R.id.img_kefu);
     	img_kefu.setOnClickListener(this);
    	imageView_people=(ImageView) mBaseView.findViewById(R.id.imageView_people);
    	imageView_people.setOnClickListener(this);

    	txt_userName=(TextView) mBaseView.findViewById(R.id.txt_userName);

    	linearlayout_userAuthzs=(LinearLayout) mBaseView.findViewById(R.id.linearlayout_userAuthzs);
    	
    	//我的交易
    	mBaseView.findViewById(R.id.relativeLayoutJYGL).setOnClickListener(this);
    	mBaseView.findViewById(R.id.relativeLayout_dfk).setOnClickListener(this);
    	mBaseView.findViewById(R.id.relativeLayout_dfh).setOnClickListener(this);
    	mBaseView.findViewById(R.id.relativeLayout_dcl).setOnClickListener(this);
    	mBaseView.findViewById(R.id.relativeLayout_ywc).setOnClickListener(this);
    	
    	mBaseView.findViewById(R.id.relativeLayout_tuikuan).setOnClickListener(this);
    	mBaseView.findViewById(R.id.relativeLayout_pinglun).setOnClickListener(this);
    	
    	
    	//出售中，仓库中，我的店铺
    	mBaseView.findViewById(R.id.btn_csz).setOnClickListener(this);
    	mBaseView.findViewById(R.id.btn_ckz).setOnClickListener(this);
    	mBaseView.findViewById(R.id.btn_wddp).setOnClickListener(this);

    	imageView_myAppointment=(ImageView) mBaseView.findViewById(R.id.imageView_myAppointment);
    	imageView_ordersDQR=(ImageView) mBaseView.findViewById(R.id.imageView_ordersDQR);
    	imageView_ordersSGZ=(ImageView) mBaseView.findViewById(R.id.imageView_ordersSGZ);
    	// The view id here is spelled imageView_orderYWG, without the s in the field name, and
    	// must match the layout as written.
    	imageView_ordersYWG=(ImageView) mBaseView.findViewById(R.id.imageView_orderYWG);
    	imageView_serversTK_serversSS=(ImageView) mBaseView.findViewById(R.id.imageView_serversTK_serversSS);
    	imageView_myEvaluation=(ImageView) mBaseView.findViewById(R.id.imageView_myEvaluation);
    	
    }

    //查询主界面提示消息
	private void refreshMainMessage() {
		String myAppointment_time;//预约
		String ordersDQR_time;//待确认
		String ordersSGZ_time;//施工中
		String ordersYWG_time;//已完工
		String serversTK_time;//退款
		String serversSS_time;//售后
		String myEvaluation_time;//待评论
		
		// Each of the seven keys uses the stored value when it is non-empty, otherwise the current
		// local time formatted as yyyy-MM-dd HH:mm:ss; so a first run asks the server about
		// activity since now. Nothing in this class writes these keys.
		if(TextUtils.isEmpty(SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "myAppointment"))){
			myAppointment_time=DoDate.getLocalTime(simpleDateFormat);
		}else{
			myAppointment_time=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "myAppointment");
		}
		if(TextUtils.isEmpty(SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "ordersDQR"))){
			ordersDQR_time=DoDate.getLocalTime(simpleDateFormat);
		}else{
			ordersDQR_time=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "ordersDQR");
		}
		if(TextUtils.isEmpty(SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "ordersSGZ"))){
			ordersSGZ_time=DoDate.getLocalTime(simpleDateFormat);
		}else{
			ordersSGZ_time=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "ordersSGZ");
		}
		// The stored key for this category is orderYWG, not ordersYWG.
		if(TextUtils.isEmpty(SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "orderYWG"))){
			ordersYWG_time=DoDate.getLocalTime(simpleDateFormat);
		}else{
			ordersYWG_time=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "orderYWG");
		}
		if(TextUtils.isEmpty(SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "serversTK"))){
			serversTK_time=DoDate.getLocalTime(simpleDateFormat);
		}else{
			serversTK_time=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "serversTK");
		}
		if(TextUtils.isEmpty(SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "serversSS"))){
			serversSS_time=DoDate.getLocalTime(simpleDateFormat);
		}else{
			serversSS_time=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "serversSS");
		}
		if(TextUtils.isEmpty(SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "myEvaluation"))){
			myEvaluation_time=DoDate.getLocalTime(simpleDateFormat);
		}else{
			myEvaluation_time=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "mainMessage", "myEvaluation");
		}
		
		// The seven timestamps are passed in this fixed order, matching the parameter order of
		// newThingsTipSP; reordering them would compare the wrong categories.
		HttpInterfaceImpl.getInstance().newThingsTipSP(mContext, 
				myAppointment_time, 
				ordersDQR_time, 
				ordersSGZ_time, 
				ordersYWG_time, 
				serversTK_time, 
				serversSS_time, 
				myEvaluation_time, 
				new QTTRequestCallBack(mContext){

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// Only resCode 1 changes the indicators; any other code leaves them as
							// the layout or a previous response set them.
							int res_code=jsonObject.getInt("resCode");
							if(res_code==1){
								// All seven counts are read before any visibility changes, so one
								// missing or non-integer field throws before any indicator is
								// touched and the catch leaves all of them unchanged.
								int myAppointment_state=jsonObject.getInt("bookPrompNum");
								int ordersDQR_state=jsonObject.getInt("waitingConfirmationNum");
								int ordersSGZ_state=jsonObject.getInt("constructionPrompNum");
								int ordersYWG_state=jsonObject.getInt("finishedPrompNum");
								int serversTK_state=jsonObject.getInt("refundPrompNum");
								int serversSS_state=jsonObject.getInt("servicePrompNum");
								int myEvaluation_state=jsonObject.getInt("commentsPrompNum");
								
								if(myAppointment_state>0){
									imageView_myAppointment.setVisibility(View.VISIBLE);
								}else{
									imageView_myAppointment.setVisibility(View.GONE);
								}
								if(ordersDQR_state>0){
									imageView_ordersDQR.setVisibility(View.VISIBLE);
								}else{
									imageView_ordersDQR.setVisibility(View.GONE);
								}
								if(ordersSGZ_state>0){
									imageView_ordersSGZ.setVisibility(View.VISIBLE);
								}else{
									imageView_ordersSGZ.setVisibility(View.GONE);
								}
								if(ordersYWG_state>0){
									imageView_ordersYWG.setVisibility(View.VISIBLE);
								}else{
									imageView_ordersYWG.setVisibility(View.GONE);
								}
								// Refund and after-sales share one image: counts of 0 and 2 show
								// it, and only 0 and 0 hide it.
								if(serversTK_state>0||serversSS_state>0){
									imageView_serversTK_serversSS.setVisibility(View.VISIBLE);
								}else{
									imageView_serversTK_serversSS.setVisibility(View.GONE);
								}
								if(myEvaluation_state>0){
									imageView_myEvaluation.setVisibility(View.VISIBLE);
								}else{
									imageView_myEvaluation.setVisibility(View.GONE);
								}
							
							}
						} catch (Exception e) {
						}finally{
							// Runs whatever resCode arrives and also after a parse exception, so a
							// dialog opened for this request is closed on every successful HTTP
							// response.
							Util.dismissDialog();
						}
					}

					// On a network failure the indicators keep their current state.
					@Override
					public void onFailure(HttpException error, String msg) {
					}
		});
	}

	/**
	 * Badges are appended to linearlayout_userAuthzs in list order; a null or empty
	 * MainActivity.listAuthzs adds none.
	 */
	private void initData() {
		//获取客服电话
		initCustomerServicePhone();
		//用户信息
		initUserData();
		//用户认证信息
		if(MainActivity.listAuthzs!=null&&MainActivity.listAuthzs.size()>0){
			for (int i = 0; i < MainActivity.listAuthzs.size(); i++) {
				UserAuthz userAuthz=MainActivity.listAuthzs.get(i);
				int isAuthz=userAuthz.getIsAuthz();//是否认证
				int authzId=userAuthz.getAuthzLogoId();//认证标识
				
				ImageView imageView=new ImageView(mContext);
				// Each badge is a 25dp square; the 5 left padding is in raw pixels, not dp.
				ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(DipAndPx.dip2px(mContext, 25), DipAndPx.dip2px(mContext, 25));
				imageView.setLayoutParams(layoutParams);
				imageView.setPadding(5, 0, 0, 0);
				// The drawable name is built from the logo id: certified id 3 looks up icon_rz3
				// and uncertified id 3 looks up icon_rz31. getIdentifier returns 0 when no
				// drawable has that name.
				if(isAuthz==1){//已认证
					int drawableId = mContext.getResources().getIdentifier("icon_rz"+authzId,  
							   "drawable", mContext.getPackageName());
					imageView.setImageResource(drawableId);
				}else{//未认证
					int drawableId = mContext.getResources().getIdentifier("icon_rz"+authzId+"1",  
							   "drawable", mContext.getPackageName());
					imageView.setImageResource(drawableId);
				}
				
				linearlayout_userAuthzs.addView(imageView);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The same page name is passed to onPageStart and onPageEnd so the analytics library can
		// pair them into one visit.
		MobclickAgent.onPageStart("MainScreen");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	//获取客服电话
	private void initCustomerServicePhone() {
		// resCode 10361 saves the number that the img_kefu click dials later; 10369, a parse
		// exception or a network failure hides the icon; any other code leaves the icon visible
		// without saving a number.
		HttpInterfaceImpl.getInstance().queryFBPhoneNumber(mContext, new QTTRequestCallBack(mContext) {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jObject = new JSONObject(responseInfo.result);
					int res_code = jObject.getInt("resCode");
					if (res_code==10361) {
						String fbPhoneNumber = jObject.getString("fbPhoneNumber");
						SharedPreferencesConfig.saveKFNumber(mContext, fbPhoneNumber);
					}else if (res_code==10369) {
						img_kefu.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					img_kefu.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				img_kefu.setVisibility(View.GONE);
			}
		});
	}
	
	//初始化用户昵称，头像
	public void initUserData() {
		// A userName that is empty or the literal string "null" falls back to the mobile number.
		// The avatar is loaded only under the same test on its URL, otherwise the layout's image
		// stays.
		String userName=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "userInfo", "userName");
		String userMobile=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "userInfo", "userMobile");
		if(!TextUtils.isEmpty(userName)&&!"null".equals(userName)){
			txt_userName.setText(userName);
		}else{
			txt_userName.setText(userMobile);
		}
		String userLogoUrl=SharedPreferencesConfig.getSharedPreferencesValue(mContext, "userInfo", "userLogoUrl");
		if(!TextUtils.isEmpty(userLogoUrl)&&!"null".equals(userLogoUrl)){
			UILApplication.getInstance().imageLoader.displayImage(userLogoUrl, imageView_people, UILApplication.getInstance().options_circle);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_pinglun://待评论
			toEvaluationShop();
			break;
		case R.id.img_kefu://客服
			// Each logged action adds a TLog with a title string, a code and the local time before
			// it acts.
			UILApplication.logOperator.add(new TLog(mContext.getResources().getString(R.string.lxkf), "100", DoDate.getLocalTime()));
			String fbPhoneNumber=SharedPreferencesConfig.getKFNumber(mContext);
			// If no number was ever saved, the tap only logs and opens nothing.
			if(!TextUtils.isEmpty(fbPhoneNumber)){
				Intent intent = new Intent();  
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call, so no call permission is needed.
				intent.setAction(Intent.ACTION_DIAL);  
				intent.setData(Uri.parse("tel:"+fbPhoneNumber)); 
				mContext.startActivity(intent);
			}
			break;
		case R.id.imageView_people://个人资料设置
			UILApplication.logOperator.add(new TLog(mContext.getResources().getString(R.string.logs_setting_userLogo), "99", DoDate.getLocalTime()));
			showSelectedWindow(v);
			break;
		case R.id.relativeLayout_tuikuan://退款
			toMyCustomerServiceShop();
			break;
		case R.id.relativeLayoutJYGL://交易管理
			toMyTradings(0);
			break;
		case R.id.relativeLayout_dfk://待付款
			toMyTradings(1);
			break;
		case R.id.relativeLayout_dfh://待发货
			toMyTradings(2);
			break;
		case R.id.relativeLayout_dcl://待处理
			toMyTradings(3);
			break;
		case R.id.relativeLayout_ywc://已完成
			toMyTradings(4);
			break;
		case R.id.btn_csz://出售中
			toSelling();
			break;
		case R.id.btn_ckz://仓库中
			toWarehouse();
			break;
		case R.id.btn_wddp://我的店铺
			// The stored shop path is relative; the full URL is the shop host from ProjectConfig
			// with the path appended, passed with a title to UTopWebPage.
			String myShopUrl=SharedPreferencesConfig.getMyShopUrl(mContext);
			if(TextUtils.isEmpty(myShopUrl)){
				Util.toastMessage(getActivity(), mContext.getResources().getString(R.string.tips_no_shop_info));
			}else{
				UILApplication.logOperator.add(new TLog(mContext.getResources().getString(R.string.logs_see_my_shop), "101", DoDate.getLocalTime()));
				Intent intent = new Intent();
				intent.putExtra("title", mContext.getResources().getString(R.string.txt_title_my_shop));
				intent.putExtra("url", new StringBuilder(String.valueOf(ProjectConfig.getInstence().getHostNameShop())).append(myShopUrl).toString());
				// The casts here and in toMyTradings and toMyCustomerServiceShop throw
				// ClassCastException if the host is not MainActivity.
				intent.setClass((MainActivity)getActivity(), UTopWebPage.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The popup is built on first use and reused after that, so itemsOnClick is bound once; it is
	 * shown at the bottom centre of the window holding v.
	 */
	private void showSelectedWindow(View v) {
		if (photoWindow==null) {
			photoWindow = new SelectPhotoPopupWindow(R.layout.select_photo_dialog, getActivity(),itemsOnClick);
		}
		photoWindow.showAtLocation(v, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	
	//为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancel:
				photoWindow.dismiss();
				break;
			case R.id.btn_take_photo:
				photoWindow.dismiss();
				takePhoto();
				break;
			case R.id.btn_pick_photo:
				photoWindow.dismiss();
				pickPhoto();
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Nothing happens when external storage is not mounted. The file name is the current epoch
	 * milliseconds plus .png, kept in the static MainActivity.localTempImageFileName so the
	 * activity can find the photo once the camera returns.
	 */
	private void takePhoto() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
	    {
            try
            {
            	MainActivity.localTempImageFileName = "" + (new Date().getTime())+ ".png";
                File filePath = MainActivity.FILE_PIC_SCREENSHOT;
                // The directory is created when absent so the camera app has somewhere to write
                // the EXTRA_OUTPUT file.
                if (!filePath.exists()) {  
                	filePath.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(filePath, MainActivity.localTempImageFileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                // The intent is started from the activity, so the result reaches MainActivity's
                // onActivityResult with request code FLAG_CHOOSE_PHONE, not this fragment's; the
                // activity must handle that code.
                getActivity().startActivityForResult(intent, MainActivity.FLAG_CHOOSE_PHONE);
            }
            catch (ActivityNotFoundException e)
            {
            	// Thrown by startActivityForResult when no app handles ACTION_IMAGE_CAPTURE; the
            	// user sees a toast instead of a crash.
            	Util.toastMessage(getActivity(), "未找到相机应用");
            }
        }
	}
	
	
	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    intent.setType("image/*");
	    // Started from the activity, so the picked image is delivered to MainActivity under
	    // request code FLAG_CHOOSE_IMG.
	    getActivity().startActivityForResult(intent, MainActivity.FLAG_CHOOSE_IMG);
	}
	
	/**
	 * currentTab picks the opening tab in MyTradings: 0 is trading management and 1 to 4 are
	 * pending payment, pending shipment, pending handling and completed, as set in onClick.
	 */
	private void toMyTradings(int currentTab) {
		Intent intent = new Intent();
		intent.putExtra("currentTab", currentTab);
		intent.setClass((MainActivity)getActivity(), MyTradings.class);
		startActivity(intent);
	}
	private void toMyCustomerServiceShop(){
		Intent intent = new Intent();
		intent.setClass((MainActivity)getActivity(), MyCustomerServiceShop.class);
		startActivity(intent);
	}
	private void toEvaluationShop(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), MyEvaluationShop.class);
		startActivity(intent);
	}
	
	private void toSelling() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), MySelling.class);
		startActivity(intent);
	}
	private void toWarehouse() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), MyWarehouse2.class);
		startActivity(intent);
	}
}
