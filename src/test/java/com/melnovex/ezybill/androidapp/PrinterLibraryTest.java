/*
 * Runs DraviVioBT.printText against a PrinterPeer's two streams and checks the exact bytes it
 * writes, and that an error code from the printer comes back as a readable message.
 */
package com.melnovex.ezybill.androidapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dravivio.app.bt.library.vtekbt.DraviVioBT;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PrinterPeer;

/** The Bluetooth printer library printing through its socket streams to the printer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrinterLibraryTest {
	/**
	 * The timeout makes the test fail if a blocked read on the peer's stream never returns.
	 */
	@Test(timeout = 30000)
	public void printsTextInLengthAndChecksumFrames() {
		PrinterPeer printer = new PrinterPeer();
		// printText writes to the stream that leads to the printer and reads the printer's reply
		// from the other one.
		String result = new DraviVioBT().printText(printer.toPrinter(), printer.fromPrinter(), "Hello");
		assertEquals("OPERATION SUCCESS", result);
		byte[] sent = printer.received();
		// length frame: 5 characters + 4, with the XOR of the length bytes
		assertArrayEquals(new byte[] {13, 0, 0, 9, 9, 10}, Arrays.copyOfRange(sent, 0, 6));
		// The print command follows the 6-byte length frame and runs to the end of what was sent.
		byte[] command = Arrays.copyOfRange(sent, 6, sent.length);
		byte[] expected = {13, 1, 1, 1, 0, 5, 'H', 'e', 'l', 'l', 'o', 0, 10};
		byte checksum = 0;
		// The checksum XORs bytes 1 through 10, from the byte after the leading 13 to the last
		// letter, and is stored in the slot before the trailing 10.
		for (int i = 1; i <= 10; i++) {
			checksum ^= expected[i];
		}
		expected[11] = checksum;
		assertArrayEquals(expected, command);
	}

	@Test(timeout = 30000)
	public void printerErrorComesBackAsItsMessage() {
		PrinterPeer printer = new PrinterPeer();
		// The printer answers with code "03", and printText returns the message mapped to it in
		// place of "OPERATION SUCCESS".
		printer.failWith("03");
		assertEquals("PAPER NOT PRESENT", new DraviVioBT().printText(printer.toPrinter(), printer.fromPrinter(), "Hello"));
	}
}
