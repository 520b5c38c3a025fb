/*
 * Keeps a single shared serial port for the application, opened on first request and released by
 * closeSerialPort.
 */
package unnamed;

import android.app.Application;

import android_serialport_newapi.SerialPort;

import java.io.File;
import java.io.IOException;
import java.security.InvalidParameterException;

public class SerialPortApplication extends Application
{
	public static SerialPort serialPort = null;

	static public SerialPort openSerialPort(String devPath, int baudrate) throws SecurityException, IOException, InvalidParameterException
	{
		// Once a port is open, later calls return it unchanged and ignore their path and baud rate
		// until closeSerialPort clears the field.
		if (serialPort == null)
		{
			File device = new File(devPath);

			/* Open the serial port */
			serialPort = new SerialPort(true, device.getAbsolutePath(), device, baudrate, 0);
		}
		return serialPort;
	}

	static public void closeSerialPort()
	{
		if(serialPort != null)
		{
			serialPort.close();
			serialPort = null;
		}
	}
}
