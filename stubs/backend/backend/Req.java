// Stand-in for the backend's request context: one parsed dispatch.action call (header, body, uploaded files).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次请求：header/body 两个 JSON，上传的 filedata 文件，以及 token 校验后的当前用户。
 * 数字既可能是 JSON 数字也可能是字符串，取值时统一处理。
 */
class Req {

	static class Upload {
		String name = "";
		String fileName = "";
		String contentType = "";
		byte[] data;
	}

	String cmd = "";
	JsonObject header = new JsonObject();
	JsonObject body = new JsonObject();
	List<Upload> files = new ArrayList<Upload>();
	/** 已登录用户（免 token 的命令里可能为 null） */
	Store.User user;
	Store store;
	Records records;

	boolean has(String key) {
		JsonElement e = body.get(key);
		return e != null && !e.isJsonNull();
	}

	/** body 里的文本，缺失时为 "" */
	String str(String key) {
		return text(body.get(key));
	}

	int integer(String key, int def) {
		String v = str(key).trim();
		if (v.length() == 0) {
			return def;
		}
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(v);
			} catch (NumberFormatException e2) {
				return def;
			}
		}
	}

	float number(String key, float def) {
		String v = str(key).trim();
		if (v.length() == 0) {
			return def;
		}
		try {
			return Float.parseFloat(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	String headerStr(String key) {
		return text(header.get(key));
	}

	static String text(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return "";
		}
		if (e.isJsonPrimitive()) {
			JsonPrimitive p = e.getAsJsonPrimitive();
			if (p.isNumber()) {
				String s = p.getAsString();
				// 1.0 之类的整数值按整数文本处理
				if (s.endsWith(".0")) {
					s = s.substring(0, s.length() - 2);
				}
				return s;
			}
			return p.getAsString();
		}
		return e.toString();
	}

	int userId() {
		return user == null ? 0 : user.userId;
	}

	int roleId() {
		return user == null ? 0 : Integer.parseInt(user.roleId);
	}
}
