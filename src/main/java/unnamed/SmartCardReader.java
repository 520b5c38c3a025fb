/*
 * Drives one card slot, either the contactless RF slot or a contact slot, through native Ddi calls
 * behind the CryptoEngine method names. Each method catches Exception, NoSuchMethodError and
 * UnsatisfiedLinkError and prints the trace. Methods with a return value then report failure as
 * null, false or -1, so a missing native library shows up as failed results rather than a crash.
 * The CardSlotManager singleton keeps this slot's connected flag: verify and isReady set it, reset
 * and isInitialized clear it, and isReady skips activation while it is set. Commands go out either
 * as built from a StreamCipherState in compareParams or as raw bytes in encrypt.
 */
package unnamed;

import android.content.Context;

import com.dorvovan.oaf.apiv3.device.reader.CardSlotTypeEnum;
import com.xinguodu.ddiinterface.Ddi;

import java.util.Arrays;

public class SmartCardReader implements CryptoEngine {
    public Context context;
    /**
     * Chooses between the RF path and the contact path in each method, and is the key under which
     * CardSlotManager keeps this slot's state.
     */
    public CardSlotTypeEnum slotType;

    public SmartCardReader(Context context, CardSlotTypeEnum cardSlotTypeEnum) {
        this.context = context;
        this.slotType = cardSlotTypeEnum;
    }

