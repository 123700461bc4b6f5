/*
 * Edits a shop's name, region, street address, coordinates and landline, then uploads them.
 * Starting values arrive as Intent extras, and initData puts them into the form only when a shop
 * name is present. The region field opens a wheel popup built from ProvinceActivity's province,
 * city and district tables; its save button copies both names and codes into fields. The location
 * icon asks for confirmation, then fills the coordinates and address from QTTLocationManager.
 * saveTheBusiness checks the input and sends it through HttpInterfaceImpl; on the accepted result
 * code it sets isEdit, so toBack returns every value to the caller with RESULT_OK.
 */
package com.belvaro.utopsp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.province.ProvinceActivity;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTLocationManager;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.TextViewUtil;
import com.belvaro.utopsp.util.Util;
import com.belvaro.utopsp.view.SelectSSQPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessInfoShop extends ProvinceActivity implements android.view.View.OnClickListener{

	private TextView txt_title;
	private EditText edit_name,edit_xxdz_ssq,edit_xxdz;
	private TextView txt_lat,txt_lon;
	private EditText edit_landline_qh,edit_landline;
	/**
	 * Becomes true only after the server accepts an upload. toBack reads it to decide whether to
	 * hand any result back to the caller.
	 */
	private boolean isEdit=false;
	/**
	 * Set to this activity in onCreate, before any dialog or request uses it.
	 */
	private Context context;
	/**
	 * Filled first from the Intent, then overwritten from the form by saveTheBusiness; toBack
	 * returns these values.
	 */
	private String shopName,shopAddress,shopLongitude,shopLatitude,landline_qh,landline;

	/**
	 * The codes are what the upload sends; the names only build the text in the region field. Both
	 * start from the extras and are replaced when the popup is saved.
	 */
	private String provinceCode, cityCode, areaCode;
	private String provinceName, cityName, areaName;

	/**
	 * Created on the first tap of the region field and reused after that, so the wheel keeps its
	 * last choice.
	 */
	SelectSSQPopupWindow selectSSQPopupWindow;// 选择省市区弹出框
	/**
	 * Location lookup starts only from this confirmation callback. The strings passed to it are
	 * ignored.
	 */
	private BELVARODialog.OnClickListener getMyAddress=new BELVARODialog.OnClickListener() {
		
		@Override
		public void execute(String... strText) {
			InitLocation();//获取定位数据
		}
		
	};
	
	private View.OnClickListener itemsOnClick_ssq = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId())
			{
			// Only the save button copies the wheel selection. Any other button in the popup just
			// dismisses it and keeps the previous region.
			case R.id.btn_save://省市区选择
				provinceName = selectSSQPopupWindow.mCurrentProviceName;
				cityName = selectSSQPopupWindow.mCurrentCityName;
				areaName = selectSSQPopupWindow.mCurrentDistrictName;

				provinceCode = selectSSQPopupWindow.mCurrentProviceCode;
				cityCode = selectSSQPopupWindow.mCurrentCityCode;
				areaCode = selectSSQPopupWindow.mCurrentDistrictCode;

				// The three names are joined with no separator; for example "A", "B" and "C" give
				// "ABC".
				edit_xxdz_ssq.setText(provinceName + cityName + areaName);
				break;
			default:
				break;
			}

			if (selectSSQPopupWindow != null) {
				selectSSQPopupWindow.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.layout_fragment_businessinfo_shop);
		
		// 添加操作日志
		UILApplication.logOperator.add(new TLog(
				getStringsValue(R.string.logs_update_business_shop_info),
				"102", DoDate.getLocalTime()));
		// 获取页面原有参数
		shopName = getIntent().getStringExtra("shopName");
		shopAddress = getIntent().getStringExtra("shopAddress");
		shopLongitude = getIntent().getStringExtra("shopLongitude");
		shopLatitude = getIntent().getStringExtra("shopLatitude");
		landline_qh = getIntent().getStringExtra("landline_qh");
		landline = getIntent().getStringExtra("landline");
		provinceCode = getIntent().getStringExtra("provinceCode");
		cityCode = getIntent().getStringExtra("cityCode");
		areaCode = getIntent().getStringExtra("areaCode");
		provinceName = getIntent().getStringExtra("provinceName");
		cityName = getIntent().getStringExtra("cityName");
		areaName = getIntent().getStringExtra("areaName");

		initView();
		
		// initView must run first because initData writes into the views it finds. With no shop
		// name the form stays blank.
		if(!TextUtils.isEmpty(shopName))
		{
			initData();
		}
		UILApplication.getInstance().addActivity(this);
	}
		
	public void initView()
	{
		findViewById(R.id.imageView_back).setOnClickListener(this);
		
		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText(getStringsValue(R.string.title_shop_info));
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.txt_save).setOnClickListener(this);
		findViewById(R.id.imageView_address).setOnClickListener(this);
		
		edit_name = (EditText)findViewById(R.id.edit_name);
		edit_xxdz_ssq = (EditText)findViewById(R.id.edit_xxdz_ssq);
		edit_xxdz_ssq.setOnClickListener(this);
		edit_xxdz = (EditText)findViewById(R.id.edit_xxdz);
		
		txt_lat = (TextView)findViewById(R.id.txt_lat);
		txt_lon = (TextView)findViewById(R.id.txt_lon);
		edit_landline_qh = (EditText)findViewById(R.id.edit_landline_qh);
		edit_landline = (EditText)findViewById(R.id.edit_landline);
		// Loads the inherited region tables that showSelectedWindow_ssq passes to the popup, so it
		// must run before the region field can be tapped.
		initProvinceDatas();
	}
	
	private void initData()
	{
		if(!TextUtils.isEmpty(shopName))
		{
			edit_name.setText(shopName);
			TextViewUtil.setSelection(edit_name);
		}
		
		edit_xxdz_ssq.setText(provinceName + cityName + areaName);
		edit_xxdz.setText(shopAddress);
		
		txt_lon.setText(shopLongitude);
		txt_lat.setText(shopLatitude);

		edit_landline_qh.setText(landline_qh);
		edit_landline.setText(landline);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:// 返回
			toBack();
			break;
		case R.id.txt_save:// 保存
			saveTheBusiness();
			break;
		case R.id.edit_xxdz_ssq:// 选择省市区
			hideInputWindow();//隐藏软键盘
			showSelectedWindow_ssq(v);
			break;
		case R.id.imageView_address:// 获取位置信息
			// The location lookup runs only if the user confirms this dialog, through
			// getMyAddress.
			BELVARODialog advertDialog = new BELVARODialog(this);
			advertDialog.ShowDialog(R.layout.layout_dialog1, "", getStringsValue(R.string.tips_shop_location),getMyAddress);
			break;
		}
	}
	
	// 定位
	private void InitLocation() {
		// A return value of -1 means the lookup could not start, and a toast follows. Otherwise
		// results arrive later through this listener.
		int locationResult=QTTLocationManager.getInstance().startLocation(new QTTLocationManager.BDLocationListener(){
			@Override
			public void onReceiveLocation(BDLocation location) {
				super.onReceiveLocation(location);
				
				try {
					// A fix overwrites the latitude, longitude and street address but not the
					// region. A null location only shows a toast.
					if(location!=null)
					{
						txt_lat.setText(String.valueOf(location.getLatitude()));
						txt_lon.setText(String.valueOf(location.getLongitude()));
						edit_xxdz.setText(location.getAddrStr());
					}
					else
					{
						Toast.makeText(getBaseContext(), getStringsValue(R.string.tips_getLocatoin_error_failed), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
				finally
				{
					// Stopping in finally means each confirmation yields at most one callback,
					// even if the view updates throw.
					QTTLocationManager.getInstance().stopLocation();
				}
				
			}
			});
		
		if(locationResult==-1)
		{
			Toast.makeText(getBaseContext(), getStringsValue(R.string.tips_getLocatoin_error_failed2), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	//选择省市区
	private void showSelectedWindow_ssq(View view) {
		// Built once from the tables that initProvinceDatas loaded; later taps reuse this
		// instance.
		if (selectSSQPopupWindow == null) {
			selectSSQPopupWindow = new SelectSSQPopupWindow(R.layout.wheel_ssq, this,mProvinceDatas, mCitisDatasMap, mDistrictDatasMap,
					mProvinceCodeDatasMap, mCitisCodeDatasMap,mDistrictCodeDatasMap,itemsOnClick_ssq);
		}
		
		selectSSQPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private void saveTheBusiness()
	{
		shopName = edit_name.getText().toString().trim();//商家名字
		String edit_userAddress_ssq = edit_xxdz_ssq.getText().toString().trim();// 省市区
		shopAddress = edit_xxdz.getText().toString().trim();// 商家地址
		
		landline_qh = edit_landline_qh.getText().toString().trim();// 座机区号
		landline = edit_landline.getText().toString().trim();// 座机
		
		// Checks run in order: name, region, address, landline, area code; the first failure shows
		// a toast and stops. The trimmed name must be 2 to 10 characters, so "AB" passes, while
		// "A" or an 11-character name fails.
		if (!TextUtils.isEmpty(shopName) && shopName.length()<=10 && shopName.length()>=2)// 商家名字的校验
		{
			if (TextUtils.isEmpty(edit_userAddress_ssq)) {
				Util.toastMessage(this, getStringsValue(R.string.tips_error_ssq));
			} else if (TextUtils.isEmpty(shopAddress)) {
				Util.toastMessage(this, getStringsValue(R.string.tips_error_address2));
			} else if (!TextUtils.isEmpty(landline) && (landline.length() > 8 || landline.length() < 7)) {
				Util.toastMessage(this, getStringsValue(R.string.tips_error_zj));
			} else if (!TextUtils.isEmpty(landline_qh) && (landline_qh.length() > 4 || landline_qh.length() < 3)) {
				Util.toastMessage(this, getStringsValue(R.string.tips_error_zjqh));
			} else {
				//保存商家基本信息
				Util.showProgressDialog(context,getStringsValue(R.string.tips_title),getStringsValue(R.string.tips_request_upload));
				// Coordinates are read from the text views at send time, so they are either the
				// starting extras or the last location fix.
				HttpInterfaceImpl.getInstance().reqBusinessInfoSP_Shop(context,shopName, shopAddress,
						txt_lon.getText().toString().trim(),txt_lat.getText().toString().trim(), 
						landline_qh,landline, provinceCode,cityCode, areaCode,new QTTRequestCallBack(context){
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								super.onSuccess(responseInfo);
								try {
									JSONObject jSONObject=new JSONObject(responseInfo.result);
									// Only resCode 102271 counts as success; any other code shows
									// the failure toast. A missing key throws JSONException, which
									// is caught, and the dialog is still dismissed.
									if(jSONObject.getInt("resCode")==102271)
									{
										isEdit=true;
										// Passes the new shop name and the stored location city
										// code, with empty strings in the other slots.
										SharedPreferencesConfig.saveLoginInfo(BusinessInfoShop.this,"","","","","","",shopName,"",SharedPreferencesConfig
												.getLocationCityCode(BusinessInfoShop.this));
										Util.toastMessage(BusinessInfoShop.this, getStringsValue(R.string.update_success));
										// isEdit is set before this call, so toBack returns the
										// new values.
										toBack();
									}
									else
									{
										Util.toastMessage(BusinessInfoShop.this, getStringsValue(R.string.request_error_failed));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								finally{
									Util.dismissDialog();
								}
								
							}
							@Override
							public void onFailure(HttpException hte, String strMsg) {
								Util.dismissDialog();
								Util.toastMessage(BusinessInfoShop.this, getStringsValue(R.string.request_error_failed));
							}
				});
			}
		}
		else
		{
			Util.toastMessage(this, getStringsValue(R.string.tips_error_shopName));
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware Back goes through toBack, so it returns a result just as the back icon does.
		// Home and Search are consumed with no action.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			toBack();
			return true;
		case KeyEvent.KEYCODE_HOME:
			
			return true;
		case KeyEvent.KEYCODE_SEARCH:
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	private void toBack()
	{
		// Without a saved edit, setResult is never called, so the caller gets the activity's
		// default canceled result.
		if(isEdit)//有修改的内容-返回修改后的内容
		{
			Intent intent=new Intent();
			intent.putExtra("shopName", shopName);
			intent.putExtra("shopAddress", shopAddress);
			intent.putExtra("shopLongitude", txt_lon.getText().toString().trim());
			intent.putExtra("shopLatitude", txt_lat.getText().toString().trim());
			intent.putExtra("landline_qh", landline_qh);
			intent.putExtra("landline", landline);
			intent.putExtra("provinceCode", provinceCode);
			intent.putExtra("cityCode", cityCode);
			intent.putExtra("areaCode", areaCode);
			intent.putExtra("provinceName", provinceName);
			intent.putExtra("cityName", cityName);
			intent.putExtra("areaName", areaName);
			setResult(RESULT_OK,intent);
		}

		finish();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
