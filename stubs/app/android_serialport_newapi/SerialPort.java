// Stand-in for the native serial-port library android_serialport_newapi (a device SDK): this host has no
// serial device behind the path, so opening one fails as the library does for a missing device. Only the
// members the app calls.
package android_serialport_newapi;

import java.io.File;
import java.io.IOException;

public class SerialPort {
	public SerialPort(boolean newApi, String path, File device, int baudrate, int flags) throws SecurityException, IOException {
		throw new IOException("no serial device at " + path);
	}

	public void close() {
	}
}
