/*
 * Reads KSN, POS id and device information from a terminal through QPOSService and sends it a key
 * index. Each build method makes an ApduCommand, passes it to the executor's u method and takes
 * the response from its l method. Each parse method goes on only if service.R0 returns true for
 * that response. It then reads a sequence of fields, each one length byte followed by that many
 * payload bytes, and hands them as named strings to service.c4 or service.d4. A field that does
 * not fit in the response ends the parse with no result handed on.
 */
package unnamed;

import com.dspread.xpos.QPOSService;

import java.util.Hashtable;

public class QposCommandHandler {

    /**
     * Receives each response check and every parsed result.
     */
    public QPOSService service;

    public QposCommandHandler(QPOSService service) {
        this.service = service;
    }

    /**
     * True only when byteIndex lies inside the response, its length byte is not negative and the
     * payload it announces ends within the response; for a 10-byte response, index 3 with length 6
     * passes (3 + 1 + 6 = 10) but length 7 fails.
     */
    private static boolean hasField(ApduResponse resp, int byteIndex) {
        if (byteIndex < 0 || byteIndex >= resp.getLength())
            return false;
        int len = resp.getByte(byteIndex);
        return len >= 0 && byteIndex + 1 + len <= resp.getLength();
    }

    public void sendKeyIndex(com.dspread.xpos.ar executor, int keyIndex) {
        ApduResponse resp = buildKeyIndexCommand(executor, keyIndex);
        // Unlike the parse methods, the R0 result is passed on to J4 whether true or false, and
        // nothing is parsed.
        boolean success = service.R0(resp);
        service.J4(success);
    }

