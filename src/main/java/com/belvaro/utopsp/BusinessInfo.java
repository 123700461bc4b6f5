/*
 * Shows an editable form of a user's business profile, seeded from the launching Intent's extras,
 * and submits it to the server. onCreate copies the extras into fields, initView binds the widgets
 * and click handlers, and initData marks the static option lists and fills the widgets. The
 * work-experience wheel, the province/city/district popup and three SimpleListViewActivity screens
 * then update those fields. saveTheBusiness validates the form and sends it through
 * HttpInterfaceImpl; a response with resCode 10781 sets isEdit, so toBack hands the edited fields
 * back as a RESULT_OK Intent before finishing.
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

public class BusinessInfo extends ProvinceActivity implements View.OnClickListener {

	private TextView txt_title;

	private Context context;

	private EditText edit_name, edit_cyjy, edit_xxdz_ssq, edit_scfg, edit_sckj, edit_tsfw, edit_grjj, edit_grry, edit_bjqj_min, edit_bjqj_max;

	/**
	 * Both popups are created lazily on first use and then reused, so each keeps the arguments it
	 * was built with.
	 */
	SelectValuePopupWindow selectValuePopupWindow;
	SelectSSQPopupWindow selectSSQPopupWindow;

	/**
	 * Becomes true only after a successful save; toBack reads it to decide whether to return the
	 * edited values with setResult or just finish.
	 */
	private boolean isEdit = false;

	/**
	 * The comma-separated id strings such as specialtyIds drive the selected flags in the static
	 * lists, while the matching name strings are what the EditTexts show and what the save checks
	 * test.
	 */
	private String nickName, workExperienceName, specialtyIds, specialtyNames, spaceIds, spaceNames, featuresIds, featuresNames, personalHonor, userInfo;
	private String workExperienceId;
	private String provinceCode, cityCode, areaCode;
	private String provinceName, cityName, areaName, priceMin, priceMax;
	/**
	 * Index into ProjectConfig.list_cyjy used as the wheel's starting position; it stays 0 when no
	 * name matches.
	 */
	private int currentItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.layout_fragment_businessinfo);
		// Records the opening of this screen in the shared operation log with code "102" and the
		// current local time.
		UILApplication.logOperator.add(new TLog(getStringsValue(R.string.title_business_info_update), "102", DoDate.getLocalTime()));

		nickName = getIntent().getStringExtra("nickName");
		workExperienceName = getIntent().getStringExtra("workExperienceName");
		specialtyIds = getIntent().getStringExtra("specialtyIds");
		specialtyNames = getIntent().getStringExtra("specialtyNames");
		spaceIds = getIntent().getStringExtra("spaceIds");
		spaceNames = getIntent().getStringExtra("spaceNames");
		featuresIds = getIntent().getStringExtra("featuresIds");
		featuresNames = getIntent().getStringExtra("featuresNames");

		personalHonor = getIntent().getStringExtra("personalHonor");
		userInfo = getIntent().getStringExtra("userInfo");

		// Codes are kept as given and may be null, while the names below are turned into "" so the
		// concatenated address text never shows "null".
		provinceCode = getIntent().getStringExtra("provinceCode");
		cityCode = getIntent().getStringExtra("cityCode");
		areaCode = getIntent().getStringExtra("areaCode");
		provinceName = getIntent().getStringExtra("provinceName") == null ? "" : getIntent().getStringExtra("provinceName");
		cityName = getIntent().getStringExtra("cityName") == null ? "" : getIntent().getStringExtra("cityName");
		areaName = getIntent().getStringExtra("areaName") == null ? "" : getIntent().getStringExtra("areaName");

		// Missing prices become "" so the boxes start empty and the save check reports them as not
		// filled in.
		priceMin = getIntent().getStringExtra("priceMin") == null ? "" : getIntent().getStringExtra("priceMin");
		priceMax = getIntent().getStringExtra("priceMax") == null ? "" : getIntent().getStringExtra("priceMax");

		// initView must run first, because initData writes into the widgets it looks up.
		initView();
		initData();
		// Registers this screen in the application's activity list.
		UILApplication.getInstance().addActivity(this);
	}

	public void initView() {

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(getStringsValue(R.string.title_business_info));

		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.txt_save).setOnClickListener(this);

		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_cyjy = (EditText) findViewById(R.id.edit_cyjy);
		// Taps on these fields go to onClick, which opens the matching picker.
		edit_cyjy.setOnClickListener(this);
		edit_xxdz_ssq = (EditText) findViewById(R.id.edit_xxdz_ssq);
		edit_xxdz_ssq.setOnClickListener(this);
		edit_scfg = (EditText) findViewById(R.id.edit_scfg);
		edit_sckj = (EditText) findViewById(R.id.edit_sckj);
		edit_tsfw = (EditText) findViewById(R.id.edit_tsfw);
		edit_scfg.setOnClickListener(this);
		edit_sckj.setOnClickListener(this);
		edit_tsfw.setOnClickListener(this);
		edit_grjj = (EditText) findViewById(R.id.edit_grjj);
		edit_grry = (EditText) findViewById(R.id.edit_grry);
		// Stops the enclosing view from taking over the touch so drags scroll inside this field;
		// returning false still lets the EditText handle the event normally.
		edit_grjj.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		edit_grry.setOnTouchListener(new View.OnTouchListener() {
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
		// Loads the inherited province data that showSelectedWindow_ssq later passes to its popup.
		initProvinceDatas();
		// Every index is checked and the last match wins; for example, a name equal to the entry
		// at index 3 makes the wheel open at 3.
		for (int i = 0; i < ProjectConfig.list_cyjy.size(); i++) {
			if (ProjectConfig.list_cyjy.get(i).getName().equals(workExperienceName)) {
				currentItem = i;
			}
		}
		// Clears and re-marks the static lists from the incoming id strings, since those lists are
		// shared and may still carry flags set by an earlier instance.
		setSelectedStyle();
		setSelectedSpace();
		setSelectedFeatures();
		edit_name.setText(this.nickName);
		TextViewUtil.setSelection(edit_name);
		edit_cyjy.setText(this.workExperienceName);
		edit_xxdz_ssq.setText(provinceName + cityName + areaName);
		edit_scfg.setText(this.specialtyNames);
		edit_sckj.setText(this.spaceNames);
		edit_tsfw.setText(this.featuresNames);
		edit_grjj.setText(this.userInfo);
		edit_grry.setText(this.personalHonor);
		TextViewUtil.setSelection(edit_grjj, edit_grry);
		edit_bjqj_min.setText(priceMin);
		edit_bjqj_max.setText(priceMax);
	}

	@Override
	public void onClick(View v) {
		// Built for every click but only the three list cases below use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imageView_back:
			toBack();
			break;
		case R.id.txt_save:
			saveTheBusiness();
			break;
		case R.id.edit_cyjy:
			hideInputWindow();
			showSelectedWindow_cyjy(v);
			break;
		case R.id.edit_xxdz_ssq:
			hideInputWindow();
			showSelectedWindow_ssq(v);
			break;
		case R.id.edit_scfg:
			// Passes the shared list with its current selected flags, so the list screen opens
			// showing the present choices; the answer comes back in onActivityResult under this
			// request code.
			intent.putExtra("datas", (Serializable) datas_style);
			intent.putExtra("title", "擅长风格");
			intent.setClass(this, SimpleListViewActivity.class);
			startActivityForResult(intent, SETRESULT_BUSINESSINFO_NUM_STYLE);
			break;
		case R.id.edit_sckj:
			intent.putExtra("datas", (Serializable) datas_space);
			intent.putExtra("title", "擅长空间");
			intent.setClass(this, SimpleListViewActivity.class);
			startActivityForResult(intent, SETRESULT_BUSINESSINFO_NUM_SPACE);
			break;
		case R.id.edit_tsfw:
			intent.putExtra("datas", (Serializable) datas_features);
			intent.putExtra("title", "特色服务");
			intent.setClass(this, SimpleListViewActivity.class);
			startActivityForResult(intent, SETRESULT_BUSINESSINFO_NUM_FEATURES);
			break;
		default:
			break;
		}
	}

	// 显示选择从业经验PopupWindow
	private void showSelectedWindow_cyjy(View v) {
		// Created once, so the list and the currentItem it receives here are fixed for the popup's
		// life.
		if (selectValuePopupWindow == null) {
			selectValuePopupWindow = new SelectValuePopupWindow(R.layout.wheel_cyjy, this, ProjectConfig.list_cyjy, currentItem, itemsOnClick_cyjy);
		}
		selectValuePopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 显示选择省市区PopupWindow
	private void showSelectedWindow_ssq(View v) {
		if (selectSSQPopupWindow == null) {
			selectSSQPopupWindow = new SelectSSQPopupWindow(R.layout.wheel_ssq, this, mProvinceDatas, mCitisDatasMap, mDistrictDatasMap, mProvinceCodeDatasMap, mCitisCodeDatasMap,
					mDistrictCodeDatasMap, itemsOnClick_ssq);
		}
		selectSSQPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private View.OnClickListener itemsOnClick_cyjy = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_save:
				// The wheel was built from ProjectConfig.list_cyjy, so its position indexes that
				// same list; both id and name are updated so the save request and the display
				// agree.
				int pos = selectValuePopupWindow._wheelView.getCurrentItem();
				IdAndName idAndName = ProjectConfig.list_cyjy.get(pos);
				workExperienceId = idAndName.getId();
				workExperienceName = idAndName.getName();
				edit_cyjy.setText(idAndName.getName());
				break;
			default:
				break;
			}

			// Any button in the popup closes it, but only btn_save changes the fields.
			if (selectValuePopupWindow != null) {
				selectValuePopupWindow.dismiss();
			}
		}
	};

	private View.OnClickListener itemsOnClick_ssq = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_save:
				// Names are kept for display and for the returned result, and the codes are what
				// the save request sends.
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

	// 请求修改公司信息
	private void saveTheBusiness() {

		// Values are read back from the widgets here, so toBack later returns what was saved
		// rather than what came in.
		nickName = edit_name.getText().toString().trim();
		workExperienceName = edit_cyjy.getText().toString().trim();
		String edit_userAddress_ssq = edit_xxdz_ssq.getText().toString().trim();

		personalHonor = edit_grry.getText().toString().trim();
		userInfo = edit_grjj.getText().toString().trim();

		priceMin = edit_bjqj_min.getText().toString().trim();
		priceMax = edit_bjqj_max.getText().toString().trim();

		// The nickname must be 2 to 4 characters after trimming; "Al" passes and a five-letter
		// name is rejected.
		if (TextUtils.isEmpty(nickName) || nickName.length() > 4 || nickName.length() < 2) {
			Util.toastMessage(this, getStringsValue(R.string.tips_error_userName));
			return;
		}
		if (TextUtils.isEmpty(workExperienceName)) {
			Util.toastMessage(this, getStringsValue(R.string.tips_error_workExperience));
			return;
		}
		if (TextUtils.isEmpty(edit_userAddress_ssq)) {
			Util.toastMessage(this, getStringsValue(R.string.tips_error_ssq));
			return;
		}
		// These checks use the name fields set in onCreate or onActivityResult, not the text
		// boxes.
		if (TextUtils.isEmpty(specialtyNames)) {
			Util.toastMessage(this, getStringsValue(R.string.tips_error_scfg));
			return;
		}
		if (TextUtils.isEmpty(spaceNames)) {
			Util.toastMessage(this, getStringsValue(R.string.tips_error_sckj));
			return;
		}
		// Both prices must parse and lie in 1 to 10000 inclusive with min not above max; "5" and
		// "200" pass, "300" and "200" fail, and "abc" throws NumberFormatException, caught below
		// with the same message.
		try {
			if (TextUtils.isEmpty(priceMin) || TextUtils.isEmpty(priceMax) || Float.parseFloat(priceMin) < 1 || Float.parseFloat(priceMin) > 10000 || Float.parseFloat(priceMax) < 1
					|| Float.parseFloat(priceMax) > 10000 || Float.parseFloat(priceMin) > Float.parseFloat(priceMax)) {
				Util.toastMessage(this, getStringsValue(R.string.tips_error_priceMinMax));
				return;
			}
		} catch (NumberFormatException e) {
			Util.toastMessage(this, getStringsValue(R.string.tips_error_priceMinMax));
			return;
		}

		// The introduction must be 10 to 300 characters.
		if (TextUtils.isEmpty(userInfo) || userInfo.length() > 300 || userInfo.length() < 10) {
			Util.toastMessage(this, getStringsValue(R.string.tips_error_desc));
			return;
		}
		// Honors may be empty but not longer than 150 characters.
		if (personalHonor.length() > 150) {
			Util.toastMessage(this, getStringsValue(R.string.tips_error_desc_grry));
			return;
		}

		// The progress dialog stays up until one of the callbacks below dismisses it.
		Util.showProgressDialog(context, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_upload));
		// The empty strings fill unused positions; argument order must match reqBusinessInfoSP's
		// parameter list exactly.
		HttpInterfaceImpl.getInstance().reqBusinessInfoSP(context, nickName, workExperienceId, "", specialtyIds, spaceIds, featuresIds, personalHonor, "", "", "", "", "",
				this.userInfo, provinceCode, cityCode, areaCode, priceMin, priceMax, new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);

						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							// Only this resCode counts as success; any other value shows the
							// failure message and leaves isEdit false.
							if (obj.getInt("resCode") == 10781) {
								isEdit = true;
								// 保存登录信息
								SharedPreferencesConfig.saveLoginInfo(BusinessInfo.this, "", "", "", "",
								"", "", BusinessInfo.this.nickName, "", SharedPreferencesConfig.getLocationCityCode(BusinessInfo.this));

								Util.toastMessage(BusinessInfo.this, BusinessInfo.this.getStringsValue(R.string.update_success));
								// isEdit is already set, so toBack returns the updated fields to
								// the caller.
								BusinessInfo.this.toBack();

							} else {
								Util.toastMessage(BusinessInfo.this, BusinessInfo.this.getStringsValue(R.string.update_failed));
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Util.toastMessage(BusinessInfo.this, BusinessInfo.this.getStringsValue(R.string.update_failed));
						} finally {
							// The dialog is dismissed on every path through the response handling,
							// including a JSON parse error, which shows the failure toast.
							Util.dismissDialog();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure the form stays open with its values, and isEdit is
						// unchanged.
						Util.dismissDialog();
						Util.toastMessage(BusinessInfo.this, BusinessInfo.this.getStringsValue(R.string.request_error_failed));
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled list screen leaves the current choices untouched.
		if (resultCode == RESULT_OK) {
			if (requestCode == SETRESULT_BUSINESSINFO_NUM_STYLE) {
				// keyString holds the chosen ids and valueString their display names; the flags
				// are re-marked so the next opening of the list shows this choice.
				specialtyIds = data.getStringExtra("keyString");
				specialtyNames = data.getStringExtra("valueString");
				edit_scfg.setText(specialtyNames);
				setSelectedStyle();

			} else if (requestCode == SETRESULT_BUSINESSINFO_NUM_SPACE) {
				spaceIds = data.getStringExtra("keyString");
				spaceNames = data.getStringExtra("valueString");
				edit_sckj.setText(spaceNames);
				setSelectedSpace();

			} else if (requestCode == SETRESULT_BUSINESSINFO_NUM_FEATURES) {
				featuresIds = data.getStringExtra("keyString");
				featuresNames = data.getStringExtra("valueString");
				edit_tsfw.setText(featuresNames);
				setSelectedFeatures();

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home and search are consumed with no action; back goes through toBack so a saved edit is
		// still returned to the caller.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_SEARCH:
			break;
		case KeyEvent.KEYCODE_BACK:
			toBack();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private void toBack() {
		if (isEdit) {
			Intent intent = new Intent();
			intent.putExtra("nickName", nickName);
			intent.putExtra("workExperienceName", workExperienceName);
			intent.putExtra("specialtyIds", specialtyIds);
			intent.putExtra("specialtyNames", specialtyNames);
			intent.putExtra("spaceIds", spaceIds);
			intent.putExtra("spaceNames", spaceNames);
			intent.putExtra("featuresIds", featuresIds);
			intent.putExtra("featuresNames", featuresNames);
			intent.putExtra("personalHonor", personalHonor);
			intent.putExtra("userInfo", userInfo);
			// The worker counts are always returned as 0.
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
			setResult(RESULT_OK, intent);
		}
		// Finishes whether or not a result was set; with no result the caller receives
		// RESULT_CANCELED.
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
	 * Static lists are shared by every instance, and the setSelected methods mutate their flags in
	 * place.
	 */
	private static List<SimpleObject> datas_style = new ArrayList<SimpleObject>();
	private static List<SimpleObject> datas_space;
	private static List<SimpleObject> datas_features;
	static {
		// Keys "1" to "10" are the ids matched against specialtyIds.
		datas_style.add(new SimpleObject("1", "现代简约"));
		datas_style.add(new SimpleObject("2", "田园"));
		datas_style.add(new SimpleObject("3", "欧式"));
		datas_style.add(new SimpleObject("4", "中式"));
		datas_style.add(new SimpleObject("5", "美式"));
		datas_style.add(new SimpleObject("6", "地中海"));
		datas_style.add(new SimpleObject("7", "东南亚"));
		datas_style.add(new SimpleObject("8", "混搭"));
		datas_style.add(new SimpleObject("9", "新古典"));
		datas_style.add(new SimpleObject("10", "日式"));
	}
	static {
		datas_space = new ArrayList<SimpleObject>();
		// Space keys run from "18" to "23" and are matched against spaceIds.
		datas_space.add(new SimpleObject("18", "住宅"));
		datas_space.add(new SimpleObject("19", "别墅"));
		datas_space.add(new SimpleObject("20", "办公室"));
		datas_space.add(new SimpleObject("21", "酒店"));
		datas_space.add(new SimpleObject("22", "样板间"));
		datas_space.add(new SimpleObject("23", "商业空间"));
	}
	static {
		datas_features = new ArrayList<SimpleObject>();
		// Feature keys "24" to "26" are matched against featuresIds.
		datas_features.add(new SimpleObject("24", "软装搭配"));
		datas_features.add(new SimpleObject("25", "材料陪购"));
		datas_features.add(new SimpleObject("26", "全程跟踪"));
	}

	/**
	 * Request codes that let onActivityResult tell the three list screens apart.
	 */
	private static final int SETRESULT_BUSINESSINFO_NUM_STYLE = 1;
	private static final int SETRESULT_BUSINESSINFO_NUM_SPACE = 2;
	private static final int SETRESULT_BUSINESSINFO_NUM_FEATURES = 3;

	/**
	 * Clears every flag first, then marks each item whose key appears in specialtyIds; for "2,5"
	 * the items with keys "2" and "5" are selected, unknown ids are ignored and repeated ids do no
	 * harm.
	 */
	private void setSelectedStyle() {
		for (int i = 0; i < datas_style.size(); i++) {
			datas_style.get(i).setSelected(false);
		}

		// An empty or null id string leaves every item unselected.
		if (TextUtils.isEmpty(specialtyIds)) {
			return;
		}

		String[] keyStrings = specialtyIds.split(",");
		for (int i = 0; i < keyStrings.length; i++) {
			for (SimpleObject obj : datas_style) {
				if (keyStrings[i].equals(obj.getKeyString())) {
					obj.setSelected(true);
					break;
				}
			}
		}
	}

	/**
	 * Same clear-then-mark pass as setSelectedStyle, applied to datas_space and spaceIds.
	 */
	private void setSelectedSpace() {
		for (int i = 0; i < datas_space.size(); i++) {
			datas_space.get(i).setSelected(false);
		}

		if (TextUtils.isEmpty(spaceIds)) {
			return;
		}

		String[] keyStrings = spaceIds.split(",");
		for (int i = 0; i < keyStrings.length; i++) {
			for (SimpleObject obj : datas_space) {
				if (keyStrings[i].equals(obj.getKeyString())) {
					obj.setSelected(true);
					break;
				}
			}
		}
	}

	/**
	 * Same clear-then-mark pass as setSelectedStyle, applied to datas_features and featuresIds.
	 */
	private void setSelectedFeatures() {
		for (int i = 0; i < datas_features.size(); i++) {
			datas_features.get(i).setSelected(false);
		}

		if (TextUtils.isEmpty(featuresIds)) {
			return;
		}

		String[] keyStrings = featuresIds.split(",");
		for (int i = 0; i < keyStrings.length; i++) {
			for (SimpleObject obj : datas_features) {
				if (keyStrings[i].equals(obj.getKeyString())) {
					obj.setSelected(true);
					break;
				}
			}
		}
	}
}
