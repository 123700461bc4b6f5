/*
 * Builds and sends the app's requests to a remote command server through the xUtils HttpUtils
 * client, with one public method per command. Most methods fill a header map with user id, command
 * id, device type, token and city code, taken from SharedPreferencesConfig and ProjectConfig. They
 * turn that map and a body map into JSON with Gson, attach the two strings as parameters named
 * header and body, and pass the request and the caller's RequestCallBack to HttpUtils.send. send
 * returns before the server answers, so results reach the caller only through that callback, and
 * each request method returns the constant 1. The only state kept between calls is the lazily
 * created singleton; each request gets its own new HttpUtils.
 */
package com.belvaro.utopsp.util;

import android.content.Context;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.UILApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton holder for the request methods. Most of them are synchronized on this one instance, so
 * two threads that build requests at the same time wait for each other only while maps are filled
 * and send is called, not until the server replies. getOperateType and uploadUserLogs have no
 * synchronized modifier and can run alongside the others.
 */
public class HttpInterfaceImpl {
	/**
	 * Stays null until the first getInstance call, then holds the single object that every later
	 * call returns.
	 */
	private static HttpInterfaceImpl instance;

	/**
	 * Private, so code outside this class can only obtain the object through getInstance.
	 */
	private HttpInterfaceImpl() {
	}

	/**
	 * Creates the instance when the field is still null and returns the same object on every later
	 * call; the class keeps no other fields, so the object carries no per-request state.
	 */
	public static HttpInterfaceImpl getInstance() {
		if (instance == null)
			instance = new HttpInterfaceImpl();
		return instance;
	}

