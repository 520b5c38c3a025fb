/*
 * Connects a set of native methods to a Java Callback. runEmv and runEmvFlow1 store the Callback
 * in a static field and then start a native flow. Each request method turns one question into a
 * single Callback invocation and blocks until an answer arrives. Before invoking the Callback, a
 * request clears the shared static responseText and installs a fresh one-count CountDownLatch;
 * afterwards it waits on the latch and returns the stored text, or "-1". The on* answer methods
 * write responseText and count the latch down, and they do nothing when no request is pending.
 * Because this state is static and holds one slot, only one request can be outstanding at a time
 * across all instances.
 */
package com.dorvovan.libpboc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import unnamed.AppSelectRequest;
import unnamed.ByteUtil;
import unnamed.CandidateApp;
import unnamed.CardNoInfo;
import unnamed.CertInfo;
import unnamed.DrlEntry;
import unnamed.EmvConfig;
import unnamed.KernelParam;
import unnamed.PinInputInfo;
import unnamed.ReadCardAgainInfo;
import unnamed.TlvUtil;

public class EmvL2 {

    /**
     * Each method here is invoked by exactly one request method, for example onCardNo by
     * sendStringRequest. An implementation may answer synchronously from inside the callback,
     * because the latch already exists when the callback is invoked.
     */
    public interface Callback {
        void onCardNo(CardNoInfo cardNoInfo);
        void onReadCardAgain(ReadCardAgainInfo readCardAgainInfo);
        void onInt(int value);
        void onCertificate(CertInfo setCertInfo);
        void onPinData(PinInputInfo pinData);
        void onStart();
        void onAppSelECand(AppSelectRequest appSelectECand);
        void onCAPKQuery();
        void onCardListQuery();
        void onTransDataQuery();
    }

    /**
     * runEmv passes this provider on to EmvConfig; this class never calls its methods itself.
     */
    public interface CardDataProvider {
        byte[] transformData(byte[] inData);
        byte[] getResponse();
    }

    /**
     * Created eagerly when the class loads. All instances share the static callback, responseText
     * and responseLatch fields below.
     */
    public static EmvL2 __EmvL2 = new EmvL2();
    public static EmvL2 getInstance()
    {
        return __EmvL2;
    }

    /**
     * Static, so assigning it through this in runEmv or runEmvFlow1 replaces it for every
     * instance. While it is null, every request method returns "-1" without waiting.
     */
    public static Callback callback = null;
    /**
     * Set to null at the start of each request, and still null afterwards if no answer method
     * stored a value; the requester turns null into "-1".
     */
    public static String responseText = "";
    /**
     * Non-null only while a request is waiting. The answer methods check it, so an answer that
     * arrives before or after a request is dropped.
     */
    public static CountDownLatch responseLatch = null;
    /**
     * The callback is stored before the native flow starts, so any request raised during
     * emvProcessFlow1 reaches this callback.
     */
    public int runEmvFlow1(KernelParam param, Callback callback)
    {
        this.callback = callback;
        return emvProcessFlow1(param);
    }

    /**
     * The steps run in order: callback, then card data provider, then init, then startEmv. As a
     * result, the native run starts with its Java dependencies in place and its state
     * reinitialised.
     */
    public byte[] runEmv(byte[] emvParamsTLV, int emvCapkLength, boolean isEnableFirstFlow, byte[] intputData,
                         CardDataProvider dataProvider, Callback cb)
    {
        this.callback = cb;
        EmvConfig.getInstance().setCardDataProvider(dataProvider);
        init();
        return startEmv(emvParamsTLV, emvCapkLength, isEnableFirstFlow, intputData);
    }

    private native byte[] startEmv(byte[] emvParamsTLV, int emvCapkLength, boolean isEnableFirstFlow, byte[] intputData);

    // Each request hands data to the callback and blocks until one of the on*Result methods answers.

