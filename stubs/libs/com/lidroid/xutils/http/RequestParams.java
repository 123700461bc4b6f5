/*
 * Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: only the HTTP part the
 * app calls. addListCB is this project's own addition to RequestParams (not in upstream xUtils).
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Query-string parameters always go into the URL (also for POST). Body parameters form the
 * request entity: multipart/form-data when a file was added, otherwise a url-encoded form.
 */
public class RequestParams {

	/** One name/value pair; file is set for file parts only. */
	public static class Param {
		public final String name;
		public final String value;
		public final File file;

		Param(String name, String value, File file) {
			this.name = name;
			this.value = value;
			this.file = file;
		}
	}

	private final List<Param> queryStringParams = new ArrayList<Param>();
	private final List<Param> bodyParams = new ArrayList<Param>();
	private final List<Param> fileParams = new ArrayList<Param>();

	public RequestParams() {
	}

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new Param(name, value, null));
	}

	/** 表单字段，重复调用会追加同名字段 */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Param(name, value, null));
	}

	/** 文件字段：同名文件会被替换（与 xUtils 相同） */
	public void addBodyParameter(String name, File file) {
		Iterator<Param> it = fileParams.iterator();
		while (it.hasNext()) {
			if (it.next().name.equals(name)) {
				it.remove();
			}
		}
		fileParams.add(new Param(name, null, file));
	}

	/** 追加一个同名文件字段（多图上传），不会覆盖已有的同名文件 */
	public void addListCB(String name, File file) {
		fileParams.add(new Param(name, null, file));
	}

	public List<Param> getQueryStringParams() {
		return queryStringParams;
	}

	public List<Param> getBodyParams() {
		return bodyParams;
	}

	public List<Param> getFileParams() {
		return fileParams;
	}
}
