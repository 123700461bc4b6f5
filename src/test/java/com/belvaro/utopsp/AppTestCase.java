package com.belvaro.utopsp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.model.RespLogin;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.MD5Util;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

/**
 * Runs the app's real screens under Robolectric against the stub backend, one fresh backend per test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected StubBackend backend;

	@Before
	public void startBackend() {
		backend = StubBackend.start();
		ProjectConfig.getInstence().setServerUrl(backend.url());
	}

	@After
	public void stopBackend() {
		// The app's own threads (the 60 s resend countdowns) and replies still on their way would post into the next
		// test's main looper before it is set up: stop the first, wait for the others and run what they post here.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t != Thread.currentThread() && runsAppCode(t)) {
				t.interrupt();
			}
		}
		waitFor(() -> shadowOf(Looper.getMainLooper()).isIdle() && Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t != Thread.currentThread() && (runsAppCode(t) || t.getState() == Thread.State.RUNNABLE
						&& (t.getName().equals("HttpUtils") || t.getName().startsWith("uil-pool")))));
		backend.stop();
	}

	private static boolean runsAppCode(Thread t) {
		for (StackTraceElement e : t.getStackTrace()) {
			if (e.getClassName().startsWith("com.belvaro.")) {
				return true;
			}
		}
		return false;
	}

	protected UILApplication app() {
		return (UILApplication) RuntimeEnvironment.getApplication();
	}

	/** Idles the main looper until the condition holds (replies arrive from the HTTP threads). */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not reached");
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets delayed posts run and cached GET replies expire. */
	protected void passTime(int seconds) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Signs in with the app's own login command and keeps the session as SignIn does; returns the intent
	 * SignIn would start MainActivity with.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected Intent signIn(String mobile, String password) {
		final String[] reply = new String[1];
		HttpInterfaceImpl.getInstance().loginSP(app(), mobile, MD5Util.getMD5(password), "",
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						reply[0] = responseInfo.result;
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						reply[0] = "";
					}
				});
		waitFor(() -> reply[0] != null);
		RespLogin login = new Gson().fromJson(reply[0], RespLogin.class);
		assertNotNull(login);
		SharedPreferencesConfig.saveMyShopUrl(app(), login.getMyShopUrl());
		SharedPreferencesConfig.saveWapGoodsDetailUrl(app(), login.getWapGoodsDetailUrl());
		SharedPreferencesConfig.saveUserOrder(app(), login.getState());
		SharedPreferencesConfig.saveLoginInfoClear(app());
		SharedPreferencesConfig.saveLoginInfo(app(), login.getUserID(), mobile, password, login.getRoleId(),
				login.getToken(), login.getUserLogoUrl(), login.getUserName(), login.getUserMobile(),
				SharedPreferencesConfig.getLocationCityCode(app()));
		Intent intent = new Intent(app(), MainActivity.class);
		intent.putExtra("userAuthzs", (ArrayList) login.getUserAuthzs());
		intent.putExtra("qualificationRating", (ArrayList) login.getQualificationRating());
		return intent;
	}

	protected Intent signInDesigner() {
		return signIn(StubBackend.DESIGNER_MOBILE, StubBackend.DESIGNER_PASSWORD);
	}

	protected Intent signInForeman() {
		return signIn(StubBackend.FOREMAN_MOBILE, StubBackend.FOREMAN_PASSWORD);
	}

	protected Intent signInSupervisor() {
		return signIn(StubBackend.SUPERVISOR_MOBILE, StubBackend.SUPERVISOR_PASSWORD);
	}

	protected Intent signInShop() {
		return signIn(StubBackend.SHOP_MOBILE, StubBackend.SHOP_PASSWORD);
	}

	protected <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(app(), type));
	}

	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		intent.setClass(app(), type);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity the given one asked for last, as the system would. */
	protected Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", next);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected String text(int resId) {
		return app().getString(resId);
	}

	protected void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		assertNotNull("no view " + id, v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/** Gives the window focus, as the system does; the tabbed screens load their first page then. */
	protected <T extends Activity> T focused(T activity) {
		activity.onWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Starts the activity the given one asked for last and gives it the window focus. */
	protected Activity open(Activity from) {
		return focused(follow(from));
	}

	/** Taps the title of tab i of a PagerSlidingTabStrip screen. */
	protected void tab(Activity activity, int i) {
		ViewGroup strip = (ViewGroup) activity.findViewById(R.id.tabs);
		((ViewGroup) strip.getChildAt(0)).getChildAt(i).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Turns the pager of a tabbed screen to page i. */
	protected void selectTab(Activity activity, int i) {
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void click(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String textOf(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String textOf(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static boolean shown(View root, int id) {
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Text of the latest BELVARODialog. */
	protected String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return ((TextView) d.findViewById(R.id.txt_title)).getText().toString();
	}

	protected void dialogButton(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list inside a PullToRefreshListView, once its adapter holds at least n rows. */
	protected ListView list(View root, int id, final int n) {
		final ListView lv = ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
		waitFor(() -> rows(lv) >= n);
		return lv;
	}

	/** Rows of the app's adapter, without the pull-to-refresh header and footer. */
	protected int rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a == null ? 0 : a.getCount();
	}

	/** Taps data row i (0-based) of a pull-to-refresh list; handlers count the header row. */
	protected void tapRow(ListView lv, int i) {
		int position = i + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A fresh view of data row i. */
	protected View row(ListView lv, int i) {
		int position = i + lv.getHeaderViewsCount();
		return lv.getAdapter().getView(position, null, lv);
	}

	/** Pull-up (or pull-down) on a pull-to-refresh list, as the gesture reports it to the screen's listener. */
	@SuppressWarnings("unchecked")
	protected void pull(View root, boolean up) {
		PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.listView);
		try {
			Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr);
			if (up) {
				listener.onPullUpToRefresh(ptr);
			} else {
				listener.onPullDownToRefresh(ptr);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