    public String sendCertRequest(int certType, String certNumber) {
        // certType indexes this array directly, so only 0 to 5 are valid; for example, 2 yields
        // "护照". Any other value throws ArrayIndexOutOfBoundsException after the null-callback
        // check.
        String[] items = { "身份证", "军官证", "护照", "入境证","临时身份证","其它" };
        if (callback == null) {
            return "-1";
        }
        CertInfo certInfo = new CertInfo();
        certInfo.setType(items[certType]);
        certInfo.setNumber(certNumber);
        // responseText is cleared before the new latch exists, so no leftover answer from an
        // earlier request can be returned.
        responseText = null;
        responseLatch = new CountDownLatch(1);
        callback.onCertificate(certInfo);
        try {
            // Waits with no timeout. If the thread is interrupted, the exception is printed and
            // the method returns whatever responseText holds, normally null, which yields "-1".
            responseLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Clearing the latch makes any answer that arrives late a no-op.
        responseLatch = null;
        // If onIntResult(5) answered, the result is "5"; if nothing stored text, the result is
        // "-1".
        return responseText == null ? "-1" : "" + responseText;
    }

    /**
     * desc is passed to the callback through setPin, together with the permitted minimum and
     * maximum lengths.
     */
    public String sendParamRequest(String desc, int minPinLen, int maxPinLen) {
        if (callback == null) {
            return "-1";
        }
        PinInputInfo pinInputInfo = new PinInputInfo();
        pinInputInfo.setPin(desc);
        pinInputInfo.setMinLength(minPinLen);
        pinInputInfo.setMaxLength(maxPinLen);
        responseText = null;
        responseLatch = new CountDownLatch(1);
        callback.onPinData(pinInputInfo);
        try {
            responseLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        responseLatch = null;
        return responseText == null ? "-1" : "" + responseText;
    }

    public String sendStringRequest(String cardNo) {
        if (callback == null) {
            return "-1";
        }
        CardNoInfo cardNoInfo = new CardNoInfo();
        cardNoInfo.setCardNo(cardNo);
        responseText = null;
        responseLatch = new CountDownLatch(1);
        callback.onCardNo(cardNoInfo);
        try {
            responseLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        responseLatch = null;
        return responseText == null ? "-1" : "" + responseText;
    }

    /**
     * The single status byte reaches the callback wrapped in a ReadCardAgainInfo.
     */
    public String sendByteRequest(byte status) {
        if (callback == null) {
            return "-1";
        }
        ReadCardAgainInfo readCardAgainInfo = new ReadCardAgainInfo();
        readCardAgainInfo.setStatus(status);
        responseText = null;
        responseLatch = new CountDownLatch(1);
        callback.onReadCardAgain(readCardAgainInfo);
        try {
            responseLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        responseLatch = null;
        return responseText == null ? "-1" : "" + responseText;
    }

    /**
     * The int is passed through unchanged, and the reply comes back as text.
     */
    public String sendIntRequest(int amount) {
        if (callback == null) {
            return "-1";
        }
        responseText = null;
        responseLatch = new CountDownLatch(1);
        callback.onInt(amount);
        try {
            responseLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        responseLatch = null;
        return responseText == null ? "-1" : "" + responseText;
    }

    /**
     * Answers the pending request with "1", the same text that onBoolResult(true) stores.
     */
    public void onSuccess() {
        if (responseLatch == null) {
            return;
        }
        responseText = "1";
        responseLatch.countDown();
    }

    /**
     * The int is converted with String.valueOf, so -3 reaches the requester as "-3".
     */
    public void onIntResult(int result) {
        if (responseLatch == null) {
            return;
        }
        responseText = String.valueOf(result);
        responseLatch.countDown();
    }

    /**
     * false is stored as "-1", which the requester cannot tell apart from no callback or no
     * answer.
     */
    public void onBoolResult(boolean result) {
        if (responseLatch == null) {
            return;
        }
        responseText = result ? "1" : "-1";
        responseLatch.countDown();
    }

    /**
     * A null result leaves responseText null, so the requester returns "-1".
     */
    public void onStringResult(String result) {
        if (responseLatch == null) {
            return;
        }
        responseText = result;
        responseLatch.countDown();
    }

    /**
     * This method and the boolean answer methods after it use the same mapping: true becomes "1"
     * and false becomes "-1".
     */
    public void onBoolOutcome(boolean toContinueAgain) {
        if (responseLatch == null) {
            return;
        }
        responseText = toContinueAgain ? "1" : "-1";
        responseLatch.countDown();
    }

    public void onBoolSignal(boolean toSelectApp) {
        if (responseLatch == null) {
            return;
        }
        responseText = toSelectApp ? "1" : "-1";
        responseLatch.countDown();
    }

    public void onBoolStatus(boolean isPlaintextPIN) {
        if (responseLatch == null) {
            return;
        }
        responseText = isPlaintextPIN ? "1" : "-1";
        responseLatch.countDown();
    }

    public void onBoolFlag(boolean isOfflinePIN) {
        if (responseLatch == null) {
            return;
        }
        responseText = isOfflinePIN ? "1" : "-1";
        responseLatch.countDown();
    }

    public void onBoolState(boolean isCardExistedInLoadLog) {
        if (responseLatch == null) {
            return;
        }
        responseText = isCardExistedInLoadLog ? "1" : "-1";
        responseLatch.countDown();
    }

    /**
     * There are three outcomes. With (true, true) the text is "0", and with (true, false) it is
     * "1". With isFindRequiredPBOC false, no text is stored and the requester returns "-1", though
     * the latch is still released.
     */
    public void onBoolPairResult(boolean isFindRequiredPBOC, boolean continueSearch) {
        if (responseLatch == null) {
            return;
        }
        if (isFindRequiredPBOC) {
            responseText = continueSearch ? "0" : "1";
        }
        responseLatch.countDown();
    }

    /**
     * Answered through the onStart callback, with no data passed along.
     */
    public String requestAidInfo() {
        if (callback == null) {
            return "-1";
        }
        responseText = null;
        responseLatch = new CountDownLatch(1);
        callback.onStart();
        try {
            responseLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        responseLatch = null;
        return responseText == null ? "-1" : "" + responseText;
    }

    /**
     * Each record is parsed as TLV, and the first value found for each of six tags fills one
     * CandidateApp. Priority (tag 87) and code table index (tag 9f11) keep only their first byte.
     * A null records array returns "-1" before any callback.
     */
    public String startRecordTransaction(boolean isPartialMatch, byte[][] records)
    {
        if (records == null || callback == null) {
            return "-1";
        }
        List<CandidateApp> candidateList = new ArrayList<>();
        List<String> aidList = new ArrayList<>();
        AppSelectRequest appSelectRequest = new AppSelectRequest();
        appSelectRequest.setPartialMatch(isPartialMatch);
        for (byte[] bytes : records) {
            CandidateApp temp = new CandidateApp();
            // Each tag lookup reparses the whole record, so every record is parsed six times.
            List<String> nodelist = TlvUtil.findValues(ByteUtil.parseTlv(bytes), "9f06");
            if (!nodelist.isEmpty()) {
                temp.setAid(ByteUtil.hexToBytes(nodelist.get(0)));
            }
            nodelist = TlvUtil.findValues(ByteUtil.parseTlv(bytes), "50");
            if (!nodelist.isEmpty()) {
                temp.setLabel(ByteUtil.hexToBytes(nodelist.get(0)));
            }
            nodelist = TlvUtil.findValues(ByteUtil.parseTlv(bytes), "9f12");
            if (!nodelist.isEmpty()) {
                temp.setPreferredName(ByteUtil.hexToBytes(nodelist.get(0)));
            }
            nodelist = TlvUtil.findValues(ByteUtil.parseTlv(bytes), "87");
            if (!nodelist.isEmpty()) {
                temp.setPriority(ByteUtil.hexToBytes(nodelist.get(0))[0]);
            }
            nodelist = TlvUtil.findValues(ByteUtil.parseTlv(bytes), "5f2d");
            if (!nodelist.isEmpty()) {
                temp.setLanguage(ByteUtil.hexToBytes(nodelist.get(0)));
            }
            nodelist = TlvUtil.findValues(ByteUtil.parseTlv(bytes), "9f11");
            if (!nodelist.isEmpty()) {
                temp.setCodeTableIndex(ByteUtil.hexToBytes(nodelist.get(0))[0]);
            }
            candidateList.add(temp);
            // The list entry is the AID hex when an AID exists and the priority is 1; otherwise it
            // is the label hex if there is a label, and otherwise the preferred-name hex. For
            // example, a record with 9f06 and 87 = 01 lists its AID, while one with 87 = 02 and
            // tag 50 lists its label.
            aidList.add(temp.getAid() != null && temp.getPriority() == 1
                    ? ByteUtil.bytesToHex(temp.getAid()) : temp.getLabel() != null
                    ? ByteUtil.bytesToHex(temp.getLabel()) : ByteUtil.bytesToHex(temp.getPreferredName()));
        }
        appSelectRequest.setAidList(aidList);
        appSelectRequest.setCandidates(candidateList);
        responseText = null;
        responseLatch = new CountDownLatch(1);
        // Both lists are set before the callback runs. Entries in aidList and candidates appear in
        // the same order as the input records.
        callback.onAppSelECand(appSelectRequest);
        try {
            responseLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        responseLatch = null;
        return responseText == null ? "-1" : "" + responseText;
    }

    /**
     * The requestCardInfo and requestTransInfo methods below follow this same pattern, each
     * through its own Callback method.
     */
    public String requestCapkInfo() {
        if (callback == null) {
            return "-1";
        }
        responseText = null;
        responseLatch = new CountDownLatch(1);
        callback.onCAPKQuery();
        try {
            responseLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        responseLatch = null;
        return responseText == null ? "-1" : "" + responseText;
    }

    public String requestCardInfo() {
        if (callback == null) {
            return "-1";
        }
        responseText = null;
        responseLatch = new CountDownLatch(1);
        callback.onCardListQuery();
        try {
            responseLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        responseLatch = null;
        return responseText == null ? "-1" : "" + responseText;
    }

    public String requestTransInfo() {
        if (callback == null) {
            return "-1";
        }
        responseText = null;
        responseLatch = new CountDownLatch(1);
        callback.onTransDataQuery();
        try {
            responseLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        responseLatch = null;
        return responseText == null ? "-1" : "" + responseText;
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////native functions////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////

    public native void setAppId(String type);

    /**
     * These methods take the data length as a separate int rather than reading it from the array.
     */
    public native int setTerminalAttribute(byte[] inputData, int lenInputData);

    public native int setIccConfigTLV(byte[] tags, byte[] active, int tagNum);

    public native int setAid(byte[] aidData, int lenAidData);

    public native List<byte[]> getAidList();

    public native int delOneAid(byte[] aid, int lenAid);

    public native void delAllAid();

    public native int getAidNum();

    public native int setCapk(byte[] capkData, int lenCapkData);

    public native List<byte[]> getCapkList();

    /**
     * A single CAPK is identified by its RID bytes together with an int index.
     */
    public native int delOneCapk(byte[] rid, int capkIndex);

    public native void delAllCapk();

    public native int getCapkNum();

    public native int setDrl(DrlEntry[] drlData);

    public native byte[] getIccReadTLV(byte[] mode, boolean isEcTransaction);

    /**
     * Calling this directly, instead of through runEmvFlow1, keeps whatever callback was stored
     * last.
     */
    public native int emvProcessFlow1(KernelParam terminalFlag);

    public native int emvProcessFlow2(byte result, byte[] icData, byte[] icData2, byte[] icData3);

    public native byte[] secondAuthorize(byte[] authData, int authDataLen);

    public native List<byte[]> readEcLog(boolean isLoadLog, byte[] outputData);

    public native int getQPBOCErrCode();

    public native List<byte[]> readEcLoadLog(boolean isLoadLog, byte[] outputData);

    public native int getEmvContectLessMode();

    public native void emvDebugLog(boolean emvDebug);

    /**
     * 初始化EMV L2，在每次交易之前调用
     */
    public native void init();

    /**
     * Takes no arguments and returns nothing, so callers get no result from it.
     */
    public native void clearLog();
}
