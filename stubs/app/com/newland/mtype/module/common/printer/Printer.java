// Stand-in for the Newland terminal SDK (the N910's built-in printer, a device): only the members this app calls.
package com.newland.mtype.module.common.printer;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The built-in thermal printer. The stand-in has no paper: it keeps each printed script's text (GBK, as the app
 * encodes it) so that what was printed can be read back.
 */
public class Printer {
	private final List<String> printed = Collections.synchronizedList(new ArrayList<String>());
	private PrinterStatus status = PrinterStatus.NORMAL;
	private WordStockType wordStock = WordStockType.PIX_24;

	public PrinterStatus getStatus() {
		return status;
	}

	/** A test's own call: the printer's state, such as out of paper (NORMAL until set). */
	public void setStatus(PrinterStatus status) {
		this.status = status;
	}

	public void setWordStock(WordStockType wordStock) {
		this.wordStock = wordStock;
	}

	public void setFontType(LiteralType literalType, FontSettingScope scope, FontType fontType) {
	}

	public void printByScript(PrintContext context, byte[] script, long timeout, TimeUnit unit) {
		if (status != PrinterStatus.NORMAL) {
			throw new IllegalStateException("printer " + status);
		}
		printed.add(new String(script, Charset.forName("GBK")));
	}

	/** What has been printed so far, one entry a script. */
	public List<String> printed() {
		return new ArrayList<String>(printed);
	}
}
