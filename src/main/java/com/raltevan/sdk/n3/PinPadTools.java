/*
 * Encrypts data with the pin pad's DUKPT encryption in CBC chaining over 8-byte blocks, one block
 * per call. Before encryption, each block goes through HexUtil.xor with the previous ciphertext
 * block, or with the initial vector for the first block. The result fills the output and also
 * becomes the next vector. The two methods differ only in buffer sizing: the swipe variant rounds
 * up with zero padding, the other uses whole blocks only.
 */
package com.raltevan.sdk.n3;

import android.content.Context;

import com.dorvovan.oaf.apiv3.device.pinpad.DukptKeyModeEnum;

import java.util.Arrays;

import unnamed.DeviceEngine;
import unnamed.DeviceEngineProvider;
import unnamed.HexUtil;
import unnamed.PinPadEngine;

public class PinPadTools {

    public static byte[] dukptEncryptByCBC(int keyIndex,DukptKeyModeEnum dkme, byte[] plainData, byte[] initVector,Context context) {
        if (plainData == null) {
            return null;
        }
        DeviceEngine de = DeviceEngineProvider.getDeviceEngine(context);
        PinPadEngine pinPad = de.getPinPad();
        // Holds only whole blocks, so plainData's length must be a multiple of 8 for the copy
        // below; with 16 bytes the loop runs twice.
        byte[] paddedData = new byte[(plainData.length / 8) * 8];
        Arrays.fill(paddedData, (byte) 0x00);
        System.arraycopy(plainData, 0, paddedData, 0, plainData.length);
        byte[] outcome = new byte[(plainData.length / 8) * 8];
        byte[] tmpVector = new byte[8];
        // A null initVector leaves tmpVector at Java's default of zero bytes. A non-null one must
        // be exactly 8 bytes, or the method returns null.
        if (initVector != null) {
            if (initVector.length != 8) {
                return null;
            }
            Arrays.fill(tmpVector, (byte) 0x00);
            System.arraycopy(initVector, 0, tmpVector, 0, initVector.length);
        }
        byte[] tmpData = new byte[8];
        for (int i = 0; i < (plainData.length / 8); i++) {
            System.arraycopy(paddedData, i * 8, tmpData, 0, tmpData.length);
            tmpData = HexUtil.xor(tmpData,tmpVector);
            tmpData = pinPad.dukptEncrypt(keyIndex,dkme,tmpData,tmpData.length);
            System.arraycopy(tmpData, 0, outcome, i * 8, 8);
            System.arraycopy(tmpData, 0, tmpVector, 0, 8);
        }
        return outcome;
    }

    /**
     * Encrypts the data with the DUKPT key in CBC mode, zero-padding it to a multiple of 8 bytes.
     */
    public static byte[] dukptSwipeEncryptByCBC(int keyIndex,DukptKeyModeEnum dkme, byte[] plainData, byte[] initVector,Context context) {
        if (plainData == null) {
            return null;
        }
        DeviceEngine de = DeviceEngineProvider.getDeviceEngine(context);
        PinPadEngine pinPad = de.getPinPad();
        // Rounds up to whole blocks: 13 bytes gives (13+7)/8*8 = 16, which is two blocks with the
        // last 3 bytes zero. Empty input gives a zero-length result.
        byte[] paddedData = new byte[((plainData.length + 7) / 8) * 8];
        Arrays.fill(paddedData, (byte) 0x00);
        System.arraycopy(plainData, 0, paddedData, 0, plainData.length);
        byte[] outcome = new byte[((plainData.length + 7) / 8) * 8];
        byte[] tmpVector = new byte[8];
        if (initVector != null) {
            if (initVector.length != 8) {
                return null;
            }
            Arrays.fill(tmpVector, (byte) 0x00);
            System.arraycopy(initVector, 0, tmpVector, 0, initVector.length);
        }
        byte[] tmpData = new byte[8];
        for (int i = 0; i < (paddedData.length / 8); i++) {
            System.arraycopy(paddedData, i * 8, tmpData, 0, tmpData.length);
            tmpData = HexUtil.xor(tmpData,tmpVector);

            tmpData = pinPad.dukptEncrypt(keyIndex,dkme,tmpData,tmpData.length);
            System.arraycopy(tmpData, 0, outcome, i * 8, 8);
            // Chaining step: this ciphertext block is combined into the next plaintext block
            // before that block is encrypted.
            System.arraycopy(tmpData, 0, tmpVector, 0, 8);
        }
        return outcome;
    }

}
