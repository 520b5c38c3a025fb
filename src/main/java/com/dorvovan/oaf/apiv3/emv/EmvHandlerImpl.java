/*
 * Adapts the EmvL2 kernel to the EmvProcessor interface. Kernel setup and every transaction run on
 * one background HandlerThread. When the kernel calls the listener, the request becomes an
 * EventData and handleEvent passes it to the caller's EmvCallback. The caller answers through the
 * matching onSet...Response method, which feeds the value back into the kernel's answer method.
 * The fields callback, cancelled, picc and forceOnline are shared across these paths and are reset
 * at the start of each posted process. A normal run is: configure terminal data, AIDs and CAPKs;
 * call emvProcess; answer each prompt; on an online request call onSetOnlineProcResponse; the
 * final PROCESS_FINISH event powers the card down.
 */
package com.dorvovan.oaf.apiv3.emv;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.dorvovan.libpboc.EmvL2;
import com.dorvovan.oaf.apiv3.device.reader.CardSlotTypeEnum;
import com.xinguodu.ddiinterface.Ddi;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.AppSelectRequest;
import unnamed.AidInfo;
import unnamed.AidParam;
import unnamed.CandidateApp;
import unnamed.CapkParam;
import unnamed.CardInfo;
import unnamed.CardNoInfo;
import unnamed.CardSlotManager;
import unnamed.CertInfo;
import unnamed.DrlEntry;
import unnamed.DrlParam;
import unnamed.EcLoadLog;
import unnamed.EcLog;
import unnamed.EmvCallback;
import unnamed.EmvProcessor;
import unnamed.EmvResult;
import unnamed.FileUtils;
import unnamed.HexUtil;
import unnamed.KernelParam;
import unnamed.Logger2;
import unnamed.OnlineResponse;
import unnamed.PinInputInfo;
import unnamed.ReadCardAgainInfo;
import unnamed.TagUtils;
import unnamed.TrackUtils;
import unnamed.TransRequest;

/**
 * EMV流程处理类<br>
 */
public class EmvHandlerImpl implements EmvProcessor {

    public final String logTag = "EmvService";
    /**
     * Stored only by the two-argument constructor and used there to build the kernel's policy
     * directory under the app's files directory.
     */
    public Context context;

    /**
     * Taken once from EmvL2.getInstance() in the constructor. Every configuration, query and
     * transaction call in this class goes through this reference.
     */
    public EmvL2 kernel;

    /**
     * Passed to every kernel.startProcess call. Each method either turns the kernel's request into
     * an EventData for handleEvent or, when cancelled is set, answers the kernel at once with a
     * refusal value.
     */
    public EmvL2.ProcessListener listener;

    /**
     * Replaced on the handler thread at the start of each process. The listener methods and the
     * online continuation read it later, so it belongs to whichever process was started most
     * recently.
     */
    public EmvCallback callback;

    /**
     * Runs its work on the "EmvThread" looper, so kernel init, appId setup, each process and the
     * online continuation run one at a time in the order they were posted.
     */
    public final Handler handler;

    /**
     * Set to true by emvProcessCancel, from any thread. It is cleared at the start of each posted
     * process. While it is true, the listener refuses kernel requests and handleEvent ends the run
     * with -8020.
     */
    public boolean cancelled;

    /**
     * Chooses the RF slot (true) or the contact slot ICC1 (false) in activateCard and releaseCard,
     * and is passed to the card-log reads.
     */
    public boolean picc;

    /**
     * Copied from the request in emvProcess. mapResult uses it to choose between -8006 and -8007
     * for kernel codes 201 and 211.
     */
    public boolean forceOnline;

    /**
     * One constant for each branch of handleEvent's switch. Each constant selects which
     * EmvCallback method receives the event.
     */
    public enum LocalEvent {
        REQUEST_AMOUNT, SELECT_APP, CONFIRM_EC_SWITCH, CONFIRM_CARD_NO, REQUEST_INPUT_PIN, CONFIRM_CERT, REQUEST_ONLINE, READ_CARD_AGAIN, AFTER_FINAL_SELECTED_APP, PROCESS_FINISH, PROMPT, REMOVE_CARD
    }

    /**
     * Carries one kernel request to handleEvent. Only the fields that the event's branch reads are
     * filled; the rest keep their Java defaults.
     */
    public class EventData {
        public LocalEvent event;
        public List<String> selectedAids;
        public List<AidInfo> candidates;
        public boolean forced;
        public CardInfo cardInfo;
        /**
         * True when the kernel's PinInputInfo reports pin type 0.
         */
        public boolean pinBypassed;
        public int pinTries;
        public String certType;
        public String certNumber;
        public int resultCode;
        public EmvResult result;
        public byte readAgainStatus;
        /**
         * Kernel prompt code. handleEvent maps 0 to 3 to PromptEnum values and passes null for any
         * other code.
         */
        public int prompt;
    }

    /**
     * Defines the listener and starts the worker thread. Kernel init is posted as the first job,
     * so it runs before anything posted later.
     */
    public EmvHandlerImpl() {
        kernel = EmvL2.getInstance();
        listener = new EmvL2.ProcessListener() {

            @Override
            public void onStart() {
                Logger2.info("call onRequestAmount");
                if (cancelled) {
                    kernel.onStringResult(null);
                } else {
                    EventData event = new EventData();
                    event.event = LocalEvent.REQUEST_AMOUNT;
                    handleEvent(event, callback);
                }
            }

            @Override
            public void onCapkQuery() {
                Logger2.info("call onConfirmEcSwitch");
                if (cancelled) {
                    kernel.onBoolResult(false);
                } else {
                    EventData event = new EventData();
                    event.event = LocalEvent.CONFIRM_EC_SWITCH;
                    handleEvent(event, callback);
                }
            }

            @Override
            public void onCertRequest(CertInfo certInfo) {
                Logger2.info("call onCertVerify");
                if (cancelled) {
                    kernel.onBoolSignal(false);
                } else {
                    EventData event = new EventData();
                    event.event = LocalEvent.CONFIRM_CERT;
                    event.certType = certInfo.getCertType();
                    event.certNumber = certInfo.getCertNo();
                    handleEvent(event, callback);
                }
            }

            @Override
            public void onParamRequest(PinInputInfo pinInputInfo) {
                Logger2.info("call onCardHolderInputPin");
                if (cancelled) {
                    kernel.onBoolPairResult(false, false);
                } else {
                    EventData event = new EventData();
                    event.event = LocalEvent.REQUEST_INPUT_PIN;
                    event.pinBypassed = pinInputInfo.getPinType() == 0 ? true : false;
                    event.pinTries = pinInputInfo.getPinTryCount();
                    handleEvent(event, callback);
                }
            }

            @Override
            public void onByteRequest(ReadCardAgainInfo readCardAgainInfo) {
                Logger2.info("call onReadCardAgain");
                if (cancelled) {
                    kernel.onBoolStatus(false);
                } else {
                    EventData event = new EventData();
                    event.event = LocalEvent.READ_CARD_AGAIN;
                    event.readAgainStatus = readCardAgainInfo.getStatus();
                    handleEvent(event, callback);
                }
            }

            @Override
            public void onRecordsRequest(AppSelectRequest appSelectRequest) {
                Logger2.info("");
                if (cancelled) {
                    kernel.onIntResult(-1);
                } else {
                    // The candidate list keeps the kernel's order, so an index chosen from it is
                    // the value sent back through onSetSelAppResponse.
                    List<AidInfo> aidInfoList = new ArrayList<>();
                    for (CandidateApp candidateApp : appSelectRequest.getCandidates()) {
                        AidInfo aid = new AidInfo();
                        aid.aid = candidateApp.getAid();
                        aid.appLabel = candidateApp.getAppLabel();
                        aid.preferredName = candidateApp.getPreferredName();
                        aid.priority = candidateApp.getPriority();
                        aid.codeTableIndex = candidateApp.getCodeTableIndex();
                        aidInfoList.add(aid);
                    }
                    EventData event = new EventData();
                    event.event = LocalEvent.SELECT_APP;
                    event.selectedAids = appSelectRequest.getSelectedAids();
                    event.candidates = aidInfoList;
                    event.forced = appSelectRequest.isForced();
                    handleEvent(event, callback);
                }
            }

            @Override
            public void onStringRequest(CardNoInfo cardNoInfo) {
                Logger2.info("call onConfirmCardNo");
                if (cancelled) {
                    kernel.onBoolOutcome(false);
                } else {
                    // If any field lookup or set throws, the exception is only printed and no
                    // CONFIRM_CARD_NO event reaches the callback.
                    try {
                        CardInfo cardInfo = new CardInfo();
                        Field mCardNo = CardInfo.class.getDeclaredField("cardNo");
                        mCardNo.setAccessible(true);
                        mCardNo.set(cardInfo, cardNoInfo.getCardNo());
                        // Each field's accessibility is switched back off right after its value is
                        // written.
                        mCardNo.setAccessible(false);
                        // Track 2 is read once here and reused, so the service code and expiry
                        // date come from the same string stored in the CardInfo.
                        String track2 = readTrack2();
                        Field mTrack2 = CardInfo.class.getDeclaredField("");
                        mTrack2.setAccessible(true);
                        mTrack2.set(cardInfo, track2);
                        mTrack2.setAccessible(false);
                        Field mTagData = CardInfo.class.getDeclaredField("");
                        mTagData.setAccessible(true);
                        mTagData.set(cardInfo, readTagData());
                        mTagData.setAccessible(false);
                        Field mServiceCode = CardInfo.class.getDeclaredField("serviceCode");
                        mServiceCode.setAccessible(true);
                        mServiceCode.set(cardInfo, TrackUtils.getServiceCode(track2));
                        mServiceCode.setAccessible(false);
                        Field mExpiredDate = CardInfo.class.getDeclaredField("expiredDate");
                        mExpiredDate.setAccessible(true);
                        mExpiredDate.set(cardInfo, TrackUtils.getExpiredDate(track2));
                        mExpiredDate.setAccessible(false);
                        Field fEmv = CardInfo.class.getDeclaredField("");
                        fEmv.setAccessible(true);
                        fEmv.set(cardInfo, true);
                        fEmv.setAccessible(false);
                        EventData event = new EventData();
                        event.event = LocalEvent.CONFIRM_CARD_NO;
                        event.cardInfo = cardInfo;
                        handleEvent(event, callback);
                    } catch (IllegalAccessException | NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCardQuery() {
                Logger2.info("call onAfterFinalSelectedApp");
                if (cancelled) {
                    kernel.onBoolFlag(false);
                } else {
                    EventData event = new EventData();
                    event.event = LocalEvent.AFTER_FINAL_SELECTED_APP;
                    handleEvent(event, callback);
                }
            }

            @Override
            public void onTransQuery() {
                Logger2.info("call onRemoveCard");
                if (cancelled) {
                    kernel.onSuccess();
                } else {
                    EventData event = new EventData();
                    event.event = LocalEvent.REMOVE_CARD;
                    handleEvent(event, callback);
                }
            }

            @Override
            public void onIntRequest(int promptCode) {
                Logger2.info("call onPrompt");
                if (cancelled) {
                    kernel.onBoolState(false);
                } else {
                    EventData event = new EventData();
                    event.event = LocalEvent.PROMPT;
                    event.prompt = promptCode;
                    handleEvent(event, callback);
                }
            }
        };

        // Starts a dedicated looper thread at priority -10, higher than the default of 0. All
        // posted EMV work runs on it.
        HandlerThread handlerThread = new HandlerThread("EmvThread", -10);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // Posted before any other job, so kernel.init finishes before appId setup or any process
        // starts on this thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                kernel.init();
            }
        });
    }

