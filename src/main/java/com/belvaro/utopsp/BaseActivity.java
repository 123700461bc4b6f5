/*
 * Gives subclasses ready-made shared helpers and session analytics. onCreate fills the protected
 * fields from the system and the application singleton before any subclass code that runs after
 * super.onCreate can use them. onResume and onPause forward the activity to MobclickAgent, so a
 * subclass that overrides them must still call super for its sessions to be counted.
 */
package com.belvaro.utopsp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 普通Activity的基类：上下文、布局填充器、图片加载器和默认图片选项，以及友盟统计。
 * The fields are set in onCreate, before the subclass's own onCreate code runs.
 */
public class BaseActivity extends Activity {

	protected Context context;
	protected LayoutInflater inflater;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;// 默认图片选项（占位图 bg_morentu_tuku_12x）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		inflater = LayoutInflater.from(this);
		imageLoader = ImageLoader.getInstance();
		// Read from the application singleton rather than built here, so every subclass uses
		// whatever options object the application holds.
		options = UILApplication.getInstance().options;
	}

	/**
	 * 取strings.xml里的字符串
	 */
	public String getStringsValue(int resId) {
		return getResources().getString(resId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
