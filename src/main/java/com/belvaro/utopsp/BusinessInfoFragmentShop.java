/*
 * Shows a shop's name, address and landline fetched from the server, and sends taps on three rows
 * to other screens. onCreateView inflates the layout and findView wires the views.
 * onActivityCreated then calls initData, which pull-to-refresh also reruns. Its success callback
 * copies the shop fields into public strings and calls initViewData to display them.
 * toBusinessList later forwards those same strings as intent extras. Success and failure alike
 * stop the refresh spinner and dismiss the shared dialog.
 */
package com.belvaro.utopsp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopsp.model.RespSellingInfo;
import com.belvaro.utopsp.model.UtopSellingInfo;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessInfoFragmentShop extends Fragment implements View.OnClickListener{
	private Context mContext;
	private View mBaseView;
	
	private TextView txt_name, txt_address, txt_landline;
	/*业务信息fragment*/
	public String shopName, shopAddress, shopLongitude, shopLatitude, areaCode;
	public String landline_qh;
	public String landline, provinceCode, cityCode, provinceName, cityName, areaName;
	SwipeRefreshLayout swipeRefreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// Inflated without a parent, so the view is not attached here; the fragment attaches the
		// returned view itself.
		mBaseView = inflater.inflate(R.layout.layout_fragment_business_shop, null);	
		findView();
		return mBaseView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// Loading starts only after findView has set the text views and refresh layout that the
		// callback writes to.
		initData();
	}
	private void findView()
	{		
		((TextView) mBaseView.findViewById(R.id.txt_title)).setText(mContext.getResources().getString(R.string.title_business_info_shop));
		
		mBaseView.findViewById(R.id.relativeLayoutDPXX).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayoutYHK).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayoutRZGL).setOnClickListener(this);
		
		swipeRefreshLayout = (SwipeRefreshLayout) mBaseView.findViewById(R.id.swipe_container);
		// The four colours alternate green and transparent in the refresh indicator.
		swipeRefreshLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.transparent, 
				android.R.color.transparent,
				android.R.color.holo_green_light);

		// A pull reruns the same query; the spinner is cleared in whichever callback ends it.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initData();
			}
		});
		
		txt_name = (TextView) mBaseView.findViewById(R.id.txt_name);
		txt_address = (TextView) mBaseView.findViewById(R.id.txt_address);
		txt_landline = (TextView) mBaseView.findViewById(R.id.txt_landline);
	}
	
	private void initData()
	{
		HttpInterfaceImpl.getInstance().queryBusinessInfoSP_Shop(getActivity(), new QTTRequestCallBack(mContext)
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) 
			{
				super.onSuccess(responseInfo);
				
				try 
				{
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// Only resCode 102261 updates the screen; any other code leaves the fields and
					// views as they were, while the finally block still clears the spinner and
					// dialog.
					int rltCode = jsonObject.getInt("resCode");// 返回code
					
					if(rltCode == 102261)
					{
						//查询成功		
						RespSellingInfo respSellingInfo = new Gson().fromJson(responseInfo.result, RespSellingInfo.class);
						
						if( respSellingInfo != null && respSellingInfo.getShopInfo() != null )
						{
							UtopSellingInfo utopSellingInfo = respSellingInfo.getShopInfo();
							shopName = utopSellingInfo.getShopName();
							shopAddress = utopSellingInfo.getShopAddress();
							shopLongitude = utopSellingInfo.getShopLongitude();
							shopLatitude = utopSellingInfo.getShopLatitude();
							landline_qh = utopSellingInfo.getPhoneAreaCode();
							landline = utopSellingInfo.getShopPhone();
							provinceCode = utopSellingInfo.getProvinceCode();
							cityCode = utopSellingInfo.getCityCode();
							areaCode = utopSellingInfo.getAreaCode();
							provinceName = utopSellingInfo.getProvinceName();
							cityName = utopSellingInfo.getCityName();
							areaName = utopSellingInfo.getAreaName();
							
							initViewData();
						}
					}
				} 
				catch (JSONException e) 
				{
					// A body that is not JSON or has no integer resCode lands here and is only
					// logged.
					e.printStackTrace();
				}
				finally
				{
					if(swipeRefreshLayout != null)
					{
						swipeRefreshLayout.setRefreshing(false);
					}
					Util.dismissDialog();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) 
			{					
				if(swipeRefreshLayout != null)
				{
					swipeRefreshLayout.setRefreshing(false);
				}
				Util.dismissDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// This intent is used only by the third row; the other two build their own.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.relativeLayoutDPXX:
			toBusinessList();
			break;
		case R.id.relativeLayoutYHK:
			toBankCards();
			break;
		case R.id.relativeLayoutRZGL:
			intent.setClass(mContext, BusinessInfoRZGLByShop.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 运营点管理
	 */
	private void toBusinessList() {
		Intent intent = new Intent();
		intent.putExtra("shopName", shopName);
		intent.putExtra("shopAddress", shopAddress);
		intent.putExtra("shopLongitude", shopLongitude);
		intent.putExtra("shopLatitude", shopLatitude);
		intent.putExtra("landline_qh", landline_qh);
		intent.putExtra("landline", landline);
		intent.putExtra("provinceCode", provinceCode);
		intent.putExtra("cityCode", cityCode);
		intent.putExtra("areaCode", areaCode);
		intent.putExtra("provinceName", provinceName);
		intent.putExtra("cityName", cityName);
		intent.putExtra("areaName", areaName);
		intent.setClass(getActivity(), BusinessInfoShop.class);
		// Started from the host activity, so the result with request code FLAG_SELLINGINFO goes to
		// the activity's onActivityResult, not to this fragment.
		getActivity().startActivityForResult(intent, MainActivity.FLAG_SELLINGINFO);
	}
	
	/**
	 * 银行账卡
	 */
	private void toBankCards() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), BankCards.class);
		startActivity(intent);
	}

	/**
	 * 更新界面显示
	 */
	public void initViewData()
	{
		// Each line shows the failure tip when its value is empty. The landline joins area code
		// and number with no separator, so "010" and "12345678" show as "01012345678".
		txt_name.setText(shopName.length() == 0 ? mContext.getResources().getString(R.string.tips_businessInfo_error_failed) : shopName);
		txt_address.setText(shopAddress.length() == 0 ? mContext.getResources().getString(R.string.tips_businessInfo_error_failed) : shopAddress);
		txt_landline.setText(landline.length() == 0 ? mContext.getResources().getString(R.string.tips_businessInfo_error_failed) : (landline_qh + landline));
	}
	
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same name, so each resume-to-pause span is
		// reported as one page view.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面，"MainScreen"为页面名称，可自定义
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
