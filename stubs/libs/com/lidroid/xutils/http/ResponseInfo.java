/*
 * Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: only the HTTP part the
 * app calls.
 */
package com.lidroid.xutils.http;

/**
 * Reply handed to RequestCallBack.onSuccess.
 */
public final class ResponseInfo<T> {

	/** 响应内容（String 时为响应体文本） */
	public final T result;
	/** true when the reply came from the GET cache */
	public final boolean resultFormCache;

	public ResponseInfo(T result, boolean resultFormCache) {
		this.result = result;
		this.resultFormCache = resultFormCache;
	}
}
