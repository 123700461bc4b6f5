/*
 * Shows a bottom popup of three linked wheels and keeps six public fields in step with them.
 * Turning the province wheel runs updateCities, which loads that province's cities and resets the
 * city wheel to its first entry. That cascades into updateAreas for the districts and then into
 * updateDistrict, which records the district name and code. Missing cities or districts show a
 * single empty entry and yield empty names. The save button runs the caller's listener, and a
 * release above pop_layout closes the popup.
 */
package com.belvaro.utopsp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.belvaro.utopsp.R;

import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Bottom popup with three cascading wheels: province, city, district. The data come from
 * ProvinceActivity: city names by province name, district names by province name + city name,
 * codes by province name, by province name + city name and by province name + city name +
 * district name. The mCurrent* fields follow the wheels; save runs the caller's listener, which
 * reads them and dismisses the window.
 */
public class SelectSSQPopupWindow extends PopupWindow implements OnWheelChangedListener {

	private Button _btn_save;
	private WheelView mViewProvince, mViewCity, mViewDistrict;
	private View mMenuView;
	private Context context;

	private String[] mProvinceDatas;// 所有省
	private Map<String, String[]> mCitisDatasMap;// key - 省 value - 市
	/**
	 * The key is the province name followed directly by the city name, with no separator.
	 */
	private Map<String, String[]> mDistrictDatasMap;// key - 省+市 value - 区
	private Map<String, String> mProvinceCodeDatasMap;// key - 省 value - 省code
	private Map<String, String> mCitisCodeDatasMap;// key - 省+市 value - 市code
	/**
	 * The key is the three names concatenated in order, with no separator.
	 */
	private Map<String, String> mDistrictCodeDatasMap;// key - 省+市+区 value - 区code

	/**
	 * All six fields are filled by updateCities before the constructor returns, and codes missing
	 * from the maps become "".
	 */
	public String mCurrentProviceName = "";// 当前省的名称
	public String mCurrentCityName = "";// 当前市的名称
	public String mCurrentDistrictName = "";// 当前区的名称
	public String mCurrentProviceCode = "";// 当前省的code
	public String mCurrentCityCode = "";// 当前市的code
	public String mCurrentDistrictCode = "";// 当前区的code

	public SelectSSQPopupWindow(int layoutID, Activity context, String[] mProvinceDatas,
			Map<String, String[]> mCitisDatasMap, Map<String, String[]> mDistrictDatasMap,
			Map<String, String> mProvinceCodeDatasMap, Map<String, String> mCitisCodeDatasMap,
			Map<String, String> mDistrictCodeDatasMap, View.OnClickListener itemsOnClick) {
		super(context);
		this.context = context;
		this.mProvinceDatas = mProvinceDatas;
		this.mCitisDatasMap = mCitisDatasMap;
		this.mDistrictDatasMap = mDistrictDatasMap;
		this.mProvinceCodeDatasMap = mProvinceCodeDatasMap;
		this.mCitisCodeDatasMap = mCitisCodeDatasMap;
		this.mDistrictCodeDatasMap = mDistrictCodeDatasMap;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(layoutID, null);
		mViewProvince = (WheelView) mMenuView.findViewById(R.id.wheelView_province);
		mViewCity = (WheelView) mMenuView.findViewById(R.id.wheelView_city);
		mViewDistrict = (WheelView) mMenuView.findViewById(R.id.wheelView_district);

		ArrayWheelAdapter<String> provinceAdapter = new ArrayWheelAdapter<String>(context, mProvinceDatas);
		provinceAdapter.setTextColor(Color.argb(255, 51, 51, 51));
		mViewProvince.setViewAdapter(provinceAdapter);
		mViewProvince.setVisibleItems(5);
		mViewCity.setVisibleItems(5);
		mViewDistrict.setVisibleItems(5);
		// 省、市变化时刷新下一级
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
		// Fills the city and district wheels and all six current fields for the province wheel's
		// current item, so the popup opens in a consistent state.
		updateCities();

		_btn_save = (Button) mMenuView.findViewById(R.id.btn_save);
		// 设置按钮监听
		_btn_save.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// A release above the panel's top dismisses without saving.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true for every touch on the content view keeps the whole gesture
				// coming here, so the later ACTION_UP is seen.
				return true;
			}
		});
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the changed level and the levels below it are rebuilt. A province change redoes
		// cities, districts and all codes, while a district change only rereads the district.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			updateDistrict();
		}
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		// mProvinceDatas must be non-empty, because the wheel's index is used on it directly.
		mCurrentProviceName = mProvinceDatas[pCurrent];
		mCurrentProviceCode = nullToEmpty(mProvinceCodeDatasMap.get(mCurrentProviceName));
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			// A one-entry placeholder keeps the city wheel from being empty; updateAreas then
			// finds no city list and sets the city name to "".
			cities = new String[] { "" };
		}
		ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(context, cities);
		cityAdapter.setTextColor(Color.argb(255, 51, 51, 51));
		mViewCity.setViewAdapter(cityAdapter);
		// Every province change starts the city wheel at its first entry.
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		// Reads the city list again from the map rather than the adapter, so the placeholder entry
		// maps to an empty name.
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		int cCurrent = mViewCity.getCurrentItem();
		// An index past the list gives an empty city name instead of an out-of-bounds read.
		mCurrentCityName = (cities == null || cCurrent >= cities.length) ? "" : cities[cCurrent];
		// Key example: province "A" and city "B" are looked up as "AB".
		mCurrentCityCode = nullToEmpty(mCitisCodeDatasMap.get(mCurrentProviceName + mCurrentCityName));
		String[] areas = mDistrictDatasMap.get(mCurrentProviceName + mCurrentCityName);
		if (areas == null) {
			areas = new String[] { "" };
		}
		ArrayWheelAdapter<String> areaAdapter = new ArrayWheelAdapter<String>(context, areas);
		areaAdapter.setTextColor(Color.argb(255, 51, 51, 51));
		mViewDistrict.setViewAdapter(areaAdapter);
		// Every city change starts the district wheel at its first entry.
		mViewDistrict.setCurrentItem(0);
		updateDistrict();
	}

	/**
	 * 记录当前的区
	 */
	private void updateDistrict() {
		// Rereads the district array from the map with the same province-plus-city key that
		// updateAreas used.
		String[] areas = mDistrictDatasMap.get(mCurrentProviceName + mCurrentCityName);
		int dCurrent = mViewDistrict.getCurrentItem();
		mCurrentDistrictName = (areas == null || dCurrent >= areas.length) ? "" : areas[dCurrent];
		// Key example: "A", "B" and "C" are looked up as "ABC".
		mCurrentDistrictCode = nullToEmpty(mDistrictCodeDatasMap.get(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName));
	}

	/**
	 * Turns a missing map entry into "" so the public code fields are never null.
	 */
	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}
}
