// Stand-in for the Newland nsdk DeviceEngine (a device SDK): the terminal's printer, scanner and pin pad.
// This host has none of them; each service reports failure. Only the members the app calls.
package unnamed;

public class DeviceEngine {
	private final Printer2 printer = new Printer2();
	private final BarcodeScanner scanner = new BarcodeScanner();
	private final PinPadEngine pinPad = new PinPadEngine();

	public Printer2 getPrinter() {
		return printer;
	}

	public BarcodeScanner getScanner() {
		return scanner;
	}

	public PinPadEngine getPinPad() {
		return pinPad;
	}
}
