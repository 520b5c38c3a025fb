/*
 * Tests the login screen against a local billing server that setUp starts with the settings of
 * LoginFlow.startBackend and tearDown stops. Successful logins go through LoginFlow.loginAs to the
 * main screen; refusals click the button on a LoginActivity from fillIn and check both the dialog
 * and that no next activity was started. The last test runs ACT_LoginActivity, the other licence
 * gate, against its own portal server, stopped in a finally block because tearDown only stops the
 * billing server.
 */
package com.melnovex.ezybill.androidapp;

import static com.melnovex.ezybill.androidapp.AppTestSupport.dialogText;
import static com.melnovex.ezybill.androidapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melnovex.ezybill.androidapp.activities_fragments.ACT_LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.ApplicationIntroActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BillingServer;
import standin.PortalServer;

/** The login screen against the billing stand-in, the logout, and the other build's licence gate. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private BillingServer server;

	@Before
	public void setUp() throws Exception {
		server = LoginFlow.startBackend();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private LoginActivity fillIn(String username, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_et_username)).setText(username);
		((EditText) login.findViewById(R.id.login_et_password)).setText(password);
		return login;
	}

	@Test
	public void rightPasswordReachesTheMainScreen() {
		MainActivity main = LoginFlow.loginAs("emp1", "emp123");
		assertFalse(main.isFinishing());
		// Login results are static fields of LoginActivity, read from the class once the main
		// screen is up: emp1 is an EMPLOYEE of dealer 1.
		assertEquals("EMPLOYEE", LoginActivity.userType);
		assertEquals(1, LoginActivity.dealerId);
		// The token the app kept must be one the server issued, and the store maps it to employee
		// 102.
		assertEquals("102", server.store().employeeForToken(LoginActivity.authToken).get("employee_id"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = fillIn("emp1", "wrong");
		login.findViewById(R.id.btn_login).performClick();
		waitFor("the login's answer", () -> dialogText().contains("Login Failed!"));
		assertTrue(dialogText(), dialogText().contains("Invalid username or password"));
		// getNextStartedActivity gives null when nothing was started, so the failed login stayed
		// on this screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyPasswordIsRefusedBeforeAnyCall() {
		LoginActivity login = fillIn("emp1", "");
		login.findViewById(R.id.btn_login).performClick();
		// Checked right after the click with no wait, as the empty field is refused without a
		// server call.
		assertTrue(dialogText(), dialogText().contains("Username and Password fields should not be empty."));
		assertTrue(dialogText().contains("Empty Fields!"));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void rememberMeKeepsTheUserNameForTheNextLogin() {
		// The username is typed with spaces around it; the saved name below is lco1, so the app
		// trims it before storing.
		LoginActivity login = fillIn(" lco1 ", "lco123");
		((CheckBox) login.findViewById(R.id.cb_rememberMe)).setChecked(true);
		login.findViewById(R.id.btn_login).performClick();
		// peek leaves the intent in place, so getNextStartedActivity below still finds it.
		waitFor("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(ApplicationIntroActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("lco1", login.getSharedPreferences(LoginActivity.LOGIN_PREFS_NAME, Context.MODE_PRIVATE)
				.getString(LoginActivity.USERNAME_KEY, null));
		// A new LoginActivity must fill the username from the saved preference.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("lco1", ((EditText) again.findViewById(R.id.login_et_username)).getText().toString());
	}

	@Test
	public void logoutReturnsToTheLoginScreen() {
		MainActivity main = LoginFlow.loginAs("emp1", "emp123");
		shadowOf(main).clickMenuItem(R.id.action_logout);
		assertTrue(dialogText(), dialogText().contains("Close Application?"));
		// button1 is the positive button of the confirmation dialog.
		AppTestSupport.latestDialog().findViewById(android.R.id.button1).performClick();
		// Runs the confirmation's effects, finishing the main screen and starting the login
		// screen, before they are checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// Built from the very intent the logout sent, it must stay open with its form shown.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		assertFalse(login.isFinishing());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_et_username).getVisibility());
	}

	@Test
	public void otherBuildsLicenceGateShowsThePortalsRefusal() throws Exception {
		PortalServer portal = PortalServer.start();
		try {
			// Adds portal_url to the bmsSharedPref that setUp already filled.
			RuntimeEnvironment.getApplication().getSharedPreferences("bmsSharedPref", Context.MODE_PRIVATE).edit()
					.putString("portal_url", portal.url()).commit();
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			AppTestSupport.passDeviceCheck();
			ACT_LoginActivity gate = Robolectric.buildActivity(ACT_LoginActivity.class).setup().get();
			// String.valueOf turns a missing toast into the text null, so the wait goes on until a
			// toast arrives instead of failing on null.
			waitFor("the portal's refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Invalid SMS/MSO key"));
			// The refusal toast begins with a network hint and carries the portal's message after
			// it.
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Check your network connection"));
			// No next activity is started after the refusal.
			assertNull(shadowOf(gate).getNextStartedActivity());
		} finally {
			portal.stop();
		}
	}
}
