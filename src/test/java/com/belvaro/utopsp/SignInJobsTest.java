/*
 * Drives the sign-in, auto-login, guide, registration and password-reset screens under Robolectric
 * against the in-process stub backend. Each test types into fields and clicks, then checks toasts,
 * saved preferences, started intents and the stub's store. Server replies arrive asynchronously,
 * so most checks poll with waitFor until a toast appears or an activity is finishing. Checks with
 * no waitFor prove the screen refused the input on the phone. The stub's session count is compared
 * before and after to show that refused input never reached the server.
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
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.util.ButtonOnClick;
import com.belvaro.utopsp.util.MD5Util;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import backend.StubBackend;

public class SignInJobsTest extends AppTestCase {

	/**
	 * Used as the SIM line number and as the number to sign up. It must not belong to a seeded
	 * account, because stepChecks shows that step one refuses a registered number.
	 */
	private static final String NEW_MOBILE = "13912345678";

	/**
	 * A valid designer login finishes SignIn, stores role "1" in the userInfo preferences, and
	 * hands over to MainActivity.
	 */
	@Test
	public void signInOpensMainAndKeepsSession() {
		SignIn signIn = launch(SignIn.class);
		type(signIn, R.id.edit_account, StubBackend.DESIGNER_MOBILE);
		type(signIn, R.id.edit_password, StubBackend.DESIGNER_PASSWORD);
		tap(signIn, R.id.btn_submit);
		// SignIn finishing is the signal that the asynchronous login reply has been handled.
		waitFor(() -> signIn.isFinishing());
		assertEquals("1", SharedPreferencesConfig.getSharedPreferencesValue(signIn, "userInfo", "roleId"));
		Activity main = follow(signIn);
		assertTrue(main instanceof MainActivity);
	}

	@Test
	public void inputChecksAndServerRefusals() {
		SignIn signIn = launch(SignIn.class);
		// The session count is taken before the attempts, so the final comparison proves that the
		// locally refused inputs created no server session.
		int sessions = sessions();
		// "1380000000" has only ten digits, so it is refused at once. The toast is asserted
		// without waitFor and the session count stays unchanged.
		submit(signIn, "1380000000", StubBackend.DESIGNER_PASSWORD);
		assertEquals(text(R.string.regist_step1_str4), toast());
		assertEquals(sessions, sessions());

		// From here each refusal comes back from the server: an unknown 11-digit number gives
		// errorcode1, a wrong password errorcode2, a frozen account errorcode3 and role 7
		// errorcode5.
		submit(signIn, "13900000000", StubBackend.DESIGNER_PASSWORD);
		waitFor(() -> text(R.string.tips_signin_errorcode1).equals(toast()));
		submit(signIn, StubBackend.DESIGNER_MOBILE, "wrong123");
		waitFor(() -> text(R.string.tips_signin_errorcode2).equals(toast()));
		// The flag is changed on the shared store under its lock, like the other direct store
		// edits in these tests.
		synchronized (backend.store()) {
			backend.store().userByMobile(StubBackend.SHOP_MOBILE).frozen = true;
		}
		submit(signIn, StubBackend.SHOP_MOBILE, StubBackend.SHOP_PASSWORD);
		waitFor(() -> text(R.string.tips_signin_errorcode3).equals(toast()));
		// an owner's account (role 7) does not belong in this app
		synchronized (backend.store()) {
			Store.User owner = new Store.User();
			owner.userId = backend.store().newId();
			owner.mobile = "13800000007";
			// The password is stored as its MD5, the same form registration saves (see
			// registerForemanFromSignIn).
			owner.password = MD5Util.getMD5("owner123");
			owner.roleId = "7";
			backend.store().users.add(owner);
		}
		submit(signIn, "13800000007", "owner123");
		waitFor(() -> text(R.string.tips_signin_errorcode5).equals(toast()));

		// too short: refused on the phone, like a wrong password
		submit(signIn, StubBackend.DESIGNER_MOBILE, "ab12");
		assertEquals(text(R.string.tips_signin_errorcode2), toast());
		// An unchanged session count and a SignIn still open show that the four-character password
		// never left the phone.
		assertEquals(sessions, sessions());
		assertFalse(signIn.isFinishing());
	}

	/** Signing in with the auto-login box ticked, then a cold start signs in again by itself. */
	@Test
	public void coldStartSignsInAutomatically() {
		SignIn signIn = launch(SignIn.class);
		// Ticking the box saves "y" under autoLogin/isAuto right away, before any login happens.
		click(signIn, R.id.checkBox);
		assertEquals("y", SharedPreferencesConfig.getSharedPreferencesValue(signIn, "autoLogin", "isAuto"));
		submit(signIn, StubBackend.FOREMAN_MOBILE, StubBackend.FOREMAN_PASSWORD);
		waitFor(() -> signIn.isFinishing());
		shadowOf(signIn).getNextStartedActivity();
		// Marks the app as already run once, so the loading screen tries auto-login instead of
		// opening the guide that firstRunShowsGuide expects.
		SharedPreferencesConfig.saveTheAppFirst(app(), 1);

		// Clearing the in-memory login flag stands for a cold start. The isLogin check below then
		// proves the loading screen logged in again by itself.
		ProjectConfig.getInstence().setLogin(false);
		int sessions = sessions();
		MainLoadingActivity loading = launch(MainLoadingActivity.class);
		// Advances time by two so the loading screen's delayed step runs.
		passTime(2);
		waitFor(() -> loading.isFinishing());
		Intent main = shadowOf(loading).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertNotNull(main.getSerializableExtra("userAuthzs"));
		assertNotNull(main.getSerializableExtra("qualificationRating"));
		assertTrue(ProjectConfig.getInstence().isLogin());
		// Exactly one new server session is created, for the automatic login.
		assertEquals(sessions + 1, sessions());
		// Preferences keep the plain password, not its MD5. That stored value is what the cold
		// start signs in with.
		assertEquals(StubBackend.FOREMAN_PASSWORD, SharedPreferencesConfig.getSharedPreferencesValue(app(), "userInfo", "password"));
		assertEquals(String.valueOf(StubBackend.FOREMAN_ID), SharedPreferencesConfig.getUserID(app()));
	}

	/**
	 * With nothing saved (first run), the loading screen finishes after the delay and opens the
	 * guide.
	 */
	@Test
	public void firstRunShowsGuide() {
		MainLoadingActivity loading = launch(MainLoadingActivity.class);
		passTime(2);
		assertTrue(loading.isFinishing());
		assertStarted(BELVAROActivity.class, shadowOf(loading).getNextStartedActivity());
	}

	@Test
	public void noPasswordOrRefusedLoginGoesToSignIn() {
		SharedPreferencesConfig.saveTheAppFirst(app(), 1);
		SharedPreferencesConfig.saveAutoLogin(app(), "y");
		// Only the mobile slot is filled. The password slot is left empty, which is the case the
		// first half of this test checks.
		SharedPreferencesConfig.saveLoginInfo(app(), "", StubBackend.DESIGNER_MOBILE, "", "", "", "", "", "", "");
		int sessions = sessions();
		MainLoadingActivity loading = launch(MainLoadingActivity.class);
		passTime(2);
		// no stored password: no request at all
		assertTrue(loading.isFinishing());
		assertStarted(SignIn.class, shadowOf(loading).getNextStartedActivity());

		// the stored password no longer matches the server's
		SharedPreferencesConfig.saveLoginInfo(app(), "", "", "old12345", "", "", "", "", "", "");
		// A new loading screen is launched because the first one has already finished.
		MainLoadingActivity again = launch(MainLoadingActivity.class);
		passTime(2);
		waitFor(() -> again.isFinishing());
		assertEquals(text(R.string.tips_signin_errorcode2), toast());
		assertStarted(SignIn.class, shadowOf(again).getNextStartedActivity());
		// Neither the skipped attempt nor the refused one created a session.
		assertEquals(sessions, sessions());
	}

	@Test
	public void guideAgreementThenSignIn() {
		BELVAROActivity guide = launch(BELVAROActivity.class);
		lastPage(guide);
		// The agreement link opens the web page with the url_protocol string as its "url" extra.
		click(guide, R.id.txt_protocol);
		Intent web = shadowOf(guide).getNextStartedActivity();
		assertStarted(UTopWebPage.class, web);
		assertEquals(text(R.string.url_protocol), web.getStringExtra("url"));

		click(guide, R.id.goBtn);
		assertTrue(guide.isFinishing());
		assertStarted(SignIn.class, shadowOf(guide).getNextStartedActivity());
	}

	@Test
	public void untickedAgreementBlocksEnter() {
		BELVAROActivity guide = launch(BELVAROActivity.class);
		lastPage(guide);
		assertTrue(guide.findViewById(R.id.goBtn).isClickable());
		click(guide, R.id.checkBox);
		assertFalse(guide.findViewById(R.id.goBtn).isClickable());
		click(guide, R.id.checkBox);
		assertTrue(guide.findViewById(R.id.goBtn).isClickable());
	}

	@Test
	public void registerForemanFromSignIn() {
		TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		// The line number is given with "+86" so the test can check that step one strips the
		// prefix when it prefills the field.
		shadowOf(tm).setLine1Number("+86" + NEW_MOBILE);
		SignIn signIn = launch(SignIn.class);
		tap(signIn, R.id.btn_regist);
		RegistStepNew role = (RegistStepNew) follow(signIn);
		// Picking this role image leads to role "4" on the new account, as asserted below.
		click(role, R.id.imgView_gz);
		click(role, R.id.btn_submit);
		RegistStepOne one = (RegistStepOne) follow(role);
		// prefilled from the SIM without "+86"
		assertEquals(NEW_MOBILE, ((EditText) one.findViewById(R.id.edit_account)).getText().toString());
		click(one, R.id.btn_submit);
		RegistStepTwo two = (RegistStepTwo) next(one);
		// Reads the code the stub recorded for this number when step one was submitted.
		type(two, R.id.edit_account, backend.lastSmsCode(NEW_MOBILE));
		click(two, R.id.btn_submit);
		RegistStepThree three = (RegistStepThree) next(two);
		type(three, R.id.edit_password, "build2024");
		type(three, R.id.edit_passwordAgain, "build2024");
		click(three, R.id.btn_submit);
		waitFor(() -> text(R.string.tips_regist_success).equals(toast()));

		Store.User u;
		synchronized (backend.store()) {
			u = backend.store().userByMobile(NEW_MOBILE);
		}
		assertEquals("4", u.roleId);
		assertEquals(MD5Util.getMD5("build2024"), u.password);
		// The server stores the MD5 of the password and isOrder "2", while the phone keeps the
		// plain password in its preferences.
		assertEquals("2", u.isOrder);
		assertEquals(String.valueOf(u.userId), SharedPreferencesConfig.getUserID(app()));
		assertEquals("4", pref("roleId"));
		assertEquals(NEW_MOBILE, pref("loginName"));
		assertEquals("build2024", pref("password"));
		assertEquals("2", SharedPreferencesConfig.getUserOrder(app()));

		// "go and fill in the business info now?" OK opens Main on tab 1
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_ok).performClick();
		// Idling the main looper runs the work the dialog button posted, so the Main intent is
		// recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent main = shadowOf(three).getNextStartedActivity();
		assertStarted(MainActivity.class, main);
		assertEquals(1, main.getIntExtra("curTab", 0));
		// Registration finishes SignIn as well as all three steps.
		assertTrue(signIn.isFinishing() && one.isFinishing() && two.isFinishing() && three.isFinishing());
	}

	@Test
	public void stepChecks() {
		RegistStepNew role = launch(RegistStepNew.class);
		// With no role chosen, a toast asks for one and nothing is started.
		click(role, R.id.btn_submit);
		assertEquals(text(R.string.txt_choice_role), toast());
		assertNull(shadowOf(role).getNextStartedActivity());

		// isRegist 0 works as sign-up, so a registered number is refused;
		// unknownPhoneResendAndShortPassword shows that 1 works as reset.
		RegistStepOne one = launch(RegistStepOne.class, step(0, "1"));
		type(one, R.id.edit_account, StubBackend.DESIGNER_MOBILE);
		click(one, R.id.btn_submit);
		waitFor(() -> text(R.string.tips_phone_number_ishave).equals(toast()));
		// No SMS code was issued for the refused number.
		assertNull(backend.lastSmsCode(StubBackend.DESIGNER_MOBILE));

		type(one, R.id.edit_account, NEW_MOBILE);
		click(one, R.id.btn_submit);
		RegistStepTwo two = (RegistStepTwo) next(one);
		String code = backend.lastSmsCode(NEW_MOBILE);
		// A five-digit code is refused on the phone; the toast is checked without waitFor.
		type(two, R.id.edit_account, "12345");
		click(two, R.id.btn_submit);
		assertEquals(text(R.string.tips_input_yzm_right), toast());
		// Picks a six-digit code that differs from the real one. If the real code is "000000" the
		// test sends "111111", otherwise "000000".
		type(two, R.id.edit_account, "000000".equals(code) ? "111111" : "000000");
		click(two, R.id.btn_submit);
		waitFor(() -> text(R.string.tips_yzm_error).equals(toast()));
		// peek, not get, so a wrongly started step would be seen without being consumed.
		assertNull(shadowOf(two).peekNextStartedActivity());

		type(two, R.id.edit_account, code);
		click(two, R.id.btn_submit);
		RegistStepThree three = (RegistStepThree) next(two);
		type(three, R.id.edit_password, "build2024");
		type(three, R.id.edit_passwordAgain, "build2025");
		click(three, R.id.btn_submit);
		assertEquals(text(R.string.tips_regist_error2), toast());
		synchronized (backend.store()) {
			// Mismatched passwords are refused before any account is created.
			assertNull(backend.store().userByMobile(NEW_MOBILE));
		}
	}

	@Test
	public void resetForgottenPassword() {
		SignIn signIn = launch(SignIn.class);
		// The forgotten-password link opens RegistStepOne in reset mode.
		tap(signIn, R.id.txt_forgetPassword);
		RegistStepOne one = (RegistStepOne) follow(signIn);
		type(one, R.id.edit_account, StubBackend.DESIGNER_MOBILE);
		click(one, R.id.btn_submit);
		RegistStepTwo two = (RegistStepTwo) next(one);
		type(two, R.id.edit_account, backend.lastSmsCode(StubBackend.DESIGNER_MOBILE));
		click(two, R.id.btn_submit);
		RegistStepThree three = (RegistStepThree) next(two);
		type(three, R.id.edit_password, "renew2024");
		type(three, R.id.edit_passwordAgain, "renew2024");
		click(three, R.id.btn_submit);
		waitFor(() -> text(R.string.tips_reset_password_success).equals(toast()));

		synchronized (backend.store()) {
			assertEquals(MD5Util.getMD5("renew2024"), backend.store().userByMobile(StubBackend.DESIGNER_MOBILE).password);
		}
		assertTrue(signIn.isFinishing() && one.isFinishing() && two.isFinishing() && three.isFinishing());
		// Every screen, SignIn included, has finished, so the new SignIn is read from the
		// application's shadow.
		assertStarted(SignIn.class, shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void unknownPhoneResendAndShortPassword() {
		// Reset mode, with no role.
		RegistStepOne one = launch(RegistStepOne.class, step(1, null));
		type(one, R.id.edit_account, "13911112222");
		click(one, R.id.btn_submit);
		waitFor(() -> text(R.string.tips_phone_number_no_have).equals(toast()));
		assertNull(backend.lastSmsCode("13911112222"));

		type(one, R.id.edit_account, StubBackend.DESIGNER_MOBILE);
		click(one, R.id.btn_submit);
		RegistStepTwo two = (RegistStepTwo) next(one);
		// resend after the 60 s countdown: a new reset code, not "already registered"
		synchronized (backend.store()) {
			backend.store().smsCodes.remove(StubBackend.DESIGNER_MOBILE);
		}
		// Advances past the countdown so the resend button works again.
		passTime(60);
		click(two, R.id.btn_rLoad);
		waitFor(() -> text(R.string.tips_sms_is_send).equals(toast()));
		String code = backend.lastSmsCode(StubBackend.DESIGNER_MOBILE);
		assertNotNull(code);

		type(two, R.id.edit_account, code);
		click(two, R.id.btn_submit);
		RegistStepThree three = (RegistStepThree) next(two);
		// Five characters give the error1 toast. The server password stays as the seeded one.
		type(three, R.id.edit_password, "ab123");
		type(three, R.id.edit_passwordAgain, "ab123");
		click(three, R.id.btn_submit);
		assertEquals(text(R.string.tips_regist_error1), toast());
		synchronized (backend.store()) {
			assertEquals(MD5Util.getMD5(StubBackend.DESIGNER_PASSWORD), backend.store().userByMobile(StubBackend.DESIGNER_MOBILE).password);
		}
	}

	/*---------------- helpers ----------------*/

	/** SignIn ignores a tap within 800 ms of the previous one (ButtonOnClick); tests tap faster than people. */
	private void tap(Activity activity, int id) {
		try {
			// lastClickTime is static, so setLong takes a null target. Zeroing it lets every test
			// tap pass the 800 ms guard.
			Field last = ButtonOnClick.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0L);
		} catch (Exception e) {
			// Rethrows unchecked, so a renamed or missing field fails the test at once.
			throw new RuntimeException(e);
		}
		click(activity, id);
	}

	private void submit(SignIn signIn, String mobile, String password) {
		type(signIn, R.id.edit_account, mobile);
		type(signIn, R.id.edit_password, password);
		tap(signIn, R.id.btn_submit);
	}

	/** Waits until the screen has started its next step, then opens it. */
	private Activity next(final Activity from) {
		// peek waits for the start without consuming it, which leaves the intent for follow to
		// open.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return follow(from);
	}

	/**
	 * Builds the intent RegistStepOne reads. roleId may be null, as in reset mode.
	 */
	private Intent step(int isRegist, String roleId) {
		Intent intent = new Intent();
		intent.putExtra("isRegist", isRegist);
		intent.putExtra("roleId", roleId);
		return intent;
	}

	/** The guide's third page holds the agreement box and the enter button. */
	private void lastPage(BELVAROActivity guide) {
		((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2, false);
		// Idling lets the pager build the page, and the assertion fails early if the enter button
		// is missing.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(guide.findViewById(R.id.goBtn));
	}

	private int sessions() {
		// Reads the count under the store lock, like the other store accesses.
		synchronized (backend.store()) {
			return backend.store().sessions.size();
		}
	}

	private String pref(String key) {
		return SharedPreferencesConfig.getSharedPreferencesValue(app(), "userInfo", key);
	}

	private void assertStarted(Class<? extends Activity> type, Intent intent) {
		// The message separates "nothing was started" from "the wrong screen was started".
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
	}
}
