package com.belvaro.utopsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belvaro.config.SharedPreferencesConfig;

import org.junit.Test;

import backend.StubBackend;

public class SignInJobsTest extends AppTestCase {

	@Test
	public void s3_signInOpensMainAndKeepsSession() {
		SignIn signIn = launch(SignIn.class);
		type(signIn, R.id.edit_account, StubBackend.DESIGNER_MOBILE);
		type(signIn, R.id.edit_password, StubBackend.DESIGNER_PASSWORD);
		click(signIn, R.id.btn_submit);
		waitFor(() -> signIn.isFinishing());
		assertEquals("1", SharedPreferencesConfig.getSharedPreferencesValue(signIn, "userInfo", "roleId"));
		Activity main = follow(signIn);
		assertTrue(main instanceof MainActivity);
	}
}
