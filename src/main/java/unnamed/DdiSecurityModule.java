/*
 * Adapts the SecurityModule interface onto the static native calls of Ddi: custom info storage,
 * SM2 and SM3 operations on internal key slots, pinpad RSA data and terminal information.
 * Internal-key methods bracket their native call with ddi_innerkey_open and ddi_innerkey_close,
 * and pinpad methods open device 0, make one call and close it again before checking the result.
 * Native status 0 means success and becomes 0, true or a trimmed copy of the output buffer; any
 * other status becomes null, false, -1 or -2. Apart from the stored context, no state is kept
 * between calls.
 */
package unnamed;

import android.content.Context;

import com.dorvovan.oaf.apiv3.hsm.Sm3GroupModeEnum;
import com.xinguodu.ddiinterface.Ddi;

import java.util.Arrays;

/**
 * 基于DDI接口安全模块
 */
public class DdiSecurityModule implements SecurityModule {
    public Context context;

    /**
     * 构造
     *
     * @param context 上下文环境
     */
    public DdiSecurityModule(Context context) {
        this.context = context;
    }

    @Override
    public String readCustomInfo(int itemNo) {
        // Negative item numbers are rejected before reaching the native layer.
        if (itemNo < 0) {
            return null;
        }

        // The native call fills this fixed 128-byte buffer and reports the used length through
        // outLen[0], a one-element array acting as an out parameter.
        byte buffer[] = new byte[128];
        int err;
        int[] outLen = new int[1];

        // NoSuchMethodError and UnsatisfiedLinkError, raised when the native library or symbol is
        // absent, are caught with ordinary exceptions and fall through to null.
        try {
            err = Ddi.ddi_read_custom_info(itemNo, buffer, outLen);
            if (err == 0) {
                int len = outLen[0];
                // A reported length above the buffer would make copyOfRange pad with zeros, so it
                // is treated as failure; for outLen 20 the first 20 bytes are decoded with the
                // platform default charset.
                if (len > 128) {
                    return null;
                }

                return new String(Arrays.copyOfRange(buffer, 0, len));
            }

        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
        }

        return null;
    }

