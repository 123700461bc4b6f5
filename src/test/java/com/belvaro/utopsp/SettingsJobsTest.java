/*
 * Runs the settings flows reachable from the third main tab: phone and password changes, feedback,
 * about, other apps, cache clearing, version update and logout. Tests sign in through the shared
 * base class, drive screens with clicks and typed text, and check toasts, the stub backend's
 * Store, shared preferences and started intents. openSettings waits until the app's update URL
 * points at this backend before switching tabs, so version checks reach the stub. Flows that end a
 * session are checked with assertSignedOut, which requires each passed screen to be finishing and
 * SignIn to be the next started activity.
 */
package com.belvaro.utopsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.util.MD5Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Store;
import backend.StubBackend;

public class SettingsJobsTest extends AppTestCase {

	/**
	 * The new number that the phone-change flow accepts; the stub has no SMS code for it until a
	 * valid change request is sent.
	 */
	private static final String NEW_MOBILE = "13987654321";

	@Test
	public void changePhoneThenSignInAgain() {
		MainActivity main = openSettings(signInDesigner());
		click(main, R.id.relativeLayout_zhsz);
		UserUpdateSJHActivity phones = (UserUpdateSJHActivity) follow(main);
		type(phones, R.id.edit_mobileOld, StubBackend.DESIGNER_MOBILE);
		type(phones, R.id.edit_mobileNew, NEW_MOBILE);
		click(phones, R.id.txt_next);
		// The code screen starts only after the backend answers, so next() waits for the started
		// activity before following it.
		UserUpdateYZSJHActivity code = (UserUpdateYZSJHActivity) next(phones);
		// On this success path, the code screen opens with the error_code4 toast.
		assertEquals(text(R.string.tips_update_phone_num_error_code4), toast());
		// The backend records the code it sent per number, so the test types exactly that code.
		type(code, R.id.edit_yzm, backend.lastSmsCode(NEW_MOBILE));
		click(code, R.id.txt_save);
		waitFor(() -> text(R.string.tips_update_phone_num_success).equals(toast()));

		synchronized (backend.store()) {
			assertEquals(NEW_MOBILE, designer().mobile);
		}
		// Both the login name and the stored mobile in the "userInfo" preferences are updated
		// before the session ends.
		assertEquals(NEW_MOBILE, pref("loginName"));
		assertEquals(NEW_MOBILE, pref("userMobile"));
		// A successful change closes the main, number and code screens and opens SignIn.
		assertSignedOut(main, phones, code);
	}

	@Test
	public void wrongOldPhoneTakenNewPhoneAndWrongCode() {
		signInDesigner();
		UserUpdateSJHActivity phones = launch(UserUpdateSJHActivity.class);
		type(phones, R.id.edit_mobileOld, StubBackend.SHOP_MOBILE);
		type(phones, R.id.edit_mobileNew, NEW_MOBILE);
		click(phones, R.id.txt_next);
		// This toast is asserted without waitFor, so the old-number check happens on the screen
		// itself.
		assertEquals(text(R.string.tips_update_phone_num_error_code1), toast());

		type(phones, R.id.edit_mobileOld, StubBackend.DESIGNER_MOBILE);
		type(phones, R.id.edit_mobileNew, StubBackend.FOREMAN_MOBILE);
		click(phones, R.id.txt_next);
		// A number already held by another user is refused by the backend, and no SMS code is
		// recorded for either number.
		waitFor(() -> text(R.string.tips_update_phone_num_error_code5).equals(toast()));
		assertNull(backend.lastSmsCode(NEW_MOBILE));
		assertNull(backend.lastSmsCode(StubBackend.FOREMAN_MOBILE));

		type(phones, R.id.edit_mobileNew, NEW_MOBILE);
		click(phones, R.id.txt_next);
		UserUpdateYZSJHActivity code = (UserUpdateYZSJHActivity) next(phones);
		String sent = backend.lastSmsCode(NEW_MOBILE);
		// Types whichever of the two fixed codes differs from the sent one, so the entry is wrong
		// for any code sent.
		type(code, R.id.edit_yzm, "000000".equals(sent) ? "111111" : "000000");
		click(code, R.id.txt_save);
		waitFor(() -> text(R.string.tips_update_phone_num_error_code9).equals(toast()));
		synchronized (backend.store()) {
			// A wrong code leaves the store and the "userMobile" preference unchanged and keeps
			// the code screen open.
			assertEquals(StubBackend.DESIGNER_MOBILE, designer().mobile);
		}
		assertEquals(StubBackend.DESIGNER_MOBILE, pref("userMobile"));
		assertFalse(code.isFinishing());
	}

