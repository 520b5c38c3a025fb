package com.dravivio.app.bt.library.vtekbt;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Instance fields carry state between calls: btMessage keeps the last printer reply, and
 * chunkLength keeps its last value when a later payload divides evenly into 4092-byte chunks. One
 * instance should serve one exchange at a time.
 */
public class DraviVioBT {

	private int chunkLength = 0;
	private int quotient = 0;
	private int remainder = 0;
	private String btMessage = null;
	private String ackStatus = null;
	private String printData = null;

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

}