    public void parseKsnInfo(com.dspread.xpos.ar executor) {
        ApduResponse resp = buildKsnCommand(executor);
        if (!service.R0(resp))
            return;

        Logger3.info("ksn : " + ByteEncoder.toHex(resp.getBytes(0, resp.getLength())));
        // Four fields are required in order: uid, track KSN, EMV KSN and PIN KSN, all rendered as
        // hex; for example, a leading length byte of 2 takes bytes 1 and 2 as uid and moves
        // byteIndex to 3.
        int byteIndex = 0;
        if (!hasField(resp, byteIndex))
            return;
        int len = resp.getByte(byteIndex);

        String uid = ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len));
        byteIndex = byteIndex + 1 + len;

        if (!hasField(resp, byteIndex))
            return;
        len = resp.getByte(byteIndex);
        String trackKsn = ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len));
        byteIndex = byteIndex + 1 + len;

        if (!hasField(resp, byteIndex))
            return;
        len = resp.getByte(byteIndex);
        String emvKsn = ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len));
        byteIndex = byteIndex + 1 + len;

        if (!hasField(resp, byteIndex))
            return;
        len = resp.getByte(byteIndex);
        // The last field's end is not tracked because nothing follows it.
        String pinKsn = ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len));


        Hashtable<String, String> result = new Hashtable<>();
        result.put("pinKsn", pinKsn);
        result.put("trackKsn", trackKsn);
        result.put("emvKsn", emvKsn);
        result.put("uid", uid);
        service.c4(result);
    }


    public void parsePosIdInfo(com.dspread.xpos.ar executor, int cmdType) {
        ApduResponse resp = buildPosIdCommand(executor, cmdType);
        if (!service.R0(resp))
            return;

        Logger3.info("pos id : " + ByteEncoder.toHex(resp.getBytes(0, resp.getLength())));

        // The fixed length lets the optional groups below test whether any bytes remain after the
        // required fields.
        int respLen = resp.getLength();
        // Four fields are required: psamId and posId as hex, then merchant and vendor codes
        // decoded as text with the platform default charset.
        int byteIndex = 0;
        if (!hasField(resp, byteIndex))
            return;
        int len = resp.getByte(byteIndex);
        String psamId = ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len));
        byteIndex = byteIndex + 1 + len;

        if (!hasField(resp, byteIndex))
            return;
        len = resp.getByte(byteIndex);
        String posId = ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len));
        byteIndex = byteIndex + 1 + len;

        if (!hasField(resp, byteIndex))
            return;
        len = resp.getByte(byteIndex);
        String mid = new String(resp.getBytes(byteIndex + 1, len));
        byteIndex = byteIndex + 1 + len;

        if (!hasField(resp, byteIndex))
            return;
        len = resp.getByte(byteIndex);
        String vid = new String(resp.getBytes(byteIndex + 1, len));
        byteIndex = byteIndex + 1 + len;

        // Device number and PSAM number form one optional group: it is read only if bytes remain,
        // and once started both fields must be complete or the whole result is dropped; an absent
        // group leaves empty strings.
        String deviceNumber = "", psamNo = "";
        if (byteIndex < respLen) {
            if (!hasField(resp, byteIndex))
                return;
            len = resp.getByte(byteIndex);
            deviceNumber = new String(resp.getBytes(byteIndex + 1, len));
            byteIndex = byteIndex + 1 + len;

            if (!hasField(resp, byteIndex))
                return;
            len = resp.getByte(byteIndex);
            psamNo = new String(resp.getBytes(byteIndex + 1, len));
            byteIndex = byteIndex + 1 + len;
        }

        String csn = "";
        // The CSN is optional on its own and rendered as hex.
        if (byteIndex < respLen) {
            if (!hasField(resp, byteIndex))
                return;
            len = resp.getByte(byteIndex);
            csn = ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len));
            byteIndex = byteIndex + 1 + len;
        }

        String tmk0Status = "";
        String tmk1Status = "";
        String tmk2Status = "";
        String tmk3Status = "";
        String tmk4Status = "";
        // The five TMK status fields come as one optional group, each as hex; a response that
        // starts the group but ends early yields no result at all.
        if (byteIndex < respLen) {
            if (!hasField(resp, byteIndex))
                return;
            len = resp.getByte(byteIndex);
            tmk0Status = ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len));
            byteIndex = byteIndex + 1 + len;

            if (!hasField(resp, byteIndex))
                return;
            len = resp.getByte(byteIndex);
            tmk1Status = ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len));
            byteIndex = byteIndex + 1 + len;

            if (!hasField(resp, byteIndex))
                return;
            len = resp.getByte(byteIndex);
            tmk2Status = ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len));
            byteIndex = byteIndex + 1 + len;

            if (!hasField(resp, byteIndex))
                return;
            len = resp.getByte(byteIndex);
            tmk3Status = ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len));
            byteIndex = byteIndex + 1 + len;

            if (!hasField(resp, byteIndex))
                return;
            len = resp.getByte(byteIndex);
            tmk4Status = ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len));
            byteIndex = byteIndex + 1 + len;
        }

        String isKeyboard = "";
        if (byteIndex < respLen) {
            if (!hasField(resp, byteIndex))
                return;
            len = resp.getByte(byteIndex);
            String keyboardVal = ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len));
            // Only the exact hex text "00" means false, and any other value means true; byteIndex
            // is not advanced because no later field is read.
            isKeyboard = "00".equals(keyboardVal) ? "false" : "true";
        }

        // Absent optional fields are reported as empty strings, so every key is present in the
        // map.
        Hashtable<String, String> result = new Hashtable<>();
        result.put("posId", posId);
        result.put("psamId", psamId);
        result.put("merchantId", mid);
        result.put("vendorCode", vid);
        result.put("deviceNumber", deviceNumber);
        result.put("psamNo", psamNo);
        result.put("csn", csn);
        result.put("tmk0Status", tmk0Status);
        result.put("tmk1Status", tmk1Status);
        result.put("tmk2Status", tmk2Status);
        result.put("tmk3Status", tmk3Status);
        result.put("tmk4Status", tmk4Status);
        result.put("isKeyboard", isKeyboard);
        service.c4(result);
    }

    public final ApduResponse buildPosIdCommand(com.dspread.xpos.ar executor, int cmdType) {
        // The same cmdType is given to the command and to the response read, so callers pick both
        // with one value.
        ApduCommand cmd = new ApduCommand(0x10, 0x00, cmdType);
        executor.u(cmd);
        ApduResponse resp = executor.l(cmdType);
        return resp;
    }

    public void parseDeviceInfo(com.dspread.xpos.ar executor) {
        ApduResponse resp = buildDeviceInfoCommand(executor);
        if (!service.R0(resp))
            return;

        Logger3.info("device info : " + ByteEncoder.toHex(resp.getBytes(0, resp.getLength())));

        int respLen = resp.getLength();
        // Nine fields are required: bootloader, firmware and hardware versions as text, the
        // battery level, then five flag fields for charging, USB and tracks 1 to 3.
        int byteIndex = 0;
        if (!hasField(resp, byteIndex))
            return;
        int len = resp.getByte(byteIndex);
        String bootloaderVersion = new String(resp.getBytes(byteIndex + 1, len));
        byteIndex = byteIndex + 1 + len;

        if (!hasField(resp, byteIndex))
            return;
        len = resp.getByte(byteIndex);
        String firmwareVersion = new String(resp.getBytes(byteIndex + 1, len));
        byteIndex = byteIndex + 1 + len;

        if (!hasField(resp, byteIndex))
            return;
        len = resp.getByte(byteIndex);
        String hardwareVersion = new String(resp.getBytes(byteIndex + 1, len));
        byteIndex = byteIndex + 1 + len;

        if (!hasField(resp, byteIndex))
            return;
        len = resp.getByte(byteIndex);
        Logger3.info("batteryLevelLen:" + len);
        // The payload bytes are turned into a number by ByteEncoder.toInt and suffixed with " mV".
        String batteryLevel = ByteEncoder.toInt(resp.getBytes(byteIndex + 1, len)) + " mV";
        byteIndex = byteIndex + 1 + len;

        if (!hasField(resp, byteIndex))
            return;
        len = resp.getByte(byteIndex);
        // Flags follow one rule throughout: hex "00" gives "false", anything else gives "true".
        String isCharging = "00".equals(ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len))) ? "false" : "true";
        byteIndex = byteIndex + 1 + len;

        if (!hasField(resp, byteIndex))
            return;
        len = resp.getByte(byteIndex);
        String isUsbConnected = "00".equals(ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len))) ? "false" : "true";
        byteIndex = byteIndex + 1 + len;

        if (!hasField(resp, byteIndex))
            return;
        len = resp.getByte(byteIndex);
        String isSupportedTrack1 = "00".equals(ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len))) ? "false" : "true";
        byteIndex = byteIndex + 1 + len;

        if (!hasField(resp, byteIndex))
            return;
        len = resp.getByte(byteIndex);
        String isSupportedTrack2 = "00".equals(ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len))) ? "false" : "true";
        byteIndex = byteIndex + 1 + len;

        if (!hasField(resp, byteIndex))
            return;
        len = resp.getByte(byteIndex);
        String isSupportedTrack3 = "00".equals(ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len))) ? "false" : "true";
        byteIndex = byteIndex + 1 + len;

        String dataEncryptionMode = "";
        // The encryption mode is optional and only logged; it is not put in the result map.
        if (byteIndex < respLen) {
            if (!hasField(resp, byteIndex))
                return;
            len = resp.getByte(byteIndex);
            dataEncryptionMode = ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len));
            byteIndex = byteIndex + 1 + len;
        }
        Logger3.debug("dataEncryptionMode: " + dataEncryptionMode);

        String updateWorkKeyFlag = "";
        if (byteIndex < respLen) {
            if (!hasField(resp, byteIndex))
                return;
            len = resp.getByte(byteIndex);
            updateWorkKeyFlag = "00".equals(ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len))) ? "false" : "true";
            byteIndex = byteIndex + 1 + len;
        }

        String isKeyboard = "";
        if (byteIndex < respLen) {
            if (!hasField(resp, byteIndex))
                return;
            len = resp.getByte(byteIndex);
            isKeyboard = "00".equals(ByteEncoder.toHex(resp.getBytes(byteIndex + 1, len))) ? "false" : "true";
            byteIndex = byteIndex + 1 + len;
        }

        String batteryPercentStr = "";
        if (byteIndex < respLen) {
            if (!hasField(resp, byteIndex))
                return;
            len = resp.getByte(byteIndex);
            // A zero-length field leaves the percentage empty. Only the first payload byte counts,
            // read as a signed Java byte and clamped to 0..100: 0x64 gives "100%", 0x7F (127) also
            // gives "100%", and 0xC8 reads as -56 and gives "0%".
            if (len > 0) {
                byte b = resp.getBytes(byteIndex + 1, len)[0];
                int percent;
                if (b > 100)
                    percent = 100;
                else if (b < 0)
                    percent = 0;
                else
                    percent = b;
                batteryPercentStr = String.valueOf(percent);
                batteryPercentStr += "%";
            }
        }

        Hashtable<String, String> result = new Hashtable<>();
        result.put("isSupportedTrack1", isSupportedTrack1);
        result.put("isSupportedTrack2", isSupportedTrack2);
        result.put("isSupportedTrack3", isSupportedTrack3);
        result.put("bootloaderVersion", bootloaderVersion);
        result.put("firmwareVersion", firmwareVersion);
        result.put("isUsbConnected", isUsbConnected);
        result.put("isCharging", isCharging);
        result.put("batteryLevel", batteryLevel);
        result.put("hardwareVersion", hardwareVersion);
        result.put("updateWorkKeyFlag", updateWorkKeyFlag);
        result.put("isKeyboard", isKeyboard);
        result.put("batteryPercentage", batteryPercentStr);
        // Device info goes to d4, whereas KSN and POS id results go to c4.
        service.d4(result);
    }

    public final ApduResponse buildKsnCommand(com.dspread.xpos.ar executor) {
        // The KSN and device info commands differ only in their second value, and both read the
        // response with 5.
        ApduCommand cmd = new ApduCommand(0x11, 0x40, 5);
        executor.u(cmd);
        ApduResponse respData = executor.l(5);
        return respData;
    }

    public final ApduResponse buildKeyIndexCommand(com.dspread.xpos.ar executor, int keyIndex) {
        // The key index is packed into two bytes. If intToBytes returns two or more bytes, the
        // first two are used and any later ones are dropped. A single byte goes to index 1 with 0
        // before it, so 0x05 becomes {0x00, 0x05}.
        byte[] keyIndexBytes = new byte[2];
        byte[] reversed = ByteEncoder.intToBytes(keyIndex);
        if (reversed.length > 1) {
            keyIndexBytes[0] = reversed[0];
            keyIndexBytes[1] = reversed[1];
        } else {
            keyIndexBytes[0] = 0;
            keyIndexBytes[1] = reversed[0];
        }

        ApduCommand cmd = new ApduCommand(0x20, 0xD0, 5, keyIndexBytes);
        executor.u(cmd);
        ApduResponse respData = executor.l(5);
        return respData;
    }

    public final ApduResponse buildDeviceInfoCommand(com.dspread.xpos.ar executor) {
        ApduCommand cmd = new ApduCommand(0x11, 0x30, 5);
        executor.u(cmd);
        ApduResponse respData = executor.l(5);
        return respData;
    }

}
