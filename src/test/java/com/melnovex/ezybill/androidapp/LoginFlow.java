package com.melnovex.ezybill.androidapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.melnovex.ezybill.androidapp.activities_fragments.ApplicationIntroActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.BillingServer;

/**
 * The way into the app for tests: the billing stand-in with the settings the licence gate stores, and a login
 * through LoginActivity (version check, login) -> ApplicationIntroActivity -> MainActivity.
 */
public final class LoginFlow {
	/**
	 * Static helpers only; not instantiated.
	 */
	private LoginFlow() {
	}

	/** Starts the billing stand-in and writes bmsSharedPref as the licence gate does after the portal said yes. */
	public static BillingServer startBackend() throws Exception {
		BillingServer server = BillingServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, unlike apply, so the values are stored before the first
		// activity reads them.
		app.getSharedPreferences("bmsSharedPref", Context.MODE_PRIVATE).edit()
				.putBoolean("bmsAuth", true)
				.putString("smsKey", "")
				.putString("login_url", server.loginUrl())
				.putString("service_url", server.serviceUrl())
				.putString("emp_id", "1")
				.putInt("appThemeColor", 1)
				.putInt("appDashboard", 1)
				.putInt("enableAadhar", 1)
				.putString("appLogoPath", "")
				.commit();
		// The permissions the login button asks for before it sends anything.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA,
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		// As on a device, there is a shared storage volume (the login button's storage check reads the first one).
		ShadowEnvironment.addExternalDir("storage");
		return server;
	}

	/** Logs in on the login screen and returns the main screen it leads to, with its first fragment shown. */
	public static MainActivity loginAs(String username, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_et_username)).setText(username);
		((EditText) login.findViewById(R.id.login_et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// The one-element array lets the lambda pass the started intent out of the wait.
		Intent[] next = new Intent[1];
		// The timeout is rethrown with the user name and any dialog text, so a refused login shows
		// its reason.
		try {
			AppTestSupport.waitFor("the login to open the next screen",
					() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		} catch (AssertionError e) {
			throw new AssertionError("login of " + username + " did not get through; dialog: " + AppTestSupport.dialogText(), e);
		}
		// Robolectric does not start activities from intents, so each next intent is taken and
		// built by hand. The intro's intent to main is read without waiting, so the intro must
		// start main during its own setup.
		ApplicationIntroActivity intro = Robolectric.buildActivity(ApplicationIntroActivity.class, next[0]).setup().get();
		Intent toMain = shadowOf(intro).getNextStartedActivity();
		// visible() attaches the main screen's window, as the tests click its views and menu
		// items.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().visible().get();
		// The first fragment arrives after setup, so the test waits until the container holds it.
		AppTestSupport.waitFor("the main screen's first fragment",
				() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) != null);
		return main;
	}
}
