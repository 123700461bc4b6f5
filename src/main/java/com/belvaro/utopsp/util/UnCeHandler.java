/*
 * Singleton default uncaught-exception handler. init installs it and remembers the previous
 * default handler. Each crash is then logged and passed on to that previous handler, or the
 * process is killed when there was none.
 */
package com.belvaro.utopsp.util;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常的处理：记录日志后交给系统原来的处理器
 */
public class UnCeHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "UnCeHandler";

	private static UnCeHandler instance;

	private Thread.UncaughtExceptionHandler mDefaultHandler;// 系统默认的处理器

	public static synchronized UnCeHandler getInstance() {
		if (instance == null) {
			instance = new UnCeHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// Without this check, a second init would record this handler as its own predecessor, and
		// a crash would then call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			return;// 已经注册过
		}
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
}
