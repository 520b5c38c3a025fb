package com.dravivio.app.bt.library.vtekbt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import com.dravivio.app.bt.library.bmpconverter.BitmapConvertor;
import com.dravivio.app.bt.library.callback.BTCallback;
import com.dravivio.app.bt.library.callback.IFDCallback;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Instance fields carry state between calls: btMessage keeps the last printer reply, and
 * chunkLength keeps its last value when a later payload divides evenly into 4092-byte chunks. One
 * instance should serve one exchange at a time.
 */
/**
 * <h1>DraviVioBT</h1>
 * The DraviVioBT class parses the command given in Apps and
 * sends it to the respective bluetooth devices via bluetooth connection
 */
/**
 * Library to communicate bluetooth enabled printers and
 * bluetooth enabled RFID,UFRC,ICC reader
 *
 */
/**
 * Command builders that frame a request, send it over the output stream,
 * and read the acknowledgement and reply.
 */
/**
 * Handles the printing operations sent to the Bluetooth printer, such as
 * setting the length, line feeds and printing data.
 */
public class DraviVioBT {

	public static final int ANSI378 = 1;
	public static final int BIR = 5;
	public static final int BMP_IMAGE = 2;
	public static final int DE_DUPLICATION = 0;
	public static final int DUPLICATION = 1;
	public static final int ISO_FMC_CS = 3;
	public static final int ISO_FMC_NS = 2;
	public static final int ISO_FMR = 4;
	private static final int MAX_CHUNK_VALUE = 4092;
	public static final int NO_IMAGE = 0;
	public static final int RAW_IMAGE = 1;
	private static final int START_BIT = 13;
	private static final int STOP_BIT = 10;
	private static final String TAG = "VISIONTEKBT";
	public static final int WSQ_IMAGE = 3;
	//Flags - Used to avoid infinite loop when reading bytes from InputStream
	// keeps the reply reading loops running
	private boolean LOOP_FLAG;
	// file the enrolled template is written to
	private File enrollTemplateName;
	private int PACKETBYTES_LENGTH = 2000;
	private byte[] fingerBMPIMage = new byte[2];
	private byte[] fingerIMageTypes = new byte[2];
	/**
	 * Shared receive buffer reused by every call, so one instance must not run two commands at the
	 * same time.
	 */
	/**
	 * Shared by both reply readers, so a read returns at most 2000 bytes at a time and every call
	 * overwrites what the previous one left here.
	 */
	// receive buffer for the 97BT replies
	private byte[] packetBytes = new byte[PACKETBYTES_LENGTH];
	/**
	 * These fields are shared by all print methods, so one instance must not run two prints at
	 * once.
	 */
	/**
	 * These counters are instance fields that every send method overwrites, so one object must not
	 * run two transfers at once. chunkLength is set only when the size is not a multiple of 4092;
	 * otherwise it keeps its previous value.
	 */
	private int chunkLength = 0;
	private int quotient = 0;
	private int remainder = 0;
	private boolean ATR_FLAG = false;
	/**
	 * Returned at the end of each send. If the acknowledgement is neither "A" nor "N", it still
	 * holds the text from an earlier call, or null on the first call.
	 */
	/**
	 * Set only when the ack is "A". It is returned as the method result and is never cleared
	 * between calls.
	 */
	/**
	 * Kept across calls; any method whose acknowledgement matches none of its branches returns the
	 * message left here by an earlier command.
	 */
	private String btMessage = null;
	/**
	 * Kept across calls. When a reader exits without matching a code, it returns whatever message
	 * the previous call left here.
	 */
	private String BT_MESSAGE = null;
	private String operationAck = null;
	/**
	 * Shared by every command method, so calls on one instance must not overlap: an ack other than
	 * "A" or "N" returns whatever the previous command left here, or null if no command has yet
	 * received an "A".
	 */
	private String ackStatus = null;
	private String printData = null;
	private String atrResponceCheck = null;
	private int imageTypeValue = 0;
	private int enrollScanCount = 1;
	private int enrollSuccessCount = 0;
	private int enrollFingerIndex = 0;
	private int intImageLength = 0;
	private Thread workerThread = null;
	private File imageTypeFilename = null;
	BTCallback btCallback = null;
	IFDCallback ifdCallback = null;

	/**
	 * The callback is only stored here. Passing null clears any earlier registration.
	 */
	public void registerBTCallback(BTCallback btCallback) {
		this.btCallback = btCallback;
	}

	/**
	 * The callback is only stored here. Passing null clears any earlier registration.
	 */
	public void registerIFDCallback(IFDCallback ifdCallback) {
		this.ifdCallback = ifdCallback;
	}

	/**
	 * Function Name: printerLineFeed()
	 * 
	 * @param out
	 *            : OutputStream for the Bluetooth Printer
	 * @param in
	 *            : InputStream from the Bluetooth Printer
	 * @param noOfLines
	 *            : number of extra lines to feed
	 * @return: String - Printer error messages or failure messages(that we
	 *          defined)
	 */
	public String printerLineFeed(final OutputStream out,
			final InputStream in, final int noOfLines) {
		// Each feed line is one "\n" character. noOfLines of zero or less sends an empty payload,
		// with a length of 4.
		List<Byte> byteList = new ArrayList<Byte>();
		byte[] chunksArray = null;
		final StringBuilder str = new StringBuilder();

		for (int i = 0; i < noOfLines; i++) {
			str.append("\n");
		}
		final String lineString = str.toString();
		// The announced length is the payload length plus 4, the same rule printText uses.
		final String lengthStatus = this.setLength(out, in,
				lineString.length() + 4);
		if (lengthStatus.equals("LENGTH SUCCESS")) {
			// Every frame starts with byte 13 and ends with byte 10. The bytes between them are
			// the header, the payload and the checksum.
			byteList.add((byte) START_BIT);// 0x0D --> decimal value is 13
			byteList.add((byte) 1); // retryCnt
			byteList.add((byte) 1); // SEQ8
			byteList.add((byte) 1); // FCODE
			final byte[] buffer = lineString.getBytes(); // message byte
															// ex:"h"={104}
			final int byte_len = buffer.length;
			final byte[] b = intTo2ByteArray(byte_len);
			byteList.add(b[0]);
			byteList.add(b[1]);
			for (int i = 0; i < byte_len; i++) {
				byteList.add(buffer[i]);
			}

			final byte[] chkSubArray = new byte[byteList.size()];
			int k = 0;
			for (int i = 1; i < byteList.size(); i++) {
				chkSubArray[k] = byteList.get(i);
				k++;
			}

			byteList.add(this.checkSum(chkSubArray));
			byteList.add((byte) STOP_BIT);// 0x0A --> decimal value is 10
			chunksArray = new byte[byteList.size()];
			for (int i = 0; i < byteList.size(); i++) {
				chunksArray[i] = byteList.get(i);
			}

			// A write failure is reported as "BROKEN PIPE ERROR", and no ack is read.
			try {
				out.write(chunksArray);
				out.flush();
			} catch (final IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}

			// ackStatus and btMessage are instance fields shared by every command. Calls from more
			// than one thread can overwrite each other's results.
			ackStatus = this.readAckByte(in);
			if (ackStatus.equals("A")) {
				btMessage = this.btPrinterErrorMessages(in);
			} else if (ackStatus.equals("N")) {
				return "RESEND THE DATA";
			}
			return btMessage;
		}

		if (lengthStatus.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		}

		return "ERROR IN APP";

	}

	/*****************************************************************************
	 * Function Name: multiFont_Setting() : Sends the multi font settings to the
	 * printer. Parameter: OutputStream out: OutputStream for the Bluetooth
	 * Printer InputStream in : InputStream from the Bluetooth Printer Return
	 * Type: String - Printer error messages or failure messages(that we defined)
	 * */
	public String multiFont_Setting(final OutputStream out,
			final InputStream in, final int lang_L1, final int lang_L2,
			final int qty_L1, final int qty_L2, final int text_cnt) {
		List<Byte> byteList = new ArrayList<Byte>();
		byte[] chunksArray = null;
		// The fixed length 7 covers the five setting bytes plus 2. Each int argument is truncated
		// to its low 8 bits when cast.
		final String lengthStatus = this.setLength(out, in, 7);
		if (lengthStatus.equals("LENGTH SUCCESS")) {
			byteList.add((byte) START_BIT);// 0x0D --> decimal value is 13
			byteList.add((byte) 1); // retryCnt
			byteList.add((byte) 1); // SEQ8
			// Function code 14 selects the multi-font settings command.
			byteList.add((byte) 14); // FCODE
			byteList.add((byte) lang_L1);
			byteList.add((byte) lang_L2);
			byteList.add((byte) qty_L1);
			byteList.add((byte) qty_L2);
			byteList.add((byte) text_cnt);

			final byte[] chkSubArray = new byte[byteList.size()];
			int k = 0;
			for (int i = 1; i < byteList.size(); i++) {
				chkSubArray[k] = byteList.get(i);
				k++;
			}

			byteList.add(this.checkSum(chkSubArray));
			byteList.add((byte) STOP_BIT);// 0x0A --> decimal value is 10
			chunksArray = new byte[byteList.size()];
			for (int i = 0; i < byteList.size(); i++) {
				chunksArray[i] = byteList.get(i);
			}

			try {
				out.write(chunksArray);
				out.flush();
			} catch (final IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}

			ackStatus = this.readAckByte(in);
			if (ackStatus.equals("A")) {
				btMessage = this.btPrinterErrorMessages(in);
			} else if (ackStatus.equals("N")) {
				return "RESEND THE DATA";
			}
			return btMessage;
		}

		if (lengthStatus.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		}
		return "ERROR IN APP";
	}

