package com.dravivio.app.bt.library.vtekbt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * <h1>DraviVioBT</h1>
 * The DraviVioBT class parses the command given in Apps and
 * sends it to the respective bluetooth devices via bluetooth connection
 */
public class DraviVioBT {
	
	/**
	 * These counters are instance fields that every send method overwrites, so one object must not
	 * run two transfers at once. chunkLength is set only when the size is not a multiple of 4092;
	 * otherwise it keeps its previous value.
	 */
	private int chunkLength = 0 , quotient = 0 , remainder = 0;
	/**
	 * Returned at the end of each send. If the acknowledgement is neither "A" nor "N", it still
	 * holds the text from an earlier call, or null on the first call.
	 */
	private String btMessage = null;
	private String ackStatus = null;
	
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
	
	
	
}