	@Test
	public void changePasswordThenSignInAgain() {
		// Auto-login is set to "y" first so that its reset to "n" after the change can be seen.
		SharedPreferencesConfig.saveAutoLogin(app(), "y");
		MainActivity main = openSettings(signInDesigner());
		click(main, R.id.relativeLayout_mmxg);
		UserUpdatePWDActivity pwd = (UserUpdatePWDActivity) follow(main);
		type(pwd, R.id.edit_passwordOld, StubBackend.DESIGNER_PASSWORD);
		type(pwd, R.id.edit_passwordNew, "fresh2024");
		type(pwd, R.id.edit_passwordAgain, "fresh2024");
		click(pwd, R.id.txt_save);
		// error_code5 is the toast shown when the change succeeds.
		waitFor(() -> text(R.string.tips_update_pwd_error_code5).equals(toast()));

		synchronized (backend.store()) {
			// The store keeps the MD5 of the new password, not the plain text.
			assertEquals(MD5Util.getMD5("fresh2024"), designer().password);
		}
		assertEquals("n", SharedPreferencesConfig.getSharedPreferencesValue(app(), "autoLogin", "isAuto"));
		assertSignedOut(main, pwd);
	}

	@Test
	public void passwordChecksAndServerRefusal() {
		signInDesigner();
		UserUpdatePWDActivity pwd = launch(UserUpdatePWDActivity.class);
		changePassword(pwd, "other123", "fresh2024", "fresh2024");
		// The first three cases are refused without waiting for a toast: wrong old password
		// (code4), mismatched repeat (code8), and a new password equal to the old one (code9).
		assertEquals(text(R.string.tips_update_pwd_error_code4), toast());
		changePassword(pwd, StubBackend.DESIGNER_PASSWORD, "fresh2024", "fresh2025");
		assertEquals(text(R.string.tips_update_pwd_error_code8), toast());
		changePassword(pwd, StubBackend.DESIGNER_PASSWORD, StubBackend.DESIGNER_PASSWORD, StubBackend.DESIGNER_PASSWORD);
		assertEquals(text(R.string.tips_update_pwd_error_code9), toast());

		// the password was changed meanwhile on another phone
		synchronized (backend.store()) {
			// Replacing the stored hash makes the old password typed below wrong for the backend,
			// although the screen cannot tell.
			designer().password = MD5Util.getMD5("elsewhere1");
		}
		changePassword(pwd, StubBackend.DESIGNER_PASSWORD, "fresh2024", "fresh2024");
		// The backend's refusal toasts code6; the store keeps the other hash and the screen stays
		// open.
		waitFor(() -> text(R.string.tips_update_pwd_error_code6).equals(toast()));
		synchronized (backend.store()) {
			assertEquals(MD5Util.getMD5("elsewhere1"), designer().password);
		}
		assertFalse(pwd.isFinishing());
	}

	@Test
	public void sendFeedback() {
		MainActivity main = openSettings(signInDesigner());
		click(main, R.id.relativeLayout_tsfk);
		FeedbackActivity feedback = (FeedbackActivity) follow(main);
		// Tapping image_kx is what makes the stored moodID "2".
		click(feedback, R.id.image_kx);
		type(feedback, R.id.edit_feedText, "派单提醒能不能加个声音？");
		type(feedback, R.id.edit_feedNumber, "13811112222");
		click(feedback, R.id.txt_save);
		waitFor(() -> feedback.isFinishing());
		// The screen finishes on success, and only then is the toast checked.
		assertEquals(text(R.string.tips_error_success), toast());

		Store.Feedback f;
		synchronized (backend.store()) {
			// Exactly one feedback is stored, carrying the designer's id and feedType "2".
			assertEquals(1, backend.store().feedbacks.size());
			f = backend.store().feedbacks.get(0);
		}
		assertEquals(StubBackend.DESIGNER_ID, f.userId);
		assertEquals("2", f.moodID);
		assertEquals("派单提醒能不能加个声音？", f.content);
		assertEquals("13811112222", f.contact);
		assertEquals("2", f.feedType);
	}

