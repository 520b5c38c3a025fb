/*
 * Builds a receipt on the device printer and reports progress and errors to the caller through a
 * Handler. The constructor gets the printer from the device engine. If its status is 0 it
 * initializes the printer and posts what code 2000; otherwise it posts an error. The append
 * methods queue text, two-column text and images, turning the caller's size and alignment enums
 * into printer values. printString then starts the print, and the result arrives later as what
 * 2001 or as a what -1 message with text.
 */
package com.raltevan.sdk.n3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.dorvovan.oaf.apiv3.device.printer.AlignEnum;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;

import unnamed.DeviceEngine;
import unnamed.DeviceEngineProvider;
import unnamed.PrintCallback;
import unnamed.Printer2;

public class N3PrinterListener implements PaymentTransactionConstants {

	private DeviceEngine deviceEngine = null;
    private Printer2 printer = null;
    /**
     * Receives every status message; a what -1 message carries the error text as its obj.
     */
    private Handler qHandler = null;
    private String TAG = N3PrinterListener.class.getSimpleName();
	private Context context = null;

	public N3PrinterListener(Handler qHandler,Context context) {
		this.context = context;
		this.qHandler = qHandler;
		deviceEngine = DeviceEngineProvider.getDeviceEngine(context);
		printer = deviceEngine.getPrinter();
		if (printer.getStatus() == 0){//Get the status of printer
			printer.initPrinter();//Initialize printer
			printer.setGap(5);//Set the gap
			// Tells the caller the printer is ready; the obj is an empty string, not null.
			qHandler.sendMessage(Message.obtain(qHandler, 2000, ""));
		} else {
			printerErrorMsg(printer.getStatus());
		}
	}


	/**
	 * A null or unrecognized alignment falls back to LEFT, so text always gets a valid printer
	 * alignment.
	 */
	private void appendFinalString(String content, int fontSize, FontAlignEnum fontAlignEnum){
		if (fontAlignEnum == null || fontAlignEnum == FontAlignEnum.LEFT) {
			printer.appendText(content, fontSize, AlignEnum.LEFT, false);
		} else if (fontAlignEnum == FontAlignEnum.CENTER) {
			printer.appendText(content, fontSize, AlignEnum.CENTER, false);
		} else if (fontAlignEnum == FontAlignEnum.RIGHT) {
			printer.appendText(content, fontSize, AlignEnum.RIGHT, false);
		} else {
			printer.appendText(content, fontSize, AlignEnum.LEFT, false);
		}
	}
    
    /**
     * Maps a printer status or print result code to a what -1 message. Any code not listed, for
     * example -42, gets the generic "Print failed", the same text as -1001.
     */
    private void printerErrorMsg(int statusParam){
		int status = statusParam;
		switch (status) {
			case -1007:
				qHandler.sendMessage(Message.obtain(qHandler, -1, "Printer failure"));
				break;
			case -1008:
				qHandler.sendMessage(Message.obtain(qHandler, -1, "The printer is overheating"));
				break;
			case -1009:
				qHandler.sendMessage(Message.obtain(qHandler, -1, "The print is not complete"));
				break;
			case -1004:
				qHandler.sendMessage(Message.obtain(qHandler, -1, "Printer is busy"));
				break;
			case -1005:
				qHandler.sendMessage(Message.obtain(qHandler, -1, "The printer is out of paper"));
				break;
			case -1006:
				qHandler.sendMessage(Message.obtain(qHandler, -1, "Print packet is wrong"));
				break;
			case -1002:
				qHandler.sendMessage(Message.obtain(qHandler, -1, "Setting string buffer failed"));
				break;
			case -1003:
				qHandler.sendMessage(Message.obtain(qHandler, -1, "Setting image buffer failed"));
				break;
			case -1001:
				qHandler.sendMessage(Message.obtain(qHandler, -1, "Print failed"));
				break;
			default:
				qHandler.sendMessage(Message.obtain(qHandler, -1, "Print failed"));
		}
		return;
    }

