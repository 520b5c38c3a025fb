package com.melnovex.ezybill.androidapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.function.Supplier;

/**
 * The handler that the built-in (N910) printer's print code sends a status other than NORMAL to, with what -1 and
 * the status text as the message object: it shows that text.
 */
public final class PrinterStatusHandler {
	private PrinterStatusHandler() {
	}

	/** The context is asked for when a status arrives, as a fragment has none before it is attached. */
	public static Handler showing(Supplier<Context> context) {
		// The main looper makes the Toast appear on the UI thread, whichever thread sends the
		// status.
		return new Handler(Looper.getMainLooper(), message -> {
			// message.obj must be a String. The context is fetched only now.
			Toast.makeText(context.get(), (String) message.obj, Toast.LENGTH_LONG).show();
			// true marks the message as handled.
			return true;
		});
	}
}
