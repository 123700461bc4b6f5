/*
 * Base xUtils string callback shared by HTTP requests. The failure, cancel and success paths each
 * close the shared progress dialog through Util.dismissDialog. Failure also shows a toast. Success
 * reads the body as a flat JSON object of strings and logs the user out for two resCode values.
 * Subclasses that override these methods should call super to keep this handling.
 */
package com.belvaro.utopsp.util;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopsp.UILApplication;

import java.util.Map;

/**
 * 请求回调基类：统一关闭进度框、提示网络错误并处理登录失效
 */
public  abstract class QTTRequestCallBack extends RequestCallBack<String> {

	Context context ;
	String msg;
	
	public QTTRequestCallBack(Context c) {
		// The one-argument constructor supplies the default progress text; both constructors end
		// up storing context and message.
		this(c,"正在请求数据,请稍后...");
	}
	
	public QTTRequestCallBack(Context c,String _msg) {
		 context = c;
		 msg = _msg;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		Util.dismissDialog();
		Toast.makeText(context, "网络连接错误！",Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		Util.dismissDialog();
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Util.dismissDialog();
		try{
			Gson gson = new Gson();
			// A body that is not a JSON object of strings, or has no resCode, or has a non-numeric
			// one, throws here or in parseInt. The exception is swallowed below, so only the
			// dialog dismissal takes effect.
			Map<String, String> map = gson.fromJson(responseInfo.result, new TypeToken<Map<String, String>>() {
			}.getType());
			int resCode = Integer.parseInt(map.get("resCode"));
			if(10002==resCode || 10003==resCode ){// 10002、10003：token 失效，退出登录
				UILApplication.getInstance().exitWithoutLogin();
			}
		}catch(Exception e){}// 解析失败时忽略
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
