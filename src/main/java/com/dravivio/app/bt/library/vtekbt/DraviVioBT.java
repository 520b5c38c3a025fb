package com.dravivio.app.bt.library.vtekbt;

import com.dravivio.app.bt.library.callback.BTCallback;
import com.dravivio.app.bt.library.callback.IFDCallback;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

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
	private boolean LOOP_FLAG;
	private File enrollTemplateName;
	private int PACKETBYTES_LENGTH = 2000;
	private byte[] fingerBMPIMage = new byte[2];
	private byte[] fingerIMageTypes = new byte[2];
	private byte[] packetBytes = new byte[PACKETBYTES_LENGTH];
	private int chunkLength = 0;
	private int quotient = 0;
	private int remainder = 0;
	private boolean ATR_FLAG = false;
	private String btMessage = null;
	private String BT_MESSAGE = null;
	private String operationAck = null;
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
}
