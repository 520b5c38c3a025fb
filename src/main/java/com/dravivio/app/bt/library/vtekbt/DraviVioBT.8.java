package com.dravivio.app.bt.library.vtekbt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Command builders that frame a request, send it over the output stream,
 * and read the acknowledgement and reply.
 */
public class DraviVioBT {
    /**
     * Shared receive buffer reused by every call, so one instance must not run two commands at the
     * same time.
     */
    private byte[] packetBytes = new byte[2000];
    /**
     * Kept across calls; any method whose acknowledgement matches none of its branches returns the
     * message left here by an earlier command.
     */
    private String btMessage = null;
    private String ackStatus = null;

    /**
     * Sends a request of class 0x0D with the given sub class and returns the device's reply.
     **/
    public String get_USB_Data(OutputStream mmOutStream, InputStream mmInStream, int sub_Class_3 ){
        String status = "";
        // The announced length counts class and sub class only, 2 bytes; STX, the command length
        // byte, checksum and ETX are not counted.
        status = setLength(mmOutStream,mmInStream,2);

        if(status.equals("LENGTH SUCCESS")){

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0D <CLS>
             | <SUB CLS> <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte)0x0D);
            temp_Data_List.add((byte)0x01);
            temp_Data_List.add((byte)0x0D);
            temp_Data_List.add((byte)sub_Class_3);

            // Sized to the whole list while only size-1 bytes are copied from index 1, so the last
            // element stays 0 and the STX byte is left out of the checksum input.
            byte[] temp_Data = new byte[temp_Data_List.size()];

            for(int i = 1, j = 0; i<temp_Data_List.size();i++){
                temp_Data[j++] = temp_Data_List.get(i);
            }