    /**
     * Only queues the image; nothing prints until printString. A null or unknown alignment is
     * treated as LEFT, and any exception from the printer is reported as a what -1 "Print failed"
     * message rather than thrown.
     */
    public void appendBitmapImage(Bitmap bitmapImage,ImageAlignEnum imageAlignEnum){
		try{
			if (printer != null){
				if (imageAlignEnum == null || imageAlignEnum == ImageAlignEnum.LEFT) {
					printer.appendImage(bitmapImage,AlignEnum.LEFT);
				} else if (imageAlignEnum == ImageAlignEnum.CENTER) {
					printer.appendImage(bitmapImage,AlignEnum.CENTER);
				} else if (imageAlignEnum == ImageAlignEnum.RIGHT) {
					printer.appendImage(bitmapImage,AlignEnum.RIGHT);
				} else {
					printer.appendImage(bitmapImage,AlignEnum.LEFT);
				}
			}
		} catch (Exception e) {
			qHandler.sendMessage(Message.obtain(qHandler, -1, "Print failed"));
		}
    }
    
    /**
     * Maps the size enum to a font size for appendFinalString: SMALL or null gives 20, NORMAL 24
     * and BIG 28. So appendString(s, BIG, CENTER) queues s centered at size 28.
     */
    public void appendString(String message,FontSizeEnum fontSizeEnum,FontAlignEnum fontAlignEnum){
		try {
			if (printer != null){
				if (fontSizeEnum == null || fontSizeEnum == FontSizeEnum.SMALL) {
					appendFinalString(message, 20,fontAlignEnum);
				} else if (fontSizeEnum == FontSizeEnum.NORMAL) {
					appendFinalString(message, 24,fontAlignEnum);
				} else if (fontSizeEnum == FontSizeEnum.BIG) {
					appendFinalString(message, 28,fontAlignEnum);
				} else {
					appendFinalString(message, 20,fontAlignEnum);
				}
			}
		} catch (Exception e) {
			qHandler.sendMessage(Message.obtain(qHandler, -1, "Print failed"));
		}
    }

	/**
	 * Uses the same size mapping as appendString but takes no alignment; both strings are queued
	 * as two columns of one line.
	 */
	public void appendTwoString(String leftMessage,String rightMessage,FontSizeEnum fontSizeEnum){
		try {
			if (printer != null){
				if (fontSizeEnum == null || fontSizeEnum == FontSizeEnum.SMALL) {
					printer.appendTwoColumnText(leftMessage,rightMessage, 20, false);
				} else if (fontSizeEnum == FontSizeEnum.NORMAL) {
					printer.appendTwoColumnText(leftMessage,rightMessage, 24, false);
				} else if (fontSizeEnum == FontSizeEnum.BIG) {
					printer.appendTwoColumnText(leftMessage,rightMessage, 28, false);
				} else {
					printer.appendTwoColumnText(leftMessage,rightMessage, 20, false);
				}
			}
		} catch (Exception e) {
			qHandler.sendMessage(Message.obtain(qHandler, -1, "Print failed"));
		}
	}
    
	/**
	 * Prints everything queued by the append methods. The status is checked first, so a printer
	 * that is busy or out of paper is reported through printerErrorMsg and printing does not
	 * start.
	 */
	public void printString(){
		try {
			if(printer != null){
				if (printer.getStatus() == 0){
					// The callback sends 2001 "Completed." on success and what -1 means on any nonzero retCode.
					printer.startPrint(true, new PrintCallback() {
						@Override
						public void onPrintResult(final int retCode) {
							((Activity)context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (retCode == 0) {
										qHandler.sendMessage(Message.obtain(qHandler, 2001,"Completed."));
									} else {
										printerErrorMsg(retCode);
									}
								}
							});
						}
					});
				} else {
					printerErrorMsg(printer.getStatus());
				}
			}
		} catch (Exception e) {
			qHandler.sendMessage(Message.obtain(qHandler, -1, "Print failed"));
		}
	}

}
