package com.dravivio.app.bt.library.vtekbt;

import android.util.Log;
import com.dravivio.app.bt.library.callback.BTCallback;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DraviVioBT {
	private boolean LOOP_FLAG;
	private byte[] fingerIMageTypes = new byte[2];
	private byte[] packetBytes = new byte[2000];
	private String BT_MESSAGE = null;
	private int imageTypeValue = 0;
	private int enrollScanCount = 1;
	private int enrollSuccessCount = 0;
	private int enrollFingerIndex = 0;
	private int intImageLength = 0;
	private Thread workerThread = null;
	private File imageTypeFilename = null;
	BTCallback btCallback = null;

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
}
