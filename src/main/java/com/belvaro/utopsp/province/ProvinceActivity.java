/*
 * Base activity that builds in-memory province, city and district lookups from a bundled JSON
 * asset, and offers a helper that hides the soft keyboard. initProvinceDatas reads the whole asset
 * and walks it three levels deep, starting at key "86", filling the six protected fields as it
 * goes. Subclasses must call it before reading those fields. The name arrays keep the JSON
 * iteration order. The code maps use concatenated names as keys, so the same city name under
 * different provinces stays distinct.
 */
package com.belvaro.utopsp.province;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belvaro.utopsp.BaseActivity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 需要选择省市区的Activity的基类。initProvinceDatas() reads assets/data.json (the data of the npm package
 * china-area-data 5.0.1: each code maps its children's codes to their names, "86" holding the provinces)
 * into the six fields below, which are handed unchanged to SelectSSQPopupWindow.
 */
public class ProvinceActivity extends BaseActivity {

	/** 所有省 */
	protected String[] mProvinceDatas;
	/** key - 省 value - 市 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** key - 省+市 value - 区（“市辖区”等市名在不同的省会重复） */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/** key - 省 value - 省code */
	protected Map<String, String> mProvinceCodeDatasMap = new HashMap<String, String>();
	/** key - 省+市 value - 市code */
	protected Map<String, String> mCitisCodeDatasMap = new HashMap<String, String>();
	/** key - 省+市+区 value - 区code */
	protected Map<String, String> mDistrictCodeDatasMap = new HashMap<String, String>();

	/**
	 * 解析省市区的JSON数据
	 */
	protected void initProvinceDatas() {
		// Provinces are collected in a list and converted at the end, so mProvinceDatas is
		// assigned even when parsing fails partway; it then holds only the provinces read before
		// the failure.
		List<String> provinces = new ArrayList<String>();
		// Clearing first makes a repeated call rebuild the maps instead of mixing in stale
		// entries.
		mCitisDatasMap.clear();
		mDistrictDatasMap.clear();
		mProvinceCodeDatasMap.clear();
		mCitisCodeDatasMap.clear();
		mDistrictCodeDatasMap.clear();

		InputStream input = null;
		try {
			input = getAssets().open("data.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Copies the asset in 8 KB chunks until read returns -1 at end of stream. Decoding as
			// UTF-8 only after all bytes are collected means no multi-byte character is split
			// across chunks.
			for (int n; (n = input.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			JSONObject data = new JSONObject(out.toString("UTF-8"));
			JSONObject provinceCodes = data.getJSONObject("86");
			for (Iterator<String> p = provinceCodes.keys(); p.hasNext();) {
				String provinceCode = p.next();
				String provinceName = provinceCodes.getString(provinceCode);
				provinces.add(provinceName);
				mProvinceCodeDatasMap.put(provinceName, provinceCode);
				List<String> cities = new ArrayList<String>();
				// getJSONObject throws when a province code has no entry of its own, which ends
				// the whole parse in the catch below.
				JSONObject cityCodes = data.getJSONObject(provinceCode);
				for (Iterator<String> c = cityCodes.keys(); c.hasNext();) {
					String cityCode = c.next();
					String cityName = cityCodes.getString(cityCode);
					cities.add(cityName);
					mCitisCodeDatasMap.put(provinceName + cityName, cityCode);
					// optJSONObject returns null for a city with no district level. Such a city
					// keeps its city entry but gets no mDistrictDatasMap entry, so a lookup for it
					// returns null.
					JSONObject districtCodes = data.optJSONObject(cityCode);
					if (districtCodes == null) {
						continue;
					}
					List<String> districts = new ArrayList<String>();
					for (Iterator<String> d = districtCodes.keys(); d.hasNext();) {
						String districtCode = d.next();
						String districtName = districtCodes.getString(districtCode);
						districts.add(districtName);
						// The key is plain concatenation with no separator: province "A", city "B"
						// and district "C" give the key "ABC".
						mDistrictCodeDatasMap.put(provinceName + cityName + districtName, districtCode);
					}
					mDistrictDatasMap.put(provinceName + cityName, districts.toArray(new String[districts.size()]));
				}
				mCitisDatasMap.put(provinceName, cities.toArray(new String[cities.size()]));
			}
		} catch (Exception e) {
			// Any I/O or JSON error is only logged, and the maps keep whatever was filled before
			// it.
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
		// Without a focused view there is no window token to pass, so nothing is hidden.
		View view = getCurrentFocus();
		if (view != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
