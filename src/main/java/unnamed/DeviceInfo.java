/*
 * Keeps device brand, model and session identifiers in static fields and derives audio settings
 * from them. init stores the Context that adjustVolume, isNetworkConnected and getPhoneInfo need;
 * until it runs they return false, false and null. getAudioConfig chooses a row of
 * audioConfigTable plus buffer and threshold values by brand and model. When a network is up it
 * also refreshes jniVersion, and it applies adjustVolume only if volumeOverride is set, returning
 * everything in a Hashtable. getVolumeFactor supplies the tenths-of-maximum level that
 * adjustVolume sets.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import com.dspread.xpos.A01Kernel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

public class DeviceInfo {
    public static String deviceModel = Build.MODEL;
    public static String deviceBrand = Build.BRAND;
    public static Context context = null;
    /**
     * A non-empty value is parsed as an integer volume factor and bypasses the brand and model
     * rules in getVolumeFactor, while empty or null selects those rules. A non-numeric value makes
     * getVolumeFactor throw NumberFormatException.
     */
    public static String volumeOverride = "";
    public static String serialNumber = "";
    public static String appId = "";
    public static String jniVersion = "";
    public static String sessionId = "";
    public static String terminalId = "";
    public static String extraInfo = "";
    public static String merchantId = "";//MerchanID
    public static boolean debugEnabled = false;
    public static String tag = "";
    public static boolean networkCheckEnabled = true;
    public static boolean audioControl = true;
    /**
     * Each row is one audio parameter set, chosen by the decode index that getAudioConfig
     * computes; that method only ever picks index 0, 1 or 3.
     */
    public static byte[][] audioConfigTable = new byte[][]{{(byte) 9, (byte) 1, (byte) 18, (byte) 1, (byte) 0, (byte) 127, (byte) 32, (byte) 2, (byte) 9, (byte) 16},
            {(byte) 9, (byte) 1, (byte) 18, (byte) 1, (byte) 0, (byte) 3, (byte) 3, (byte) 2, (byte) 9, (byte) 16},
            {(byte) 9, (byte) 1, (byte) 18, (byte) 1, (byte) 1, (byte) 127, (byte) 127, (byte) 2, (byte) 9, (byte) 16},
            {(byte) 18, (byte) 1, (byte) 36, (byte) 1, (byte) 0, (byte) 127, (byte) 127, (byte) 4, (byte) 18, (byte) 32}
    };

    public static boolean isAudioControl() {
        return audioControl;
    }

    public static boolean isNetworkCheckEnabled() {
        return networkCheckEnabled;
    }

    public static String getDeviceBrand() {
        return deviceBrand;
    }

    /**
     * Sets the music stream to factor tenths of its maximum, using integer division: with factor 6
     * and a maximum of 15, 6 * 15 / 10 = 9. Returns false without a context, and true otherwise
     * whether or not the volume changed.
     */
    public static boolean adjustVolume() {
        if (context == null)
            return false;
        // 获得极大值
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        int volumeFactor = getVolumeFactor();
        int needSetVolume = volumeFactor * maxVolume / 10;

        Logger3.debug("max volume = " + maxVolume + ",current = " + currentVolume + " ,need set volume = " + needSetVolume + ",factor = " + volumeFactor);

        if (volumeFactor != audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    needSetVolume,
                    AudioManager.FLAG_PLAY_SOUND);

        return true;
    }

    /**
     * With no override the factor starts at 6 and the brand chain then replaces it. Brands are
     * matched case-insensitively and models exactly. A brand that hits no branch gets 10, so 6
     * survives only inside branches that leave it alone for some models. After the brand chain,
     * the model-only checks run for every brand and overwrite the brand result when one of their
     * models matches.
     */
    public static int getVolumeFactor() {
        // Testing "".equals first is null-safe, and the following null test then catches a null
        // override, so parseInt only ever sees a non-empty string.
        int volumeFactor = "".equals(volumeOverride) || null == volumeOverride ? 6 : Integer.parseInt(volumeOverride);
        if ("".equals(volumeOverride) || null == volumeOverride) {
            if (deviceBrand.toUpperCase().equals("MOTO") || deviceBrand.toUpperCase().equals("MOTO_RTEU") || deviceBrand.toLowerCase().equals("motorola"))
                volumeFactor = 4;
            else if (deviceBrand.toLowerCase().equals("google"))
                volumeFactor = 8;
            else if (deviceBrand.toLowerCase().equals("samsung")) {
                if (deviceModel.equals("OMAP_SS")) {
                    // keeps the default factor
                } else if (deviceModel.equals("GT-N7000")) {
                    volumeFactor = 8;
                } else if (deviceModel.equals("GT-N7100") || deviceModel.equals("GT-S5570")) {
                    volumeFactor = 10;
                } else if (deviceModel.equals("SM-N9008")) {
                    volumeFactor = 5;
                } else if (deviceModel.equals("SM-N9109W")) {
                    volumeFactor = 8;
                } else {
                    volumeFactor = 9;
                }
            } else if (deviceBrand.toUpperCase().equals("ZTE")) {
                // Other models under this brand keep the starting value 6, because this branch has
                // no else.
                if (deviceModel.equals("ZTE U970") || deviceModel.equals("ZTE U930"))
                    volumeFactor = 4;
            } else if (deviceBrand.toUpperCase().equals("LENOVO")) {
                if (deviceModel.equals("Lenovo A366t"))
                    volumeFactor = 10;
                else if (deviceModel.equals("Lenovo A66t"))
                    volumeFactor = 8;
                else
                    volumeFactor = 9;
            } else if (deviceBrand.toLowerCase().equals("coolpad")) {
                if (deviceModel.equals("Coolpad W706"))
                    volumeFactor = 8;
                else
                    volumeFactor = 10;
            } else if (deviceBrand.toLowerCase().equals("alps")) {
                volumeFactor = 8;
            } else if (deviceBrand.toLowerCase().equals("xiaomi")) {
                if (deviceModel.startsWith("MI 1S"))
                    ;
                volumeFactor = 8;
            } else if (deviceBrand.toLowerCase().equals("lge")) {
                volumeFactor = 10;
            } else if (deviceBrand.toLowerCase().equals("huawei")) {
                if (deviceModel.equals("PE-TL20"))
                    volumeFactor = 9;
                else
                    volumeFactor = 10;
            } else if (deviceBrand.toLowerCase().equals("honor")) {
                if (deviceModel.equals("Che1-CL20"))
                    volumeFactor = 8;
                else
                    volumeFactor = 10;
            } else
                volumeFactor = 10;

            //special
            if (deviceModel.equals("U9200") || deviceModel.equals("C8500"))
                volumeFactor = 8;
            else if (deviceModel.equals("LG-P970"))
                volumeFactor = 10;
            else if (deviceModel.equals("HUAWEI T8600"))
                volumeFactor = 4;
            else if (deviceModel.equals("MT887"))
                volumeFactor = 4;
        }

        return volumeFactor;
    }

    /**
     * 判断当前网络是否可用，包括是否已连接，是否可用，
     *
     * @return true可用，false不可用
     */
    public static boolean isNetworkConnected() {

        boolean isConnected = false;
        if (context == null)
            return isConnected;

        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null)
            return isConnected;

        NetworkInfo[] info = mgr.getAllNetworkInfo();

        if (info == null || info.length <= 0)
            return isConnected;

        // Logs the state and type of each entry it inspects and returns true at the first entry in
        // CONNECTED state; entries that are connecting or suspended do not count.
        for (int i = 0; i < info.length; i++) {

            Logger3.info("" + i + "===状态===" + info[i].getState());
            Logger3.info("" + i + "===类型===" + info[i].getTypeName());
            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                isConnected = true;
                break;
            }

        }
        return isConnected;

    }

    public static Hashtable<String, Object> getAudioConfig() {
        // Each branch below overrides only some of these defaults; for example, the final else
        // yields index 0, coefficient 2, positive 200 and negative 50.
        int decode_index = 0;
        int PLAY_BUF_SIZE_COO = 1;
        int positive = 200;
        int negative = 8;

        try {
            // The first branches compare the brand case-insensitively, but several later ones use
            // exact equals, so a brand reported in different letter case can fall through to the
            // final else.
            if (deviceBrand.toLowerCase().equals("alps") && deviceModel.toUpperCase().equals("QDB_E11")) {
                decode_index = 1;
                PLAY_BUF_SIZE_COO = 2;
                negative = 20;
                positive = 1600;
            } else if (deviceBrand.toLowerCase().equals("samsung") && deviceModel.equals("SM-N9109W")) {
                positive = 500;
                PLAY_BUF_SIZE_COO = 2;
            } else if ((deviceBrand.toLowerCase().equals("htc") && deviceModel.startsWith("HTC 802t"))
                    || (deviceBrand.toLowerCase().equals("huawei") && deviceModel.startsWith("HUAWEI P7"))
                    || (deviceBrand.toLowerCase().equals("huawei") && deviceModel.startsWith("PE-TL"))) {
                PLAY_BUF_SIZE_COO = 2;
                negative = 20;
            } else if ((deviceBrand.toUpperCase().equals("UOOGOU") && deviceModel.toUpperCase().equals("UOOGOU"))) {
                // keeps the defaults
            } else if ((deviceBrand.equals("Honor") && deviceModel.equals("Che1-CL20"))
                    || (deviceBrand.equals("Huawei") && deviceModel.equals("C8817D"))
                    || (deviceBrand.equals("samsung") && deviceModel.equals("SM-G5308W"))
                    || (deviceBrand.equals("Xiaomi") && deviceModel.startsWith("201"))) {
                decode_index = 3;
                PLAY_BUF_SIZE_COO = 2;
                negative = 50;
            } else if (deviceBrand.equals("docomo") && deviceModel.startsWith("SO-03F")) {
                Logger3.debug("sony*****");
                // Besides setting the numbers, this branch switches off the shared audioControl
                // flag. The flag stays off for later calls and appears as false in the result.
                setAudioControl(false);
                negative = 50;
                decode_index = 3;
            } else {
                negative = 50;
                PLAY_BUF_SIZE_COO = 2;
            }

        } catch (Exception e) {
            e.printStackTrace();
            negative = 50;
            PLAY_BUF_SIZE_COO = 2;
        }

        // The JNI version is read from the kernel and stored in jniVersion only when network
        // checks are enabled and a network is connected; otherwise jniVersion keeps its previous
        // value.
        if (isNetworkCheckEnabled() && isNetworkConnected()) {
            jniVersion = String.valueOf(A01Kernel.getInstance().java_get_jni_version());
            ReportPayload payload = new ReportPayload();
            payload.setBrand(deviceBrand);
            payload.setModel(deviceModel);
            payload.setSerialNumber(serialNumber);
            payload.setJniVersion(jniVersion);
            payload.setAppId(appId);
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            payload.setTimestamp(sDateFormat.format(Calendar.getInstance().getTime()));
            payload.setDebugEnabled(debugEnabled);
            payload.setExtraInfo(extraInfo);
            payload.setMerchantId(merchantId);
            payload.setTerminalId(terminalId);
            payload.setSessionId(sessionId);
            payload.setTag(tag);
            String version = (deviceBrand.trim() + "_" + deviceModel.trim()).toUpperCase();
            version.replace(" ", "_");
        }


        // The volume changes here only when an explicit override is set, so adjustVolume then uses
        // the parsed override and never the per-device factor.
        if (volumeOverride != null && !"".equals(volumeOverride))
            adjustVolume();
        // The table row itself goes into the result, not a copy, so a caller that modifies paras
        // changes audioConfigTable for every later call.
        byte[] paras = audioConfigTable[decode_index];

        Hashtable<String, Object> result = new Hashtable<String, Object>();
        // Callers must look up these keys exactly as spelled here, including negatvie.
        result.put("audio_decode_config_index", decode_index);
        result.put("PLAY_BUF_SIZE_COO", PLAY_BUF_SIZE_COO);
        result.put("positive", positive);
        result.put("negatvie", negative);
        result.put("audioControl", isAudioControl());
        result.put("paras", paras);
        return result;
    }

    /**
     * Must run before adjustVolume, isNetworkConnected or getPhoneInfo can do anything; the
     * context stays in a static field until init is called again.
     */
    public static void init(Context context, String appID) {
        Logger3.info("phone brand: " + deviceBrand + ",model: " + deviceModel);
        DeviceInfo.context = context;
        appId = appID;
    }

    /**
     * Turning this off makes getAudioConfig skip both the connectivity check and the JNI version
     * refresh.
     */
    public static void setNetworkCheckEnabled(boolean networkCheckEnabled) {
        DeviceInfo.networkCheckEnabled = networkCheckEnabled;
    }

    public static void setDebugEnabled(boolean flag) {
        debugEnabled = flag;
    }

    public static String getDeviceModel() {
        return deviceModel;
    }

    public static void setSessionId(String SessionId) {
        sessionId = SessionId;
    }

    public static void setTerminalId(String TerimalId) {
        terminalId = TerimalId;
    }

    public static void setExtraInfo(String ExtraInfo) {
        extraInfo = ExtraInfo;
    }

    public static void setTag(String t) {
        tag = t;
    }

    public static void setSerialNumber(String SerialNumber) {
        serialNumber = SerialNumber;
    }


    public static void setAudioControl(boolean auiioControl) {
        audioControl = auiioControl;
    }


    /**
     * An instance method that still reads the static context. Every value passes through
     * String.valueOf, so a getter that returns null is stored as the string "null". Storing null
     * itself would fail, because Hashtable.put rejects null values.
     */
    public Hashtable<String, String> getPhoneInfo() {
        if (context == null) {
            return null;
        }
        Hashtable<String, String> result = new Hashtable<String, String>();
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        result.put("callState", String.valueOf(tm.getCallState()));
        result.put("dataActivity", String.valueOf(tm.getDataActivity()));
        result.put("dataState", String.valueOf(tm.getDataState()));
        result.put("deviceId", String.valueOf(tm.getDeviceId()));
        result.put("deviceSoftwareVersion",
                String.valueOf(tm.getDeviceSoftwareVersion()));
        result.put("line1Number", String.valueOf(tm.getLine1Number()));
        @SuppressWarnings("deprecation")
        List<NeighboringCellInfo> nearInfo = tm.getNeighboringCellInfo();
        for (NeighboringCellInfo cellInfo : nearInfo) {
            cellInfo.getCid();
            cellInfo.getLac();
            cellInfo.getNetworkType();
            cellInfo.getPsc();
            cellInfo.getRssi();
        }
        result.put("networkCountryIso",
                String.valueOf(tm.getNetworkCountryIso()));
        result.put("networkOperator", String.valueOf(tm.getNetworkOperator()));
        result.put("networkOperatorName",
                String.valueOf(tm.getNetworkOperatorName()));
        result.put("networkTyp", String.valueOf(tm.getNetworkType()));
        result.put("phoneType", String.valueOf(tm.getPhoneType()));
        result.put("simCountryIso", String.valueOf(tm.getSimCountryIso()));
        result.put("simOperator", String.valueOf(tm.getSimOperator()));
        result.put("simOperatorName", String.valueOf(tm.getSimOperatorName()));
        result.put("simSerialNumber", String.valueOf(tm.getSimSerialNumber()));
        result.put("simState", String.valueOf(tm.getSimState()));
        result.put("subscriberId", String.valueOf(tm.getSubscriberId()));
        result.put("voiceMailAlphaTag",
                String.valueOf(tm.getVoiceMailAlphaTag()));
        result.put("voiceMailNumber", String.valueOf(tm.getVoiceMailNumber()));
        result.put("hasIccCard", String.valueOf(tm.hasIccCard()));
        result.put("isNetworkRoaming", String.valueOf(tm.isNetworkRoaming()));

        return result;
    }

}
