package com.dravivio.app.bt.library.vtekbt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Library to communicate bluetooth enabled printers and
 * bluetooth enabled RFID,UFRC,ICC reader
 *
 */
public class DraviVioBT {
    /**
     * Set only when the ack is "A". It is returned as the method result and is never cleared
     * between calls.
     */
    private String btMessage = null;
    /**
     * Shared by every command method, so calls on one instance must not overlap: an ack other than
     * "A" or "N" returns whatever the previous command left here, or null if no command has yet
     * received an "A".
     */
    private String ackStatus = null;

    /**
     * ifdCardSelection() method is used to set up the
     * UFRID/ULRC/ICC reader
     *
     * @param os
     * @param is
     * @param lastIndex
     * @param secondIndex
     * @return String
     */
    public String ifdCardSelection(OutputStream os, InputStream is, int lastIndex, int secondIndex) {
        // The length passed to setLength counts the frame bytes from the command code up to the
        // last data byte. It leaves out the start character, the leading 0x01, the checksum and
        // the 0x0a terminator. Here 4 covers 0x03, 0x01, lastIndex and secondIndex.
        String ifdCardSelectionLength = setLength(os, is, 4);

        // setLength must succeed before the command frame is sent. Its other known results are
        // mapped to fixed strings, and any other reply becomes "ERROR IN APP".
        if (ifdCardSelectionLength.equals("LENGTH SUCCESS")) {
            List<Byte> ifdCardSelection = new ArrayList<Byte>();
            byte[] ifdCardSelectionDataArray;
            // Every frame starts with 0x0d and ends with 0x0a. The checksum goes just before the
            // 0x0a.
            ifdCardSelection.add((byte) 0x0d); //start character

            //command code
            // command length
            ifdCardSelection.add((byte) 0x01);   //command length
            ifdCardSelection.add((byte) 0x03);   //command code
            ifdCardSelection.add((byte) 0x01);   //sub command code

            // The int is narrowed to one byte, so only values 0 to 255 reach the device unchanged.
            ifdCardSelection.add((byte) lastIndex);

            ifdCardSelection.add((byte) secondIndex);

            ifdCardSelectionDataArray = new byte[ifdCardSelection.size()];
            int i, j;
            // The checksum covers every frame byte after the 0x0d start character, so the start
            // byte is skipped. The array is one element longer than the bytes copied, so checkSum
            // always receives a trailing zero byte as well.
            for (i = 1, j = 0; i < ifdCardSelection.size(); i++, j++)
                ifdCardSelectionDataArray[j] = ifdCardSelection.get(i);

            byte ifdCardSelectionCK = checkSum(ifdCardSelectionDataArray);
            ifdCardSelection.add(ifdCardSelectionCK);

            // The terminator comes after the checksum and is not part of what it covers.
            ifdCardSelection.add((byte) 0x0a); // end of command

            // The list of boxed bytes is copied into a plain array, because OutputStream.write
            // takes byte[].
            byte[] ifdCardSelectionData = new byte[ifdCardSelection.size()];
            for (i = 0; i < ifdCardSelection.size(); i++)
                ifdCardSelectionData[i] = ifdCardSelection.get(i);

            try {
                // The whole frame goes out in one write and is flushed before the ack is read.
                // Otherwise the ack read could wait on bytes still held in the buffer.
                os.write(ifdCardSelectionData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // After a failed write no ack is read. The caller gets the same text as a failed
                // length setup caused by the link.
                return "BROKEN PIPE ERROR";
            }

            // An "A" means the frame was accepted and a response follows. An "N" asks for the
            // frame to be sent again, with nothing more to read.
            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                // Each command family reads its reply with a matching parser. The IFD commands use
                // the IFD one, the RFID commands use the RFID one, the sample print uses the
                // printer one, and device info and app load use the device one.
                btMessage = btIfdErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (ifdCardSelectionLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (ifdCardSelectionLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            // This branch covers any setLength result other than the three compared above.
            return "ERROR IN APP";
        }
    }

    /**
     * ifdCardCommandSend() method is used to send the command
     * to set up mode parameters of the reader
     *
     * @param os
     * @param is
     * @param commandLength
     * @param commandArray
     * @return String
     */
    public String ifdCardCommandSend(OutputStream os, InputStream is, int commandLength, byte[][] commandArray) {
        // 3 covers the command code, sub code and the length byte; the commandLength bytes from
        // row 0 of commandArray follow. Row 0 must hold at least commandLength entries.
        String ifdCardCommandSendLength = setLength(os, is, commandLength + 3);

        if (ifdCardCommandSendLength.equals("LENGTH SUCCESS")) {
            List<Byte> ifdCardCommandSend = new ArrayList<Byte>();
            byte[] ifdCardCommandSendDataArray;
            // Same framing as ifdCardSelection. Only the sub command 0x02 and the data source
            // differ.
            ifdCardCommandSend.add((byte) 0x0d); //start character

            //command code
            // command length
            ifdCardCommandSend.add((byte) 0x01);   //command length
            ifdCardCommandSend.add((byte) 0x03);   //command code
            ifdCardCommandSend.add((byte) 0x02);   //sub command code

            //command length
            ifdCardCommandSend.add((byte) commandLength);   //command length

            //command and data
            for (int i = 0; i < commandLength; i++)
                ifdCardCommandSend.add((byte) commandArray[0][i]);   //data

            ifdCardCommandSendDataArray = new byte[ifdCardCommandSend.size()];
            int i, j;
            for (i = 1, j = 0; i < ifdCardCommandSend.size(); i++, j++)
                ifdCardCommandSendDataArray[j] = ifdCardCommandSend.get(i);

            byte ifdCardCommandSendCK = checkSum(ifdCardCommandSendDataArray);
            ifdCardCommandSend.add(ifdCardCommandSendCK);

            ifdCardCommandSend.add((byte) 0x0a); // end of command

            byte[] ifdCardCommandSendData = new byte[ifdCardCommandSend.size()];
            for (i = 0; i < ifdCardCommandSend.size(); i++)
                ifdCardCommandSendData[i] = ifdCardCommandSend.get(i);

            try {
                os.write(ifdCardCommandSendData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                btMessage = btIfdErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (ifdCardCommandSendLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (ifdCardCommandSendLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }


    }

    /**
     * ifdWriteRecord() method is used to write the data
     * into the card
     *
     * @param os
     * @param is
     * @param commandLength
     * @param commandArray
     * @param dataToBeWritten
     * @return String
     */
    public String ifdWriteRecord(OutputStream os, InputStream is, int commandLength, byte[][] commandArray, String dataToBeWritten) {
        // For example, commandLength 5 with data "ABC" announces 5 + 4 + 3 = 12. That is the
        // command code, sub code, length byte, five command bytes, the size byte and three data
        // bytes. The count uses String.length() while the frame carries getBytes(), so the two
        // agree only when every character encodes to a single byte.
        String ifdWriteRecordLength = setLength(os, is, (commandLength + 4 + dataToBeWritten.length()));

        if (ifdWriteRecordLength.equals("LENGTH SUCCESS")) {
            List<Byte> ifdWriteRecord = new ArrayList<Byte>();
            byte[] ifdWriteRecordDataArray;
            ifdWriteRecord.add((byte) 0x0d); //start character

            //command code
            // command length
            ifdWriteRecord.add((byte) 0x01);   //command length
            ifdWriteRecord.add((byte) 0x03);   //command code
            ifdWriteRecord.add((byte) 0x02);   //sub command code

            // getBytes() uses the platform default charset, so the byte count sent can differ from
            // the character count on other platforms.
            byte[] message = dataToBeWritten.getBytes();

            //command length
            int sendMessageSize = message.length;
            // This in-frame length counts the payload plus 5, unlike the value given to setLength.
            // For "ABC" it sends 8.
            ifdWriteRecord.add((byte) (sendMessageSize + 5));   //command length

            //command array
            int i;
            // Row 1 of commandArray carries the write command, and it must hold at least
            // commandLength entries.
            for (i = 0; i < commandLength; i++)
                ifdWriteRecord.add((byte) commandArray[1][i]);   //data

            ifdWriteRecord.add((byte) sendMessageSize);   //data to be write length

            for (i = 0; i < sendMessageSize; i++)
                ifdWriteRecord.add(message[i]);

            ifdWriteRecordDataArray = new byte[ifdWriteRecord.size()];

            int j;
            for (i = 1, j = 0; i < ifdWriteRecord.size(); i++, j++)
                ifdWriteRecordDataArray[j] = ifdWriteRecord.get(i);

            byte ifdCardCommandSendCK = checkSum(ifdWriteRecordDataArray);
            ifdWriteRecord.add(ifdCardCommandSendCK);

            ifdWriteRecord.add((byte) 0x0a); // end of command

            byte[] ifdWriteRecordData = new byte[ifdWriteRecord.size()];
            for (i = 0; i < ifdWriteRecord.size(); i++)
                ifdWriteRecordData[i] = ifdWriteRecord.get(i);

            try {
                os.write(ifdWriteRecordData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                btMessage = btIfdErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (ifdWriteRecordLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (ifdWriteRecordLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }

    }

    /**
     * ifdReadRecord() method used to read data from cards
     *
     * @param os
     * @param is
     * @param commandLength
     * @param commandArray
     * @param dataLength
     * @return String
     */
    public String ifdReadRecord(OutputStream os, InputStream is, int commandLength, byte[][] commandArray, int dataLength) {
        // Same layout as the mode command: code, sub code and length byte, then commandLength
        // bytes taken from row 4.
        String ifdReadRecordLength = setLength(os, is, commandLength + 3);

        if (ifdReadRecordLength.equals("LENGTH SUCCESS")) {
            List<Byte> ifdReadRecord = new ArrayList<Byte>();
            byte[] ifdReadRecordDataArray;
            // The read frame reuses sub command 0x02; which record operation it is comes from the
            // row-4 command bytes.
            ifdReadRecord.add((byte) 0x0d); //start character

            //command code
            ifdReadRecord.add((byte) 0x01);    //command length
            ifdReadRecord.add((byte) 0x03);  //command code
            ifdReadRecord.add((byte) 0x02);     //sub command code

            //command length
            ifdReadRecord.add((byte) commandLength);

            //assigning index value
            commandArray[4][2] = (byte) 0x00;

            //assigning data length to be read
            commandArray[4][3] = (byte) dataLength;

            //command array
            for (int i = 0; i < commandLength; i++)
                ifdReadRecord.add((byte) commandArray[4][i]);   //data

            ifdReadRecordDataArray = new byte[ifdReadRecord.size()];

            int i, j;
            for (i = 1, j = 0; i < ifdReadRecord.size(); i++, j++)
                ifdReadRecordDataArray[j] = ifdReadRecord.get(i);

            byte ifdReadRecordCK = checkSum(ifdReadRecordDataArray);
            ifdReadRecord.add(ifdReadRecordCK);

            ifdReadRecord.add((byte) 0x0a); // end of command

            byte[] ifdReadRecordData = new byte[ifdReadRecord.size()];
            for (i = 0; i < ifdReadRecord.size(); i++)
                ifdReadRecordData[i] = ifdReadRecord.get(i);

            try {
                os.write(ifdReadRecordData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                btMessage = btIfdErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (ifdReadRecordLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (ifdReadRecordLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }


    }

    /**
     * ifdNumberOfRecords() method is used to get number
     * of records in the card
     *
     * @param os
     * @param is
     * @param readerLength
     * @param readerMode
     * @return String
     */
    public String ifdNumberOfRecords(OutputStream os, InputStream is, int readerLength, byte[][] readerMode) {
        // readerLength + 3 counts the code, sub code and length byte, then the readerLength bytes
        // taken from row 5 of readerMode.
        String ifdNoOfRecordsLength = setLength(os, is, readerLength + 3);

        if (ifdNoOfRecordsLength.equals("LENGTH SUCCESS")) {
            List<Byte> ifdNoOfRecords = new ArrayList<Byte>();
            byte[] ifdNoOfRecordsDataArray;
            ifdNoOfRecords.add((byte) 0x0d); //start character

            //command code
            ifdNoOfRecords.add((byte) 0x01);    //command length
            ifdNoOfRecords.add((byte) 0x03);  //command code
            ifdNoOfRecords.add((byte) 0x02);     //sub command code
            ifdNoOfRecords.add((byte) readerLength);

            int i;
            for (i = 0; i < readerLength; i++)
                ifdNoOfRecords.add((byte) readerMode[5][i]);

            ifdNoOfRecordsDataArray = new byte[ifdNoOfRecords.size()];

            int j;
            for (i = 1, j = 0; i < ifdNoOfRecords.size(); i++, j++)
                ifdNoOfRecordsDataArray[j] = ifdNoOfRecords.get(i);

            byte ifdNoOfRecordsCK = checkSum(ifdNoOfRecordsDataArray);
            ifdNoOfRecords.add(ifdNoOfRecordsCK);

            ifdNoOfRecords.add((byte) 0x0a); // end of command

            byte[] ifdNoOfRecordsData = new byte[ifdNoOfRecords.size()];
            for (i = 0; i < ifdNoOfRecords.size(); i++)
                ifdNoOfRecordsData[i] = ifdNoOfRecords.get(i);

            try {
                os.write(ifdNoOfRecordsData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                btMessage = btIfdErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (ifdNoOfRecordsLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (ifdNoOfRecordsLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
    }

    /**
     * ifdFormatCards() method is used to format reader
     *
     * @param os
     * @param is
     * @param formatLength
     * @param formatArray
     * @return String
     */
    public String ifdFormatCards(OutputStream os, InputStream is, int formatLength, byte[][] formatArray) {
        // formatLength + 3 counts the code, sub code and length byte, then the formatLength bytes
        // taken from row 6 of formatArray.
        String ifdFormatCardsLength = setLength(os, is, formatLength + 3);

        if (ifdFormatCardsLength.equals("LENGTH SUCCESS")) {
            List<Byte> ifdFormatCards = new ArrayList<Byte>();
            byte[] ifdFormatCardsDataArray;
            ifdFormatCards.add((byte) 0x0d); //start character

            //command code
            ifdFormatCards.add((byte) 0x01);    //command length
            ifdFormatCards.add((byte) 0x03);  //command code
            ifdFormatCards.add((byte) 0x02);     //sub command code
            ifdFormatCards.add((byte) formatLength);

            int i;
            for (i = 0; i < formatLength; i++)
                ifdFormatCards.add((byte) formatArray[6][i]);

            ifdFormatCardsDataArray = new byte[ifdFormatCards.size()];

            int j;
            for (i = 1, j = 0; i < ifdFormatCards.size(); i++, j++)
                ifdFormatCardsDataArray[j] = ifdFormatCards.get(i);

            byte ifdNoOfRecordsCK = checkSum(ifdFormatCardsDataArray);
            ifdFormatCards.add(ifdNoOfRecordsCK);

            ifdFormatCards.add((byte) 0x0a); // end of command

            byte[] ifdNoOfRecordsData = new byte[ifdFormatCards.size()];
            for (i = 0; i < ifdFormatCards.size(); i++)
                ifdNoOfRecordsData[i] = ifdFormatCards.get(i);

            try {
                os.write(ifdNoOfRecordsData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                btMessage = btIfdErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (ifdFormatCardsLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (ifdFormatCardsLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }


    }

    /**
     * rfidWrite() method is used to write the data to the RFID card
     *
     * @param os
     * @param is
     * @param eightAFour
     * @param eightBFour
     * @param nightyOneFour
     * @param nightyOneTweo
     * @param rfidKey
     * @param rfidData
     * @return String
     */
    public String rfidWrite(OutputStream os, InputStream is, int eightAFour, int eightBFour,
                            int nightyOneFour, int nightyOneTweo, byte[] rfidKey, String rfidData) {
        // The guard is on character count and is strict, so at most 15 characters are accepted; a
        // 16-character string already returns the rejection message.
        if (rfidData.length() < 0x10) {
            // 7 covers the command code, sub code, the four int parameters and the data-length
            // byte. Key and data bytes are added on top, so a 6-byte key with 10 characters of
            // data announces 23.
            String rfidDataWriteLength = setLength(os, is, rfidKey.length + rfidData.length() + 7);

            if (rfidDataWriteLength.equals("LENGTH SUCCESS")) {
                List<Byte> rfidDataWrite = new ArrayList<Byte>();
                byte[] rfidDataWriteDataArray;
                rfidDataWrite.add((byte) 0x0d); //start character

                //command code
                rfidDataWrite.add((byte) 0x01);    //command length
                rfidDataWrite.add((byte) 0x07);  //command code
                rfidDataWrite.add((byte) 0x01);     //sub command code

                // Each of the four ints is narrowed to a single byte in this fixed order. The
                // device reads them by position, so the order must not change.
                rfidDataWrite.add((byte) eightAFour);

                rfidDataWrite.add((byte) eightBFour);

                rfidDataWrite.add((byte) nightyOneFour);

                rfidDataWrite.add((byte) nightyOneTweo);

                // The data length is the character count, while the bytes appended below come from
                // getBytes(). The two match only for single-byte characters.
                rfidDataWrite.add((byte) rfidData.length());     //data length
                byte[] rfidDataToBeWrite = rfidData.getBytes();

                int i;
                // Key bytes go before data bytes. The data-length byte above describes only the
                // data part.
                for (i = 0; i < rfidKey.length; i++)
                    rfidDataWrite.add((byte) rfidKey[i]);

                for (i = 0; i < rfidDataToBeWrite.length; i++)
                    rfidDataWrite.add((byte) rfidDataToBeWrite[i]);

                rfidDataWriteDataArray = new byte[rfidDataWrite.size()];

                int index;
                for (i = 1, index = 0; i < rfidDataWrite.size(); i++, index++)
                    rfidDataWriteDataArray[index] = rfidDataWrite.get(i);

                //checksum
                byte rfidDataWriteCK = checkSum(rfidDataWriteDataArray);
                rfidDataWrite.add(rfidDataWriteCK);

                rfidDataWrite.add((byte) 0x0a); // end of command

                byte[] rfidDataWriteData = new byte[rfidDataWrite.size()];
                for (i = 0; i < rfidDataWrite.size(); i++)
                    rfidDataWriteData[i] = rfidDataWrite.get(i);

                try {
                    os.write(rfidDataWriteData);
                    os.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "BROKEN PIPE ERROR";
                }

                ackStatus = readAckByte(is);

                if (ackStatus.equals("A")) {
                    btMessage = btRfidErrorMessages(is);
                } else if (ackStatus.equals("N")) {
                    return "RESEND THE DATA";
                }
                return btMessage;
            } else if (rfidDataWriteLength.equals("LENGTH FAILED")) {
                return "LENGTH SET FAILED";
            } else if (rfidDataWriteLength.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR";
            } else {
                return "ERROR IN APP";
            }
        } else {
            // Nothing is written to the stream when the data is rejected here.
            return "DATA SHOULD NOT EXCEED 16";
        }


    }

    /**
     * rfidRead() method is used to read data
     * from RFID card
     *
     * @param os
     * @param is
     * @param eightAFour
     * @param eightBFour
     * @param nightyOneFour
     * @param nightyOneTwo
     * @param readRfidKey
     * @return String
     */
    public String rfidRead(OutputStream os, InputStream is, int eightAFour, int eightBFour,
                           int nightyOneFour, int nightyOneTwo, byte[] readRfidKey) {
        // 6 covers the command code, sub code and the four int parameters. The key bytes follow,
        // so a 6-byte key announces 12.
        String rfidDataReadLength = setLength(os, is, readRfidKey.length + 6);

        if (rfidDataReadLength.equals("LENGTH SUCCESS")) {
            List<Byte> rfidDataRead = new ArrayList<Byte>();
            byte[] rfidDataReadDataArray;
            // RFID frames use command code 0x07, with sub code 0x01 for write and 0x02 for read.
            rfidDataRead.add((byte) 0x0d); //start character

            //command code
            rfidDataRead.add((byte) 0x01);    //command length
            rfidDataRead.add((byte) 0x07);  //command code
            rfidDataRead.add((byte) 0x02);     //sub command code

            rfidDataRead.add((byte) eightAFour);

            rfidDataRead.add((byte) eightBFour);

            rfidDataRead.add((byte) nightyOneFour);

            rfidDataRead.add((byte) nightyOneTwo);

            int i;
            for (i = 0; i < readRfidKey.length; i++)
                rfidDataRead.add((byte) readRfidKey[i]);

            rfidDataReadDataArray = new byte[rfidDataRead.size()];

            int index;
            for (i = 1, index = 0; i < rfidDataRead.size(); i++, index++)
                rfidDataReadDataArray[index] = rfidDataRead.get(i);

            //checksum
            byte rfidDataReadCK = checkSum(rfidDataReadDataArray);
            rfidDataRead.add(rfidDataReadCK);

            rfidDataRead.add((byte) 0x0a); // end of command

            byte[] rfidDataReadData = new byte[rfidDataRead.size()];
            for (i = 0; i < rfidDataRead.size(); i++)
                rfidDataReadData[i] = rfidDataRead.get(i);

            try {
                os.write(rfidDataReadData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                btMessage = btRfidErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (rfidDataReadLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (rfidDataReadLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
    }

    /**
     * Sends a fixed two-byte printer command with no caller-supplied data.
     */
    public String btDeviceSamplePrint(OutputStream os, InputStream is) {
        // 2 covers the command code and sub code, as no data bytes follow. The sub code 0x0d is
        // equal in value to the start character but sits inside the checksummed part.
        String samplePrintLength = setLength(os, is, 2);
        if (samplePrintLength.equals("LENGTH SUCCESS")) {
            List<Byte> samplePrint = new ArrayList<Byte>();
            byte[] samplePrintDataArray;
            samplePrint.add((byte) 0x0d); //start character

            //command code
            samplePrint.add((byte) 0x01);   //command length
            samplePrint.add((byte) 0x01);   //command code
            samplePrint.add((byte) 0x0d);   //sub command code

            samplePrintDataArray = new byte[samplePrint.size()];
            int i, j;
            for (i = 1, j = 0; i < samplePrint.size(); i++, j++)
                samplePrintDataArray[j] = samplePrint.get(i);

            byte samplePrintCK = checkSum(samplePrintDataArray);
            samplePrint.add(samplePrintCK);

            samplePrint.add((byte) 0x0a); // end of command

            byte[] samplePrintData = new byte[samplePrint.size()];
            for (i = 0; i < samplePrint.size(); i++)
                samplePrintData[i] = samplePrint.get(i);

            try {
                os.write(samplePrintData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                // Printer-specific reply parsing; only this method uses it.
                btMessage = btPrinterErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (samplePrintLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (samplePrintLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
    }

    /**
     * This method will sends the Device Information of the
     * Device which connects with your Blue Tooth Device
     *
     * @param os
     * @param is
     * @return String
     */
    public String devInfo(OutputStream os, InputStream is) {
        // 2 covers the command code 0x05 and the second 0x05 byte.
        String devInfoCmdLength = setLength(os, is, 2);
        if (devInfoCmdLength.equals("LENGTH SUCCESS")) {
            List<Byte> devInfo = new ArrayList<Byte>();
            byte[] devInfoDataArray;
            devInfo.add((byte) 0x0d); //start character

            //command code
            devInfo.add((byte) 0x01);//command length
            devInfo.add((byte) 0x05);//command code
            devInfo.add((byte) 0x05);

            devInfoDataArray = new byte[devInfo.size()];
            int i, j;
            for (i = 1, j = 0; i < devInfo.size(); i++, j++)
                devInfoDataArray[j] = devInfo.get(i);

            byte devInfoCK = checkSum(devInfoDataArray);
            devInfo.add(devInfoCK);

            devInfo.add((byte) 0x0a); // end of command

            byte[] devInfoCmdData = new byte[devInfo.size()];
            for (i = 0; i < devInfo.size(); i++)
                devInfoCmdData[i] = devInfo.get(i);

            try {
                os.write(devInfoCmdData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                // devInfo and appLoad share the device reply parser.
                btMessage = btDeviceErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (devInfoCmdLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (devInfoCmdLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
    }

    /**
     * This method will load the apps of the
     * Device which connects with your Blue Tooth Device
     *
     * @param os
     * @param is
     * @return String
     */
    public String appLoad(OutputStream os, InputStream is) {
        // Only the command code is counted, since this frame has no sub code or data.
        String appLoadCmdLength = setLength(os, is, 1);
        if (appLoadCmdLength.equals("LENGTH SUCCESS")) {
            List<Byte> appLoad = new ArrayList<Byte>();
            byte[] appLoadCmdDataArray;
            appLoad.add((byte) 0x0d); //start character

            //command code
            appLoad.add((byte) 0x01);//command length
            appLoad.add((byte) 0x06);//command code

            appLoadCmdDataArray = new byte[appLoad.size()];
            int i, j;
            for (i = 1, j = 0; i < appLoad.size(); i++, j++)
                appLoadCmdDataArray[j] = appLoad.get(i);

            byte devInfoCK = checkSum(appLoadCmdDataArray);
            appLoad.add(devInfoCK);

            appLoad.add((byte) 0x0a); // end of command

            byte[] appLoadCmdData = new byte[appLoad.size()];
            for (i = 0; i < appLoad.size(); i++)
                appLoadCmdData[i] = appLoad.get(i);

            try {
                os.write(appLoadCmdData);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR";
            }

            ackStatus = readAckByte(is);

            if (ackStatus.equals("A")) {
                btMessage = btDeviceErrorMessages(is);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            }
            return btMessage;
        } else if (appLoadCmdLength.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (appLoadCmdLength.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR";
        } else {
            return "ERROR IN APP";
        }
    }


}
