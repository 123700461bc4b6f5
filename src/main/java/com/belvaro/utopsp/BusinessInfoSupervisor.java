/*
 * A form screen for editing a business profile: nickname, work experience, region, featured
 * services, price range and a bio, which it then uploads. onCreate reads the starting values from
 * Intent extras, initView looks up and wires the widgets, and initData fills them in. Taps open
 * wheel popups or a list activity, and their results write back into the fields. saveTheBusiness
 * validates the input and sends it through HttpInterfaceImpl. Only a successful response sets
 * isEdit, and only then does toBack hand every value back to the caller as the activity result.
 */
package com.belvaro.utopsp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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

public class BusinessInfoSupervisor extends ProvinceActivity implements
		View.OnClickListener {

	private String nickName;
	/**
	 * Assigned only in itemsOnClick_cyjy when a wheel item is confirmed; onCreate reads no extra
	 * for it, so it keeps its initial value until then.
	 */
	private String workExperienceId;
	private String workExperienceName;
	/**
	 * Comma-separated keys matching SimpleObject key strings, parsed by setSelected; replaced by
	 * the "keyString" result from the list activity.
	 */
	private String featuresIds;
	private String featuresNames;
	private String userInfo;

	/**
	 * The codes are what get uploaded; the name fields below are only displayed and returned to
	 * the caller.
	 */
	private String cityCode;
	private String areaCode;
	private String provinceCode;

	private String cityName;
	private String areaName;
	private String provinceName;

	/**
	 * Kept as strings and parsed only during validation, so they are sent exactly as typed
	 * (trimmed).
	 */
	private String priceMin;
	private String priceMax;

	private EditText edit_name;
	private EditText edit_cyjy;
	private EditText edit_xxdz;
	private EditText edit_xxdz_ssq;
	private EditText edit_tsfw;
	private EditText edit_grjj;
	private EditText edit_bjqj_min;
	private EditText edit_bjqj_max;
	/**
	 * Becomes true only after the server reports success; toBack checks it to decide whether to
	 * return a result.
	 */
	private boolean isEdit = false;
	SelectValuePopupWindow selectValuePopupWindow;
	SelectSSQPopupWindow selectSSQPopupWindow;

	private TextView txt_title;

	/**
	 * Static, so every instance shares these entries and their selection flags; setSelected resets
	 * the flags each time, and the list is passed as Serializable to the feature picker.
	 */
	private static List<SimpleObject> datas = new ArrayList<SimpleObject>();
	static {
		datas.add(new SimpleObject("30", "全程指导"));
		datas.add(new SimpleObject("31", "质量把关"));
		datas.add(new SimpleObject("32", "方案审核"));
		datas.add(new SimpleObject("33", "预算审核"));
		datas.add(new SimpleObject("34", "图纸审核"));
		datas.add(new SimpleObject("35", "实时反馈"));
	}

	private static final int SETRESULT_BUSINESSINFOSUPERVISOR_NUM = 1;

	/**
	 * Index in ProjectConfig.list_cyjy used as the wheel's starting position; stays 0 when no name
	 * matches.
	 */
	private int currentItem = 0;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.layout_fragment_businessinfo_s);

		// Logs entry to this screen with code "102" and the local time.
		UILApplication.logOperator.add(new TLog(this.getStringsValue(
				R.string.title_business_info_update), "102", DoDate
				.getLocalTime()));
		
		nickName = getIntent().getStringExtra("nickName");
		workExperienceName = getIntent().getStringExtra("workExperienceName");
		featuresIds = getIntent().getStringExtra("featuresIds");
		featuresNames = getIntent().getStringExtra("featuresNames");
		userInfo = getIntent().getStringExtra("userInfo");

		provinceCode = getIntent().getStringExtra("provinceCode");
		cityCode = getIntent().getStringExtra("cityCode");
		areaCode = getIntent().getStringExtra("areaCode");

		// Names and prices default to "" because initData concatenates the names; a null cityName
		// would otherwise show the literal text "null" in the region field.
		provinceName = getIntent().getStringExtra("provinceName") == null ? ""
				: getIntent().getStringExtra("provinceName");
		cityName = getIntent().getStringExtra("cityName") == null ? ""
				: getIntent().getStringExtra("cityName");
		areaName = getIntent().getStringExtra("areaName") == null ? ""
				: getIntent().getStringExtra("areaName");

		priceMin = getIntent().getStringExtra("priceMin") == null ? ""
				: getIntent().getStringExtra("priceMin");
		priceMax = getIntent().getStringExtra("priceMax") == null ? ""
				: getIntent().getStringExtra("priceMax");

		// initView must run first, because initData writes into the EditTexts it looks up.
		initView();
		initData();
		
		UILApplication.getInstance().addActivity(this);
	}
	
	public void initView(){
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(this
				.getStringsValue(R.string.title_business_info));
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.txt_save).setOnClickListener(this);
		
		edit_name = (EditText) findViewById(R.id.edit_name);

		edit_cyjy = (EditText) findViewById(R.id.edit_cyjy);
		edit_cyjy.setOnClickListener(this);

		edit_xxdz_ssq = (EditText) findViewById(R.id.edit_xxdz_ssq);
		edit_xxdz_ssq.setOnClickListener(this);

		edit_xxdz = (EditText) findViewById(R.id.edit_xxdz);

		edit_tsfw = (EditText) findViewById(R.id.edit_tsfw);
		edit_tsfw.setOnClickListener(this);


		edit_grjj = (EditText) findViewById(R.id.edit_grjj);
		// Asking the parent not to intercept keeps a scrolling parent from taking gestures meant
		// for the bio field; returning false still lets the EditText handle the touch normally.
		edit_grjj.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		edit_bjqj_min = (EditText) findViewById(R.id.edit_bjqj_min);
		edit_bjqj_max = (EditText) findViewById(R.id.edit_bjqj_max);
		
	}

	private void initData() {
		// Runs before any click can open the region popup, which is built from mProvinceDatas and
		// the related name and code maps.
		initProvinceDatas();

		// There is no break, so the last matching name wins; when nothing matches, currentItem
		// stays 0.
		for (int i = 0; i < ProjectConfig.list_cyjy.size(); i++) {
			if (ProjectConfig.list_cyjy.get(i).getName().equals(workExperienceName)) {
				currentItem = i;
			}
		}

		setSelected();

		edit_name.setText(nickName);
		TextViewUtil.setSelection(edit_name);
		edit_cyjy.setText(workExperienceName);
		edit_xxdz_ssq.setText(provinceName + cityName + areaName);
		edit_tsfw.setText(featuresNames);

		edit_grjj.setText(userInfo);
		TextViewUtil.setSelection(edit_grjj);

		edit_bjqj_min.setText(priceMin);
		edit_bjqj_max.setText(priceMax);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			toBack();
			break;
		case R.id.txt_save:
			saveTheBusiness();
			break;
		case R.id.edit_cyjy:
			hideInputWindow();
			// The keyboard is hidden first so it does not sit over the bottom-anchored popup.
			showSelectedWindow_cyjy(v);
			break;
		case R.id.edit_xxdz_ssq:
			hideInputWindow();
			showSelectedWindow_ssq(v);
			break;
		case R.id.edit_tsfw:
			// The picker receives datas with the current flags; its answer comes back through
			// onActivityResult under request code 1.
			Intent intent = new Intent();
			intent.putExtra("datas", (Serializable) datas);
			intent.putExtra("title", "特色服务");
			intent.setClass(this, SimpleListViewActivity.class);
			startActivityForResult(intent, SETRESULT_BUSINESSINFOSUPERVISOR_NUM);
			break;

		default:
			break;
		}

	}

	/**
	 * 经验
	 */
	private void showSelectedWindow_cyjy(View v) {
		// The popup is built once and reused, so currentItem only sets the wheel's start on the
		// first show; later shows keep the wheel's own position.
		if (selectValuePopupWindow == null) {
			selectValuePopupWindow = new SelectValuePopupWindow(
					R.layout.wheel_cyjy, this,
					ProjectConfig.list_cyjy, currentItem, itemsOnClick_cyjy);
		}
		selectValuePopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private View.OnClickListener itemsOnClick_cyjy = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				// The wheel index maps straight into list_cyjy, so the wheel must be built from
				// that same list.
				int item = selectValuePopupWindow._wheelView.getCurrentItem();
				IdAndName idAndName = ProjectConfig.list_cyjy.get(item);
				workExperienceId = idAndName.getId();
				workExperienceName = idAndName.getName();
				edit_cyjy.setText(idAndName.getName());
				break;
			default:
				break;
			}
			// Any button dismisses the popup; only btn_save changes the stored values.
			if (selectValuePopupWindow != null) {
				selectValuePopupWindow.dismiss();
			}
		}
	};

	/**
	 * 省市区
	 */
	private void showSelectedWindow_ssq(View v) {
		if (selectSSQPopupWindow == null) {
			selectSSQPopupWindow = new SelectSSQPopupWindow(
					R.layout.wheel_ssq, this, mProvinceDatas, mCitisDatasMap,
					mDistrictDatasMap, mProvinceCodeDatasMap,
					mCitisCodeDatasMap, mDistrictCodeDatasMap,
					itemsOnClick_ssq);
		}
		selectSSQPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private View.OnClickListener itemsOnClick_ssq = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				// Names and codes are copied together from the popup's current selection so they
				// stay consistent.
				provinceName = selectSSQPopupWindow.mCurrentProviceName;
				cityName = selectSSQPopupWindow.mCurrentCityName;
				areaName = selectSSQPopupWindow.mCurrentDistrictName;

				provinceCode = selectSSQPopupWindow.mCurrentProviceCode;
				cityCode = selectSSQPopupWindow.mCurrentCityCode;
				areaCode = selectSSQPopupWindow.mCurrentDistrictCode;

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


	private void saveTheBusiness() {
		// The fields are overwritten before validation, so a rejected save still changes them; the
		// caller only sees them once isEdit is true.
		nickName = edit_name.getText().toString().trim();
		workExperienceName = edit_cyjy.getText().toString().trim();
		String edit_userAddress_ssq = edit_xxdz_ssq.getText().toString().trim();
		userInfo = edit_grjj.getText().toString().trim();

		priceMin = edit_bjqj_min.getText().toString().trim();
		priceMax = edit_bjqj_max.getText().toString().trim();

		// The trimmed nickname must have 2 to 4 characters: "Ann" (3) passes, "A" fails.
		if (TextUtils.isEmpty(nickName) || nickName.length() > 4
				|| nickName.length() < 2) {
			Util.toastMessage(this,
					this.getStringsValue(R.string.tips_error_userName));
			return;
		}
		if (TextUtils.isEmpty(workExperienceName)) {
			Util.toastMessage(this,
					this.getStringsValue(R.string.tips_error_workExperience));
			return;
		}
		// The region is checked by its displayed text, not by the codes.
		if (TextUtils.isEmpty(edit_userAddress_ssq)) {
			Util.toastMessage(this,
					this.getStringsValue(R.string.tips_error_ssq));
			return;
		}

		try {
			// isEmpty is checked first, so parseFloat never sees "". Both prices must be in
			// 1..10000 with min ≤ max: "50" and "20" fail because 50 > 20.
			if (TextUtils.isEmpty(priceMin) || TextUtils.isEmpty(priceMax)
					|| Float.parseFloat(priceMin) < 1
					|| Float.parseFloat(priceMin) > 10000
					|| Float.parseFloat(priceMax) < 1
					|| Float.parseFloat(priceMax) > 10000
					|| Float.parseFloat(priceMin) > Float.parseFloat(priceMax)) {
				Util.toastMessage(this,
						this.getStringsValue(R.string.tips_error_priceMinMax));
				return;
			}
		} catch (NumberFormatException e) {
			Util.toastMessage(this,
					this.getStringsValue(R.string.tips_error_priceMinMax));
			return;
		}
		// The trimmed bio must be 10 to 300 characters long.
		if (TextUtils.isEmpty(userInfo) || userInfo.length() > 300
				|| userInfo.length() < 10) {
			Util.toastMessage(this,
					this.getStringsValue(R.string.tips_error_desc));
			return;
		}

		// Both callbacks below close this dialog.
		Util.showProgressDialog(context,
				this.getStringsValue(R.string.tips_title), this.getStringsValue(R.string.tips_request_upload));

		// Empty strings and zeros fill the parameters this screen does not edit. Ids and codes are
		// uploaded, while the work experience, feature and region names are not.
		HttpInterfaceImpl.getInstance().reqBusinessInfoSP(
				context,
				nickName,
				workExperienceId,
				"",
				"",
				"",
				featuresIds,
				"",
				"",
				"",
				"",
				"",
				"",
				userInfo,
				provinceCode,
				cityCode,
				areaCode,
				priceMin,
				priceMax,
				new QTTRequestCallBack(context){
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							int resCode = jsonObject.getInt("resCode");
							// Only resCode 10781 counts as success. Any other code shows the
							// failure toast, and a body without resCode throws JSONException,
							// which shows the same toast.
							if (resCode == 10781) {
								isEdit = true;
								// Refreshes the stored login info with the new nickname, re-saving
								// the location city code read back from the same store.
								SharedPreferencesConfig.saveLoginInfo(
										BusinessInfoSupervisor.this, "", "", "", "",
										"", "", nickName, "",
										SharedPreferencesConfig
												.getLocationCityCode(BusinessInfoSupervisor.this));
								Util.toastMessage(
										BusinessInfoSupervisor.this,
										BusinessInfoSupervisor.this.getStringsValue(R.string.update_success));
								// Called after isEdit is set, so the updated values are returned
								// to the caller.
								toBack();
							}else{
								Util.toastMessage(BusinessInfoSupervisor.this, BusinessInfoSupervisor.this.getStringsValue(R.string.update_failed));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Util.toastMessage(BusinessInfoSupervisor.this, BusinessInfoSupervisor.this.getStringsValue(R.string.update_failed));
						} finally {
							// Runs on every path, including an unparsable body, which shows the
							// failure toast, so the progress dialog never stays open after a
							// response.
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure shows a different message from a rejected update.
						Util.dismissDialog();
						Util.toastMessage(BusinessInfoSupervisor.this, BusinessInfoSupervisor.this.getStringsValue(R.string.request_error_failed));
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SETRESULT_BUSINESSINFOSUPERVISOR_NUM:
			// Only RESULT_OK applies; a cancelled pick keeps the current features.
			if (resultCode == RESULT_OK) {
				featuresIds = data.getStringExtra("keyString");
				featuresNames = data.getStringExtra("valueString");
				edit_tsfw.setText(featuresNames);
				// Refreshes the shared flags so the picker shows this choice the next time it
				// opens.
				setSelected();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		// HOME and SEARCH are consumed with no action. BACK goes through toBack so a successful
		// save still returns its result. Other keys get default handling.
		switch (kCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_SEARCH:
			break;
		case KeyEvent.KEYCODE_BACK:// 表示按返回键,
			toBack();
			break;
		default:
			return super.onKeyDown(kCode, kEvent);
		}
		return true;
	}

	private void toBack() {
		// Without a successful save, the activity finishes without setting a result.
		if (isEdit) {
			Intent intent = new Intent();
			intent.putExtra("nickName", nickName);
			intent.putExtra("workExperienceName", workExperienceName);
			intent.putExtra("specialtyIds", "");
			intent.putExtra("specialtyNames", "");
			intent.putExtra("spaceIds", "");
			intent.putExtra("spaceNames", "");
			intent.putExtra("featuresIds", featuresIds);
			intent.putExtra("featuresNames", featuresNames);
			intent.putExtra("personalHonor", "");
			intent.putExtra("userInfo", userInfo);
			intent.putExtra("waterElectrianNum", 0);
			intent.putExtra("bricklayerNum", 0);
			intent.putExtra("carpenterNum", 0);
			intent.putExtra("painterNum", 0);
			intent.putExtra("otherNum", 0);
			intent.putExtra("provinceCode", provinceCode);
			intent.putExtra("cityCode", cityCode);
			intent.putExtra("areaCode", areaCode);
			intent.putExtra("provinceName", provinceName);
			intent.putExtra("cityName", cityName);
			intent.putExtra("areaName", areaName);
			intent.putExtra("priceMin", priceMin);
			intent.putExtra("priceMax", priceMax);
			// -1 is the value of RESULT_OK. Fields this screen does not edit are returned as "" or
			// 0.
			setResult(-1, intent);
		}
		finish();
	}


	// ---------------------------------------------------------
	// 页面声明周期
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Clears every flag, then sets the ones whose key appears in featuresIds. For example, "30,33"
	 * selects the first and fourth entries. Unknown keys are ignored, and a null or empty value
	 * leaves all entries cleared.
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
						break;
					}
				}
			}
		}
	}
}
