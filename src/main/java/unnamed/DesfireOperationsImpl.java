/*
 * Wraps the DESFire card commands of the static Ddi native interface behind the DesfireOperations
 * API. Each method prepares one-element or fixed-size arrays as out-parameters and calls one Ddi
 * function. On a zero status it copies those outputs into result objects, lists or trimmed byte
 * arrays. Status-only commands pass the native code through translateStatus. Every native call
 * sits in a try that prints and absorbs exceptions, NoSuchMethodError and UnsatisfiedLinkError, so
 * an unlinkable native library or symbol yields the method's failure value (null, -1, or an empty
 * array or list) instead of a crash. Apart from the stored context, no state is kept between
 * calls.
 */
package unnamed;

import android.content.Context;

import com.dorvovan.oaf.apiv3.card.mifare.KeyTypeEnum;
import com.xinguodu.ddiinterface.Ddi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DesfireOperationsImpl implements DesfireOperations {
    public Context context;

    public DesfireOperationsImpl(Context context) {
        this.context = context;
    }

    // Maps Ddi return codes to the codes returned by this API
    public final int translateStatus(int status) {
        // Zero stays success, -6 becomes -2 and -2 becomes -3. Every other code, positive or
        // negative, collapses to -1, so a Ddi -5 and a Ddi 7 look identical to callers.
        switch (status) {
            case 0:
                return 0;
            case -2:
                return -3;
            case -6:
                return -2;
            default:
                return -1;
        }
    }

    @Override
    public KeySettings getKeySettings() {
        try {
            byte[] settings = new byte[1];
            byte[] maxKeyCount = new byte[1];
            // The native side writes the settings byte and the maximum key count into the
            // one-element arrays. They are read only on a 0 return; otherwise control falls
            // through to the final null.
            int result = Ddi.ddi_rf_desfire_get_key_settings(settings, maxKeyCount);
            if (result == 0) {
                KeySettings keySettings = new KeySettings();
                keySettings.settings = settings[0];
                keySettings.maxKeyCount = maxKeyCount[0];
                return keySettings;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int changeKeySettings(byte ucSettings) {
        // Starts at -1 so a thrown exception or an unlinkable native method still reports the
        // generic error code. Every status-only method below follows the same pattern.
        int result = -1;
        try {
            result = translateStatus(Ddi.ddi_rf_desfire_change_key_settings(ucSettings));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<DfName> getDfNames() {
        List<DfName> result = new ArrayList<>();
        try {
            byte[] pucDfCount = new byte[1];
            // Room for 28 entries of 24 bytes (672 bytes). Each entry holds a 3-byte AID at offset
            // 0, a 2-byte ISO file ID at 3, a name length at 5 and up to 16 name bytes starting at
            // 6.
            byte[] pucDfList = new byte[24 * 28];
            int ret = Ddi.ddi_rf_desfire_get_dfnames(pucDfCount, pucDfList);
            if (ret == 0) {
                // The count is a signed byte, so a value above 127 reads as negative and the loop
                // never runs. If parsing throws partway, the entries already added are still
                // returned, because result is returned after the catch.
                for (int i = 0; i < pucDfCount[0]; i++) {
                    DfName dfName = new DfName();
                    byte[] dfItem = Arrays.copyOfRange(pucDfList, i * 24, (i + 1) * 24);
                    dfName.aid = Arrays.copyOfRange(dfItem, 0, 3);
                    dfName.isoFileId = Arrays.copyOfRange(dfItem, 3, 5);
                    byte tmp = dfItem[5];
                    byte[] cDfName = Arrays.copyOfRange(dfItem, 6, 6 + 16);
                    // Trims the 16-byte name field to the stated length. For example, length 5
                    // keeps entry bytes 6 to 10; a length over 16 pads with zeros, and a negative
                    // length throws, which ends the loop.
                    cDfName = Arrays.copyOfRange(cDfName, 0, tmp);
                    dfName.name = cDfName;
                    result.add(dfName);
                }
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int formatPicc() {
        int result = -1;
        try {
            result = translateStatus(Ddi.ddi_rf_desfire_format_picc());
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public VersionInfo getVersion() {
        try {
            byte[] HwVendorID = new byte[1];
            byte[] HwMinor = new byte[1];
            byte[] HwMajor = new byte[1];
            byte[] HwType = new byte[1];
            byte[] HwSubType = new byte[1];
            byte[] HwStorage = new byte[1];
            byte[] SwVendorID = new byte[1];
            byte[] SwMinor = new byte[1];
            byte[] SwMajor = new byte[1];
            byte[] SwType = new byte[1];
            byte[] SwSubType = new byte[1];
            byte[] SwStorage = new byte[1];
            byte[] UID = new byte[7];
            byte[] BatchNo = new byte[5];
            byte[] ProductionWeek = new byte[1];
            byte[] ProductionYear = new byte[1];
            byte[] HwProtocol = new byte[1];
            byte[] SwProtocol = new byte[1];
            // Argument order matters: the two protocol bytes come before UID, batch number and
            // production week and year, which differs from the order the buffers are declared in.
            int ret = Ddi.ddi_rf_desfire_get_version(HwVendorID, HwMinor, HwMajor, HwType, HwSubType, HwStorage, SwVendorID, SwMinor, SwMajor, SwType, SwSubType, SwStorage, HwProtocol, SwProtocol, UID, BatchNo, ProductionWeek, ProductionYear);
            if (ret == 0) {
                VersionInfo info = new VersionInfo();
                info.hwVendorId = HwVendorID[0];
                info.hwMinor = HwMinor[0];
                info.hwMajor = HwMajor[0];
                info.hwType = HwType[0];
                info.hwSubType = HwSubType[0];
                info.hwStorage = HwStorage[0];
                info.swVendorId = SwVendorID[0];
                info.swMinor = SwMinor[0];
                info.swMajor = SwMajor[0];
                info.swType = SwType[0];
                info.swSubType = SwSubType[0];
                info.swStorage = SwStorage[0];
                info.hwProtocol = HwProtocol[0];
                info.swProtocol = SwProtocol[0];
                // The 7-byte UID and 5-byte batch arrays are handed to the result object as is,
                // not copied.
                info.uid = UID;
                info.batchNo = BatchNo;
                info.productionWeek = ProductionWeek[0];
                info.productionYear = ProductionYear[0];
                return info;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getFreeMemory() {
        try {
            int[] freeMemory = new int[1];
            int result = Ddi.ddi_rf_desfire_free_memory(freeMemory);
            if (result == 0) {
                // On success the native free-memory figure is returned unchanged; -1 below marks
                // failure.
                return freeMemory[0];
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public byte[] getCardUid() {
        try {
            // Fixed 7-byte buffer; on success the whole array is returned as allocated.
            byte[] uid = new byte[7];
            int result = Ddi.ddi_rf_desfire_get_card_uid(uid);
            if (result == 0) {
                return uid;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<byte[]> getFileIds() {
        List<byte[]> list = new ArrayList<>();
        try {
            byte[] FileNum = new byte[1];
            // Holds up to 32 one-byte file numbers. Each is wrapped in its own single-byte array
            // so both file-ID lookups share the List<byte[]> shape.
            byte[] pucFileIDs = new byte[32];
            int result = Ddi.ddi_rf_desfire_get_fid(FileNum, pucFileIDs);
            if (result == 0) {
                for (int i = 0; i < FileNum[0]; i++) {
                    list.add(new byte[]{pucFileIDs[i]});
                }
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public List<byte[]> getIsoFileIds() {
        List<byte[]> list = new ArrayList<>();
        try {
            byte[] FileNum = new byte[1];
            byte[] pucISOFileIDs = new byte[64];
            int result = Ddi.ddi_rf_desfire_get_fid(FileNum, pucISOFileIDs);
            if (result == 0) {
                for (int i = 0; i < FileNum[0]; i++) {
                    final int h = 2;
                    // Entry i spans bytes 2i and 2i+1; for example, the third ID (i = 2) is bytes
                    // 4 and 5.
                    list.add(Arrays.copyOfRange(pucISOFileIDs, i * h, (i + 1) * h));
                }
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public byte[] readRecords(byte fileNo, byte bMode, int uiOffset, int uiLength, int recordSize) {
        try {
            int[] rlen = new int[1];
            // A record size of 0 reads into a fixed 4096-byte buffer
            byte[] data = new byte[recordSize == 0 ? 4096 : uiLength * recordSize];
            int result = Ddi.ddi_rf_desfire_read_records(fileNo, bMode, uiOffset, uiLength, recordSize, rlen, data);
            if (result == 0) {
                // Trims to the length the native side reports. For example, 3 records of 16 bytes
                // allocate 48 bytes, and an rlen of 32 returns the first 32. Failure returns an
                // empty array, never null.
                return Arrays.copyOfRange(data, 0, rlen[0]);
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return new byte[]{};
    }

    @Override
    public byte[] readData(byte fileNo, byte bMode, int uiOffset, int uiLength) {
        try {
            int[] rlen = new int[1];
            // The buffer is exactly the requested length. A negative uiLength throws
            // NegativeArraySizeException, which the catch turns into an empty result.
            byte[] data = new byte[uiLength];
            int result = Ddi.ddi_rf_desfire_read_data(fileNo, bMode, uiOffset, uiLength, rlen, data);
            if (result == 0) {
                return Arrays.copyOfRange(data, 0, rlen[0]);
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return new byte[]{};
    }

    @Override
    public int changePiccMasterKey(KeyTypeEnum newKeyType, byte[] pucNewKey, byte ucKeyVersion) {
        byte keyType = 0;
        // Maps TDES_192 to 1 and AES to 2; any other key type stays 0. This switch runs before the
        // try, so a null key type throws NullPointerException to the caller instead of returning
        // -1.
        switch (newKeyType) {
            case TDES_192:
                keyType = 1;
                break;
            case AES:
                keyType = 2;
                break;
        }
        int result = -1;
        try {
            result = translateStatus(Ddi.ddi_rf_desfire_change_picc_masterkey(keyType, pucNewKey, ucKeyVersion));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int createBackupDataFile(byte cFileNo, DataFileSettings dfs) {
        int result = -1;
        try {
            // The ISO-file-ID flag is sent as 1 or 0, followed by the settings fields in this
            // exact order. A null dfs throws inside the try, so the result is -1.
            result = translateStatus(Ddi.ddi_rf_desfire_create_backup_datafile(cFileNo, (byte) (dfs.isIsoFileIdEnabled() ? 1 : 0), dfs.getIsoFileId(), dfs.getCommSet(), dfs.getReadAccess(), dfs.getWriteAccess(), dfs.getReadWriteAccess(), dfs.getChangeAccess(), dfs.getFileSize()));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getValue(byte cFileNo, byte ucCommMode) {
        // 获取值文件内容
        int result = -1;
        try {
            int[] value = new int[1];
            // Unlike the status-only methods, the status is not translated. Success returns the
            // stored value itself, and any nonzero status returns -1.
            result = Ddi.ddi_rf_desfire_get_value(cFileNo, ucCommMode, value);
            result = result == 0 ? value[0] : -1;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int createStdDataFile(byte cFileNo, DataFileSettings dfs) {
        // 建立DesFire标准文件
        int result = -1;
        try {
            // Same argument layout as createBackupDataFile, but sent to the standard-data-file
            // native call.
            result = translateStatus(Ddi.ddi_rf_desfire_create_std_datafile(cFileNo, (byte) (dfs.isIsoFileIdEnabled() ? 1 : 0), dfs.getIsoFileId(), dfs.getCommSet(), dfs.getReadAccess(), dfs.getWriteAccess(), dfs.getReadWriteAccess(), dfs.getChangeAccess(), dfs.getFileSize()));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int writeData(byte cFileNo, byte bMode, int offset, byte[] data) {
        // 写数据到文件
        int result = -1;
        try {
            // The whole array length is sent as the write length. A null data array throws inside
            // the try, so the result is -1.
            int len = data.length;
            result = translateStatus(Ddi.ddi_rf_desfire_write_data(cFileNo, bMode, offset, len, data));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int authenticate(byte keyNumber, byte[] pucKey) {
        int result = -1;
        try {
            result = translateStatus(Ddi.ddi_rf_desfire_authenticate(keyNumber, pucKey));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int createApplication(ApplicationSettings as) {
        int result = -1;
        byte KeySet2 = 0;
        // Same key-type mapping as changePiccMasterKey. It also runs before the try, so a null
        // settings object or key type throws to the caller.
        switch (as.getKeyType()) {
            case TDES_192:
                KeySet2 = 1;
                break;
            case AES:
                KeySet2 = 2;
                break;
        }
        try {
            byte KeyNumber = as.getKeyNumber();
            byte KeySet1 = as.getKeySet();
            byte bKeySetCount = as.getKeySetCount();
            byte MultipleApplications = (byte) (as.isMultipleApplications() ? 1 : 0);
            byte IsoMode = (byte) (as.isIsoMode() ? 1 : 0);
            byte[] AppId = as.getAppId();
            // The key message length is narrowed to a byte, and the message is copied into a
            // zero-filled 16-byte buffer. A message longer than 16 bytes makes arraycopy throw, so
            // the method returns -1 without reaching the native call.
            byte KeyMesageLen = (byte) as.getKeyMessage().length;
            byte[] CurveId = new byte[16];
            // A constant 0 is sent as the last native argument.
            byte NULL = 0;
            System.arraycopy(as.getKeyMessage(), 0, CurveId, 0, KeyMesageLen);
            result = translateStatus(Ddi.ddi_rf_desfire_create_application(KeyNumber, KeySet1, bKeySetCount, KeySet2, MultipleApplications, IsoMode, AppId, KeyMesageLen, CurveId, NULL));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int authenticateIso(byte keyNumber, byte[] pucKey) {
        int result = -1;
        try {
            result = translateStatus(Ddi.ddi_rf_desfire_authenticate_iso(keyNumber, pucKey));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int authenticateAes(byte keyNumber, byte[] pucKey) {
        int result = -1;
        try {
            result = translateStatus(Ddi.ddi_rf_desfire_authenticate_aes(keyNumber, pucKey));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int writeRecord(byte cFileNo, byte bMode, int uiOffset, int uiLength, byte[] pucData) {
        int result = -1;
        try {
            result = translateStatus(Ddi.ddi_rf_desfire_write_record(cFileNo, bMode, uiOffset, uiLength, pucData));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int setConfiguration(byte ucOption, byte[] pucData) {
        int result = -1;
        try {
            // The length goes over as a byte, so only its low 8 bits are sent; for example, a
            // 300-byte array reports 44.
            result = translateStatus(Ddi.ddi_rf_desfire_set_configuration(ucOption, (byte) pucData.length, pucData));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public byte getKeyVersion(byte cKeyNo) {
        int result = -1;
        try {
            byte[] pucKeyVersion = new byte[1];
            result = Ddi.ddi_rf_desfire_get_key_version(cKeyNo, pucKeyVersion);
            // Success yields the native version byte. Failure yields -1, which the final cast
            // turns into (byte) 0xFF.
            result = result == 0 ? pucKeyVersion[0] : -1;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return (byte) result;
    }

    @Override
    public FileSettings getFileSettings(byte cFileNo) {
        try {
            byte[] FileType = new byte[1];
            byte[] CommSet = new byte[1];
            byte[] AccessRights_Read = new byte[1];
            byte[] AccessRights_Write = new byte[1];
            byte[] AccessRights_ReadWrite = new byte[1];
            byte[] AccessRights_Change = new byte[1];
            int[] FileSize = new int[1];
            int[] LowerLimit = new int[1];
            int[] UpperLimit = new int[1];
            int[] LimitedCreditVal = new int[1];
            byte[] LimitedCreditEnabled = new byte[1];
            int[] RecordLen = new int[1];
            int[] MaxRecord = new int[1];
            int[] CurRecord = new int[1];
            int ret = Ddi.ddi_rf_desfire_get_filesetting(cFileNo, FileType, CommSet, AccessRights_Read, AccessRights_Write, AccessRights_ReadWrite, AccessRights_Change, FileSize, LowerLimit, UpperLimit, LimitedCreditVal, LimitedCreditEnabled, RecordLen, MaxRecord, CurRecord);
            if (ret == 0) {
                FileSettings settings = new FileSettings();
                settings.fileType = FileType[0];
                settings.commSet = CommSet[0];
                settings.readAccess = AccessRights_Read[0];
                settings.writeAccess = AccessRights_Write[0];
                settings.readWriteAccess = AccessRights_ReadWrite[0];
                settings.changeAccess = AccessRights_Change[0];
                settings.fileSize = FileSize[0];
                settings.lowerLimit = LowerLimit[0];
                settings.upperLimit = UpperLimit[0];
                settings.limitedCreditValue = LimitedCreditVal[0];
                // Only an exact 1 counts as enabled; any other byte gives false.
                settings.limitedCreditEnabled = LimitedCreditEnabled[0] == 1;
                settings.recordSize = RecordLen[0];
                settings.maxRecords = MaxRecord[0];
                settings.currentRecords = CurRecord[0];
                return settings;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int changeAppKey(KeyTypeEnum keyType, byte ucKeyNo, byte[] oldKey, byte[] newKey, byte cKeyVer) {
        byte newKeyType = 0;
        // TDES_192 maps to 1, AES to 2 and anything else to 0. A null keyType throws here, before
        // the try.
        switch (keyType) {
            case TDES_192:
                newKeyType = 1;
                break;
            case AES:
                newKeyType = 2;
                break;
        }
        int result = -1;
        try {
            result = translateStatus(Ddi.ddi_rf_desfire_change_app_key(newKeyType, ucKeyNo, oldKey, newKey, cKeyVer));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int deleteFile(byte cFileNo) {
        int result = -1;
        try {
            result = translateStatus(Ddi.ddi_rf_desfire_delete_file(cFileNo));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<byte[]> getApplicationIds() {
        List<byte[]> list = new ArrayList<>();
        try {
            byte[] AppNum = new byte[1];
            // 84 bytes hold 28 three-byte application IDs. Entry i spans bytes 3i to 3i+2; for
            // example, i = 2 gives bytes 6 to 8.
            byte[] AppIDs = new byte[84];
            int result = Ddi.ddi_rf_desfire_get_application_ids(AppNum, AppIDs);
            if (result == 0) {
                for (int i = 0; i < AppNum[0]; i++) {
                    final int h = 3;
                    byte[] id = Arrays.copyOfRange(AppIDs, i * h, (i + 1) * h);
                    list.add(id);
                }
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public int credit(byte cFileNo, byte bMode, int iValue) {
        int result = -1;
        try {
            // iValue is forwarded as given; the shown code neither checks its sign nor reads back
            // the new value.
            result = translateStatus(Ddi.ddi_rf_desfire_credit(cFileNo, bMode, iValue));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int limitedCredit(byte cFileNo, byte bMode, int iValue) {
        int result = -1;
        try {
            result = translateStatus(Ddi.ddi_rf_desfire_limited_credit(cFileNo, bMode, iValue));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int createCyclicRecordFile(byte cFileNo, MutableApdu mutableApdu) {
        int result = -1;
        try {
            // Every field is read from mutableApdu and passed positionally, with booleans sent as
            // 1 or 0 and getData supplying the DLength byte. A null mutableApdu throws inside the
            // try, so the result is -1.
            boolean isCompatible = mutableApdu.isEnabled();
            byte DLength = mutableApdu.getData();
            byte IsoCLA = mutableApdu.getCla();
            byte IsoINS = mutableApdu.getIns();
            byte IsoP1 = mutableApdu.getP1();
            byte IsoP2 = mutableApdu.getP2();
            byte IsoSW1 = mutableApdu.getSw1();
            int IsoLc = mutableApdu.getLc();
            int IsoLe = mutableApdu.getLe();
            byte IsoSW2 = mutableApdu.getSw2();
            boolean IsoLcLeCompatible = mutableApdu.isComplete();
            result = translateStatus(Ddi.ddi_rf_desfire_create_cyclic_recordfile(cFileNo, (byte) (isCompatible ? 1 : 0), DLength, IsoCLA, IsoINS, IsoP1, IsoP2, IsoSW1, IsoLc, IsoLe, IsoSW2, IsoLcLeCompatible ? 1 : 0));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int createValueFile(byte cFileNo, ValueFileSettings vfs) {
        int result = -1;
        try {
            // The minimum and maximum limits each go over as four separate bytes, and the
            // limited-credit flag goes last as 1 or 0.
            byte MinValue1 = vfs.getMinValue1();
            byte MinValue2 = vfs.getMinValue2();
            byte MinValue3 = vfs.getMinValue3();
            byte MinValue4 = vfs.getMinValue4();
            byte MaxValue1 = vfs.getMaxValue1();
            byte MaxValue2 = vfs.getMaxValue2();
            byte MaxValue3 = vfs.getMaxValue3();
            byte MaxValue4 = vfs.getMaxValue4();
            byte Value1 = vfs.isLimitedCreditEnabled() ? (byte) 1 : 0;
            result = translateStatus(Ddi.ddi_rf_desfire_create_valuefile(cFileNo, MinValue1, MinValue2, MinValue3, MinValue4, MaxValue1, MaxValue2, MaxValue3, MaxValue4, Value1));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int createLinearRecordFile(byte cFileNo, MutableApdu mutableApdu) {
        int result = -1;
        try {
            // Same field mapping as createCyclicRecordFile, sent to the linear-record native call
            // instead.
            boolean isCompatible = mutableApdu.isEnabled();
            byte DLength = mutableApdu.getData();
            byte IsoCLA = mutableApdu.getCla();
            byte IsoINS = mutableApdu.getIns();
            byte IsoP1 = mutableApdu.getP1();
            byte IsoP2 = mutableApdu.getP2();
            byte IsoSW1 = mutableApdu.getSw1();
            int IsoLc = mutableApdu.getLc();
            int IsoLe = mutableApdu.getLe();
            byte IsoSW2 = mutableApdu.getSw2();
            boolean IsoLcLeCompatible = mutableApdu.isComplete();
            result = translateStatus(Ddi.ddi_rf_desfire_create_linear_recordfile(cFileNo, (byte) (isCompatible ? 1 : 0), DLength, IsoCLA, IsoINS, IsoP1, IsoP2, IsoSW1, IsoLc, IsoLe, IsoSW2, IsoLcLeCompatible ? 1 : 0));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int commitTransaction() {
        int result = -1;
        try {
            // This class keeps no record of an open transaction; commit and abort only forward the
            // call and translate its status.
            result = translateStatus(Ddi.ddi_rf_desfire_commit_transaction());
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int abortTransaction() {
        int result = -1;
        try {
            result = translateStatus(Ddi.ddi_rf_desfire_abort_transaction());
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int deleteApplication(byte[] appId) {
        int result = -1;
        try {
            // The appId array is forwarded as given; its length is not checked here.
            result = translateStatus(Ddi.ddi_rf_desfire_delete_application(appId));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int selectApplication(byte[] appId) {
        int result = -1;
        try {
            result = translateStatus(Ddi.ddi_rf_desfire_select_application(appId));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int changeFileSettings(byte cFileNo, byte CommSet, byte AccessRights_Read, byte AccessRights_Write, byte AccessRights_ReadWrite, byte AccessRights_Change) {
        int result = -1;
        try {
            // The communication setting and the four access-right bytes are forwarded in this
            // order.
            result = translateStatus(Ddi.ddi_rf_desfire_change_filesettings(cFileNo, CommSet, AccessRights_Read, AccessRights_Write, AccessRights_ReadWrite, AccessRights_Change));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int debit(byte cFileNo, byte bMode, int iValue) {
        int result = -1;
        try {
            // Mirrors credit; iValue is forwarded as given and only the translated status comes
            // back.
            result = translateStatus(Ddi.ddi_rf_desfire_debit(cFileNo, bMode, iValue));
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int clearRecordFile(byte cFileNo) {
        int result = -1;
        try {
            int ret = Ddi.ddi_rf_desfire_clear_recordfile(cFileNo);
            // Uses the same translation as the other status-only methods; a throw before this
            // point leaves -1.
            result = translateStatus(ret);
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

}
