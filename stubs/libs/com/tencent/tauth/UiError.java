/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect / com.tencent.open),
 * written for this project: a plain share stand-in, only the members the app calls. Nothing is
 * reported as shared unless it really was.
 */
package com.tencent.tauth;

public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
