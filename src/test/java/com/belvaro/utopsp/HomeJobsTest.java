/*
 * Robolectric tests drive MainActivity against a stub backend, signing in as a designer or a shop
 * user and checking the home page's user details, "new item" badges, tile navigation, avatar
 * change and hotline icon. Badges load asynchronously, so checks poll with waitFor before
 * asserting. Whether a badge counts as new depends on the "mainMessage" timestamps kept in shared
 * preferences, which persist between launches within one test, so the order of launches and clicks
 * inside each test matters. Each test locks backend.store() before reading or changing its lists.
 * The avatar tests feed gallery and crop results back through the shadow activity and then inspect
 * the uploaded bytes.
 */
package com.belvaro.utopsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.photo.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import backend.Store;
import backend.StubBackend;

public class HomeJobsTest extends AppTestCase {

	/**
	 * Each call launches a fresh activity, so a second call re-reads the saved timestamps and
	 * reloads the badges from the backend.
	 */
	private MainActivity home(Intent signedIn) {
		return launch(MainActivity.class, signedIn);
	}

	@Test
	public void providerHomeShowsUserAndNewItemBadges() {
		// Moving one pending order's update time a minute into the future makes it newer than the
		// opening time recorded on first launch, which is the only way the ordersDQR badge can
		// appear.
		updatedLater(StubBackend.DESIGNER_ID);
		MainActivity main = home(signInDesigner());
		View page = main.mainFragment.getView();
		assertEquals("李设计", textOf(page, R.id.txt_userName));
		assertEquals(text(R.string.application_role_designer), textOf(page, R.id.txt_role));
		// 实名认证已通过（1 个认证）+ 资质 1 个
		assertEquals(2, ((ViewGroup) page.findViewById(R.id.linearlayout_userAuthzs)).getChildCount());
		// 第一次打开：没有保存的时间就按现在算，已有的都不算新，之后才变的待确认订单算新
		waitFor(() -> shown(page, R.id.imageView_ordersDQR));
		// Existing appointments and evaluations all predate the first opening time, so their
		// badges stay hidden.
		assertEquals(View.GONE, page.findViewById(R.id.imageView_myAppointment).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.imageView_myEvaluation).getVisibility());

		click(main, R.id.relativeLayout_yuyue);
		// Clicking a tile stamps only its own key: myAppointment gets a time, while ordersDQR
		// stays empty.
		assertNotEquals("", SharedPreferencesConfig.getSharedPreferencesValue(main, "mainMessage", "myAppointment"));
		assertEquals("", SharedPreferencesConfig.getSharedPreferencesValue(main, "mainMessage", "ordersDQR"));
		assertTrue(follow(main) instanceof MyAppointment);

