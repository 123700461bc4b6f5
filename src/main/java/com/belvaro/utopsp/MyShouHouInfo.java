/*
 * Shows one after-sales record, passed as the serializable "uTopSPShouHou" extra, and fetches its
 * full details by id to fill the screen. Up to three proof images appear as thumbnails that open
 * in a popup when tapped. When the record's state equals TState.STATE_ID_23, a panel lets the user
 * send operation type 0 or 1 for it. On a successful reply, the new state is stored in the passed
 * record, isEdit is set, and toBack returns stateId and stateName to the caller with RESULT_OK.
 * Both the back key and the back image go through toBack, so the result is attached whenever one
 * exists.
 */
package com.belvaro.utopsp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.TState;
import com.belvaro.utopsp.model.AfterService;
import com.belvaro.utopsp.model.AfterServiceOrderInfo;
import com.belvaro.utopsp.model.OrderInfoUserInfo;
import com.belvaro.utopsp.model.ResAfterService;
import com.belvaro.utopsp.model.UTopSPShouHou;
import com.belvaro.utopsp.model.UserImage;
import com.belvaro.utopsp.util.DoFile;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.Util;
import com.belvaro.utopsp.view.PicShowSign;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 售后信息详情
 */

public class MyShouHouInfo extends BaseActivity implements View.OnClickListener{
	private TextView _txt_title;
	
	private ImageView ivPeople;
	private TextView txt_userName;
	private ImageView imageView_bt_call;

	private ImageView imageView1; // 客户图片1
	private ImageView imageView2; // 客户图片2
	private ImageView imageView3; // 客户图片3

	private TextView txt_villageName; // 客户小区
	
	private TextView txt_ddbh;
	private TextView txt_ddrq;
	private TextView txt_ddje;
	private TextView txt_sqsj; 
	private TextView txt_tknr; 
	private TextView txt_ddzt;
	
	private RelativeLayout relativeLayout_state1;
	private Button btn_tytk;
	private Button btn_jjtk;
	
	private String orderCode = "";
	private String afterServiceId = "";
	/**
	 * The record from the intent. It supplies the order code and id, the phone number used for
	 * dialing, and the state sent back to the caller.
	 */
	private UTopSPShouHou uTopSPShouHou;
	
