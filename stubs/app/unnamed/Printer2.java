// Stand-in for the Newland nsdk built-in printer (a device SDK), as N3PrinterListener uses it. There is no
// printer on this host: its status is the failure code -1 and a print job ends with -1. Only the members the
// app calls.
package unnamed;

import android.graphics.Bitmap;

import com.dorvovan.oaf.apiv3.device.printer.AlignEnum;

public class Printer2 {
	public static final int NO_PRINTER = -1;

	public int getStatus() {
		return NO_PRINTER;
	}

	public void initPrinter() {
	}

	public void setGap(int gap) {
	}

	/**
	 * Text, images and columns are dropped here, not queued for the print job.
	 */
	public void appendText(String text, int fontSize, AlignEnum align, boolean bold) {
	}

	public void appendImage(Bitmap image, AlignEnum align) {
	}

	public void appendTwoColumnText(String left, String right, int fontSize, boolean bold) {
	}

	public void startPrint(boolean cutPaper, PrintCallback callback) {
		callback.onPrintResult(NO_PRINTER);
	}
}
