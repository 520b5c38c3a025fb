// Stand-in for the card-terminal SDK's N910 device access (a device): only the members this app calls.
package com.raltevan.sdk.n910;

import android.content.Context;

import com.newland.mtype.module.common.printer.Printer;

/** The connection to the N910 terminal's own modules; the app takes its printer from it. */
public final class N910Util {
	private static N910Util instance;

	private final Printer printer = new Printer();
	private boolean connected;

	private N910Util() {
	}

	public static synchronized N910Util getInstance(Context context) {
		if (instance == null) {
			instance = new N910Util();
		}
		return instance;
	}

	public void connectDevice() {
		connected = true;
	}

	/** The printer, once connectDevice() has been called; null before, as no device is connected. */
	public Printer getPrinter() {
		return connected ? printer : null;
	}
}
