package com.dravivio.app.bt.library.vtekbt;

import android.os.Environment;
import android.util.Log;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DraviVioBT
{

	private int chunkLength = 0;

	private int quotient = 0;
	private int remainder = 0;
	private String btMessage = null;
	private String ackStatus = null;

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

}
