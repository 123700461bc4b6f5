/*
 * Process-wide singleton holding a single volatile run flag, so a value written by one thread is
 * seen by any other thread that reads isFlag.
 */
package com.belvaro.utopsp.util;

/**
 * 运行标记，退出应用时置为 false，让后台的线程、service 跟着结束
 */
public class Param {

	private static Param instance;

	private volatile boolean flag = true;// 是否继续运行

	public static synchronized Param getInstance() {
		if (instance == null) {
			instance = new Param();
		}
		return instance;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
