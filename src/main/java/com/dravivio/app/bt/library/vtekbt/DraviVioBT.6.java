package com.dravivio.app.bt.library.vtekbt;

import com.dravivio.app.bt.library.callback.BTCallback;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DraviVioBT {

	private int quotient = 0;
	private int remainder = 0;
	private int chunkLength = 0;
	private String btMessage = null;

	private int enrollScanCount = 1, imageTypeValue = 0;
	private File enrollTemplateName, imageTypeFilename = null;
	private String ackStatus = null;

	BTCallback btCallback = null;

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

}
