/*
 * Lets a user enter or edit a construction site's details and upload them together with a site
 * picture. When started with a "foremanSitesId" extra, initData fetches that site and initValues
 * fills the form; without it the form starts blank. The picture and coordinates come back from
 * SiteLocation through onActivityResult. For an existing site they come instead from downloading
 * its picture and saving it to a local file, so sitesPic normally holds a local path at upload
 * time. Two wheel popups write the layout and style indices into fields that saveSiteInfo later
 * turns into request values, and a successful save opens SiteInfo and closes this screen.
 */
package com.belvaro.utopsp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belvaro.utopsp.model.RespSiteInfo;
import com.belvaro.utopsp.model.UTopSPSiteInfo;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.ImageLoaderHelper;
import com.belvaro.utopsp.util.ImageUtils;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.TextFilter;
import com.belvaro.utopsp.util.TextViewUtil;
import com.belvaro.utopsp.util.Util;
import com.belvaro.utopsp.view.SelectHuXingPopupWindow;
import com.belvaro.utopsp.view.SelectValuePopupWindow1;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加工地
 */
public class SiteManageAdd extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Request code passed to startActivityForResult in toSiteLocation and checked in
	 * onActivityResult, so only results from the location screen update the picture and
	 * coordinates.
	 */
	public static final int SITE_ADD_REQUESTCODE = 1;

	private Context context;

	private EditText edit_xqmc, edit_fh,edit_mj,edit_zj,edit_gq,edit_hx,edit_fg;
	private ImageView image_sitePic;
	private TextView txt_title;

	String fname;
	private SelectValuePopupWindow1 menuWindow_zxfg; // 装修风格
	private SelectHuXingPopupWindow menuWindow_huxing;
	private int currentItem = 0;
	private String[] huxing_shi,huxing_ting,huxing_wei,huxing_yang;
	/**
	 * Wheel indices for the four layout parts; the bedroom index is one less than the stored
	 * bedroom count, while the other three equal their stored counts.
	 */
	private int currentItemShi = 0,currentItemTing=0,currentItemWei=0,currentItemYang=0;
	/**
	 * Kept as strings because they are copied into intent extras and request values; sitesPic must
	 * name a local file by the time saveSiteInfo builds the upload.
	 */
	private String longitude,latitude,sitesPic;
	/**
	 * Empty or null means a new site; a non-empty id makes initData load the existing site, and
	 * after a save it is replaced with the id the server returns.
	 */
	private String foremanSitesId="";
	UTopSPSiteInfo uTopSPSiteInfo;
	RespSiteInfo respSiteInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.layout_add_site);
		
		foremanSitesId = getIntent().getStringExtra("foremanSitesId");
		
		initView();
		
		initData();
		
		UILApplication.getInstance().addActivity(this);
	}

	public void initView() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(getStringsValue(R.string.title_siteInfo));
		
		TextView textView= (TextView)findViewById(R.id.textView1);
		// Renders "m" followed by a small superscript "2" as the area unit label.
		textView.setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		findViewById(R.id.imageView_back).setOnClickListener(this);
		
		edit_xqmc = (EditText) findViewById(R.id.edit_xqmc);
		edit_fh = (EditText) findViewById(R.id.edit_fh);
		
		image_sitePic = (ImageView) findViewById(R.id.image_sitePic);
		image_sitePic.setOnClickListener(this);
		
		edit_mj = (EditText) findViewById(R.id.edit_gdmj);
		edit_mj.addTextChangedListener(new TextFilter(edit_mj));
		edit_zj = (EditText) findViewById(R.id.edit_gdzj);
		edit_zj.addTextChangedListener(new TextFilter(edit_zj));
		edit_gq = (EditText) findViewById(R.id.edit_sggq);

		edit_hx = (EditText) findViewById(R.id.edit_hx);
		// The layout and style fields are filled from popups; onClick hides the keyboard before
		// opening them.
		edit_hx.setOnClickListener(this);
		edit_fg = (EditText) findViewById(R.id.edit_zxfg);
		edit_fg.setOnClickListener(this);

		findViewById(R.id.btn_next).setOnClickListener(this);

	}

	private void initData() {
		str_zxfg = this.getResources().getStringArray(R.array.house_zxfg);
		
		huxing_shi = this.getResources().getStringArray(R.array.house_huxing_shi);
		huxing_ting = this.getResources().getStringArray(R.array.house_huxing_ting);
		huxing_wei = this.getResources().getStringArray(R.array.house_huxing_wei);
		huxing_yang = this.getResources().getStringArray(R.array.house_huxing_yang);
		// Only an existing site is fetched; the progress dialog shown here is dismissed in both
		// callbacks, on success inside finally so a parse error still closes it.
		if (!TextUtils.isEmpty(foremanSitesId)) {
			Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
					getStringsValue(R.string.tips_request_request));
			HttpInterfaceImpl.getInstance().getForemanSitesSP(context, foremanSitesId,
					new QTTRequestCallBack(context) {
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							try {
								respSiteInfo = new Gson().fromJson(responseInfo.result, RespSiteInfo.class);
								if(respSiteInfo!=null){
									uTopSPSiteInfo = respSiteInfo.getForemanSites();
									if(uTopSPSiteInfo!=null)
									initValues();
								}
							} catch (Exception e) {
								// Any parse or fill error, including an array index thrown from
								// initValues, is only logged, leaving the form partly filled.
								Log.i("----tag----", e.toString());
							}finally{
								Util.dismissDialog();	
							}
							
						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							Util.dismissDialog();
							Util.toastMessage(SiteManageAdd.this,getStringsValue(R.string.request_error_failed));
						}

						

					});
		}
	}
	
	/**
	 * Indices are derived from stored values: a bedRoom of 2 gives currentItemShi 1, so
	 * huxing_shi[1] is shown, and a frameId of 3 gives current_zxfg 2, showing str_zxfg[2];
	 * saveSiteInfo adds the same 1 back. A stored 0 for either yields index -1, which throws and
	 * lands in initData's catch.
	 */
	private void initValues(){
		longitude = String.valueOf(uTopSPSiteInfo.getLongitude());
		latitude = String.valueOf(uTopSPSiteInfo.getLatitude());
		sitesPic = uTopSPSiteInfo.getSitesPic();
		if(!TextUtils.isEmpty(sitesPic)){
			// MyImageLoading saves the downloaded picture to a local file and replaces the remote
			// address in sitesPic with that file's path, so an unchanged picture can be uploaded
			// again.
			ImageLoaderHelper.getInstance().loadImage(sitesPic, options, new MyImageLoading(image_sitePic));
		}
		edit_xqmc.setText(uTopSPSiteInfo.getVillageName());
		TextViewUtil.setSelection(edit_xqmc);
		edit_fh.setText(uTopSPSiteInfo.getRoomNumber());
		edit_mj.setText(String.valueOf(uTopSPSiteInfo.getAcreage()));
		edit_zj.setText(String.valueOf(uTopSPSiteInfo.getBuildingCost()));
		edit_gq.setText(String.valueOf(uTopSPSiteInfo.getProjectLimit()));
		currentItemShi = uTopSPSiteInfo.getBedRoom()-1;
		currentItemTing = uTopSPSiteInfo.getLivingRoom();
		currentItemWei = uTopSPSiteInfo.getBathroom();
		currentItemYang = uTopSPSiteInfo.getVeranda();
		current_zxfg =  uTopSPSiteInfo.getFrameId()-1;
		edit_hx.setText(huxing_shi[currentItemShi] + huxing_ting[currentItemTing]
				+ huxing_wei[currentItemWei] + huxing_yang[currentItemYang]);
		edit_fg.setText(str_zxfg[current_zxfg]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.image_sitePic:
			toSiteLocation();
			break;
		case R.id.edit_hx:
			hideInputWindow();
			showSelectedWindow_huxing(v);
			break;
		case R.id.edit_zxfg:
			hideInputWindow();
			showSelectedWindow_zxfg(v);
			break;
		case R.id.btn_next:
			saveSiteInfo();
			break;
		default:
			break;
		}

	}

	/**
	 * 保存工地信息
	 */
	private void saveSiteInfo(){
		// Checks run in this order and stop at the first failure, showing one toast for that rule;
		// the request is sent only when all of them pass.
		String villageName = edit_xqmc.getText().toString().trim();
		String roomNumber = edit_fh.getText().toString().trim();
		String acreage = edit_mj.getText().toString().trim();
		String buildingCost = edit_zj.getText().toString().trim();
		String projectLimit = edit_gq.getText().toString().trim();
		String hx = edit_hx.getText().toString();
		String fg = edit_fg.getText().toString();
		
		// The village name must be 2 to 30 characters after trimming.
		if (TextUtils.isEmpty(villageName) || villageName.length()>30 || villageName.length()<2) {
			Util.toastMessage(this, getStringsValue(R.string.tips_site_villageName));
		}else if (TextUtils.isEmpty(roomNumber) || roomNumber.length()>30 || roomNumber.length()<1) {
			Util.toastMessage(this, getStringsValue(R.string.tips_site_roomNumber));
		} else if (TextUtils.isEmpty(sitesPic)) {
			Util.toastMessage(this, getStringsValue(R.string.tips_site_map_location));
		} else if (TextUtils.isEmpty(acreage) || ".".equals(acreage) || Float.parseFloat(acreage)>10000 || Float.parseFloat(acreage)< 0) {
			Util.toastMessage(this, getStringsValue(R.string.tips_site_acreage));
		} else if (TextUtils.isEmpty(buildingCost) || ".".equals(buildingCost) || Float.parseFloat(buildingCost)>10000 || Float.parseFloat(buildingCost)< 0) {
			Util.toastMessage(this, getStringsValue(R.string.tips_site_buildingCost));
		} else if (TextUtils.isEmpty(projectLimit) || Integer.parseInt(projectLimit)>365 || Integer.parseInt(projectLimit)<1) {
			Util.toastMessage(this, getStringsValue(R.string.tips_site_projectLimit));
		} else if (TextUtils.isEmpty(hx)) {
			Util.toastMessage(this, getStringsValue(R.string.tips_site_hx));
		} else if (TextUtils.isEmpty(fg)) {
			Util.toastMessage(this,
					getStringsValue(R.string.tips_site_fg));
		} else {
			RequestParams requestParams = new RequestParams();
			// The picture file at sitesPic is attached as "filedata"; all other values travel as
			// one JSON string in the "body" parameter.
			requestParams.addListCB("filedata", new File(sitesPic));
			Map<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("foremanSitesId", foremanSitesId);
			bodyMap.put("villageName", villageName);
			bodyMap.put("longitude", String.valueOf(longitude));
			bodyMap.put("latitude", String.valueOf(latitude));
			bodyMap.put("roomNumber", roomNumber);
			bodyMap.put("acreage", acreage);
			// Indices are turned back into stored values: bedroom and style add 1, so a bedroom
			// wheel at index 1 sends "2", while living room, bathroom and balcony send their index
			// as is.
			bodyMap.put("bedRoom", String.valueOf(currentItemShi+1));
			bodyMap.put("livingRoom", String.valueOf(currentItemTing));
			bodyMap.put("bathroom", String.valueOf(currentItemWei));
			bodyMap.put("veranda", String.valueOf(currentItemYang));
			bodyMap.put("frameId", String.valueOf(current_zxfg+1));
			bodyMap.put("buildingCost", buildingCost);
			bodyMap.put("projectLimit", projectLimit);
			requestParams.addBodyParameter("body", new Gson().toJson(bodyMap));
			Util.showProgressDialog(context, getStringsValue(R.string.tips_title),
					getStringsValue(R.string.tips_request_upload));
			HttpInterfaceImpl.getInstance().editorForemanSites(context, requestParams,
					new QTTRequestCallBack(context) {
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							try {
								// Only resCode 102551 leads on: it clears the screenshot
								// directory, keeps the returned id and moves to SiteInfo. 102553
								// and any other code show different failure toasts. A
								// JSONException is printed, and the dialog still closes in
								// finally.
								JSONObject jObject = new JSONObject(responseInfo.result);
							int resCode = jObject.getInt("resCode");
							if (resCode == 102551) {
								Util.toastMessage(SiteManageAdd.this,getStringsValue(R.string.save_success));
								DoFile.deleteFileByDirectory(MainActivity.FILE_PIC_SCREENSHOT.getAbsolutePath());
								foremanSitesId = jObject.getString("foremanSitesId");
								int isFirst = jObject.getInt("isFirst");
								toNext(isFirst);
							} else if (resCode == 102553){
								Util.toastMessage(SiteManageAdd.this,getStringsValue(R.string.tips_site_only_error));
							}else{
								Util.toastMessage(SiteManageAdd.this,getStringsValue(R.string.save_failed));
							}
							} catch (JSONException e) {
								e.printStackTrace();
							} finally{
								Util.dismissDialog();
							}														

						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							Util.dismissDialog();
							Util.toastMessage(SiteManageAdd.this,getStringsValue(R.string.request_error_failed));
							
						}

					});

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled location screen or missing data leaves the previous picture and coordinates
		// untouched.
		if (requestCode == SITE_ADD_REQUESTCODE && resultCode == RESULT_OK && data!=null) {
			longitude = data.getStringExtra("myLongitude");
			latitude = data.getStringExtra("myLatitude");
			sitesPic = data.getStringExtra("sitesPic");
			// The returned path is decoded into a bitmap only for preview; the path itself is what
			// saveSiteInfo uploads.
			Bitmap bitmap = ImageUtils.getBitmap(sitesPic);
			image_sitePic.setImageBitmap(bitmap);
		}
	}

	@Override
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		boolean flag = true;
		switch (kCode) {
		// Back finishes the activity directly; search and home report the key as handled, and
		// other keys go to the default handling.
		case KeyEvent.KEYCODE_BACK:// 监听"返回"按钮
			finish();
			break;
		case KeyEvent.KEYCODE_SEARCH:// 监听"搜索"键
		case KeyEvent.KEYCODE_HOME:// 监听"HOME"键
			flag = true;
			break;
		default:
			flag = super.onKeyDown(kCode, kEvent);
			break;
		}
		return flag;
	}
	
	private int current_zxfg = 0;
	private String[] str_zxfg;
	/**
	 * Applies the style wheel only when the save button is pressed; every click, save or not,
	 * dismisses the popup.
	 */
	private View.OnClickListener itemsOnClick_zxfg = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				current_zxfg = menuWindow_zxfg._wheelView.getCurrentItem();
				edit_fg.setText(str_zxfg[current_zxfg]);
				break;
			default:
				break;
			}
			if (menuWindow_zxfg != null) {
				menuWindow_zxfg.dismiss();
			}
		}
	};

	// 显示弹窗
	private void showSelectedWindow_zxfg(View v) {
		// The popup is built once, on first open, with the index current at that moment, and the
		// same instance is reused afterwards.
		if (menuWindow_zxfg == null) {
			menuWindow_zxfg = new SelectValuePopupWindow1(R.layout.wheel_zhonglei,
					this, str_zxfg, current_zxfg, itemsOnClick_zxfg);
		}
		menuWindow_zxfg.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * On save, all four wheel indices are read and the field text is rebuilt by joining the four
	 * labels in bedroom, living room, bathroom, balcony order; every click dismisses the popup.
	 */
	private View.OnClickListener itemsOnClick_huxing = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				currentItemShi = menuWindow_huxing._wheelView_shi.getCurrentItem();
				currentItemTing = menuWindow_huxing._wheelView_ting.getCurrentItem();
				currentItemWei = menuWindow_huxing._wheelView_wei.getCurrentItem();
				currentItemYang = menuWindow_huxing._wheelView_yang.getCurrentItem();
				edit_hx.setText(huxing_shi[currentItemShi] + huxing_ting[currentItemTing]
						+ huxing_wei[currentItemWei] + huxing_yang[currentItemYang]);
				break;
			default:
				break;
			}
			if (menuWindow_huxing != null) {
				menuWindow_huxing.dismiss();
			}
		}
	};

	// 显示弹窗
	private void showSelectedWindow_huxing(View v) {
		// Built once with the four indices current at first open, then reused.
		if (menuWindow_huxing == null) {
			menuWindow_huxing = new SelectHuXingPopupWindow(R.layout.wheel_huxing,
					this, huxing_shi, huxing_ting, huxing_wei, huxing_yang,
					currentItemShi, currentItemTing, currentItemWei, currentItemYang,
					itemsOnClick_huxing);
		}
		menuWindow_huxing.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * 方法描述:跳转至下一个Activity
	 * @param isFirst
	 */
	private void toNext(int isFirst) {
		// Passes the id from the save response and the server's isFirst flag to SiteInfo, then
		// finishes so that back does not return to this form.
		Intent intent = new Intent();
		intent.putExtra("foremanSitesId", foremanSitesId);
		intent.putExtra("isFirst", isFirst);
		intent.setClass(this, SiteInfo.class);
		startActivity(intent);
		finish();
	}
	
	/**定位工地位置
	 */
	private void toSiteLocation(){
		// Sends the current coordinates so the location screen can start there; for a new site
		// they are still null until a result arrives.
		Intent intent = new Intent();
		intent.setClass(this, SiteLocation.class);
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		startActivityForResult(intent, SITE_ADD_REQUESTCODE);
	}

	/**
	 * 方法描述: 保存图片到本地
	 * @param imageView
	 */
	private void savePicToLocal(ImageView imageView,Bitmap bm) {
		// Shows the bitmap, writes it as a PNG named by the current time into the screenshot
		// directory and points sitesPic at the result; on an IOException sitesPic keeps its
		// previous value.
		if (bm != null) {
			imageView.setImageBitmap(bm);
			String fname = System.currentTimeMillis() + ".png";
			try {
				DoFile.saveFileWithPath(bm, fname,MainActivity.FILE_PIC_SCREENSHOT.getAbsolutePath());
				sitesPic = MainActivity.FILE_PIC_SCREENSHOT.getAbsolutePath()+fname;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 隐藏软键盘
	 */
	public void hideInputWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the village name field's window token, which belongs to the same window as the
		// other fields.
		imm.hideSoftInputFromWindow(edit_xqmc.getWindowToken(), 0);
	}
	
	/**
	 * 显示软键盘
	 */
	public void showInputWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(edit_xqmc, InputMethodManager.SHOW_FORCED);
	}

	/******************************** 图片网络加载回调 ****************************************************/
	class MyImageLoading implements ImageLoadingListener {
		ImageView imageView;

		public MyImageLoading(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				savePicToLocal(imageView, loadedImage);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

	}
	

}
