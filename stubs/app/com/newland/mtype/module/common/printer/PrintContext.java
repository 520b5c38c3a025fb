// Stand-in for the Newland terminal SDK (the N910's built-in printer, a device): only the members this app calls.
package com.newland.mtype.module.common.printer;

/** The print job's settings; the app only ever takes the default one. */
public final class PrintContext {
	private static final PrintContext DEFAULT = new PrintContext();

	private PrintContext() {
	}

	public static PrintContext defaultContext() {
		return DEFAULT;
	}
}
