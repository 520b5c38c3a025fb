/*
 * Launches the activity the manifest names as the launcher and checks the licence gate's answers
 * against a local portal server whose answer is a refusal. setUp points bmsSharedPref's portal_url
 * at that server, grants the phone-state permission and passes the device check before any launch;
 * the last test then sets a build fingerprint so the device check fails instead, and no network
 * answer is waited for.
 */
package com.melnovex.ezybill.androidapp;

import static com.melnovex.ezybill.androidapp.AppTestSupport.dialogText;
import static com.melnovex.ezybill.androidapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;


import com.melnovex.ezybill.androidapp.activities_fragments.CloudAuthentication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import standin.PortalServer;

/** The licence gate (the manifest's launcher) against the portal stand-in, which always refuses. */
@RunWith(RobolectricTestRunner.class)
public class LicenceGateTest {
	private PortalServer portal;

	@Before
	public void setUp() throws Exception {
		portal = PortalServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the gate finds this URL on its first start.
		app.getSharedPreferences("bmsSharedPref", Context.MODE_PRIVATE).edit()
				.putString("portal_url", portal.url()).commit();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		AppTestSupport.passDeviceCheck();
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	private Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails if the manifest's launcher is no longer CloudAuthentication, so the test keeps
		// covering the activity users start first.
		assertEquals(CloudAuthentication.class.getName(), launcher.getComponent().getClassName());
		// The launcher intent is passed in so the activity starts as from the home screen, and
		// setup() takes it through its start-up lifecycle.
		return Robolectric.buildActivity(CloudAuthentication.class, launcher).setup().get();
	}

	@Test
	public void unknownDeviceIsRefusedAndAskedForItsKey() {
		Activity activity = launch();
		// The portal's answer comes after launch, so the test waits for the failure dialog instead
		// of checking at once.
		waitFor("the portal's answer", () -> dialogText().contains("Registration Failed!"));
		assertTrue(dialogText(), dialogText().contains("Device not registered"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.register_key_layout).getVisibility());
	}

	@Test
	public void registeringWithAKeyShowsThePortalsMessage() {
		Activity activity = launch();
		waitFor("the portal's answer", () -> dialogText().contains("Registration Failed!"));
		// Dismissed, as a user would, before the key and username are typed.
		AppTestSupport.latestDialog().dismiss();
		((EditText) activity.findViewById(R.id.auth_et_smskey)).setText("AB12");
		((EditText) activity.findViewById(R.id.auth_et_username)).setText("john");
		activity.findViewById(R.id.btn_register_key).performClick();
		// Waited for by the portal's own message, which tells this answer apart from the earlier
		// refusal with the same title.
		waitFor("the registration answer", () -> dialogText().contains("Invalid SMS/MSO key"));
		assertTrue(dialogText().contains("Registration Failed!"));
		// A refused key must leave no login URL stored.
		assertTrue(activity.getSharedPreferences("bmsSharedPref", Context.MODE_PRIVATE).getString("login_url", null) == null);
	}

	@Test
	public void emulatorIsStoppedBeforeAnyNetworkCall() {
		// Set after passDeviceCheck in setUp, so this fingerprint decides the device check for
		// this test.
		ShadowBuild.setFingerprint("generic/sdk_gphone/generic:14/UP1A/1:userdebug/dev-keys");
		Activity activity = launch();
		assertTrue(dialogText().contains("This app can't be run on this device due to security reasons"));
		// findViewById gives null: the key form is not among the activity's views at all.
		assertEquals(null, activity.findViewById(R.id.register_key_layout));
	}
}
