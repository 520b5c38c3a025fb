/*
 * Answers device questions about key slots and firmware. KEY_LIMIT is fixed once, at class load,
 * from isNewFirmware, which queries the firmware version through Ddi unless the model is N3.
 * getRealIndex shifts a key index by keyType and keyLen, and getKeyChar maps a key number to a
 * byte.
 */
package unnamed;

import android.os.Build;

import com.xinguodu.ddiinterface.Ddi;

import java.util.Arrays;

public class DeviceCapability {
    public static final int KEY_LIMIT;

    public DeviceCapability() {
    }

    public static int getRealIndex(int keyType, int keyLen, int index) {
        int outIndex = index;
        if(keyType == 0) {
            if(keyLen == 1) {
                // With keyType 0 and keyLen 1, index 5 becomes 107; any other keyLen leaves the
                // index unchanged.
                outIndex = index + 102;
            }
        } else if(keyLen == 1) {
            // Any non-zero keyType with keyLen 1 adds 128, so index 5 becomes 133.
            outIndex = index + 128;
        }

        // The log labels keyType 0 as mkey and keyLen 0 as DES; it does not affect the returned
        // index.
        LogUtils.log("getRealIndex keyType is {},keyLength is {},in index = {},out index = {}", new Object[]{Integer.valueOf(keyType) == 0?"mkey":"wkey", Integer.valueOf(keyLen)==0?"DES":"3DES", Integer.valueOf(index), Integer.valueOf(outIndex)});
        return outIndex;
    }

    public static boolean isNewFirmware() {
        byte[] version = new byte[64];
        if (Build.MODEL.equalsIgnoreCase("N3")) {
            return true;
        }
        int ret = Ddi.ddi_sys_get_firmwarever(version, 2);
        if(ret == 0) {
            byte[] ver = new byte[17];
            System.arraycopy(version, 0, ver, 0, ver.length);
            // Bytes 8 to 13 of the version are parsed as a decimal and compared with 170306. Any
            // non-zero return from the firmware call counts as not new.
            if(Integer.parseInt(new String(Arrays.copyOfRange(ver, 8, 14))) >= 170306) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static byte getKeyChar(int keynumber) {
        byte value = 0;
        // Only key numbers 1 to 15 have a case; any other number returns 0.
        switch (keynumber)
        {
            case 1:
                value = 49;
                break;
            case 2:
                value = 50;
                break;
            case 3:
                value =  51;
                break;
            case 4:
                value =  52;
                break;
            case 5:
                value =  53;
                break;
            case 6:
                value =  54;
                break;
            case 7:
                value =  55;
                break;
            case 8:
                value =  56;
                break;
            case 9:
                value = 57;
                break;
            case 10:
                value = 42;
                break;
            case 11:
                value = 48;
                break;
            case 12:
                value = 35;
                break;
            case 13:
                value = 24;
                break;
            case 14:
                value = -2;
                break;
            case 15:
                value = 13;
                break;
        }
        return value;
    }

    static {
        // Runs the firmware query during class initialization: 100 on new firmware or model N3,
        // and 20 otherwise.
        KEY_LIMIT = !isNewFirmware()?20:100;
    }
}
