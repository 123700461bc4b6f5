/*
 * Converts each element of an org.json array into an object of the given class by re-serialising
 * it to a string and parsing that with Gson, keeping the array order.
 */
package com.belvaro.utopsp.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 转换
 */
public class JSONTools {

	/**
	 * JSONArray 的每一项用 Gson 转成 clazz，返回 ArrayList
	 */
	public static <T> List<T> getJSONToList(JSONArray jsonArray, Class<T> clazz) throws JSONException {
		Gson gson = new Gson();
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(gson.fromJson(jsonArray.get(i).toString(), clazz));
		}
		return list;
	}
}
