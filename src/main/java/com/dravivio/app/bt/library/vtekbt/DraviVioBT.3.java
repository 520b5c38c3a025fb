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

public class DraviVioBT {

	/**
	 * These fields are shared by all print methods, so one instance must not run two prints at
	 * once.
	 */
	private int chunkLength = 0;
	private int quotient = 0;
	private int remainder = 0;
	private String btMessage = null;
	private String ackStatus = null;
	
	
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

}