	/**
	 * Builds the standard five-entry header for the given command id. Unlike most request methods,
	 * which read preferences through the Context they receive, it reads them through
	 * UILApplication.getInstance(), so it needs no caller Context. It stores user id and token
	 * exactly as returned, without the + "" step used elsewhere. A null therefore stays null
	 * instead of becoming the text "null".
	 */
	public Map<String, String> getReqeustHeader(String cmdID) {
		// A new map on every call, so a caller that changes the returned map cannot affect the
		// header of any other request.
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(UILApplication.getInstance()));
		headerMap.put("cmdID", cmdID);
		// Device type comes from ProjectConfig, the same source used by most request methods;
		// loginSP is the exception and writes a fixed value instead.
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token",
				SharedPreferencesConfig.getToken(UILApplication.getInstance()));
		headerMap
				.put("cityCode", SharedPreferencesConfig
						.getLocationCityCode(UILApplication.getInstance()));

		// Callers pass this map to Gson and attach the JSON text as the header parameter, either
		// in the query string or in the form body.
		return headerMap;
	}

	/**
	 * 检查版本 更新
	 */
	public synchronized int checkVersion(Context context,
			RequestCallBack<String> callBack) {
		// Sends command ID0007 as a GET to ProjectConfig's update URL, the only method here that
		// does not target the server URL. The body carries the current version name and a fixed
		// appID, so the reply depends on what ProjectConfig reports as the installed version.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		// Concatenating with an empty string makes the value a String; if the stored user id is
		// null, the header carries the four-letter text null.
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0007");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("version", ProjectConfig.getInstence().getVersionName());
		bodyMap.put("appID", "utopsp");
		// Both JSON strings become URL query parameters, giving for example
		// header={"cmdID":"ID0007",...}&body={"appID":"utopsp",...}. The key order inside each
		// object follows HashMap iteration, not the order of the put calls.
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		// Sets this HttpUtils' response-cache lifetime to 5000 milliseconds, so an identical GET
		// repeated within five seconds can be answered from xUtils' cache rather than the network.
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		// send returns at once; the update check's result or failure arrives later in callBack on
		// xUtils' schedule.
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getUpdateUrl(), param, callBack);
		// The 1 is returned even if the request later fails, so callers must not read it as
		// success.
		return 1;
	}

	// 提交登录信息（供用户点击登录时调用）
	public synchronized int loginSP(Context context, String loginName,
			String password, String deviceToken,
			RequestCallBack<String> callback) {
		// Sends the login as command ID0050. This header is built by hand with an empty userID and
		// token, because no session exists yet. It also uses a fixed deviceType of "anz" instead
		// of ProjectConfig's OS type and has no cityCode entry.
		RequestParams params = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		// userID为空
		headerMap.put("userID", "");
		headerMap.put("cmdID", "ID0050");
		headerMap.put("deviceType", "anz");
		// 空字符串：“”
		headerMap.put("token", "");
		Map<String, String> bodyMap = new HashMap<String, String>();
		// Login name, password and device token are copied into the body exactly as the caller
		// passes them; this method checks none of them.
		bodyMap.put("loginName", loginName);
		bodyMap.put("password", password);
		bodyMap.put("deviceToken", deviceToken);
		// Body parameters go into the POST form body, not the URL, unlike the query-string
		// parameters most other methods use.
		params.addBodyParameter("header", new Gson().toJson(headerMap));
		params.addBodyParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		// The login reply, including any token the caller then stores, is handed to callback;
		// nothing is saved here.
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), params, callback);
		return 1;
	}

	// 请求注册时的短信验证码（SP）
	public synchronized int reqRegSMScodeSP(Context context,
			String userMobile, RequestCallBack<String> callback) {
		// Asks for a registration SMS code for userMobile with command ID0082, as a GET whose
		// header and body both ride in the query string.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0082");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("userMobile", userMobile);
		// Header JSON is attached first and body JSON second; the server reads them as two
		// separate named parameters, not as one document.
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callback);
		return 1;
	}

	// 校验收到的短信验证码（SP）
	public synchronized int checkSMScode(Context context,
			String userMobile, String smsCode,
			RequestCallBack<String> callBack) {
		// Checks an SMS code with command ID0009. The method is POST but uses
		// addQueryStringParameter, so mobile and code still travel in the URL query rather than in
		// the request body.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0009");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		// Mobile and code are paired in one body so the server can check the code against the
		// number it was sent to.
		bodyMap.put("userMobile", userMobile);
		bodyMap.put("smsCode", smsCode);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 请求设置密码（SP）
	public synchronized int setPasswordSP(Context context,
			String userMobile, String password, String roleId,
			RequestCallBack<String> callBack) {
		// Sets a password with command ID0049, posting mobile, password and roleId as form body
		// parameters; roleId is a String and is passed through without parsing.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0049");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("userMobile", userMobile);
		bodyMap.put("password", password);
		bodyMap.put("roleId", roleId);
		// Using addBodyParameter here keeps these values in the POST body, unlike checkSMScode,
		// which uses the same POST method with query parameters.
		param.addBodyParameter("header", new Gson().toJson(headerMap));
		param.addBodyParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 请求密码更换密码时发送短信（SP）
	public synchronized int reqUpdateSMScodeSP(Context context,
			String userMobile, RequestCallBack<String> callBack) {
		// Requests an SMS code for changing the password, command ID0051, sent as a GET with the
		// mobile number as the only body field.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0051");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("userMobile", userMobile);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 请求使用手机和短信验证码获得密码（SP）
	public synchronized int resetPasswordSP(Context context,
			String userMobile, String password,
			RequestCallBack<String> callBack) {
		// Resets the password with command ID0052. It has the same body as setPasswordSP without
		// roleId and also posts as form body parameters.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0052");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("userMobile", userMobile);
		bodyMap.put("password", password);
		param.addBodyParameter("header", new Gson().toJson(headerMap));
		param.addBodyParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 请求预约单列表（SP）
	public synchronized int reqBookListSP(Context context,
			Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		// Lists bookings with command ID0070. The caller builds the whole body map, so any paging
		// or filter keys are set outside this class. If bodyMap is null, Gson turns it into the
		// text null, and that is sent as the body parameter.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0070");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// SP接受或者拒绝预约单（SP）
	public synchronized int acceptOrRefuseBookSP(Context context,
			String bookID, String choiceType, String remarks,
			RequestCallBack<String> callBack) {
		// Accepts or refuses booking bookID with command ID0072. choiceType is forwarded as the
		// caller's string, so which value means accept or refuse is settled between caller and
		// server.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0072");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("bookID", bookID);
		bodyMap.put("choiceType", choiceType);
		// remarks is stored as given; a null remark still enters the map, and how Gson writes it
		// depends on its null settings.
		bodyMap.put("remarks", remarks);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 提交合同（SP）
	public synchronized int submitContractSP(Context context,
			String clientID, String bookID, String signingDate,
			String clientName, String clientMobile, String houseArea,
			String villageName, String villageAddress, String userName,
			String userMobile, String contractAmount, String projectTime,
			RequestCallBack<String> callBack) {
		// Submits a contract with command ID0071. All twelve body fields, including date, area and
		// amount, are Strings copied straight in, so formatting happens before this call. Because
		// header and body use addQueryStringParameter, the whole contract travels in the URL of
		// the POST.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0071");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("clientID", clientID);
		bodyMap.put("bookID", bookID);
		bodyMap.put("signingDate", signingDate);
		bodyMap.put("clientName", clientName);
		bodyMap.put("clientMobile", clientMobile);
		bodyMap.put("houseArea", houseArea);
		bodyMap.put("villageName", villageName);
		bodyMap.put("villageAddress", villageAddress);
		bodyMap.put("userName", userName);
		bodyMap.put("userMobile", userMobile);
		bodyMap.put("contractAmount", contractAmount);
		// The body holds exactly the twelve keys put above; a key missing from this list never
		// reaches the server, whatever the caller holds.
		bodyMap.put("projectTime", projectTime);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 查询工长/师傅的商务信息（SP）
	public synchronized int queryBusinessInfoSP(Context context,
			RequestCallBack<String> callBack) {
		// Fetches the foreman's business profile with command ID0084. The body map stays empty and
		// serialises to {}, so the server still gets a body parameter, just one with no fields.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0084");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		// Sends "{}" rather than leaving body out, which keeps the request shape the same as every
		// other command.
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * 查询门店的商务信息
	 * 
	 * @param context
	 * @param callBack
	 * @return
	 */
	public synchronized int queryBusinessInfoSP_Shop(Context context,
			RequestCallBack<String> callBack) {
		// Fetches the shop's business profile with command ID0226. It differs from
		// queryBusinessInfoSP only in the command id, and it also sends an empty {} body.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0226");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 上传工长/师傅的商务信息（SP）
	public synchronized int reqBusinessInfoSP(Context context,
			String userName, String workExperience, String userAddress,
			String specialtyIds, String spaceIds, String featuresIds,
			String personalHonor, String waterElectrianNum,
			String bricklayerNum, String carpenterNum, String painterNum,
			String otherNum, String userInfo, String provinceCode,
			String cityCode, String areaCode, String priceMin, String priceMax,
			RequestCallBack<String> callBack) {
		// Uploads the foreman's business profile with command ID0078, putting eighteen String
		// fields into one body map, all sent in the query string of a POST.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0078");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		// The userName argument is sent under the key nickName; the other fields keep their
		// parameter names.
		bodyMap.put("nickName", userName);
		bodyMap.put("workExperience", workExperience);
		bodyMap.put("userAddress", userAddress);
		bodyMap.put("specialtyIds", specialtyIds);
		bodyMap.put("spaceIds", spaceIds);
		bodyMap.put("featuresIds", featuresIds);
		bodyMap.put("waterElectrianNum", waterElectrianNum);
		bodyMap.put("bricklayerNum", bricklayerNum);
		bodyMap.put("carpenterNum", carpenterNum);
		bodyMap.put("painterNum", painterNum);
		bodyMap.put("otherNum", otherNum);
		bodyMap.put("personalHonor", personalHonor);
		bodyMap.put("userInfo", userInfo);
		bodyMap.put("provinceCode", provinceCode);
		// This cityCode is the argument the caller passes, not the stored location code. The
		// header's cityCode lives in a separate JSON object, so the two never overwrite each
		// other.
		bodyMap.put("cityCode", cityCode);
		bodyMap.put("areaCode", areaCode);
		bodyMap.put("priceMin", priceMin);
		bodyMap.put("priceMax", priceMax);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * 上传门店基本信息
	 * 
	 * @param context
	 * @param shopName
	 * @param shopAddress
	 * @param shopLongitude
	 * @param shopLatitude
	 * @param phoneAreaCode
	 * @param shopPhone
	 * @param provinceCode
	 * @param cityCode
	 * @param areaCode
	 * @param callBack
	 * @return
	 */
	public synchronized int reqBusinessInfoSP_Shop(Context context,
			String shopName, String shopAddress, String shopLongitude,
			String shopLatitude, String phoneAreaCode, String shopPhone,
			String provinceCode, String cityCode, String areaCode,
			RequestCallBack<String> callBack) {
		// Uploads the shop's basic data with command ID0227. Longitude and latitude arrive as
		// Strings and are sent unchanged, so any number formatting is done by the caller.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0227");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("shopName", shopName);
		bodyMap.put("shopAddress", shopAddress);
		bodyMap.put("shopLongitude", shopLongitude);
		bodyMap.put("shopLatitude", shopLatitude);
		bodyMap.put("phoneAreaCode", phoneAreaCode);
		bodyMap.put("shopPhone", shopPhone);
		bodyMap.put("provinceCode", provinceCode);
		// As in reqBusinessInfoSP, the body's cityCode comes from the argument while the header's
		// comes from saved preferences, and both can differ.
		bodyMap.put("cityCode", cityCode);
		bodyMap.put("areaCode", areaCode);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 安装地址市调用接口（SP）
	public synchronized int getTheCitySP(Context context,
			String provinceCode, RequestCallBack<String> callBack) {
		// Loads the cities of one province with command ID0066, a GET whose only body field is
		// provinceCode.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0066");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("provinceCode", provinceCode);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 接单的开和关（SP）
	public synchronized int openOrClosedBookSP(Context context,
			String isOrder, RequestCallBack<String> callBack) {
		// Switches taking orders on or off with command ID0079; isOrder is a String passed through
		// unchanged, so the meaning of its values lies with caller and server.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0079");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("isOrder", isOrder);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 查询注册的银行卡（SP）
	public synchronized int queryBankCardSP(Context context,
			Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		// Lists the user's bank cards with command ID0083, using a body map supplied whole by the
		// caller.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0083");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 注册银行卡（SP）
	public synchronized int setBankCardSP(Context context,
			String cardId, String cardBankName, String openingBranch,
			String bankCardNumber, String cardName, String cardBankType,
			RequestCallBack<String> callBack) {
		// Registers or updates a bank card with command ID0081, sending six card fields. Like most
		// POSTs here, it uses query parameters rather than a form body.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0081");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("cardId", cardId);
		bodyMap.put("cardBankName", cardBankName);
		bodyMap.put("openingBranch", openingBranch);
		bodyMap.put("bankCardNumber", bankCardNumber);
		bodyMap.put("cardName", cardName);
		bodyMap.put("cardBankType", cardBankType);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 查询订单列表（SP）
	public synchronized int queryOrdersSP(Context context,
			Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		// Lists orders with command ID0054 and a caller-built body. It matches queryOrdersSP_shop
		// except for the command id, which alone tells the server which list to return.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0054");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 查询订单列表（门店）
	public synchronized int queryOrdersSP_shop(Context context,
			Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		// Shop order list with command ID0239; the request is otherwise built exactly like
		// queryOrdersSP.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0239");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 查询订单详情（SP）
	public synchronized int queryOrderInfoSP(Context context,
			String orderCode, RequestCallBack<String> callBack) {
		// Order details with command ID0055, looked up by the body key orderCode.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0055");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("orderCode", orderCode);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 查询订单详情（门店）
	public synchronized int queryOrderInfoSP_shop(Context context,
			String orderCode, RequestCallBack<String> callBack) {
		// Shop order details with command ID0240; the method's parameter is still called
		// orderCode.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0240");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		// The server key here is orderId, so the code passed in is sent under a different name
		// than in queryOrderInfoSP.
		bodyMap.put("orderId", orderCode);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 验证登录密码（SP）
	public synchronized int verifyPasswordSP(Context context,
			String userPassword, RequestCallBack<String> callBack) {
		// Checks the login password with command ID0080, posting it as a form body parameter so it
		// stays out of the URL.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0080");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("userPassword", userPassword);
		param.addBodyParameter("header", new Gson().toJson(headerMap));
		param.addBodyParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 查询退款列表（SP）
	public synchronized int queryRefundSP(Context context,
			Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		// Refund list with command ID0060. The body map comes whole from the caller, as in the
		// other list queries below.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0060");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 获取维权列表（门店）
	public synchronized int queryRefundShop(Context context,
			Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		// Shop rights-protection list with command ID0233; only the command id separates it from
		// the other refund list calls.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0233");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * 获取维权列表（渠商）
	 * 
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int queryRefundBillQSShop(Context context,
			Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		// Rights-protection list for channel merchants, command ID0245, built the same way as
		// queryRefundShop.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0245");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * 获取维权列表（安装、工长）
	 * 
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int queryRefundBillQSOther(Context context,
			Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		// Rights-protection list for installer and foreman roles, command ID0248; the role split
		// rests only on which command id is sent.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0248");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * 获取退単列表（渠商）
	 * 
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int queryRefundBillTKShop(Context context,
			Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		// Refund-bill list for channel merchants, command ID0244, a GET with the caller's body.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0244");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * 获取退単列表（安装、工长）
	 * 
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int queryRefundBillTKOther(Context context,
			Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		// Refund-bill list for installer and foreman roles, command ID0247; apart from that id the
		// request matches queryRefundBillTKShop.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0247");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 获取所有售后列表（SP）
	public synchronized int queryCustomerServicesSP(Context context,
			Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		// After-sales list with command ID0056 and a caller-built body map.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0056");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 获取所有售后列表（门店）
	public synchronized int queryCustomerServicesShop(Context context,
			Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		// Shop after-sales list with command ID0236, otherwise the same as
		// queryCustomerServicesSP.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0236");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 提交申请施工(SP)
	public synchronized int requestConstructionSP(Context context,
			String orderCode, RequestCallBack<String> callBack) {
		// Applies to start construction on an order with command ID0057, posting orderCode in the
		// query string.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0057");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("orderCode", orderCode);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 提交付款（SP）
	public synchronized int requestPaySP(Context context, String orderCode,
			RequestCallBack<String> callBack) {
		// Submits payment for an order with command ID0058; only orderCode is sent, so amounts are
		// not chosen on this side.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0058");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("orderCode", orderCode);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 查看合同（SP）
	public synchronized int checkContractSP(Context context,
			String orderCode, RequestCallBack<String> callBack) {
		// Opens the contract of an order with command ID0088, a GET keyed by orderCode.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0088");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("orderCode", orderCode);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 申请售后（SP）
	public synchronized int requestCustomerServiceSP(Context context,
			String orderCode, String serviceId, int operationType,
			RequestCallBack<String> callBack) {
		// Applies for after-sales service with command ID0063, sending order code, service id and
		// an operation type.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0063");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("orderCode", orderCode);
		bodyMap.put("serviceId", serviceId);
		// The int becomes a decimal string, so an operationType of 2 appears in the JSON as "2"
		// with quotes, not as a bare number.
		bodyMap.put("operationType", operationType + "");
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * 创建售后（门店）
	 * 
	 * @param context
	 * @param afterSaleId
	 * @param operationType
	 * @param callBack
	 * @return
	 */
	public synchronized int makeSS(Context context, String afterSaleId,
			int operationType, RequestCallBack<String> callBack) {
		// Creates or acts on a shop after-sales entry with command ID0238, keyed by afterSaleId.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0238");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("afterSaleId", afterSaleId);
		// As in requestCustomerServiceSP, the int is turned into text first, so 1 is sent as "1".
		bodyMap.put("operationType", operationType + "");
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * 创建退単（门店）
	 * 
	 * @param context
	 * @param refundId
	 * @param operationType
	 * @param callBack
	 * @return
	 */
	public synchronized int makeTK(Context context, String refundId,
			int operationType, RequestCallBack<String> callBack) {
		// Creates or acts on a shop refund bill with command ID0235, keyed by refundId, with
		// operationType turned into a string.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0235");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("refundId", refundId);
		bodyMap.put("operationType", operationType + "");
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 申请维权（SP）
	public synchronized int requestPayApplySP(Context context,
			String orderCode, String refundId, int operationType,
			RequestCallBack<String> callBack) {
		// Applies for rights protection with command ID0059, sending order code, refund id and an
		// operation type as a string.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0059");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("orderCode", orderCode);
		bodyMap.put("refundId", refundId);
		// Values such as 0 or negative numbers are sent unchanged as text, since nothing here
		// checks the range.
		bodyMap.put("operationType", operationType + "");
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 提交客户维权（SP）
	public synchronized int requestCustomeRefundSP(Context context,
			String orderCode, String refundId, int operationType,
			RequestCallBack<String> callBack) {
		// Submits a customer rights claim with command ID0059, built the same way as
		// requestPayApplySP.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		// This is the same command id and body keys as requestPayApplySP, so equal arguments make
		// the two methods send identical requests.
		headerMap.put("cmdID", "ID0059");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("orderCode", orderCode);
		bodyMap.put("refundId", refundId);
		bodyMap.put("operationType", operationType + "");
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 查询维权信息（SP）
	public synchronized int queryRefundInfoSP(Context context,
			String refundId, RequestCallBack<String> callBack) {
		// Rights-protection details with command ID0061, a GET.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0061");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		// The refund id is sent under the plain key id, unlike queryRefundInfoSPShop, which uses
		// refundId.
		bodyMap.put("id", refundId);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * 查询退単详情（渠商）
	 * 
	 * @param context
	 * @param refundId
	 * @param callBack
	 * @return
	 */
	public synchronized int queryRefundInfoSPShop(Context context,
			String refundId, RequestCallBack<String> callBack) {
		// Refund details for channel merchants with command ID0234, using the body key refundId.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0234");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("refundId", refundId);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// 查询售后信息（SP）
	public synchronized int queryCustomerServiceInfoSP(Context context,
			String afterServiceId, RequestCallBack<String> callBack) {
		// After-sales details with command ID0062, keyed by afterServiceId.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0062");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("afterServiceId", afterServiceId);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * 根据afterSaleId查售后单信息（门店）
	 * 
	 * @param context
	 * @param afterSaleId
	 * @param callBack
	 * @return
	 */
	public synchronized int queryCustomerServiceInfoSPShop(Context context,
			String afterSaleId, RequestCallBack<String> callBack) {
		// Shop after-sales details with command ID0237, keyed by afterSaleId rather than
		// afterServiceId.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0237");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("afterSaleId", afterSaleId);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	// SP查询评论列表（SP）(用户查询评价列表)
	public synchronized int queryCommentsListSP(Context context,
			Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		// Comment list with command ID0073; paging or filters come in the caller's body map.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0073");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * 查询评论单（门店）(用户查询评价列表)
	 * 
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int queryCommentsListSP_Shop(Context context,
			Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		// Shop comment list with command ID0224, otherwise built the same as queryCommentsListSP.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0224");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * 查询评论单详情（门店）
	 * 
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int queryCommentsListSP_Info(Context context,
			Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		// Details of one shop comment with command ID0225. The caller's map must already hold
		// whatever key picks the comment, since this method adds nothing to the body.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0225");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * Asks for the feedback phone number with command ID0036, a GET with an empty {} body.
	 */
	public synchronized int queryFBPhoneNumber(Context context,
			RequestCallBack<String> callBack) {
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0036");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * Identity authentication, command ID0077. The caller builds param, including any body fields
	 * or files, and this method only adds the header from getReqeustHeader before posting it. The
	 * passed object is changed, so it should be a fresh one for each call.
	 */
	public synchronized int identityAuthentication(Context context,
			RequestParams param, RequestCallBack<String> callBack) {
		// The header goes in as a form body parameter so it travels in the same POST body as
		// whatever the caller put into param.
		param.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0077")));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * Reads the state of identity authentication with command ID0089, a GET with an empty {} body.
	 */
	public synchronized int getIdentityAuthState(Context context,
			RequestCallBack<String> callBack) {
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0089");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * Uploads a new user logo with command ID0087. Like identityAuthentication, it expects the
	 * caller to have placed the image and body in param and only adds the header.
	 */
	public synchronized int updateSPUserLogo(Context context,
			RequestParams param, RequestCallBack<String> callBack) {
		param.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0087")));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * Changes the password with command ID0086, posting old and new password as form body
	 * parameters.
	 */
	public synchronized int updatePwdSP(Context context, String oldPwd,
			String newPwd, RequestCallBack<String> callBack) {
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0086");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("oldPwd", oldPwd);
		bodyMap.put("newPwd", newPwd);
		param.addBodyParameter("header", new Gson().toJson(headerMap));
		param.addBodyParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * Requests an SMS code for changing the mobile number with command ID0076, sending both the
	 * new and the old number.
	 */
	public synchronized int updateMobileSPGetSMS(Context context,
			String userNewMobile, String userOldMobile,
			RequestCallBack<String> callBack) {
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0076");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("userNewMobile", userNewMobile);
		bodyMap.put("userOldMobile", userOldMobile);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * Confirms the mobile change with command ID0085, pairing the new number with the SMS code the
	 * user received.
	 */
	public synchronized int updateMobileSP(Context context,
			String userNewMobile, String smsCode,
			RequestCallBack<String> callBack) {
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		// No + "" here, so a null user id stays null in the map instead of becoming the text
		// "null" as in most other methods.
		headerMap.put("userID", SharedPreferencesConfig.getUserID(context));
		headerMap.put("cmdID", "ID0085");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("userNewMobile", userNewMobile);
		bodyMap.put("smsCode", smsCode);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * Sends user feedback with command ID0074: mood id, content and contact details from the
	 * caller.
	 */
	public synchronized int feedbackSP(Context context, String moodID,
			String content, String contact, RequestCallBack<String> callBack) {
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0074");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("moodID", moodID);
		bodyMap.put("content", content);
		bodyMap.put("contact", contact);
		// feedType is always the string "2" for feedback sent through this method; callers cannot
		// change it.
		bodyMap.put("feedType", "2");
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * Asks which sections have new items with command ID0069, sending seven timestamps as Strings.
	 * The caller supplies each one, so their format and meaning follow what it stored.
	 */
	public synchronized int newThingsTipSP(Context context,
			String bookTimeStamp, String waitingTimeStamp,
			String constructionTimeStamp, String finishedTimeStamp,
			String refundTimeStamp, String serviceTimeStamp,
			String commentsTimeStamp, RequestCallBack<String> callBack) {
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0069");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("bookTimeStamp", bookTimeStamp);
		bodyMap.put("waitingTimeStamp", waitingTimeStamp);
		bodyMap.put("constructionTimeStamp", constructionTimeStamp);
		bodyMap.put("finishedTimeStamp", finishedTimeStamp);
		bodyMap.put("refundTimeStamp", refundTimeStamp);
		bodyMap.put("serviceTimeStamp", serviceTimeStamp);
		bodyMap.put("commentsTimeStamp", commentsTimeStamp);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * Fetches ad content with command ID0132, a GET with an empty {} body.
	 */
	public synchronized int getSpAds(Context context, RequestCallBack<String> callBack) {
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0132");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * Goods list with command ID0228; filters and paging come in the caller's body map.
	 */
	public synchronized int  queryUtopGoods(Context context,
			Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0228");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * Deletes goods with command ID0232. It is sent as a GET, so the change travels in the URL
	 * query like a lookup.
	 */
	public synchronized int deleteGoods(Context context,
			Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0232");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * Goods action with command ID0230, a GET whose body is whatever map the caller provides.
	 */
	public synchronized int doGoods(Context context, Map<String, String> bodyMap,
			RequestCallBack<String> callBack) {
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0230");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * Edits goods with command ID0231, again a GET carrying the caller's body map.
	 */
	public synchronized int doEditGoods(Context context,
			Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0231");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * 关闭订单（门店）
	 * 
	 * @param context
	 * @param orderId
	 * @param callBack
	 * @return
	 */
	public synchronized int closeOrder(Context context, String orderId,
			RequestCallBack<String> callBack) {
		// Closes a shop order with command ID0241, sending only orderId.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0241");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("orderId", orderId);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * 立即发货（门店）
	 * 
	 * @param context
	 * @param orderId
	 * @param callBack
	 * @return
	 */
	public synchronized int orderLJFH(Context context, String orderId,
			RequestCallBack<String> callBack) {
		// Ships a shop order at once with command ID0243, keyed by orderId.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0243");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("orderId", orderId);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * 是否取消订单（门店）
	 * 
	 * @param context
	 * @param orderId
	 * @param operationType
	 * @param callBack
	 * @return
	 */
	public synchronized int isCancelOrder(Context context, String orderId,
			String operationType, RequestCallBack<String> callBack) {
		// Decides on a cancellation request with command ID0246. Here operationType is already a
		// String and goes through unchanged, unlike the int versions elsewhere.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0246");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("orderId", orderId);
		bodyMap.put("operationType", operationType);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * 修改订单（门店）
	 * 
	 * @param context
	 * @param orderId
	 * @param orderFreight
	 * @param goodsList
	 * @param callBack
	 * @return
	 */
	public synchronized int editOrder(Context context, String orderId,
			String orderFreight, String goodsList,
			RequestCallBack<String> callBack) {
		// Edits a shop order with command ID0242, sending order id, freight and a goods list.
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0242");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("orderId", orderId);
		bodyMap.put("orderFreight", orderFreight);
		// goodsList is a single String, so Gson writes it as a quoted JSON string; text such as
		// [{"id":1}] is stored escaped as "[{\"id\":1}]", not as a nested array.
		bodyMap.put("goodsList", goodsList);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	public synchronized int getAccessInterfaceUrl(Context context,
			RequestCallBack<String> callBack) {
		// Asks for the interface URL with command ID0254, using the shared header builder and an
		// empty {} body.
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0254")));
		Map<String, String> bodyMap = new HashMap<String, String>();
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		// Cache lifetime is 10 milliseconds here instead of 5000, so a repeated call in practice
		// goes back to the server rather than reusing a cached reply.
		httpUtils.configCurrentHttpCacheExpiry(10L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * Fetches operation types with command ID0025 and a 10-millisecond cache lifetime. It is not
	 * synchronized, so it can run while another thread is inside a synchronized method.
	 */
	public int getOperateType(Context context,
			RequestCallBack<String> callBack) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0025")));
		Map<String, String> bodyMap = new HashMap<String, String>();
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	public int uploadUserLogs(Context context, String sendTLogs,
			RequestCallBack<String> callBack) {
		// Uploads user logs with command ID0019, as a POST with both values in the query string.
		RequestParams params = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0019");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		params.addQueryStringParameter("header", new Gson().toJson(headerMap));
		// sendTLogs is used as the body text without going through Gson, so the caller must pass
		// ready JSON; any other text reaches the server unchanged.
		params.addQueryStringParameter("body", sendTLogs);
		HttpUtils http = new HttpUtils();
		// The 10-millisecond cache lifetime matches the other methods with short lifetimes; this
		// method is also not synchronized.
		http.configCurrentHttpCacheExpiry(10L);
		http.send(HttpMethod.POST, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}

	/**
	 * Lists foreman sites with command ID0258, combining the shared header with the caller's body
	 * map.
	 */
	public synchronized int queryForemanSites(Context context,
			Map<String, String> bodyMap, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0258")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}

	/**
	 * Counts foreman sites with command ID0262, sending an empty {} body.
	 */
	public synchronized int queryForemanSitesCount(Context context,
			RequestCallBack<String> callBack) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0262")));
		Map<String, String> bodyMap = new HashMap<String, String>();
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * 编辑工地
	 * 
	 * @param context
	 * @param params
	 * @param callBack
	 * @return
	 */
	public synchronized int editorForemanSites(Context context,
			RequestParams params, RequestCallBack<String> callBack) {
		// Edits a site with command ID0255. The caller fills params beforehand, and only the
		// header is added here, as a form body parameter.
		params.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0255")));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), params, callBack);
		return 1;
	}

	/**
	 * Edits site pictures with command ID0256; the caller supplies the pictures and body fields in
	 * params.
	 */
	public synchronized int editorForemanSitesPic(Context context,
			RequestParams params, RequestCallBack<String> callBack) {
		params.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0256")));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), params, callBack);
		return 1;
	}

	/**
	 * Reads one foreman site with command ID0257, keyed by foremanSitesId.
	 */
	public synchronized int getForemanSitesSP(Context context,
			String foremanSitesId, RequestCallBack<String> callBack) {
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		// The user id goes in without + "", like updateMobileSP, so a null stays null.
		headerMap.put("userID", SharedPreferencesConfig.getUserID(context));
		headerMap.put("cmdID", "ID0257");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("foremanSitesId", foremanSitesId);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * Sets a site's status with command ID0261, sending the site id and the status string.
	 */
	public synchronized int updateForemanSizesStatus(Context context,
			String stieStatus, String foremanSitesId,
			RequestCallBack<String> callBack) {
		RequestParams param = new RequestParams();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("userID",
				SharedPreferencesConfig.getUserID(context) + "");
		headerMap.put("cmdID", "ID0261");
		headerMap.put("deviceType", ProjectConfig.getInstence().getOSType());
		headerMap.put("token", SharedPreferencesConfig.getToken(context));
		headerMap.put("cityCode",
				SharedPreferencesConfig.getLocationCityCode(context));
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("foremanSitesId", foremanSitesId);
		// The key is spelled stieStatus, as in the parameter name, so a rename here changes what
		// the server receives.
		bodyMap.put("stieStatus", stieStatus);
		param.addQueryStringParameter("header", new Gson().toJson(headerMap));
		param.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), param, callBack);
		return 1;
	}

	/**
	 * 新增变更工地图片记录
	 * 
	 * @param context
	 * @param villageName
	 * @param buildingNumber
	 * @param siteDiaryId
	 * @param roleId
	 * @param callBack
	 * @return
	 */
	public synchronized int augmentSitesDiarys(Context context,
			String villageName, String buildingNumber, String siteDiaryId,
			Integer roleId, RequestCallBack<String> callBack) {
		// Adds a site picture record with command ID0289, using the shared header and a body that
		// mixes Strings with an Integer.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0289")));
		// Because the map holds Object values, Gson writes roleId as a JSON number; a roleId of 3
		// appears as "roleId":3, while the Strings stay quoted.
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("villageName", villageName);
		bodyMap.put("buildingNumber", buildingNumber);
		bodyMap.put("siteDiaryId", siteDiaryId);
		bodyMap.put("roleId", roleId);
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), params, callBack);
		return 1;
	}

	/**
	 * 查询变更工地的图片记录
	 * 
	 * @param context
	 * @param roleId
	 * @param callBack
	 * @return
	 */
	public synchronized int querySitesDiaryByUser(Context context,
			Integer roleId, RequestCallBack<String> callBack) {
		// Lists the user's site picture records with command ID0291; the body holds only roleId,
		// written as a JSON number.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0291")));
		Map<String, Integer> bodyMap = new HashMap<String, Integer>();
		bodyMap.put("roleId", roleId);
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.GET, ProjectConfig.getInstence()
				.getServerUrl(), params, callBack);
		return 1;
	}

	/**
	 * 新增工长日记
	 * 
	 * @param context
	 * @param params
	 * @param callBack
	 * @return
	 */
	public synchronized int augmentDecorDiarys(Context context,
			RequestParams params, RequestCallBack<String> callBack) {
		// Adds a foreman diary with command ID0279; the caller's params must already hold the
		// diary body and any images.
		params.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0279")));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), params, callBack);
		return 1;
	}

	/**
	 * 查询工长日记列表
	 * 
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int queryDecorDiarys(Context context,
			Map<String, Object> bodyMap, RequestCallBack<String> callBack) {
		// Lists foreman diaries with command ID0280. Values in the Object map keep their JSON
		// types, so numbers stay numbers unlike the String maps above.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0280")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}

	/**
	 * 查询工长日记记录
	 * 
	 * @param context
	 * @param diaryId
	 * @param roleId
	 * @param callBack
	 * @return
	 */
	public synchronized int queryDecorDiarysDetail(Context context,
			int diaryId, int roleId, RequestCallBack<String> callBack) {
		// Reads one diary with command ID0281, looked up by diary id and role id.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0281")));
		// With diaryId 12 and roleId 2, the body becomes {"diaryId":12,"roleId":2}, with bare
		// numbers and the key order set by HashMap.
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("diaryId", diaryId);
		bodyMap.put("roleId", roleId);
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}

	/**
	 * 输入评论
	 * 
	 * @param context
	 * @param params
	 * @param callBack
	 * @return
	 */
	public synchronized int discussDecorDiarys(Context context,
			RequestParams params, RequestCallBack<String> callBack) {
		// Posts a comment on a diary with command ID0282. The comment content travels in the
		// caller's params, and this method adds only the header.
		params.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0282")));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), params, callBack);
		return 1;
	}

	/**
	 * 回复评论
	 * 
	 * @param context
	 * @param params
	 * @param callBack
	 * @return
	 */
	public synchronized int replyComments(Context context,
			RequestParams params, RequestCallBack<String> callBack) {
		// Replies to a comment with command ID0283; like discussDecorDiarys, it adds only the
		// header to the caller's params.
		params.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0283")));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), params, callBack);
		return 1;
	}

	/**
	 * 查询用户日志列表
	 * 
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int queryUserDecorDiarys(Context context,
			Map<String, Object> bodyMap, RequestCallBack<String> callBack) {
		// Lists the user's diaries with command ID0285, sending the caller's Object map as the
		// body.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0285")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}

	/**
	 * 查询工地日志列表
	 * 
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int querySiteDiaryList(Context context,
			Map<String, Object> bodyMap, RequestCallBack<String> callBack) {
		// Lists site diaries with command ID0286, built the same way as queryUserDecorDiarys
		// except for the command id.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0286")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}

	/**
	 * Diary action with command ID0300, posting the caller's params with the shared header added.
	 */
	public synchronized int diaryPoint(Context context, RequestParams params,
			RequestCallBack<String> callBack) {
		params.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0300")));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), params, callBack);
		return 1;
	}

	/**
	 * 查询我的日志评论列表
	 * 
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int queryMyDiaryReplyList(Context context,
			Map<String, Object> bodyMap, RequestCallBack<String> callBack) {
		// Lists replies to the user's diaries with command ID0284, a GET with the caller's Object
		// body map.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0284")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}

	/**
	 * 消除提示信息
	 * 
	 * @param context
	 * @param params
	 * @param callBack
	 * @return
	 */
	public synchronized int clearUserComment(Context context,
			RequestParams params, RequestCallBack<String> callBack) {
		// Clears comment notices with command ID0287; the caller's params say which notices to
		// clear.
		params.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0287")));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), params, callBack);
		return 1;
	}

	/**
	 * 日志上墙
	 * 
	 * @param context
	 * @param bodyMap
	 * @param callBack
	 * @return
	 */
	public synchronized int diaryManagement(Context context,
			Map<String, Object> bodyMap, RequestCallBack<String> callBack) {
		// Puts a diary on the wall with command ID0288. It is a GET even though it changes data,
		// so the body values travel in the URL query.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("header",
				new Gson().toJson(getReqeustHeader("ID0288")));
		params.addQueryStringParameter("body", new Gson().toJson(bodyMap));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5000L);
		http.send(HttpMethod.GET, ProjectConfig.getInstence().getServerUrl(),
				params, callBack);
		return 1;
	}

	/**
	 * Deletes a diary with command ID0278, posting the caller's params with the shared header
	 * added as a body parameter.
	 */
	public synchronized int deleteDiary(Context context, RequestParams params,
			RequestCallBack<String> callBack) {
		params.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0278")));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), params, callBack);
		return 1;
	}

	/**
	 * Deletes a site diary with command ID0290, built the same way as deleteDiary except for the
	 * command id.
	 */
	public synchronized int deleteSitesDiary(Context context,
			RequestParams params, RequestCallBack<String> callBack) {
		params.addBodyParameter("header",
				new Gson().toJson(getReqeustHeader("ID0290")));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000L);
		httpUtils.send(HttpMethod.POST, ProjectConfig.getInstence()
				.getServerUrl(), params, callBack);
		return 1;
	}

}
