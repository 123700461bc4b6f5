/*
 * Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: only the HTTP part the
 * app calls.
 */
package com.lidroid.xutils.http.client;

/**
 * Only the nested HttpMethod enum is used by the app.
 */
public class HttpRequest {

	public enum HttpMethod {
		GET("GET"), POST("POST");

		private final String value;

		HttpMethod(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}
}
