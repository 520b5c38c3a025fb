package com.dravivio.app.bt.library.vtekbt;

import android.util.Log;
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

    private boolean LOOP_FLAG = false;

    private byte[] packetBytes = new byte[2000];

    private byte[] fingerBMPIMage = new byte[2];

    private int intImageLength = 0;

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

}
