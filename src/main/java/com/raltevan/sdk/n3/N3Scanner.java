/*
 * Runs one barcode scan on the device scanner and sends the outcome through a Handler. openScanner
 * turns the light and beep off, and the scan starts only inside the asynchronous init callback,
 * once init reports 0. The scan result then arrives in a second callback: scanned text is sent
 * with what 1018, and each failure sends a what -1 message with a short text.
 */
package com.raltevan.sdk.n3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.raltevan.sdk.interfaces.PaymentTransactionConstants;

import unnamed.BarcodeScanner;
import unnamed.DeviceEngine;
import unnamed.DeviceEngineProvider;
import unnamed.ScannerCallback;
import unnamed.ScannerConfig;

public class N3Scanner implements PaymentTransactionConstants {

	private DeviceEngine deviceEngine = null;
    private BarcodeScanner scanner = null;
    private Handler sHandler = null;
    private String TAG = N3PrinterListener.class.getSimpleName();
	private Context context = null;

	public N3Scanner(Handler sHandler,Context context) {
		this.context = context;
		this.sHandler = sHandler;
		deviceEngine = DeviceEngineProvider.getDeviceEngine(context);
		scanner = deviceEngine.getScanner();
	}

    public void openScanner(){
		ScannerConfig config = new ScannerConfig();
		config.setLightEnabled(false);//Disable flash
		config.setBeepEnabled(false);//Disable the sound when scanning
		scanner.initScanner(config, new ScannerCallback() {
			@Override
			public void onInitResult(int ret) {
				if (ret == 0){
					// The return value is checked apart from the callback's retCode: a nonzero
					// value means the scan never started, which is reported as "Start fail".
					int retvalue = scanner.startScan(60, new ScannerCallback() {//Scanning timeout of 60
						@Override
						public void onScannerResult(int retCode, String data) {
							if (retCode == 0) {
								sHandler.sendMessage(Message.obtain(sHandler, 1018, data));
							} else if (retCode == -3) {//Scan timeout
								sHandler.sendMessage(Message.obtain(sHandler, -1, "Scan code overtime"));
							}else if (retCode == -2001) {//User try to close scanner
								sHandler.sendMessage(Message.obtain(sHandler, -1, "scanner_customer_exit"));
							} else {//fail
								sHandler.sendMessage(Message.obtain(sHandler, -1, "Scan code fail"));
							}
						}

						// Required by the ScannerCallback interface; init results are handled by
						// the outer callback.
						@Override
						public void onInitResult(int ret) {
						}
						
					});
					if (retvalue != 0){
						sHandler.sendMessage(Message.obtain(sHandler, -1, "Start fail"));
					}
				}else {
					sHandler.sendMessage(Message.obtain(sHandler, -1, "Init fail"));
				}
			}

			@Override
			public void onScannerResult(int i, String s) {
			}
		});
    }

}
