package com.belvaro.utopsp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.model.RespLogin;
import com.belvaro.utopsp.util.HttpInterfaceImpl;
import com.belvaro.utopsp.util.MD5Util;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		backend.stop();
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
}
