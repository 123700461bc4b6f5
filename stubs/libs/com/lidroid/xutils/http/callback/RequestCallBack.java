/*
 * Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: only the HTTP part the
 * app calls.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Request callback; every method runs on the main thread.
 */
public abstract class RequestCallBack<T> {

	public RequestCallBack() {
	}

	/** 请求开始前调用 */
	public void onStart() {
	}

	public void onCancelled() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