	@Test
	public void emptyOrBlankTextRefused() {
		signInShop();
		FeedbackActivity feedback = launch(FeedbackActivity.class);
		click(feedback, R.id.txt_save);
		// Empty text is refused on the screen with no request, so the toast needs no waitFor.
		assertEquals(text(R.string.tips_input_failed), toast());
		// blank text passes the screen's check; the server refuses it
		type(feedback, R.id.edit_feedText, "   ");
		click(feedback, R.id.txt_save);
		waitFor(() -> text(R.string.tips_error_failed1).equals(toast()));
		synchronized (backend.store()) {
			assertTrue(backend.store().feedbacks.isEmpty());
		}
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void aboutShowsVersionAndLinks() {
		MainActivity main = openSettings(signInShop());
		click(main, R.id.relativeLayout_gywm);
		UTopAbout about = (UTopAbout) follow(main);
		assertEquals("UTopSP v1.0", textOf(about, R.id.txt_nameAndVersion));
		// The year comes from Calendar, so the expected line follows the current year.
		assertEquals("@" + Calendar.getInstance().get(Calendar.YEAR) + " " + text(R.string.companyName),
				textOf(about, R.id.txt_companyName));

		click(about, R.id.relativeLayout_yhxy);
		Intent agreement = shadowOf(about).getNextStartedActivity();
		assertEquals(UTopWebPage.class.getName(), agreement.getComponent().getClassName());
		assertEquals(text(R.string.url_protocol), agreement.getStringExtra("url"));
		assertEquals(text(R.string.title_yhxy), agreement.getStringExtra("title"));
		click(about, R.id.relativeLayout_cpgw);
		Intent site = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals(text(R.string.companyUrl), site.getDataString());
	}

	@Test
	public void otherAppsAndShopSite() {
		// Registering this package with the shadow package manager makes the app find it
		// installed, so its tile launches it.
		PackageInfo gd = new PackageInfo();
		gd.packageName = "com.belvaro.utopgd";
		shadowOf(app().getPackageManager()).installPackage(gd);
		MainActivity main = openSettings(signInDesigner());
		click(main, R.id.relativeLayout_xzmjb);
		UTopMoreResourcesActivity more = (UTopMoreResourcesActivity) follow(main);

		// installed: launched
		click(more, R.id.utopgd_LinearLayout);
		Intent launchGd = shadowOf(more).getNextStartedActivity();
		assertEquals("com.belvaro.utopgd", launchGd.getComponent().getPackageName());
		assertTrue(launchGd.hasCategory(Intent.CATEGORY_LAUNCHER));

		// not installed: offered for download
		click(more, R.id.utop_LinearLayout);
		// This app is not installed, so no activity starts and a download offer dialog appears
		// instead.
		assertNull(shadowOf(more).getNextStartedActivity());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals(text(R.string.no_download_utop), textOf(offer, R.id.txt_title));
		offer.findViewById(R.id.btn_ok).performClick();
		Intent download = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(UILApplication.DOWNLOADURL_UTOP, download.getDataString());

		click(more, R.id.utopshop_LinearLayout);
		// The shop tile goes straight to its download URL without a dialog.
		assertEquals(UILApplication.DOWNLOADURL_SHOP, shadowOf(more).getNextStartedActivity().getDataString());
	}

	@Test
	public void clearCache() throws IOException {
		// A 2048-byte file in the cache directory makes the size label non-zero before settings
		// open.
		File junk = junk(app().getCacheDir());
		MainActivity main = openSettings(signInDesigner());
		assertFalse("0B".equals(textOf(main, R.id.txt_cacheSize)));
		click(main, R.id.relativeLayout_qlhc);
		// The file is deleted as soon as the click happens, while the label changes later.
		assertFalse(junk.exists());
		// the label turns to 0B when the spin ends (2 turns of 2 s)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("0B", textOf(main, R.id.txt_cacheSize));
	}

	@Test
	public void emptyCacheIsLeftAlone() throws IOException {
		synchronized (backend.store()) {
			designer().logoUrl = "";
		}
		ImageLoader.getInstance().clearDiskCache();
		MainActivity main = openSettings(signInDesigner());
		// With the disk cache cleared before the screen opens, the label reads 0B.
		assertEquals("0B", textOf(main, R.id.txt_cacheSize));
		// The junk file is written after the label was computed, so the screen still treats the
		// cache as empty and skips clearing.
		File junk = junk(app().getCacheDir());
		click(main, R.id.relativeLayout_qlhc);
		assertTrue(junk.exists());
	}

	@Test
	public void downloadNewVersion() throws IOException {
		// External storage is reported as mounted so the download can be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		synchronized (backend.store()) {
			// 1.1 is newer than the app's 1.0, so the label becomes version_tips2 followed by the
			// number.
			backend.store().latestVersion = "1.1";
		}
		MainActivity main = openSettings(signInDesigner());
		waitFor(() -> textOf(main, R.id.txt_versionName).equals(text(R.string.txt_version_tips2) + "1.1"));
		click(main, R.id.relativeLayout_qcgx);
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals(backend.store().updateMessage, textOf(update, R.id.txt_title));
		update.findViewById(R.id.btn_ok).performClick();

		// The install intent is started from the application context when the download finishes,
		// so the test polls the app's started activities.
		waitFor(() -> Intent.ACTION_VIEW.equals(action(shadowOf(app()).peekNextStartedActivity())));
		Intent install = shadowOf(app()).getNextStartedActivity();
		// The APK MIME type marks the intent as an install request, and the file holds the bytes
		// the stub served.
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("utopsp apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	@Test
	public void latestVersionAsksAgainOnTap() {
		MainActivity main = openSettings(signInShop());
		// txt_version_tips is shown when no newer version was reported.
		waitFor(() -> textOf(main, R.id.txt_versionName).equals(text(R.string.txt_version_tips)));
		synchronized (backend.store()) {
			backend.store().latestVersion = "1.2";
		}
		passTime(6);
		click(main, R.id.relativeLayout_qcgx);
		// a new query, no update dialog
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		// The label changes only after the new query returns 1.2.
		waitFor(() -> textOf(main, R.id.txt_versionName).equals(text(R.string.txt_version_tips2) + "1.2"));
	}

	@Test
	public void logOut() {
		SharedPreferencesConfig.saveAutoLogin(app(), "y");
		MainActivity main = openSettings(signInDesigner());
		click(main, R.id.btn_loginOut);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(text(R.string.txt_login_out), textOf(confirm, R.id.txt_title));
		// Cancelling the confirm dialog keeps the screen open and auto-login at "y".
		confirm.findViewById(R.id.btn_cancel).performClick();
		assertFalse(main.isFinishing());
		assertEquals("y", SharedPreferencesConfig.getSharedPreferencesValue(app(), "autoLogin", "isAuto"));

		click(main, R.id.btn_loginOut);
		// Confirming sets auto-login to "n" and signs out.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("n", SharedPreferencesConfig.getSharedPreferencesValue(app(), "autoLogin", "isAuto"));
		assertSignedOut(main);
	}

	/*---------------- helpers ----------------*/

	/** Opens MainActivity as SignIn does and switches to the third tab (MineFragment / MineFragmentShop). */
	private MainActivity openSettings(Intent signedIn) {
		final MainActivity main = launch(MainActivity.class, signedIn);
		// the version check needs this backend's update URL (ID0254)
		final String versionUrl = backend.store().baseUrl + StubBackend.VERSION_PATH;
		waitFor(() -> versionUrl.equals(ProjectConfig.getInstence().getUpdateUrl()));
		click(main, R.id.tab_rb_d);
		// btn_loginOut exists only once the third tab's fragment is inflated, so its presence ends
		// the wait.
		waitFor(() -> main.findViewById(R.id.btn_loginOut) != null);
		return main;
	}

	private Activity next(final Activity from) {
		// Waits until the screen starts an activity, which in the phone flow happens only after
		// the backend replies.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return follow(from);
	}

	/**
	 * Fills all three fields and saves; the caller checks the toast.
	 */
	private void changePassword(UserUpdatePWDActivity pwd, String old, String fresh, String again) {
		type(pwd, R.id.edit_passwordOld, old);
		type(pwd, R.id.edit_passwordNew, fresh);
		type(pwd, R.id.edit_passwordAgain, again);
		click(pwd, R.id.txt_save);
	}

	/** exitWithoutLogin: every screen closes and SignIn opens. */
	private void assertSignedOut(Activity... screens) {
		for (Activity a : screens) {
			// The failure message names the screen that was left open.
			assertTrue(a.getClass().getSimpleName() + " still open", a.isFinishing());
		}
		// getNextStartedActivity consumes the application's next intent, so the SignIn check can
		// be made once per test.
		Intent signIn = shadowOf(app()).getNextStartedActivity();
		assertNotNull(signIn);
		assertEquals(SignIn.class.getName(), signIn.getComponent().getClassName());
	}

	private Store.User designer() {
		// Users are looked up by their id as a String.
		return backend.store().userById(String.valueOf(StubBackend.DESIGNER_ID));
	}

	private String pref(String key) {
		// Reads a key from the "userInfo" preferences file.
		return SharedPreferencesConfig.getSharedPreferencesValue(app(), "userInfo", key);
	}

	private File junk(File dir) throws IOException {
		// The 2048 bytes give the cache a non-zero size.
		File f = new File(dir, "junk.tmp");
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[2048]);
		out.close();
		return f;
	}

	private static String textOf(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static String action(Intent intent) {
		// Returns null when there is no intent, so the polling in waitFor keeps going instead of
		// throwing.
		return intent == null ? null : intent.getAction();
	}
}
