// Stand-in for the result callback of the Newland nsdk barcode scanner (a device SDK).
package unnamed;

public interface ScannerCallback {
	void onInitResult(int ret);

	void onScannerResult(int retCode, String data);
}