    /**
     * EMV构造方法
     *
     * @param context context
     * @param appId   appId
     */
    public EmvHandlerImpl(Context context, String appId) {
        // Runs the no-argument constructor first, so the worker thread and kernel init already
        // exist. An empty appId is then rejected by throwing.
        this();
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId can not be empty");
        }
        this.context = context;
        // Posted after the init job, so setAppId always runs after kernel.init.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    String policyPathPre = context.getFilesDir().getAbsolutePath() + File.separator
                            + "" + File.separator + "common" + File.separator;
                    kernel.setAppId(policyPathPre);
                } else if (appId.contains(File.separator)) {
                    kernel.setAppId(appId);
                } else {
                    // Any other appId names a subdirectory under the app's files directory. If a
                    // matching directory exists on external storage, it is copied over the
                    // internal one first, and the kernel is always given the internal path.
                    String policyPathPre = context.getFilesDir().getAbsolutePath() + File.separator
                            + "" + File.separator + appId + File.separator;
                    String policyPathPre1 = Environment.getExternalStorageDirectory().getPath()
                            + File.separator + "" + File.separator + appId + File.separator;
                    if (FileUtils.exists(policyPathPre1)) {
                        FileUtils.copy(policyPathPre1, policyPathPre);
                    }
                    kernel.setAppId(policyPathPre);
                }
            }
        });
    }

    /**
     * 初始化终端配置
     *
     * @param termConfig 终端配置数据
     * @return 参照错误码定义
     */
    @Override
    public int initTermConfig(byte[] termConfig) {
        // Returns -2 for a null array. Otherwise it passes the whole array and its length to the
        // kernel and returns 0 without checking the kernel's result.
        Logger2.info("call initTermConfig");
        if (termConfig == null) {
            return -2;
        }
        kernel.setTerminalAttribute(termConfig, termConfig.length);
        return 0;
    }

    /**
     * 设置日志
     *
     * @param isLogOn 日志开关
     */
    @Override
    public void emvDebugLog(boolean isLogOn) {
        kernel.emvDebugLog(isLogOn);
    }

    /**
     * 清除内核日志
     *
     * @return 0
     */
    @Override
    public int clearLog() {
        // Always returns 0, whatever the kernel does.
        kernel.clearLog();
        return 0;
    }

    /**
     * 取消后续流程
     */
    @Override
    public void emvProcessCancel() {
        // Sets the flag first, so every later listener call refuses and handleEvent reports -8020.
        // It then calls every kernel answer method with a refusal value, so a request of any kind
        // that is pending gets an answer.
        Logger2.info("call emvProcessCancel");
        cancelled = true;
        kernel.onStringResult(null);
        kernel.onBoolResult(false);
        kernel.onIntResult(-1);
        kernel.onBoolOutcome(false);
        kernel.onBoolPairResult(false, false);
        kernel.onBoolSignal(false);
        kernel.onBoolStatus(false);
        kernel.onBoolFlag(false);
        kernel.onSuccess();
        kernel.onBoolState(false);
    }

    /**
     * 开始EMV流程
     *
     * @param source   交易配置
     * @param callback 回调
     * @return 参照错误码定义
     */
    @Override
    public int emvProcess(final TransRequest source, final EmvCallback callback) {
        // Checks its arguments, posts the work and returns 0 at once. The real outcome reaches the
        // callback later through onFinish or onOnlineProc.
        Logger2.info("call emvProcess");
        if (callback == null || source == null) {
            return -2;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The callback and flags are set inside the posted job, before card activation, so
                // the listener and handleEvent see this run's values and not an earlier run's.
                EmvHandlerImpl.this.callback = callback;
                cancelled = false;
                picc = source.getChannelType() == EmvChannelTypeEnum.FROM_PICC ? true : false;
                forceOnline = source.isForceOnline();
                boolean isQPass = source.getTransFlow() == EmvTransFlowEnum.QPASS ? true : false;
                // If the card cannot be powered or activated, the run ends with -8014 and the
                // kernel process is never started.
                if (!activateCard()) {
                    EventData eventData = new EventData();
                    eventData.event = LocalEvent.PROCESS_FINISH;
                    eventData.resultCode = -8014;
                    eventData.result = null;
                    handleEvent(eventData, callback);
                    return;
                }
                if (EmvChannelTypeEnum.FROM_ICC.equals(source.getChannelType())) {
                    // For the contact channel only, the timeout is raised to 120 seconds while the
                    // kernel process runs and set back to 30 seconds after startProcess returns.
                    Ddi.ddi_sys_set_timeout(120 * 1000);//120s
                }
                // Runs on the handler thread and returns the kernel's final code. The listener
                // calls made during the run dispatch prompts through handleEvent.
                int resultCode = kernel.startProcess(buildKernelParam(source), listener);
                if (EmvChannelTypeEnum.FROM_ICC.equals(source.getChannelType())) {
                    Ddi.ddi_sys_set_timeout(30 * 1000);//30s
                }
                // Only the value -8019 leads to an online request. Example: the kernel returns 203
                // on a non-QPASS flow, mapResult keeps its starting value -8019, and the callback
                // gets onOnlineProc instead of onFinish.
                resultCode = mapResult(resultCode, forceOnline, isQPass);
                if (resultCode == -8019) {
                    EventData eventData = new EventData();
                    eventData.event = LocalEvent.REQUEST_ONLINE;
                    handleEvent(eventData, callback);
                } else {
                    EventData eventData = new EventData();
                    eventData.event = LocalEvent.PROCESS_FINISH;
                    eventData.resultCode = resultCode;
                    eventData.result = null;
                    handleEvent(eventData, callback);
                }
            }
        });
        return 0;
    }

    /**
     * 导入AID参数
     *
     * @param tlvList AID参数列表
     * @return 参照错误码定义
     */
    @Override
    public <T> int setAidParaList(List<T> tlvList) {
        // Each element may be raw bytes, an AidParam (formatted to TLV hex by formatAid) or a hex
        // string. Any other type returns -2 immediately. Entries loaded before a failure stay
        // loaded in the kernel.
        Logger2.info("call setAidParaList");
        if (tlvList == null || tlvList.size() == 0) {
            return -2;
        }
        for (T tlvData : tlvList) {
            byte[] para;
            if (tlvData instanceof byte[]) {
                para = (byte[]) tlvData;
            } else if (tlvData instanceof AidParam) {
                para = HexUtil.toBytes(formatAid((AidParam) tlvData));
            } else if (tlvData instanceof String) {
                para = HexUtil.toBytes((String) tlvData);
            } else {
                return -2;
            }
            // The kernel must return 1 for each entry. The first other value stops the loop with
            // -1.
            int ret = kernel.setAid(para, para.length);
            if (ret != 1) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * 导入公钥列表
     *
     * @param tlvList 公钥
     * @return 参照错误码定义
     */
    @Override
    public <T> int setCAPKList(List<T> tlvList) {
        // Same rules as setAidParaList: bytes, CapkParam via formatCapk, or a hex string. Any
        // other type returns -2, and the first kernel result that is not 1 returns -1, leaving
        // earlier keys loaded.
        Logger2.info("call setCAPKList");
        if (tlvList == null || tlvList.size() == 0) {
            return -2;
        }
        for (T tlvData : tlvList) {
            byte[] para;
            if (tlvData instanceof byte[]) {
                para = (byte[]) tlvData;
            } else if (tlvData instanceof CapkParam) {
                para = HexUtil.toBytes(formatCapk((CapkParam) tlvData));
            } else if (tlvData instanceof String) {
                para = HexUtil.toBytes((String) tlvData);
            } else {
                return -2;
            }
            int ret = kernel.setCapk(para, para.length);
            if (ret != 1) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * 导入DRL列表
     *
     * @param entries DRL列表
     * @return 参照错误码定义
     */
    @Override
    public int setDrlList(List<DrlParam> entries) {
        // Converts every DrlParam into a DrlEntry and sends the whole array to the kernel in one
        // setDrl call. Nothing is loaded if an element fails to convert.
        if (entries == null || entries.size() == 0) {
            return -2;
        }
        DrlEntry[] list = new DrlEntry[entries.size()];
        for (int i = 0; i < list.length; i++) {
            DrlParam entry = entries.get(i);
            list[i] = new DrlEntry();
            // The length is cast to a byte. The copy below stops at the shorter of the source
            // array and the DrlEntry's own array, so a long program ID is cut off.
            list[i].programIdLen = (byte) entry.getProgramId().length;
            System.arraycopy(entry.getProgramId(), 0, list[i].programId, 0, Math.min(entry.getProgramId().length, list[i].programId.length));
            // The flag byte is built by OR-ing bits. Example: status check and zero-amount check
            // on, every other option off, gives 0x80 | 0x40 | 0x0F = 0xCF.
            list[i].flags[0] |= entry.isStatusCheck() ? 0x80 : 0x00;
            list[i].flags[0] |= entry.isZeroAmountCheck() ? 0x40 : 0x00;
            list[i].flags[0] |= entry.getZeroAmountOption() > 0 ? 0x20 : 0x00;
            list[i].flags[0] |= entry.isTransLimitCheck() ? 0x10 : 0x00;
            list[i].flags[0] |= entry.isFloorLimitCheck() ? 0x08 : 0x00;
            list[i].flags[0] |= entry.isCvmLimitCheck() ? 0x04 : 0x00;
            list[i].flags[0] |= 0x0F;
            // The three limit arrays are copied the same way, each cut to the destination array's
            // length.
            System.arraycopy(entry.getTransLimit(), 0, list[i].transLimit, 0, Math.min(entry.getTransLimit().length, list[i].transLimit.length));
            System.arraycopy(entry.getFloorLimit(), 0, list[i].floorLimit, 0, Math.min(entry.getFloorLimit().length, list[i].floorLimit.length));
            System.arraycopy(entry.getCvmLimit(), 0, list[i].cvmLimit, 0, Math.min(entry.getCvmLimit().length, list[i].cvmLimit.length));
        }
        int ret = kernel.setDrl(list);
        if (ret != 1) {
            return -1;
        }
        return 0;
    }

    /**
     * 设置TLV数据
     *
     * @param tag  TLV标签
     * @param data TLV数据
     * @return 参照错误码定义
     */
    @Override
    public int setTlv(byte[] tag, byte[] data) {
        Logger2.info("call setTlv");
        // Empty data is allowed, but a null or empty tag or null data returns -2. Kernel result 1
        // maps to 0; any other result maps to -1.
        if (tag == null || tag.length == 0 || data == null) {
            return -2;
        }
        int len = kernel.setIccConfigTLV(tag, data, data.length);
        if (len == 1) {
            return 0;
        }
        return -1;
    }

    /**
     * 设置输入金额回调
     *
     * @param amount 输入的金额
     */
    @Override
    public void onSetRequestAmountResponse(final String amount) {
        Logger2.info("call onSetRequestAmountResponse");
        // Answers the pending amount request. The string goes to the kernel unchanged, with no
        // format check.
        kernel.onStringResult(amount);
    }

    /**
     * 设置确认电子现金回调
     *
     * @param ecSwitch 是否进行电子钱包交易
     */
    @Override
    public void onSetConfirmEcSwitchResponse(final boolean ecSwitch) {
        Logger2.info("call onSetConfirmEcSwitchResponse");
        // Answers the CONFIRM_EC_SWITCH request raised by the listener.
        kernel.onBoolResult(ecSwitch);
    }

    /**
     * 设置应用选择回调
     *
     * @param choice 选中应用列表的序号
     */
    @Override
    public void onSetSelAppResponse(final int choice) {
        Logger2.info("call onSetSelAppResponse");
        // The index refers to the candidate list given to onSelApp. Cancellation sends -1 through
        // the same path.
        kernel.onIntResult(choice);
    }

    /**
     * 设置持卡人确认后的卡号回调
     *
     * @param ok true：确认<br>
     *           false ：不确认
     */
    @Override
    public void onSetConfirmCardNoResponse(boolean ok) {
        Logger2.info("call onSetConfirmCardNoResponse");
        // Answers CONFIRM_CARD_NO.
        kernel.onBoolOutcome(ok);
    }

    /**
     * 设置输入PIN回调
     *
     * @param success 输入PIN码是否成功<br>
     *                true ：输入成功<br>
     *                false：失败
     * @param breaked 是否跳过输入PIN码<br>
     *                true ：跳过<br>
     *                false：不跳过
     */
    @Override
    public void onSetPinInputResponse(final boolean success, final boolean breaked) {
        Logger2.info("call onSetPinInputResponse");
        // The two flags go to the kernel in the same order as the parameters.
        kernel.onBoolPairResult(success, breaked);
    }

    /**
     * 设置证书校验结果回调
     *
     * @param e true：证书验证成功<br>
     *          false：证书验证失败
     */
    @Override
    public void onSetCertVerifyResponse(boolean e) {
        Logger2.info("call onSetCertVerifyResponse");
        // Answers the CONFIRM_CERT request.
        kernel.onBoolSignal(e);
    }

    /**
     * 设置联机结果处理回调
     *
     * @param resultCode 联机结果<br>
     *                   0: 联机成功<br>
     *                   非0: 联机失败<br>
     * @param response   联机返回数据
     */
    @Override
    public void onSetOnlineProcResponse(final int resultCode, final OnlineResponse response) {
        Logger2.info("call onSetOnlineProcResponse");
        // The continuation is posted to the handler thread, so the kernel's second phase runs on
        // the same thread as startProcess. Calls made before the first phase finishes wait in the
        // queue.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null response sends all three host values as null. Empty strings are also sent
                // as null rather than as empty byte arrays.
                byte[] arc = null;
                byte[] authCode = null;
                byte[] recvF55 = null;
                if (response != null) {
                    Logger2.debug("", response.getAuthRespCode());
                    Logger2.debug("authCode {}", response.getAuthCode());
                    Logger2.debug("recvF55 {}", HexUtil.toHexString(response.getRecvField55()));
                    if (!TextUtils.isEmpty(response.getAuthRespCode())) {
                        // Strings are converted with the platform default charset.
                        arc = response.getAuthRespCode().getBytes();
                    }
                    if (!TextUtils.isEmpty(response.getAuthCode())) {
                        authCode = response.getAuthCode().getBytes();
                    }
                    recvF55 = response.getRecvField55();
                }
                // Host result 0 becomes signal 1; any other host result becomes 0.
                int signal = resultCode == 0 ? 1 : 0;
                int rc = kernel.emvProcessFlow2((byte) signal, arc, authCode, recvF55);
                Logger2.debug("", rc);
                // Both flags are false here. So 201 or 211 maps to -8007, and 203 keeps -8019,
                // which falls into the failure branch below.
                rc = mapResult(rc, false, false);
                // Reads the DF31 value from the kernel. It is attached to the result only when it
                // holds at least one byte.
                byte[] ds = kernel.getIccReadTLV(new byte[]{(byte) 0xDF, 0x31}, false);
                Logger2.debug("scriptResult {}", HexUtil.toHexString(ds));
                EmvResult result = new EmvResult();
                if (ds != null && ds.length > 0) {
                    result.scriptResult = ds;
                }
                // The outcome is chosen in order. If rc is 0 and hasAidTag is true, the result is
                // -8026 with the result object. If the script results fail checkScriptResult, it
                // is -8023. Otherwise it is 0 with the result object. A non-zero rc gives -8022
                // when hasAidTag is true, and rc itself otherwise.
                if (rc == 0) {
                    if (hasAidTag()) {
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = -8026;
                        eventData.result = result;
                        handleEvent(eventData, callback);
                    } else if (ds != null && ds.length > 0 && !checkScriptResult(ds)) {
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = -8023;
                        eventData.result = null;
                        handleEvent(eventData, callback);
                    } else {
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = 0;
                        eventData.result = result;
                        handleEvent(eventData, callback);
                    }
                } else {
                    if (hasAidTag()) {
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = -8022;
                        eventData.result = null;
                        handleEvent(eventData, callback);
                    } else {
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = rc;
                        eventData.result = null;
                        handleEvent(eventData, callback);
                    }
                }
            }
        });
    }

    /**
     * 设置再次读卡回调
     *
     * @param Status true：用户选择再次读卡<br>
     *               false：用户选择结束交易
     */
    @Override
    public void onSetReadCardAgainResponse(boolean Status) {
        Logger2.info("call onSetReadCardAgainResponse");
        // handleEvent powers the card down before raising READ_CARD_AGAIN, so the slot is
        // activated again before the kernel gets the answer. The activation result is not checked.
        activateCard();
        kernel.onBoolStatus(Status);
    }

    /**
     * 设置应用选择之后的回调
     */
    @Override
    public void onSetAfterFinalSelectedAppResponse(boolean b) {
        Logger2.info("call onSetAfterFinalSelectedAppResponse");
        kernel.onBoolFlag(b);
    }

    /**
     * 设置确认移除IC卡回调
     */
    @Override
    public void onSetRemoveCardResponse() {
        Logger2.info("call onSetRemoveCardResponse");
        // Acknowledges REMOVE_CARD.
        kernel.onSuccess();
    }

    /**
     * 设置提示回调
     *
     * @param bClear 是否需要清除提示符
     */
    @Override
    public void onSetPromptResponse(boolean bClear) {
        Logger2.info("call onSetPromptResponse");
        // Answers the PROMPT event.
        kernel.onBoolState(bClear);
    }

    /**
     * 删除所有AID参数
     */
    @Override
    public void delAllAid() {
        kernel.delAllAid();
    }

    /**
     * 删除指定的AID
     *
     * @param aid AID
     * @return 是否成功
     */
    @Override
    public boolean delOneAid(byte[] aid) {
        // A null AID returns false without calling the kernel. Otherwise it succeeds only when the
        // kernel returns 1.
        return aid != null && kernel.delOneAid(aid, aid.length) == 1;
    }

    /**
     * 获取AID数量
     */
    @Override
    public int getAidNum() {
        return kernel.getAidNum();
    }

    /**
     * 获取AID列表
     *
     * @return AID参数数据列表
     */
    @Override
    public List<AidParam> getAidList() {
        List<AidParam> aidParamList = new ArrayList<>();
        // Returns null when the kernel gives null, and an empty list when the kernel gives an
        // empty one. Each entry is converted to hex and parsed by parseAid.
        List<byte[]> aidList = kernel.getAidList();
        if (aidList != null) {
            for (byte[] aidData : aidList) {
                AidParam aidParam = parseAid(HexUtil.toHexString(aidData));
                aidParamList.add(aidParam);
            }
            return aidParamList;
        } else {
            return null;
        }
    }

    /**
     * 删除所有CAPK参数
     */
    @Override
    public void delAllCapk() {
        kernel.delAllCapk();
    }

    /**
     * 删除指定的CAPK
     *
     * @param capk        capk
     * @param CapkLength  capk Length
     * @return 是否成功
     */
    @Override
    public boolean delOneCapk(byte[] capk, int CapkLength) {
        // The kernel gets the caller's length, not capk.length.
        return capk != null && kernel.delOneCapk(capk, CapkLength) == 1;
    }

    /**
     * 获取CAPK数量
     *
     * @return Capk数量
     */
    @Override
    public int getCapkNum() {
        return kernel.getCapkNum();
    }

    /**
     * 获取CAPK列表
     *
     * @return CAPK参数数据列表
     */
    @Override
    public List<CapkParam> getCapkList() {
        List<CapkParam> capkParamList = new ArrayList<>();
        List<byte[]> capkList = kernel.getCapkList();
        // Unlike getAidList, an empty kernel list also returns null.
        if (capkList == null || capkList.size() == 0) {
            return null;
        } else {
            for (byte[] capkData : capkList) {
                CapkParam capkParam = parseCapk(HexUtil.toHexString(capkData));
                capkParamList.add(capkParam);
            }
            return capkParamList;
        }
    }

    /**
     * 获取电子现金余额
     *
     * @param emvChannelTypeEnum 卡通道
     * @param callback           回调
     * @return 参照错误码定义
     */
    @Override
    public int emvGetEcBalance(final EmvChannelTypeEnum emvChannelTypeEnum, final EmvCallback callback) {
        // Returns 0 after posting, or -2 for a null callback. The balance arrives later in
        // onFinish through EmvResult.
        Logger2.info("call emvGetEcBalance");
        if (callback == null) {
            return -2;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Resets the same shared state as emvProcess, except forceOnline, which keeps its
                // last value.
                cancelled = false;
                picc = emvChannelTypeEnum == EmvChannelTypeEnum.FROM_PICC ? true : false;
                EmvHandlerImpl.this.callback = callback;
                if (!activateCard()) {
                    EventData eventData = new EventData();
                    eventData.event = LocalEvent.PROCESS_FINISH;
                    eventData.resultCode = -8014;
                    eventData.result = null;
                    handleEvent(eventData, callback);
                    return;
                }
                KernelParam param = new KernelParam();
                // Process type 3 is started. Channel 0 is used for contact, 1 for anything else.
                param.processType = 3;
                param.channelType = (byte) (EmvChannelTypeEnum.FROM_ICC.equals(emvChannelTypeEnum)
                        ? 0 : 1);
                int resultCode = kernel.startProcess(param, listener);
                resultCode = mapResult(resultCode, false, false);
                if (resultCode == 0) {
                    EmvResult result = new EmvResult();
                    // These values are read only after a mapped result of 0. Each field is filled
                    // only when the kernel returns a value, so absent data stays at EmvResult's
                    // default.
                    byte[] currencyCode = kernel.getIccReadTLV(new byte[]{(byte) 0x9F, 0x51}, false);
                    byte[] balance = kernel.getIccReadTLV(new byte[]{(byte) 0x9F, 0x79}, false);
                    Logger2.debug("balance {}", HexUtil.toHexString(balance));
                    if (currencyCode != null) {
                        result.currencyCode = currencyCode;
                    }
                    if (balance != null) {
                        result.balance = balance;
                    }
                    // A second currency code and balance are read the same way and are just as
                    // optional.
                    byte[] secondCurrencyCode = kernel.getIccReadTLV(new byte[]{(byte) 0xDF, 0x71}, false);
                    byte[] secondBalance = kernel.getIccReadTLV(new byte[]{(byte) 0xDF, 0x79}, false);
                    if (secondCurrencyCode != null) {
                        result.secondCurrencyCode = secondCurrencyCode;
                    }
                    if (secondBalance != null) {
                        result.secondBalance = secondBalance;
                    }
                    EventData eventData = new EventData();
                    eventData.event = LocalEvent.PROCESS_FINISH;
                    eventData.resultCode = 0;
                    eventData.result = result;
                    handleEvent(eventData, callback);
                } else {
                    EventData eventData = new EventData();
                    eventData.event = LocalEvent.PROCESS_FINISH;
                    eventData.resultCode = resultCode;
                    eventData.result = null;
                    handleEvent(eventData, callback);
                }
            }
        });
        return 0;
    }

    /**
     * 查询交易历史记录
     *
     * @param emvChannelTypeEnum 通道类型
     * @param callback           回调
     * @return 参照错误码定义
     */
    @Override
    public int getEmvCardLog(final EmvChannelTypeEnum emvChannelTypeEnum, final EmvCallback callback) {
        // A null callback or channel returns -2. Otherwise it returns 0, and the parsed
        // transaction log arrives in onFinish.
        Logger2.info("call getEmvCardLog");
        if (callback == null || emvChannelTypeEnum == null) {
            return -2;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                cancelled = false;
                picc = emvChannelTypeEnum == EmvChannelTypeEnum.FROM_PICC ? true : false;
                EmvHandlerImpl.this.callback = callback;
                if (!activateCard()) {
                    EventData eventData = new EventData();
                    eventData.event = LocalEvent.PROCESS_FINISH;
                    eventData.resultCode = -8014;
                    eventData.result = null;
                    handleEvent(eventData, callback);
                    return;
                }
                KernelParam param = new KernelParam();
                // Process type 4, the same type that getEmvCardLoadLog starts.
                param.processType = 4;
                param.channelType = (byte) (EmvChannelTypeEnum.FROM_ICC.equals(emvChannelTypeEnum)
                        ? 0 : 1);
                int resultCode = kernel.startProcess(param, listener);
                resultCode = mapResult(resultCode, false, false);
                if (resultCode == 0) {
                    // The kernel fills this 100-byte buffer with the log format. parseEcLog stops
                    // at the first zero byte or at the buffer's end.
                    byte[] logFormat = new byte[100];
                    List<byte[]> records = kernel.readEcLog(picc, logFormat);
                    // Null records end the run with -1. An empty record list succeeds with an
                    // empty log list.
                    if (records != null) {
                        Logger2.debug("logFormat {}", HexUtil.toHexString(logFormat));
                        List<EcLog> logs = new ArrayList<>();
                        for (byte[] record : records) {
                            Logger2.debug("log {}", HexUtil.toHexString(record));
                            EcLog ecLog = parseEcLog(logFormat, record);
                            logs.add(ecLog);
                        }
                        EmvResult result = new EmvResult();
                        result.cardLogs = logs;
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = 0;
                        eventData.result = result;
                        handleEvent(eventData, callback);
                    } else {
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = -1;
                        eventData.result = null;
                        handleEvent(eventData, callback);
                    }
                } else {
                    EventData eventData = new EventData();
                    eventData.event = LocalEvent.PROCESS_FINISH;
                    eventData.resultCode = resultCode;
                    eventData.result = null;
                    handleEvent(eventData, callback);
                }
            }
        });
        return 0;
    }

    /**
     * 按日志格式（标签+长度）解析一条交易日志
     */
    public final EcLog parseEcLog(byte[] logFormat, byte[] log) {
        // Walks the log format as a list of pairs: a tag followed by one length byte. Each pair
        // uses that many bytes from the record, in order. A tag is two bytes when its first byte
        // has all five low bits set (0x1F mask), and one byte otherwise.
        if (logFormat == null || log == null) {
            return null;
        }
        int offset = 0;
        int offset2 = 0;
        int tagId = 0;
        int tagLen = 0;
        byte[] tag = null;
        byte[] tagData = null;
        EcLog ecLog = new EcLog();
        // Example: format bytes 9A 03 9F 21 03 give tag 9A over record bytes 0 to 2, then 9F21
        // over bytes 3 to 5. The offset moves forward even for tags that are not recognised.
        for (offset = 0; offset < log.length; offset = tagId + tagLen) {
            // Parsing stops at a zero format byte, at the end of the format, or when no length
            // byte follows the tag.
            if (offset2 >= logFormat.length || logFormat[offset2] == 0) {
                break;
            }
            byte mask = (byte) 0x1F;
            int incTag = (logFormat[offset2] & mask) == mask ? 2 : 1;
            int incTagLen = 1;
            if (offset2 + incTag >= logFormat.length) {
                break;
            }
            tag = Arrays.copyOfRange(logFormat, offset2, offset2 + incTag);
            tagLen = logFormat[offset2 + incTag] & 0xFF;
            tagId = offset;
            // Arrays.copyOfRange pads with zero bytes when a field runs past the end of the
            // record.
            tagData = Arrays.copyOfRange(log, tagId, tagId + tagLen);
            offset2 += incTag + incTagLen;
            if (Arrays.equals(tag, new byte[]{(byte) 0x9A})) {
                // The three date bytes become hex digits with the prefix "20" in front of the
                // two-digit year.
                ecLog.transDate = "20" + HexUtil.toHexString(tagData);
            } else if (Arrays.equals(tag, new byte[]{(byte) 0x9F, (byte) 0x21})) {
                ecLog.transTime = HexUtil.toHexString(tagData);
            } else if (Arrays.equals(tag, new byte[]{(byte) 0x9F, (byte) 0x02})) {
                ecLog.amount = HexUtil.toHexString(tagData);
            } else if (Arrays.equals(tag, new byte[]{(byte) 0x9F, (byte) 0x03})) {
                ecLog.otherAmount = HexUtil.toHexString(tagData);
            } else if (Arrays.equals(tag, new byte[]{(byte) 0x9F, (byte) 0x1A})) {
                ecLog.countryCode = HexUtil.toHexString(tagData);
            } else if (Arrays.equals(tag, new byte[]{})) {
                ecLog.currencyCode = HexUtil.toHexString(tagData);
            } else if (Arrays.equals(tag, new byte[]{(byte) 0x9F, (byte) 0x4E})) {
                // The merchant name is kept as raw bytes, not hex.
                ecLog.merchantName = tagData;
            } else if (Arrays.equals(tag, new byte[]{(byte) 0x9C})) {
                ecLog.transType = HexUtil.toHexString(tagData);
            } else if (Arrays.equals(tag, new byte[]{(byte) 0x9F, (byte) 0x36})) {
                ecLog.atc = HexUtil.toHexString(tagData);
            }
        }
        return ecLog;
    }

    /**
     * 查询圈存日志
     *
     * @param emvChannelTypeEnum 通道类型
     * @param callback           回调
     * @return 参照错误码定义
     */
    @Override
    public int getEmvCardLoadLog(final EmvChannelTypeEnum emvChannelTypeEnum, final EmvCallback callback) {
        // Same flow as getEmvCardLog, but it reads the load log, and each record is parsed by
        // parseLoadLog.
        Logger2.info("call getEmvCardLoadLog");
        if (callback == null || emvChannelTypeEnum == null) {
            return -2;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                cancelled = false;
                picc = emvChannelTypeEnum == EmvChannelTypeEnum.FROM_PICC ? true : false;
                EmvHandlerImpl.this.callback = callback;
                if (!activateCard()) {
                    EventData eventData = new EventData();
                    eventData.event = LocalEvent.PROCESS_FINISH;
                    eventData.resultCode = -8014;
                    eventData.result = null;
                    handleEvent(eventData, callback);
                    return;
                }
                KernelParam param = new KernelParam();
                param.processType = 4;
                param.channelType = (byte) (EmvChannelTypeEnum.FROM_ICC.equals(emvChannelTypeEnum)
                        ? 0 : 1);
                int resultCode = kernel.startProcess(param, listener);
                resultCode = mapResult(resultCode, false, false);
                if (resultCode == 0) {
                    byte[] logFormat = new byte[100];
                    // The kernel fills this buffer with the load log's format, and parseLoadLog
                    // uses it after the fixed header.
                    List<byte[]> records = kernel.readEcLoadLog(picc, logFormat);
                    if (records != null) {
                        Logger2.debug("logFormat {}", HexUtil.toHexString(logFormat));
                        List<EcLoadLog> logs = new ArrayList<>();
                        EcLoadLog ecLoadLog;
                        for (byte[] record : records) {
                            Logger2.debug("log {}", HexUtil.toHexString(record));
                            ecLoadLog = parseLoadLog(logFormat, record);
                            logs.add(ecLoadLog);
                            Logger2.debug("TransDate {}", ecLoadLog.getTransDate());
                            Logger2.debug("TransTime {}", ecLoadLog.getTransTime());
                            Logger2.debug("CntCode {}", ecLoadLog.getCountryCode());
                            Logger2.debug("", new Object[]{ecLoadLog.getMerchantName()});
                            Logger2.debug("", ecLoadLog.getPutDataP1());
                            Logger2.debug("", ecLoadLog.getPutDataP2());
                            Logger2.debug("before {}", ecLoadLog.getBeforeBalance());
                            Logger2.debug("after {}", ecLoadLog.getAfterBalance());
                        }
                        EmvResult result = new EmvResult();
                        result.loadLogs = logs;
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = 0;
                        eventData.result = result;
                        handleEvent(eventData, callback);
                    } else {
                        EventData eventData = new EventData();
                        eventData.event = LocalEvent.PROCESS_FINISH;
                        eventData.resultCode = -1;
                        eventData.result = null;
                        handleEvent(eventData, callback);
                    }
                } else {
                    EventData eventData = new EventData();
                    eventData.event = LocalEvent.PROCESS_FINISH;
                    eventData.resultCode = resultCode;
                    eventData.result = null;
                    handleEvent(eventData, callback);
                }
            }
        });
        return 0;
    }

    /**
     * 解析一条圈存日志：前14字节为固定头，其后按日志格式（标签+长度）解析
     */
    public final EcLoadLog parseLoadLog(byte[] logFormat, byte[] log) {
        // The first 14 bytes are a fixed header. The rest of the record is walked with the format
        // the same way parseEcLog does.
        if (logFormat == null || log == null) {
            return null;
        }
        int offset = 14;
        int offset2 = 0;
        int tagId = 0;
        int tagLen = 0;
        byte[] tag = null;
        byte[] tagData = null;
        EcLoadLog ecLoadLog = new EcLoadLog();
        // A record shorter than 14 bytes is zero-padded by copyOfRange. The tag loop then does not
        // run.
        byte[] record = Arrays.copyOfRange(log, 0, 14);
        // Integer.toHexString drops leading zeros and uses lowercase. Example: 0x05 gives "5" and
        // 0xDF gives "df".
        ecLoadLog.putDataP1 = Integer.toHexString(record[0] & 0xFF);
        ecLoadLog.putDataP2 = Integer.toHexString(record[1] & 0xFF);
        // Header bytes 2 to 7 hold the balance before the load and bytes 8 to 13 the balance after
        // it, each as 12 hex digits.
        ecLoadLog.beforeBalance = HexUtil.toHexString(Arrays.copyOfRange(record, 2, 8));
        ecLoadLog.afterBalance = HexUtil.toHexString(Arrays.copyOfRange(record, 8, 14));
        while (offset < log.length) {
            if (offset2 >= logFormat.length || logFormat[offset2] == 0) {
                break;
            }
            byte mask = (byte) 0x1F;
            int incTag = (logFormat[offset2] & mask) == mask ? 2 : 1;
            int incTagLen = 1;
            if (offset2 + incTag >= logFormat.length) {
                break;
            }
            tag = Arrays.copyOfRange(logFormat, offset2, offset2 + incTag);
            tagLen = logFormat[offset2 + incTag] & 0xFF;
            tagId = offset;
            tagData = Arrays.copyOfRange(log, tagId, tagId + tagLen);
            offset2 += incTag + incTagLen;
            offset = tagId + tagLen;
            if (Arrays.equals(tag, new byte[]{(byte) 0x9A})) {
                ecLoadLog.transDate = "20" + HexUtil.toHexString(tagData);
            } else if (Arrays.equals(tag, new byte[]{(byte) 0x9F, (byte) 0x21})) {
                ecLoadLog.transTime = HexUtil.toHexString(tagData);
            } else if (Arrays.equals(tag, new byte[]{(byte) 0x9F, (byte) 0x1A})) {
                ecLoadLog.countryCode = HexUtil.toHexString(tagData);
            } else if (Arrays.equals(tag, new byte[]{(byte) 0x9F, (byte) 0x4E})) {
                ecLoadLog.merchantName = tagData;
            } else if (Arrays.equals(tag, new byte[]{(byte) 0x9F, (byte) 0x36})) {
                ecLoadLog.atc = HexUtil.toHexString(tagData);
            }
        }
        return ecLoadLog;
    }

    /**
     * 读取IC TLV数据
     *
     * @param tag         TLV标签
     * @param dataSource  读取的数据来源
     * @return TLV数据，失败返回null
     */
    @Override
    public byte[] getTlv(byte[] tag, EmvDataSourceEnum dataSource) {
        // A null or empty tag returns null without calling the kernel. Any dataSource other than
        // FROM_CARD, including null, reads the kernel's copy.
        Logger2.info("call getTlv");
        if (tag == null || tag.length == 0) {
            return null;
        }
        Logger2.debug("tag {} form {}", HexUtil.toHexString(tag), dataSource == EmvDataSourceEnum.FROM_CARD ? "card" : "kernel");
        byte[] value = kernel.getIccReadTLV(tag, dataSource == EmvDataSourceEnum.FROM_CARD);
        if (value != null) {
            Logger2.debug("tag {},data length {}", HexUtil.toHexString(tag), value.length);
            return value;
        } else {
            Logger2.debug("data null");
            return null;
        }
    }

    /**
     * 返回读取的TLV格式的字符串
     *
     * @param tagList 标签列表
     * @return TLV格式的十六进制字符串
     */
    @Override
    public String getTlvByTags(String[] tagList) {
        // Builds the TLVs in a fixed 512-byte buffer. ByteBuffer.put throws
        // BufferOverflowException if the combined TLVs are longer. Tags with no value or an empty
        // value are left out.
        ByteBuffer tlvData = ByteBuffer.allocate(512);
        for (String tag : tagList) {
            byte[] data = getTlv(HexUtil.toBytes(tag), EmvDataSourceEnum.FROM_KERNEL);
            if (data != null && data.length > 0) {
                tlvData.put(TagUtils.buildTlv(tag, data));
            }
        }
        // Only the bytes written so far are converted, not the whole 512-byte array.
        byte[] bytes = Arrays.copyOfRange(tlvData.array(), 0, tlvData.position());
        return HexUtil.toHexString(bytes);
    }

    /**
     * 获取EMV内核模式
     *
     * @return EMV内核模式
     */
    @Override
    public EmvModeEnum getEmvContactlessMode() {
        // Kernel mode 0 is EMV; any other value is MSD.
        return kernel.getEmvContectLessMode() == 0 ? EmvModeEnum.EMV : EmvModeEnum.MSD;
    }

    /**
     * 获取qPBOC错误码
     *
     * @return qPBOC错误码
     */
    @Override
    public QpbocErrCodeEnum getQpbocErrCode() {
        // The kernel's code is used directly as an ordinal. A value outside the enum's range
        // throws ArrayIndexOutOfBoundsException.
        int errCode = kernel.getQPBOCErrCode();
        return QpbocErrCodeEnum.values()[errCode];
    }

    /**
     * 将内核返回码转换为接口错误码
     */
    public final int mapResult(int result, boolean onlineFlag, boolean qPassFlag) {
        // Starts at -8019. Unlisted kernel codes fall to the default and become -1. The value
        // -8019 is returned only for 203 when the QPASS-plus-script condition fails.
        int ret = -8019;
        switch (result) {
            case -242:
            case -109:
                ret = -8027;
                break;
            case -231:
                ret = -8015;
                break;
            case -229:
            case -220:
            case -202:
                ret = -8025;
                break;
            // All of these kernel codes count as success and map to 0.
            case 1:
            case 202:
            case 208:
            case 209:
            case 210:
            case 212:
            case 213:
            case 214:
                ret = 0;
                break;
            case -225:
                ret = -8017;
                break;
            case -224:
                ret = -8016;
                break;
            case -223:
                ret = -8001;
                break;
            case -222:
            case -219:
            case -209:
                ret = -8021;
                break;
            case -221:
                ret = -8028;
                break;
            case -215:
                ret = -8024;
                break;
            case -214:
                ret = -8013;
                break;
            case -213:
                ret = -8014;
                break;
            case -211:
                ret = -8010;
                break;
            case -210:
                ret = -8020;
                break;
            case -207:
                ret = -8012;
                break;
            case -206:
            case -205:
            case -204:
                ret = -8009;
                break;
            // Example: 211 with onlineFlag true gives -8006, but a true qPassFlag then replaces it
            // with -8002.
            case 201:
            case 211:
                if (onlineFlag) {
                    ret = -8006;
                } else {
                    ret = -8007;
                }
                if (qPassFlag) {
                    ret = -8002;
                }
                break;
            case 203:
                // Returns -8003 only when the flow is QPASS and checkScriptNeeded is true.
                // Otherwise it keeps -8019, which emvProcess treats as a request to go online.
                if (qPassFlag && checkScriptNeeded()) {
                    ret = -8003;
                }
                break;
            default:
                ret = -1;
                break;
        }
        Logger2.debug("resultFliter in {} out {}", result, ret);
        return ret;
    }

    /**
     * Converts a TransRequest into KernelParam fields. Optional strings are left-padded with '0'
     * and turned into BCD or ASCII bytes. Fields whose source is null or empty keep the
     * KernelParam defaults.
     */
    public final KernelParam buildKernelParam(TransRequest source) {
        KernelParam param = new KernelParam();

        if (source.getAlgorithmType() != null) {
            // RSA gives 0; any other algorithm type gives 1.
            param.algorithmType = (byte) (!EmvAlgorithmTypeEnum.RSA.equals(source.getAlgorithmType())
                    ? 1 : 0);
        }
        if (source.getTransFlow() != null) {
            switch (source.getTransFlow()) {
                case FULL:
                    param.processType = 0;
                    break;
                case SIMPLE:
                    param.processType = 1;
                    break;
                case QPASS:
                    param.processType = 2;
                    break;
                default:
                    param.processType = 0;
                    break;
            }
        }
        if (!TextUtils.isEmpty(source.getTraceNo())) {
            // The trace number is padded to 8 hex digits and packed into 4 bytes. Example: "123"
            // becomes "00000123", which becomes 00 00 01 23. A longer value is not cut.
            param.traceNo = HexUtil.toBytes(padLeft(source.getTraceNo(), 8, '0'));
        }
        if (!TextUtils.isEmpty(source.getAmount())) {
            // Amounts are 12 ASCII digit bytes. Example: "100" becomes "000000000100", stored as
            // 12 bytes.
            param.amount = padLeft(source.getAmount(), 12, '0').getBytes();
        }
        if (!TextUtils.isEmpty(source.getOtherAmount())) {
            param.otherAmount = padLeft(source.getOtherAmount(), 12, '0').getBytes();
        }
        if (!TextUtils.isEmpty(source.getTransDate())) {
            // Date and time are padded to 6 digits and packed into 3 bytes each.
            param.transDate = HexUtil.toBytes(padLeft(source.getTransDate(), 6, '0'));
        }
        if (!TextUtils.isEmpty(source.getTransTime())) {
            param.transTime = HexUtil.toBytes(padLeft(source.getTransTime(), 6, '0'));
        }
        if (source.getMerchantName() != null) {
            // The merchant name is cut to at most 40 bytes.
            int len = Math.min(source.getMerchantName().length, 40);
            param.merchantName = Arrays.copyOfRange(source.getMerchantName(), 0, len);
        }
        if (!TextUtils.isEmpty(source.getMerchantId())) {
            param.merchantId = padLeft(source.getMerchantId(), 15, '0').getBytes();
        }
        if (!TextUtils.isEmpty(source.getTerminalId())) {
            param.terminalId = padLeft(source.getTerminalId(), 8, '0').getBytes();
        }
        param.transType = source.getTransType();
        param.forceOnline = (byte) (source.isForceOnline() ? 1 : 0);
        // The channel enum's ordinal is passed as the kernel's channel byte.
        param.channelType = (byte) source.getChannelType().ordinal();
        param.ecEnabled = (byte) (source.isEcEnabled() ? 1 : 0);
        param.smEnabled = (byte) (source.isSmEnabled() ? 1 : 0);
        param.accountTypeSelect = (byte) (source.isAccountTypeSelect() ? 1 : 0);
        param.checkBlacklist = (byte) (source.isCheckBlacklist() ? 1 : 0);
        // -1 means no QPASS type list was given. With a list, each constant adds one bit, from bit
        // 0 for the first case to bit 5 for the sixth. Example: the first and third cases together
        // give 5.
        param.qpassFlags = -1;
        param.terminalRiskCheck = (byte) (source.terminalRiskCheck ? 1 : 0);
        QpassEnum[] qPassTypeList = source.getQpassTypes();
        if (qPassTypeList != null) {
            param.qpassFlags = 0;
            for (QpassEnum qPassType : qPassTypeList) {
                switch (qPassType) {
                    case QPBOC:
                        param.qpassFlags |= 1;
                        break;
                    case PAYWAVE:
                        param.qpassFlags |= 1 << 1;
                        break;
                    case PAYPASS:
                        param.qpassFlags |= 1 << 2;
                        break;
                    case AMEX:
                        param.qpassFlags |= 1 << 3;
                        break;
                    case DISCOVER:
                        param.qpassFlags |= 1 << 4;
                        break;
                    case JCB:
                        param.qpassFlags |= 1 << 5;
                        break;
                }
            }
        }
        return param;
    }

    /**
     * Parses one kernel AID record, given as hex TLV, into an AidParam. Only the first value found
     * for each field is used, and fields with no value keep AidParam's defaults.
     */
    public final AidParam parseAid(String data) {
        AidParam tmp = new AidParam();
        List<String> aidList = TagUtils.findValues(data, "");
        List<String> asiList = TagUtils.findValues(data, "");
        List<String> appVerList = TagUtils.findValues(data, "");
        List<String> tacDefaultList = TagUtils.findValues(data, "");
        List<String> tacDenialList = TagUtils.findValues(data, "");
        List<String> tacOnlineList = TagUtils.findValues(data, "");
        List<String> select = TagUtils.findValues(data, "");
        List<String> targetList = TagUtils.findValues(data, "");
        List<String> maxList = TagUtils.findValues(data, "");
        List<String> tdolList = TagUtils.findValues(data, "");
        List<String> tf9f7bList = TagUtils.findValues(data, "");
        List<String> tacDcList = TagUtils.findValues(data, "");
        List<String> floorList = TagUtils.findValues(data, "");
        List<String> ttq = TagUtils.findValues(data, "");
        List<String> cvmLimitList = TagUtils.findValues(data, "");

        List<String> cl9f7bList = TagUtils.findValues(data, "");

        if (!aidList.isEmpty()) {
            tmp.setAid(aidList.get(0));
        }
        if (!asiList.isEmpty()) {
            // ASI is parsed as decimal, but select, target, max, tdol and tacDc are parsed as hex.
            // Example: "0A" gives 10 from the hex parsers and throws NumberFormatException from
            // Integer.valueOf.
            tmp.setAsi(Integer.valueOf(asiList.get(0)));
        }
        if (!appVerList.isEmpty()) {
            tmp.setAppVer(appVerList.get(0));
        }
        if (!tacDefaultList.isEmpty()) {
            tmp.setTacDefault(tacDefaultList.get(0));
        }
        if (!tacDenialList.isEmpty()) {
            tmp.setTacDenial(tacDenialList.get(0));
        }
        if (!tacOnlineList.isEmpty()) {
            tmp.setTacOnline(tacOnlineList.get(0));
        }
        if (!select.isEmpty()) {
            tmp.setSelect(Integer.parseInt(select.get(0), 16));
        }
        if (!targetList.isEmpty()) {
            tmp.setTarget(Integer.parseInt(targetList.get(0), 16));
        }
        if (!maxList.isEmpty()) {
            tmp.setMax(Integer.parseInt(maxList.get(0), 16));
        }
        if (!tdolList.isEmpty()) {
            tmp.setTdol(Integer.parseInt(tdolList.get(0), 16));
        }
        if (!tf9f7bList.isEmpty()) {
            tmp.setTf9f7b(tf9f7bList.get(0));
        }
        if (!tacDcList.isEmpty()) {
            tmp.setTacDc(Integer.parseInt(tacDcList.get(0), 16));
        }
        if (!floorList.isEmpty()) {
            // The four limit fields are parsed as decimal longs.
            tmp.setFloor(Long.valueOf(floorList.get(0)));
        }
        if (!ttq.isEmpty()) {
            tmp.setTtq(Long.valueOf(ttq.get(0)));
        }
        if (!cvmLimitList.isEmpty()) {
            tmp.setCvmLimit(Long.valueOf(cvmLimitList.get(0)));
        }
        if (!cl9f7bList.isEmpty()) {
            tmp.setCl9f7b(Long.valueOf(cl9f7bList.get(0)));
        }

        return tmp;
    }

    /**
     * Same approach for CAPK records. The index, expiry and hash algorithm are parsed as hex; the
     * other fields are kept as strings.
     */
    public final CapkParam parseCapk(String data) {
        CapkParam tmp = new CapkParam();
        List<String> ridList = TagUtils.findValues(data, "");
        List<String> indexList = TagUtils.findValues(data, "");
        List<String> exponentList = TagUtils.findValues(data, "");
        List<String> expireList = TagUtils.findValues(data, "");
        List<String> diHashAlgInd_Capk = TagUtils.findValues(data, "");
        List<String> csum = TagUtils.findValues(data, "");
        List<String> moduleList = TagUtils.findValues(data, "");
        List<String> rev = TagUtils.findValues(data, "");

        if (!ridList.isEmpty()) {
            tmp.setRid(ridList.get(0));
        }
        if (!indexList.isEmpty()) {
            tmp.setIndex(Integer.parseInt(indexList.get(0), 16));
        }
        if (!exponentList.isEmpty()) {
            tmp.setExponent(exponentList.get(0));
        }
        if (!expireList.isEmpty()) {
            tmp.setExpireDate(Integer.parseInt(expireList.get(0), 16));
        }
        if (!diHashAlgInd_Capk.isEmpty()) {
            tmp.setHashAlgorithm(Integer.parseInt(diHashAlgInd_Capk.get(0), 16));
        }
        if (!csum.isEmpty()) {
            tmp.setChecksum(csum.get(0));
        }
        if (!moduleList.isEmpty()) {
            tmp.setModulus(moduleList.get(0));
        }
        if (!rev.isEmpty()) {
            tmp.setRev(rev.get(0));
        }
        return tmp;
    }

    /**
     * Builds the TLV hex string that setAidParaList sends to the kernel, concatenating one TLV per
     * field and converting the result to uppercase.
     */
    public final String formatAid(AidParam tmp) {
        String result = "";

        result += HexUtil.toHexString(TagUtils.buildTlv("", HexUtil.toBytes(tmp.getAid())));
        // Values written as one byte are cut by the cast. Example: an ASI of 300 is stored as
        // 0x2C.
        result += HexUtil.toHexString(TagUtils.buildTlv("", new byte[]{(byte) tmp.getAsi()}));

        result += HexUtil.toHexString(TagUtils.buildTlv("", HexUtil.toBytes(tmp.getAppVer())));
        result += HexUtil.toHexString(TagUtils.buildTlv("", HexUtil.toBytes(tmp.getTacDefault())));
        result += HexUtil.toHexString(TagUtils.buildTlv("", HexUtil.toBytes(tmp.getTacDenial())));
        result += HexUtil.toHexString(TagUtils.buildTlv("", HexUtil.toBytes(tmp.getTacOnline())));

        // Select and target are written as 8 hex digits, which is 4 bytes. Example: 1 becomes
        // "00000001".
        result += HexUtil.toHexString(TagUtils.buildTlv("",HexUtil.toBytes(padLeft(Integer.toHexString((int) tmp.getSelect()),8,'0'))));
        result += HexUtil.toHexString(TagUtils.buildTlv("",HexUtil.toBytes(padLeft(Integer.toHexString((int) tmp.getTarget()),8,'0'))));
        result += HexUtil.toHexString(TagUtils.buildTlv("", new byte[]{(byte) tmp.getMax()}));
        result += HexUtil.toHexString(TagUtils.buildTlv("", new byte[]{(byte) tmp.getTdol()}));

        result += HexUtil.toHexString(TagUtils.buildTlv("", HexUtil.toBytes(tmp.getTf9f7b())));
        result += HexUtil.toHexString(TagUtils.buildTlv("", new byte[]{(byte) tmp.getTacDc()}));

        result += HexUtil.toHexString(TagUtils.buildTlv("", HexUtil.toBytes(String.format(Locale.getDefault(), "", tmp.getFloor()))));
        result += HexUtil.toHexString(TagUtils.buildTlv("", HexUtil.toBytes(String.format(Locale.getDefault(), "", tmp.getTtq()))));
        result += HexUtil.toHexString(TagUtils.buildTlv("", HexUtil.toBytes(String.format(Locale.getDefault(), "", tmp.getCvmLimit()))));
        result += HexUtil.toHexString(TagUtils.buildTlv("", HexUtil.toBytes(String.format(Locale.getDefault(), "", tmp.getCl9f7b()))));

        return result.toUpperCase();
    }

    /**
     * Builds the CAPK TLV hex sent by setCAPKList. The index, expiry and hash algorithm are cut to
     * one byte by the cast.
     */
    public final String formatCapk(CapkParam tmp) {
        String result = "";
        result += HexUtil.toHexString(TagUtils.buildTlv("", HexUtil.toBytes(tmp.getRid())));
        result += HexUtil.toHexString(TagUtils.buildTlv("", new byte[]{(byte) tmp.getIndex()}));
        result += HexUtil.toHexString(TagUtils.buildTlv("", HexUtil.toBytes(tmp.getExponent())));
        result += HexUtil.toHexString(TagUtils.buildTlv("", new byte[]{(byte) tmp.getExpireDate()}));
        result += HexUtil.toHexString(TagUtils.buildTlv("", new byte[]{(byte) tmp.getHashAlgorithm()}));
        result += HexUtil.toHexString(TagUtils.buildTlv("", HexUtil.toBytes(tmp.getChecksum())));
        result += HexUtil.toHexString(TagUtils.buildTlv("", HexUtil.toBytes(tmp.getModulus())));
        result += HexUtil.toHexString(TagUtils.buildTlv("", HexUtil.toBytes(tmp.getRev())));
        return result.toUpperCase();
    }

    /**
     * 根据DF名称（84），缺失时根据AID（9F06）判断
     */
    public final boolean checkScriptNeeded() {
        // Reads the DF name (84) from the kernel first and falls back to the AID (9F06) only when
        // 84 is absent.
        byte[] aidData = getTlv(new byte[]{(byte) 0x84},
                EmvDataSourceEnum.FROM_KERNEL);
        if (aidData == null) {
            aidData = getTlv(new byte[]{(byte) 0x9F, 0x06},
                    EmvDataSourceEnum.FROM_KERNEL);
        }
        String aidString = HexUtil.toHexString(aidData).toUpperCase();
        if (aidString.contains("")) {
            return true;
        }
        return false;
    }

    /**
     * 检查TVR、TSI及每条5字节脚本结果是否都表示脚本执行成功
     */
    public final boolean checkScriptResult(byte[] scriptResult) {
        // All three checks must pass. The fifth TVR byte must have bit 0x10 clear. The first TSI
        // byte must have bit 0x04 set. Every complete 5-byte script record must start with a byte
        // whose high nibble is 2.
        Logger2.debug("scriptResult {}", HexUtil.toHexString(scriptResult));
        boolean ret = false;

        // A TVR shorter than 5 bytes throws ArrayIndexOutOfBoundsException. A missing TVR fails
        // the check.
        byte[] tvr = kernel.getIccReadTLV(new byte[]{(byte) 0x95}, false);
        Logger2.debug("95 {}", HexUtil.toHexString(tvr));
        if (tvr != null) {
            if (TVR_SCRIPT_FAIL == (tvr[4] & TVR_SCRIPT_FAIL)) {
                ret = false;
            } else {
                ret = true;
            }
        } else {
            ret = false;
        }

        if (ret) {
            byte[] tsi = kernel.getIccReadTLV(new byte[]{(byte) 0x9B}, false);
            Logger2.debug("", HexUtil.toHexString(tsi));
            if (tsi != null) {
                if (TSI_SCRIPT_MASK == (tsi[0] & TSI_SCRIPT_MASK)) {
                    ret = true;
                } else {
                    ret = false;
                }
            } else {
                ret = false;
            }
        }
        if (ret) {
            // Example: with 10 bytes whose records start with 0x20 and 0x21, the result is true; a
            // record starting with 0x10 gives false. Fewer than 5 bytes gives false, and a
            // trailing partial record is ignored.
            int scriptBatchSize = 5;
            int resultLen = scriptResult.length;
            ret = false;
            for (int i = 0; i < resultLen / scriptBatchSize; i++) {
                if ((scriptResult[i * scriptBatchSize] & 0xF0) != 0x20) {
                    return false;
                }
                ret = true;
            }
        }
        return ret;
    }

    private static final byte TVR_SCRIPT_FAIL = 0x10;
    private static final byte TSI_SCRIPT_MASK = 0x04;

    /**
     * Returns true only when the fifth TVR byte has bit 0x40 set and the first TSI byte has bit
     * 0x10 set. A missing value at either step gives false.
     */
    public final boolean hasAidTag() {
        byte[] tag95 = kernel.getIccReadTLV(new byte[]{(byte) 0x95}, false);
        boolean hasAidTag = false;
        if (tag95 != null) {
            if (TVR_AID_MASK == (tag95[4] & TVR_AID_MASK)) {
                hasAidTag = true;
            } else {
                hasAidTag = false;
            }
        }
        if (hasAidTag) {
            byte[] tag9b = kernel.getIccReadTLV(new byte[]{(byte) 0x9B}, false);
            if (tag9b != null) {
                if (TSI_APP_COMPLETE_MASK == (tag9b[0] & TSI_APP_COMPLETE_MASK)) {
                    hasAidTag = true;
                } else {
                    hasAidTag = false;
                }
            } else {
                hasAidTag = false;
            }
        }
        return hasAidTag;
    }

    private static final byte TVR_AID_MASK = 0x40;
    private static final byte TSI_APP_COMPLETE_MASK = 0x10;

    /**
     * A null source is treated as empty, so it becomes len pad characters. A source already at or
     * above len is returned unchanged. Example: ("42", 6, '0') gives "000042".
     */
    public final String padLeft(String src, int len, char pad) {
        if (src != null && src.length() >= len) {
            return src;
        }
        StringBuilder buf = new StringBuilder(src == null ? "" : src);
        while (buf.length() < len) {
            buf.insert(0, pad);
        }
        return buf.toString();
    }

    /**
     * Powers up only a slot that CardSlotManager reports as inactive, and marks it active when the
     * device call returns 0. A slot that is already active counts as success without any device
     * call.
     */
    public final boolean activateCard() {
        int resultCode = 0;
        if (picc) {
            if (!CardSlotManager.getInstance().isActive(CardSlotTypeEnum.RF)) {
                Logger2.debug("卡片未激活，自动激活");
                resultCode = Ddi.ddi_rf_activate();
                Logger2.debug("", resultCode != 0 ? "" : "");
                if (resultCode == 0) {
                    CardSlotManager.getInstance().setActive(CardSlotTypeEnum.RF, true);
                }
            } else {
                Logger2.debug("");
            }
        } else {
            if (!CardSlotManager.getInstance().isActive(CardSlotTypeEnum.ICC1)) {
                Logger2.debug("卡片未上电，自动上电");
                // Contact power-on uses slot 0 and a fresh 64-byte buffer. The buffer's contents
                // are not read.
                resultCode = Ddi.ddi_iccpsam_poweron(CARD_SLOT_0, new byte[64]);
                Logger2.debug("", resultCode != 0 ? "" : "");
                if (resultCode == 0) {
                    CardSlotManager.getInstance().setActive(CardSlotTypeEnum.ICC1, true);
                }
            }
        }
        if (resultCode == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shuts down the slot chosen by picc and marks it inactive in CardSlotManager, so the next
     * activateCard powers it up again. The device return values are ignored.
     */
    public final void releaseCard() {
        if (picc) {
            Ddi.ddi_rf_remove();
            Ddi.ddi_rf_poweroff();
            Logger2.debug("");
            Ddi.ddi_rf_close();
            CardSlotManager.getInstance().setActive(CardSlotTypeEnum.RF, false);
        } else {
            Ddi.ddi_iccpsam_poweroff(EmvHandlerImpl.CARD_SLOT_0);
            Ddi.ddi_iccpsam_close(EmvHandlerImpl.CARD_SLOT_0);
            CardSlotManager.getInstance().setActive(CardSlotTypeEnum.ICC1, false);
        }
    }

    public final String readTagData() {
        // Returns the kernel value as uppercase hex, or null when getTlv returns nothing.
        byte[] bTagData = getTlv(new byte[]{}, EmvDataSourceEnum.FROM_KERNEL);
        if (bTagData == null) {
            return null;
        }
        return HexUtil.toHexString(bTagData).toUpperCase();
    }

    public final String readTrack2() {
        // Reads tag 57 from the kernel and converts it to uppercase hex. The result is null when
        // the tag is absent.
        byte[] bTrack2 = getTlv(new byte[]{0x57}, EmvDataSourceEnum.FROM_KERNEL);
        String track2 = null;
        if (bTrack2 != null) {
            track2 = HexUtil.toHexString(bTrack2).toUpperCase();
            if (track2.endsWith("")) {
                track2 = track2.substring(0, track2.length() - 1);
            }
        }
        return track2;
    }

    /**
     * Every kernel request and final result passes through here. With a null callback nothing
     * happens. Once cancelled, any event ends the run with onFinish(-8020, null) and a card
     * release.
     */
    public final void handleEvent(final EventData event, final EmvCallback callback) {
        if (callback == null) {
            return;
        }
        if (cancelled) {
            callback.onFinish(-8020, null);
            releaseCard();
            return;
        }
        switch (event.event) {
            case REQUEST_AMOUNT:
                callback.onRequestAmount();
                break;
            case SELECT_APP:
                callback.onSelApp(event.selectedAids, event.candidates, event.forced);
                break;
            case CONFIRM_EC_SWITCH:
                callback.onConfirmEcSwitch();
                break;
            case CONFIRM_CARD_NO:
                callback.onConfirmCardNo(event.cardInfo);
                break;
            case REQUEST_INPUT_PIN:
                callback.onCardHolderInputPin(event.pinBypassed, event.pinTries);
                break;
            case CONFIRM_CERT:
                callback.onCertVerify(event.certType, event.certNumber);
                break;
            case REQUEST_ONLINE:
                callback.onOnlineProc();
                break;
            case READ_CARD_AGAIN:
                // The card is powered down before the callback runs. onSetReadCardAgainResponse
                // activates it again.
                releaseCard();
                callback.onReadCardAgain();
                break;
            case AFTER_FINAL_SELECTED_APP:
                callback.onAfterFinalSelectedApp();
                break;
            case PROCESS_FINISH:
                // The callback sees the result before the card is released.
                callback.onFinish(event.resultCode, event.result);
                releaseCard();
                break;
            case PROMPT:
                PromptEnum ptmp = null;
                switch (event.prompt) {
                    case 0:
                        ptmp = PromptEnum.APP_SELECTION_IS_NOT_ACCEPTED;
                        break;
                    case 1:
                        ptmp = PromptEnum.OFFLINE_PIN_INCORRECT;
                        break;
                    case 2:
                        ptmp = PromptEnum.OFFLINE_PIN_CORRECT;
                        break;
                    case 3:
                        ptmp = PromptEnum.OFFLINE_PIN_INCORRECT_TRY_AGAIN;
                        break;
                }
                callback.onPrompt(ptmp);
                break;
            case REMOVE_CARD:
                callback.onRemoveCard();
                break;
        }
    }

    /**
     * Slot number used by the contact power-on, power-off and close calls.
     */
    private static final int CARD_SLOT_0 = 0;
}