		// 一周没看评价：这一周的评价算新，预约自打开后没有新的
		SharedPreferencesConfig.saveMainMessage(main, "", "", "", "", "", weekAgo());
		passTime(6);
		MainActivity again = home(signInDesigner());
		View page2 = again.mainFragment.getView();
		waitFor(() -> shown(page2, R.id.imageView_myEvaluation));
		// The pending order bumped by updatedLater is still ahead of the stored time, so its badge
		// shows again on the relaunch.
		assertTrue(shown(page2, R.id.imageView_ordersDQR));
		assertEquals(View.GONE, page2.findViewById(R.id.imageView_myAppointment).getVisibility());
	}

	/**
	 * Seven days back, formatted with Store.time in the same form the backend uses for update
	 * times.
	 */
	private static String weekAgo() {
		return Store.time(Store.ago(7, 0));
	}

	/** 该用户的一个待确认订单在一分钟后有更新 */
	private void updatedLater(int spUserId) {
		synchronized (backend.store()) {
			for (Store.SpOrder o : backend.store().orders) {
				// Order states 1, 2 and 5 are the ones this helper treats as awaiting
				// confirmation; break so that exactly one order changes, and if none matches
				// nothing changes and the badge wait times out.
				if (o.spUserId == spUserId && (o.orderState == 1 || o.orderState == 2 || o.orderState == 5)) {
					o.updated = Store.time(System.currentTimeMillis() + 60000);
					break;
				}
			}
		}
	}

	@Test
	public void tilesOpenTheirListsAndRefundStampCoversComplaints() {
		// Week-old stamps in the second, third and fifth slots make existing items in those
		// categories count as new, which is why the refund/complaint badge is expected right away.
		SharedPreferencesConfig.saveMainMessage(app(), "", weekAgo(), weekAgo(), "", weekAgo(), "");
		MainActivity main = home(signInDesigner());
		View page = main.mainFragment.getView();
		waitFor(() -> shown(page, R.id.imageView_serversTK_serversSS));

		click(main, R.id.relativeLayout_shigong);
		Intent orders = shadowOf(main).getNextStartedActivity();
		assertEquals(MyOrders.class.getName(), orders.getComponent().getClassName());
		// The construction tile opens MyOrders on tab index 2, and its badge is hidden at once
		// without waiting for a reload.
		assertEquals(2, orders.getIntExtra("currentTab", -1));
		assertEquals(View.GONE, page.findViewById(R.id.imageView_ordersSGZ).getVisibility());

		click(main, R.id.relativeLayout_tuikuan);
		assertEquals(MyCustomerService.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		passTime(6);
		MainActivity again = home(signInDesigner());
		View page2 = again.mainFragment.getView();
		waitFor(() -> shown(page2, R.id.imageView_ordersDQR));
		// 退款和投诉共用退款的时间戳：已有的投诉也不再算新
		assertEquals(View.GONE, page2.findViewById(R.id.imageView_serversTK_serversSS).getVisibility());
		assertEquals(View.GONE, page2.findViewById(R.id.imageView_ordersSGZ).getVisibility());

		// 一分钟后有投诉更新，角标重新出现
		passTime(6);
		// A complaint updated a minute into the future is newer than the fresh stamp, so the third
		// launch shows the badge again.
		synchronized (backend.store()) {
			for (Store.SpAfterService s : backend.store().afterServices) {
				if (s.spUserId == StubBackend.DESIGNER_ID) {
					s.updated = Store.time(System.currentTimeMillis() + 60000);
					break;
				}
			}
		}
		MainActivity third = home(signInDesigner());
		View page3 = third.mainFragment.getView();
		waitFor(() -> shown(page3, R.id.imageView_serversTK_serversSS));
	}

	@Test
	public void shopHomeShowsBadgesAndOpensTradingsAndShop() {
		// 商家首页不保存打开时间：只有此后才更新的交易和售后算新
		synchronized (backend.store()) {
			// The first state-2 order of this shop and the first after-sale record are pushed a
			// minute ahead, so they are newer than the shop page's opening time.
			for (Store.ShopOrder o : backend.store().shopOrders) {
				if (o.shopUserId == StubBackend.SHOP_ID && o.orderState == 2) {
					o.updateDate = Store.time(System.currentTimeMillis() + 60000);
					break;
				}
			}
			backend.store().shopAfterSales.get(0).updateDate = Store.time(System.currentTimeMillis() + 60000);
		}
		MainActivity main = home(signInShop());
		// A shop sign-in builds only mainFragmentShop; the provider fragment stays null.
		assertNull(main.mainFragment);
		View page = main.mainFragmentShop.getView();
		assertEquals("好家居建材店", textOf(page, R.id.txt_userName));
		// 三种认证都显示，图标按名字查找（已认证/未认证不同）
		ViewGroup authzs = (ViewGroup) page.findViewById(R.id.linearlayout_userAuthzs);
		assertEquals(3, authzs.getChildCount());
		for (int i = 0; i < authzs.getChildCount(); i++) {
			// Every one of the three authorization icons must have resolved to a drawable,
			// whichever state it shows.
			assertNotNull(((ImageView) authzs.getChildAt(i)).getDrawable());
		}
		waitFor(() -> shown(page, R.id.imageView_ordersDQR));
		assertTrue(shown(page, R.id.imageView_serversTK_serversSS));
		assertEquals(View.GONE, page.findViewById(R.id.imageView_myAppointment).getVisibility());

		click(main, R.id.relativeLayout_dfh);
		Intent tradings = shadowOf(main).getNextStartedActivity();
		assertEquals(MyTradings.class.getName(), tradings.getComponent().getClassName());
		// The ship tile opens MyTradings on tab index 2.
		assertEquals(2, tradings.getIntExtra("currentTab", -1));

		final String host = backend.store().baseUrl;
		// Wait until the synced shop host matches the backend, otherwise the shop URL would be
		// built from the previous host.
		waitFor(() -> host.equals(ProjectConfig.getInstence().getHostNameShop()));
		click(main, R.id.btn_wddp);
		Intent shop = shadowOf(main).getNextStartedActivity();
		assertEquals(UTopWebPage.class.getName(), shop.getComponent().getClassName());
		assertEquals(host + "/wap/shop.html?shopId=" + StubBackend.SHOP_ID, shop.getStringExtra("url"));
	}

	@Test
	public void myShopNeedsShopInfo() {
		MainActivity main = home(signInShop());
		// With an empty saved shop URL the button only toasts and starts nothing.
		SharedPreferencesConfig.saveMyShopUrl(main, "");
		click(main, R.id.btn_wddp);
		assertEquals(text(R.string.tips_no_shop_info), toast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** 相册：任何查询都返回一行，DATA 列为给定的文件路径 */
	private static class Gallery extends ContentProvider {
		private final String path;

		Gallery(String path) {
			this.path = path;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One DATA column and one row whatever the URI, projection or selection, so any
			// MediaStore lookup resolves to the given path.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** 写一张 w×h 的 JPEG */
	private File photo(int w, int h) throws IOException {
		// A fixed name means each call overwrites the previous picture in the cache directory.
		File f = new File(app().getCacheDir(), "picked.jpg");
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A solid colour gives a small, valid JPEG; the content is never checked.
		bm.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(f);
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/** 点头像，在弹出框里选“从相册选择”，返回相册的请求 */
	private Intent pickFromGallery(MainActivity main) {
		click(main, R.id.imageView_people);
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		// Run the work the click posted on the main looper before inspecting the started
		// activities.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.FLAG_CHOOSE_IMG, shadowOf(main).getNextStartedActivityForResult().requestCode);
		// The shadow keeps results-for-request and started activities in separate queues, so both
		// are read to leave neither holding this intent.
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		return pick;
	}

	@Test
	public void changeAvatarFromGallery() throws IOException {
		MainActivity main = home(signInDesigner());
		final String oldLogo;
		synchronized (backend.store()) {
			oldLogo = backend.store().userById(String.valueOf(StubBackend.DESIGNER_ID)).logoUrl;
		}
		Intent pick = pickFromGallery(main);
		// 相册返回 content 地址，由 MediaStore 查出文件路径
		Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "77");
		// Registered under the MediaStore authority so that the content URI ending in 77 resolves
		// to the 60×40 file.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(photo(60, 40).getAbsolutePath()));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		// Peek leaves the crop request queued so that follow(main) can still launch it.
		IntentForResult cropping = shadowOf(main).peekNextStartedActivityForResult();
		assertEquals(MainActivity.FLAG_MODIFY_FINISH, cropping.requestCode);
		CropImageActivity crop = (CropImageActivity) follow(main);
		click(crop, R.id.txt_save);
		assertTrue(crop.isFinishing());
		shadowOf(main).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

		// A changed stored logo URL means the upload finished and the preferences were updated.
		waitFor(() -> !SharedPreferencesConfig.getSharedPreferencesValue(main, "userInfo", "userLogoUrl").equals(oldLogo));
		synchronized (backend.store()) {
			Store.User me = backend.store().userById(String.valueOf(StubBackend.DESIGNER_ID));
			assertEquals(me.logoUrl, SharedPreferencesConfig.getSharedPreferencesValue(main, "userInfo", "userLogoUrl"));
			byte[] saved = backend.store().files.get(backend.store().fileId(me.logoUrl)).data;
			// 上传的是裁剪出的正方形 JPEG
			assertEquals(0xff, saved[0] & 0xff);
			assertEquals(0xd8, saved[1] & 0xff);
			Bitmap square = BitmapFactory.decodeByteArray(saved, 0, saved.length);
			// A 60×40 picture crops to a 40×40 square, taken from the shorter side.
			assertEquals(40, square.getWidth());
			assertEquals(40, square.getHeight());
		}
		// 其它登录信息不受影响
		assertEquals(String.valueOf(StubBackend.DESIGNER_ID), SharedPreferencesConfig.getUserID(main));
	}

	@Test
	public void cropWithoutPathIsRejected() throws IOException {
		MainActivity main = home(signInDesigner());
		Intent pick = pickFromGallery(main);
		// 没有 authority 的地址直接当作文件路径
		File f = photo(60, 40);
		// A file URI has no authority, so its path is passed straight to the crop screen.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		Intent cropping = shadowOf(main).getNextStartedActivity();
		assertEquals(f.getAbsolutePath(), cropping.getStringExtra("path"));

		// A result intent without a "path" extra stops the flow with a toast and starts no upload.
		shadowOf(main).receiveResult(cropping, Activity.RESULT_OK, new Intent());
		assertEquals(text(R.string.tips_image_no_find2), toast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void refusedUploadKeepsTheOldAvatar() throws IOException {
		MainActivity main = home(signInDesigner());
		String oldLogo = SharedPreferencesConfig.getSharedPreferencesValue(main, "userInfo", "userLogoUrl");
		Intent pick = pickFromGallery(main);
		File f = photo(60, 40);
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		Intent cropping = shadowOf(main).getNextStartedActivity();
		// the crop hands back an empty file: the server refuses it
		File empty = new File(app().getCacheDir(), "empty.jpg");
		new FileOutputStream(empty).close();
		// The crop result points at a zero-length file that the stub server rejects.
		shadowOf(main).receiveResult(cropping, Activity.RESULT_OK, new Intent().putExtra("path", empty.getAbsolutePath()));
		waitFor(() -> text(R.string.tips_upload_userLogo_error).equals(toast()));
		// After the upload error the old logo URL remains both in preferences and on the server.
		assertEquals(oldLogo, SharedPreferencesConfig.getSharedPreferencesValue(main, "userInfo", "userLogoUrl"));
		synchronized (backend.store()) {
			assertEquals(oldLogo, backend.store().userById(String.valueOf(StubBackend.DESIGNER_ID)).logoUrl);
		}
	}

	@Test
	public void dialCustomerService() {
		MainActivity main = home(signInDesigner());
		// The click dials only once the backend's number has been saved.
		waitFor(() -> "4008001234".equals(SharedPreferencesConfig.getKFNumber(main)));
		click(main, R.id.img_kefu);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The number is passed as a tel: URI with ACTION_DIAL, which opens the dialer without
		// placing the call.
		assertEquals("tel:4008001234", dial.getDataString());
	}

	@Test
	public void disabledHotlineHidesTheIcon() {
		synchronized (backend.store()) {
			backend.store().hotlineEnabled = false;
		}
		MainActivity main = home(signInDesigner());
		View icon = main.mainFragment.getView().findViewById(R.id.img_kefu);
		// 还没有号码时点了没有反应
		click(main, R.id.img_kefu);
		assertNull(shadowOf(main).getNextStartedActivity());
		// Once the disabled hotline response arrives, the icon is hidden and the saved number
		// stays empty.
		waitFor(() -> icon.getVisibility() == View.GONE);
		assertEquals("", SharedPreferencesConfig.getKFNumber(main));
	}
}
