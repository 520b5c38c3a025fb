package com.dravivio.app.bt.library.vtekbt;

import android.os.Environment;
import android.util.Log;
import com.dravivio.app.bt.library.callback.IFDCallback;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DraviVioBT {

    //Flags - Used to avoid infinite loop when reading bytes from InputStream
    private boolean LOOP_FLAG;
    private byte[] packetBytes = new byte[2000];
    private boolean ATR_FLAG = false;
    private String BT_MESSAGE = null;
    private String operationAck = null;
    private String atrResponceCheck = null;
    IFDCallback ifdCallback = null;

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