	public String printMultiFontData(final OutputStream out,
			final InputStream in, final int lang_len, final int qty_len,
			final String data) {
		List<Byte> byteList = new ArrayList<Byte>();
		byte[] chunksArray = null;
		// Both counts are sent as single bytes, so each must stay below 256. Their sum must equal
		// the character count of data, or nothing is sent.
		if (lang_len < 256 && qty_len < 256
				&& ((lang_len + qty_len) == data.length())) {

			// This frame carries the two counts where other text frames carry two length bytes, so
			// the announced length is again the data length plus 4.
			final String lengthStatus = this.setLength(out, in, data.length()
					+ 4);
			if (lengthStatus.equals("LENGTH SUCCESS")) {
				byteList.add((byte) START_BIT);// 0x0D --> decimal value is 13
				byteList.add((byte) 1); // retryCnt
				byteList.add((byte) 1); // SEQ8
				// Function code 15 selects the multi-font print command that follows
				// multiFont_Setting.
				byteList.add((byte) 15); // FCODE
				// Unlike printText, there are no length bytes here. The printer gets lang_len and
				// qty_len and splits the data by them.
				byteList.add((byte) lang_len);
				byteList.add((byte) qty_len);
				final byte[] buffer = data.getBytes(); // message byte
																// ex:"h"={104}
				for (final byte element : buffer) {
					byteList.add(element);
				}

				final byte[] chkSubArray = new byte[byteList.size()];
				int k = 0;
				for (int i = 1; i < byteList.size(); i++) {
					chkSubArray[k] = byteList.get(i);
					k++;
				}

				byteList.add(this.checkSum(chkSubArray));
				byteList.add((byte) STOP_BIT);// 0x0A --> decimal value is 10
				chunksArray = new byte[byteList.size()];
				for (int i = 0; i < byteList.size(); i++) {
					chunksArray[i] = byteList.get(i);
				}

				try {
					out.write(chunksArray);
					out.flush();
				} catch (final IOException e) {
					e.printStackTrace();
					return "BROKEN PIPE ERROR";
				}

				ackStatus = this.readAckByte(in);
				if (ackStatus.equals("A")) {
					btMessage = this.btPrinterErrorMessages(in);
				} else if (ackStatus.equals("N")) {
					return "RESEND THE DATA";
				}
				return btMessage;
			}

			if (lengthStatus.equals("LENGTH FAILED")) {
				return "LENGTH SET FAILED";
			} else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
				return "BROKEN PIPE ERROR";
			}

			return "ERROR IN APP";

		}
		return "MAXIMUM TEXT LENGTH EXCEEDS";

	}

	/**
	 * Function Name: printText()
	 * 
	 * @param out
	 *            : OutputStream for the Bluetooth Printer
	 * @param in
	 *            : InputStream from the Bluetooth Printer
	 * @param data
	 *            : sending some data to Printer
	 * @return: String - Printer error messages or failure messages(that we
	 *          defined)
	 */
	public String printText(final OutputStream out, final InputStream in,
			final String data) {
		List<Byte> byteList = new ArrayList<Byte>();
		byte[] chunksArray = null;
		
				System.out.println("some data in library : " + data);
		if (data.length() < 700) {
			// The length announced to the printer is the text length plus 4. For "hi" that is 6,
			// and the frame that follows is 13, 1, 1, 1, two length bytes, 104, 105, checksum, 10,
			// which is 10 bytes in all.
			final String lengthStatus = this.setLength(out, in, data.length()
					+ 4);
			if (lengthStatus.equals("LENGTH SUCCESS")) {
				byteList.add((byte) START_BIT);// 0x0D --> decimal value is 13
				byteList.add((byte) 1); // retryCnt
				byteList.add((byte) 1); // SEQ8
				byteList.add((byte) 1); // FCODE
				final byte[] buffer = data.getBytes(); // message byte
																// ex:"h"={104}
				final int byte_len = buffer.length;
				// The payload length goes into two bytes just ahead of the payload. Values above
				// 65535 cannot be represented in these two bytes.
				final byte[] b = intTo2ByteArray(byte_len);
				byteList.add(b[0]);
				byteList.add(b[1]);
				for (int i = 0; i < byte_len; i++) {
					byteList.add(buffer[i]);
				}

				// This array is one slot longer than the bytes copied into it, because the start
				// byte is skipped. Its last element stays zero and is part of the checksum input.
				final byte[] chkSubArray = new byte[byteList.size()];

				
				int k = 0;
				// The checksum covers every byte after the start byte: retry count, sequence,
				// function code, length bytes and payload.
				for (int i = 1; i < byteList.size(); i++) {
					chkSubArray[k] = byteList.get(i);
					k++;
				}

				// The checksum and the stop byte are appended only after the checksum is computed,
				// so neither is covered by it.
				byteList.add(this.checkSum(chkSubArray));
				byteList.add((byte) STOP_BIT);// 0x0A --> decimal value is 10
				chunksArray = new byte[byteList.size()];
				for (int i = 0; i < byteList.size(); i++) {
					chunksArray[i] = byteList.get(i);
				}

				try {
					out.write(chunksArray);
					out.flush();
				} catch (final IOException e) {
					e.printStackTrace();
					return "BROKEN PIPE ERROR";
				}

				// The method blocks here until the printer answers the frame. "A" leads to a read
				// of the printer status message, and "N" asks the caller to resend.
				ackStatus = this.readAckByte(in);
				if (ackStatus.equals("A")) {
					btMessage = this.btPrinterErrorMessages(in);
				} else if (ackStatus.equals("N")) {
					return "RESEND THE DATA";
				}
				// If the ack is neither "A" nor "N", this returns the btMessage field as left by
				// an earlier call, which is null if no call has yet received "A".
				return btMessage;
			}

			// These strings come from setLength. Any other status falls through to "ERROR IN APP".
			if (lengthStatus.equals("LENGTH FAILED")) {
				return "LENGTH SET FAILED";
			} else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
				return "BROKEN PIPE ERROR";
			}

			return "ERROR IN APP";

		}
		return "MAXIMUM TEXT LENGTH EXCEEDS";
	}

	
	public String printDefaultText(final OutputStream out, final InputStream in) {
		List<Byte> byteList = new ArrayList<Byte>();
		byte[] chunksArray = null;

		// The fixed length 519 must stay in step with the built-in text below. If the text
		// changes, this value must change too.
		final String lengthStatus = this.setLength(out, in, 519);
		if (lengthStatus.equals("LENGTH SUCCESS")) {
			byteList.add((byte) START_BIT);// 0x0D --> decimal value is 13
			byteList.add((byte) 1); // retryCnt
			byteList.add((byte) 1); // SEQ8
			byteList.add((byte) 1); // FCODE
			// The payload is the built-in sample text, encoded with the platform default charset.
			final byte[] buffer = ("At ACMEPRINT we provide extraordinary opportunities for growth. "
					+"Exposure to various functions within the organization provides unmatched value towards the learning of an individual"
					+"Human Resource plays a significant role in contributing and facilitating the achievement of the strategic business goals of the company and HR at Acmeprint takes great responsibility in strengthening the organization capabilities, building a dynamic, vibrant and meritocratic culture and instilling accountability in all the employees.").
					getBytes(); // message byte
																// ex:"h"={104}
			final int byte_len = buffer.length;
			final byte[] b = intTo2ByteArray(byte_len);
			byteList.add(b[0]);
			byteList.add(b[1]);
			for (int i = 0; i < byte_len; i++) {
				byteList.add(buffer[i]);
			}

			final byte[] chkSubArray = new byte[byteList.size()];
			int k = 0;
			for (int i = 1; i < byteList.size(); i++) {
				chkSubArray[k] = byteList.get(i);
				k++;
			}

			byteList.add(this.checkSum(chkSubArray));
			byteList.add((byte) STOP_BIT);// 0x0A --> decimal value is 10
			chunksArray = new byte[byteList.size()];
			for (int i = 0; i < byteList.size(); i++) {
				chunksArray[i] = byteList.get(i);
			}

			try {
				out.write(chunksArray);
				out.flush();
			} catch (final IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}

			ackStatus = this.readAckByte(in);
			if (ackStatus.equals("A")) {
				btMessage = this.btPrinterErrorMessages(in);
			} else if (ackStatus.equals("N")) {
				return "RESEND THE DATA";
			}
			return btMessage;
		}

		if (lengthStatus.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		}

		return "ERROR IN APP";

	}

	/**
	 * Prints a barcode of the given type.
	 */
	public String printBarcode(final OutputStream out, final InputStream in,
			final int barcode_type, final String barcodeNo) {
		List<Byte> byteList = new ArrayList<Byte>();
		byte[] chunksArray = null;
		final String lengthStatus = this.setLength(out, in,
				barcodeNo.length() + 5);
		if (lengthStatus.equals("LENGTH SUCCESS")) {
			byteList.add((byte) START_BIT);// 0x0D --> decimal value is 13
			byteList.add((byte) 1); // retryCnt
			byteList.add((byte) 1); // SEQ8
			byteList.add((byte) 5); // FCODE
			// barcode_type is truncated to one byte when cast.
			byteList.add((byte) barcode_type);
			final byte[] buffer = barcodeNo.getBytes(); // message byte
														// ex:"h"={104}
			final int byte_len = buffer.length;
			final byte[] b = intTo2ByteArray(byte_len);
			byteList.add(b[0]);
			byteList.add(b[1]);
			for (int i = 0; i < byte_len; i++) {
				byteList.add(buffer[i]);
			}

			final byte[] chkSubArray = new byte[byteList.size()];
			int k = 0;
			for (int i = 1; i < byteList.size(); i++) {
				chkSubArray[k] = byteList.get(i);
				k++;
			}

			byteList.add(this.checkSum(chkSubArray));
			byteList.add((byte) STOP_BIT);// 0x0A --> decimal value is 10
			chunksArray = new byte[byteList.size()];
			for (int i = 0; i < byteList.size(); i++) {
				chunksArray[i] = byteList.get(i);
			}

			try {
				out.write(chunksArray);
				out.flush();
			} catch (final IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}

			ackStatus = this.readAckByte(in);
			if (ackStatus.equals("A")) {
				btMessage = this.btPrinterErrorMessages(in);
			} else if (ackStatus.equals("N")) {
				return "RESEND THE DATA";
			}
			return btMessage;
		}

		if (lengthStatus.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		}

		return "ERROR IN APP";
	}

	/**
	 * Sets font size, font style and line spacing.
	 */

	public String fontSettings(final OutputStream out, final InputStream in,
			final int fontSize, final int fontStyle, final int lineSpacing) {
		List<Byte> byteList = new ArrayList<Byte>();
		byte[] chunksArray = null;
		// The fixed length 6 covers the sub code and the three setting bytes plus 2.
		final String lengthStatus = this.setLength(out, in, 6);
		if (lengthStatus.equals("LENGTH SUCCESS")) {
			byteList.add((byte) START_BIT);// 0x0D --> decimal value is 13
			byteList.add((byte) 1); // retryCnt
			byteList.add((byte) 1); // SEQ8
			byteList.add((byte) 7); // FCODE
			// Function code 7 is shared with setFontAlign. Sub code 1 selects size, style and
			// spacing, while sub code 2 selects alignment.
			byteList.add((byte) 1);// sub fcode
			byteList.add((byte) fontSize);
			byteList.add((byte) fontStyle);
			byteList.add((byte) lineSpacing);

			final byte[] chkSubArray = new byte[byteList.size()];
			int k = 0;
			for (int i = 1; i < byteList.size(); i++) {
				chkSubArray[k] = byteList.get(i);
				k++;
			}

			byteList.add(this.checkSum(chkSubArray));
			byteList.add((byte) STOP_BIT);// 0x0A --> decimal value is 10
			chunksArray = new byte[byteList.size()];
			for (int i = 0; i < byteList.size(); i++) {
				chunksArray[i] = byteList.get(i);
			}

			try {
				out.write(chunksArray);
				out.flush();
			} catch (final IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}

			ackStatus = this.readAckByte(in);
			if (ackStatus.equals("A")) {
				btMessage = this.btPrinterErrorMessages(in);
			} else if (ackStatus.equals("N")) {
				return "RESEND THE DATA";
			}
			return btMessage;
		}

		if (lengthStatus.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		}

		return "ERROR IN APP";
	}

	/**
	 * Resets the printer.
	 */

	public String printerReset(final OutputStream out, final InputStream in) {
		List<Byte> byteList = new ArrayList<Byte>();
		byte[] chunksArray = null;
		// Commands with no payload announce a length of 2.
		final String lengthStatus = this.setLength(out, in, 2);
		if (lengthStatus.equals("LENGTH SUCCESS")) {
			byteList.add((byte) START_BIT);// 0x0D --> decimal value is 13
			byteList.add((byte) 1); // retryCnt
			byteList.add((byte) 1); // SEQ8
			// Function code 8 is the reset command. The frame holds only a header, a checksum and
			// a stop byte.
			byteList.add((byte) 8); // FCODE

			final byte[] chkSubArray = new byte[byteList.size()];
			int k = 0;
			for (int i = 1; i < byteList.size(); i++) {
				chkSubArray[k] = byteList.get(i);
				k++;
			}

			byteList.add(this.checkSum(chkSubArray));
			byteList.add((byte) STOP_BIT);// 0x0A --> decimal value is 10
			chunksArray = new byte[byteList.size()];
			for (int i = 0; i < byteList.size(); i++) {
				chunksArray[i] = byteList.get(i);
			}

			try {
				out.write(chunksArray);
				out.flush();
			} catch (final IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}

			ackStatus = this.readAckByte(in);
			if (ackStatus.equals("A")) {
				btMessage = this.btPrinterErrorMessages(in);
			} else if (ackStatus.equals("N")) {
				return "RESEND THE DATA";
			}
			return btMessage;
		}

		if (lengthStatus.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		}

		return "ERROR IN APP";
	}

	/**
	 * Runs the printer diagnostics.
	 */

	public String printerDiagnose(final OutputStream out, final InputStream in) {
		List<Byte> byteList = new ArrayList<Byte>();
		byte[] chunksArray = null;
		// Like reset, the diagnostics command carries no payload and announces a length of 2.
		final String lengthStatus = this.setLength(out, in, 2);
		if (lengthStatus.equals("LENGTH SUCCESS")) {
			byteList.add((byte) START_BIT);// 0x0D --> decimal value is 13
			byteList.add((byte) 1); // retryCnt
			byteList.add((byte) 1); // SEQ8
			byteList.add((byte) 9); // FCODE

			final byte[] chkSubArray = new byte[byteList.size()];
			int k = 0;
			for (int i = 1; i < byteList.size(); i++) {
				chkSubArray[k] = byteList.get(i);
				k++;
			}

			byteList.add(this.checkSum(chkSubArray));
			byteList.add((byte) STOP_BIT);// 0x0A --> decimal value is 10
			chunksArray = new byte[byteList.size()];
			for (int i = 0; i < byteList.size(); i++) {
				chunksArray[i] = byteList.get(i);
			}

			try {
				out.write(chunksArray);
				out.flush();
			} catch (final IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}

			ackStatus = this.readAckByte(in);
			if (ackStatus.equals("A")) {
				btMessage = this.btPrinterErrorMessages(in);
			} else if (ackStatus.equals("N")) {
				return "RESEND THE DATA";
			}
			return btMessage;
		}

		if (lengthStatus.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		}

		return "ERROR IN APP";

	}

	        /**
	         * Sets the font alignment.
	         * 
	         * @param fontAlign
	         * 0 - LEFT ALIGNMENT
	         * 1 - CENTER ALIGNMENT
	         * 2 - RIGHT ALIGNMENT
	         */

	public String setFontAlign(final OutputStream out, final InputStream in,
			final int fontAlign) {
		List<Byte> byteList = new ArrayList<Byte>();
		byte[] chunksArray = null;
		// The fixed length 4 covers the sub code and the alignment byte plus 2.
		final String lengthStatus = this.setLength(out, in, 4);
		if (lengthStatus.equals("LENGTH SUCCESS")) {
			byteList.add((byte) START_BIT);// 0x0D --> decimal value is 13
			byteList.add((byte) 1); // retryCnt
			byteList.add((byte) 1); // SEQ8
			byteList.add((byte) 7); // FCODE
			byteList.add((byte) 2);// sub fcode
			// The alignment value is sent as one byte: 0 for left, 1 for center, 2 for right.
			byteList.add((byte) fontAlign);

			final byte[] chkSubArray = new byte[byteList.size()];
			int k = 0;
			for (int i = 1; i < byteList.size(); i++) {
				chkSubArray[k] = byteList.get(i);
				k++;
			}

			byteList.add(this.checkSum(chkSubArray));
			byteList.add((byte) STOP_BIT);// 0x0A --> decimal value is 10
			chunksArray = new byte[byteList.size()];
			for (int i = 0; i < byteList.size(); i++) {
				chunksArray[i] = byteList.get(i);
			}

			try {
				out.write(chunksArray);
				out.flush();
			} catch (final IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}

			ackStatus = this.readAckByte(in);
			if (ackStatus.equals("A")) {
				btMessage = this.btPrinterErrorMessages(in);
			} else if (ackStatus.equals("N")) {
				return "RESEND THE DATA";
			}
			return btMessage;
		}

		if (lengthStatus.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lengthStatus.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		}

		return "ERROR IN APP";
	}

	// Sets language for printer
	public String setLanguage(OutputStream os, InputStream is, int langCode) {
		// Every command first announces its length through setLength. The frame is built and
		// written only when that call reports "LENGTH SUCCESS".
		String length = setLength(os, is, 4);
		List<Byte> list = new ArrayList<Byte>();
		int cksum = 0;// Checksum value
		byte[] data; // Send data
		if (length.equals("LENGTH SUCCESS")) {
			// Create command
			list.add((byte) 0x0D);
			list.add((byte) 0x01);
			list.add((byte) 0x01);
			list.add((byte) 0x07);
			list.add((byte) 0x03);
			// The cast keeps only the low 8 bits, so codes above 255 wrap.
			list.add((byte) langCode);
			// Convert byte List to byte array (last slot stays zero)
			data = new byte[list.size()];
			// The leading 0x0D is skipped, so the checksum covers every byte after the start
			// marker.
			for (int i = 1, j = 0; i < list.size(); i++, j++) {
				data[j] = list.get(i);
			}
			// Calculate checksum
			cksum = checkSum(data);
			// The checksum must be appended after the checksum input is copied. Appending it
			// earlier would make it part of its own input.
			list.add((byte) cksum);
			list.add((byte) 0x0A);
			// Convert byte array List to byte array
			data = new byte[list.size()];
			for (int i = 0; i < list.size(); i++) {
				data[i] = list.get(i);
			}
			try {
				os.write(data);
				os.flush();
			} catch (IOException e) {
				// Broken pipe exception occurs when communication from host to
				// the
				// device is broken before flushing the output stream
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
			ackStatus = readAckByte(is);
			// "A" means the frame was accepted, and the printer's status text becomes the result.
			// "N" asks the caller to resend. Any other reply falls through and returns btMessage
			// left from an earlier call.
			if (ackStatus.equals("A")) {
				btMessage = btPrinterErrorMessages(is);
			} else if (ackStatus.equals("N")) {
				return "RESEND THE DATA";
			}
		} else if (length.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (length.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}

		return btMessage;
	}

	// Printing downloaded images in printer
	public String printStoredBMP(OutputStream os, InputStream is, String fileName) {
		String length = setLength(os, is, fileName.length() + 3);
		List<Byte> list = new ArrayList<Byte>();
		int cksum = 0;// Checksum value
		byte[] data; // Send data
		if (length.equals("LENGTH SUCCESS")) {
			// Create command
			list.add((byte) 0x0D);
			list.add((byte) 0x01);
			list.add((byte) 0x01);
			list.add((byte) 0x04);
			byte[] nameBytes = fileName.getBytes();
			int nameLength = nameBytes.length;
			// Only the low 8 bits of the name length are sent, so a name of 256 bytes is sent as
			// length 0.
			list.add((byte) nameLength);
			for (int i = 0; i < nameLength; i++)
				list.add(nameBytes[i]);
			// Convert byte List to byte array (last slot stays zero)
			data = new byte[list.size()];
			for (int i = 1, j = 0; i < list.size(); i++, j++) {
				data[j] = list.get(i);
			}
			// Calculate checksum
			cksum = checkSum(data);
			list.add((byte) cksum);
			list.add((byte) 0x0A);
			// Convert byte array List to byte array
			data = new byte[list.size()];
			for (int i = 0; i < list.size(); i++) {
				data[i] = list.get(i);
			}
			try {
				os.write(data);
				os.flush();
			} catch (IOException e) {
				// Broken pipe exception occurs when communication from host to
				// the
				// device is broken before flushing the output stream
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
			ackStatus = readAckByte(is);
			if (ackStatus.equals("A")) {
				btMessage = btPrinterErrorMessages(is);
			} else if (ackStatus.equals("N")) {
				return "RESEND THE DATA";
			}
		} else if (length.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (length.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}

		return btMessage;
	}

	// Adds text in bitmap image
	public String addDataToPrint(OutputStream os, InputStream is, int xStart, int yStart, int height, int width,
			String textData) {
		// Announces the text's character count plus 8. The frame carries four one-byte coordinates
		// and a two-byte text length.
		String length = setLength(os, is, textData.length() + 8);
		List<Byte> list = new ArrayList<Byte>();
		int cksum = 0;// Checksum value
		byte[] data; // Send data
		if (length.equals("LENGTH SUCCESS")) {
			// Create command
			list.add((byte) 0x0D);
			list.add((byte) 0x01);
			list.add((byte) 0x01);
			list.add((byte) 0x0A);
			// Each of these four values is cast to a byte, so anything outside 0..255 wraps
			// around.
			list.add((byte) xStart);
			list.add((byte) yStart);
			list.add((byte) height);
			list.add((byte) width);
			byte[] nameBytes = textData.getBytes();
			int nameLength = nameBytes.length;
			// The text length is sent as two bytes, which limits the text to what intTo2ByteArray
			// can represent.
			byte[] sizeBytes = intTo2ByteArray(nameLength);
			list.add(sizeBytes[0]);
			list.add(sizeBytes[1]);
			for (int i = 0; i < nameLength; i++)
				list.add(nameBytes[i]);
			// Convert byte List to byte array (last slot stays zero)
			data = new byte[list.size()];
			for (int i = 1, j = 0; i < list.size(); i++, j++) {
				data[j] = list.get(i);
			}
			// Calculate checksum
			cksum = checkSum(data);
			list.add((byte) cksum);
			list.add((byte) 0x0A);
			// Convert byte array List to byte array
			data = new byte[list.size()];
			for (int i = 0; i < list.size(); i++) {
				data[i] = list.get(i);
			}

			try {
				os.write(data);
				os.flush();
			} catch (IOException e) {
				// Broken pipe exception occurs when communication from host to
				// the
				// device is broken before flushing the output stream
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
			ackStatus = readAckByte(is);
			if (ackStatus.equals("A")) {
				btMessage = btPrinterErrorMessages(is);
			} else if (ackStatus.equals("N")) {
				return "RESEND THE DATA";
			}
		} else if (length.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (length.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}

		return btMessage;
	}

	// Prints the Bitmap image with added text
	public String printAddData(OutputStream os, InputStream is) {
		String length = setLength(os, is, 2);
		List<Byte> list = new ArrayList<Byte>();
		int cksum = 0;// Checksum value
		byte[] data; // Send data
		if (length.equals("LENGTH SUCCESS")) {
			// Create command
			list.add((byte) 0x0D);
			list.add((byte) 0x01);
			list.add((byte) 0x01);
			list.add((byte) 0x0B);
			// Convert byte List to byte array (last slot stays zero)
			data = new byte[list.size()];
			for (int i = 1, j = 0; i < list.size(); i++, j++) {
				data[j] = list.get(i);
			}
			// Calculate checksum
			cksum = checkSum(data);
			list.add((byte) cksum);
			list.add((byte) 0x0A);
			// Convert byte array List to byte array
			data = new byte[list.size()];
			for (int i = 0; i < list.size(); i++) {
				data[i] = list.get(i);
			}
			try {
				os.write(data);
				os.flush();
			} catch (IOException e) {
				// Broken pipe exception occurs when communication from host to
				// the
				// device is broken before flushing the output stream
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
			ackStatus = readAckByte(is);
			if (ackStatus.equals("A")) {
				btMessage = btPrinterErrorMessages(is);
			} else if (ackStatus.equals("N")) {
				return "RESEND THE DATA";
			}
		} else if (length.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (length.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}

		return btMessage;
	}

	// Sends a bill file to printer
	public String printBillFile(OutputStream os, InputStream is, File file) {
		List<Byte> dataList = new ArrayList<Byte>();
		List<Byte> dataBytes = null;
		int cksum = 0;// Checksum value
		String length = "";
		byte[] data; // Send data
		byte[] sizeBytes; // Array to store int size of array to two bytes

		if (file.exists()) {
			// The cast to int limits the file size. The announced length is the file size plus the
			// 4 header bytes.
			byte[] fileData = new byte[(int) file.length()];
			FileInputStream inputStream;
			try {
				inputStream = new FileInputStream(file);
				try {
					inputStream.read(fileData);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			length = setLength(os, is, fileData.length + 4);
			if (length.equals("LENGTH SUCCESS")) {
				sizeBytes = intTo2ByteArray(fileData.length);
				// Number of full 4092-byte chunks and the size of the last
				// one
				quotient = fileData.length / 4092;
				remainder = fileData.length % 4092;

				if (remainder != 0) {
					quotient = (4092 - remainder + fileData.length) / 4092;
					chunkLength = quotient;
				}
				dataList.add((byte) 0x01);
				// Storing the data sending to printer in byte list for easy
				// splitting
				dataList.add((byte) 0x0C);
				dataList.add(sizeBytes[0]);
				dataList.add(sizeBytes[1]);
				for (int i = 0; i < fileData.length; i++)
					dataList.add(fileData[i]);
				dataBytes = new ArrayList<Byte>();
				// Stored the byte List to List named dataBytes for splitting
				dataBytes.add((byte) 0x0D);
				// The second byte of every frame counts the chunks still to send, including the
				// current one. For 3 chunks the frames carry 3, 2, 1, which lets the printer tell
				// when the last frame arrives.
				dataBytes.add((byte) chunkLength);
				for (int i = 0; i < dataList.size(); i++) {
					dataBytes.add(dataList.get(i));
				}
				// These two placeholders reserve the checksum and terminator slots. The
				// single-chunk path overwrites them in place at remainder + 6 and remainder + 7.
				dataBytes.add((byte) 0x05);
				dataBytes.add((byte) 0x0A);
				for (int loopCount = 0; loopCount < chunkLength; loopCount++) {
					// quotient drops by one after each full chunk. A value of 1 therefore means
					// this is either the only frame or the final, shorter one.
					if (quotient == 1) {
						if (quotient == 1 && loopCount > 0) {
							List<Byte> chunk1 = new ArrayList<Byte>();
							// Adding chunk to send the rest of the data of size
							// smaller than the size of the chunk
							chunk1.add((byte) 0x0D);
							chunk1.add((byte) (chunkLength - loopCount));
							// The final frame takes the leftover stream bytes from offset
							// loopCount * 4092. The extra 4 accounts for the 0x01 0x0C size header
							// at the front of the stream.
							for (int i = 0; i < remainder + 4; i++)
								chunk1.add(dataList.get(loopCount * 4092 + i));
							data = new byte[chunk1.size()];
							for (int i = 1, j = 0; i < chunk1.size(); i++, j++) {
								data[j] = chunk1.get(i);
							}
							// Calculate checksum
							cksum = checkSum(data);
							chunk1.add((byte) cksum);
							chunk1.add((byte) 0x0A);
							data = new byte[chunk1.size()];
							for (int i = 0; i < chunk1.size(); i++) {
								data[i] = chunk1.get(i);
							}

							try {
								os.write(data);
								os.flush();
							} catch (IOException e) {
								e.printStackTrace();

							}
						} else {
							dataBytes.set(1, (byte) (chunkLength - loopCount));
							// A single frame is remainder + 8 bytes: 0x0D, the count, the 4 header
							// bytes, the data, the checksum and 0x0A. For 10 data bytes that is 18
							// bytes, with the checksum over the middle 16.
							data = new byte[remainder + 6];
							for (int i = 1, j = 0; i < remainder + 6; i++, j++) {
								data[j] = dataBytes.get(i);
							}
							cksum = checkSum(data);
							dataBytes.set(remainder + 6, (byte) cksum);
							dataBytes.set(remainder + 7, (byte) 0x0A);
							byte[] data1 = new byte[remainder + 8];
							for (int i = 0; i < remainder + 8; i++) {
								data1[i] = dataBytes.get(i);
							}

							try {
								os.write(data1);
								os.flush();
							} catch (IOException e) {
								e.printStackTrace();
								return "BROKEN PIPE ERROR";

							}
						}
					} else {
						if (quotient == 0) {
							return "CHUNK FAILED";
						}
						dataBytes.set(0, (byte) 0x0D);
						dataBytes.set(1, (byte) (chunkLength - loopCount));
						// This overwrites positions 2..4093 of dataBytes with the next 4092 stream
						// bytes. The list is reused as the frame buffer, and earlier contents are
						// not needed once sent.
						for (int i = 0, j = 2; i < 4092; i++, j++)
							dataBytes.set(j, dataList.get(loopCount * 4092 + i));
						data = new byte[4094]; // Array for calculating
												// checksum of the chunk
						for (int i = 1, j = 0; i < 4094; i++, j++) {
							data[j] = dataBytes.get(i);
						}
						cksum = checkSum(data);
						// The checksum covers bytes 1..4093, which are the count and the payload,
						// and goes into slot 4094. The terminator goes into 4095.
						dataBytes.set(4094, (byte) cksum);
						dataBytes.set(4095, (byte) 0x0A);
						data = new byte[4096];
						// Array for sending the data to printer
						for (int i = 0; i < 4096; i++) {
							data[i] = dataBytes.get(i);
						}
						try {
							os.write(data);
							os.flush();
						} catch (IOException e) {
							e.printStackTrace();
							return "BROKEN PIPE ERROR";

						}
						quotient = quotient - 1;
					}
				}
				// A single acknowledgement is read only after all frames are written. The printer
				// answers for the whole transfer, not for each chunk.
				ackStatus = readAckByte(is);
				if (ackStatus.equals("A")) {
					btMessage = btPrinterErrorMessages(is);
				} else if (ackStatus.equals("N")) {
					return "RESEND THE DATA";
				}
			} else if (length.equals("LENGTH FAILED")) {
				return "LENGTH SET FAILED";
			} else if (length.equals("BROKEN PIPE ERROR")) {
				return "BROKEN PIPE ERROR";
			} else {
				return "ERROR IN APP";
			}

		} else {
			return "FILE NOT FOUND IN SDCARD";
		}

		return btMessage;
	}

	/**
	 * This uses the same framing and chunking as printBillFile. The source is the string's
	 * default-charset bytes instead of a file.
	 */
	public String printBillString(OutputStream os, InputStream is, String billData) {
		List<Byte> dataList = new ArrayList<Byte>();
		List<Byte> dataBytes = null;
		int cksum = 0;// Checksum value
		String length = "";
		byte[] data; // Send data
		byte[] sizeBytes; // Array to store int size of array to two bytes

		byte[] fileData = billData.getBytes();
		length = setLength(os, is, fileData.length + 4);
		if (length.equals("LENGTH SUCCESS")) {
			sizeBytes = intTo2ByteArray(fileData.length);
			// Number of full 4092-byte chunks and the size of the last one
			quotient = fileData.length / 4092;
			remainder = fileData.length % 4092;

			if (remainder != 0) {
				quotient = (4092 - remainder + fileData.length) / 4092;
				chunkLength = quotient;
			}
			dataList.add((byte) 0x01);
			// Storing the data sending to printer in byte list for easy
			// splitting
			dataList.add((byte) 0x0C);
			dataList.add(sizeBytes[0]);
			dataList.add(sizeBytes[1]);
			for (int i = 0; i < fileData.length; i++)
				dataList.add(fileData[i]);
			dataBytes = new ArrayList<Byte>();
			// Stored the byte List to List named dataBytes for splitting
			dataBytes.add((byte) 0x0D);
			dataBytes.add((byte) chunkLength);
			for (int i = 0; i < dataList.size(); i++) {
				dataBytes.add(dataList.get(i));
			}
			dataBytes.add((byte) 0x05);
			dataBytes.add((byte) 0x0A);
			// Frames carry a countdown of remaining chunks in their second byte. Only the final
			// frame may be shorter than 4096 bytes.
			for (int loopCount = 0; loopCount < chunkLength; loopCount++) {
				if (quotient == 1) {
					if (quotient == 1 && loopCount > 0) {
						List<Byte> chunk1 = new ArrayList<Byte>();
						// Adding chunk to send the rest of the data of size
						// smaller than the size of the chunk
						chunk1.add((byte) 0x0D);
						chunk1.add((byte) (chunkLength - loopCount));
						for (int i = 0; i < remainder + 4; i++)
							chunk1.add(dataList.get(loopCount * 4092 + i));
						data = new byte[chunk1.size()];
						for (int i = 1, j = 0; i < chunk1.size(); i++, j++) {
							data[j] = chunk1.get(i);
						}
						// Calculate checksum
						cksum = checkSum(data);
						chunk1.add((byte) cksum);
						chunk1.add((byte) 0x0A);
						data = new byte[chunk1.size()];
						for (int i = 0; i < chunk1.size(); i++) {
							data[i] = chunk1.get(i);
						}

						try {
							os.write(data);
							os.flush();
						} catch (IOException e) {
							e.printStackTrace();

						}
					} else {
						dataBytes.set(1, (byte) (chunkLength - loopCount));
						data = new byte[remainder + 6];
						for (int i = 1, j = 0; i < remainder + 6; i++, j++) {
							data[j] = dataBytes.get(i);
						}
						cksum = checkSum(data);
						dataBytes.set(remainder + 6, (byte) cksum);
						dataBytes.set(remainder + 7, (byte) 0x0A);
						byte[] data1 = new byte[remainder + 8];
						for (int i = 0; i < remainder + 8; i++) {
							data1[i] = dataBytes.get(i);
						}

						try {
							os.write(data1);
							os.flush();
						} catch (IOException e) {
							e.printStackTrace();
							return "BROKEN PIPE ERROR";

						}
					}
				} else {
					if (quotient == 0) {
						return "CHUNK FAILED";
					}
					dataBytes.set(0, (byte) 0x0D);
					dataBytes.set(1, (byte) (chunkLength - loopCount));
					for (int i = 0, j = 2; i < 4092; i++, j++)
						dataBytes.set(j, dataList.get(loopCount * 4092 + i));
					data = new byte[4094]; // Array for calculating
											// checksum of the chunk
					for (int i = 1, j = 0; i < 4094; i++, j++) {
						data[j] = dataBytes.get(i);
					}
					cksum = checkSum(data);
					dataBytes.set(4094, (byte) cksum);
					dataBytes.set(4095, (byte) 0x0A);
					data = new byte[4096]; // Array for
											// sending the
											// data to
											// printer
					for (int i = 0; i < 4096; i++) {
						data[i] = dataBytes.get(i);
					}
					try {
						os.write(data);
						os.flush();
					} catch (IOException e) {
						e.printStackTrace();
						return "BROKEN PIPE ERROR";

					}
					quotient = quotient - 1;

				}
			}
			ackStatus = readAckByte(is);
			if (ackStatus.equals("A")) {
				btMessage = btPrinterErrorMessages(is);
			} else if (ackStatus.equals("N")) {
				return "RESEND THE DATA";
			}
		} else if (length.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (length.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}

		return btMessage;
	}

	/**
	 * Appends one line to DynamicData in external storage as the text, its length, x, y, max
	 * width, text size and margin, separated by "~". A "~" or newline inside the text shifts every
	 * later field. The file grows with each call.
	 */
	public String addDynamicData(String dataToBeAdded, int xStart, int yStart, int maxWidth, int textSize, int margin) {

		printData = dataToBeAdded + "~" + dataToBeAdded.length() + "~" + xStart + "~" + yStart + "~" + maxWidth + "~"
				+ textSize + "~" + margin + "\n";
		// Get the external storage directory path.
		File fDir = Environment.getExternalStorageDirectory();
		Log.d("VISIONTEKBT", "THE SDCARD PATH : " + fDir);
		String fileName = fDir + "/DynamicData";
		Log.d("VISIONTEKBT", "THE BILL PATH : " + fileName);

		try {
			File extFile = new File(fileName);
			// FileWriter in append mode also creates the file, so this check only makes the
			// creation explicit. An IOException from either step returns "DATA IS NOT ADDED".
			if (!extFile.exists())
				extFile.createNewFile();

			FileWriter fWriter = new FileWriter(extFile, true);
			BufferedWriter bWriter = new BufferedWriter(fWriter);
			PrintWriter pWriter = new PrintWriter(bWriter);
			pWriter.print(printData);

			// Closing the PrintWriter flushes the buffered line to the file. Without that close,
			// the appended data may never reach the file.
			pWriter.close();
			bWriter.close();
			fWriter.close();
			return "DATA IS ADDED SUCCESSFULLY";
		} catch (IOException e) {
			e.printStackTrace();
			return "DATA IS NOT ADDED";
		}
	}

	// FUNCTION NAME :: "printDataDynamically" TAKES THE DATA FROM /SDCARD/DYNAMICDATA PATH FOR PRINTING.
	public String printDataDynamically(OutputStream out, InputStream in){

		File file = null;
		byte[] data = null; 
		int dataLen = 0;
		String setLen = null;
		List<Byte> dataPart = new ArrayList<Byte>();
		List<Byte> dyrPart = new ArrayList<Byte>();

		Log.d("VISIONTEKBT","THE SDCARD PATH : "+Environment.getExternalStorageDirectory());
		Log.d("VISIONTEKBT","THE BILL PATH : /sdcard/DynamicData");

		file = new File("/sdcard/DynamicData");
		Log.d("VISIONTEKBT","LENGTH"+file.length());
		if(file.exists()){

			// The length is cast to int and read in one call; the file must fit in an int-sized
			// array.
			dataLen = (int) file.length();
			data = new byte[dataLen];
			try {
				FileInputStream fis = new FileInputStream(file);
				try {
					fis.read(data);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			// FIRST STEP :: SEND THE TOTAL NUMBER OF BYTES(LENGTH) TO THE PRINTER

			setLen = setLength(out, in, dataLen+4);

			// SECOND STEP :: BY GIVING THE POSSITIVE ACKNOWLEDGEMENT FROMT THE PRINTER, CREATE THE VTEK REQUEST PRINT DATA DYNAMICEALLY

			if(setLen.equals("LENGTH SUCCESS")){
				// CREATING THE VTEK REQUEST PRINT DATA FORMAT

				// fill the dataPart List
				byte[] in2ByteData = intTo2ByteArray(dataLen);
				// Chunks carry 4092 payload bytes each; chunkLength is the chunk count, rounded
				// up. Example: dataLen 5000 gives remainder 908 and quotient (3184+5000)/4092 = 2.
				quotient = (int)dataLen/4092;
				remainder = dataLen%4092;
				if(remainder != 0){
					// chunkLength is assigned only here, so when dataLen is an exact multiple of
					// 4092 it keeps the value left by a previous call on this instance.
					quotient = ((4092-remainder)+dataLen)/4092;
					chunkLength = quotient;
				}

				// Payload header: two command bytes then the 2-byte length, so dataPart holds
				// dataLen+4 bytes, which matches the length announced to the printer.
				dataPart.add((byte)0x01);
				dataPart.add((byte)0x0C);
				dataPart.add(in2ByteData[0]);
				dataPart.add(in2ByteData[1]);

				for(int i = 0; i < dataLen; i++){
					dataPart.add(data[i]);
				}

				// Strat and end byte fill for fragmented part
				dyrPart.add((byte)0x0D);
				// Second byte is the count of chunks still to send, counting down to 1 on the last
				// one; it is cast to a byte, so counts above 255 wrap.
				dyrPart.add((byte)chunkLength);

				for(int j = 0; j < dataPart.size(); j++){
					dyrPart.add(dataPart.get(j));
				}

				// These two placeholder bytes give dyrPart room for the checksum and the 0x0A end
				// byte written by index in the single-chunk branch.
				dyrPart.add((byte)0x05);
				dyrPart.add((byte)0x0A);

				for(int x = 0; x < chunkLength; x++){
					// The last chunk of a multi-chunk send is built fresh; it copies remainder+4
					// bytes from offset x*4092, since the four header bytes shift the tail of
					// dataPart by four.
					if(quotient ==1 && x>0){
						List <Byte> fragData = new ArrayList<Byte>();
						fragData.add((byte)0x0D);
						fragData.add((byte)(chunkLength-x));
						for(int i = 0; i < (remainder)+4; i++) {
							fragData.add(dataPart.get((x*4092)+i));
						}
						byte[] tmpVal = new byte[fragData.size()];
						int k = 0;
						// The checksum covers every byte after the 0x0D start byte; tmpVal keeps
						// one trailing zero slot from the array size.
						for(int i = 1; i < fragData.size(); i++){
							tmpVal[k] = fragData.get(i);
							k++;
						}
						fragData.add(checkSum(tmpVal));
						fragData.add((byte)0x0A);

						byte[] sendData = new byte[fragData.size()];
						for(int i = 0; i < fragData.size(); i++) {
							sendData[i] = fragData.get(i);
						}
						try {
							out.write(sendData);
							out.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}
						continue;
					}else if(quotient == 1){
						// Single-chunk frame: 0x0D, count, remainder+4 payload bytes, checksum,
						// 0x0A, giving remainder+8 bytes in all.
						dyrPart.set(1,(byte) (chunkLength-x));

						// single chunk: checksum and end byte follow the data
						byte[] tmpValue = new byte[remainder+6];
						int k = 0;
						for(int i = 1; i < remainder+6; i++){
							tmpValue[k] = dyrPart.get(i);
							k++;
						}
						// Checksum over indexes 1..remainder+5, which is the count byte plus the
						// whole payload.
						dyrPart.set(remainder+6,checkSum(tmpValue));
						dyrPart.set(remainder+7,(byte)0x0A);
						byte[] sendData = new byte[remainder+8];

						for(int i = 0; i < remainder+8; i++) {
							sendData[i] = dyrPart.get(i);
						}

						try {
							out.write(sendData);
							out.flush();
						} catch (IOException e) {
							e.printStackTrace();
							return "BROKEN PIPE ERROR";
						}
					}else if(quotient !=0 ){
						// Full chunks reuse the front of dyrPart as a 4096-byte frame: start byte,
						// count, 4092 data bytes, checksum at 4094, 0x0A at 4095.
						dyrPart.set(0,(byte)0x0D);
						dyrPart.set(1,(byte)(chunkLength-x));

						int j = 2;
						for(int i = 0; i < 4092; i++) {
							dyrPart.set(j++,dataPart.get((x*4092)+i));
						}

						byte[] tmpValue = new byte[4094];
						int k = 0;
						for(int i = 1; i < 4094; i++){
							tmpValue[k] = dyrPart.get(i);
							k++;
						}
						dyrPart.set(4094,checkSum(tmpValue));
						dyrPart.set(4095,(byte)0x0A);
						byte[] sendData = new byte[4096];

						for(int i = 0; i < 4096; i++) {
							sendData[i] = dyrPart.get(i);
						}

						try {
							out.write(sendData);
							out.flush();
						} catch (IOException e) {
							e.printStackTrace();
							return "BROKEN PIPE ERROR";
						}
						// Once quotient reaches 1 the next pass takes the last-chunk branch above.
						quotient--;
					}else {
						// Reached only if quotient is 0, which happens when dataLen is 0.
						return "CHUNK FAILED";
					}
				}

				// THIRD STEP :: READ ACKNOWLEDGEMENT FROM THE PRINTER AND PRINT THE DATA

				ackStatus = readAckByte(in);

				// "A" means the printer accepted the frames and a status follows; "N" asks for a
				// resend. Any other reply leaves btMessage as it was, which is null on a fresh
				// instance.
				if(ackStatus.equals("A"))
					btMessage = btPrinterErrorMessages(in);
				else if(ackStatus.equals("N")){
					return "RESEND THE DATA";
				}
				// The file is removed after success or a format rejection, so the same data is not
				// sent again; on other results it stays for a retry.
				if(btMessage.equals("OPERATION SUCCESS")){
					file.delete();
				}else if(btMessage.equals("DATA INVALID FORMAT")){
					file.delete();
				}
				return btMessage;

			}else if(setLen.equals("LENGTH FAILED")){
				return "LENGTH SET FAILED";
			}else if(setLen.equals("BROKEN PIPE ERROR")){
				return "BROKEN PIPE ERROR";
			}else{
				return"ERROR IN APP";
			}
		}else {

			return "FILE NOT FOUND IN SDCARD";
		}
	}

	
		// FUNCTION NAME :: "printImage" TAKES THE GIVEN IMAGE FILE FOR PRINTING.
		public String printImage(OutputStream out, InputStream in, File fileName){

			// FORMAT FOR IMAGE PRINT

			byte[] data = null; 
			int dataLen = 0;
			String setLen = null;
			List<Byte> dataPart = new ArrayList<Byte>();
			List<Byte> dyrPart = new ArrayList<Byte>();
			if(fileName.exists()){

				dataLen = (int) fileName.length();
				data = new byte[dataLen];
				try {
					FileInputStream fis = new FileInputStream(fileName);
					try {
						fis.read(data);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				// FIRST STEP : SEND THE NUMBER OF BYTES TO THE PRINTER

				setLen = setLength(out, in, dataLen+5);

				// SECOND STEP :: BY GIVING THE POSSITIVE ACKNOWLEDGEMENT FROMT THE PRINTER, CREATE THE VTEK REQUEST PRINT DATA DYNAMICEALLY

				if(setLen.equals("LENGTH SUCCESS")){
					// CREATING THE VTEK REQUEST PRINT DATA FORMAT

					// fill the dataPart List
					byte[] in4ByteData = intTo4ByteArray(dataLen);
					quotient = (int)dataLen/4092;
					remainder = dataLen%4092;
					if(remainder != 0){
						// Same rounding as for dynamic data: e.g. dataLen 5000 gives 2 chunks.
						quotient = ((4092-remainder)+dataLen)/4092;
						chunkLength = quotient;
					}

					// Image header has two command bytes and a 3-byte length taken from the low
					// three bytes, so dataPart holds dataLen+5 bytes, matching
					// setLength(dataLen+5); lengths of 16 MiB and above lose their top byte.
					dataPart.add((byte)0x01);
					dataPart.add((byte)0x02);
					dataPart.add(in4ByteData[1]);
					dataPart.add(in4ByteData[2]);
					dataPart.add(in4ByteData[3]);

					for(int i = 0; i < dataLen; i++){
						dataPart.add(data[i]);
					}

					// Strat and end byte fill for fragmented part

					dyrPart.add((byte)0x0D);
					dyrPart.add((byte)chunkLength);

					for(int j = 0; j < dataPart.size(); j++){
						dyrPart.add(dataPart.get(j));
					}

					dyrPart.add((byte)0x05);
					dyrPart.add((byte)0x0A);

					for(int x = 0; x < chunkLength; x++){
						if(quotient == 1 && x>0){
							List <Byte> fragData = new ArrayList<Byte>();
							fragData.add((byte)0x0D);
							fragData.add((byte)(chunkLength-x));

							// The last chunk holds remainder+5 bytes because the image header is
							// five bytes long.
							for(int i = 0; i < (remainder)+5; i++){
								fragData.add(dataPart.get((x*4092)+i));
							}
							byte[] tmpVal = new byte[fragData.size()];
							int k = 0;
							for(int i = 1; i < fragData.size(); i++){
								tmpVal[k] = fragData.get(i);
								k++;
							}
							fragData.add(checkSum(tmpVal));
							fragData.add((byte)0x0A);

							byte[] sendData = new byte[fragData.size()];
							for(int i = 0; i < fragData.size(); i++) {
								sendData[i] = fragData.get(i);
							}
							try {
								out.write(sendData);
								out.flush();
							} catch (IOException e) {
								e.printStackTrace();
							}
							continue;
						}else if(quotient == 1){
							// Single-chunk image frame is remainder+9 bytes: start, count,
							// remainder+5 payload, checksum, end.
							dyrPart.set(1,(byte) (chunkLength-x));

							// single chunk: checksum and end byte follow the data
							byte[] tmpValue = new byte[remainder+7];
							int k = 0;
							for(int i = 1; i < remainder+7; i++){
								tmpValue[k] = dyrPart.get(i);
								k++;
							}
							dyrPart.set(remainder+7,checkSum(tmpValue));
							dyrPart.set(remainder+8,(byte)0x0A);
							byte[] sendData = new byte[remainder+9];

							for(int i = 0; i < remainder+9; i++) {
								sendData[i] = dyrPart.get(i);
							}

							try {
								out.write(sendData);
								out.flush();
							} catch (IOException e) {
								e.printStackTrace();
								return "BROKEN PIPE ERROR";
							}
						}else if(quotient !=0 ){
							dyrPart.set(0,(byte)0x0D);
							dyrPart.set(1,(byte)(chunkLength-x));

							int j = 2;
							for(int i = 0; i < 4092; i++) {
								dyrPart.set(j++,dataPart.get((x*4092)+i));
							}

							byte[] tmpValue = new byte[4094];
							int k = 0;
							for(int i = 1; i < 4094; i++){
								tmpValue[k] = dyrPart.get(i);
								k++;
							}
							dyrPart.set(4094,checkSum(tmpValue));
							dyrPart.set(4095,(byte)0x0A);
							byte[] sendData = new byte[4096];

							for(int i = 0; i < 4096; i++) {
								sendData[i] = dyrPart.get(i);
							}

							try {
								out.write(sendData);
								out.flush();
							} catch (IOException e) {
								e.printStackTrace();
								return "BROKEN PIPE ERROR";
							}
							quotient--;
						}else {
							return "CHUNK FAILED";
						}
					}

					// THIRD STEP :: READ ACK FROM THE PRINTER
					ackStatus = readAckByte(in);

					// Unlike printDataDynamically, the image file is never deleted here; the
					// status string is returned as is.
					if(ackStatus.equals("A"))
						btMessage = btPrinterErrorMessages(in);
					else if(ackStatus.equals("N")){
						return "RESEND THE DATA";
					}

				}else if(setLen.equals("LENGTH FAILED")){
					return "LENGTH SET FAILED";
				}else if(setLen.equals("BROKEN PIPE ERROR")){
					return "BROKEN PIPE ERROR";
				}else {
					return "ERROR IN APP";
				}
			}else {
				return "FILE NOT FOUND IN SDCARD";
			}
			return btMessage;
		}
		
		// FUNCTION NAME :: "printPdfFile" TAKES THE IMAGE FROM THE PDFTOBMP FOLDER OF EXTERNAL STORAGE FOR PRINTING.
		public String printPdfFile(OutputStream out, InputStream in){

			File file = null;
			byte[] data = null; 
			int dataLen = 0;
			String setLen = null;
			List<Byte> dataPart = new ArrayList<Byte>();
			List<Byte> dyrPart = new ArrayList<Byte>();
			String bmpFileName = null;

			String path = Environment.getExternalStorageDirectory().toString()+"/pdftobmp";
			File f = new File(path);        
			// listFiles is used only to index the first entry; it returns null when the folder is
			// missing or unreadable, and an empty folder makes file2[0] out of range.
			File file2[] = f.listFiles();
			// Only the first page, pdf-1.png, is printed.
			for (int i=0; i < 1; i++)
			{
				file2[i].getName();
				String s = "pdf"+"-"+(i+1)+".png";
				File ff = new File(path+"/"+s);
				Log.d("Files", "FileName:" + ff);
				if(ff.exists()){
					// The PNG is scaled to width 384 and converted to BMP before its bytes are
					// sent in the image format.
					bmpFileName = scaleImage(ff.toString(),384);
					bmpFileName = bmpConversion(bmpFileName);
					file = new File(bmpFileName);
					if(file.exists()){

						dataLen = (int) file.length();
						data = new byte[dataLen];
						try {
							FileInputStream fis = new FileInputStream(file);
							try {
								fis.read(data);
							} catch (IOException e) {
								e.printStackTrace();
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}

						// FIRST STEP : SEND THE NUMBER OF BYTES TO THE PRINTER

						setLen = setLength(out, in, dataLen+5);

						// SECOND STEP :: BY GIVING THE POSSITIVE ACKNOWLEDGEMENT FROMT THE PRINTER, CREATE THE VTEK REQUEST PRINT DATA DYNAMICEALLY

						if(setLen.equals("LENGTH SUCCESS")){
							// CREATING THE VTEK REQUEST PRINT DATA FORMAT

							// fill the dataPart List
							byte[] in4ByteData = intTo4ByteArray(dataLen);
							quotient = (int)dataLen/4092;
							remainder = dataLen%4092;
							if(remainder != 0){
								quotient = ((4092-remainder)+dataLen)/4092;
								chunkLength = quotient;
							}

							dataPart.add((byte)0x01);
							dataPart.add((byte)0x02);
							dataPart.add(in4ByteData[1]);
							dataPart.add(in4ByteData[2]);
							dataPart.add(in4ByteData[3]);

							for(int j = 0; j < dataLen; j++){
								dataPart.add(data[j]);
							}

							// Strat and end byte fill for fragmented part

							dyrPart.add((byte)0x0D);
							dyrPart.add((byte)chunkLength);

							for(int j = 0; j < dataPart.size(); j++){
								dyrPart.add(dataPart.get(j));
							}

							dyrPart.add((byte)0x05);
							dyrPart.add((byte)0x0A);

							for(int x = 0; x < chunkLength; x++){
								if(quotient == 1 && x>0){
									List <Byte> fragData = new ArrayList<Byte>();
									fragData.add((byte)0x0D);
									fragData.add((byte)(chunkLength-x));

									for(int k = 0; k < (remainder)+5; k++){
										fragData.add(dataPart.get((x*4092)+k));
									}
									byte[] tmpVal = new byte[fragData.size()];
									int l = 0;
									for(int k = 1; k < fragData.size(); k++){
										tmpVal[l] = fragData.get(k);
										l++;
									}
									fragData.add(checkSum(tmpVal));
									fragData.add((byte)0x0A);

									byte[] sendData = new byte[fragData.size()];
									for(int k = 0; k < fragData.size(); k++) {
										sendData[k] = fragData.get(k);
									}
									try {
										out.write(sendData);
										out.flush();
									} catch (IOException e) {
										e.printStackTrace();

									}
									continue;
								}else if(quotient == 1){
									dyrPart.set(1,(byte) (chunkLength-x));

									// single chunk: checksum and end byte follow the data
									byte[] tmpValue = new byte[remainder+7];
									int l = 0;
									for(int k = 1; k < remainder+7; k++){
										tmpValue[l] = dyrPart.get(k);
										l++;
									}
									dyrPart.set(remainder+7,checkSum(tmpValue));
									dyrPart.set(remainder+8,(byte)0x0A);
									byte[] sendData = new byte[remainder+9];

									for(int k = 0; k < remainder+9; k++) {
										sendData[k] = dyrPart.get(k);
									}

									try {
										out.write(sendData);
										out.flush();
									} catch (IOException e) {
										e.printStackTrace();
										return "BROKEN PIPE ERROR";
									}
								}else if(quotient !=0 ){
									dyrPart.set(0,(byte)0x0D);
									dyrPart.set(1,(byte)(chunkLength-x));

									int k = 2;
									for(int l = 0; l < 4092; l++) {
										dyrPart.set(k++,dataPart.get((x*4092)+l));
									}

									byte[] tmpValue = new byte[4094];
									int m = 0;
									for(int l = 1; l < 4094; l++){
										tmpValue[m] = dyrPart.get(l);
										m++;
									}
									dyrPart.set(4094,checkSum(tmpValue));
									dyrPart.set(4095,(byte)0x0A);
									byte[] sendData = new byte[4096];

									for(int l = 0; l < 4096; l++) {
										sendData[l] = dyrPart.get(l);
									}

									try {
										out.write(sendData);
										out.flush();
									} catch (IOException e) {
										e.printStackTrace();
										return "BROKEN PIPE ERROR";
									}
									quotient--;
								}else {
									return "CHUNK FAILED";
								}
							}

							// THIRD STEP :: READ ACK FROM THE PRINTER AND DO THE PRINT
							ackStatus = readAckByte(in);

							if(ackStatus.equals("A"))
								btMessage = btPrinterErrorMessages(in);
							else if(ackStatus.equals("N")){
								return "RESEND THE DATA";
							}

						}else if(setLen.equals("LENGTH FAILED")){
							return "LENGTH SET FAILED";
						}else if(setLen.equals("BROKEN PIPE ERROR")){
							return "BROKEN PIPE ERROR";
						}else {
							return "ERROR IN APP";
						}

					}else {

						return "FILE NOT FOUND IN SDCARD";
					}
				}else {
					return "FILE NOT FOUND IN SDCARD";
				}
			}

			return btMessage;
		}

	/**
	 * Prints a Dynamic BMP file after scaling
	 * 
	 * @param cmdOut is the OutputStream object
	 * @param cmdIn is the InputStream object gets the acknowledge
	 * @param imgfile is the File object of image file to be printed
	 * 
	 * @return error messages or response from the printer
	 */

	public String printDynamicImage(OutputStream cmdOut , InputStream cmdIn, File imgfile) {
		
		// Lists used to store the command to be sent via Bluetooth
		List<Byte> data = new ArrayList<Byte>();
		List<Byte> chunk = new ArrayList<Byte>();	// data + length + stx + chunk
		
			// Check if the file exists in the destined path
			if(imgfile.exists()) {
				
				// Scale the image to 384 and convert it to BMP
				String scaledFilePath = bmpConversion(scaleImage(imgfile.toString(), 384));
				
				// New File object for the file created after scaling and conversion
				File scaledFile = new File(scaledFilePath);
		  		
				// Check for the existence of the scaled file
				if(scaledFile.exists()) {
					
					// The cast to int limits the file to 2 GB, and only three length bytes go on
					// the wire.
					int scaledFileSize = (int) scaledFile.length();
					byte[] scaledFileInByte = new byte[scaledFileSize];
					
					try {
						FileInputStream fistream = new FileInputStream(scaledFile);
						try {
							// One read call fills the buffer. Any bytes it does not reach stay
							// zero and are sent as-is.
							fistream.read(scaledFileInByte);
						} 
						catch (IOException e) {
							e.printStackTrace();
						}
					}
					catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					
					// Call the method to send the length of the file to device
					// 5 accounts for the STX, command and 3 length bytes
					String lengthStatus = setLength(cmdOut, cmdIn, 5 + scaledFileSize);
					
					if(lengthStatus.equals("LENGTH SUCCESS")) {
						
						byte[] lengthInBytes = intTo4ByteArray(scaledFileSize);
						
						// Frames carry 4092 payload bytes each. With the 2-byte head and the
						// checksum and LF tail, a full frame is 4096 bytes.
						quotient = scaledFileSize / 4092;
						
						remainder = scaledFileSize % 4092;
						
						if(remainder != 0) {
							// This rounds the frame count up. For example, a size of 10000 gives
							// 10000 / 4092 = 2 with remainder 1816, then (2276 + 10000) / 4092 = 3
							// frames.
							quotient = ((4092-remainder) + scaledFileSize) / 4092;
							chunkLength = quotient; 
						}
						
						// Preparation of the entire command in list
						// COMMAND = CHUNK INFO + LENGTH + DATA + ETX + CHECKSUM + LF
						// CHUNK INFO = STX + CHUNK LENGTH (Chunk Length will be filled by FOR LOOP below)
					
						
						data.add((byte) 1);		// STX
						data.add((byte) 2);		// COMMAND for bmp
						// Only elements 1 to 3 of the 4-byte array are sent, so the size must fit
						// in 24 bits.
						data.add(lengthInBytes[1]);	// LENGTH Part 2
						data.add(lengthInBytes[2]);	// LENGTH Part 1
						data.add(lengthInBytes[3]);	// LENGTH Part 0
						
						// Add all data in the file into list 
						for(int i = 0; i < scaledFileSize; i++)
							data.add(scaledFileInByte[i]);

						chunk.add((byte) 13);	// Chunk STX value
						// This is the count of frames still to send, including this one. It is a
						// byte, so only its low 8 bits go out.
						chunk.add((byte) chunkLength);// Chunk length placeholder
						
						// Add the elements of the list "data" to "chunk" 
						for(int i = 0; i < data.size(); i++)
							chunk.add(data.get(i));
						
						// The command needs a chunk ETX and LF values 
						chunk.add((byte) 5);			// ETX
						chunk.add((byte) 10);			// LF
						
						byte[] chunkBytes = null;
						
						for(int i = 0; i < chunkLength; i++) {
							
							// quotient drops by one after each full frame, so the switch picks
							// full frames until the last frame, which reaches case 1.
							switch(quotient) {
							
							case 1:
								
								// With i > 0 this is the short tail frame after one or more full
								// frames. With i == 0 the whole command fits in one frame and the
								// else branch sends it.
								if(quotient == 1 && i > 0) {
									
									// Build the last chunk from the remaining data
									List<Byte> dataList = new ArrayList<Byte>();

									dataList.add((byte) 13);	// Chunk STX value
									dataList.add((byte) (chunkLength - i));

									// The tail holds the remainder plus the 5 command header
									// bytes, because the header shifted all data by 5. For 10000
									// bytes at i = 2 this copies data[8184 .. 10004], which is
									// 1821 bytes.
									for(int j = 0; j < remainder + 5; j++) {
										dataList.add(data.get((i * 4092) + j));
									}

									// Create a byte array for calculation of checksum 
									byte[] checkSumBytes = new byte[dataList.size()];

									// The checksum covers everything after the frame STX, starting
									// with the count byte.
									for(int j = 0, k = 1; k < dataList.size(); j++, k++)
										checkSumBytes[j] = dataList.get(k);

									// Append the checksum and LF to the chunk
									dataList.add(checkSum(checkSumBytes));
									dataList.add((byte) 10);

									byte[] packet = new byte[dataList.size()];

									for(int j = 0; j < dataList.size(); j++)
										packet[j] = dataList.get(j);

									// Send the chunk
									try {
										cmdOut.write(packet);
										cmdOut.flush();

									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								else {
									// In the single-frame case, the command list already sits at
									// indexes 2 to remainder + 6 of chunk. The checksum covers
									// indexes 1 to remainder + 6.
									chunk.set(1, (byte) (chunkLength - i));	// Chunk length placeholder
									byte[] checkSumBytes = new byte[remainder + 7];

									for(int j = 1, k = 0; j < remainder + 7; j++, k++)
										checkSumBytes[k] = chunk.get(j);

									chunk.set(remainder + 7, checkSum(checkSumBytes));

									chunk.set(remainder + 8, (byte) 10);
									// For example, a 1000-byte image gives a 1009-byte frame: 2
									// head bytes, 5 header bytes, 1000 data bytes, checksum and
									// LF.
									chunkBytes = new byte[remainder + 9];

									for(int j = 0; j < (remainder + 9); j += 1) {
										chunkBytes[j] = chunk.get(j);
									}

									// Send the chunk
									try {
										cmdOut.write(chunkBytes);
										cmdOut.flush();
									} catch (IOException e) {
										e.printStackTrace();
										return "BROKEN PIPE ERROR";
									}
								}
								break;
							
							case 0:
								// quotient is 0 only when the file is empty.
								return "CHUNK FAILED";
								
							default:
								chunk.set(0, (byte) 13);	// Chunk STX value
								chunk.set(1, (byte) (chunkLength - i));	// Chunk length placeholder

								// This overwrites chunk positions 2 to 4093 in place, so chunk
								// only needs to be at least 4096 long, which the full command
								// guarantees when there is more than one frame.
								for(int j = 0, k = 2; j < 4092; j++, k++)
									chunk.set(k,data.get((i * 4092) + j));

								byte[] checkSumBytes = new byte[4094];

								// The checksum covers the count byte plus the 4092 payload bytes,
								// which are indexes 1 to 4093.
								for(int j =0 , k = 1; k < 4094; j++, k++)
									checkSumBytes[j] = chunk.get(k);

								chunk.set(4094, checkSum(checkSumBytes));

								chunk.set(4095, (byte) 10);
								chunkBytes = new byte[4096];

								for(int j = 0; j < 4096; j += 1) {
									chunkBytes[j] = chunk.get(j);
								}
								
								// Send the chunk
								try {
									cmdOut.write(chunkBytes);
									cmdOut.flush();

								} catch (IOException e) {
									e.printStackTrace();
									return "BROKEN PIPE ERROR";
								}
								quotient--;
								break;
							}
						}
					
						// Check for the Acknowledgement byte from device
						ackStatus = readAckByte(cmdIn);
						
						// Only if the data is error free ACK response will be readable
						if(ackStatus.equals("A"))
							btMessage = btPrinterErrorMessages(cmdIn);
						else if(ackStatus.equals("N"))
							return "RESEND THE DATA";
					} // Close of if of sendlength 
					else if(lengthStatus.equals("LENGTH FAILED"))
						return "LENGTH SET FAILED";
					
					else if(lengthStatus.equals("BROKEN PIPE ERROR"))
						return "BROKEN PIPE ERROR";
					else
						return "ERROR IN APP";
					
				}// Close of Scaledfile exist
				else
					return "FILE NOT FOUND IN SDCARD";
			} // Close of file exist
			else
				return "FILE NOT FOUND IN SDCARD";

			
			return btMessage;

	}
	
	
	/**
	 * Stores a BMP image file with its File name
	 * 
	 * @param cmdOut is the OutputStream object
	 * @param cmdIn is the InputStream object gets the acknowledge
	 * @param filePath is the file location in SD card
	 * @param fileName is the name the image is stored under on the device
	 * 
	 * @return error messages or response from the printer
	 */

	public String storeBMPToDevice(OutputStream cmdOut , InputStream cmdIn, String filePath, 
			                             String fileName) {
		
		// Lists used to store the command to be sent via Bluetooth
		List<Byte> data = new ArrayList<Byte>();
		List<Byte> chunk = new ArrayList<Byte>();	// data + length + stx + chunk
		
		// This uses the platform default charset. The byte count, not the character count, is what
		// goes in the name-size byte.
		byte[] fileNameByte = fileName.getBytes();
		int fileNameLength = fileNameByte.length;
		String fullFilePath = filePath;
		// Size of the BMP file and the buffer it is read into
		int lengthOfImgfile = (int) new File(fullFilePath).length();
		byte[] bmpFileInBytes = new byte[lengthOfImgfile];

		try {
			FileInputStream fistream = new FileInputStream(fullFilePath);
			try {
				fistream.read(bmpFileInBytes);
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Call the method to send the length of the file to device
		// 6 accounts for the STX, command, 3 length bytes and the file name size byte
		int size = 6 + fileName.length() + lengthOfImgfile;
		String lengthStatus = setLength(cmdOut, cmdIn, size);

		if(lengthStatus.equals("LENGTH SUCCESS")) {

			byte[] lengthInBytes = intTo4ByteArray(lengthOfImgfile);

			quotient = lengthOfImgfile / 4092;

			remainder = lengthOfImgfile % 4092;

			if(remainder != 0) {
				quotient = ((4092-remainder) + lengthOfImgfile) / 4092;
				chunkLength = quotient; 
			}
			
			// Preparation of the entire command in list
			// COMMAND = CHUNK INFO + LENGTH + DATA + ETX + CHECKSUM + LF
			// CHUNK INFO = STX + CHUNK LENGTH (Chunk Length will be filled by FOR LOOP below)
		
			
			data.add((byte) 1);		// STX
			data.add((byte) 3);		// COMMAND for storing bmp
			data.add(lengthInBytes[1]);	// LENGTH Part 2
			data.add(lengthInBytes[2]);	// LENGTH Part 1
			data.add(lengthInBytes[3]);	// LENGTH Part 0
			// Only the low 8 bits of the name length are sent, so names longer than 255 bytes do
			// not fit.
			data.add((byte) fileNameLength);	// file name size
			
			// Add file name to data list
			for(int i = 0; i < fileNameLength; i++) {
				data.add(fileNameByte[i]);
			}
			
			// Add all data in the file into list 
			for(int i = 0; i < lengthOfImgfile; i++)
				data.add(bmpFileInBytes[i]);

			chunk.add((byte) 13);	// Chunk STX value
			chunk.add((byte) chunkLength);// Chunk length placeholder
			
			// Add the elements of the list "data" to "chunk" 
			for(int i = 0; i < data.size(); i++)
				chunk.add(data.get(i));
			
			// The command needs a chunk ETX and LF values 
			chunk.add((byte) 5);			// ETX
			chunk.add((byte) 10);			// LF
			
			byte[] chunkBytes = null;
			
			for(int i = 0; i < chunkLength; i++) {
				
				switch(quotient) {
				
				case 1:
					
					if(quotient == 1 && i > 0) {
						
						// Build the last chunk from the remaining data
						List<Byte> dataList = new ArrayList<Byte>();

						dataList.add((byte) 13);	// Chunk STX value
						dataList.add((byte) (chunkLength - i));

						// The tail carries the remainder plus the 6 header bytes and the name
						// bytes, because these all come before the image data in the data list.
						for(int j = 0; j < remainder + fileNameLength + 6; j++) {
							dataList.add(data.get((i * 4092) + j));
						}

						// Create a byte array for calculation of checksum 
						byte[] checkSumBytes = new byte[dataList.size()];

						for(int j = 0, k = 1; k < dataList.size(); j++, k++)
							checkSumBytes[j] = dataList.get(k);

						// Append the checksum and LF to the chunk
						dataList.add(checkSum(checkSumBytes));
						dataList.add((byte) 10);

						byte[] packet = new byte[dataList.size()];

						for(int j = 0; j < dataList.size(); j++)
							packet[j] = dataList.get(j);

						// Send the chunk
						try {
							cmdOut.write(packet);
							cmdOut.flush();

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					else {
						chunk.set(1, (byte) (chunkLength - i));	// Chunk length placeholder
						// For a single frame, the checksum covers indexes 1 to remainder +
						// fileNameLength + 7. That is the count byte, the 6 header bytes, the name
						// and the data.
						byte[] checkSumBytes = new byte[remainder + 8 + fileNameLength];

						for(int j = 1, k = 0; j < remainder + 8 + fileNameLength; j++, k++)
							checkSumBytes[k] = chunk.get(j);

						chunk.set(remainder + 8 + fileNameLength, checkSum(checkSumBytes));

						chunk.set(remainder + 9 + fileNameLength, (byte) 10);
						// For example, a 1000-byte image stored as a 4-byte name gives a 1014-byte
						// frame.
						chunkBytes = new byte[remainder + 10 + fileNameLength];

						for(int j = 0; j < (remainder + 10 + fileNameLength); j += 1) {
							chunkBytes[j] = chunk.get(j);
						}

						// Send the chunk
						try {
							cmdOut.write(chunkBytes);
							cmdOut.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					break;
				
				case 0:
					return "CHUNK FAILED";
					
				default:
					chunk.set(0, (byte) 13);	// Chunk STX value
					chunk.set(1, (byte) (chunkLength - i));	// Chunk length placeholder

					for(int j = 0, k = 2; j < 4092; j++, k++)
						chunk.set(k,data.get((i * 4092) + j));

					byte[] checkSumBytes = new byte[4094];

					for(int j =0 , k = 1; k < 4094; j++, k++)
						checkSumBytes[j] = chunk.get(k);

					chunk.set(4094, checkSum(checkSumBytes));

					chunk.set(4095, (byte) 10);
					chunkBytes = new byte[4096];

					for(int j = 0; j < 4096; j += 1) {
						chunkBytes[j] = chunk.get(j);
					}
					
					// Send the chunk
					try {
						cmdOut.write(chunkBytes);
						cmdOut.flush();

					} catch (IOException e) {
						// Unlike the other branches, this path returns without printing the stack
						// trace.
						return "BROKEN PIPE ERROR";
					}
					quotient--;
					break;
				}
			}
		
			// Check for the Acknowledgement byte from device
			ackStatus = readAckByte(cmdIn);
			
			// Only if the data is error free ACK response will be readable
			if(ackStatus.equals("A"))
				btMessage = btPrinterErrorMessages(cmdIn);
			else if(ackStatus.equals("N"))
				return "RESEND THE DATA";
		} // Close of if of sendlength 
		else if(lengthStatus.equals("LENGTH FAILED"))
			return "LENGTH SET FAILED";
		
		else if(lengthStatus.equals("BROKEN PIPE ERROR"))
			return "BROKEN PIPE ERROR";
		else
			return "ERROR IN APP";

		return btMessage;

}
	
	
	/**
	 * Converts the image file into a Bmp and prints it
	 * 
	 * @param cmdOut is the OutputStream object
	 * @param cmdIn is the InputStream object gets the acknowledge
	 * @param imgfile is the File object of image file to be printed
	 * 
	 * @return error messages or response from the printer
	 */
	
	public String printImageConvert(OutputStream cmdOut , InputStream cmdIn, File imgfile) {
		// Lists used to store the command to be sent via Bluetooth
		List<Byte> data = new ArrayList<Byte>();
		List<Byte> chunk = new ArrayList<Byte>();	// data + length + stx + chunk
		
			// Check if the file exists in the destined path
			if(imgfile.exists()) {
				
				// Scale the image to 384 and convert it to BMP
				String scaledFilePath = bmpConversion(scaleImage(imgfile.toString(), 384));
				
				// New File object for the file created after scaling and conversion
				File scaledFile = new File(scaledFilePath);
		  		
				// Check for the existence of the scaled file
				if(scaledFile.exists()) {
					
					int scaledFileSize = (int) scaledFile.length();
					byte[] scaledFileInByte = new byte[scaledFileSize];
					
					try {
						FileInputStream fistream = new FileInputStream(scaledFile);
						try {
							fistream.read(scaledFileInByte);
						} 
						catch (IOException e) {
							e.printStackTrace();
						}
					}
					catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					
					// Call the method to send the length of the file to device
					// 5 accounts for the STX, command and 3 length bytes
					String lengthStatus = setLength(cmdOut, cmdIn, 5 + scaledFileSize);
					
					if(lengthStatus.equals("LENGTH SUCCESS")) {
						
						// This path builds the same frames as printDynamicImage, using command
						// byte 2.
						byte[] lengthInBytes = intTo4ByteArray(scaledFileSize);
						
						quotient = scaledFileSize / 4092;
						
						remainder = scaledFileSize % 4092;
						
						if(remainder != 0) {
							// The frame count is rounded up the same way. For example, 5000 bytes
							// gives 2 frames: one full frame and a tail of 908 + 5 bytes.
							quotient = ((4092-remainder) + scaledFileSize) / 4092;
							chunkLength = quotient; 
						}
						
						// Preparation of the entire command in list
						// COMMAND = CHUNK INFO + LENGTH + DATA + ETX + CHECKSUM + LF
						// CHUNK INFO = STX + CHUNK LENGTH (Chunk Length will be filled by FOR LOOP below)
					
						
						data.add((byte) 1);		// STX
						data.add((byte) 2);		// COMMAND for bmp
						data.add(lengthInBytes[1]);	// LENGTH Part 2
						data.add(lengthInBytes[2]);	// LENGTH Part 1
						data.add(lengthInBytes[3]);	// LENGTH Part 0
						
						// Add all data in the file into list 
						for(int i = 0; i < scaledFileSize; i++)
							data.add(scaledFileInByte[i]);

						chunk.add((byte) 13);	// Chunk STX value
						chunk.add((byte) chunkLength);// Chunk length placeholder
						
						// Add the elements of the list "data" to "chunk" 
						for(int i = 0; i < data.size(); i++)
							chunk.add(data.get(i));
						
						// The command needs a chunk ETX and LF values 
						chunk.add((byte) 5);			// ETX
						chunk.add((byte) 10);			// LF
						
						byte[] chunkBytes = null;
						
						for(int i = 0; i < chunkLength; i++) {
							
							// Each full frame lowers quotient by one, so the last loop pass lands
							// in case 1.
							switch(quotient) {
							
							case 1:
								
								if(quotient == 1 && i > 0) {
									
									// Build the last chunk from the remaining data
									List<Byte> dataList = new ArrayList<Byte>();

									dataList.add((byte) 13);	// Chunk STX value
									dataList.add((byte) (chunkLength - i));

									// The tail frame carries the remaining image bytes plus the 5
									// header bytes that pushed the data back.
									for(int j = 0; j < remainder + 5; j++) {
										dataList.add(data.get((i * 4092) + j));
									}

									// Create a byte array for calculation of checksum 
									byte[] checkSumBytes = new byte[dataList.size()];

									for(int j = 0, k = 1; k < dataList.size(); j++, k++)
										checkSumBytes[j] = dataList.get(k);

									// Append the checksum and LF to the chunk
									dataList.add(checkSum(checkSumBytes));
									dataList.add((byte) 10);

									byte[] packet = new byte[dataList.size()];

									for(int j = 0; j < dataList.size(); j++)
										packet[j] = dataList.get(j);

									// Send the chunk
									try {
										cmdOut.write(packet);
										cmdOut.flush();

									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								else {
									chunk.set(1, (byte) (chunkLength - i));	// Chunk length placeholder
									// This is a single frame. Positions remainder + 7 and
									// remainder + 8 get the checksum and LF in place of ETX and
									// LF.
									byte[] checkSumBytes = new byte[remainder + 7];

									for(int j = 1, k = 0; j < remainder + 7; j++, k++)
										checkSumBytes[k] = chunk.get(j);

									chunk.set(remainder + 7, checkSum(checkSumBytes));

									chunk.set(remainder + 8, (byte) 10);
									chunkBytes = new byte[remainder + 9];

									for(int j = 0; j < (remainder + 9); j += 1) {
										chunkBytes[j] = chunk.get(j);
									}

									// Send the chunk
									try {
										cmdOut.write(chunkBytes);
										cmdOut.flush();
									} catch (IOException e) {
										e.printStackTrace();
										return "BROKEN PIPE ERROR";
									}
								}
								break;
							
							case 0:
								// quotient is 0 only for an empty file.
								return "CHUNK FAILED";
								
							default:
								chunk.set(0, (byte) 13);	// Chunk STX value
								chunk.set(1, (byte) (chunkLength - i));	// Chunk length placeholder

								// A full frame's payload starts at data index i * 4092.
								for(int j = 0, k = 2; j < 4092; j++, k++)
									chunk.set(k,data.get((i * 4092) + j));

								byte[] checkSumBytes = new byte[4094];

								for(int j =0 , k = 1; k < 4094; j++, k++)
									checkSumBytes[j] = chunk.get(k);

								chunk.set(4094, checkSum(checkSumBytes));

								chunk.set(4095, (byte) 10);
								chunkBytes = new byte[4096];

								for(int j = 0; j < 4096; j += 1) {
									chunkBytes[j] = chunk.get(j);
								}
								
								// Send the chunk
								try {
									cmdOut.write(chunkBytes);
									cmdOut.flush();

								} catch (IOException e) {
									e.printStackTrace();
									return "BROKEN PIPE ERROR";
								}
								quotient--;
								break;
							}
						}
					
						// Check for the Acknowledgement byte from device
						ackStatus = readAckByte(cmdIn);
						
						// Only if the data is error free ACK response will be readable
						if(ackStatus.equals("A"))
							btMessage = btPrinterErrorMessages(cmdIn);
						else if(ackStatus.equals("N"))
							return "RESEND THE DATA";
					} // Close of if of sendlength 
					else if(lengthStatus.equals("LENGTH FAILED"))
						return "LENGTH SET FAILED";
					
					else if(lengthStatus.equals("BROKEN PIPE ERROR"))
						return "BROKEN PIPE ERROR";
					else
						return "ERROR IN APP";
					
				}// Close of Scaledfile exist
				else
					return "FILE NOT FOUND IN SDCARD";
			} // Close of file exist
			else
				return "FILE NOT FOUND IN SDCARD";

			
			// This is null or the previous call's text unless the acknowledgement was "A".
			return btMessage;
}

	/**
	 * Sends an image stored under external storage to the device under downLoadPath. It scales the
	 * image to 384, converts it with bmpConversion, announces the total length, then streams it in
	 * frames of up to 4096 bytes. Returns a status string, or the printer message read after an
	 * "A" acknowledgement.
	 */
	public String storeBMPToDeviceImageConvert(OutputStream outputStream, InputStream inputStream, String sdCardImagePath, String downLoadPath)
	{
		List<Byte> chunkData = new ArrayList<Byte>();

		List<Byte> rawImageData = new ArrayList<Byte>();
		File imagePath = Environment.getExternalStorageDirectory();

		Log.d("VISIONTEKBT", "THE SDCARD PATH : " + imagePath);

		String printImagePath = imagePath + "/" + sdCardImagePath;

		Log.d("VISIONTEKBT", "THE IMAGE PATH : " + printImagePath);

		File imageFile = new File(printImagePath);

		if (imageFile.exists())
		{
			// The file sent is the output of bmpConversion on the scaled copy, so its size, not
			// the source file's, drives every length below.
			String scaledImagePath = scaleImage(imageFile.toString(), 384);
			File printImageFile = new File(bmpConversion(scaledImagePath));

			if (printImageFile.exists())
			{
				int decode_image_length = (int) printImageFile.length();

				byte[] decode_image_data = new byte[decode_image_length];

				FileInputStream fs;
				try
				{
					fs = new FileInputStream(printImageFile);

					try
					{
						fs.read(decode_image_data);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}

				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}

				// The length announced must match the message body: 6 header bytes (1, 3, three
				// size bytes, label length) plus the label plus the image. For example, a
				// 10000-byte image with a 9-byte path gives 10015.
				int listSize = decode_image_length + 6 + downLoadPath.length();
				String response = setLength(outputStream, inputStream, listSize);

				if (response.equals("LENGTH SUCCESS"))
				{
					byte[] downLoadingPath = downLoadPath.getBytes();
					int label_length = downLoadingPath.length;

					byte[] filesize = intTo4ByteArray(decode_image_length); // No of data

					// The data is cut into 4092-byte slices; each frame adds a start byte, a chunk
					// number, a checksum and an end byte, for 4096 in total.
					quotient = decode_image_length / 4092;

					remainder = decode_image_length % 4092;

					if (remainder != 0)
					{
						// This rounds up to whole chunks. For example, 10000 bytes gives quotient
						// 2 and remainder 1816, then (4092 - 1816) + 10000 = 12276, and 12276 /
						// 4092 = 3 chunks.
						int multipleChunk = (4092 - remainder) + decode_image_length;

						quotient = multipleChunk / 4092;
						chunkLength = quotient;
					}

					// Message header: 1, then 3 for this store command, then indices 1 to 3 of
					// intTo4ByteArray's result, so only three size bytes go on the wire.
					chunkData.add((byte) 1);
					chunkData.add((byte) 3);
					chunkData.add(filesize[1]);
					chunkData.add(filesize[2]);
					chunkData.add(filesize[3]);

					// The label length travels as a single byte, so only its low 8 bits survive a
					// cast.
					chunkData.add((byte) label_length);
					for (int i = 0; i < label_length; i++)
					{
						chunkData.add(downLoadingPath[i]);
					}

					for (int i = 0; i < decode_image_length; i++)
					{
						chunkData.add(decode_image_data[i]);
					}
					/* write the data */

					rawImageData.add((byte) 13); // S.o.m
					// rawImageData is the whole message framed once. Each full chunk below
					// overwrites its positions 2 to 4093 in place, so the list must hold at least
					// 4096 entries for set(4095) to succeed.
					rawImageData.add((byte) chunkLength); // Chunk_No
					for (int i = 0; i < chunkData.size(); i++)
					{
						rawImageData.add(chunkData.get(i));
					}

					rawImageData.add((byte) 5); // H.B
					rawImageData.add((byte) 10); // E.O.M

					// Chunk numbers count down (chunkLength - i), so the last frame sent always
					// carries 1.
					for (int i = 0; i < chunkLength; i++)
					{
						// quotient counts the chunks still to send. Full 4096-byte frames go out
						// while it is above 1; the last chunk takes the branch below.
						if (quotient != 1)
						{

							if (quotient != 0)
							{
								rawImageData.set(0, (byte) 13);

								rawImageData.set(1, (byte) (chunkLength - i));

								int m = 0;
								for (int x = 2; m < 4092; x++, m++)
								{
									// Copies slice i of chunkData, starting at byte i * 4092, into
									// the frame's data area.
									rawImageData.set(x, chunkData.get((i * 4092) + m));
								}

								byte[] distArray = new byte[4094];

								/* copy other data for check sum */

								int check_sum_length = distArray.length;

								// The checksum input starts at index 1, so it covers the chunk
								// number and data but never the start byte 13.
								for (int j = 1, k = 0; j < check_sum_length; j++, k++)
									distArray[k] = rawImageData.get(j);

								rawImageData.set(4094, checkSum(distArray));
								rawImageData.set(4095, (byte) 10);

								byte[] pump_array = new byte[4096];

								for (int j = 0; j < pump_array.length; j++)
								{
									pump_array[j] = rawImageData.get(j);
								}

								try
								{
									outputStream.write(pump_array);
									outputStream.flush();
								}
								catch (IOException e1)
								{
									return "BROKEN PIPE ERROR";
								}

								// Decremented only after a successful write, so the final-chunk
								// branch is reached exactly when one chunk remains.
								quotient = quotient - 1;
							}
							else
							{
								return "CHUNK FAILED";
							}
						}
						else
						{

							// Final chunk of a multi-chunk message: a fresh, shorter frame is
							// built. With i > 0, it holds the header plus label plus the remainder
							// bytes, read from offset i * 4092.
							if (quotient == 1 && ((i > 0)))
							{
								// for end condition
								List<Byte> chunkData_end = new ArrayList<Byte>();

								chunkData_end.add((byte) 13); // S.o.m
								chunkData_end.add((byte) (chunkLength - i)); // Chunk_No

								for (int k = 0; k < (remainder + label_length + 6); k++)
								{
									chunkData_end.add(chunkData.get((i * 4092) + k));
								}

								byte[] chunkData_pump = new byte[chunkData_end.size()];
								int b = 0;
								// Skips index 0 so the start byte stays out of the checksum. The
								// array is one longer than the bytes copied, so its last element
								// stays 0.
								for (int k = 1; k < chunkData_end.size(); k++, b++)
								{
									chunkData_pump[b] = chunkData_end.get(k);
								}

								chunkData_end.add(checkSum(chunkData_pump));
								chunkData_end.add((byte) 10);

								byte[] chunkData_array = new byte[chunkData_end.size()];

								for (int k = 0; k < chunkData_end.size(); k++)
								{
									chunkData_array[k] = chunkData_end.get(k);
								}
								try
								{
									outputStream.write(chunkData_array);
									outputStream.flush();
								}
								catch (IOException e)
								{

									e.printStackTrace();
								}

							}
							else
							{
								// Single-chunk message (i == 0): rawImageData already holds the
								// framed message. The frame is the body plus 4 bytes, with the
								// checksum and end byte written just past the body.
								rawImageData.set(1, (byte) (chunkLength - i)); // Chunk No

								byte[] distArray = new byte[remainder + label_length + 6 + 2];

								/* copy other data for check sum */

								int check_sum_length = distArray.length;
								int m = 0;
								for (int j = 1; j < check_sum_length; j++, m++)
									distArray[m] = rawImageData.get(j);

								rawImageData.set(distArray.length, checkSum(distArray));
								rawImageData.set(distArray.length + 1, (byte) 10);
								byte[] ba = new byte[distArray.length + 2];
								for (int k = 0; k < ba.length; k++)
									ba[k] = rawImageData.get(k);

								try
								{
									outputStream.write(ba);
									outputStream.flush();
								}
								catch (IOException e)
								{

									e.printStackTrace();
								}
							}
						}

					}
					// "A": acknowledged, read the printer status; "N": the data has to be sent again

					ackStatus = readAckByte(inputStream);
					// The acknowledgement is read once, after all frames. Any other reply leaves
					// btMessage unchanged and returns it.
					if (ackStatus.equals("A"))
						btMessage = btPrinterErrorMessages(inputStream);
					else if (ackStatus.equals("N"))
						return "RESEND THE DATA";
				}
				else if (response.equals("LENGTH FAILED"))
					return "LENGTH SET FAILED";
				else if (response.equals("BROKEN PIPE ERROR"))
				{
					return "BROKEN PIPE ERROR";
				}
				else
				{
					return "ERROR IN APP";
				}

			}
			else
			{
				return "FILE NOT FOUND IN SDCARD";
			}
		}
		return btMessage;
	}

	/**
	 * Same transfer as storeBMPToDeviceImageConvert, but the scaled image is sent without the
	 * bmpConversion step. If the source or the scaled file is missing, it returns "FILE NOT FOUND
	 * IN SDCARD".
	 */
	public String storeBMPToDeviceImageScaling(OutputStream outputStream, InputStream inputStream, String sdCardImagePath, String downLoadPath)
	{
		List<Byte> chunkData = new ArrayList<Byte>();

		List<Byte> rawImageData = new ArrayList<Byte>();

		File imagePath = Environment.getExternalStorageDirectory();

		Log.d("VISIONTEKBT", "THE SDCARD PATH : " + imagePath);

		String printImagePath = imagePath + "/" + sdCardImagePath;

		Log.d("VISIONTEKBT", "THE IMAGE PATH : " + printImagePath);

		File imageFile = new File(printImagePath);
		if (imageFile.exists())
		{
			String printImageFile = scaleImage(printImagePath, 384);
			File fullBMP = new File(printImageFile);
			if (fullBMP.exists())
			{
				int decode_image_length = (int) fullBMP.length();

				byte[] decode_image_data = new byte[decode_image_length];

				FileInputStream fs;
				try
				{
					fs = new FileInputStream(fullBMP);

					try
					{
						fs.read(decode_image_data);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}

				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}

				// Same count as the store command: 6 header bytes plus label plus image.
				int listSize = decode_image_length + 6 + downLoadPath.length();

				String response = setLength(outputStream, inputStream, listSize);

				if (response.equals("LENGTH SUCCESS"))
				{
					byte[] downLoadingPath = downLoadPath.getBytes();
					int label_length = downLoadingPath.length;

					byte[] filesize = intTo4ByteArray(decode_image_length); // No of data

					quotient = decode_image_length / 4092;

					remainder = decode_image_length % 4092;

					if (remainder != 0)
					{
						int multipleChunk = (4092 - remainder) + decode_image_length;

						quotient = multipleChunk / 4092;
						chunkLength = quotient;
					}

					// Command byte 3 marks a store to downLoadPath, followed by three size bytes
					// and a one-byte label length.
					chunkData.add((byte) 1);
					chunkData.add((byte) 3);
					chunkData.add(filesize[1]);
					chunkData.add(filesize[2]);
					chunkData.add(filesize[3]);

					chunkData.add((byte) label_length);
					for (int i = 0; i < label_length; i++)
					{
						chunkData.add(downLoadingPath[i]);
					}

					for (int i = 0; i < decode_image_length; i++)
					{
						chunkData.add(decode_image_data[i]);
					}
					/* write the data */

					rawImageData.add((byte) 13); // S.o.m
					rawImageData.add((byte) chunkLength); // Chunk_No
					for (int i = 0; i < chunkData.size(); i++)
					{
						rawImageData.add(chunkData.get(i));
					}

					rawImageData.add((byte) 5); // H.B
					rawImageData.add((byte) 10); // E.O.M

					// Frames are numbered downward from chunkLength to 1. Full frames are 4096
					// bytes and the final one is shorter.
					for (int i = 0; i < chunkLength; i++)
					{
						if (quotient != 1)
						{

							if (quotient != 0)
							{
								rawImageData.set(0, (byte) 13);

								rawImageData.set(1, (byte) (chunkLength - i));

								int m = 0;
								for (int x = 2; m < 4092; x++, m++)
								{
									rawImageData.set(x, chunkData.get((i * 4092) + m));
								}

								byte[] distArray = new byte[4094];

								/* copy other data for check sum */

								int check_sum_length = distArray.length;

								for (int j = 1, k = 0; j < check_sum_length; j++, k++)
									distArray[k] = rawImageData.get(j);

								rawImageData.set(4094, checkSum(distArray));
								rawImageData.set(4095, (byte) 10);

								byte[] pump_array = new byte[4096];

								for (int j = 0; j < pump_array.length; j++)
								{
									pump_array[j] = rawImageData.get(j);
								}

								try
								{
									outputStream.write(pump_array);
									outputStream.flush();
								}
								catch (IOException e1)
								{
									return "BROKEN PIPE ERROR";
								}

								quotient = quotient - 1;
							}
							else
							{
								return "CHUNK FAILED";
							}
						}
						else
						{
							if (quotient == 1 && ((i > 0))) // for end condition
							{

								List<Byte> chunkData_end = new ArrayList<Byte>();

								chunkData_end.add((byte) 13); // S.o.m
								chunkData_end.add((byte) (chunkLength - i)); // Chunk_No

								// The final frame carries the remainder plus label plus 6 header
								// bytes. That count matches the body length only when the header
								// falls in the first chunk.
								for (int k = 0; k < (remainder + label_length + 6); k++)
								{
									chunkData_end.add(chunkData.get((i * 4092) + k));
								}

								byte[] chunkData_pump = new byte[chunkData_end.size()];
								int b = 0;
								for (int k = 1; k < chunkData_end.size(); k++, b++)
								{
									chunkData_pump[b] = chunkData_end.get(k);
								}

								chunkData_end.add(checkSum(chunkData_pump));
								chunkData_end.add((byte) 10);

								byte[] chunkData_array = new byte[chunkData_end.size()];

								for (int k = 0; k < chunkData_end.size(); k++)
								{
									chunkData_array[k] = chunkData_end.get(k);
								}
								try
								{
									outputStream.write(chunkData_array);
									outputStream.flush();
								}
								catch (IOException e)
								{

									e.printStackTrace();
								}

							}
							else
							{
								rawImageData.set(1, (byte) (chunkLength - i)); // Chunk No

								byte[] distArray = new byte[remainder + label_length + 6 + 2];

								/* copy other data for check sum */

								int check_sum_length = distArray.length;
								int m = 0;
								// The checksum covers bytes from index 1 onward: the chunk number
								// and body, never the start byte.
								for (int j = 1; j < check_sum_length; j++, m++)
									distArray[m] = rawImageData.get(j);

								rawImageData.set(distArray.length, checkSum(distArray));
								rawImageData.set(distArray.length + 1, (byte) 10);
								byte[] ba = new byte[distArray.length + 2];
								for (int k = 0; k < ba.length; k++)
									ba[k] = rawImageData.get(k);

								try
								{
									outputStream.write(ba);
									outputStream.flush();
								}
								catch (IOException e)
								{

									e.printStackTrace();
								}
							}
						}

					}
					// "A": acknowledged, read the printer status; "N": the data has to be sent again

					ackStatus = readAckByte(inputStream);
					if (ackStatus.equals("A"))
						btMessage = btPrinterErrorMessages(inputStream);
					else if (ackStatus.equals("N"))
						return "RESEND THE DATA";
					return btMessage;
				}
				else if (response.equals("LENGTH FAILED"))
					return "LENGTH SET FAILED";
				else if (response.equals("BROKEN PIPE ERROR"))
				{
					return "BROKEN PIPE ERROR";
				}
				else
				{
					return "ERROR IN APP";
				}
			}

		}

		return "FILE NOT FOUND IN SDCARD";
	}

	/**
	 * Prints a file directly: scales it to 384 and sends it with command byte 2 and no download
	 * label. The body is 5 header bytes plus the image.
	 */
	public String printImageScaling(OutputStream outputStream, InputStream inputStream, File imageFile)
	{
		List<Byte> chunkData = new ArrayList<Byte>();

		List<Byte> rawImageData = new ArrayList<Byte>();

		if (imageFile.exists())
		{
			String printImageFile = scaleImage(imageFile.toString(), 384);
			File fullBMP = new File(printImageFile);
			if (fullBMP.exists())
			{
				int decode_image_length = (int) fullBMP.length();

				byte[] decode_image_data = new byte[decode_image_length];

				FileInputStream fs;
				try
				{
					fs = new FileInputStream(fullBMP);

					try
					{
						fs.read(decode_image_data);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}

				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}

				// The length is 5 here, not 6: the print command has no label-length byte. For
				// example, a 10000-byte image announces 10005.
				int listSize = decode_image_length + 5;

				String response = setLength(outputStream, inputStream, listSize);

				if (response.equals("LENGTH SUCCESS"))
				{

					byte[] filesize = intTo4ByteArray(decode_image_length); // No of data

					quotient = decode_image_length / 4092;

					remainder = decode_image_length % 4092;

					if (remainder != 0)
					{
						int multipleChunk = (4092 - remainder) + decode_image_length;

						quotient = multipleChunk / 4092;
						chunkLength = quotient;
					}

					chunkData.add((byte) 1);
					// Command byte 2 selects printing. Unlike the store methods, no label follows
					// the size bytes.
					chunkData.add((byte) 2);
					chunkData.add(filesize[1]);
					chunkData.add(filesize[2]);
					chunkData.add(filesize[3]);

					for (int i = 0; i < decode_image_length; i++)
					{
						chunkData.add(decode_image_data[i]);
					}
					/* write the data */

					rawImageData.add((byte) 13); // S.o.m
					rawImageData.add((byte) chunkLength); // Chunk_No
					for (int i = 0; i < chunkData.size(); i++)
					{
						rawImageData.add(chunkData.get(i));
					}

					rawImageData.add((byte) 5); // H.B
					rawImageData.add((byte) 10); // E.O.M

					for (int i = 0; i < chunkLength; i++)
					{
						if (quotient != 1)
						{

							if (quotient != 0)
							{
								rawImageData.set(0, (byte) 13);

								rawImageData.set(1, (byte) (chunkLength - i));

								int m = 0;
								for (int x = 2; m < 4092; x++, m++)
								{
									rawImageData.set(x, chunkData.get((i * 4092) + m));
								}

								byte[] distArray = new byte[4094];

								/* copy other data for check sum */

								int check_sum_length = distArray.length;

								for (int j = 1, k = 0; j < check_sum_length; j++, k++)
									distArray[k] = rawImageData.get(j);

								rawImageData.set(4094, checkSum(distArray));
								rawImageData.set(4095, (byte) 10);

								byte[] pump_array = new byte[4096];

								for (int j = 0; j < pump_array.length; j++)
								{
									pump_array[j] = rawImageData.get(j);
								}

								try
								{
									outputStream.write(pump_array);
									outputStream.flush();
								}
								catch (IOException e1)
								{

									e1.printStackTrace();
									return "BROKEN PIPE ERROR";
								}

								quotient = quotient - 1;
							}
							else
							{
								return "CHUNK FAILED";
							}
						}
						else
						{

							if (quotient == 1 && ((i > 0))) // for end condition
							{
								List<Byte> chunkData_end = new ArrayList<Byte>();

								chunkData_end.add((byte) 13); // S.o.m
								chunkData_end.add((byte) (chunkLength - i)); // Chunk_No

								// The final frame carries the remainder plus the 5 header bytes. A
								// write failure here is only logged, but in the single-chunk path
								// below it returns "BROKEN PIPE ERROR".
								for (int k = 0; k < (remainder + 5); k++)
								{
									chunkData_end.add(chunkData.get((i * 4092) + k));
								}

								byte[] chunkData_pump = new byte[chunkData_end.size()];
								int b = 0;
								for (int k = 1; k < chunkData_end.size(); k++, b++)
								{
									chunkData_pump[b] = chunkData_end.get(k);
								}

								chunkData_end.add(checkSum(chunkData_pump));
								chunkData_end.add((byte) 10);

								byte[] chunkData_array = new byte[chunkData_end.size()];

								for (int k = 0; k < chunkData_end.size(); k++)
								{
									chunkData_array[k] = chunkData_end.get(k);
								}
								try
								{
									outputStream.write(chunkData_array);
									outputStream.flush();
								}
								catch (IOException e)
								{
									e.printStackTrace();
								}

							}
							else
							{
								rawImageData.set(1, (byte) (chunkLength - i)); // Chunk No

								// Single-chunk body: remainder + 5 bytes, plus 2 for the start and
								// chunk-number positions. The checksum and end byte follow.
								byte[] distArray = new byte[remainder + 5 + 2];

								/* copy other data for check sum */

								int check_sum_length = distArray.length;
								int m = 0;
								for (int j = 1; j < check_sum_length; j++, m++)
									distArray[m] = rawImageData.get(j);

								rawImageData.set(distArray.length, checkSum(distArray));
								rawImageData.set(distArray.length + 1, (byte) 10);
								byte[] ba = new byte[distArray.length + 2];
								for (int k = 0; k < ba.length; k++)
									ba[k] = rawImageData.get(k);

								try
								{
									outputStream.write(ba);
									outputStream.flush();
								}
								catch (IOException e)
								{
									e.printStackTrace();
									return "BROKEN PIPE ERROR";
								}
							}
						}

					}
					// "A": acknowledged, read the printer status; "N": the data has to be sent again

					ackStatus = readAckByte(inputStream);
					// "A" leads to reading the printer status, and "N" asks the caller to resend.
					// Any other reply returns the btMessage already held by this instance.
					if (ackStatus.equals("A"))
						btMessage = btPrinterErrorMessages(inputStream);
					else if (ackStatus.equals("N"))
						return "RESEND THE DATA";
					return btMessage;
				}
				else if (response.equals("LENGTH FAILED"))
					return "LENGTH SET FAILED";
				else if (response.equals("BROKEN PIPE ERROR"))
				{
					return "BROKEN PIPE ERROR";
				}
				else
				{
					return "ERROR IN APP";
				}
			}

		}

		return "FILE NOT FOUND IN SDCARD";
	}

	/**
	 * Sends a print file to the device in chunks of at most 4096 bytes
	 * and returns the printer status message.
	 */
	public String printLanguage(OutputStream outputStream, InputStream inputStream, File prnFile) {
		List<Byte> list = new ArrayList<Byte>();
		List<Byte> sendDataList = new ArrayList<Byte>();
		if (prnFile.exists()) {
			byte[] prnbyte = new byte[(int) prnFile.length()];
			try {
				FileInputStream fileInputStream;
				fileInputStream = new FileInputStream(prnFile);
				try {
					fileInputStream.read(prnbyte);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			// The announced length must match what the device then receives, or it replies "LENGTH
			// FAILED".
			String lenCmd = setLength(outputStream, inputStream, prnbyte.length + 5);

			if (lenCmd.equals("LENGTH SUCCESS")) {

				byte[] prnbyteArray = intTo4ByteArray(prnbyte.length);

				// Each frame carries up to 4092 payload bytes; 0x0D, the count byte, the checksum
				// and 0x0A make 4096. For a 10000-byte file, quotient is 2 and remainder 1816.
				quotient = (prnbyte.length / 4092);
				remainder = (prnbyte.length % 4092);

				// Rounds up to the number of frames. For 10000 bytes, pendingbit is 2276, so
				// quotient becomes 12276 / 4092 = 3 frames.
				if (remainder != 0) {
					int pendingbit = 4092 - remainder;
					quotient = (prnbyte.length + pendingbit) / 4092;
					chunkLength = quotient;
				}

				// Payload header: 0x01, 0x06, then a three-byte length. The header adds 5 bytes
				// before the file data, so 10000 file bytes make a 10005-byte list.
				list.add((byte) 0x01);
				list.add((byte) 0x06);
				// Only elements 1 to 3 of the four-byte length are sent, so the length must fit in
				// three bytes.
				list.add(prnbyteArray[1]);
				list.add(prnbyteArray[2]);
				list.add(prnbyteArray[3]);

				for (int i = 0; i < prnbyte.length; i++) {
					list.add(prnbyte[i]);
				}

				// Frame: 0x0D, remaining chunk count, payload, checksum, 0x0A
				sendDataList.add((byte) 0x0D);
				// The count byte counts down from chunkLength to 1, so the receiver can tell how
				// many frames remain. It is cast to a byte, so counts above 255 wrap.
				sendDataList.add((byte) chunkLength);
				for (int i = 0; i < list.size(); i++) {
					sendDataList.add(list.get(i));
				}
				sendDataList.add((byte) 0x05);
				sendDataList.add((byte) 0x0A);

				// While more than one frame remains, full 4096-byte frames are sent. The final
				// partial frame takes the else-if branch.
				for (int i = 0; i < chunkLength; i++) {
					if (quotient != 1 && quotient != 0) {
						sendDataList.set(0, (byte) 0x0D);
						sendDataList.set(1, (byte) (chunkLength - i));

						int k = 2;
						// Frame i carries list bytes i*4092 to i*4092+4091. For 10000 bytes, frame
						// 0 sends 0..4091 and frame 1 sends 4092..8183.
						for (int j = 0; j < 4092; j++) {
							sendDataList.set(k, list.get((i * 4092) + j));
							k++;
						}
						byte[] sendingdatalist = new byte[4094];
						// The checksum covers everything after the leading 0x0D, including the
						// count byte.
						for (int z = 1, j = 0; z < 4094; z++, j++) {
							sendingdatalist[j] = (byte) sendDataList.get(z);
						}
						sendDataList.set(4094, checkSum(sendingdatalist));
						sendDataList.set(4095, (byte) 0x0A);

						byte[] sendByteBuffer = new byte[4096];
						for (int j = 0; j < 4096; j++) {
							sendByteBuffer[j] = sendDataList.get(j);
						}
						try {
							outputStream.write(sendByteBuffer);
							outputStream.flush();
						} catch (IOException e) {
							e.printStackTrace();
							return "BROKEN PIPE ERROR";
						}
						// quotient counts the frames still to send; it reaches 1 just before the
						// last frame.
						quotient = quotient - 1;
					} else if (quotient == 1 && i > 0) {
						List<Byte> dynamicSendDataList = new ArrayList<Byte>();
						dynamicSendDataList.add((byte) 0x0D);
						dynamicSendDataList.add((byte) (chunkLength - i));
						// The last frame takes remainder + 5 bytes because the list is longer than
						// the file by the 5 header bytes. For 10000 bytes, frame 2 sends list
						// bytes 8184..10004, which are 1821 bytes.
						for (int z = 0; z < remainder + 5; z++) {
							dynamicSendDataList.add(list.get((i * 4092) + z));
						}
						byte[] sendingdatalist = new byte[dynamicSendDataList.size()];
						int x = 0;
						for (int z = 1; z < dynamicSendDataList.size(); z++) {
							sendingdatalist[x] = (byte) dynamicSendDataList.get(z);
							x++;
						}
						// The checksum is taken before the trailing bytes are added, over bytes 1
						// onward of the frame.
						dynamicSendDataList.add(checkSum(sendingdatalist));
						dynamicSendDataList.add((byte) 0x0A);

						byte[] sendByteBuffer = new byte[dynamicSendDataList.size()];
						for (int z = 0; z < dynamicSendDataList.size(); z++) {
							sendByteBuffer[z] = dynamicSendDataList.get(z);
						}

						try {
							outputStream.write(sendByteBuffer);
							outputStream.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else if (quotient == 0) {
						return "CHUNK FAILED";
					} else {
						sendDataList.set(1, (byte) (chunkLength - i));

						byte[] sendingdatalist = new byte[remainder + 7];
						for (int z = 1, k = 0; z < remainder + 7; z++, k++) {
							sendingdatalist[k] = (byte) sendDataList.get(z);
						}

						sendDataList.set(remainder + 7, checkSum(sendingdatalist));
						sendDataList.set(remainder + 8, (byte) 0x0A);

						byte[] sendByteBuffer = new byte[remainder + 9];
						for (int j = 0; j < remainder + 9; j++) {
							sendByteBuffer[j] = sendDataList.get(j);
						}

						try {
							outputStream.write(sendByteBuffer);
							outputStream.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				// The device answers with one ack byte. "A" means a status message follows and "N"
				// asks for a resend. Any other value returns the btMessage left in the field by an
				// earlier call.
				ackStatus = readAckByte(inputStream);

				if (ackStatus.equals("A")) {
					btMessage = btPrinterErrorMessages(inputStream);
				} else if (ackStatus.equals("N")) {
					return "RESEND THE DATA";
				}
				// btMessage is an instance field, so concurrent calls on one DraviVioBT share it
				// along with ackStatus.
				return btMessage;
			} else if (lenCmd.equals("LENGTH FAILED")) {
				return "LENGTH SET FAILED";
			} else if (lenCmd.equals("BROKEN PIPE ERROR")) {
				return "BROKEN PIPE ERROR";
			} else {
				return "ERROR IN APP";
			}
		} else {
			// A missing file is reported before anything is sent to the device.
			return "FILE NOT FOUND IN SDCARD";
		}
	}

	/**
	 * Enroll Template
	 */
	public String fingerprintEnroll(OutputStream outputStream, InputStream inputStream,
									File enrollTemplateFilename) {
		this.enrollTemplateName = enrollTemplateFilename;
		// The announced length counts the bytes after the 0x0D and 0x01 lead-in. Here that is 0x02
		// and 0x01, which makes 2.
		String lengthCommand = setLength(outputStream, inputStream, 2);
		if (lengthCommand.equals("LENGTH SUCCESS")) {

			List<Byte> list = new ArrayList<Byte>();
			// Command frame: 0x0D, 0x01, group 0x02, sub-command, optional data, checksum, 0x0A.
			list.add((byte) '\r');
			list.add((byte) 0x01);
			list.add((byte) 0x02);
			list.add((byte) 0x01);

			byte[] sendingdatalist = new byte[list.size()];
			// The checksum input starts at index 1, so the leading 0x0D is excluded. The last
			// array slot stays zero.
			for (int k = 1, j = 0; k < list.size(); k++, j++) {
				sendingdatalist[j] = list.get(k);
			}
			list.add(checkSum(sendingdatalist));
			list.add((byte) 0x0A);

			byte[] iotEnroll = new byte[list.size()];
			for (int j = 0; j < list.size(); j++) {
				iotEnroll[j] = list.get(j);
			}
			try {
				outputStream.write(iotEnroll);
				outputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}

			ackStatus = readAckByte(inputStream);
			if (ackStatus.equals("A")) {
				btMessage = btFingerPrintErrorMessages(inputStream);
			} else if (ackStatus.equals("N")) {
				return "RESEND THE DATA";
			}
			return btMessage;
		} else if (lengthCommand.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lengthCommand.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}
	}

	/**
	 * Save Template
	 */
	public String fingerprintSaveTemplate(OutputStream outputStream, InputStream inputStream, File file) {
		List<Byte> list = new ArrayList<Byte>();
		if (file.exists()) {
			byte[] bytes = new byte[(int) file.length()];
			try {
				FileInputStream fileInputStream;
				fileInputStream = new FileInputStream(file);
				try {
					fileInputStream.read(bytes);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			// 4 = 0x02, 0x02 and the two-byte length field. Templates must therefore fit the
			// two-byte length.
			String lenCmd = setLength(outputStream, inputStream, bytes.length + 4);
			if (lenCmd.equals("LENGTH SUCCESS")) {

				list.add((byte) '\r');
				list.add((byte) 0x01);
				list.add((byte) 0x02);
				list.add((byte) 0x02);

				// The template length is sent in two bytes ahead of the data.
				byte[] bytes2ArrayLength = intTo2ByteArray(bytes.length);
				list.add(bytes2ArrayLength[0]);
				list.add(bytes2ArrayLength[1]);

				for (int i = 0; i < bytes.length; i++) {
					list.add(bytes[i]);
				}

				byte[] sendingdatalist = new byte[list.size()];
				for (int k = 1, j = 0; k < list.size(); k++, j++) {
					sendingdatalist[j] = list.get(k);
				}
				list.add(checkSum(sendingdatalist));
				list.add((byte) 0x0A);

				byte[] iotEnroll = new byte[list.size()];
				for (int j = 0; j < list.size(); j++) {
					iotEnroll[j] = list.get(j);
				}
				try {
					outputStream.write(iotEnroll);
					outputStream.flush();
				} catch (IOException e) {
					e.printStackTrace();
					return "BROKEN PIPE ERROR";
				}

				ackStatus = readAckByte(inputStream);
				if (ackStatus.equals("A")) {
					btMessage = btFingerPrintErrorMessages(inputStream);
				} else if (ackStatus.equals("N")) {
					return "RESEND THE DATA";
				}
				return btMessage;
			} else if (lenCmd.equals("LENGTH FAILED")) {
				return "LENGTH SET FAILED";
			} else if (lenCmd.equals("BROKEN PIPE ERROR")) {
				return "BROKEN PIPE ERROR";
			} else {
				return "ERROR IN APP";
			}
		} else {
			return "FILE NOT FOUND IN SDCARD";
		}
	}

	/**
	 * Verify Template
	 */
	public String fingerprintVerify(OutputStream outputStream, InputStream inputStream) {
		String lengthCommand = setLength(outputStream, inputStream, 2);
		if (lengthCommand.equals("LENGTH SUCCESS")) {

			List<Byte> list = new ArrayList<Byte>();
			list.add((byte) '\r');
			list.add((byte) 0x01);
			list.add((byte) 0x02);
			list.add((byte) 0x03);

			byte[] sendingdatalist = new byte[list.size()];
			for (int k = 1, j = 0; k < list.size(); k++, j++) {
				sendingdatalist[j] = list.get(k);
			}
			list.add(checkSum(sendingdatalist));
			list.add((byte) 0x0A);

			byte[] iotVerify = new byte[list.size()];
			for (int j = 0; j < list.size(); j++) {
				iotVerify[j] = list.get(j);
			}
			try {
				outputStream.write(iotVerify);
				outputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}

			ackStatus = readAckByte(inputStream);
			if (ackStatus.equals("A")) {
				btMessage = btFingerPrintErrorMessages(inputStream);
			} else if (ackStatus.equals("N")) {
				return "RESEND THE DATA";
			}
			return btMessage;
		} else if (lengthCommand.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lengthCommand.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}
	}//End of fingerprintVerify()

	/**
	 * Starts a fingerprint enrollment; results are reported through BTCallback.
	 */
	public void fingerprintEnrollment(OutputStream outputStream, InputStream inputStream,
									  File imageTypeFilename,
									  int imageType,
									  int imageFormat,
									  int enrollScanCount,
									  int imageTypeValue,
									  int scanDuration) {
		// These values stay in fields so later steps on this instance can use them; a new call
		// replaces them.
		this.imageTypeFilename = imageTypeFilename;
		this.imageTypeValue = imageTypeValue;
		this.enrollScanCount = enrollScanCount;
		// 7 = 0x02, 0x05 and five one-byte parameters.
		String lengthCommand = setLength(outputStream, inputStream, 7);

		if (lengthCommand.equals("LENGTH SUCCESS")) {

			List<Byte> list = new ArrayList<Byte>();
			list.add((byte) '\r');
			list.add((byte) 0x01);
			list.add((byte) 0x02);
			list.add((byte) 0x05);
			// Each parameter is cast to a byte, so only its low 8 bits reach the device.
			list.add((byte) imageType);
			list.add((byte) imageFormat);
			list.add((byte) enrollScanCount);
			list.add((byte) imageTypeValue);
			list.add((byte) scanDuration);

			byte[] sendingdatalist = new byte[list.size()];
			for (int k = 1, j = 0; k < list.size(); k++, j++) {
				sendingdatalist[j] = list.get(k);
			}
			list.add(checkSum(sendingdatalist));
			list.add((byte) 0x0A);

			byte[] iotEnroll = new byte[list.size()];
			for (int j = 0; j < list.size(); j++) {
				iotEnroll[j] = list.get(j);
			}
			try {
				outputStream.write(iotEnroll);
				outputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
				// btCallback must be assigned before this method is called. Every result here is
				// reported through it, and nothing is returned.
				btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
			}

			ackStatus = readAckByte(inputStream);
			if (ackStatus.equals("A")) {
				// Status handling also gets the output stream, so it can send follow-up frames to
				// the device.
				btFingerPrintErrorCallbackMessages(inputStream, outputStream);
			} else if (ackStatus.equals("N")) {
				btCallback.onInvalidData("RESEND THE DATA");
			}

		} else if (lengthCommand.equals("LENGTH FAILED")) {
			btCallback.onLengthSetFailed("LENGTH SET FAILED");
		} else if (lengthCommand.equals("BROKEN PIPE ERROR")) {
			btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
		}
	}

	/**
	 * Sends fingerprint data to be verified against enrolled templates;
	 * results are reported through BTCallback.
	 */
	public void fingerprintMultipleTemplatesVerification(OutputStream outputStream, InputStream inputStream,
														 int numberOfTemplates,
														 int fpCount,
														 int enrollRawImageSize,
														 byte[] enrollRawImage,
														 byte[] rawDataFromScanner) {
		// 5 = 0x02, 0x06 and the three one-byte count fields, plus both data arrays.
		String lengthCommand = setLength(outputStream, inputStream,
				enrollRawImage.length + 5 + rawDataFromScanner.length);

		if (lengthCommand.equals("LENGTH SUCCESS")) {

			List<Byte> list = new ArrayList<Byte>();
			list.add((byte) '\r');
			list.add((byte) 0x01);
			list.add((byte) 0x02);
			list.add((byte) 0x06);
			list.add((byte) numberOfTemplates);
			list.add((byte) fpCount);
			// enrollRawImageSize is sent as one byte, separate from the actual length of
			// enrollRawImage.
			list.add((byte) enrollRawImageSize);

			for (int i = 0; i < enrollRawImage.length; i++) {
				list.add(enrollRawImage[i]);
			}
			for (int i = 0; i < rawDataFromScanner.length; i++) {
				list.add(rawDataFromScanner[i]);
			}

			byte[] sendingdatalist = new byte[list.size()];
			for (int k = 1, j = 0; k < list.size(); k++, j++) {
				sendingdatalist[j] = list.get(k);
			}
			list.add(checkSum(sendingdatalist));
			list.add((byte) 0x0A);

			byte[] iotEnroll = new byte[list.size()];
			for (int j = 0; j < list.size(); j++) {
				iotEnroll[j] = list.get(j);
			}
			try {
				outputStream.write(iotEnroll);
				outputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
				btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
			}

			ackStatus = readAckByte(inputStream);
			if (ackStatus.equals("A")) {
				btFingerPrintErrorCallbackMessages(inputStream, outputStream);
			} else if (ackStatus.equals("N")) {
				btCallback.onInvalidData("RESEND THE DATA");
			}
		} else if (lengthCommand.equals("LENGTH FAILED")) {
			btCallback.onLengthSetFailed("LENGTH SET FAILED");
		} else if (lengthCommand.equals("BROKEN PIPE ERROR")) {
			btCallback.onBTCommunicationFailed("BROKEN PIPE ERROR");
		}
	}

	/**
	 * Generate License File
	 */
	public String generate_Licence(OutputStream outputStream, InputStream inputStream) {

		String lengthCommand = setLength(outputStream, inputStream, 2);
		if (lengthCommand.equals("LENGTH SUCCESS")) {

			List<Byte> list = new ArrayList<Byte>();
			list.add((byte) '\r');
			list.add((byte) 0x01);
			list.add((byte) 0x02);
			list.add((byte) 0x07);

			byte[] sendingdatalist = new byte[list.size()];
			for (int k = 1, j = 0; k < list.size(); k++, j++) {
				sendingdatalist[j] = list.get(k);
			}
			list.add(checkSum(sendingdatalist));
			list.add((byte) 0x0A);

			byte[] iotVerify = new byte[list.size()];
			for (int j = 0; j < list.size(); j++) {
				iotVerify[j] = list.get(j);
			}
			try {
				outputStream.write(iotVerify);
				outputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}

			ackStatus = readAckByte(inputStream);
			if (ackStatus.equals("A")) {
				btMessage = btFingerPrintErrorMessages(inputStream);
			} else if (ackStatus.equals("N")) {
				return "RESEND THE DATA";
			}
			return btMessage;
		} else if (lengthCommand.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lengthCommand.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}
	}//End of generate_Licence()

	/**
	 * Get BMP image from scanner
	 */
	public String fingerprintBMPImage(OutputStream outputStream, InputStream inputStream,
									  File filename) {
		// 1 = the single sub-command byte 0x08. This command has no group byte.
		String lengthCommand = setLength(outputStream, inputStream, 1);
		if (lengthCommand.equals("LENGTH SUCCESS")) {

			List<Byte> list = new ArrayList<Byte>();
			list.add((byte) '\r');
			list.add((byte) 0x01);
			list.add((byte) 0x08);

			byte[] sendingdatalist = new byte[list.size()];
			for (int k = 1, j = 0; k < list.size(); k++, j++) {
				sendingdatalist[j] = list.get(k);
			}
			list.add(checkSum(sendingdatalist));
			list.add((byte) 0x0A);

			byte[] iotEnroll = new byte[list.size()];
			for (int j = 0; j < list.size(); j++) {
				iotEnroll[j] = list.get(j);
			}
			try {
				outputStream.write(iotEnroll);
				outputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}

			// No ack byte is read here; getFingerBMPImage handles the whole reply.
			btMessage = getFingerBMPImage(inputStream, outputStream, filename);
			return btMessage;

		} else if (lengthCommand.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lengthCommand.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}
	}//End of fingerprintBMPImage()

	/**
	 * Get Raw image from scanner
	 */
	public String fingerprintRAWImage(OutputStream outputStream, InputStream inputStream, File filename) {

		// 1 = the single sub-command byte 0x09.
		String lengthCommand = setLength(outputStream, inputStream, 1);
		if (lengthCommand.equals("LENGTH SUCCESS")) {

			List<Byte> list = new ArrayList<Byte>();
			list.add((byte) '\r');
			list.add((byte) 0x01);
			list.add((byte) 0x09);

			byte[] sendingdatalist = new byte[list.size()];
			for (int k = 1, j = 0; k < list.size(); k++, j++) {
				sendingdatalist[j] = list.get(k);
			}
			list.add(checkSum(sendingdatalist));
			list.add((byte) 0x0A);

			byte[] iotEnroll = new byte[list.size()];
			for (int j = 0; j < list.size(); j++) {
				iotEnroll[j] = list.get(j);
			}

			try {
				outputStream.write(iotEnroll);
				outputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}

			// getFingerRAWImage reads the whole reply and writes it to filename.
			btMessage = getFingerRAWImage(inputStream, outputStream, filename);
			return btMessage;

		} else if (lengthCommand.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (lengthCommand.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		} else {
			return "ERROR IN APP";
		}
	}//End of fingerprintRAWImage()

    /**
     * ifdCardSelection() method is used to set up the
     * UFRID/ULRC/ICC reader
     *
     * @param os
     * @param is
     * @param lastIndex
     * @param secondIndex
     * @return String
     */
    public String ifdCardSelection(OutputStream os, InputStream is, int lastIndex, int secondIndex) {
        // The length passed to setLength counts the frame bytes from the command code up to the
        // last data byte. It leaves out the start character, the leading 0x01, the checksum and
        // the 0x0a terminator. Here 4 covers 0x03, 0x01, lastIndex and secondIndex.
        String ifdCardSelectionLength = setLength(os, is, 4);

        // setLength must succeed before the command frame is sent. Its other known results are
        // mapped to fixed strings, and any other reply becomes "ERROR IN APP".
        if (ifdCardSelectionLength.equals("LENGTH SUCCESS")) {
            List<Byte> ifdCardSelection = new ArrayList<Byte>();
            byte[] ifdCardSelectionDataArray;
            // Every frame starts with 0x0d and ends with 0x0a. The checksum goes just before the
            // 0x0a.
            ifdCardSelection.add((byte) 0x0d); //start character

            //command code
            // command length
            ifdCardSelection.add((byte) 0x01);   //command length
            ifdCardSelection.add((byte) 0x03);   //command code
            ifdCardSelection.add((byte) 0x01);   //sub command code

            // The int is narrowed to one byte, so only values 0 to 255 reach the device unchanged.
            ifdCardSelection.add((byte) lastIndex);

            ifdCardSelection.add((byte) secondIndex);

            ifdCardSelectionDataArray = new byte[ifdCardSelection.size()];
            int i, j;
            // The checksum covers every frame byte after the 0x0d start character, so the start
            // byte is skipped. The array is one element longer than the bytes copied, so checkSum
            // always receives a trailing zero byte as well.
            for (i = 1, j = 0; i < ifdCardSelection.size(); i++, j++)
                ifdCardSelectionDataArray[j] = ifdCardSelection.get(i);

            byte ifdCardSelectionCK = checkSum(ifdCardSelectionDataArray);
            ifdCardSelection.add(ifdCardSelectionCK);

            // The terminator comes after the checksum and is not part of what it covers.
            ifdCardSelection.add((byte) 0x0a); // end of command

            // The list of boxed bytes is copied into a plain array, because OutputStream.write
            // takes byte[].
            byte[] ifdCardSelectionData = new byte[ifdCardSelection.size()];
            for (i = 0; i < ifdCardSelection.size(); i++)
                ifdCardSelectionData[i] = ifdCardSelection.get(i);

            try {
                // The whole frame goes out in one write and is flushed before the ack is read.
                // Otherwise the ack read could wait on bytes still held in the buffer.
                os.write(ifdCardSelectionData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // After a failed write no ack is read. The caller gets the same text as a failed
                // length setup caused by the link.
                return "BROKEN PIPE ERROR";
            }

            // An "A" means the frame was accepted and a response follows. An "N" asks for the
            // frame to be sent again, with nothing more to read.
            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                // Each command family reads its reply with a matching parser. The IFD commands use
                // the IFD one, the RFID commands use the RFID one, the sample print uses the
                // printer one, and device info and app load use the device one.
                btMessage = btIfdErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (ifdCardSelectionLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (ifdCardSelectionLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            // This branch covers any setLength result other than the three compared above.
            return "ERROR IN APP";
        }
    }

    /**
     * ifdCardCommandSend() method is used to send the command
     * to set up mode parameters of the reader
     *
     * @param os
     * @param is
     * @param commandLength
     * @param commandArray
     * @return String
     */
    public String ifdCardCommandSend(OutputStream os, InputStream is, int commandLength, byte[][] commandArray) {
        // 3 covers the command code, sub code and the length byte; the commandLength bytes from
        // row 0 of commandArray follow. Row 0 must hold at least commandLength entries.
        String ifdCardCommandSendLength = setLength(os, is, commandLength + 3);

        if (ifdCardCommandSendLength.equals("LENGTH SUCCESS")) {
            List<Byte> ifdCardCommandSend = new ArrayList<Byte>();
            byte[] ifdCardCommandSendDataArray;
            // Same framing as ifdCardSelection. Only the sub command 0x02 and the data source
            // differ.
            ifdCardCommandSend.add((byte) 0x0d); //start character

            //command code
            // command length
            ifdCardCommandSend.add((byte) 0x01);   //command length
            ifdCardCommandSend.add((byte) 0x03);   //command code
            ifdCardCommandSend.add((byte) 0x02);   //sub command code

            //command length
            ifdCardCommandSend.add((byte) commandLength);   //command length

            //command and data
            for (int i = 0; i < commandLength; i++)
                ifdCardCommandSend.add((byte) commandArray[0][i]);   //data

            ifdCardCommandSendDataArray = new byte[ifdCardCommandSend.size()];
            int i, j;
            for (i = 1, j = 0; i < ifdCardCommandSend.size(); i++, j++)
                ifdCardCommandSendDataArray[j] = ifdCardCommandSend.get(i);

            byte ifdCardCommandSendCK = checkSum(ifdCardCommandSendDataArray);
            ifdCardCommandSend.add(ifdCardCommandSendCK);

            ifdCardCommandSend.add((byte) 0x0a); // end of command

            byte[] ifdCardCommandSendData = new byte[ifdCardCommandSend.size()];
            for (i = 0; i < ifdCardCommandSend.size(); i++)
                ifdCardCommandSendData[i] = ifdCardCommandSend.get(i);

            try {
                os.write(ifdCardCommandSendData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                btMessage = btIfdErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (ifdCardCommandSendLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (ifdCardCommandSendLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }


    }

    /**
     * ifdWriteRecord() method is used to write the data
     * into the card
     *
     * @param os
     * @param is
     * @param commandLength
     * @param commandArray
     * @param dataToBeWritten
     * @return String
     */
    public String ifdWriteRecord(OutputStream os, InputStream is, int commandLength, byte[][] commandArray, String dataToBeWritten) {
        // For example, commandLength 5 with data "ABC" announces 5 + 4 + 3 = 12. That is the
        // command code, sub code, length byte, five command bytes, the size byte and three data
        // bytes. The count uses String.length() while the frame carries getBytes(), so the two
        // agree only when every character encodes to a single byte.
        String ifdWriteRecordLength = setLength(os, is, (commandLength + 4 + dataToBeWritten.length()));

        if (ifdWriteRecordLength.equals("LENGTH SUCCESS")) {
            List<Byte> ifdWriteRecord = new ArrayList<Byte>();
            byte[] ifdWriteRecordDataArray;
            ifdWriteRecord.add((byte) 0x0d); //start character

            //command code
            // command length
            ifdWriteRecord.add((byte) 0x01);   //command length
            ifdWriteRecord.add((byte) 0x03);   //command code
            ifdWriteRecord.add((byte) 0x02);   //sub command code

            // getBytes() uses the platform default charset, so the byte count sent can differ from
            // the character count on other platforms.
            byte[] message = dataToBeWritten.getBytes();

            //command length
            int sendMessageSize = message.length;
            // This in-frame length counts the payload plus 5, unlike the value given to setLength.
            // For "ABC" it sends 8.
            ifdWriteRecord.add((byte) (sendMessageSize + 5));   //command length

            //command array
            int i;
            // Row 1 of commandArray carries the write command, and it must hold at least
            // commandLength entries.
            for (i = 0; i < commandLength; i++)
                ifdWriteRecord.add((byte) commandArray[1][i]);   //data

            ifdWriteRecord.add((byte) sendMessageSize);   //data to be write length

            for (i = 0; i < sendMessageSize; i++)
                ifdWriteRecord.add(message[i]);

            ifdWriteRecordDataArray = new byte[ifdWriteRecord.size()];

            int j;
            for (i = 1, j = 0; i < ifdWriteRecord.size(); i++, j++)
                ifdWriteRecordDataArray[j] = ifdWriteRecord.get(i);

            byte ifdCardCommandSendCK = checkSum(ifdWriteRecordDataArray);
            ifdWriteRecord.add(ifdCardCommandSendCK);

            ifdWriteRecord.add((byte) 0x0a); // end of command

            byte[] ifdWriteRecordData = new byte[ifdWriteRecord.size()];
            for (i = 0; i < ifdWriteRecord.size(); i++)
                ifdWriteRecordData[i] = ifdWriteRecord.get(i);

            try {
                os.write(ifdWriteRecordData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                btMessage = btIfdErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (ifdWriteRecordLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (ifdWriteRecordLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }

    }

    /**
     * ifdReadRecord() method used to read data from cards
     *
     * @param os
     * @param is
     * @param commandLength
     * @param commandArray
     * @param dataLength
     * @return String
     */
    public String ifdReadRecord(OutputStream os, InputStream is, int commandLength, byte[][] commandArray, int dataLength) {
        // Same layout as the mode command: code, sub code and length byte, then commandLength
        // bytes taken from row 4.
        String ifdReadRecordLength = setLength(os, is, commandLength + 3);

        if (ifdReadRecordLength.equals("LENGTH SUCCESS")) {
            List<Byte> ifdReadRecord = new ArrayList<Byte>();
            byte[] ifdReadRecordDataArray;
            // The read frame reuses sub command 0x02; which record operation it is comes from the
            // row-4 command bytes.
            ifdReadRecord.add((byte) 0x0d); //start character

            //command code
            ifdReadRecord.add((byte) 0x01);    //command length
            ifdReadRecord.add((byte) 0x03);  //command code
            ifdReadRecord.add((byte) 0x02);     //sub command code

            //command length
            ifdReadRecord.add((byte) commandLength);

            //assigning index value
            commandArray[4][2] = (byte) 0x00;

            //assigning data length to be read
            commandArray[4][3] = (byte) dataLength;

            //command array
            for (int i = 0; i < commandLength; i++)
                ifdReadRecord.add((byte) commandArray[4][i]);   //data

            ifdReadRecordDataArray = new byte[ifdReadRecord.size()];

            int i, j;
            for (i = 1, j = 0; i < ifdReadRecord.size(); i++, j++)
                ifdReadRecordDataArray[j] = ifdReadRecord.get(i);

            byte ifdReadRecordCK = checkSum(ifdReadRecordDataArray);
            ifdReadRecord.add(ifdReadRecordCK);

            ifdReadRecord.add((byte) 0x0a); // end of command

            byte[] ifdReadRecordData = new byte[ifdReadRecord.size()];
            for (i = 0; i < ifdReadRecord.size(); i++)
                ifdReadRecordData[i] = ifdReadRecord.get(i);

            try {
                os.write(ifdReadRecordData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                btMessage = btIfdErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (ifdReadRecordLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (ifdReadRecordLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }


    }

    /**
     * ifdNumberOfRecords() method is used to get number
     * of records in the card
     *
     * @param os
     * @param is
     * @param readerLength
     * @param readerMode
     * @return String
     */
    public String ifdNumberOfRecords(OutputStream os, InputStream is, int readerLength, byte[][] readerMode) {
        // readerLength + 3 counts the code, sub code and length byte, then the readerLength bytes
        // taken from row 5 of readerMode.
        String ifdNoOfRecordsLength = setLength(os, is, readerLength + 3);

        if (ifdNoOfRecordsLength.equals("LENGTH SUCCESS")) {
            List<Byte> ifdNoOfRecords = new ArrayList<Byte>();
            byte[] ifdNoOfRecordsDataArray;
            ifdNoOfRecords.add((byte) 0x0d); //start character

            //command code
            ifdNoOfRecords.add((byte) 0x01);    //command length
            ifdNoOfRecords.add((byte) 0x03);  //command code
            ifdNoOfRecords.add((byte) 0x02);     //sub command code
            ifdNoOfRecords.add((byte) readerLength);

            int i;
            for (i = 0; i < readerLength; i++)
                ifdNoOfRecords.add((byte) readerMode[5][i]);

            ifdNoOfRecordsDataArray = new byte[ifdNoOfRecords.size()];

            int j;
            for (i = 1, j = 0; i < ifdNoOfRecords.size(); i++, j++)
                ifdNoOfRecordsDataArray[j] = ifdNoOfRecords.get(i);

            byte ifdNoOfRecordsCK = checkSum(ifdNoOfRecordsDataArray);
            ifdNoOfRecords.add(ifdNoOfRecordsCK);

            ifdNoOfRecords.add((byte) 0x0a); // end of command

            byte[] ifdNoOfRecordsData = new byte[ifdNoOfRecords.size()];
            for (i = 0; i < ifdNoOfRecords.size(); i++)
                ifdNoOfRecordsData[i] = ifdNoOfRecords.get(i);

            try {
                os.write(ifdNoOfRecordsData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                btMessage = btIfdErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (ifdNoOfRecordsLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (ifdNoOfRecordsLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
    }

    /**
     * ifdFormatCards() method is used to format reader
     *
     * @param os
     * @param is
     * @param formatLength
     * @param formatArray
     * @return String
     */
    public String ifdFormatCards(OutputStream os, InputStream is, int formatLength, byte[][] formatArray) {
        // formatLength + 3 counts the code, sub code and length byte, then the formatLength bytes
        // taken from row 6 of formatArray.
        String ifdFormatCardsLength = setLength(os, is, formatLength + 3);

        if (ifdFormatCardsLength.equals("LENGTH SUCCESS")) {
            List<Byte> ifdFormatCards = new ArrayList<Byte>();
            byte[] ifdFormatCardsDataArray;
            ifdFormatCards.add((byte) 0x0d); //start character

            //command code
            ifdFormatCards.add((byte) 0x01);    //command length
            ifdFormatCards.add((byte) 0x03);  //command code
            ifdFormatCards.add((byte) 0x02);     //sub command code
            ifdFormatCards.add((byte) formatLength);

            int i;
            for (i = 0; i < formatLength; i++)
                ifdFormatCards.add((byte) formatArray[6][i]);

            ifdFormatCardsDataArray = new byte[ifdFormatCards.size()];

            int j;
            for (i = 1, j = 0; i < ifdFormatCards.size(); i++, j++)
                ifdFormatCardsDataArray[j] = ifdFormatCards.get(i);

            byte ifdNoOfRecordsCK = checkSum(ifdFormatCardsDataArray);
            ifdFormatCards.add(ifdNoOfRecordsCK);

            ifdFormatCards.add((byte) 0x0a); // end of command

            byte[] ifdNoOfRecordsData = new byte[ifdFormatCards.size()];
            for (i = 0; i < ifdFormatCards.size(); i++)
                ifdNoOfRecordsData[i] = ifdFormatCards.get(i);

            try {
                os.write(ifdNoOfRecordsData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                btMessage = btIfdErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (ifdFormatCardsLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (ifdFormatCardsLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }


    }

    /**
     * rfidWrite() method is used to write the data to the RFID card
     *
     * @param os
     * @param is
     * @param eightAFour
     * @param eightBFour
     * @param nightyOneFour
     * @param nightyOneTweo
     * @param rfidKey
     * @param rfidData
     * @return String
     */
    public String rfidWrite(OutputStream os, InputStream is, int eightAFour, int eightBFour,
                            int nightyOneFour, int nightyOneTweo, byte[] rfidKey, String rfidData) {
        // The guard is on character count and is strict, so at most 15 characters are accepted; a
        // 16-character string already returns the rejection message.
        if (rfidData.length() < 0x10) {
            // 7 covers the command code, sub code, the four int parameters and the data-length
            // byte. Key and data bytes are added on top, so a 6-byte key with 10 characters of
            // data announces 23.
            String rfidDataWriteLength = setLength(os, is, rfidKey.length + rfidData.length() + 7);

            if (rfidDataWriteLength.equals("LENGTH SUCCESS")) {
                List<Byte> rfidDataWrite = new ArrayList<Byte>();
                byte[] rfidDataWriteDataArray;
                rfidDataWrite.add((byte) 0x0d); //start character

                //command code
                rfidDataWrite.add((byte) 0x01);    //command length
                rfidDataWrite.add((byte) 0x07);  //command code
                rfidDataWrite.add((byte) 0x01);     //sub command code

                // Each of the four ints is narrowed to a single byte in this fixed order. The
                // device reads them by position, so the order must not change.
                rfidDataWrite.add((byte) eightAFour);

                rfidDataWrite.add((byte) eightBFour);

                rfidDataWrite.add((byte) nightyOneFour);

                rfidDataWrite.add((byte) nightyOneTweo);

                // The data length is the character count, while the bytes appended below come from
                // getBytes(). The two match only for single-byte characters.
                rfidDataWrite.add((byte) rfidData.length());     //data length
                byte[] rfidDataToBeWrite = rfidData.getBytes();

                int i;
                // Key bytes go before data bytes. The data-length byte above describes only the
                // data part.
                for (i = 0; i < rfidKey.length; i++)
                    rfidDataWrite.add((byte) rfidKey[i]);

                for (i = 0; i < rfidDataToBeWrite.length; i++)
                    rfidDataWrite.add((byte) rfidDataToBeWrite[i]);

                rfidDataWriteDataArray = new byte[rfidDataWrite.size()];

                int index;
                for (i = 1, index = 0; i < rfidDataWrite.size(); i++, index++)
                    rfidDataWriteDataArray[index] = rfidDataWrite.get(i);

                //checksum
                byte rfidDataWriteCK = checkSum(rfidDataWriteDataArray);
                rfidDataWrite.add(rfidDataWriteCK);

                rfidDataWrite.add((byte) 0x0a); // end of command

                byte[] rfidDataWriteData = new byte[rfidDataWrite.size()];
                for (i = 0; i < rfidDataWrite.size(); i++)
                    rfidDataWriteData[i] = rfidDataWrite.get(i);

                try {
                    os.write(rfidDataWriteData);
                    os.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }

                ackStatus = readAckByte(is);

                if (ackStatus.equals("A")) {
                    btMessage = btRfidErrorMessages(is);
                } else if (ackStatus.equals("N")) {
                    return "RESEND THE DATA";
                }
                return btMessage;
            } else if (rfidDataWriteLength.equals("LENGTH FAILED")) {
                return "LENGTH SET FAILED";
            } else if (rfidDataWriteLength.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR";
            } else {
                return "ERROR IN APP";
            }
        } else {
            // Nothing is written to the stream when the data is rejected here.
            return "DATA SHOULD NOT EXCEED 16";
        }


    }

    /**
     * rfidRead() method is used to read data
     * from RFID card
     *
     * @param os
     * @param is
     * @param eightAFour
     * @param eightBFour
     * @param nightyOneFour
     * @param nightyOneTwo
     * @param readRfidKey
     * @return String
     */
    public String rfidRead(OutputStream os, InputStream is, int eightAFour, int eightBFour,
                           int nightyOneFour, int nightyOneTwo, byte[] readRfidKey) {
        // 6 covers the command code, sub code and the four int parameters. The key bytes follow,
        // so a 6-byte key announces 12.
        String rfidDataReadLength = setLength(os, is, readRfidKey.length + 6);

        if (rfidDataReadLength.equals("LENGTH SUCCESS")) {
            List<Byte> rfidDataRead = new ArrayList<Byte>();
            byte[] rfidDataReadDataArray;
            // RFID frames use command code 0x07, with sub code 0x01 for write and 0x02 for read.
            rfidDataRead.add((byte) 0x0d); //start character

            //command code
            rfidDataRead.add((byte) 0x01);    //command length
            rfidDataRead.add((byte) 0x07);  //command code
            rfidDataRead.add((byte) 0x02);     //sub command code

            rfidDataRead.add((byte) eightAFour);

            rfidDataRead.add((byte) eightBFour);

            rfidDataRead.add((byte) nightyOneFour);

            rfidDataRead.add((byte) nightyOneTwo);

            int i;
            for (i = 0; i < readRfidKey.length; i++)
                rfidDataRead.add((byte) readRfidKey[i]);

            rfidDataReadDataArray = new byte[rfidDataRead.size()];

            int index;
            for (i = 1, index = 0; i < rfidDataRead.size(); i++, index++)
                rfidDataReadDataArray[index] = rfidDataRead.get(i);

            //checksum
            byte rfidDataReadCK = checkSum(rfidDataReadDataArray);
            rfidDataRead.add(rfidDataReadCK);

            rfidDataRead.add((byte) 0x0a); // end of command

            byte[] rfidDataReadData = new byte[rfidDataRead.size()];
            for (i = 0; i < rfidDataRead.size(); i++)
                rfidDataReadData[i] = rfidDataRead.get(i);

            try {
                os.write(rfidDataReadData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                btMessage = btRfidErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (rfidDataReadLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (rfidDataReadLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
    }

    /**
     * Sends a fixed two-byte printer command with no caller-supplied data.
     */
    public String btDeviceSamplePrint(OutputStream os, InputStream is) {
        // 2 covers the command code and sub code, as no data bytes follow. The sub code 0x0d is
        // equal in value to the start character but sits inside the checksummed part.
        String samplePrintLength = setLength(os, is, 2);
        if (samplePrintLength.equals("LENGTH SUCCESS")) {
            List<Byte> samplePrint = new ArrayList<Byte>();
            byte[] samplePrintDataArray;
            samplePrint.add((byte) 0x0d); //start character

            //command code
            samplePrint.add((byte) 0x01);   //command length
            samplePrint.add((byte) 0x01);   //command code
            samplePrint.add((byte) 0x0d);   //sub command code

            samplePrintDataArray = new byte[samplePrint.size()];
            int i, j;
            for (i = 1, j = 0; i < samplePrint.size(); i++, j++)
                samplePrintDataArray[j] = samplePrint.get(i);

            byte samplePrintCK = checkSum(samplePrintDataArray);
            samplePrint.add(samplePrintCK);

            samplePrint.add((byte) 0x0a); // end of command

            byte[] samplePrintData = new byte[samplePrint.size()];
            for (i = 0; i < samplePrint.size(); i++)
                samplePrintData[i] = samplePrint.get(i);

            try {
                os.write(samplePrintData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                // Printer-specific reply parsing; only this method uses it.
                btMessage = btPrinterErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (samplePrintLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (samplePrintLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
    }

    /**
     * This method will sends the Device Information of the
     * Device which connects with your Blue Tooth Device
     *
     * @param os
     * @param is
     * @return String
     */
    public String devInfo(OutputStream os, InputStream is) {
        // 2 covers the command code 0x05 and the second 0x05 byte.
        String devInfoCmdLength = setLength(os, is, 2);
        if (devInfoCmdLength.equals("LENGTH SUCCESS")) {
            List<Byte> devInfo = new ArrayList<Byte>();
            byte[] devInfoDataArray;
            devInfo.add((byte) 0x0d); //start character

            //command code
            devInfo.add((byte) 0x01);//command length
            devInfo.add((byte) 0x05);//command code
            devInfo.add((byte) 0x05);

            devInfoDataArray = new byte[devInfo.size()];
            int i, j;
            for (i = 1, j = 0; i < devInfo.size(); i++, j++)
                devInfoDataArray[j] = devInfo.get(i);

            byte devInfoCK = checkSum(devInfoDataArray);
            devInfo.add(devInfoCK);

            devInfo.add((byte) 0x0a); // end of command

            byte[] devInfoCmdData = new byte[devInfo.size()];
            for (i = 0; i < devInfo.size(); i++)
                devInfoCmdData[i] = devInfo.get(i);

            try {
                os.write(devInfoCmdData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                // devInfo and appLoad share the device reply parser.
                btMessage = btDeviceErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (devInfoCmdLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (devInfoCmdLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
    }

    /**
     * This method will load the apps of the
     * Device which connects with your Blue Tooth Device
     *
     * @param os
     * @param is
     * @return String
     */
    public String appLoad(OutputStream os, InputStream is) {
        // Only the command code is counted, since this frame has no sub code or data.
        String appLoadCmdLength = setLength(os, is, 1);
        if (appLoadCmdLength.equals("LENGTH SUCCESS")) {
            List<Byte> appLoad = new ArrayList<Byte>();
            byte[] appLoadCmdDataArray;
            appLoad.add((byte) 0x0d); //start character

            //command code
            appLoad.add((byte) 0x01);//command length
            appLoad.add((byte) 0x06);//command code

            appLoadCmdDataArray = new byte[appLoad.size()];
            int i, j;
            for (i = 1, j = 0; i < appLoad.size(); i++, j++)
                appLoadCmdDataArray[j] = appLoad.get(i);

            byte devInfoCK = checkSum(appLoadCmdDataArray);
            appLoad.add(devInfoCK);

            appLoad.add((byte) 0x0a); // end of command

            byte[] appLoadCmdData = new byte[appLoad.size()];
            for (i = 0; i < appLoad.size(); i++)
                appLoadCmdData[i] = appLoad.get(i);

            try {
                os.write(appLoadCmdData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                btMessage = btDeviceErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (appLoadCmdLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (appLoadCmdLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
    }

    /**
     * Sends a request of class 0x0D with the given sub class and returns the device's reply.
     **/
    public String get_USB_Data(OutputStream mmOutStream, InputStream mmInStream, int sub_Class_3 ){
        String status = "";
        // The announced length counts class and sub class only, 2 bytes; STX, the command length
        // byte, checksum and ETX are not counted.
        status = setLength(mmOutStream,mmInStream,2);

        if(status.equals("LENGTH SUCCESS")){

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0D <CLS>
             | <SUB CLS> <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte)0x0D);
            temp_Data_List.add((byte)0x01);
            temp_Data_List.add((byte)0x0D);
            temp_Data_List.add((byte)sub_Class_3);

            // Sized to the whole list while only size-1 bytes are copied from index 1, so the last
            // element stays 0 and the STX byte is left out of the checksum input.
            byte[] temp_Data = new byte[temp_Data_List.size()];

            for(int i = 1, j = 0; i<temp_Data_List.size();i++){
                temp_Data[j++] = temp_Data_List.get(i);
            }

            // The checksum is appended after all covered bytes and before ETX; adding anything to
            // the frame after this point would leave it out of the checksum.
            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte)0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for(int i = 0;i<temp_Data_List.size();i++){
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status ="BROKEN PIPE ERROR";
                return status;
            }

            // Only "A" and "DF" go on to read the reply message; "N" asks the caller to resend and
            // any other acknowledgement text is returned to the caller as is.
            ackStatus = readAckByte(mmInStream);

            if(ackStatus.equals("A")){
                btMessage = btPrinterErrorMessages(mmInStream);
            }else if(ackStatus.equals("N")){
                return "RESEND THE DATA";
            }else if(ackStatus.equals ("DF")){
                btMessage = btPrinterErrorMessages(mmInStream);
            }else{
                return ackStatus;
            }
            return btMessage;

        }else if(status.equals("LENGTH FAILED")){
            return "LENGTH SET FAILED";
        }else if(status.equals("BROKEN PIPE ERROR")){
            return status;
        }
        // Reached when setLength returns a status other than the three handled here.
        return "ERROR IN APP";
    }

    public String rd_Discovery( OutputStream mmOutStream,  InputStream mmInStream){

        String status = "";
        // Two bytes announced: class 0x0C and sub class 0x01.
        status = setLength(mmOutStream,mmInStream,2);

        if(status.equals("LENGTH SUCCESS")){

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0C <CLS>
             | 0x01 <RD_DISCOVERY> <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte)0x0D);
            temp_Data_List.add((byte)0x01);
            temp_Data_List.add((byte)0x0C);
            temp_Data_List.add((byte)0x01);

            byte[] temp_Data = new byte[temp_Data_List.size()];

            for(int i = 1, j = 0; i<temp_Data_List.size();i++){
                temp_Data[j++] = temp_Data_List.get(i);
            }

            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte)0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for(int i = 0;i<temp_Data_List.size();i++){
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            // Debug output of the frame size only, 6 bytes for this command.
            System.out.println("Final data to send : "+final_Data_To_Send.length);

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status ="BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(mmInStream);

            if(ackStatus.equals("A")){
                btMessage = btPrinterErrorMessages(mmInStream);
            }else if(ackStatus.equals("N")){
                return "RESEND THE DATA";
            }else if(ackStatus.equals ("DF")){
                btMessage = btPrinterErrorMessages(mmInStream);
            }else{
                // Any acknowledgement other than "A", "N" or "DF" ends the call with that text
                // returned.
                System.out.println("IN else");
                return ackStatus;
            }
            return btMessage;

        }else if(status.equals("LENGTH FAILED")){
            return "LENGTH SET FAILED";
        }else if(status.equals("BROKEN PIPE ERROR")){
            return status;
        }
        return "ERROR IN APP";
    }

    public String rd_Fp_Capture( OutputStream mmOutStream,  InputStream mmInStream,String image_string){
        String status = "";
        int data_Len = image_string.length();
        // Four bytes are added for class, sub class and the two length bytes; for example a 10
        // character string announces 14. The count uses characters, while the frame carries the
        // encoded bytes from getBytes.
        data_Len +=4;
        status = setLength(mmOutStream,mmInStream,data_Len);

        if(status.equals("LENGTH SUCCESS")){

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0C <CLS>
             | 0x02 <RD_FP_CAPTURE> <Data Len> <Data> <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte)0x0D);
            temp_Data_List.add((byte)0x01);
            temp_Data_List.add((byte)0x0C);
            temp_Data_List.add((byte)0x02);

            // Encoded with the platform default charset; the two length bytes below carry this
            // byte count.
            byte[] temp_Msg_Byte = image_string.getBytes();
            int temp_Msg_Len = temp_Msg_Byte.length;

            byte[] cmd_Byte_Len = intTo2ByteArray(temp_Msg_Len);

            temp_Data_List.add(cmd_Byte_Len[0]);
            temp_Data_List.add(cmd_Byte_Len[1]);

            for(int i = 0;i < temp_Msg_Len;i++){
                temp_Data_List.add(temp_Msg_Byte[i]);
            }

            byte[] temp_Data = new byte[temp_Data_List.size()];

            for(int i = 1, j = 0;i<temp_Data_List.size();i++){
                temp_Data[j++] = temp_Data_List.get(i);
            }

            // Here the checksum covers command length, class, sub class, both length bytes and
            // every payload byte, plus the trailing zero element of temp_Data.
            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte)0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for(int i = 0;i<temp_Data_List.size();i++){
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }
            System.out.println("Final data to send : "+final_Data_To_Send.length);

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status ="BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(mmInStream);

            if(ackStatus.equals("A")){
                btMessage = btPrinterErrorMessages(mmInStream);
            }else if(ackStatus.equals("N")){
                return "RESEND THE DATA";
            }else if(ackStatus.equals ("DF")){
                btMessage = btPrinterErrorMessages(mmInStream);
            }else if(ackStatus.equals("SS")){
                try {
                    int bytes_Read = mmInStream.read(packetBytes);
                    byte[] tempgetPacket = new byte[bytes_Read];
                    // Reads at most 2000 bytes, the size of packetBytes, in one call, and copies
                    // only the bytes actually read so stale buffer contents from earlier replies
                    // are not decoded.
                    for(int l=0;l<bytes_Read;l++){
                        tempgetPacket[l]=packetBytes[l];
                    }
                    // Decoded with the platform default charset; bytes that are not valid in it
                    // become U+FFFD, which the next lines strip out.
                    ackStatus = new String(tempgetPacket);
                    ackStatus = ackStatus.replaceAll("\n","");
                    ackStatus = ackStatus.replaceAll("\f","");
                    ackStatus = ackStatus.replaceAll("\uFFFD","");
                    ackStatus = ackStatus.trim();
                    // NULs become spaces first so the following replaceAll removes them along with
                    // real spaces, leaving the reply with no whitespace or padding at all.
                    ackStatus = ackStatus.replace('\0',' ');
                    ackStatus = ackStatus.trim();
                    ackStatus = ackStatus.replaceAll(" ", "");
                    ackStatus = ackStatus.trim();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Returns the shared btMessage field, not the cleaned ackStatus, so an "SS"
            // acknowledgement yields whatever message a previous call left in that field, or null
            // if none has.
            return btMessage;

        }else if(status.equals("LENGTH FAILED")){
            return "LENGTH SET FAILED";
        }else if(status.equals("BROKEN PIPE ERROR")){
            return status;
        }
        return "ERROR IN APP";
    }

    public String rd_Fp_deviceInfo(OutputStream mmOutStream, InputStream mmInStream){
        String status = "";

        // Two bytes announced: class 0x0C and sub class 0x03.
        status = setLength(mmOutStream,mmInStream,2);

        if(status.equals("LENGTH SUCCESS")) {

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0C <CLS>
             | 0x03 <RD_FP_DEVICE_INFO> <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte) 0x0D);
            temp_Data_List.add((byte) 0x01);
            temp_Data_List.add((byte) 0x0C);
            temp_Data_List.add((byte) 0x03);

            byte[] temp_Data = new byte[temp_Data_List.size()];

            for (int i = 1, j = 0; i < temp_Data_List.size(); i++) {
                temp_Data[j++] = temp_Data_List.get(i);
            }

            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte) 0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for (int i = 0; i < temp_Data_List.size(); i++) {
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status = "BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(mmInStream);

            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(mmInStream);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else if (ackStatus.equals("IF")) {
                btMessage = btPrinterErrorMessages(mmInStream);
            }
            return btMessage;

        }else if(status.equals("LENGTH FAILED")){
            return "LENGTH SET FAILED";
        }else if(status.equals("BROKEN PIPE ERROR")){
            return status;
        }
        return "ERROR IN APP";
    }

    public String rd_Send_Wifi_Details( OutputStream mmOutStream,  InputStream inStream,String image_string){

        String status = "";
        int data_Len = image_string.length();
        // Same length rule as the capture command: string length plus 4, so "abc" announces 7.
        data_Len +=4;
        status = setLength(mmOutStream,inStream,data_Len);

        if(status.equals("LENGTH SUCCESS")){

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0C <CLS>
             | 0x04 <RD_SEND_WIFI_DETAILS> <Data Len> <Data> <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte)0x0D);
            temp_Data_List.add((byte)0x01);
            temp_Data_List.add((byte)0x0C);
            temp_Data_List.add((byte)0x04);

            byte[] temp_Msg_Byte = image_string.getBytes();
            int temp_Msg_Len = temp_Msg_Byte.length;

            byte[] cmd_Byte_Len = intTo2ByteArray(temp_Msg_Len);

            temp_Data_List.add(cmd_Byte_Len[0]);
            temp_Data_List.add(cmd_Byte_Len[1]);

            for(int i = 0;i < temp_Msg_Len;i++){
                temp_Data_List.add(temp_Msg_Byte[i]);
            }

            byte[] temp_Data = new byte[temp_Data_List.size()];

            for(int i = 1, j = 0;i<temp_Data_List.size();i++){
                temp_Data[j++] = temp_Data_List.get(i);
            }

            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte)0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for(int i = 0;i<temp_Data_List.size();i++){
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            System.out.println("Final data to send : "+final_Data_To_Send.length);

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status ="BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(inStream);

            if(ackStatus.equals("A")){
                btMessage = btPrinterErrorMessages(inStream);
            }else if(ackStatus.equals("N")){
                return "RESEND THE DATA";
            }else if(ackStatus.equals ("DF")){
                btMessage = btPrinterErrorMessages(inStream);
            }else if(ackStatus.equals("SS")){
                try {
                    int bytes_Read = inStream.read(packetBytes);

                    byte[] tempgetPacket = new byte[bytes_Read];

                    for(int l=0;l<bytes_Read;l++){
                        tempgetPacket[l]=packetBytes[l];
                    }

                    ackStatus = new String(tempgetPacket);
                    ackStatus = ackStatus.replaceAll("\n","");
                    ackStatus = ackStatus.replaceAll("\f","");
                    ackStatus = ackStatus.replaceAll("\uFFFD","");
                    ackStatus = ackStatus.trim();
                    ackStatus = ackStatus.replace('\0',' ');
                    ackStatus = ackStatus.trim();
                    ackStatus = ackStatus.replaceAll(" ", "");
                    ackStatus = ackStatus.trim();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return btMessage;

        }else if(status.equals("LENGTH FAILED")){
            return "LENGTH SET FAILED";
        }else if(status.equals("BROKEN PIPE ERROR")){
            return status;
        }
        return "ERROR IN APP";
    }

    public String mobile_Mac_ID( OutputStream mmOutStream,  InputStream inStream,String mac_Id){

        String status = "";
        int data_Len = mac_Id.length();
        // MAC text length plus 4; a 17 character MAC string announces 21.
        data_Len +=4;
        status = setLength(mmOutStream,inStream,data_Len);

        if(status.equals("LENGTH SUCCESS")){

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0C <CLS>
             | 0x05 <MOBILE_MACID> <Data Len> <Data> <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte)0x0D);
            temp_Data_List.add((byte)0x01);
            temp_Data_List.add((byte)0x0C);
            temp_Data_List.add((byte)0x05);

            byte[] temp_Msg_Byte = mac_Id.getBytes();
            int temp_Msg_Len = temp_Msg_Byte.length;

            byte[] cmd_Byte_Len = intTo2ByteArray(temp_Msg_Len);

            temp_Data_List.add(cmd_Byte_Len[0]);
            temp_Data_List.add(cmd_Byte_Len[1]);

            for(int i = 0;i < temp_Msg_Len;i++){
                temp_Data_List.add(temp_Msg_Byte[i]);
            }

            byte[] temp_Data = new byte[temp_Data_List.size()];

            for(int i = 1, j = 0;i<temp_Data_List.size();i++){
                temp_Data[j++] = temp_Data_List.get(i);
            }

            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte)0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for(int i = 0;i<temp_Data_List.size();i++){
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status ="BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(inStream);

            if(ackStatus.equals("A")){
                btMessage = btPrinterErrorMessages(inStream);
            }else if(ackStatus.equals("N")){
                return "RESEND THE DATA";
            }else if(ackStatus.equals ("DF")){
                btMessage = btPrinterErrorMessages(inStream);
            }else if(ackStatus.equals("SS")){
                try {
                    int bytes_Read = inStream.read(packetBytes);

                    byte[] tempgetPacket = new byte[bytes_Read];

                    for(int l=0;l<bytes_Read;l++){
                        tempgetPacket[l]=packetBytes[l];
                    }

                    ackStatus = new String(tempgetPacket);
                    ackStatus = ackStatus.replaceAll("\n","");
                    ackStatus = ackStatus.replaceAll("\f","");
                    ackStatus = ackStatus.replaceAll("\uFFFD","");
                    ackStatus = ackStatus.trim();
                    ackStatus = ackStatus.replace('\0',' ');
                    ackStatus = ackStatus.trim();
                    ackStatus = ackStatus.replaceAll(" ", "");
                    ackStatus = ackStatus.trim();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return btMessage;

        }else if(status.equals("LENGTH FAILED")){
            return "LENGTH SET FAILED";
        }else if(status.equals("BROKEN PIPE ERROR")){
            return status;
        }
        return "ERROR IN APP";
    }

    public String zLog(OutputStream mmOutStream, InputStream mmInStream){
        String status = "";

        // Two bytes announced: class 0x0C and sub class 0x06.
        status = setLength(mmOutStream,mmInStream,2);

        if(status.equals("LENGTH SUCCESS")) {

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0C <CLS>
             | 0x06 <RD_ZLOG> <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte) 0x0D);
            temp_Data_List.add((byte) 0x01);
            temp_Data_List.add((byte) 0x0C);
            temp_Data_List.add((byte) 0x06);

            byte[] temp_Data = new byte[temp_Data_List.size()];

            for (int i = 1, j = 0; i < temp_Data_List.size(); i++) {
                temp_Data[j++] = temp_Data_List.get(i);
            }

            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte) 0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for (int i = 0; i < temp_Data_List.size(); i++) {
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status = "BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(mmInStream);

            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(mmInStream);
            } else if(ackStatus.equals("N")){
                return "RESEND THE DATA";
            } else if(ackStatus.equals("IF")){
                btMessage =btPrinterErrorMessages(mmInStream);
            }
            return btMessage;

        }else if(status.equals("LENGTH FAILED")){
            return "LENGTH SET FAILED";
        }else if(status.equals("BROKEN PIPE ERROR")){
            return status;
        }
        return "ERROR IN APP";
    }

    public String getDeviceIDs(OutputStream mmOutStream, InputStream mmInStream){
        String status = "";

        // Two bytes announced: class 0x0C and sub class 0x07.
        status = setLength(mmOutStream,mmInStream,2);

        if(status.equals("LENGTH SUCCESS")) {

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0C <CLS>
             | 0x07 <RD_DEVICE_INFO> <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte) 0x0D);
            temp_Data_List.add((byte) 0x01);
            temp_Data_List.add((byte) 0x0C);
            temp_Data_List.add((byte) 0x07);

            byte[] temp_Data = new byte[temp_Data_List.size()];

            for (int i = 1, j = 0; i < temp_Data_List.size(); i++) {
                temp_Data[j++] = temp_Data_List.get(i);
            }

            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte) 0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for (int i = 0; i < temp_Data_List.size(); i++) {
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status = "BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(mmInStream);

            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(mmInStream);
            } else if(ackStatus.equals("N")){
                return "RESEND THE DATA";
            } else if(ackStatus.equals("IF")){
                btMessage =btPrinterErrorMessages(mmInStream);
            }
            return btMessage;

        }else if(status.equals("LENGTH FAILED")){
            return "LENGTH SET FAILED";
        }else if(status.equals("BROKEN PIPE ERROR")){
            return status;
        }
        return "ERROR IN APP";
    }

    public String deviceReboot(OutputStream mmOutStream, InputStream mmInStream){
        String status ="";
        // One byte announced, because this frame has a single command byte with no sub class.
        status = setLength(mmOutStream,mmInStream,1);

        if(status.equals("LENGTH SUCCESS")) {

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0A <DEVICE REBOOT>
             | <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte) 0x0D);
            temp_Data_List.add((byte) 0x01);
            // 0x0A here is the command byte and is also the ETX value used at the end of every
            // frame; the position in the frame tells them apart.
            temp_Data_List.add((byte) 0x0A);

            byte[] temp_Data = new byte[temp_Data_List.size()];

            for (int i = 1, j = 0; i < temp_Data_List.size(); i++) {
                temp_Data[j++] = temp_Data_List.get(i);
            }

            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte) 0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for (int i = 0; i < temp_Data_List.size(); i++) {
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status = "BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(mmInStream);

            if (ackStatus.equals("A")) {
                // Reply messages for reboot and power off are read through btDeviceErrorMessages
                // rather than btPrinterErrorMessages.
                btMessage = btDeviceErrorMessages(mmInStream);
            }
        }
        // Returned for every outcome, including a failed length step or an acknowledgement other
        // than "A", so the result may be a message from an earlier call or null.
        return btMessage;
    }

    public String devicePower_Off(OutputStream mmOutStream, InputStream mmInStream){
        String status ="";
        // One byte announced for the single command byte 0x0B.
        status = setLength(mmOutStream,mmInStream,1);

        if(status.equals("LENGTH SUCCESS")) {

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0B <DEVICE POWER OFF>
             | <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte) 0x0D);
            temp_Data_List.add((byte) 0x01);
            temp_Data_List.add((byte) 0x0B);

            byte[] temp_Data = new byte[temp_Data_List.size()];

            for (int i = 1, j = 0; i < temp_Data_List.size(); i++) {
                temp_Data[j++] = temp_Data_List.get(i);
            }

            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte) 0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for (int i = 0; i < temp_Data_List.size(); i++) {
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status = "BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(mmInStream);

            if (ackStatus.equals("A")) {
                btMessage = btDeviceErrorMessages(mmInStream);
            }
        }
        // As with reboot, there is no separate status string for length or acknowledgement
        // failures; the stored btMessage is returned.
        return btMessage;
    }

    public String setBTPin(OutputStream mmOutStream,  InputStream mmInStream,String bt_pin){
        String status = "";
        // PIN length plus 4 for class 0x04, sub class 0x01 and two length bytes; a 4 digit PIN
        // announces 8.
        int data_Len = bt_pin.length();
        data_Len +=4;
        status = setLength(mmOutStream,mmInStream,data_Len);

        if(status.equals("LENGTH SUCCESS")){

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x04 <BT CLS>
             | 0x01 <SET PIN> <Data Len> <BT PIN> <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte)0x0D);
            temp_Data_List.add((byte)0x01);
            temp_Data_List.add((byte) 0x04);
            temp_Data_List.add((byte)0x01);

            // PIN bytes use the platform default charset, and their count, not the character
            // count, goes into the two length bytes.
            byte[] temp_Msg_Byte = bt_pin.getBytes();

            int temp_Msg_Len = temp_Msg_Byte.length;

            byte[] cmd_Byte_Len = intTo2ByteArray(temp_Msg_Len);

            temp_Data_List.add(cmd_Byte_Len[0]);
            temp_Data_List.add(cmd_Byte_Len[1]);

            for(int i = 0;i < temp_Msg_Len;i++){
                temp_Data_List.add(temp_Msg_Byte[i]);
            }
            byte[] temp_Data = new byte[temp_Data_List.size()];

            for(int i = 1, j = 0;i<temp_Data_List.size();i++){
                temp_Data[j++] = temp_Data_List.get(i);
            }

            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte)0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for(int i = 0;i<temp_Data_List.size();i++){
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status ="BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(mmInStream);

            if(ackStatus.equals("A")){

                // Only "A" reads a reply here; any acknowledgement other than "A" or "N" returns
                // the stored btMessage.
                btMessage = btDeviceErrorMessages(mmInStream);

            }else if(ackStatus.equals("N")){
                return "RESEND THE DATA";
            }
            return btMessage;

        }else if(status.equals("LENGTH FAILED")){
            return "LENGTH SET FAILED";
        }else if(status.equals("BROKEN PIPE ERROR")){
            return status;
        }
        // Reached when setLength returns a status other than success, failure or broken pipe.
        return "ERROR IN APP";
    }

    // write length to BT stream to intimate the length of the data it's going to be sent
    // the last parameter someData, to print the length of the actual data
    // that is going to be sent  via bt
    private String setLength(OutputStream producer, InputStream consumer, int someData) {

        System.out.println("someData length : " + someData);

        List<Byte> bytesList = new ArrayList<Byte>();
        byte[] setLengthByte = intTo4ByteArray(someData);
        byte setLengthByteOne = 13; // Start byte is fixed to 13, represented as 0x0D
        bytesList.add(setLengthByteOne);
        // Only indexes 1 to 3 of the 4-byte array go on the wire, so index 0 is never sent.
        bytesList.add(setLengthByte[1]);
        bytesList.add(setLengthByte[2]);
        bytesList.add(setLengthByte[3]);
        // The checksum covers all four bytes, including index 0, even though index 0 is not sent.
        byte checkSum = checkSum(setLengthByte);
        bytesList.add(checkSum);
        byte setLengthByteOne2 = 10; // End byte is fixed to 10, represented as 0x0A
        bytesList.add(setLengthByteOne2);
        byte[] firstSixBytes = new byte[bytesList.size()];
        for (int l = 0; l < bytesList.size(); l++) {
            firstSixBytes[l] = bytesList.get(l);
        }
        System.out.println("First 6 bytes : " + Arrays.toString(firstSixBytes));
        try {
            producer.write(firstSixBytes);
            producer.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return "BROKEN PIPE ERROR";
        }
        String returnMessage = btSetLengthErrorMessages(consumer);
        Log.d("VISIONTEKBT", "STATUS : " + returnMessage);

        return returnMessage;
    }

    /* Generating CHECKSUM by XORing all the bytes of the given array */
    private static final byte checkSum(final byte[] payload) {
        byte checkSum = 0x00;
        for (byte bt : payload) {
            checkSum ^= bt;
        }
        return checkSum;
    }

    // converting 2 bytes, most significant first, to an integer
    private static final int byteArrayTo2Int(final byte[] payload) {
        int i = ((payload[0] & 0xff) << 8) | (payload[1] & 0xff);
        return i;
    }

    // converting 4 bytes, most significant first, to an integer
    private static int byteArrayTo4Int(final byte[] bytes) {
        int i = (bytes[0] << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) |
                (bytes[3] & 0xff);
        return i;
    }

    // Converting byte array to Hex string
    private static String toHexString(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            hexString.append(String.format("%x", bytes[i]));
        }

        return hexString.toString();
    }

    // converting hex string to normal string
    private static String hexToString(String hexn) {
        StringBuilder output = new StringBuilder();
        for (int i = 0; i < hexn.length() - 1; i += 2) {
            //grab the hex in pairs
            String str = hexn.substring(i, i + 2);
            //convert hex to decimal
            output.append((char) Integer.parseInt(str, 16));
        }

        return output.toString();
    }

    // Scaling the image to the given width and its original height
    private String scaleImage(String SourceFile, int newWidth) {
        Bitmap image;
        String DestinationFile = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first decode reads only the dimensions, without loading the pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(SourceFile, opts);

        try {

            int optimumWidth = opts.outWidth;
            int optimumHeight = opts.outHeight;

            Log.d("VISIONTEKBT", "OPT WIDTH AND OPT HEIGHT : " + optimumWidth + " " + optimumHeight);


            Log.d("VISIONTEKBT", "IN IMAGE SCALING");

            // If the file cannot be decoded, image is null and the next line throws. The catch
            // below then returns null.
            image = BitmapFactory.decodeFile(SourceFile);

            int width = image.getWidth();
            int height = image.getHeight();
            Log.d("VISIONTEKBT", "WIDTH AND HEIGHT : " + width + " " + height);
            Matrix scaleMatrix = new Matrix();


            // width is resized to newWidth and
            // height is resized to the height read from the file bounds

            scaleMatrix.postScale((float) newWidth / width, (float) optimumHeight / height);
            Bitmap scaledBitmap = Bitmap.createBitmap(image, 0, 0, width, height, scaleMatrix, true);


            File resultBMP = new File(Environment.getExternalStorageDirectory(), "scale_image.png");

            DestinationFile = resultBMP.toString();

            FileOutputStream out = new FileOutputStream(DestinationFile);

            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return DestinationFile;
    }

    // converting image to bmp image format and returning the path of the bmp image file
    private String bmpConversion(String filename) {
        Log.d("VISIONTEKBT", "IN BMP CONERSION");
        Bitmap bm = BitmapFactory.decodeFile(filename);

        BitmapConvertor bn = new BitmapConvertor();
        String bmpImage = bn.convertBitmap(bm, "bmp_image");

        return bmpImage;
    }


    // method to receive the data from 97BT Side
    private String btPrinterErrorMessages(InputStream inputStream) {

        LOOP_FLAG = true;
        int availableBytes = 0;
        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN PRINTER : " + LOOP_FLAG);

        while (LOOP_FLAG) {
            // Read from the InputStream
            try {
                availableBytes = inputStream.read(packetBytes);
                if (availableBytes == 1 || availableBytes == 2) {

                    byte[] back = new byte[availableBytes];
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + availableBytes);
                    for (int i = 0; i < availableBytes; i++) {
                        back[i] = packetBytes[i];
                    }
                    if (availableBytes == 2) {

                        String btMsg = new String(back);
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + btMsg);
                        // Strips NULs, line feeds, form feeds and undecodable characters so that
                        // the code compares as plain text.
                        btMsg = btMsg.replaceAll("\0", "").replaceAll("\n", "")
                                .replaceAll("\f", "").replaceAll("\uFFFD", "").trim();

                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + btMsg);


                        if (btMsg.equals("99")) {
                            BT_MESSAGE = "OPERATION SUCCESS";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("IO")) {
                            BT_MESSAGE = "INVALID-FONT-SELECTION";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("02")) {
                            BT_MESSAGE = "PRINTER OPEN ERROR";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("03")) {
                            BT_MESSAGE = "PAPER NOT PRESENT";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("04")) {
                            BT_MESSAGE = "LID IS OPEN PLEASE CLOSE THE LID";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("05")) {
                            BT_MESSAGE = "PRINTER WRTITE TEXT ERROR";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("06")) {
                            BT_MESSAGE = "MAXIMUM LENGTH EXCEEDED";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("07")) {
                            BT_MESSAGE = "FILE NOT FOUND";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("08")) {
                            BT_MESSAGE = "MAXIMUM BMP SIZE EXCEEDED";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("09")) {
                            BT_MESSAGE = "PRINTER SELECT BMP ERROR";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("10")) {
                            BT_MESSAGE = "PRINTER BMP ERROR";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("11")) {
                            BT_MESSAGE = "PRINTER BMP STORE ERROR";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("12")) {
                            BT_MESSAGE = "LENGTH ERROR";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("13")) {
                            BT_MESSAGE = "LOW VOLTAGE";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("14")) {
                            BT_MESSAGE = "BMP FILE ERROR";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("15")) {
                            BT_MESSAGE = "NO DATA";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("16")) {
                            BT_MESSAGE = "PARAMETERS ERROR";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("17")) {
                            BT_MESSAGE = "NO RESPONSE";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("18")) {
                            BT_MESSAGE = "NOT SUPPORTED";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("29")) {
                            BT_MESSAGE = "NO LINES TO PRINT";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("30")) {
                            BT_MESSAGE = "MAX LINES EXCEEDED";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("33")) {
                            BT_MESSAGE = "DATA INVALID FORMAT";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("DF")) {
                            BT_MESSAGE = "Discovery Failed";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("EF")) {
                            BT_MESSAGE = "Device-IDs Failed";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("CF")) {
                            BT_MESSAGE = "Capture Failed";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("IF")) {
                            BT_MESSAGE = "Device_Info_Failed";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("PF")) {
                            BT_MESSAGE = "Data_get_Failed";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("NS")) {
                            BT_MESSAGE = "Network_Setting_Updated";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("TS")) {
                            BT_MESSAGE = "Tethering_Success";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("TF")) {
                            BT_MESSAGE = "Tethering_Fail";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("FF")) {
                            BT_MESSAGE = "Zlog_Fail";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("LN")) {
                            BT_MESSAGE = "Innovatric_Licence not found.\nPlease generate licence file";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("SS")) {

                            int totalBytes = 0;
                            int dataLength = 0;
                            byte[] actualCount = new byte[2];
                            boolean start = true;
                            String completePacket = null;
                            try {

                                // A read returning -1 makes new byte[-1] throw. The outer catch
                                // then ends this branch.
                                while (true) {

                                    availableBytes = inputStream.read(packetBytes);

                                    totalBytes = totalBytes + availableBytes;
                                    byte[] mytemp = new byte[availableBytes];
                                    for (int i1 = 0; i1 < availableBytes; i1++) {
                                        mytemp[i1] = packetBytes[i1];

                                    }
                                    if (start == true) {

                                        // bytes 1 and 2 of the first packet hold the data length
                                        for (int j = 0, k1 = 1; j < 2; j++, k1++) {
                                            actualCount[j] = mytemp[k1];

                                        }
                                        dataLength = byteArrayTo2Int(actualCount);

                                        completePacket = new String(mytemp);
                                        start = false;
                                    } else if (start != true) {
                                        String next = new String(mytemp);

                                        completePacket += next;

                                    }

                                    System.out.println("Total Bytes : " + totalBytes);


                                    // The frame is the data plus 7 bytes. Example: dataLength 10
                                    // ends at exactly 17 bytes. Reading stops only on an exact
                                    // match of the running total.
                                    if (totalBytes == (dataLength + 7)) {


                                        // Drops 3 characters at each end. For 17 bytes, this keeps
                                        // characters 3 to 13 as the message.
                                        BT_MESSAGE = completePacket.substring(3,
                                                completePacket.length() - 3);

                                        writeToFile(BT_MESSAGE);
                                        break;

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            LOOP_FLAG = false;

                        }
                    } else if (availableBytes == 1) {

                        String btMsg = new String(back);
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + btMsg);
                        btMsg = btMsg.replaceAll("\0", "").replaceAll("\n", "")
                                .replaceAll("\f", "").replaceAll("\uFFFD", "").trim();

                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + btMsg);

                        // This is tested on the raw byte first, because the cleanup above removes
                        // a NUL and leaves an empty string.
                        if (back[0] == 0) {
                            BT_MESSAGE = "DIAGNOSE SUCCESS";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("2")) {
                            BT_MESSAGE = "LID IS OPEN PLEASE CLOSE THE LID";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("1")) {
                            BT_MESSAGE = "PAPER NOT PRESENT";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("3")) {
                            BT_MESSAGE = "LID IS OPEN PLEASE CLOSE THE LID AND " +
                                    "PAPER NOT PRESENT";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("4")) {
                            BT_MESSAGE = "OVER TEMPARATURE";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("8")) {
                            BT_MESSAGE = "LOW BATTERY";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("N")) {
                            BT_MESSAGE = "RESEND THE DATA";
                            LOOP_FLAG = false;
                        }
                    }

                } else {
                    System.out.println("More Data");
                    LOOP_FLAG = false;
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
        }
        return BT_MESSAGE;
    }


    /**
     * Same loop rules as btPrinterErrorMessages, with fingerprint codes added. A read of exactly
     * 600 bytes is taken as an enroll template.
     */
    private String btFingerPrintErrorMessages(InputStream inputStream) {

        LOOP_FLAG = true;
        int availableBytes = 0;
        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN FINGERPRINT : " + LOOP_FLAG);

        while (LOOP_FLAG) {
            // Read from the InputStream
            try {
                availableBytes = inputStream.read(packetBytes);
                if (availableBytes == 1 || availableBytes == 2) {

                    byte[] back = new byte[availableBytes];
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + availableBytes);
                    for (int i = 0; i < availableBytes; i++) {
                        back[i] = packetBytes[i];
                        Log.d("VISIONTEKBT", "THE BYTE VALUE : " + back[i]);
                    }
                    if (availableBytes == 2) {

                        String btMsg = new String(back);
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + btMsg);
                        btMsg = btMsg.replaceAll("\0", "").replaceAll("\n", "")
                                .replaceAll("\f", "").replaceAll("\uFFFD", "").trim();

                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + btMsg);

                        if (btMsg.equals("99")) {
                            BT_MESSAGE = "OPERATION SUCCESS";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("ES")) {
                            // not final, keep reading
                        } else if (btMsg.equals("GS")) {
                            BT_MESSAGE = "GENERATION SUCCESS";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("GF")) {
                            BT_MESSAGE = "FUSED BUT GENERATION FAILED";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("NF")) {
                            BT_MESSAGE = "FUSE NOT DONE";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("FF")) {
                            BT_MESSAGE = "FUSE FAILED";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("20")) {
                            BT_MESSAGE = "FP INITIALIZATION FAILED";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("21")) {
                            BT_MESSAGE = "ENROLL FAILED";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("22")) {
                            BT_MESSAGE = "VERIFICATION FAILED";
                            LOOP_FLAG = false;
                        } else if (btMsg.equals("23")) {
                            BT_MESSAGE = "TEMPLATE NOT FOUND";
                            LOOP_FLAG = false;
                        }


                    } else if (availableBytes == 1) {

                        String btMsg = new String(back);
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + btMsg);
                        btMsg = btMsg.replaceAll("\0", "").replaceAll("\n", "")
                                .replaceAll("\f", "").replaceAll("\uFFFD", "").trim();

                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + btMsg);

                        if (btMsg.equals("N")) {
                            BT_MESSAGE = "RESEND THE DATA";
                            LOOP_FLAG = false;
                        }

                    }

                } else if (availableBytes == 600) {

                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + availableBytes);
                    byte[] byteData = new byte[availableBytes];
                    for (int i = 0; i < availableBytes; i++) {
                        byte mybyte = packetBytes[i];


                        // Each byte before a byte of 12 is copied into byteData. The 12 itself
                        // stays 0 in byteData, and bytes after it are still copied. Every 12 found
                        // triggers a file write, and the last one wins.
                        if (mybyte != 12)

                            byteData[i] = mybyte;

                        if (mybyte == 12) {

                            //Need to copy data for 3 indexes and dataLength above 3 indexes
                            byte[] sourceByte = new byte[2];
                            int srcBeginIndex = 3;


                            // The template length comes from bytes 1 and 2 of the data copied so
                            // far.
                            sourceByte[0] = byteData[1];
                            sourceByte[1] = byteData[2];

                            // the template cannot run past the bytes received before this marker
                            int dataLength = Math.max(srcBeginIndex,
                                    Math.min(byteArrayTo2Int(sourceByte) + 3, i));

                            byte[] temp = Arrays.copyOfRange(byteData, srcBeginIndex, dataLength);

                            String templete = new String(temp);

                            System.out.println("Temp data : " + templete);

                            FileOutputStream fos = null;


                            try {
                                // Opens with overwrite, not append, so any earlier template in the
                                // file is replaced.
                                fos = new FileOutputStream(enrollTemplateName);

                                fos.write(temp);

                            } catch (FileNotFoundException e) {
                                Log.d("VISIONTEKBT", "FILE NOT FOUND : " + e);
                            } catch (IOException e) {
                                Log.d("VISIONTEKBT", "EXCEPTION IN FILE WRITING : " + e);
                            } finally {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        Log.d("VISIONTEKBT", "ERROR WHILE CHOOSING STREAM : " + e);
                                    }
                                }
                            }

                        }
                    }
                    BT_MESSAGE = "ENROLL SUCCESS";
                    LOOP_FLAG = false;

                } else {
                    LOOP_FLAG = false;
                }


            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
        }
        return BT_MESSAGE;
    }

    private String getFingerRAWImage(InputStream mmInStream, OutputStream mmOutputStream, File fingerRAWImageFile) {
        LOOP_FLAG = true;
        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN FINGERPRINT BMP IMAGE : " + LOOP_FLAG);
        String strReplyOfFingerFile = null;
        String strResultOfFingerCaptureFile = null;
        while (LOOP_FLAG) {
            try {
                int readFingerFileForLength = mmInStream.read(packetBytes);
                if (readFingerFileForLength == 1) {
                    byte[] readBufFingerForFile = new byte[readFingerFileForLength];
                    System.arraycopy(packetBytes, 0, readBufFingerForFile, 0, readBufFingerForFile.length);
                    if (readFingerFileForLength == 1) {
                        strReplyOfFingerFile = new String(readBufFingerForFile);
                        strReplyOfFingerFile = strReplyOfFingerFile.replaceAll("\0", "");
                        strReplyOfFingerFile = strReplyOfFingerFile.replaceAll("\n", "");
                        strReplyOfFingerFile = strReplyOfFingerFile.replaceAll("\f", "");
                        strReplyOfFingerFile = strReplyOfFingerFile.replaceAll("\uFFFD", "");
                        strReplyOfFingerFile = strReplyOfFingerFile.trim();
                        if (strReplyOfFingerFile.equals("A")) {
                            LOOP_FLAG = false;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                strResultOfFingerCaptureFile = "BROKEN PIPE ERROR";
                return strResultOfFingerCaptureFile;
            }
        }
        if (strReplyOfFingerFile.equals("A")) {
            LOOP_FLAG = true;
            while (LOOP_FLAG) {
                try {
                    int readFingerFileForLength = mmInStream.read(packetBytes);
                    if (readFingerFileForLength == 2) {
                        byte[] readBufFingerForFile = new byte[readFingerFileForLength];
                        System.arraycopy(packetBytes, 0, readBufFingerForFile, 0, readBufFingerForFile.length);
                        if (readFingerFileForLength == 2) {
                            strReplyOfFingerFile = new String(readBufFingerForFile);
                            strReplyOfFingerFile = strReplyOfFingerFile.replaceAll("\0", "");
                            strReplyOfFingerFile = strReplyOfFingerFile.replaceAll("\n", "");
                            strReplyOfFingerFile = strReplyOfFingerFile.replaceAll("\f", "");
                            strReplyOfFingerFile = strReplyOfFingerFile.replaceAll("\uFFFD", "");
                            strReplyOfFingerFile = strReplyOfFingerFile.trim();
                            if (strReplyOfFingerFile.equals("99")) {
                                strResultOfFingerCaptureFile = "RAW IMAGE OPERATION SUCCESS";
                                LOOP_FLAG = false;
                            } else if (strReplyOfFingerFile.equals("07")) {
                                strResultOfFingerCaptureFile = "FILE NOT FOUND";
                                LOOP_FLAG = false;
                            } else if (strReplyOfFingerFile.equals("41")) {
                                strResultOfFingerCaptureFile = "FILE CREATION FAILED";
                                LOOP_FLAG = false;
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    strResultOfFingerCaptureFile = "BROKEN PIPE ERROR";
                    return strResultOfFingerCaptureFile;
                }
            }

        }

        if (strReplyOfFingerFile.equals("99")) {

            LOOP_FLAG = true;
            int intReadLen, intBytesToRead = 4096;
            byte[] readfingerBuf = new byte[intBytesToRead];
            List<Byte> listRAWByteResultOfFinger = new ArrayList<>();
            List<Byte> listFingerRAWImage = new ArrayList<>();
            int i, j;
            int totalByteReadCountOfFinger = 0;
            for (i = 0; i < 24; i++) {
                LOOP_FLAG = true;
                while (LOOP_FLAG) {
                    try {
                        intReadLen = mmInStream.read(readfingerBuf);
                        if (intReadLen > 0) {
                            for (j = 0; j < intReadLen; j++) {
                                listRAWByteResultOfFinger.add(readfingerBuf[j]);
                            }
                            totalByteReadCountOfFinger = totalByteReadCountOfFinger + intReadLen;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        strResultOfFingerCaptureFile = "BROKEN PIPE ERROR";
                        return strResultOfFingerCaptureFile;
                    }
                    if (totalByteReadCountOfFinger >= 4096) {
                        byte[] byteResult = new byte[listRAWByteResultOfFinger.size()];
                        for (int k = 0; k < listRAWByteResultOfFinger.size(); k++) {
                            byteResult[k] = listRAWByteResultOfFinger.get(k);
                        }
                        byte[] byteResultForFinger = Arrays.copyOfRange(byteResult, 2, 4094);
                        if (i == 0) {
                            // the first block carries the image length in bytes 2..4
                            byte byteImageLength[] = {0, byteResult[2], byteResult[3], byteResult[4]};
                            intImageLength = byteArrayTo4Int(byteImageLength);
                        }
                        for (int k = 0; k < byteResultForFinger.length; k++) {
                            listFingerRAWImage.add(byteResultForFinger[k]);

                        }
                        // acknowledge the block with CR LF
                        fingerBMPIMage[0] = (byte) 13;
                        fingerBMPIMage[1] = (byte) 10;
                        try {
                            mmOutputStream.write(fingerBMPIMage);
                            mmOutputStream.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            strResultOfFingerCaptureFile = "BROKEN PIPE ERROR";
                            return strResultOfFingerCaptureFile;
                        }
                        listRAWByteResultOfFinger.clear();
                        LOOP_FLAG = false;
                        totalByteReadCountOfFinger = 0;
                    }
                }
            }
            byte[] byteBMPResultForImageFile = new byte[listFingerRAWImage.size()];
            for (int k = 0; k < listFingerRAWImage.size(); k++) {
                byteBMPResultForImageFile[k] = listFingerRAWImage.get(k);
            }
            int intLeftLen = 98205 - intImageLength;
            int intNewLength = byteBMPResultForImageFile.length - intLeftLen;

            intNewLength = Math.max(3, Math.min(intNewLength, byteBMPResultForImageFile.length));

            byte[] byteNewLength = Arrays.copyOfRange(byteBMPResultForImageFile, 3, intNewLength);

            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(fingerRAWImageFile);
                fileOutputStream.write(byteNewLength);
            } catch (FileNotFoundException e) {
                Log.d("VISIONTEKBT", "FILE NOT FOUND : " + e);
                strResultOfFingerCaptureFile = "FILE NOT FOUND";
            } catch (IOException e) {
                Log.d("VISIONTEKBT", "EXCEPTION IN FILE WRITING : " + e);
                strResultOfFingerCaptureFile = "FILE WRITING FAILED";
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    Log.d("VISIONTEKBT", "ERROR WHILE CHOOSING STREAM : " + e);
                    strResultOfFingerCaptureFile = "ERROR";
                }
            }
        }

        return strResultOfFingerCaptureFile;
    }

    private String getFingerBMPImage(InputStream mmInStream, OutputStream mmOutputStream, File fingerBMPImageFile) {
        LOOP_FLAG = true;
        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN FINGERPRINT BMP IMAGE : " + LOOP_FLAG);
        String strReplyOfFingerFile = null;
        String strResultOfFingerCaptureFile = null;
        while (LOOP_FLAG) {
            try {
                int readFingerFileForLength = mmInStream.read(packetBytes);
                if (readFingerFileForLength == 1) {
                    byte[] readBufFingerForFile = new byte[readFingerFileForLength];
                    System.arraycopy(packetBytes, 0, readBufFingerForFile, 0, readBufFingerForFile.length);
                    if (readFingerFileForLength == 1) {
                        strReplyOfFingerFile = new String(readBufFingerForFile);
                        strReplyOfFingerFile = strReplyOfFingerFile.replaceAll("\0", "");
                        strReplyOfFingerFile = strReplyOfFingerFile.replaceAll("\n", "");
                        strReplyOfFingerFile = strReplyOfFingerFile.replaceAll("\f", "");
                        strReplyOfFingerFile = strReplyOfFingerFile.replaceAll("\uFFFD", "");
                        strReplyOfFingerFile = strReplyOfFingerFile.trim();
                        if (strReplyOfFingerFile.equals("A")) {
                            LOOP_FLAG = false;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                strResultOfFingerCaptureFile = "BROKEN PIPE ERROR";
                return strResultOfFingerCaptureFile;
            }
        }
        if (strReplyOfFingerFile.equals("A")) {
            LOOP_FLAG = true;
            while (LOOP_FLAG) {
                try {
                    int readFingerFileForLength = mmInStream.read(packetBytes);
                    if (readFingerFileForLength == 2) {
                        byte[] readBufFingerForFile = new byte[readFingerFileForLength];
                        System.arraycopy(packetBytes, 0, readBufFingerForFile, 0, readBufFingerForFile.length);
                        if (readFingerFileForLength == 2) {
                            strReplyOfFingerFile = new String(readBufFingerForFile);
                            strReplyOfFingerFile = strReplyOfFingerFile.replaceAll("\0", "");
                            strReplyOfFingerFile = strReplyOfFingerFile.replaceAll("\n", "");
                            strReplyOfFingerFile = strReplyOfFingerFile.replaceAll("\f", "");
                            strReplyOfFingerFile = strReplyOfFingerFile.replaceAll("\uFFFD", "");
                            strReplyOfFingerFile = strReplyOfFingerFile.trim();
                            if (strReplyOfFingerFile.equals("99")) {
                                strResultOfFingerCaptureFile = "BMP IMAGE OPERATION SUCCESS";
                                LOOP_FLAG = false;
                            } else if (strReplyOfFingerFile.equals("07")) {
                                strResultOfFingerCaptureFile = "FILE NOT FOUND";
                                LOOP_FLAG = false;
                            } else if (strReplyOfFingerFile.equals("41")) {
                                strResultOfFingerCaptureFile = "FILE CREATION FAILED";
                                LOOP_FLAG = false;
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    strResultOfFingerCaptureFile = "BROKEN PIPE ERROR";
                    return strResultOfFingerCaptureFile;
                }
            }
        }
        if (strReplyOfFingerFile.equals("99")) {
            LOOP_FLAG = true;
            int intReadLen, intBytesToRead = 4096;
            byte[] readfingerBuf = new byte[intBytesToRead];
            List<Byte> listRAWByteResultOfFinger = new ArrayList<>();
            List<Byte> listFingerRAWImage = new ArrayList<>();

            int i, j;
            int totalByteReadCountOfFinger = 0;

            for (i = 0; i < 24; i++) {
                LOOP_FLAG = true;
                while (LOOP_FLAG) {
                    try {
                        intReadLen = mmInStream.read(readfingerBuf);
                        if (intReadLen > 0) {
                            for (j = 0; j < intReadLen; j++) {
                                listRAWByteResultOfFinger.add(readfingerBuf[j]);
                            }
                            totalByteReadCountOfFinger = totalByteReadCountOfFinger + intReadLen;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        strResultOfFingerCaptureFile = "BROKEN PIPE ERROR";
                        return strResultOfFingerCaptureFile;
                    }

                    if (totalByteReadCountOfFinger == 4096) {
                        byte[] byteResult = new byte[listRAWByteResultOfFinger.size()];
                        for (int k = 0; k < listRAWByteResultOfFinger.size(); k++) {
                            byteResult[k] = listRAWByteResultOfFinger.get(k);
                        }
                        byte[] byteResultForFinger = Arrays.copyOfRange(byteResult, 2, 4094);

                        if (i == 0) {
                            // the first block carries the image length in bytes 2..4
                            byte byteImageLength[] = {0, byteResult[2], byteResult[3], byteResult[4]};
                            intImageLength = byteArrayTo4Int(byteImageLength);
                        }

                        for (int k = 0; k < byteResultForFinger.length; k++) {
                            listFingerRAWImage.add(byteResultForFinger[k]);

                        }
                        // acknowledge the block with CR LF
                        fingerBMPIMage[0] = (byte) 13;
                        fingerBMPIMage[1] = (byte) 10;
                        try {
                            mmOutputStream.write(fingerBMPIMage);
                            mmOutputStream.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            strResultOfFingerCaptureFile = "BROKEN PIPE ERROR";
                            return strResultOfFingerCaptureFile;
                        }
                        listRAWByteResultOfFinger.clear();
                        LOOP_FLAG = false;
                        totalByteReadCountOfFinger = 0;
                    }
                }
            }
            byte[] byteBMPResultForImageFile = new byte[listFingerRAWImage.size()];
            for (int k = 0; k < listFingerRAWImage.size(); k++) {
                byteBMPResultForImageFile[k] = listFingerRAWImage.get(k);
            }
            int intLeftLen = 98205 - intImageLength;
            int intNewLength = byteBMPResultForImageFile.length - intLeftLen;

            intNewLength = Math.max(3, Math.min(intNewLength, byteBMPResultForImageFile.length));

            byte[] byteNewLength = Arrays.copyOfRange(byteBMPResultForImageFile, 3, intNewLength);

            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(fingerBMPImageFile);
                fileOutputStream.write(byteNewLength);
            } catch (FileNotFoundException e) {
                Log.d("VISIONTEKBT", "FILE NOT FOUND : " + e);
                strResultOfFingerCaptureFile = "FILE NOT FOUND";
            } catch (IOException e) {
                Log.d("VISIONTEKBT", "EXCEPTION IN FILE WRITING : " + e);
                strResultOfFingerCaptureFile = "FILE WRITING FAILED";
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    Log.d("VISIONTEKBT", "ERROR WHILE CHOOSING STREAM : " + e);
                    strResultOfFingerCaptureFile = "ERROR";
                }
            }
        }

        return strResultOfFingerCaptureFile;
    }

	/**
	 * Starts a worker thread that reads the fingerprint responses of the
	 * terminal (acknowledgements, status codes, templates and images) and
	 * reports them through btCallback.
	 * 
	 * @param mInputStream
	 *            InputStream mInputStream object
	 * @param mOutputStream
	 *            OutputStream used to acknowledge received packets
	 */
	private void btFingerPrintErrorCallbackMessages(
			final InputStream mInputStream, final OutputStream mOutputStream) {
		LOOP_FLAG = true;
		Log.d("VISIONTEKBT", "THE LOOP CHECKING IN FINGERPRINT : " + LOOP_FLAG);

		workerThread = new Thread(new Runnable() {
			public void run() {
				// The outer loop runs enrollScanCount times, but the inner while exits only when
				// LOOP_FLAG is cleared. Once it is cleared, the later passes do nothing.
				for (int i = 1; i <= enrollScanCount; i++) {
					while (LOOP_FLAG) {
						int bTMessage = 0;
						try {
							bTMessage = mInputStream.read(packetBytes);
							// Replies of 1 or 2 bytes are short text status codes. A 600-byte read
							// is a template. Any other size stops the loop through the final else.
							if (bTMessage == 1 || bTMessage == 2) {
								byte[] btMessageByteArray = new byte[bTMessage];
								Log.d("VISIONTEKBT",
										"THE AVAILABLE BYTES : " + bTMessage);
								for (int j = 0; j < bTMessage; j++) {
									byte btBufferByte = packetBytes[j];
									Log.d("VISIONTEKBT",
											"THE BYTE VALUE : "
													+ btBufferByte);
									btMessageByteArray[j] = btBufferByte;
								}
								if (bTMessage == 1) {
									String message = new String(
											btMessageByteArray);
									Log.d("VISIONTEKBT", "THE 97BT ACK : "
											+ message);
									// Removes NUL, newline, form-feed and U+FFFD characters so
									// that the code comparisons below match exactly.
									message = message.replaceAll("\0", "")
											.replaceAll("\n", "")
											.replaceAll("\f", "")
											.replaceAll(
													String.valueOf((char) 65533),
													"").trim();
									Log.d("VISIONTEKBT", "THE 97BT ACK : "
											+ message);
									if (message.equals("N")) {
										BT_MESSAGE = "RESEND THE DATA";
										btCallback
												.onInvalidData("RESEND THE DATA");
										LOOP_FLAG = false;
									}
								} else if (bTMessage == 2) {
									String message = new String(
											btMessageByteArray);
									Log.d("VISIONTEKBT", "THE 97BT ACK : "
											+ message);
									message = message.replaceAll("\0", "")
											.replaceAll("\n", "")
											.replaceAll("\f", "")
											.replaceAll(
													String.valueOf((char) 65533),
													"").trim();
									Log.d("VISIONTEKBT", "THE 97BT ACK : "
											+ message);
									if (message.equals("99")) {
										BT_MESSAGE = "OPERATION SUCCESS";
										LOOP_FLAG = false;
									} else if (message.equals("ES")) {
										enrollSuccessCount++;
										enrollFingerIndex++;
									} else if (message.equals("20")) {
										BT_MESSAGE = "FP INITIALIZATION FAILED";
										btCallback
												.onFingerPrintInitializationFailed(BT_MESSAGE);
										LOOP_FLAG = false;
									} else if (message.equals("21")) {
										BT_MESSAGE = "ENROLL FAILED";
										btCallback
												.onEnrollFailed(BT_MESSAGE);
										LOOP_FLAG = false;
									} else if (message.equals("22")) {
										BT_MESSAGE = "VERIFICATION FAILED";
										btCallback
												.onVerificationFailed(BT_MESSAGE);
										LOOP_FLAG = false;
									} else if (message.equals("23")) {
										BT_MESSAGE = "TEMPLATE NOT FOUND";
										LOOP_FLAG = false;
									} else if (message.equals("41")) {
										BT_MESSAGE = "TEMPLATE CONVERSION FAILED";
										btCallback
												.onTemplateConversionFailed(BT_MESSAGE);
										LOOP_FLAG = false;
									} else if (message.equals("42")) {
										BT_MESSAGE = "INVALID TEMPLATE TYPE";
										btCallback
												.onInvalidTemplateType(BT_MESSAGE);
										LOOP_FLAG = false;
									} else if (message.equals("43")) {
										BT_MESSAGE = "INVALID TIMEOUT";
										btCallback
												.onInvalidTimeout(BT_MESSAGE);
										LOOP_FLAG = false;
									} else if (message.equals("44")) {
										BT_MESSAGE = "FP TIMEOUT";
										btCallback
												.onFingerPrintScannerTimeout(BT_MESSAGE);
										// A scanner timeout also resets the enrollment counters,
										// so the next attempt starts from the first scan.
										LOOP_FLAG = false;
										enrollSuccessCount = 0;
										enrollFingerIndex = 0;
									} else if (message.equals("45")) {
										BT_MESSAGE = "FP COMMUNICATION ERROR";
										btCallback
												.onInternalFingerPrintModuleCommunicationerror(BT_MESSAGE);
										LOOP_FLAG = false;
									} else if (message.equals("46")) {
										BT_MESSAGE = "INVALID IMAGE TYPE";
										btCallback
												.onInvalidImageType(BT_MESSAGE);
										LOOP_FLAG = false;
									} else if (message.equals("47")) {
										BT_MESSAGE = "NO OF TEMPLATES EXCEEDED";
										btCallback
												.onTemplateLimitExceeds(BT_MESSAGE);
										LOOP_FLAG = false;
									} else if (message.equals("48")) {
										BT_MESSAGE = "VERIFICATION SUCCESS";
										btCallback
												.onVerificationSuccess(BT_MESSAGE);
										LOOP_FLAG = false;
									} else if (message.equals("C1")) {
										btCallback
												.onMoveFingerDown("MOVE FINGER DOWN");
									} else if (message.equals("C2")) {
										btCallback
												.onMoveFingerLeft("MOVE FINGER LEFT");
									} else if (message.equals("C3")) {
										btCallback
												.onMoveFingerRight("MOVE FINGER RIGHT");
									} else if (message.equals("C4")) {
										btCallback
												.onMoveFingerUP("MOVE FINGER UP");
									} else if (message.equals("C5")) {
										btCallback
												.onPutFinger("PUT FINGER");
									} else if (message.equals("C6")) {
										btCallback
												.onPressFingerHard("PRESS FINGER HARD");
									} else if (message.equals("C7")) {
										btCallback
												.onRemoveFinger("REMOVE FINGER");
									} else if (message.equals("51")) {
										btCallback
												.onSameFinger("SAME FINGER DETECTED");
									} else if (message.equals("52")) {
										btCallback
												.onInvalidData("INVALID DUPLICATE PARAMETERS");
									}
								}
							} else if (bTMessage == 600) {
								Log.d("VISIONTEKBT",
										"THE AVAILABLE BYTES : "
												+ bTMessage);
								// A 600-byte read is treated as a template packet. Bytes 1 and 2
								// hold its length, the payload starts at index 3, and index 597
								// holds a trailing byte that is passed to the callback along with
								// it.
								byte[] fpTemplateByteArray = new byte[bTMessage];
								byte[] outByteArray = null;
								byte finalByte = 0;
								for (int byteCount = 0; byteCount < bTMessage; byteCount++) {
									byte mmBtByte = packetBytes[byteCount];
									// A 0x0C byte marks the template end and is not stored. If no
									// 0x0C appears, outByteArray stays null and the callback
									// receives null.
									if (mmBtByte != 0xc) {
										fpTemplateByteArray[byteCount] = mmBtByte;
									}
									if (mmBtByte == 0xc) // Template End
									{
										byte[] fp_len_byte = new byte[2];
										finalByte = fpTemplateByteArray[597];
										fp_len_byte[0] = fpTemplateByteArray[1];
										fp_len_byte[1] = fpTemplateByteArray[2];
										int fp_length = byteArrayTo2Int(fp_len_byte);
										System.out.println("temp length : "
												+ fp_length);
										// Limits the declared length to the 597 bytes available
										// after the header, so copyOfRange never reads past the
										// array.
										if (fp_length < 0
												|| fp_length > fpTemplateByteArray.length - 3) {
											fp_length = fpTemplateByteArray.length - 3;
										}
										outByteArray = Arrays
												.copyOfRange(
														fpTemplateByteArray,
														3, fp_length + 3);
										System.out
												.println("before template received"
														+ Arrays.toString(outByteArray));
									}
								}
								btCallback.onFingerTemplateRecieved(
										outByteArray, finalByte);
								BT_MESSAGE = "ENROLL SUCCESS : "
										+ enrollFingerIndex;
								btCallback
										.onRemoveFinger("REMOVE FINGER");
								// The pauses between "remove finger" and "enroll success" give the
								// UI time to show each prompt before the CR LF acknowledgement
								// goes out.
								try {
									Thread.sleep(900);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								btCallback.onEnrollSuccess(BT_MESSAGE);
								try {
									Thread.sleep(1100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								// CR LF acknowledges the template. It must be sent before the
								// image blocks are read, because they follow it.
								byte[] separateLogByteArray = new byte[] { 13, 10 };
								try {
									mOutputStream.write(separateLogByteArray);
									mOutputStream.flush();
								} catch (IOException e1) {
									e1.printStackTrace();
									btCallback
											.onBTCommunicationFailed("BROKEN PIPE ERROR");
								}
								if (imageTypeValue == 1
										|| imageTypeValue == 2) {
									Log.d("VISIONTEKBT",
											"image type is 1||2");
									byte tempArrBuff[] = new byte[4096];
									List<Byte> tempBuff = new ArrayList<Byte>();
									List<Byte> wholeByteList = new ArrayList<Byte>();
									int available = 0;
									// RAW and BMP images arrive as exactly 24 blocks. The loop
									// ends after the 24th block, whatever length the header
									// states.
									for (int k = 0; k < 24; k++) {
										boolean cond = true;
										while (cond) {
											try {
												int readBytes = mInputStream
														.read(tempArrBuff);
												if (readBytes > 0) {
													for (int l = 0; l < readBytes; l++) {
														tempBuff.add(tempArrBuff[l]);
													}
													available = readBytes
															+ available;
												}
											} catch (IOException e) {
												e.printStackTrace();
											}
											// A block is processed only once exactly 4096 bytes
											// have come in. If several reads overshoot 4096, this
											// test never matches and the inner loop keeps reading.
											if (available == 4096) {
												byte[] calc_available_buf = new byte[tempBuff
														.size()];
												for (int p = 0; p < tempBuff
														.size(); p++) {
													calc_available_buf[p] = tempBuff
															.get(p);
												}
												// Keeps bytes 2..4093 of each 4096-byte block, 4092
												// bytes per block. This assumes the first two and
												// the last two bytes of every block are framing.
												byte finalbyte[] = Arrays
														.copyOfRange(
																calc_available_buf,
																2,
																4094);
												// Only the first block carries the image length:
												// three big-endian bytes at offsets 2..4, padded
												// with a leading zero to fit into a 4-byte int.
												if (k == 0) {
													byte[] len = new byte[4];
													len[0] = 0;
													len[1] = calc_available_buf[2];
													len[2] = calc_available_buf[3];
													len[3] = calc_available_buf[4];
													intImageLength = byteArrayTo4Int(len);
												}
												for (int i1 = 0; i1 < finalbyte.length; i1++) {
													wholeByteList
															.add(finalbyte[i1]);
												}
												// Every block is answered with CR LF. The terminal
												// seems to wait for this before it sends the next
												// block, so it must stay after the block has been
												// fully read.
												fingerIMageTypes[0] = 13;
												fingerIMageTypes[1] = 10;
												try {
													mOutputStream
															.write(fingerIMageTypes);
													mOutputStream
															.flush();
												} catch (IOException e) {
													e.printStackTrace();
													btCallback
															.onBTCommunicationFailed("BROKEN PIPE ERROR");
												}
												tempBuff.clear();
												Log.d("VISIONTEKBT",
														"image type value : "
																+ imageTypeValue);
												if (imageTypeValue == 1
														&& imageTypeFilename != null) {
													btCallback
															.onImageSaved("RAW IMAGE SAVED");
												} else if (imageTypeValue == 2
														&& imageTypeFilename != null) {
													btCallback
															.onImageSaved("BMP IMAGE SAVED");
												}

												available = 0;
												break;
											}

										}
									}
									byte[] wholeByteArr = new byte[wholeByteList
											.size()];
									for (int i1 = 0; i1 < wholeByteList
											.size(); i1++) {
										wholeByteArr[i1] = wholeByteList
												.get(i1);
									}
									// The RAW/BMP payload ends 98205 - intImageLength bytes before
									// the end of the collected data. Example: with 24 blocks of
									// 4092 bytes (98208) and intImageLength 92160, end = 98208 -
									// 6045 = 92163, so bytes 3..92162 give exactly 92160 image
									// bytes.
									byte[] temp = Arrays.copyOfRange(
											wholeByteArr, 3,
											imageEnd(wholeByteArr.length,
													(long) wholeByteArr.length
															- (98205 - (long) intImageLength)));

									FileOutputStream fileOutputStream = null;
									try {
										Calendar calendar = Calendar
												.getInstance();
										SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
												"yyyy-MM-dd@HH:mm:ss");
										String date = simpleDateFormat
												.format(calendar
														.getTime());
										// With no imageTypeFilename, the image is only handed to
										// the callback. Otherwise it is also written to a file
										// whose name gets a timestamp suffix.
										if (imageTypeValue == 1) // RAW
										{
											if (imageTypeFilename == null) {
												btCallback
														.onRAWImageRecieved(temp);
											} else {
												String rawImageFilename = imageTypeFilename
														.toString()
														+ "-"
														+ date;
												fileOutputStream = new FileOutputStream(
														new File(
																rawImageFilename));
												fileOutputStream
														.write(temp);
												btCallback
														.onRAWImageRecieved(temp);
											}
										} else if (imageTypeValue == 2) // BMP
										{
											if (imageTypeFilename == null) {
												btCallback
														.onBMPImageRecieved(
																temp,
																"");
											} else {
												String bmpImageFilename = imageTypeFilename
														.toString()
														+ "-"
														+ date
														+ ".bmp";
												fileOutputStream = new FileOutputStream(
														new File(
																bmpImageFilename));
												fileOutputStream
														.write(temp);
												btCallback
														.onBMPImageRecieved(
																temp,
																bmpImageFilename);
											}
										}
									} catch (FileNotFoundException e) {
										Log.d("VISIONTEKBT",
												"FILE NOT FOUND : "
														+ e);
										btCallback
												.onImageFileNotFound("FILE NOT FOUND");
										// A file that cannot be created ends the read loop. Other
										// write errors are only logged.
										LOOP_FLAG = false;
									} catch (IOException e) {
										Log.d("VISIONTEKBT",
												"EXCEPTION IN FILE WRITING : "
														+ e);
									} finally {
										if (fileOutputStream != null) {
											try {
												fileOutputStream
														.close();
											} catch (IOException e) {
												Log.d("VISIONTEKBT",
														"ERROR WHILE CHOOSING STREAM : "
																+ e);
											}
										}
									}
								}
								if (imageTypeValue == 3) // WSQ
								{
									byte tempArrBuff[] = new byte[4096];
									List<Byte> tempBuff = new ArrayList<Byte>();
									List<Byte> wholeByteList = new ArrayList<Byte>();
									int available = 0;
									// WSQ images arrive as exactly 3 blocks of 4096 bytes.
									for (int k = 0; k < 3; k++) {
										boolean cond = true;
										while (cond) {

											try {
												int readBytes = mInputStream
														.read(tempArrBuff);

												if (readBytes > 0) {
													for (int l = 0; l < readBytes; l++) {
														tempBuff.add(tempArrBuff[l]);
													}
													available = readBytes
															+ available;
												}
											} catch (IOException e) {
												e.printStackTrace();
											}
											if (available == 4096) {
												byte[] calc_available_buf1 = new byte[tempBuff
														.size()];
												for (int p = 0; p < tempBuff
														.size(); p++) {
													calc_available_buf1[p] = tempBuff
															.get(p);
												}
												byte finalbyte[] = Arrays
														.copyOfRange(
																calc_available_buf1,
																2,
																4094);
												if (k == 0) {
													byte[] len = new byte[4];
													len[0] = 0;
													len[1] = calc_available_buf1[2];
													len[2] = calc_available_buf1[3];
													len[3] = calc_available_buf1[4];
													intImageLength = byteArrayTo4Int(len);
												}
												for (int i1 = 0; i1 < finalbyte.length; i1++) {
													wholeByteList
															.add(finalbyte[i1]);
												}
												fingerIMageTypes[0] = 13;
												fingerIMageTypes[1] = 10;
												try {
													mOutputStream
															.write(fingerIMageTypes);
													mOutputStream
															.flush();
												} catch (IOException e) {
													e.printStackTrace();
													btCallback
															.onBTCommunicationFailed("BROKEN PIPE ERROR");
												}
												tempBuff.clear();
												// Only the imageTypeValue == 3 branch can match
												// here, because this block runs only for WSQ.
												if (imageTypeValue == 1
														&& imageTypeFilename != null) {
													btCallback
															.onImageSaved("RAW IMAGE SAVED");
												} else if (imageTypeValue == 2
														&& imageTypeFilename != null) {
													btCallback
															.onImageSaved("BMP IMAGE SAVED");
												} else if (imageTypeValue == 3
														&& imageTypeFilename != null) {
													btCallback
															.onImageSaved("WSQ IMAGE SAVED");
												}
												available = 0;
												break;
											}

										}
									}
									byte[] wholeByteArr = new byte[wholeByteList
											.size()];
									for (int i1 = 0; i1 < wholeByteList
											.size(); i1++) {
										wholeByteArr[i1] = wholeByteList
												.get(i1);
									}
									// The same trim as the RAW/BMP path, using a WSQ frame total
									// of 12273 over 3 blocks (12276 bytes). Example:
									// intImageLength 10000 gives end = 12276 - 2273 = 10003, so
									// 10000 bytes are copied from index 3.
									byte[] temp = Arrays.copyOfRange(
											wholeByteArr, 3,
											imageEnd(wholeByteArr.length,
													(long) wholeByteArr.length
															- (12273 - (long) intImageLength)));

									FileOutputStream fileOutputStream = null;
									try {
										Calendar calendar = Calendar
												.getInstance();
										SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
												"yyyy-MM-dd@HH:mm:ss");
										String date = simpleDateFormat
												.format(calendar
														.getTime());
										if (imageTypeValue == 1) // RAW
										{
											if (imageTypeFilename == null) {
												btCallback
														.onRAWImageRecieved(temp);
											} else {
												String rawImageFilename = imageTypeFilename
														.toString()
														+ "-"
														+ date;
												fileOutputStream = new FileOutputStream(
														new File(
																rawImageFilename));
												fileOutputStream
														.write(temp);
												btCallback
														.onRAWImageRecieved(temp);
											}
										} else if (imageTypeValue == 2) // BMP
										{
											if (imageTypeFilename == null) {
												btCallback
														.onBMPImageRecieved(
																temp,
																"");
											} else {
												String bmpImageFilename = imageTypeFilename
														.toString()
														+ "-"
														+ date
														+ ".bmp";
												fileOutputStream = new FileOutputStream(
														new File(
																bmpImageFilename));
												fileOutputStream
														.write(temp);
												btCallback
														.onBMPImageRecieved(
																temp,
																bmpImageFilename);
											}
										} else if (imageTypeValue == 3) // WSQ
										{
											if (imageTypeFilename == null) {
												btCallback
														.onWSQImageRecieved(temp);
											} else {
												String imageFileName = imageTypeFilename
														.toString()
														+ "-"
														+ date
														+ ".wsq";
												fileOutputStream = new FileOutputStream(
														new File(
																imageFileName));
												fileOutputStream
														.write(temp);
												btCallback
														.onWSQImageRecieved(temp);
											}
										}
									} catch (FileNotFoundException e) {
										Log.d("VISIONTEKBT",
												"FILE NOT FOUND : "
														+ e);
										btCallback
												.onImageFileNotFound("FILE NOT FOUND");
										LOOP_FLAG = false;
									} catch (IOException e) {
										Log.d("VISIONTEKBT",
												"EXCEPTION IN FILE WRITING : "
														+ e);
									} finally {
										if (fileOutputStream != null) {
											try {
												fileOutputStream
														.close();
											} catch (IOException e) {
												Log.d("VISIONTEKBT",
														"ERROR WHILE CHOOSING STREAM : "
																+ e);
											}
										}
									}
								}
								// Stops the read loop once all requested scans have reported ES,
								// and resets the counters for the next enrollment.
								if (enrollSuccessCount == enrollScanCount) {
									LOOP_FLAG = false;
									enrollSuccessCount = 0;
									enrollFingerIndex = 0;
								}
							} else {
								LOOP_FLAG = false;
							}
						} catch (IOException e) {
							e.printStackTrace();
							BT_MESSAGE = "BROKEN PIPE ERROR";
							btCallback.onBTCommunicationFailed(BT_MESSAGE);
						}
					}
				}
			}

		});
		workerThread.start();
	}

	/**
	 * Clamps the end index for the copy that starts at index 3, so the returned value is always
	 * between min(3, length) and length. Example: with length 49104 and end -5000 it returns 3,
	 * which gives an empty image instead of an exception.
	 */
	private static int imageEnd(int length, long end) {
		int from = Math.min(3, length);
		if (end < from) {
			return from;
		}
		if (end > length) {
			return length;
		}
		return (int) end;
	}

    private String btIfdErrorMessages(InputStream is) {
        LOOP_FLAG = true;
        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN IFD : " + LOOP_FLAG);
        while (LOOP_FLAG) {
            try {
                //read the data sent by the pinpad and copy in to a byte array
                //The Acknowledgment is either 1 or 2 bytes.
                int numBytes = is.read(packetBytes);

                //Compare the received bytes for each Ack and return the appropriate Ack message
                if (numBytes == 1 || numBytes == 2) {

                    byte[] bytes = new byte[numBytes];
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + numBytes);
                    for (int i = 0; i < numBytes; i++) {
                        byte b = packetBytes[i];
                        Log.d("VISIONTEKBT", "THE BYTE VALUE : " + b);
                        bytes[i] = ((byte) b);
                    }
                    if (numBytes == 2) {

                        String decryptedString = new String(bytes);
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + decryptedString);
                        decryptedString = decryptedString.replaceAll("\u0000", "") // To avoid including null character
                                .replaceAll("\n", "")
                                .replaceAll("\f", "")
                                .replaceAll("\uFFFD", "")
                                .trim();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + decryptedString);

                        if (decryptedString.equals("99")) {
                            BT_MESSAGE = "OPERATION SUCCESS";
                            ATR_FLAG = false;
                        } else if (decryptedString.equals("06")) {
                            BT_MESSAGE = "MAXIMUM LENGTH EXCEEDED";
                            LOOP_FLAG = false;
                        } else if (decryptedString.equals("12")) {
                            BT_MESSAGE = "LENGTH ERROR";
                            LOOP_FLAG = false;
                        } else if (decryptedString.equals("24")) {
                            BT_MESSAGE = "SCR OPEN ERROR";
                            LOOP_FLAG = false;
                        } else if (decryptedString.equals("25")) {
                            BT_MESSAGE = "CARD SELECTION FAILED";
                            LOOP_FLAG = false;
                        } else if (decryptedString.equals("26")) {
                            BT_MESSAGE = "CARD NOT PRESENT";
                            LOOP_FLAG = false;
                        } else if (decryptedString.equals("27")) {
                            BT_MESSAGE = "IFD POWER UP FAILED";
                            LOOP_FLAG = false;
                        } else if (decryptedString.equals("28")) {
                            BT_MESSAGE = "OPERATION FAILED";
                            LOOP_FLAG = false;
                        }
                    } else if (numBytes == 1) {
                        String decryptedString = new String(bytes);
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + decryptedString);
                        decryptedString = decryptedString.replaceAll("\u0000", "") // To avoid including null character
                                .replaceAll("\n", "")
                                .replaceAll("\f", "")
                                .replaceAll("\uFFFD", "")
                                .trim();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + decryptedString);
                        if (decryptedString.equals("N")) {
                            BT_MESSAGE = "RESEND THE DATA";
                            LOOP_FLAG = false;
                        }
                    }
                } else if (numBytes == 300) {

                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + numBytes);
                    byte[] bytes = new byte[numBytes];

                    for (int i = 0; i < numBytes; i++) {
                        bytes[i] = packetBytes[i];
                    }

                    int check2 = byteArrayTo2Int(new byte[]{bytes[1], bytes[2]});
                    if (check2 < 0 || check2 > bytes.length - 3) {
                        LOOP_FLAG = false;
                        continue;
                    }

                    byte[] readBytes = new byte[check2];
                    int j = 0;
                    for (int i = 3; i < (check2 + 3); i++, j++) {
                        readBytes[j] = bytes[i];
                    }

                    if (check2 > 0) {
                        ifdCallback.onIFDATRResponce(readBytes);
                        if (check2 == 2) {
                            if (readBytes[0] == (byte) 0x90 && readBytes[1] == 0x00) {
                                BT_MESSAGE = "OPERATION SUCCESS";
                                LOOP_FLAG = false;
                            } else if (readBytes[0] == (byte) 0x69 && readBytes[1] == (byte) 0x85) {
                                BT_MESSAGE = "NO RECORDS FOUND";
                                LOOP_FLAG = false;
                            } else if (readBytes[0] == (byte) 0x6A && readBytes[1] == (byte) 0x86) {
                                BT_MESSAGE = "0 NO RECORD NOT FOUND";
                                LOOP_FLAG = false;
                            }
                        } else if (check2 == 4) {
                            if (readBytes[check2 - 2] == (byte) 0x90 && readBytes[check2 - 1] == 0x00) {
                                BT_MESSAGE = "Number of Records : " + Integer.toString(byteArrayTo2Int(new byte[]{readBytes[0], readBytes[1]}));
                                LOOP_FLAG = false;
                            }

                        } else if (check2 > 4) {
                            List<Byte> byteList = new ArrayList<>();

                            if (readBytes[check2 - 2] == (byte) 0x90 && readBytes[check2 - 1] == 0x00) {
                                for (int i = 0; i < check2; i++) {
                                    if (readBytes[i] != -1) {
                                        byteList.add(readBytes[i]);
                                    }
                                }
                                byte[] cleanedReadBytes = new byte[byteList.size()];
                                for (int i = 0; i < byteList.size() - 2; i++) {
                                    cleanedReadBytes[i] = byteList.get(i);
                                }
                                BT_MESSAGE = "Record Data : " + new String(cleanedReadBytes);

                                LOOP_FLAG = false;
                            } else if (readBytes[check2 - 2] == (byte) 0xC0 && readBytes[check2 - 1] == 0x21) {
                                BT_MESSAGE = "CARD NOT PRESENT";
                                LOOP_FLAG = false;
                            }else if (ATR_FLAG && atrResponceCheck.equals("ATR RESPONCE SUCCESS")) {
                                BT_MESSAGE = "OPERATION SUCCESS";
                                ifdCallback.onIFDATRResponce(readBytes);
                                ATR_FLAG = false;
                                LOOP_FLAG = false;
                            } else {
                                LOOP_FLAG = false;
                            }
                        }
                    }
                } else {
                    LOOP_FLAG = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
        }
        return BT_MESSAGE;
    }

    private String btRfidErrorMessages(InputStream is) {
        LOOP_FLAG = true;
        Log.d("VISIONTEKBT", "THE LOOP CHECKING : " + LOOP_FLAG);
        while (LOOP_FLAG) {
            try {
                //read the data sent by the pinpad and copy in to a byte array
                //The Acknowledgment is either 1 or 2 bytes.
                int numBytes = is.read(packetBytes);
                //Compare the received bytes for each Ack and return the appropriate Ack message
                if (numBytes == 1 || numBytes == 2) {

                    byte[] bytes = new byte[numBytes];
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + numBytes);
                    for (int i = 0; i < numBytes; i++) {
                        byte b = packetBytes[i];
                        Log.d("VISIONTEKBT", "THE BYTE VALUE : " + b);
                        bytes[i] = ((byte) b);
                    }

                    if (numBytes == 2) {

                        String decryptedString = new String(bytes);
                        Log.d("VISIONTEKBT", "THE RFID ACK : " + decryptedString);
                        decryptedString = decryptedString.replaceAll("\u0000", "") // To avoid including null character
                                .replaceAll("\n", "")
                                .replaceAll("\f", "")
                                .replaceAll("\uFFFD", "")
                                .trim();
                        Log.d("VISIONTEKBT", "THE RFID ACK : " + decryptedString);

                        if (decryptedString.equals("34")) {
                            BT_MESSAGE = "TAMA OPEN ERROR";
                            LOOP_FLAG = false;
                        } else if (decryptedString.equals("35")) {
                            BT_MESSAGE = "TAMA AUTH FAILED";
                            LOOP_FLAG = false;
                        } else if (decryptedString.equals("36")) {
                            BT_MESSAGE = "TAMA WRITE FAILED";
                            LOOP_FLAG = false;
                        } else if (decryptedString.equals("37")) {
                            BT_MESSAGE = "TAMA READ FAILED";
                            LOOP_FLAG = false;
                        } else if (decryptedString.equals("38")) {
                            BT_MESSAGE = "TAMA TARGET NOT FOUND";
                            LOOP_FLAG = false;
                        } else if (decryptedString.equals("39")) {
                            // no message; keep reading
                        } else if (decryptedString.equals("40")) {
                            BT_MESSAGE = "TAMA WRITE SUCCESS";
                            LOOP_FLAG = false;
                        }
                    } else if (numBytes == 1) {
                        String decryptedString = new String(bytes);
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + decryptedString);
                        decryptedString = decryptedString.replaceAll("\u0000", "") // To avoid including null character
                                .replaceAll("\n", "")
                                .replaceAll("\f", "")
                                .replaceAll("\uFFFD", "")
                                .trim();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + decryptedString);
                        if (decryptedString.equals("N")) {
                            BT_MESSAGE = "RESEND THE DATA";
                            LOOP_FLAG = false;
                        }
                    }
                } else if (numBytes == 32) {

                    byte[] bytes = new byte[numBytes];
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + numBytes);
                    for (int i = 0; i < numBytes; i++) {
                        bytes[i] = packetBytes[i];
                    }
                    //Change the byte array in to String
                    String hexResult = toHexString(bytes);
                    String decryptedString = hexToString(hexResult);

                    BT_MESSAGE = "RFID DATA : " + decryptedString;
                    LOOP_FLAG = false;
                } else if (numBytes == 16) {

                    byte[] bytes = new byte[numBytes];
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + numBytes);
                    for (int i = 0; i < numBytes; i++) {
                        bytes[i] = packetBytes[i];
                    }
                    //Change the byte array in to String
                    String hexResult = toHexString(bytes);
                    String decryptedString = hexToString(hexResult);
                    BT_MESSAGE = "RFID DATA : " + decryptedString;
                    LOOP_FLAG = false;
                } else {
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + numBytes);
                    LOOP_FLAG = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
        }
        return BT_MESSAGE;
    }

    private String btDeviceErrorMessages(InputStream is) {
        int numBytes;
        LOOP_FLAG = true;
        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN DEVICE : " + LOOP_FLAG);
        while (LOOP_FLAG) {
            try {
                //read the data sent by the pinpad and copy in to a byte array
                //The Acknowledgment is either 1 or 2 bytes.
                numBytes = is.read(packetBytes);
                //Compare the received bytes for each Ack and return the appropriate Ack message
                if (numBytes == 1 || numBytes == 2) {

                    byte[] bytes = new byte[numBytes];
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + numBytes);
                    for (int i = 0; i < numBytes; i++) {
                        byte b = packetBytes[i];
                        Log.d("VISIONTEKBT", "THE BYTE VALUE : " + b);
                        bytes[i] = ((byte) b);
                    }

                    if (numBytes == 2) {

                        String decryptedString = new String(bytes);
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + decryptedString);
                        decryptedString = decryptedString.replaceAll("\u0000", "") // To avoid including null character
                                .replaceAll("\n", "")
                                .replaceAll("\f", "")
                                .replaceAll("\uFFFD", "")
                                .trim();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + decryptedString);
                        if (decryptedString.equals("99")) {
                            BT_MESSAGE = "OPERATION SUCCESS";
                            LOOP_FLAG = false;
                        } else if (decryptedString.equals("19")) {
                            // no message; keep reading
                        } else if (decryptedString.equals("31")) {
                            BT_MESSAGE = "APP LOAD FAIL";
                            LOOP_FLAG = false;
                        } else if (decryptedString.equals("32")) {
                            BT_MESSAGE = "USB NOT FOUND";
                            LOOP_FLAG = false;
                        } else if (decryptedString.equals("RS")) {
                            BT_MESSAGE = "REBOOT SUCCESS";
                            LOOP_FLAG = false;
                        } else if (decryptedString.equals("IO")) {
                            BT_MESSAGE = "REBOOT FAILED";
                            LOOP_FLAG = false;
                        } else if (decryptedString.equals("PS")) {
                            BT_MESSAGE = "POWER-OFF-SUCCESS";
                            LOOP_FLAG = false;
                        } else if (decryptedString.equals("IO")) {
                            BT_MESSAGE = "POWER-OFF-FAILED";
                            LOOP_FLAG = false;
                        }
                    } else if (numBytes == 1) {
                        String decryptedString = new String(bytes);
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + decryptedString);
                        decryptedString = decryptedString.replaceAll("\u0000", "") // To avoid including null character
                                .replaceAll("\n", "")
                                .replaceAll("\f", "")
                                .replaceAll("\uFFFD", "")
                                .trim();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + decryptedString);
                        if (decryptedString.equals("N")) {
                            BT_MESSAGE = "RESEND THE DATA";
                            LOOP_FLAG = false;
                        }
                    }
                } else if (numBytes == 325) {
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + numBytes);
                    byte[] bytes = new byte[numBytes];

                    for (int i = 0; i < numBytes; i++) {
                        bytes[i] = packetBytes[i];
                    }

                    byte[] bootversionarray = Arrays.copyOfRange(bytes, 0, 60);
                    String bootversion = new String(bootversionarray).replace('\0', ' ').trim();
                    String bootversionresult = bootversion.replaceAll("  ", "");
                    String bootversionfinal = bootversionresult.trim();
                    Log.d("VISIONTEKBT", "U-Boot Version : " + bootversionfinal);

                    byte[] kernelversionarray = Arrays.copyOfRange(bytes, 60, 110);
                    String kernelversion = new String(kernelversionarray).replace('\0', ' ').trim();
                    String kernelversionresult = kernelversion.replaceAll("  ", "");
                    String kernelversionfinal = kernelversionresult.trim();
                    Log.d("VISIONTEKBT", "Kernel Version : " + kernelversionfinal);


                    byte[] rootfsversionarray = Arrays.copyOfRange(bytes, 110, 210);
                    String rootfsversion = new String(rootfsversionarray).replace('\0', ' ').trim();
                    String rootfsversionresult = rootfsversion.replaceAll("  ", "");
                    String rootfsversionfinal = rootfsversionresult.trim();
                    Log.d("VISIONTEKBT", "Rootfs Version : " + rootfsversionfinal);

                    byte[] pinpadidarray = Arrays.copyOfRange(bytes, 210, 225);
                    String pinpadid = new String(pinpadidarray).replace('\0', ' ').trim();
                    String pinIdarrayresult = pinpadid.replaceAll("  ", "");
                    String pinIdarrayfinal = pinIdarrayresult.trim();
                    Log.d("VISIONTEKBT", "Pinpad ID : " + pinIdarrayfinal);


                    byte[] appversionarray = Arrays.copyOfRange(bytes, 225, 325);
                    String appversion = new String(appversionarray).replace('\0', ' ').trim();
                    String appversionresult = appversion.replaceAll("  ", "");
                    String appversionfinal = appversionresult.trim();
                    Log.d("VISIONTEKBT", "App Version : " + appversionfinal);
                    String deviceInfo = "U-Boot Version:  " + bootversionfinal + "\n\n" + "Kernel Version:  " + kernelversionfinal + "\n\n" + "Rootfs Version:  " + rootfsversionfinal + "\n\n" + "App Version:  " + appversionfinal + "\n\n" + "Device ID:  " + pinIdarrayfinal;
                    LOOP_FLAG = false;
                    return deviceInfo;

                } else {
                    LOOP_FLAG = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

        }
        return BT_MESSAGE;
    }

    private String btSetLengthErrorMessages(InputStream is) {
        LOOP_FLAG = true;
        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN LENGTH SET : " + LOOP_FLAG);
        while (LOOP_FLAG) {
            try {
                //read the data sent by the pinpad and copy in to a byte array
                //The Acknowledgment is either 1 or 2 bytes.
                int numBytes = is.read(packetBytes);

                //Compare the received bytes for each Ack and return the appropriate Ack message
                if (numBytes == 1 || numBytes == 2) {
                    byte[] bytes = new byte[numBytes];
                    Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + numBytes);
                    for (int i = 0; i < numBytes; i++) {
                        byte b = packetBytes[i];
                        Log.d("VISIONTEKBT", "THE BYTE VALUE : " + b);
                        bytes[i] = ((byte) b);
                    }

                    if (numBytes == 2) {

                        String decryptedString = new String(bytes);
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + decryptedString);
                        decryptedString = decryptedString.replaceAll("\u0000", "") // To avoid including null character
                                .replaceAll("\n", "")
                                .replaceAll("\f", "")
                                .replaceAll("\uFFFD", "")
                                .trim();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + decryptedString);
                        if (decryptedString.equals("LS")) {
                            BT_MESSAGE = "LENGTH SUCCESS";
                            LOOP_FLAG = false;
                        } else if (decryptedString.equals("LF")) {
                            BT_MESSAGE = "LENGTH FAILED";
                            LOOP_FLAG = false;
                        } else if (decryptedString.equals("IF")) {
                            BT_MESSAGE = "INVALID FONT";
                            LOOP_FLAG = false;
                        }
                    } else if (numBytes == 1) {

                        String decryptedString = new String(bytes);
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + decryptedString);
                        decryptedString = decryptedString.replaceAll("\u0000", "") // To avoid including null character
                                .replaceAll("\n", "")
                                .replaceAll("\f", "")
                                .replaceAll("\uFFFD", "")
                                .trim();
                        Log.d("VISIONTEKBT", "THE 97BT ACK : " + decryptedString);
                        if (decryptedString.equals("N")) {
                            BT_MESSAGE = "RESEND THE DATA";
                            LOOP_FLAG = false;
                        }
                    }
                } else {
                    LOOP_FLAG = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
        }
        return BT_MESSAGE;
    }

    private String readAckByte(InputStream is) {

        LOOP_FLAG = true;
        Log.d("VISIONTEKBT", "THE LOOP CHECKING IN READ ACK BYTE : " + LOOP_FLAG);
        while (LOOP_FLAG) {
            try {
                //read the data sent by the pinpad and copy in to a byte array
                //The Acknowledgment is either 1 or 2 bytes.
                int numBytes = is.read(packetBytes);
                Log.d("VISIONTEKBT", "THE AVAILABLE BYTES : " + numBytes);
                if (numBytes == 1) {
                    byte[] bytes = new byte[numBytes];

                    for (int i = 0; i < numBytes; i++) {
                        bytes[i] = packetBytes[i];
                    }

                    String decryptedString = new String(bytes);
                    decryptedString = decryptedString.replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
                    decryptedString = decryptedString.replace('\u0000', ' ').trim();
                    operationAck = decryptedString.replaceAll(" ", "").trim();
                    Log.d("VISIONTEKBT", "CHECKSUM CHECKING : " + operationAck);
                    LOOP_FLAG = false;
                } else if (numBytes == 2) {
                    byte[] bytes = new byte[numBytes];

                    for (int i = 0; i < numBytes; i++) {
                        bytes[i] = packetBytes[i];
                    }
                    String decryptedString = new String(bytes);
                    decryptedString = decryptedString.replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
                    decryptedString = decryptedString.replace('\u0000', ' ').trim();
                    operationAck = decryptedString.replaceAll(" ", "").trim();
                    Log.d("VISIONTEKBT", "CHECKSUM CHECKING : " + operationAck);
                    LOOP_FLAG = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }
        }
        return operationAck;
    }

    public static int readInputStreamWithTimeout(InputStream is, byte[] b, int timeoutMillis)
            throws IOException {
        long maxTimeMillis = System.currentTimeMillis() + timeoutMillis;
        int bufferOffset = 0;
        while (true) {
            boolean timeLeft = System.currentTimeMillis() < maxTimeMillis;
            if (!timeLeft) break;
            boolean spaceLeft = bufferOffset < b.length;
            if (!spaceLeft) break;
            System.out.println("FLAG VALUE 1: " + timeLeft);
            System.out.println("FLAG VALUE 2: " + spaceLeft);
            System.out.println("Last looop");
            int readLength = java.lang.Math.min(is.available(), b.length - bufferOffset);
            System.out.println("readlength : " + readLength);
            int readResult = is.read(b, bufferOffset, readLength);
            System.out.println("readresult : " + readResult);
            if (readResult == -1) break;
            bufferOffset += readResult;
            System.out.println("bufferoffcet : " + bufferOffset);
        }
        System.out.println("bufferoffcet : " + bufferOffset);
        return bufferOffset;
    }

    public void writeToFile(String data) {
        String externalStorageDirectory = String.valueOf(Environment.getExternalStorageDirectory());
        externalStorageDirectory += File.separator + "fp_Data";
        File folder = new File(externalStorageDirectory);
        folder.mkdirs();
        File f = new File(folder, "data.txt");
        try {
            f.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(f);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
            outputStreamWriter.append(data);
            outputStreamWriter.close();
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }


    public static String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder(a.length * 2);
        for(byte b: a)
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static final byte[] intTo2ByteArray(final int v) {
        return new byte[]{(byte) (v >> 8 & 0xff), (byte) (v & 0xff)};
    }

    private static final byte[] intTo4ByteArray(final int i) {
        return new byte[]{(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i};
    }
}