    @Override
    public String getName() {
        try {
            byte[] name = new byte[64];
            // On result 0, the first byte of the buffer is read as a length and the bytes after it
            // are returned as hex. For example, name[0] = 8 returns bytes 1 through 8. A negative
            // first byte makes copyOfRange throw, and the catch turns that into null.
            int result = Ddi.n0(name);
            if (result == 0) {
                return HexUtil.toHex(Arrays.copyOfRange(name, 1, name[0] + 1));
            }
            return null;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void reset() {
        try {
            // Both branches end by marking the slot disconnected in CardSlotManager, which is the
            // flag isReady checks before activating. An exception from any native call skips that
            // mark.
            if (slotType == CardSlotTypeEnum.RF) {
                Ddi.ddi_rf_poweroff();
                Logger2.debug("非接卡槽关闭");
                Ddi.ddi_rf_close();
            } else {
                Ddi.ddi_iccpsam_poweroff(CardSlotHelper.toSlotIndex(slotType));
                Ddi.ddi_iccpsam_close(CardSlotHelper.toSlotIndex(slotType));
            }
            CardSlotManager.getInstance().setSlotConnected(slotType, false);
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] decrypt(byte[] apdu) {
        // A null input returns null without reaching the native layer.
        if (apdu == null) {
            return null;
        }
        try {
            Logger2.debug("in apdu:{}", HexUtil.toHex(apdu));
            ApduBuffer apduBuffer = new ApduBuffer();
            ApduBuffer outApdu = new ApduBuffer();
            // The input is wrapped with its length in one ApduBuffer and handed to Ddi.I along
            // with an empty one. Only on result 0 is the second buffer's data returned; any other
            // result falls through to null.
            apduBuffer.setLength(apdu.length);
            apduBuffer.setData(apdu);
            int result = Ddi.I(apduBuffer, outApdu);
            Logger2.debug("result:{}", result);
            if (result == 0) {
                Logger2.debug("out len:{}", outApdu.getLength());
                Logger2.debug("out apdu:{}", HexUtil.toHex(outApdu.getData()));
                return outApdu.getData();
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int compareParams(StreamCipherState mutableApdu) {
        // -2 marks a null argument, distinct from the -1 returned for every failed or short
        // exchange.
        if (mutableApdu == null) return -2;
        try {
            Logger2.debug("APDU数据"
                    + "\ngetCla:" + HexUtil.toHexString(new byte[]{mutableApdu.getCla()}) +
                    "\ngetIns:" + HexUtil.toHexString(new byte[]{mutableApdu.getIns()}) +
                    "\ngetLc:" + mutableApdu.getLc() +
                    "\ngetLe:" + mutableApdu.getLe() +
                    "\ngetP1:" + HexUtil.toHexString(new byte[]{mutableApdu.getP1()}) +
                    "\ngetP2:" + HexUtil.toHexString(new byte[]{mutableApdu.getP2()}) +
                    "\ngetDataIn:" + HexUtil.toHexString(mutableApdu.getDataIn()));
            // The array is sized for the 4 header bytes, one Lc byte, Lc data bytes and one Le
            // byte, which is Lc + 6; for example, Lc 3 gives 9 bytes. index counts how many of
            // them are actually filled.
            byte[] cApdu = new byte[mutableApdu.getLc() + 6];
            byte[] rApdu = new byte[1024];
            int[] rApduLen = new int[1];
            int index = 0;
            cApdu[index++] = mutableApdu.getCla();
            cApdu[index++] = mutableApdu.getIns();
            cApdu[index++] = mutableApdu.getP1();
            cApdu[index++] = mutableApdu.getP2();

            // Lc and its data are added only when the low byte of Lc is non-zero. getDataIn must
            // then hold at least Lc bytes, or arraycopy throws and the catch returns -1.
            if ((mutableApdu.getLc() & 0xFF) > 0) {
                cApdu[index++] = (byte) (mutableApdu.getLc() & 0xFF);
                System.arraycopy(mutableApdu.getDataIn(), 0, cApdu, index, mutableApdu.getLc());
                index += mutableApdu.getLc();
            }

            // Whenever Le is not -1 its low byte is appended, so Le 256 sends 0x00 and Le -1 sends
            // no Le byte.
            if (mutableApdu.getLe() != -1) {
                if ((mutableApdu.getLe() & 0xFF) >= 0) {
                    cApdu[index++] = (byte) (mutableApdu.getLe() & 0xFF);
                }
            }
            Logger2.debug("cApdu:{},length:{}", HexUtil.toHexString(cApdu), index);
            int result;
            if (slotType == CardSlotTypeEnum.RF) {
                // cApdu goes out together with index, the count of bytes actually filled, rather
                // than the array length.
                result = Ddi.ddi_rf_exchange_apdu(cApdu, index, rApdu, rApduLen, rApdu.length - 1);
                Logger2.debug("ddi_rf_exchange_apdu return:{}", result);
            } else {
                //socket卡
                result = Ddi.ddi_iccpsam_exchange_apdu(CardSlotHelper.toSlotIndex(slotType), cApdu, index, rApdu, rApduLen, rApdu.length - 1);
                Logger2.debug("ddi_iccpsam_exchange_apdu return:{}", result);
            }
            if (result == 0) {
                Logger2.debug("rApdu:{}", HexUtil.toHexString(Arrays.copyOfRange(rApdu, 0, rApduLen[0])));
                // A reply of at least two bytes ends with SW1 and SW2. For a 5-byte reply, SW1 is
                // at index 3, SW2 at index 4, and the 3 bytes before them become the output data,
                // all written back into the argument. Shorter replies count as failure.
                if (rApduLen[0] >= 2) {
                    byte sw1 = rApdu[rApduLen[0] - 2];
                    byte sw2 = rApdu[rApduLen[0] - 1];
                    mutableApdu.setSw1(sw1);
                    mutableApdu.setSw2(sw2);
                    mutableApdu.setDataOut(Arrays.copyOfRange(rApdu, 0, rApduLen[0] - 2));
                    mutableApdu.setLenOut(rApduLen[0] - 2);
                    return 0;
                } else {
                    return -1;
                }
            } else {
                Logger2.debug("exchangeAPDUCmd fail");
                return -1;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public boolean verify(byte[] atr) {
        // A null atr buffer is refused before any slot is touched.
        if (atr == null) return false;
        try {
            // The RF slot reports success without a power-on call and leaves atr unchanged.
            if (slotType == CardSlotTypeEnum.RF) {
                return true;
            } else {
                //socket卡
                byte[] bytes = new byte[64];
                int result = Ddi.ddi_iccpsam_poweron(CardSlotHelper.toSlotIndex(slotType), bytes);
                Logger2.debug("ddi_iccpsam_poweron return:{}", result);

                if (result == 0) {
                    CardSlotManager.getInstance().setSlotConnected(slotType, true);
                    Logger2.debug("atr:{}", HexUtil.toHexString(bytes));
                    // The first byte is read as a length, and that many bytes plus the length byte
                    // itself are copied; for example, bytes[0] = 10 copies 11 bytes. atr must be
                    // at least that long, or arraycopy throws and false is returned.
                    System.arraycopy(bytes, 0, atr, 0, bytes[0] + 1);
                    return true;
                } else {
                    Logger2.debug("poweron fail");
                    return false;
                }
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public byte[] encrypt(byte[] commandApdu) {
        byte[] ret = null;
        try {
            // Null input, or anything shorter than the 4-byte CLA INS P1 P2 header, is not sent,
            // and null is returned.
            if (commandApdu != null && commandApdu.length >= 4) {
                byte[] rApdu = new byte[1024];
                int[] rApduLen = new int[1];
                int result;
                if (slotType == CardSlotTypeEnum.RF) {
                    result = Ddi.ddi_rf_exchange_apdu(commandApdu, commandApdu.length, rApdu, rApduLen, rApdu.length - 1);
                    Logger2.debug("ddi_rf_exchange_apdu return:{}", result);
                } else {
                    result = Ddi.ddi_iccpsam_exchange_apdu(CardSlotHelper.toSlotIndex(slotType), commandApdu, commandApdu.length, rApdu, rApduLen, rApdu.length - 1);
                    Logger2.debug("ddi_iccpsam_exchange_apdu return:{}", result);
                }
                if (result == 0) {
                    Logger2.debug("rApdu:{}", HexUtil.toHexString(Arrays.copyOfRange(rApdu, 0, rApduLen[0])));
                    // The whole reply is returned with the status words included; unlike
                    // compareParams, nothing is split off.
                    ret = Arrays.copyOfRange(rApdu, 0, rApduLen[0]);
                }
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean isReady() {
        try {
            //检测卡槽连接状态，若卡槽已经连接，则不需要再次激活
            if (CardSlotManager.getInstance().isSlotConnected(slotType)) {
                CardSlotManager.getInstance().setSlotState(slotType, true, false);
                return true;
            }

            // ddi_rf_activate is called whatever slotType is set. Result 0 marks the slot
            // connected; any other result returns false.
            int result = Ddi.ddi_rf_activate();
            Logger2.debug("activate return:{}", result);
            if (result == 0) {
                CardSlotManager.getInstance().setSlotConnected(slotType, true);
                return true;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            Logger2.debug("active fail");
            return false;
        }
        return false;
    }

    @Override
    public boolean isInitialized() {
        try {
            // ddi_rf_remove is called whatever slotType is set. Result 0 marks the slot
            // disconnected and returns true; any other result returns false.
            int result = Ddi.ddi_rf_remove();
            Logger2.debug("remove return:{}", result);
            if (result == 0) {
                CardSlotManager.getInstance().setSlotConnected(slotType, false);
                return true;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            Logger2.debug("remove fail");
            return false;
        }
        return false;
    }
}