    @Override
    public int writeCustomInfo(int itemNo, String data) {
        if (itemNo < 0) {
            return -1;
        }
        int ret = -1;
        try {
            // Encoded with the platform default charset, the same one readCustomInfo decodes with;
            // a null data throws NullPointerException, which the catch turns into -1.
            byte[] bytes = data.getBytes();
            int err = Ddi.ddi_write_custom_info(itemNo, bytes, bytes.length);
            if (err == 0) {
                ret = 0;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
        }

        return ret;
    }

    @Override
    public int generateSm2KeyPair(int keynum, byte[] pubKeyBuf) {
        // Slots 0 through 15 are accepted; anything else returns -1 without opening the key store.
        if (keynum < 0 || keynum > 15) {
            return -1;
        }

        Ddi.ddi_innerkey_open();
        // pubKeyBuf is handed to the native call to be filled, so the caller chooses its size; the
        // first argument is the operation code.
        int err = Ddi.ddi_innerkey_nes_sm2_gen_keypair(0x01, keynum, new byte[1], pubKeyBuf);
        Ddi.ddi_innerkey_close();
        if (err == 0) {
            return 0;
        }
        return -1;
    }

    @Override
    public int resetSm2Key(int keynum) {
        // Out-of-range slots give -2 here, kept apart from -1 for a native failure.
        if (keynum < 0 || keynum > 15) {
            return -2;
        }

        Ddi.ddi_innerkey_open();
        // Same native entry point as generateSm2KeyPair with another operation code and one-byte
        // placeholders for both key buffers.
        int err = Ddi.ddi_innerkey_nes_sm2_gen_keypair(0x04, keynum, new byte[1], new byte[1]);
        Ddi.ddi_innerkey_close();
        if (err == 0) {
            return 0;
        }

        return -1;
    }

    @Override
    public int deleteSm2Key(int keynum) {
        if (keynum < 0 || keynum > 15) {
            return -2;
        }

        Ddi.ddi_innerkey_open();
        int err = Ddi.ddi_innerkey_nes_sm2_delete_key(keynum);
        Ddi.ddi_innerkey_close();
        if (err == 0) {
            return 0;
        }

        return -1;
    }

    /**
     * SM2加密
     *
     * @param keynum  秘钥编号
     * @param betailk 待加密数据
     * @return 密文
     */
    @Override
    public byte[] sm2Encrypt(int keynum, byte betailk[]) {
        if (keynum < 0 || keynum > 15 || betailk == null || betailk.length == 0) {
            return null;
        }
        // The ciphertext buffer is the plaintext length plus 96 bytes; a 32-byte input allocates
        // 128 bytes, and only outLen[0] bytes are returned.
        byte[] encData = new byte[96 + betailk.length];
        int[] outLen = new int[1];
        // Opening and closing around the single call leaves the internal key store closed once the
        // call returns.
        Ddi.ddi_innerkey_open();
        int err = Ddi.ddi_innerkey_nes_sm2_encrypt(keynum, betailk,
                betailk.length, encData, outLen);
        Ddi.ddi_innerkey_close();
        if (err == 0) {
            return Arrays.copyOfRange(encData, 0, outLen[0]);
        }
        return null;
    }

    /**
     * SM2解密
     *
     * @param keynum        密钥编号
     * @param encryptedData 加密数据
     */
    @Override
    public byte[] sm2Decrypt(int keynum, byte[] encryptedData) {
        if (keynum < 0 || keynum > 15 || encryptedData == null || encryptedData.length == 0) {
            return null;
        }
        // The plaintext buffer removes the same 96 bytes that sm2Encrypt adds, so 128 bytes of
        // ciphertext give a 32-byte buffer, trimmed to outLen[0].
        byte[] decData = new byte[encryptedData.length - 96];
        int[] outLen = new int[1];
        Ddi.ddi_innerkey_open();
        int err = Ddi.ddi_innerkey_nes_sm2_decrypt(keynum,
                encryptedData, encryptedData.length, decData, outLen);
        Ddi.ddi_innerkey_close();
        if (err == 0) {
            return Arrays.copyOfRange(decData, 0, outLen[0]);
        }
        return null;
    }

    /**
     * 入参：保护ID 密钥编号 公钥
     *
     * @param initialValue 保护ID
     * @param keynum       密钥编号
     * @param pubKeyBuf    公钥
     * @return ID摘要 32字节
     */
    @Override
    public byte[] sm3IdHash(int keynum, byte initialValue[], byte pubKeyBuf[]) {
        // The slot must be 0 to 15 and both the ID and the public key non-empty, otherwise null.
        if (keynum < 0 || keynum > 15 || initialValue == null || initialValue.length == 0 ||
                pubKeyBuf == null || pubKeyBuf.length == 0) {
            return null;
        }
        Ddi.ddi_innerkey_open();
        // The ID digest has the fixed 32-byte SM3 output size and is returned whole, since no
        // length comes back.
        byte hash[] = new byte[32];

        int err = Ddi.ddi_innerkey_nes_sm3_id_hash(keynum, initialValue,
                initialValue.length, pubKeyBuf, pubKeyBuf.length,
                hash);
        Ddi.ddi_innerkey_close();
        if (err == 0) {
            return hash;
        }
        return null;
    }

    /**
     * sm2数据签名,64字节
     *
     * @param betailk 待签名数据
     * @param keynum  私钥编号
     */
    @Override
    public byte[] sm2Sign(int keynum, byte betailk[], byte[] prvKeyBuf) {
        if (keynum < 0 || keynum > 15 || prvKeyBuf == null || prvKeyBuf.length == 0 ||
                betailk == null || betailk.length == 0) {
            return null;
        }

        // The signature is always 64 bytes and is returned whole; the native call reports no
        // length.
        byte encData[] = new byte[64];
        Ddi.ddi_innerkey_open();
        int err = Ddi.ddi_innerkey_nes_sm2_sign(keynum, betailk,
                betailk.length,
                prvKeyBuf,
                prvKeyBuf.length, encData);
        Ddi.ddi_innerkey_close();
        if (err == 0) {
            return encData;
        }
        return null;
    }

    /**
     * sm2验证数据签名
     *
     * @param keynum     私钥编号
     * @param betailk    待签名数据
     * @param sigDataBuf 签名数值
     * @param prvKeyBuf  私钥
     * @return 0:成功
     */
    @Override
    public int sm2Verify(int keynum, byte betailk[], byte sigDataBuf[], byte[] prvKeyBuf) {
        // Invalid input gives -2, a native error or failed check -1, and a matching signature 0.
        if (keynum < 0 || keynum > 15 || sigDataBuf == null || sigDataBuf.length == 0 ||
                betailk == null || betailk.length == 0 || prvKeyBuf == null || prvKeyBuf.length == 0) {
            return -2;
        }
        Ddi.ddi_innerkey_open();
        int err = Ddi.ddi_innerkey_nes_sm2_verify(keynum,
                betailk, betailk.length,
                sigDataBuf, sigDataBuf.length, prvKeyBuf);
        Ddi.ddi_innerkey_close();
        if (err == 0) {
            return 0;
        }
        return -1;
    }

    @Override
    public byte[] getRsaData(int offset, int id, int rsaLen) {
        // deviceID receives the handle from opening pinpad device 0 and is passed to the read and
        // the close.
        int[] deviceID = new int[1];
        int[] outFormatLen = new int[1];
        // Output is limited to this 2048-byte buffer; the native call reports how much was used.
        byte outFormat[] = new byte[2048];

        if (Ddi.ddi_pinpad_opendevice(0, deviceID) != 0) {
            return null;
        }

        int err = Ddi.ddi_pinpad_getrsadata(deviceID[0], offset, id, rsaLen, outFormatLen, outFormat);
        // The device is closed before the status is checked, so a failed read still releases it.
        Ddi.ddi_pinpad_closedevice(0, deviceID);

        if (err != 0) {
            return null;
        }

        return Arrays.copyOfRange(outFormat, 0, outFormatLen[0]);

    }

    @Override
    public byte[] readSignInfo(int codingMode, int signMode, int id) {

        int[] deviceID = new int[1];
        int[] outFormatLen = new int[1];
        byte outFormat[] = new byte[2048];

        if (Ddi.ddi_pinpad_opendevice(0, deviceID) != 0) {
            return null;
        }

        // id is narrowed to a byte, so 257 reaches the native layer as 1.
        int err = Ddi.ddi_pinpad_readsigninfo(deviceID[0], codingMode, (byte) id,
                outFormatLen, outFormat);
        Ddi.ddi_pinpad_closedevice(0, deviceID);

        if (err != 0) {
            return null;
        }
        return Arrays.copyOfRange(outFormat, 0, outFormatLen[0]);
    }


    @Override
    public byte[] calculateRsaData(int mode, int fromOffset, int keyId, byte[] indata,
                                   int inLen) {
        int[] deviceID = new int[1];
        int[] outLen = new int[1];
        byte[] outFormat = new byte[2048];

        if (Ddi.ddi_pinpad_opendevice(0, deviceID) != 0) {
            return null;
        }

        // keyId is narrowed to a byte, and inLen is passed as given without comparing it to
        // indata.length.
        int err = Ddi.ddi_pinpad_rsacaldata(deviceID[0], mode, fromOffset, (byte) keyId, inLen,
                indata, outLen, outFormat);
        Ddi.ddi_pinpad_closedevice(0, deviceID);

        if (err != 0) {
            return null;
        }

        return Arrays.copyOfRange(outFormat, 0, outLen[0]);

    }

    @Override
    public boolean queryPinpadKey(int codingMode, int signMode, int id) {
        int[] deviceID = new int[1];
        if (Ddi.ddi_pinpad_opendevice(0, deviceID) != 0) {
            return false;
        }
        // A failed open and any nonzero query status both map to false.
        int err = Ddi.ddi_pinpad_querykey(deviceID[0], codingMode, signMode, (byte) id);
        Ddi.ddi_pinpad_closedevice(0, deviceID);
        if (err != 0) {
            return false;
        }
        return true;
    }

    @Override
    public int importSm2KeyPair(int keynum, byte[] pubKeyBuf, byte[] prvKeyBuf) {
        if (keynum < 0 || keynum > 15) {
            return -1;
        }
        Ddi.ddi_innerkey_open();
        // Same generator entry point as generateSm2KeyPair, here carrying both caller-supplied
        // keys.
        int err = Ddi.ddi_innerkey_nes_sm2_gen_keypair(0x03, keynum, pubKeyBuf, prvKeyBuf);
        Ddi.ddi_innerkey_close();

        if (err == 0) {
            return 0;
        }

        return -1;
    }

    @Override
    public int importSm2PublicKey(int keynum, byte[] pubKeyBuf) {
        // No slot range check is made here; keynum goes to the native layer as given.
        Ddi.ddi_innerkey_open();
        int err = Ddi.ddi_innerkey_nes_sm2_gen_keypair(0x00, keynum, pubKeyBuf, new byte[1]);
        Ddi.ddi_innerkey_close();
        if (err != 0) {
            return -1;
        }
        return 0;
    }

    @Override
    public TerminalInfo getTerminalInfo(int mode, byte[] cardData) {
        // The result is returned even when only some fields are set; null comes back only when
        // cardData has the wrong length for mode 0 or 1.
        TerminalInfo t = new TerminalInfo();
        try {
            byte[] temp = new byte[256];
            int err = Ddi.ddi_get_pci_unipay_terminfo(temp, mode);
            Logger2.info("ddi_get_pci_unipay_terminfo {}", HexUtil.bytesToHex(temp));
            if (err == 0) {
                // The record holds a length byte at offset 39 with the type from 40, and a length
                // byte at 44 with the serial from 45; temp[39]=2 takes bytes 40 and 41. A length
                // byte above 127 reads as negative, copyOfRange throws and the catch fallback
                // runs.
                int typeLen = temp[39];
                int snLen = temp[44];
                byte[] type = Arrays.copyOfRange(temp, 40, 40 + typeLen);
                byte[] sn = Arrays.copyOfRange(temp, 45, 45 + snLen);
                // An empty type falls back to "04", the same default used when the record cannot
                // be read.
                if(type.length>0) {
                    t.terminalType = new String(type);
                }else{
                    t.terminalType = "04";
                }
                t.serialNumber = new String(sn);
            }  else {
                // Without the terminal record, the 64-byte DSN is read and rendered as hex for the
                // serial; if that also fails, serialNumber stays unset.
                t.terminalType = "04";
                byte[] dsn = new byte[64];
                err = Ddi.ddi_sys_read_dsn(dsn);
                if (err == 0) {
                    t.serialNumber = HexUtil.bytesToHexString(dsn);
                }
            }
            if (cardData != null) {
                // Mode 0 needs 6 bytes of card data and yields 8 bytes of cipher info, mode 1
                // needs 16 and yields 16, and any other mode skips the length check and uses a
                // 16-byte buffer.
                byte[] cypherInfo = new byte[(mode == 0 ? 8 : 16)];
                byte[] kslen = new byte[4];
                if (mode == 0) {
                    if (cardData.length != 6) {
                        return null;
                    }
                } else {
                    if (1 == mode) {
                        if (cardData.length != 16) {
                            return null;
                        }
                    }
                }
                int ddiRet = Ddi.ddi_get_pci_unipay_cipher_info(cardData, cardData.length, cypherInfo, kslen, mode);
                Logger2.info("{}", ddiRet);
                if (ddiRet == 0) {
                    t.cipherInfo= cypherInfo;
                }
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            // Any exception or missing native method, including one from the card-data step,
            // resets the type to "04" and rereads the serial from the DSN, replacing one already
            // parsed.
            t.terminalType = "04";
            byte[] dsn = new byte[64];
            int ddiRet = Ddi.ddi_sys_read_dsn(dsn);
            if (ddiRet == 0) {
                t.serialNumber = HexUtil.bytesToHexString(dsn);
            }
        }
        return t;
    }

    @Override
    public byte[] sm3Hash(Sm3GroupModeEnum mode, byte[] inData) {
        if (mode == null || inData == null || inData.length == 0) {
            return null;
        }
        Ddi.ddi_innerkey_open();
        byte hash[] = new byte[32];

        // The enum ordinal is sent as the group mode byte, so reordering Sm3GroupModeEnum
        // constants changes what the native layer receives.
        int err = Ddi.ddi_innerkey_nes_sm3_hash((byte)mode.ordinal(),inData,inData.length,hash);

        Ddi.ddi_innerkey_close();
        if (err == 0) {
            return hash;
        }
        return null;
    }

    /**
     * sm3摘要 // 一次摘要传入长度为0-64 // 分段摘要1. 传入长度64的整数倍 // 2. 传入长度>64时, 传入长度除\64字节必须大于0字节
     *
     * @param betailk
     *            待摘要数据
     */
    @Override
    public byte[] sm3Digest(byte[] betailk) {
        if (betailk == null || betailk.length == 0) {
            return null;
        }

        Ddi.ddi_innerkey_open();
        // The same 32-byte hash buffer is passed to every stage call and is returned after the
        // last stage succeeds.
        byte hash[] = new byte[32];
        int err = 0;
        // Inputs of up to 64 bytes are hashed in a single SM3_TOTAL call.
        if (betailk.length <= 64) { // 直接摘要
            err = Ddi.ddi_innerkey_nes_sm3_hash((byte) Sm3GroupModeEnum.SM3_TOTAL.ordinal(), betailk, betailk.length, hash);
            if (err != 0) {
                Logger2.warn("Sm3GroupModeEnum.SM3_TOTAL  ret = {}", err);
                return null;
            }
        } else if (betailk.length > 128) { // 第一组摘要
                err = Ddi.ddi_innerkey_nes_sm3_hash((byte) Sm3GroupModeEnum.SM3_FIRST.ordinal(), betailk, 64, hash);
                if (err != 0) {
                    Logger2.warn("Sm3GroupModeEnum.SM3_FIRST  ret = {}", err);
                    return null;
                }

                int offset = 64;
                while (true) {
                    // copyOfRange never pads here, because the loop only continues while more than
                    // 64 bytes lie beyond the current offset.
                    byte[] da = Arrays.copyOfRange(betailk, offset, offset + 64);
                    Logger2.warn("offset {}, data = {}", offset, new String(da));
                    err = Ddi.ddi_innerkey_nes_sm3_hash((byte) Sm3GroupModeEnum.SM3_MID.ordinal(), da, 64, hash);
                    if (err != 0) {
                        Logger2.warn("Sm3GroupModeEnum.SM3_MID  ret = {}", err);
                        return null;
                    }
                    offset += 64;
                    if (betailk.length > offset + 64) {
                        continue;
                    } else {
                        byte[] data = Arrays.copyOfRange(betailk, offset, betailk.length);
                        Logger2.warn("offset {}, data = {} data len = {}", offset, new String(data), data.length);
                        err = Ddi.ddi_innerkey_nes_sm3_hash((byte) Sm3GroupModeEnum.SM3_LAST.ordinal(), data,
                                data.length, hash);
                        if (err != 0) {
                            Logger2.warn("Sm3GroupModeEnum.SM3_FIRST  ret = {}", err);
                            return null;
                        } else {
                            break;
                        }
                    }
                }

        } else {
            // From 65 to 128 bytes, the first 64 go as SM3_FIRST and the remaining 1 to 64 as
            // SM3_LAST, with no middle blocks.
            err = Ddi.ddi_innerkey_nes_sm3_hash((byte) Sm3GroupModeEnum.SM3_FIRST.ordinal(), betailk, 64, hash);
            if (err != 0) {
                Logger2.warn("Sm3GroupModeEnum.SM3_FIRST  ret = {}", err);
                return null;
            }

            byte[] data = Arrays.copyOfRange(betailk, 64, betailk.length);
            err = Ddi.ddi_innerkey_nes_sm3_hash((byte) Sm3GroupModeEnum.SM3_LAST.ordinal(), data,
                    data.length, hash);
            if (err != 0) {
                Logger2.warn("Sm3GroupModeEnum.SM3_LAST  ret = {}", err);
                return null;
            }
        }
        // The key store is closed here once every stage has succeeded.
        Ddi.ddi_innerkey_close();
        return hash;
    }
}
