package com.melnovex.ezybill.androidapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** Helpers the tests and the start runner share: waiting on the app's background work, and reading the screen. */
public final class AppTestSupport {
	private AppTestSupport() {
	}

	/** Build values of an ordinary phone, so that the licence gate's device check passes. */
	public static void passDeviceCheck() {
		// None of these values meets an emulator or test-keys rule of SecurityChecker. The
		// fingerprint does not start with generic or unknown, the tags are release-keys, and the
		// hardware is neither goldfish nor ranchu.
		ShadowBuild.setFingerprint("acme/phone/phone:14/UP1A/1:user/release-keys");
		ShadowBuild.setTags("release-keys");
		ShadowBuild.setModel("Phone 7");
		ShadowBuild.setManufacturer("Acme");
		ShadowBuild.setBrand("acme");
		ShadowBuild.setDevice("phone");
		ShadowBuild.setProduct("phone");
		ShadowBuild.setHardware("qcom");
	}

	/** Runs the main looper until the condition holds (the app's tasks run on real threads), or fails after 20 s. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is wall-clock time because the app's background threads run in real time.
		// Each pass idles the main looper before checking, so posted results are handled first.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of being swallowed.
				throw new AssertionError(e);
			}
		}
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The text a dialog shows (title and message), or "" when no dialog is showing. */
	public static String dialogText() {
		Dialog dialog = latestDialog();
		// Only a dialog that is still showing counts. A dismissed latest dialog reads as "".
		return dialog == null || !dialog.isShowing() ? "" : text(dialog.getWindow().getDecorView());
	}

	/** The text of every shown TextView (and EditText, Button) under the view, one per line. */
	public static String text(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	public static String screenText(Activity activity) {
		return text(activity.getWindow().getDecorView());
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is not VISIBLE is skipped together with all its children, so hidden rows and
		// GONE fields leave no text.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text != null && text.length() > 0) {
				out.append(text).append('\n');
			} else if (hint != null && hint.length() > 0) {
				out.append('[').append(hint).append("]\n");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
