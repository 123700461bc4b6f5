/*
 * Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: only the HTTP part the
 * app calls. Real work is done with java.net.HttpURLConnection.
 */
package com.lidroid.xutils.exception;

/**
 * Failure of one request: exceptionCode is the HTTP status, or 0 when no reply was read.
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	private int exceptionCode;

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable throwable) {
		super(throwable);
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
