package com.belvaro.utopsp.province;

import android.content.res.AssetManager;
import android.util.Xml;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belvaro.utopsp.BaseActivity;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 需要选择省市区的Activity的基类。initProvinceDatas() reads assets/province_data.xml
 * (province / city / district elements, each with name and code) into the six fields below,
 * which are handed unchanged to SelectSSQPopupWindow.
 */
public class ProvinceActivity extends BaseActivity {

	/** 所有省 */
	protected String[] mProvinceDatas;
	/** key - 省 value - 市 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** key - 市 value - 区 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/** key - 省 value - 省code */
	protected Map<String, String> mProvinceCodeDatasMap = new HashMap<String, String>();
	/** key - 市 value - 市code */
	protected Map<String, String> mCitisCodeDatasMap = new HashMap<String, String>();
	/** key - 市+区 value - 区code（区名在不同的市会重复） */
	protected Map<String, String> mDistrictCodeDatasMap = new HashMap<String, String>();

	/**
	 * 解析省市区的XML数据
	 */
	protected void initProvinceDatas() {
		List<String> provinces = new ArrayList<String>();
		mCitisDatasMap.clear();
		mDistrictDatasMap.clear();
		mProvinceCodeDatasMap.clear();
		mCitisCodeDatasMap.clear();
		mDistrictCodeDatasMap.clear();

		AssetManager asset = getAssets();
		InputStream input = null;
		try {
			input = asset.open("province_data.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(input, "UTF-8");

			String provinceName = null;
			String cityName = null;
			List<String> cities = null;
			List<String> districts = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag = parser.getName();
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getAttributeValue(null, "name");
					String code = parser.getAttributeValue(null, "code");
					if ("province".equals(tag)) {
						provinceName = name;
						provinces.add(name);
						mProvinceCodeDatasMap.put(name, code);
						cities = new ArrayList<String>();
					} else if ("city".equals(tag)) {
						cityName = name;
						cities.add(name);
						mCitisCodeDatasMap.put(name, code);
						districts = new ArrayList<String>();
					} else if ("district".equals(tag)) {
						districts.add(name);
						mDistrictCodeDatasMap.put(cityName + name, code);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if ("city".equals(tag)) {
						mDistrictDatasMap.put(cityName, districts.toArray(new String[districts.size()]));
					} else if ("province".equals(tag)) {
						mCitisDatasMap.put(provinceName, cities.toArray(new String[cities.size()]));
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
		}
		mProvinceDatas = provinces.toArray(new String[provinces.size()]);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideInputWindow() {
		View view = getCurrentFocus();
		if (view != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
