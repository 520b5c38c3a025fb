package com.dravivio.app.bt.library.vtekbt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import com.dravivio.app.bt.library.bmpconverter.BitmapConvertor;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DraviVioBT {

    /**
     * Shared by both reply readers, so a read returns at most 2000 bytes at a time and every call
     * overwrites what the previous one left here.
     */
    private byte[] packetBytes = new byte[2000]; // receive buffer for the 97BT replies
    /**
     * Kept across calls. When a reader exits without matching a code, it returns whatever message
     * the previous call left here.
     */
    private String BT_MESSAGE = null;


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

    private boolean LOOP_FLAG; // keeps the reply reading loops running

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

    // file the enrolled template is written to
    private File enrollTemplateName;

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

}
