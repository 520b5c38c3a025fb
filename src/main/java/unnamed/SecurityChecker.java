/*
 * Two independent checks that read only static device facts: isRooted looks at the build tags and
 * then at fixed su paths, and isEmulator matches Build fields against known emulator markers.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * The device check of the licence gates: a rooted device or an emulator may not run the app.
 */
public class SecurityChecker {
	private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
			"/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su"};

	private final Context context;

	public SecurityChecker(Context context) {
		this.context = context;
	}

	public boolean isRooted() {
		// Returns on the first hit; a null Build.TAGS skips the tag check instead of throwing.
		if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
			return true;
		}
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	public boolean isEmulator() {
		// Any one marker is enough, except brand and device, which must both start with "generic".
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT) || Build.HARDWARE.contains("goldfish")
				|| Build.HARDWARE.contains("ranchu");
	}
}