            // The checksum is appended after all covered bytes and before ETX; adding anything to
            // the frame after this point would leave it out of the checksum.
            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte)0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for(int i = 0;i<temp_Data_List.size();i++){
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status ="BROKEN PIPE ERROR";
                return status;
            }

            // Only "A" and "DF" go on to read the reply message; "N" asks the caller to resend and
            // any other acknowledgement text is returned to the caller as is.
            ackStatus = readAckByte(mmInStream);

            if(ackStatus.equals("A")){
                btMessage = btPrinterErrorMessages(mmInStream);
            }else if(ackStatus.equals("N")){
                return "RESEND THE DATA";
            }else if(ackStatus.equals ("DF")){
                btMessage = btPrinterErrorMessages(mmInStream);
            }else{
                return ackStatus;
            }
            return btMessage;

        }else if(status.equals("LENGTH FAILED")){
            return "LENGTH SET FAILED";
        }else if(status.equals("BROKEN PIPE ERROR")){
            return status;
        }
        // Reached when setLength returns a status other than the three handled here.
        return "ERROR IN APP";
    }

    public String rd_Discovery( OutputStream mmOutStream,  InputStream mmInStream){

        String status = "";
        // Two bytes announced: class 0x0C and sub class 0x01.
        status = setLength(mmOutStream,mmInStream,2);

        if(status.equals("LENGTH SUCCESS")){

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0C <CLS>
             | 0x01 <RD_DISCOVERY> <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte)0x0D);
            temp_Data_List.add((byte)0x01);
            temp_Data_List.add((byte)0x0C);
            temp_Data_List.add((byte)0x01);

            byte[] temp_Data = new byte[temp_Data_List.size()];

            for(int i = 1, j = 0; i<temp_Data_List.size();i++){
                temp_Data[j++] = temp_Data_List.get(i);
            }

            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte)0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for(int i = 0;i<temp_Data_List.size();i++){
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            // Debug output of the frame size only, 6 bytes for this command.
            System.out.println("Final data to send : "+final_Data_To_Send.length);

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status ="BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(mmInStream);

            if(ackStatus.equals("A")){
                btMessage = btPrinterErrorMessages(mmInStream);
            }else if(ackStatus.equals("N")){
                return "RESEND THE DATA";
            }else if(ackStatus.equals ("DF")){
                btMessage = btPrinterErrorMessages(mmInStream);
            }else{
                // Any acknowledgement other than "A", "N" or "DF" ends the call with that text
                // returned.
                System.out.println("IN else");
                return ackStatus;
            }
            return btMessage;

        }else if(status.equals("LENGTH FAILED")){
            return "LENGTH SET FAILED";
        }else if(status.equals("BROKEN PIPE ERROR")){
            return status;
        }
        return "ERROR IN APP";
    }

    public String rd_Fp_Capture( OutputStream mmOutStream,  InputStream mmInStream,String image_string){
        String status = "";
        int data_Len = image_string.length();
        // Four bytes are added for class, sub class and the two length bytes; for example a 10
        // character string announces 14. The count uses characters, while the frame carries the
        // encoded bytes from getBytes.
        data_Len +=4;
        status = setLength(mmOutStream,mmInStream,data_Len);

        if(status.equals("LENGTH SUCCESS")){

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0C <CLS>
             | 0x02 <RD_FP_CAPTURE> <Data Len> <Data> <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte)0x0D);
            temp_Data_List.add((byte)0x01);
            temp_Data_List.add((byte)0x0C);
            temp_Data_List.add((byte)0x02);

            // Encoded with the platform default charset; the two length bytes below carry this
            // byte count.
            byte[] temp_Msg_Byte = image_string.getBytes();
            int temp_Msg_Len = temp_Msg_Byte.length;

            byte[] cmd_Byte_Len = intTo2ByteArray(temp_Msg_Len);

            temp_Data_List.add(cmd_Byte_Len[0]);
            temp_Data_List.add(cmd_Byte_Len[1]);

            for(int i = 0;i < temp_Msg_Len;i++){
                temp_Data_List.add(temp_Msg_Byte[i]);
            }

            byte[] temp_Data = new byte[temp_Data_List.size()];

            for(int i = 1, j = 0;i<temp_Data_List.size();i++){
                temp_Data[j++] = temp_Data_List.get(i);
            }

            // Here the checksum covers command length, class, sub class, both length bytes and
            // every payload byte, plus the trailing zero element of temp_Data.
            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte)0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for(int i = 0;i<temp_Data_List.size();i++){
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }
            System.out.println("Final data to send : "+final_Data_To_Send.length);

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status ="BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(mmInStream);

            if(ackStatus.equals("A")){
                btMessage = btPrinterErrorMessages(mmInStream);
            }else if(ackStatus.equals("N")){
                return "RESEND THE DATA";
            }else if(ackStatus.equals ("DF")){
                btMessage = btPrinterErrorMessages(mmInStream);
            }else if(ackStatus.equals("SS")){
                try {
                    int bytes_Read = mmInStream.read(packetBytes);
                    byte[] tempgetPacket = new byte[bytes_Read];
                    // Reads at most 2000 bytes, the size of packetBytes, in one call, and copies
                    // only the bytes actually read so stale buffer contents from earlier replies
                    // are not decoded.
                    for(int l=0;l<bytes_Read;l++){
                        tempgetPacket[l]=packetBytes[l];
                    }
                    // Decoded with the platform default charset; bytes that are not valid in it
                    // become U+FFFD, which the next lines strip out.
                    ackStatus = new String(tempgetPacket);
                    ackStatus = ackStatus.replaceAll("\n","");
                    ackStatus = ackStatus.replaceAll("\f","");
                    ackStatus = ackStatus.replaceAll("\uFFFD","");
                    ackStatus = ackStatus.trim();
                    // NULs become spaces first so the following replaceAll removes them along with
                    // real spaces, leaving the reply with no whitespace or padding at all.
                    ackStatus = ackStatus.replace('\0',' ');
                    ackStatus = ackStatus.trim();
                    ackStatus = ackStatus.replaceAll(" ", "");
                    ackStatus = ackStatus.trim();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Returns the shared btMessage field, not the cleaned ackStatus, so an "SS"
            // acknowledgement yields whatever message a previous call left in that field, or null
            // if none has.
            return btMessage;

        }else if(status.equals("LENGTH FAILED")){
            return "LENGTH SET FAILED";
        }else if(status.equals("BROKEN PIPE ERROR")){
            return status;
        }
        return "ERROR IN APP";
    }

    public String rd_Fp_deviceInfo(OutputStream mmOutStream, InputStream mmInStream){
        String status = "";

        // Two bytes announced: class 0x0C and sub class 0x03.
        status = setLength(mmOutStream,mmInStream,2);

        if(status.equals("LENGTH SUCCESS")) {

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0C <CLS>
             | 0x03 <RD_FP_DEVICE_INFO> <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte) 0x0D);
            temp_Data_List.add((byte) 0x01);
            temp_Data_List.add((byte) 0x0C);
            temp_Data_List.add((byte) 0x03);

            byte[] temp_Data = new byte[temp_Data_List.size()];

            for (int i = 1, j = 0; i < temp_Data_List.size(); i++) {
                temp_Data[j++] = temp_Data_List.get(i);
            }

            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte) 0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for (int i = 0; i < temp_Data_List.size(); i++) {
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status = "BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(mmInStream);

            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(mmInStream);
            } else if (ackStatus.equals("N")) {
                return "RESEND THE DATA";
            } else if (ackStatus.equals("IF")) {
                btMessage = btPrinterErrorMessages(mmInStream);
            }
            return btMessage;

        }else if(status.equals("LENGTH FAILED")){
            return "LENGTH SET FAILED";
        }else if(status.equals("BROKEN PIPE ERROR")){
            return status;
        }
        return "ERROR IN APP";
    }

    public String rd_Send_Wifi_Details( OutputStream mmOutStream,  InputStream inStream,String image_string){

        String status = "";
        int data_Len = image_string.length();
        // Same length rule as the capture command: string length plus 4, so "abc" announces 7.
        data_Len +=4;
        status = setLength(mmOutStream,inStream,data_Len);

        if(status.equals("LENGTH SUCCESS")){

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0C <CLS>
             | 0x04 <RD_SEND_WIFI_DETAILS> <Data Len> <Data> <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte)0x0D);
            temp_Data_List.add((byte)0x01);
            temp_Data_List.add((byte)0x0C);
            temp_Data_List.add((byte)0x04);

            byte[] temp_Msg_Byte = image_string.getBytes();
            int temp_Msg_Len = temp_Msg_Byte.length;

            byte[] cmd_Byte_Len = intTo2ByteArray(temp_Msg_Len);

            temp_Data_List.add(cmd_Byte_Len[0]);
            temp_Data_List.add(cmd_Byte_Len[1]);

            for(int i = 0;i < temp_Msg_Len;i++){
                temp_Data_List.add(temp_Msg_Byte[i]);
            }

            byte[] temp_Data = new byte[temp_Data_List.size()];

            for(int i = 1, j = 0;i<temp_Data_List.size();i++){
                temp_Data[j++] = temp_Data_List.get(i);
            }

            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte)0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for(int i = 0;i<temp_Data_List.size();i++){
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            System.out.println("Final data to send : "+final_Data_To_Send.length);

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status ="BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(inStream);

            if(ackStatus.equals("A")){
                btMessage = btPrinterErrorMessages(inStream);
            }else if(ackStatus.equals("N")){
                return "RESEND THE DATA";
            }else if(ackStatus.equals ("DF")){
                btMessage = btPrinterErrorMessages(inStream);
            }else if(ackStatus.equals("SS")){
                try {
                    int bytes_Read = inStream.read(packetBytes);

                    byte[] tempgetPacket = new byte[bytes_Read];

                    for(int l=0;l<bytes_Read;l++){
                        tempgetPacket[l]=packetBytes[l];
                    }

                    ackStatus = new String(tempgetPacket);
                    ackStatus = ackStatus.replaceAll("\n","");
                    ackStatus = ackStatus.replaceAll("\f","");
                    ackStatus = ackStatus.replaceAll("\uFFFD","");
                    ackStatus = ackStatus.trim();
                    ackStatus = ackStatus.replace('\0',' ');
                    ackStatus = ackStatus.trim();
                    ackStatus = ackStatus.replaceAll(" ", "");
                    ackStatus = ackStatus.trim();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return btMessage;

        }else if(status.equals("LENGTH FAILED")){
            return "LENGTH SET FAILED";
        }else if(status.equals("BROKEN PIPE ERROR")){
            return status;
        }
        return "ERROR IN APP";
    }

    public String mobile_Mac_ID( OutputStream mmOutStream,  InputStream inStream,String mac_Id){

        String status = "";
        int data_Len = mac_Id.length();
        // MAC text length plus 4; a 17 character MAC string announces 21.
        data_Len +=4;
        status = setLength(mmOutStream,inStream,data_Len);

        if(status.equals("LENGTH SUCCESS")){

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0C <CLS>
             | 0x05 <MOBILE_MACID> <Data Len> <Data> <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte)0x0D);
            temp_Data_List.add((byte)0x01);
            temp_Data_List.add((byte)0x0C);
            temp_Data_List.add((byte)0x05);

            byte[] temp_Msg_Byte = mac_Id.getBytes();
            int temp_Msg_Len = temp_Msg_Byte.length;

            byte[] cmd_Byte_Len = intTo2ByteArray(temp_Msg_Len);

            temp_Data_List.add(cmd_Byte_Len[0]);
            temp_Data_List.add(cmd_Byte_Len[1]);

            for(int i = 0;i < temp_Msg_Len;i++){
                temp_Data_List.add(temp_Msg_Byte[i]);
            }

            byte[] temp_Data = new byte[temp_Data_List.size()];

            for(int i = 1, j = 0;i<temp_Data_List.size();i++){
                temp_Data[j++] = temp_Data_List.get(i);
            }

            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte)0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for(int i = 0;i<temp_Data_List.size();i++){
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status ="BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(inStream);

            if(ackStatus.equals("A")){
                btMessage = btPrinterErrorMessages(inStream);
            }else if(ackStatus.equals("N")){
                return "RESEND THE DATA";
            }else if(ackStatus.equals ("DF")){
                btMessage = btPrinterErrorMessages(inStream);
            }else if(ackStatus.equals("SS")){
                try {
                    int bytes_Read = inStream.read(packetBytes);

                    byte[] tempgetPacket = new byte[bytes_Read];

                    for(int l=0;l<bytes_Read;l++){
                        tempgetPacket[l]=packetBytes[l];
                    }

                    ackStatus = new String(tempgetPacket);
                    ackStatus = ackStatus.replaceAll("\n","");
                    ackStatus = ackStatus.replaceAll("\f","");
                    ackStatus = ackStatus.replaceAll("\uFFFD","");
                    ackStatus = ackStatus.trim();
                    ackStatus = ackStatus.replace('\0',' ');
                    ackStatus = ackStatus.trim();
                    ackStatus = ackStatus.replaceAll(" ", "");
                    ackStatus = ackStatus.trim();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return btMessage;

        }else if(status.equals("LENGTH FAILED")){
            return "LENGTH SET FAILED";
        }else if(status.equals("BROKEN PIPE ERROR")){
            return status;
        }
        return "ERROR IN APP";
    }

    public String zLog(OutputStream mmOutStream, InputStream mmInStream){
        String status = "";

        // Two bytes announced: class 0x0C and sub class 0x06.
        status = setLength(mmOutStream,mmInStream,2);

        if(status.equals("LENGTH SUCCESS")) {

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0C <CLS>
             | 0x06 <RD_ZLOG> <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte) 0x0D);
            temp_Data_List.add((byte) 0x01);
            temp_Data_List.add((byte) 0x0C);
            temp_Data_List.add((byte) 0x06);

            byte[] temp_Data = new byte[temp_Data_List.size()];

            for (int i = 1, j = 0; i < temp_Data_List.size(); i++) {
                temp_Data[j++] = temp_Data_List.get(i);
            }

            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte) 0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for (int i = 0; i < temp_Data_List.size(); i++) {
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status = "BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(mmInStream);

            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(mmInStream);
            } else if(ackStatus.equals("N")){
                return "RESEND THE DATA";
            } else if(ackStatus.equals("IF")){
                btMessage =btPrinterErrorMessages(mmInStream);
            }
            return btMessage;

        }else if(status.equals("LENGTH FAILED")){
            return "LENGTH SET FAILED";
        }else if(status.equals("BROKEN PIPE ERROR")){
            return status;
        }
        return "ERROR IN APP";
    }

    public String getDeviceIDs(OutputStream mmOutStream, InputStream mmInStream){
        String status = "";

        // Two bytes announced: class 0x0C and sub class 0x07.
        status = setLength(mmOutStream,mmInStream,2);

        if(status.equals("LENGTH SUCCESS")) {

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0C <CLS>
             | 0x07 <RD_DEVICE_INFO> <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte) 0x0D);
            temp_Data_List.add((byte) 0x01);
            temp_Data_List.add((byte) 0x0C);
            temp_Data_List.add((byte) 0x07);

            byte[] temp_Data = new byte[temp_Data_List.size()];

            for (int i = 1, j = 0; i < temp_Data_List.size(); i++) {
                temp_Data[j++] = temp_Data_List.get(i);
            }

            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte) 0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for (int i = 0; i < temp_Data_List.size(); i++) {
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status = "BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(mmInStream);

            if (ackStatus.equals("A")) {
                btMessage = btPrinterErrorMessages(mmInStream);
            } else if(ackStatus.equals("N")){
                return "RESEND THE DATA";
            } else if(ackStatus.equals("IF")){
                btMessage =btPrinterErrorMessages(mmInStream);
            }
            return btMessage;

        }else if(status.equals("LENGTH FAILED")){
            return "LENGTH SET FAILED";
        }else if(status.equals("BROKEN PIPE ERROR")){
            return status;
        }
        return "ERROR IN APP";
    }

    public String deviceReboot(OutputStream mmOutStream, InputStream mmInStream){
        String status ="";
        // One byte announced, because this frame has a single command byte with no sub class.
        status = setLength(mmOutStream,mmInStream,1);

        if(status.equals("LENGTH SUCCESS")) {

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0A <DEVICE REBOOT>
             | <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte) 0x0D);
            temp_Data_List.add((byte) 0x01);
            // 0x0A here is the command byte and is also the ETX value used at the end of every
            // frame; the position in the frame tells them apart.
            temp_Data_List.add((byte) 0x0A);

            byte[] temp_Data = new byte[temp_Data_List.size()];

            for (int i = 1, j = 0; i < temp_Data_List.size(); i++) {
                temp_Data[j++] = temp_Data_List.get(i);
            }

            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte) 0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for (int i = 0; i < temp_Data_List.size(); i++) {
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status = "BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(mmInStream);

            if (ackStatus.equals("A")) {
                // Reply messages for reboot and power off are read through btDeviceErrorMessages
                // rather than btPrinterErrorMessages.
                btMessage = btDeviceErrorMessages(mmInStream);
            }
        }
        // Returned for every outcome, including a failed length step or an acknowledgement other
        // than "A", so the result may be a message from an earlier call or null.
        return btMessage;
    }

    public String devicePower_Off(OutputStream mmOutStream, InputStream mmInStream){
        String status ="";
        // One byte announced for the single command byte 0x0B.
        status = setLength(mmOutStream,mmInStream,1);

        if(status.equals("LENGTH SUCCESS")) {

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x0B <DEVICE POWER OFF>
             | <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte) 0x0D);
            temp_Data_List.add((byte) 0x01);
            temp_Data_List.add((byte) 0x0B);

            byte[] temp_Data = new byte[temp_Data_List.size()];

            for (int i = 1, j = 0; i < temp_Data_List.size(); i++) {
                temp_Data[j++] = temp_Data_List.get(i);
            }

            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte) 0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for (int i = 0; i < temp_Data_List.size(); i++) {
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status = "BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(mmInStream);

            if (ackStatus.equals("A")) {
                btMessage = btDeviceErrorMessages(mmInStream);
            }
        }
        // As with reboot, there is no separate status string for length or acknowledgement
        // failures; the stored btMessage is returned.
        return btMessage;
    }

    public String setBTPin(OutputStream mmOutStream,  InputStream mmInStream,String bt_pin){
        String status = "";
        // PIN length plus 4 for class 0x04, sub class 0x01 and two length bytes; a 4 digit PIN
        // announces 8.
        int data_Len = bt_pin.length();
        data_Len +=4;
        status = setLength(mmOutStream,mmInStream,data_Len);

        if(status.equals("LENGTH SUCCESS")){

            /* 0x0D <STX> | 0x01 <CMD LEN> | 0x04 <BT CLS>
             | 0x01 <SET PIN> <Data Len> <BT PIN> <CKSUM> 0x0A <ETX> */

            List<Byte> temp_Data_List = new ArrayList<Byte>();

            temp_Data_List.add((byte)0x0D);
            temp_Data_List.add((byte)0x01);
            temp_Data_List.add((byte) 0x04);
            temp_Data_List.add((byte)0x01);

            // PIN bytes use the platform default charset, and their count, not the character
            // count, goes into the two length bytes.
            byte[] temp_Msg_Byte = bt_pin.getBytes();

            int temp_Msg_Len = temp_Msg_Byte.length;

            byte[] cmd_Byte_Len = intTo2ByteArray(temp_Msg_Len);

            temp_Data_List.add(cmd_Byte_Len[0]);
            temp_Data_List.add(cmd_Byte_Len[1]);

            for(int i = 0;i < temp_Msg_Len;i++){
                temp_Data_List.add(temp_Msg_Byte[i]);
            }
            byte[] temp_Data = new byte[temp_Data_List.size()];

            for(int i = 1, j = 0;i<temp_Data_List.size();i++){
                temp_Data[j++] = temp_Data_List.get(i);
            }

            temp_Data_List.add(checkSum(temp_Data));
            temp_Data_List.add((byte)0x0A);

            byte[] final_Data_To_Send = new byte[temp_Data_List.size()];

            for(int i = 0;i<temp_Data_List.size();i++){
                final_Data_To_Send[i] = temp_Data_List.get(i);
            }

            try {
                mmOutStream.write(final_Data_To_Send);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                status ="BROKEN PIPE ERROR";
                return status;
            }

            ackStatus = readAckByte(mmInStream);

            if(ackStatus.equals("A")){

                // Only "A" reads a reply here; any acknowledgement other than "A" or "N" returns
                // the stored btMessage.
                btMessage = btDeviceErrorMessages(mmInStream);

            }else if(ackStatus.equals("N")){
                return "RESEND THE DATA";
            }
            return btMessage;

        }else if(status.equals("LENGTH FAILED")){
            return "LENGTH SET FAILED";
        }else if(status.equals("BROKEN PIPE ERROR")){
            return status;
        }
        // Reached when setLength returns a status other than success, failure or broken pipe.
        return "ERROR IN APP";
    }

}
