/*
 * Robolectric tests for background plumbing: syncing operation types and server URLs at startup,
 * recording operation logs and uploading them on the next start, logging out when the server drops
 * the session, and GPS location on the shop info page. The location-manager singleton is cleared
 * by reflection before and after each test, because it holds a client built on an earlier
 * Application. Helpers read the synced operation types from SQLite, count uploads under the store
 * lock, confirm the locate dialog, and idle the main looper so that late callbacks can be checked
 * for.
 */
package com.belvaro.utopsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.db.LogOperator;
import com.belvaro.utopsp.db.SQLiteUtil;
import com.belvaro.utopsp.util.QTTLocationManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import backend.StubBackend;

/**
 * 操作日志、启动同步、登录失效、定位。
 */
public class PlumbingJobsTest extends AppTestCase {

	/**
	 * QTTLocationManager 是单例，它的 LocationClient 绑定创建时的 Application；
	 * 每个测试都有新的 Application，所以前后都清掉。
	 */
	@Before
	@After
	public void resetLocationManager() throws Exception {
		// Clearing the static field forces the next getter to build a client on this test's
		// Application.
		Field f = QTTLocationManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void logsUploadedOnNextStartThenCleared() {
		// 服务端不收集 133（关闭预约）
		synchronized (backend.store()) {
			// With 133 missing from the server's list, the app still records 133 locally, but it
			// is left out of the upload.
			backend.store().operateTypes.remove(Integer.valueOf(133));
		}
		Intent login = signInDesigner();
		final MainActivity first = launch(MainActivity.class, new Intent(login));
		first.onWindowFocusChanged(true);
		final int types = backend.store().operateTypes.size();
		// The startup sync is complete when the local T_OperateType table has as many rows as the
		// server's list.
		waitFor(() -> operateTypeCount() == types);
		// base is the backend URL up to the dispatch path; the update URL is base plus
		// VERSION_PATH, and the shop host is base itself.
		String base = backend.url().substring(0, backend.url().indexOf(StubBackend.DISPATCH_PATH));
		waitFor(() -> (base + StubBackend.VERSION_PATH).equals(ProjectConfig.getInstence().getUpdateUrl()));
		assertEquals(base, ProjectConfig.getInstence().getHostNameShop());

		// 关闭再开启预约：写下 133 和 132 两条日志
		click(first, R.id.tab_rb_c);
		View tab = first.businessInfoFragment.getView();
		tab.findViewById(R.id.mTogBtn).performClick();
		// "2" in the saved order flag means bookings are closed and "1" means open, so the two
		// toggles write one 133 log and one 132 log.
		waitFor(() -> "2".equals(SharedPreferencesConfig.getUserOrder(first)));
		tab.findViewById(R.id.mTogBtn).performClick();
		waitFor(() -> "1".equals(SharedPreferencesConfig.getUserOrder(first)));
		assertEquals(2, new LogOperator(app()).select().size());

		// A copy of the login intent is used so that the two launches do not share one Intent
		// object.
		MainActivity second = launch(MainActivity.class, new Intent(login));
		second.onWindowFocusChanged(true);
		waitFor(() -> uploadedCount() == 1);
		JsonObject sent;
		synchronized (backend.store()) {
			sent = JsonParser.parseString(backend.store().uploadedLogs.get(0)).getAsJsonObject();
		}
		assertEquals(String.valueOf(StubBackend.DESIGNER_ID), sent.get("userID").getAsString());
		assertEquals(Build.VERSION.RELEASE, sent.get("OSType").getAsString());
		assertEquals(Build.MODEL, sent.get("mobileModel").getAsString());
		assertTrue(sent.get("version").getAsString().startsWith("屋托邦卖家版v"));
		JsonArray logs = sent.getAsJsonArray("list");
		assertEquals(1, logs.size());
		assertEquals("132", logs.get(0).getAsJsonObject().get("operateType").getAsString());
		// 上传成功后本地日志清空
		waitFor(() -> new LogOperator(app()).select() == null);
	}

	@Test
	public void tokenRejectedLogsOutToSignIn() {
		final MainActivity main = launch(MainActivity.class, signInDesigner());
		waitFor(() -> SharedPreferencesConfig.getKFNumber(main).length() > 0);
		// 会话在服务端失效（例如在别处登录）
		synchronized (backend.store()) {
			// Clearing the server sessions makes the token invalid, and the next request made by
			// the tab click triggers the logout.
			backend.store().sessions.clear();
		}
		click(main, R.id.tab_rb_c);
		waitFor(() -> main.isFinishing());
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(SignIn.class.getName(), next.getComponent().getClassName());
		// SignIn is started from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void locateNeedsGpsAndStopsAfterFirstFix() {
		ShadowLocationManager gps = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
		// With GPS off, locating fails with a toast instead of waiting for a fix.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity main = launch(MainActivity.class, signInShop());
		click(main, R.id.tab_rb_c);
		View tab = main.businessInfoFragmentShop.getView();
		waitFor(() -> "好家居建材店".equals(((TextView) tab.findViewById(R.id.txt_name)).getText().toString()));
		tab.findViewById(R.id.relativeLayoutDPXX).performClick();
		BusinessInfoShop shop = (BusinessInfoShop) follow(main);

		locate(shop);
		assertEquals(text(R.string.tips_getLocatoin_error_failed2), toast());

		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(30.5728, 104.0668));
		locate(shop);
		final TextView lat = (TextView) shop.findViewById(R.id.txt_lat);
		waitFor(() -> "30.5728".equals(lat.getText().toString()));
		assertEquals("104.0668", ((TextView) shop.findViewById(R.id.txt_lon)).getText().toString());

		// 只取第一次定位：之后位置变化不再更新
		gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(31.0, 105.0));
		// Time passes and the looper is drained, so any further update would have reached the text
		// view by the assertion.
		passTime(3);
		settle();
		assertEquals("30.5728", lat.getText().toString());
	}

	/*---------------- helpers ----------------*/

	/** 给后台线程（地址解析）发回主线程的消息一点时间，用于“不再更新”这类否定检查 */
	private static void settle() {
		// Twenty rounds of idle plus 10 ms sleep give background threads about 200 ms to post
		// back.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private long operateTypeCount() {
		// A new helper is opened on "TESTDB" for each count and closed in finally.
		SQLiteDatabase db = new SQLiteUtil(app(), "TESTDB").getReadableDatabase();
		try {
			return DatabaseUtils.longForQuery(db, "select count(*) from T_OperateType", null);
		} finally {
			db.close();
		}
	}

	private int uploadedCount() {
		synchronized (backend.store()) {
			return backend.store().uploadedLogs.size();
		}
	}

	/** 点定位图标并在确认框里点确定 */
	private void locate(BusinessInfoShop shop) {
		click(shop, R.id.imageView_address);
		// The latest dialog is the confirmation shown by the locate icon.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Location fix(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		// A Location needs a non-zero time to count as complete on Android.
		l.setTime(System.currentTimeMillis());
		return l;
	}
}
