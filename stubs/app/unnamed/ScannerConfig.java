// Stand-in for the scan settings of the Newland nsdk barcode scanner (a device SDK). Only the members the app calls.
package unnamed;

public class ScannerConfig {
	private boolean lightEnabled;
	private boolean beepEnabled;

	public void setLightEnabled(boolean lightEnabled) {
		this.lightEnabled = lightEnabled;
	}

	public void setBeepEnabled(boolean beepEnabled) {
		this.beepEnabled = beepEnabled;
	}
}
