/*
 * An Android screen for editing a foreman's business profile. It takes the current values from the
 * launching Intent, fills the form, and lets the user pick work experience from a wheel popup, a
 * province/city/district from a region popup, and features through SimpleListViewActivity for a
 * result. On save it checks the form and sends it through HttpInterfaceImpl. Only a success
 * response sets isEdit, and toBack then hands the edited values back with setResult before
 * finishing. The static datas list is shared by every instance, and setSelected keeps its
 * selection flags in step with featuresIds.
 */
package com.belvaro.utopsp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.model.IdAndName;
import com.belvaro.utopsp.model.SimpleObject;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.province.ProvinceActivity;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.QTTRequestCallBack;
import com.belvaro.utopsp.util.TextViewUtil;
import com.belvaro.utopsp.util.Util;
import com.belvaro.utopsp.view.SelectSSQPopupWindow;
import com.belvaro.utopsp.view.SelectValuePopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessInfoForeman extends ProvinceActivity implements OnClickListener{
	/**
	 * workExperienceId is not read from the Intent; it stays null until an entry is confirmed in
	 * the experience wheel, and it is sent to the server as it stands.
	 */
	private String nickName,workExperienceId,workExperienceName;
	/**
	 * Set only when the server accepts the save; toBack checks it to decide whether to return data
	 * to the caller.
	 */
	private boolean isEdit = false;
	/**
	 * Worker counts per trade, 0 when the Intent lacks them; saveTheBusiness rejects any count
	 * over 1000.
	 */
	private int waterElectrianNum,bricklayerNum,carpenterNum,painterNum,otherNum;
	/**
	 * featuresIds is a comma-separated list of ids that are matched against the keys in datas;
	 * featuresNames is the text shown for them.
	 */
	private String featuresIds,featuresNames,userInfo;
	/**
	 * Index into ProjectConfig.list_cyjy used as the wheel's starting position, worked out in
	 * initData.
	 */
	private int currentItem = 0;
	/*省市区*/
	private String provinceCode,cityCode,areaCode,provinceName,cityName,areaName;
	private Context context;
	private EditText edit_name;
	private EditText edit_sd,edit_nw,edit_mg,edit_yq,edit_qt;
	private EditText edit_grjj,edit_cyjy,edit_xxdz_ssq,edit_tsfw;
	SelectValuePopupWindow selectValuePopupWindow;
	SelectSSQPopupWindow selectSSQPopupWindow;
	/**
	 * Request code that ties the feature-list result back to this screen in onActivityResult.
	 */
	private static final int SETRESULT_BUSINESSINFOFOREMAN_NUM = 1;
	// 标题
	private TextView txt_title;
	/**
	 * Static, so the selection flags set on these objects outlive this Activity; setSelected
	 * clears them before applying this screen's ids.
	 */
	private static List<SimpleObject> datas = new ArrayList<SimpleObject>();
	static{
		datas.add(new SimpleObject("27", "免费设计"));
		datas.add(new SimpleObject("28", "担保交易"));
		datas.add(new SimpleObject("29", "延时赔付"));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.layout_fragment_businessinfo_f);
		// Adds an operation log entry with the local time when the screen opens.
		UILApplication.logOperator.add(new TLog(getStringsValue(R.string.title_business_info_update),"102",DoDate.getLocalTime()));
		//初始化变量
		nickName = getIntent().getStringExtra("nickName");
		
		workExperienceName = getIntent().getStringExtra("workExperienceName");
		
		waterElectrianNum = getIntent().getIntExtra("waterElectrianNum", 0);
		
		bricklayerNum = getIntent().getIntExtra("bricklayerNum", 0);
		
		carpenterNum = getIntent().getIntExtra("carpenterNum", 0);
		
		painterNum = getIntent().getIntExtra("painterNum", 0);
		
		otherNum = getIntent().getIntExtra("otherNum", 0);
		
		featuresIds = getIntent().getStringExtra("featuresIds");
		
		featuresNames = getIntent().getStringExtra("featuresNames");
		
		userInfo = getIntent().getStringExtra("userInfo");

		provinceCode = getIntent().getStringExtra("provinceCode");
		cityCode = getIntent().getStringExtra("cityCode");
		areaCode = getIntent().getStringExtra("areaCode");
		// The names fall back to "" so that the concatenation shown in edit_xxdz_ssq never
		// contains the text "null".
		provinceName = getIntent().getStringExtra("provinceName") == null ? "" : getIntent().getStringExtra("provinceName");
		cityName = getIntent().getStringExtra("cityName") == null ? "" : getIntent().getStringExtra("cityName");
		areaName = getIntent().getStringExtra("areaName") == null ? "" : getIntent().getStringExtra("areaName");

		
		// initView must run before initData, because initData writes into the views that initView
		// looks up.
		initView();
		initData();
		UILApplication.getInstance().addActivity(this);
	}
	
	/** 控件的初始化 */
	public void initView() {
		// 标题
		this.txt_title = (TextView) this.findViewById(R.id.txt_title);
		this.txt_title.setText(getStringsValue(R.string.title_business_info));
		
		// 返回
		this.findViewById(R.id.imageView_back).setOnClickListener(this);
		// 保存
		this.findViewById(R.id.txt_save).setOnClickListener(this);
		
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_cyjy = (EditText) findViewById(R.id.edit_cyjy);
		edit_cyjy.setOnClickListener(this);
		edit_xxdz_ssq = (EditText) findViewById(R.id.edit_xxdz_ssq);
		edit_xxdz_ssq.setOnClickListener(this);

		edit_sd = (EditText) findViewById(R.id.edit_sd);
		edit_nw = (EditText) findViewById(R.id.edit_nw);
		edit_mg = (EditText) findViewById(R.id.edit_mg);
		edit_yq = (EditText) findViewById(R.id.edit_yq);
		edit_qt = (EditText) findViewById(R.id.edit_qt);
		
		edit_tsfw = (EditText) findViewById(R.id.edit_tsfw);
		edit_tsfw.setOnClickListener(this);
		
		edit_grjj = (EditText) findViewById(R.id.edit_grjj);
		// The touch listener lets the multi-line intro field scroll inside a scrolling parent;
		// returning false keeps the EditText's normal touch handling.
		edit_grjj.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent evt) {
		        v.getParent().requestDisallowInterceptTouchEvent(true);
		        return false;
		    }
		});
	}
	

	private void initData() {
		initProvinceDatas();
		// The loop does not break, so the last matching name wins; if nothing matches, currentItem
		// stays 0. For example, a name found at index 2 gives currentItem 2.
		for (int i = 0; i < ProjectConfig.list_cyjy.size(); i++) {
			if(TextUtils.equals(ProjectConfig.list_cyjy.get(i).getName(), workExperienceName)){
				currentItem = i;
			}
		}
		//特殊服务
		setSelected();
		
		edit_name.setText(nickName);
		TextViewUtil.setSelection(edit_name);
		
		edit_cyjy.setText(workExperienceName);
		edit_xxdz_ssq.setText(provinceName + cityName + areaName);
		edit_sd.setText(String.valueOf(waterElectrianNum));
		
		edit_nw.setText(String.valueOf(bricklayerNum));
		edit_mg.setText(String.valueOf(carpenterNum));
		edit_yq.setText(String.valueOf(painterNum));
		edit_qt.setText(String.valueOf(otherNum));
		edit_tsfw.setText(featuresNames);
		edit_grjj.setText(userInfo);
		TextViewUtil.setSelection(edit_grjj);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:// 返回
			toBack();
			break;
		case R.id.txt_save:// 保存
			this.saveTheBusiness();
			break;
		case R.id.edit_cyjy:// 从业经验
			hideInputWindow();
			showSelectedWindow_cyjy(v);
			break;
		case R.id.edit_tsfw:// 特色服务
			Intent intent = new Intent();
			// The static list is passed whole, with its current selection flags, so the list
			// screen can show what is already picked.
			intent.putExtra("datas", (Serializable) datas);
			intent.putExtra("title", "特色服务");
			intent.setClass(this, SimpleListViewActivity.class);
			startActivityForResult(intent,SETRESULT_BUSINESSINFOFOREMAN_NUM);
			break;
		case R.id.edit_xxdz_ssq:// 详细地址
			hideInputWindow();
			showSelectedWindow_ssq(v);
			break;
		default:
			break;
		}
	}
	private void showSelectedWindow_cyjy(View v) {
		// The popup is built once; currentItem only sets its first position, and later openings
		// keep whatever the wheel last showed.
		if(selectValuePopupWindow == null){
			selectValuePopupWindow = new SelectValuePopupWindow(R.layout.wheel_cyjy,this,ProjectConfig.list_cyjy,currentItem,itemsOnClick_cyjy);
		}
		selectValuePopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private OnClickListener itemsOnClick_cyjy = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				// The wheel index maps straight into ProjectConfig.list_cyjy, which supplies both
				// the id and the name.
				int num_select = selectValuePopupWindow._wheelView.getCurrentItem();
				IdAndName iAndName = ProjectConfig.list_cyjy.get(num_select);
				workExperienceId = iAndName.getId();
				workExperienceName = iAndName.getName();
				edit_cyjy.setText(iAndName.getName());
				break;
			}
			// Any button other than btn_save just closes the popup, leaving the fields unchanged.
			if (selectValuePopupWindow != null) {
				selectValuePopupWindow.dismiss();
			}
		}
	};

	private void showSelectedWindow_ssq(View v) {
		if(selectSSQPopupWindow == null){
			// Built once from the inherited region collections and code maps, so later openings
			// reuse the same popup.
			selectSSQPopupWindow = new SelectSSQPopupWindow(R.layout.wheel_ssq,this,mProvinceDatas, mCitisDatasMap, mDistrictDatasMap, mProvinceCodeDatasMap, mCitisCodeDatasMap, mDistrictCodeDatasMap,itemsOnClick_ssq);
		}
		selectSSQPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private OnClickListener itemsOnClick_ssq = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				// Names and codes are copied together, so the codes sent on save match the names
				// that are shown.
				provinceName = selectSSQPopupWindow.mCurrentProviceName;
				cityName = selectSSQPopupWindow.mCurrentCityName;
				areaName = selectSSQPopupWindow.mCurrentDistrictName;
				provinceCode = selectSSQPopupWindow.mCurrentProviceCode;
				cityCode = selectSSQPopupWindow.mCurrentCityCode;
				areaCode = selectSSQPopupWindow.mCurrentDistrictCode;
				edit_xxdz_ssq.setText(provinceName + cityName + areaName);
				break;
			}
			if (selectSSQPopupWindow != null) {
				selectSSQPopupWindow.dismiss();
			}
		}
	};
	
	/**
	 * 保存填写的内容
	 */
	private void saveTheBusiness() {
		// The fields are overwritten from the views before validation, so a failed save still
		// changes them; toBack only returns them if isEdit is true.
		nickName = edit_name.getText().toString().trim();
		workExperienceName = edit_cyjy.getText().toString().trim();
		String edit_userAddress_ssq = edit_xxdz_ssq.getText().toString().trim();
		userInfo = edit_grjj.getText().toString().trim();

		// An empty box counts as 0; otherwise the trimmed text is parsed as an integer.
		waterElectrianNum =  (!TextUtils.isEmpty(edit_sd.getText().toString().trim()))?Integer.parseInt(edit_sd.getText().toString().trim()):0;
		bricklayerNum = (!TextUtils.isEmpty(edit_nw.getText().toString().trim()))?Integer.parseInt(edit_nw.getText().toString().trim()):0;
		carpenterNum = (!TextUtils.isEmpty(edit_mg.getText().toString().trim()))?Integer.parseInt(edit_mg.getText().toString().trim()):0;
		painterNum = (!TextUtils.isEmpty(edit_yq.getText().toString().trim()))?Integer.parseInt(edit_yq.getText().toString().trim()):0;
		otherNum = (!TextUtils.isEmpty(edit_qt.getText().toString().trim()))?Integer.parseInt(edit_qt.getText().toString().trim()):0;
		
		
		// The checks run in order and only the first failure is shown. The nickname must be 2 to 4
		// characters: "Al" passes, while a 5-character name fails.
		if (TextUtils.isEmpty(nickName) || nickName.length() > 4 || nickName.length() < 2) {
			Util.toastMessage(this, getStringsValue(R.string.tips_error_userName));
		}else if(TextUtils.isEmpty(workExperienceName)){
			Util.toastMessage(this, getStringsValue(R.string.tips_error_workExperience));
		}else if(TextUtils.isEmpty(edit_userAddress_ssq)){
			Util.toastMessage(this, getStringsValue(R.string.tips_error_ssq));
		}else if(TextUtils.isEmpty(userInfo) || userInfo.length() > 300 || userInfo.length() < 10){
			Util.toastMessage(this, getStringsValue(R.string.tips_error_desc));
		}else if(waterElectrianNum > 1000 ||bricklayerNum > 1000 ||carpenterNum > 1000 ||painterNum > 1000 ||otherNum > 1000){
			Util.toastMessage(this, getStringsValue(R.string.tips_error_foreman_person_num2));
		} else {
			// The progress dialog is closed in both onSuccess and onFailure.
			Util.showProgressDialog(context, getStringsValue(R.string.tips_title),getStringsValue(R.string.tips_request_upload));
			
			// Parameters that this screen does not edit are sent as empty strings; region codes
			// come from the Intent or from the region popup.
			HttpInterfaceImpl.getInstance().reqBusinessInfoSP(context,nickName, workExperienceId, "", "", "", featuresIds,"", String.valueOf(waterElectrianNum),String.valueOf(bricklayerNum), 
					String.valueOf(carpenterNum), String.valueOf(painterNum), String.valueOf(otherNum), userInfo,provinceCode,cityCode,areaCode,"","",new QTTRequestCallBack(context){
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						int resCode = jsonObject.getInt("resCode");
						// Only resCode 10781 counts as success. Any other code shows the failure
						// toast, and a missing resCode throws JSONException, which ends in the
						// same toast.
						if(resCode == 10781){
							isEdit = true;
							// Stores the new nickname together with the current location city
							// code; every other login field is passed as an empty string.
							SharedPreferencesConfig.saveLoginInfo(BusinessInfoForeman.this, "", "", "", "", "", "", nickName, "",
									SharedPreferencesConfig.getLocationCityCode(context));
							Util.toastMessage(BusinessInfoForeman.this, getStringsValue(R.string.update_success));
							toBack();
						}else{
							Util.toastMessage(BusinessInfoForeman.this, getStringsValue(R.string.update_failed));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Util.toastMessage(BusinessInfoForeman.this, getStringsValue(R.string.update_failed));
					}finally{
						// The finally block closes the dialog on success, on a rejected code and
						// on a parse error alike.
						Util.dismissDialog();
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					Util.dismissDialog();
					Util.toastMessage(BusinessInfoForeman.this, getStringsValue(R.string.request_error_failed));
				}
			});
		}



	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SETRESULT_BUSINESSINFOFOREMAN_NUM:
			if(resultCode == Activity.RESULT_OK){
				// The list screen returns the selected ids and names under keyString and
				// valueString.
				featuresIds = data.getStringExtra("keyString");
				featuresNames = data.getStringExtra("valueString");
				edit_tsfw.setText(featuresNames);
				// Resyncs the shared flags so the next launch of the list shows the new selection.
				setSelected();	
			}
			break;

		default:
			break;
		}
	}
	
	
	/*
	 *返回键 
	 */
	@Override    
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through toBack so that a saved edit is returned. Search and Home are consumed
		// with no action, and every other key falls through to the superclass.
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 返回
			toBack();
			break;
		case KeyEvent.KEYCODE_SEARCH:
			break;
		case KeyEvent.KEYCODE_HOME:

			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
	/**返回自己的时候回传信息到前一个页面*/
	private void toBack(){
		// Without a successful save, finish runs with no setResult, so the caller gets Android's
		// default RESULT_CANCELED.
		if(isEdit){
			Intent intent = new Intent();
			intent.putExtra("nickName", nickName);
			intent.putExtra("workExperienceName", workExperienceName);
			// Keys that this screen does not edit are returned as empty strings.
			intent.putExtra("userAddress", "");
			intent.putExtra("specialtyIds", "");
			intent.putExtra("specialtyNames", "");
			intent.putExtra("spaceIds", "");
			intent.putExtra("spaceNames", "");
			intent.putExtra("featuresIds", featuresIds);
			intent.putExtra("featuresNames", featuresNames);
			intent.putExtra("personalHonor", "");
			intent.putExtra("userInfo", userInfo);
			
			intent.putExtra("waterElectrianNum", waterElectrianNum);
			intent.putExtra("bricklayerNum", bricklayerNum);
			intent.putExtra("carpenterNum", carpenterNum);
			intent.putExtra("painterNum", painterNum);
			intent.putExtra("otherNum", otherNum);
			
			intent.putExtra("provinceCode", provinceCode);
			intent.putExtra("cityCode", cityCode);
			intent.putExtra("areaCode", areaCode);
			intent.putExtra("provinceName", provinceName);
			intent.putExtra("cityName", cityName);
			intent.putExtra("areaName", areaName);
			
			// The price range is not edited here and is returned empty.
			intent.putExtra("priceMin", "");	
			intent.putExtra("priceMax", "");
			setResult(Activity.RESULT_OK,
					intent);
		}
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Clears every flag, then sets it on each entry whose key equals an id in featuresIds. For
	 * example, "27,29" marks the first and third entries; an empty or null featuresIds leaves all
	 * of them cleared.
	 */
	private void setSelected(){
		for (int i = 0; i < datas.size(); i++) {
			datas.get(i).setSelected(false);
		}
		if(!TextUtils.isEmpty(featuresIds)){
			String[] keyStrings = featuresIds.split(",");
			for (int i = 0; i < keyStrings.length; i++) {
				for (SimpleObject simpleObject : datas) {
					if(keyStrings[i].equals(simpleObject.getKeyString())){
						simpleObject.setSelected(true);	
						// Each id matches at most one entry, so the search stops at the first hit.
						break;
					}
				}
			}
		}
	}
}
