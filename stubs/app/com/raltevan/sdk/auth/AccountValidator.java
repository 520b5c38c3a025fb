// Stand-in for the card-reader SDK (the card reader is a device, its acquirer host a payment service): merchant
// activation of the reader account; only the members the card screens call, plus a setter that only tests call.
package com.raltevan.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

/**
 * The merchant's card-reader account on this phone. It is activated once with the 12-character code the acquirer
 * issued to the merchant; the activation is kept in the app's own preferences. No code is issued unless a test issues
 * one ({@link #issueActivationCode}), so every code is refused until then.
 */
public class AccountValidator {
	/** Preferences (of the app) where the activated merchant's code is kept. */
	public static final String PREFS = "raltevan_sdk_account";
	public static final String MERCHANT_KEY = "merchant_code";
	private static final int ACTIVATED = 1018;
	private static final int REFUSED = 1019;

	private static volatile String issuedCode;

	private final SharedPreferences preferences;

	public AccountValidator(Context context) {
		preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The acquirer issues this merchant activation code (tests only; null withdraws it). */
	public static void issueActivationCode(String code) {
		issuedCode = code;
	}

	public boolean isAccountActivated() {
		return !preferences.getString(MERCHANT_KEY, "").isEmpty();
	}

	/**
	 * Checks the code with the acquirer: the issued code activates the account (1018), any other is refused (1019 with
	 * the reason). The answer comes through the handler, as from the host.
	 */
	public void accountActivation(Handler handler, String activationCode, String activationKey) {
		String issued = issuedCode;
		if (activationKey == null || activationKey.isEmpty()) {
			handler.obtainMessage(REFUSED, "Activation key is missing").sendToTarget();
		} else if (issued == null || !issued.equals(activationCode)) {
			handler.obtainMessage(REFUSED, "Invalid activation code").sendToTarget();
		} else {
			preferences.edit().putString(MERCHANT_KEY, activationCode).apply();
			handler.obtainMessage(ACTIVATED, "Account activated").sendToTarget();
		}
	}
}
