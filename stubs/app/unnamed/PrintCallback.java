// Stand-in for the print-result callback of the Newland nsdk printer (a device SDK).
package unnamed;

public interface PrintCallback {
	void onPrintResult(int retCode);
}