	/**
	 * The order here matches the proof image order: entry i of the fetched list is shown in view
	 * i, and listPath index i holds its path.
	 */
	private List<ImageView> clientImgs = new ArrayList<ImageView>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tkss_ss_xx);
		// The extra must be present; the next line dereferences the record without a check.
		uTopSPShouHou = (UTopSPShouHou) getIntent().getSerializableExtra("uTopSPShouHou");
		orderCode = uTopSPShouHou.getOrderCode();
		afterServiceId = String.valueOf(uTopSPShouHou.getAfterServiceId());
		// initView must run first, because the response handler in initData writes into the views
		// it looks up.
		initView();
		initData();
		UILApplication.getInstance().addActivity(this);
	}

	public void initView() {
		_txt_title = (TextView) findViewById(R.id.txt_title);
		_txt_title.setText(getStringsValue(R.string.title_myShouhou));
		findViewById(R.id.imageView_back).setOnClickListener(this);
		ivPeople = (ImageView) findViewById(R.id.ivPeople);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(this);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView2.setOnClickListener(this);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView3.setOnClickListener(this);
		imageView_bt_call = (ImageView) findViewById(R.id.imageView_bt_call);
		imageView_bt_call.setOnClickListener(this);
		clientImgs.add(imageView1);
		clientImgs.add(imageView2);
		clientImgs.add(imageView3);
		txt_userName = (TextView) findViewById(R.id.txt_userName);
		txt_villageName = (TextView) findViewById(R.id.txt_villageName);
		txt_ddbh = (TextView) findViewById(R.id.txt_ddbh);
		txt_ddrq = (TextView) findViewById(R.id.txt_ddrq);
		txt_ddje = (TextView) findViewById(R.id.txt_ddje);
		txt_sqsj = (TextView) findViewById(R.id.txt_sqsj);
		txt_tknr = (TextView) findViewById(R.id.txt_tknr);
		txt_ddzt = (TextView) findViewById(R.id.txt_ddzt);
		findViewById(R.id.txt_ht).setOnClickListener(this);
		relativeLayout_state1 = (RelativeLayout) findViewById(R.id.relativeLayout_state1);
		btn_tytk = (Button) findViewById(R.id.btn_tytk);
		btn_tytk.setOnClickListener(this);
		btn_jjtk = (Button) findViewById(R.id.btn_jjtk);
		btn_jjtk.setOnClickListener(this);
	}
	
	private void initData(){
		// The detail request is sent only when the id text is non-empty; otherwise the screen
		// keeps its layout defaults.
		if(!TextUtils.isEmpty(afterServiceId)){
			Util.showProgressDialog(context, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_request));
			HttpInterfaceImpl.getInstance().queryCustomerServiceInfoSP(context, afterServiceId, new QTTRequestCallBack(context) {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
					try{
						ResAfterService resAfterService = new Gson().fromJson(responseInfo.result, ResAfterService.class);
						if(resAfterService != null){
							// Only a non-null response object is passed on; initValues also
							// ignores a null detail object.
							initValues(resAfterService.getAfterServiceInfoSp());
						}
					}catch(Exception e){
						Log.i("----tag----", e.toString());
					} finally {
						// Runs in finally, so the dialog closes even when Gson throws on a
						// malformed reply.
						Util.dismissDialog();
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					Util.dismissDialog();
					Util.toastMessage(MyShouHouInfo.this, getStringsValue(R.string.request_error_failed));
				}
			});
		}
	}
	
	/**
	 * Fills the views from the fetched detail. Each nested part is checked for null, and a missing
	 * user part hides the call button.
	 */
	private void initValues(AfterService afterService){
		if(afterService != null){
			AfterServiceOrderInfo afterServiceOrderInfo = afterService.getAfterServiceOrderInfo();
			OrderInfoUserInfo orderInfoUserInfo = afterService.getOrderInfoUserInfo();
			if(orderInfoUserInfo != null){
				String logoString = orderInfoUserInfo.getUserInfoLogo();
				if(!TextUtils.isEmpty(logoString)){
					try {
					    // The logo comes as base64 text. A decode failure is caught and ignored,
					    // leaving the image view as it was.
					    Bitmap bm = DoFile.base64ToBitmap(logoString);
						
						if(bm!=null){
							ivPeople.setImageBitmap(DoFile.toRoundBitmap(bm));
						}
					} catch (Exception e) {
					}
				}
				
				txt_userName.setText(orderInfoUserInfo.getUserInfoName());
				String userMobile = orderInfoUserInfo.getUserInfoMobile();
				// The call button is shown only when a mobile number exists. The dial action
				// itself reads the number from the intent record, not from this fetched detail.
				if(!TextUtils.isEmpty(userMobile)){
					imageView_bt_call.setVisibility(View.VISIBLE);
				} else {
					imageView_bt_call.setVisibility(View.GONE);
				}
			} else {
				imageView_bt_call.setVisibility(View.GONE);
			}
			
			if(afterServiceOrderInfo != null){
				txt_villageName.setText(afterServiceOrderInfo.getUserCommunityName());
				txt_ddbh.setText(afterServiceOrderInfo.getOrderCode());
				txt_ddrq.setText(afterServiceOrderInfo.getCreateTime());
				txt_ddje.setText(TState.getFee(afterServiceOrderInfo.getOrderTotalFee()));
			}
			
			txt_sqsj.setText(afterService.getAfterCreateTime());
			txt_tknr.setText(afterService.getAfterServiceReason());
			txt_ddzt.setText(afterService.getAfterServiceStateName());
			// The operation panel is visible only in state STATE_ID_23 and hidden for every other
			// state.
			if(afterService.getAfterServiceState() == TState.STATE_ID_23){
				relativeLayout_state1.setVisibility(View.VISIBLE);
			} else {
				relativeLayout_state1.setVisibility(View.GONE);
			}
			
			List<UserImage> list=afterService.getProofCharts();
			if(list!=null && list.size()>0){
				// Stops at whichever list is shorter. With five proof images only the first three
				// are shown; with two, views 1 and 2 are filled and listPath gets two paths.
				for(int i =0;i < list.size() && i < clientImgs.size();i++){
					listPath.add(list.get(i).getImgPath());
					imageLoader.displayImage(list.get(i).getImgPath(), clientImgs.get(i), options);
					clientImgs.get(i).setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		// Back goes through toBack so a changed state is returned. Search and home are consumed
		// with no action, and every other key goes to the superclass.
		boolean result = false;
		switch (kCode) {
		case KeyEvent.KEYCODE_BACK:
			toBack();
			result = true;
			break;
		case KeyEvent.KEYCODE_SEARCH:
		case KeyEvent.KEYCODE_HOME:
			result = true;
			break;
		default:
			result = super.onKeyDown(kCode, kEvent);
			break;
		}
		return result;
	}
	
	/** 判断是否需要返回结果*/
	private boolean isEdit = false;
	/**
	 * setResult must come before finish to reach the caller. If isEdit is false no result is set,
	 * and the list screen leaves its row unchanged.
	 */
	private void toBack() {
		if(isEdit){
			int stateId = uTopSPShouHou.getAfterServiceState();
			String stateName = uTopSPShouHou.getStateName();
			Intent intent = new Intent();
			intent.putExtra("stateId", stateId);
			intent.putExtra("stateName", stateName);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}
	
	/**
	 * Filled by initValues in the same order as clientImgs, so each image view's index is also its
	 * path's index here.
	 */
	List<String> listPath = new ArrayList<String>();
	@Override
	public void onClick(View v) {
		// A new popup and a new intent are created on every click, including clicks that use
		// neither.
		PicShowSign showSign = new PicShowSign(context);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imageView_back:
			toBack();
			break;
		case R.id.imageView1:
			if(listPath!=null && listPath.size()>0){
				// Each image view opens the popup on the path at its own index in listPath.
				showSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				showSign.show(listPath.get(0));
			}
			break;
		case R.id.imageView2:
			if(listPath!=null && listPath.size()>0){
				showSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				showSign.show(listPath.get(1));
			}
			break;
		case R.id.imageView3:
			if(listPath!=null && listPath.size()>0){
				showSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				showSign.show(listPath.get(2));
			}
			break;
		case R.id.imageView_bt_call:
			// The DIAL action opens the dialer with the number filled in; it does not place the
			// call.
			intent.setAction("android.intent.action.DIAL");
			intent.setData(Uri.parse("tel:" + uTopSPShouHou.getOrderInfoUserInfo().getUserInfoMobile()));
			startActivity(intent);
			break;
		case R.id.btn_tytk:
			// btn_tytk sends operation type 0 and btn_jjtk sends 1, each with the same order code
			// and after-service id.
			requestCustomerServiceSP(orderCode, 0, afterServiceId);
			break;
		case R.id.btn_jjtk:
			requestCustomerServiceSP(orderCode, 1, afterServiceId);
			break;
		case R.id.txt_ht:
			if(uTopSPShouHou != null){
				// The contract screen receives the order code under the same "orderCode" key that
				// the list screen reads.
				intent.putExtra("orderCode", uTopSPShouHou.getOrderCode());
				intent.setClass(this, MyContractInfoActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Sends the chosen operation and reads the reply as JSON. resCode 1 means success here: the
	 * returned stateId and stateName are copied into the intent record, and the screen closes with
	 * that result. Any other code shows a failure toast and keeps the screen open. A missing key
	 * throws JSONException, which is caught, and the dialog is still dismissed in finally.
	 */
	private void requestCustomerServiceSP(String orderCode, int operationType, String serviceId){
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_request));
		HttpInterfaceImpl.getInstance().requestCustomerServiceSP(context, orderCode, serviceId, operationType, new QTTRequestCallBack(context) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try{
					JSONObject jObject = new JSONObject(responseInfo.result);
					int resCode = jObject.getInt("resCode");
					if(resCode == 1){
						// isEdit must be set before toBack is called, or toBack would close
						// without returning the new state.
						isEdit = true;
						int stateId = jObject.getInt("stateId");
						String stateName = jObject.getString("stateName");
						uTopSPShouHou.setAfterServiceState(stateId);
						uTopSPShouHou.setStateName(stateName);
						toBack();
					} else {
						Util.toastMessage(MyShouHouInfo.this, getStringsValue(R.string.request_error_failed));
					}
				}catch(JSONException e){
					e.printStackTrace();
				} finally {
					Util.dismissDialog();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage(MyShouHouInfo.this, getStringsValue(R.string.request_error_failed));
			}
		});
	}

	/**
	 * Only calls the superclass; no extra work is done on resume or pause.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
