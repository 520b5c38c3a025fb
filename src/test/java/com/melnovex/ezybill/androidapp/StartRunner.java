package com.melnovex.ezybill.androidapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BillingServer;
import standin.PortalServer;

/**
 * The start runner (not a test: it asserts nothing, and the test command leaves it out; run it with
 * `mvn -B -ntp test -Pstart`). It starts the stand-ins, launches the manifest's launcher activity under Robolectric
 * and prints what the screen shows, as it comes up here.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {
	@Test
	public void start() throws Exception {
		PortalServer portal = PortalServer.start();
		BillingServer billing = BillingServer.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			// commit() writes synchronously, so the portal address is stored before the launcher
			// activity starts.
			app.getSharedPreferences("bmsSharedPref", Context.MODE_PRIVATE).edit()
					.putString("portal_url", portal.url()).commit();
			// Granted ahead of launch so the app does not wait on a permission prompt.
			shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			AppTestSupport.passDeviceCheck();
			Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Class<? extends Activity> launcherClass =
					Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
			System.out.println("== Started " + launcherClass.getSimpleName() + " (portal stand-in " + portal.url()
					+ ", billing stand-in " + billing.loginUrl() + ")");
			try {
				// waitFor throws AssertionError on timeout; it is caught so the screen is still
				// printed when no dialog appears.
				AppTestSupport.waitFor("a dialog", () -> !AppTestSupport.dialogText().isEmpty());
			} catch (AssertionError e) {
				System.out.println("(no dialog within the wait)");
			}
			System.out.println("== Screen:\n" + AppTestSupport.screenText(activity));
			System.out.println("== Dialog:\n" + AppTestSupport.dialogText());
		} finally {
			billing.stop();
			portal.stop();
		}
	}
}
