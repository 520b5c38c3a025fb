// Stand-in for the Newland nsdk barcode scanner (a device SDK). There is no scanner on this host: setting it
// up reports the failure code -1 to the callback, and a scan cannot start. Only the members the app calls.
package unnamed;

public class BarcodeScanner {
	public static final int NO_SCANNER = -1;

	/**
	 * The config is ignored here, so no light or beep is set.
	 */
	public void initScanner(ScannerConfig config, ScannerCallback callback) {
		callback.onInitResult(NO_SCANNER);
	}

	public int startScan(int timeoutSeconds, ScannerCallback callback) {
		return NO_SCANNER;
	}
}
