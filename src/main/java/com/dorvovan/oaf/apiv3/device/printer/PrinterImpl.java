/*
 * Buffers text, label/value pairs, bitmaps, QR codes and barcodes as PrintItem entries in
 * printItems, then prints them on a thermal printer through the Ddi native calls. Each add method
 * checks its input, turns alignment and bold, zoom and spacing options into PrintItem fields, and
 * appends the item, splitting text on newlines. QR codes and barcodes are first written to a
 * temporary PNG by GenCode, then decoded, scaled and added as bitmaps. startPrint hands the buffer
 * to a PrintJob and starts a HandlerThread whose handler prints each byte[] it is sent and ends
 * the job on error or completion. While handler is non-null the printer counts as busy: reset and
 * another startPrint get -1004 until finishPrintJob clears the buffer, closes the printer, stops
 * the thread and calls back.
 */
package com.dorvovan.oaf.apiv3.device.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.dorvovan.libgencode.GenCode;
import com.xinguodu.ddiinterface.Ddi;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Logger2;
import unnamed.PrintCallback;
import unnamed.PrintItem;
import unnamed.PrintJob;
import unnamed.PrintOptions;
import unnamed.PrintParams;
import unnamed.Printer2;

public class PrinterImpl implements Printer2 {

    /**
     * Used only to find the app's files directory, where QR code and barcode images are written as
     * temporary PNG files.
     */
    public Context context;
    public final String serviceTag = "PrinterService";

    /**
     * Field initializers such as printItems run before this constructor body even though they are
     * declared below it, so reset can clear the list and set defaults here.
     */
    public PrinterImpl(Context context) {
        this.context = context;
        reset();
    }

    /**
     * Copied into each item when it is added, so a later change affects only items added after it.
     */
    public int lineSpacing = 2;
    /**
     * Every add method appends here. startPrint passes it to PrintJob, and reset and
     * finishPrintJob clear it.
     */
    public List<PrintItem> printItems = new CopyOnWriteArrayList<>();

    /**
     * 新的打印接口是否可用
     */
    public boolean newApiSupported = true;

    /**
     * 新的字体对应
     */
    public HashMap<DotMatrixFontEnum, DotMatrixFontEnum> fontMap;
    /**
     * Set in startPrint and cleared in finishPrintJob. A non-null value is the busy flag: reset
     * returns -1004 and startPrint reports -1004 through the callback.
     */
    public Handler handler;
    /**
     * Reset to LEVEL_1 by reset and applied by applyGrayLevel when printing starts. LEVEL_0 also
     * makes printBuffer rewrite each buffer's print-type byte.
     */
    public GrayLevelEnum grayLevel;
    /**
     * Passed to PrintJob only when non-null; reset sets it back to null.
     */
    public Typeface typeface;

    /**
     * 是否包含可用单字节表示的字符
     */
    public final boolean hasAsciiChar(String text) {
        // Null or empty text gives false.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        boolean hasAscii = false;
        char[] charArray = text.toCharArray();
        for (char c : charArray) {
            // A char counts only if casting it to byte and back gives the same char. 'A' (0x41)
            // passes, but '中' (0x4E2D) becomes byte 0x2D and fails. Chars 0x80-0xFF also fail
            // because the byte is sign-extended, so 0xE9 comes back as 0xFFE9.
            byte value = (byte) c;
            if ((char) value == c) {
                hasAscii = true;
                break;
            }
        }
        return hasAscii;
    }

    /**
     * 转换打印机状态值
     *
     * @param status ddi返回的打印机状态
     * @return 打印机错误码
     */
    public final int convertStatus(int status) {
        int retValue;
        // Maps the raw Ddi status to this class's codes: 1 gives 0, 2 gives -1009, 3 gives -1005,
        // 4 gives -1008, and anything else gives -1001. waitPrinterReady keeps polling on -1009.
        switch (status) {
            case 1:
                retValue = 0;
                break;
            case 2:
                retValue = -1009;
                break;
            case 3:
                retValue = -1005;
                break;
            case 4:
                retValue = -1008;
                break;

            default:
                retValue = -1001;
                break;
        }
        Logger2.debug("convertStatus in {},out {}", status, retValue);
        return retValue;
    }

    /**
     * Builds the map once; later calls keep the existing one. Plain ASCII fonts map to their bold
     * versions. The last three entries map already-bold fonts to themselves, so
     * applyFontSubstitution leaves those unchanged.
     */
    public final void initFontMap() {
        if (fontMap == null) {
            fontMap = new HashMap<>();
            fontMap.put(DotMatrixFontEnum.ASC_SONG_8X16, DotMatrixFontEnum.ASC_SONG_BOLD_8X16);
            fontMap.put(DotMatrixFontEnum.ASC_SONG_12X24, DotMatrixFontEnum.ASC_SONG_BOLD_12X24);
            fontMap.put(DotMatrixFontEnum.ASC_SONG_16X24, DotMatrixFontEnum.ASC_SONG_BOLD_16X24);
            fontMap.put(DotMatrixFontEnum.ASC_SONG_16X32, DotMatrixFontEnum.ASC_SONG_BOLD_16X32);
            fontMap.put(DotMatrixFontEnum.ASC_SONG_16X48, DotMatrixFontEnum.ASC_SONG_BOLD_16X48);
            fontMap.put(DotMatrixFontEnum.ASC_MYuen_12X24, DotMatrixFontEnum.ASC_MYuen_BOLD_12X24);
            fontMap.put(DotMatrixFontEnum.ASC_MYuen_16X24, DotMatrixFontEnum.ASC_MYuen_BOLD_16X24);
            fontMap.put(DotMatrixFontEnum.ASC_MYuen_16X32, DotMatrixFontEnum.ASC_MYuen_BOLD_16X32);
            fontMap.put(DotMatrixFontEnum.ASC_MYuen_16X48, DotMatrixFontEnum.ASC_MYuen_BOLD_16X48);
            fontMap.put(DotMatrixFontEnum.ASC_SONG_24X48, DotMatrixFontEnum.ASC_SONG_BOLD_24X48);
            fontMap.put(DotMatrixFontEnum.ASC_MYuen_BOLD_20X32, DotMatrixFontEnum.ASC_MYuen_BOLD_20X32);
            fontMap.put(DotMatrixFontEnum.ASC_SONG_BOLD_28X48, DotMatrixFontEnum.ASC_SONG_BOLD_28X48);
            fontMap.put(DotMatrixFontEnum.ASC_SONG_BOLD_16X16, DotMatrixFontEnum.ASC_SONG_BOLD_16X16);
        }
    }

    /**
     * 打开打印机并设置灰度
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored"})
    public final void applyGrayLevel() {
        // The printer is opened before the null check, so it is opened even when there is no gray
        // level to apply.
        Ddi.ddi_thmprn_open();
        if (grayLevel == null) {
            return;
        }
        // LEVEL_0 to LEVEL_4 pass 0-4 to Ddi.g. Any other constant is replaced by LEVEL_1 and
        // passed as 1.
        switch (grayLevel) {
            case LEVEL_0:
                Ddi.g(0);
                break;

            case LEVEL_1:
                Ddi.g(1);
                break;

            case LEVEL_2:
                Ddi.g(2);
                break;

            case LEVEL_3:
                Ddi.g(3);
                break;

            case LEVEL_4:
                Ddi.g(4);
                break;

            default:
                grayLevel = GrayLevelEnum.LEVEL_1;
                Ddi.g(1);
                break;
        }
    }

    /**
     * Polls every 100 ms for as long as the converted status is -1009 (raw 2), then returns the
     * first other value: 0 when ready, otherwise an error code. An interrupt during the sleep is
     * printed and polling continues.
     */
    public final int waitPrinterReady() {
        int status;
        do {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            status = convertStatus(Ddi.ddi_thmprn_get_status());
        } while (status == -1009);
        return status;
    }

    @Override
    public int reset() {
        // Refused with -1004 while a job holds the handler, so the buffer cannot be cleared under
        // a running print.
        if (handler != null) {
            return -1004;
        }
        printItems.clear();

        lineSpacing = 2;
        grayLevel = GrayLevelEnum.LEVEL_1;
        typeface = null;

        // Builds the font map only on the first call. newApiSupported is not touched here and
        // keeps its value.
        initFontMap();
        return 0;
    }

    @Override
    public void setGrayLevel(GrayLevelEnum level) {
        // Null is ignored and the previous level stays.
        if (level == null) {
            return;
        }
        grayLevel = level;
    }

    @Override
    public int addText(String data, String data1, PrintParams printParams) {
        return addTextPair(data, data1, printParams, null);
    }

    @Override
    public int addImage(Bitmap data, AlignEnum align) {
        // IMAGE_SMALL type; addBitmapItem shrinks images wider than 384 pixels.
        return addBitmapItem(data, align, PrintTypeEnum.IMAGE_SMALL);
    }

    @Override
    public int addQrCode(String content, int width, int level, int align, AlignEnum bmpAlign) {
        try {
            // width must be positive, level 0-40, align 0-3 and bmpAlign non-null. Every failure,
            // including a thrown exception, returns -1003.
            if (TextUtils.isEmpty(content) || width <= 0 || level < 0 || level > 40 || align < 0 || align > 3
                    || bmpAlign == null) {
                return -1003;
            }
            // Level 0 is sent to GenCode as 1.
            int qrcodeLevel = (level == 0 ? 1 : level);
            // Fixed file name in the app files directory, overwritten on each call and deleted
            // right after decoding.
            String qrcodePath = context.getFilesDir().getAbsolutePath() + File.separator + "tmpQrcode.png";
            int ret = GenCode.genQrcode(content, qrcodeLevel, align, 2, qrcodePath);

            // 二维码生成失败
            if (ret != 0) {
                return -1003;
            }

            Bitmap srcBitmap = BitmapFactory.decodeFile(qrcodePath);
            File tmpQrcode = new File(qrcodePath);
            tmpQrcode.delete();

            Matrix matrix = new Matrix();
            // Uniform scale to the requested width. A 116-pixel generated image with width 232
            // gives scale 2.0 and a 232x232 bitmap.
            float xScale = (float) width / srcBitmap.getWidth();
            matrix.postScale(xScale, xScale);
            Bitmap qrBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);

            // Widths of 180 and above are tagged QRCODE_BIG, narrower ones QRCODE_SMALL.
            // addBitmapItem still caps the result at 384 pixels.
            return addBitmapItem(qrBitmap, bmpAlign, width >= 180 ? PrintTypeEnum.QRCODE_BIG : PrintTypeEnum.QRCODE_SMALL);
        } catch (Exception e) {
            e.printStackTrace();
            return -1003;
        }
    }

    @Override
    public int addStyledTextWithOptions(String text, PrintParams printParams, AlignEnum align, PrintOptions options) {
        // Empty text, null params or null align returns -1006 before anything is buffered.
        if (TextUtils.isEmpty(text) || printParams == null || align == null) {
            return -1006;
        }
        try {
            boolean bold = isBoldRequested(printParams, options);
            // Bold requested with no single-byte char in the text (for example only Chinese
            // characters) goes through addLine, using the font width as item width; addLine then
            // tags it FONT_BOLD. bmpOption starts from the params zoom flags, and options, when
            // given, overwrite both zoom flags and set the spacings.
            if (bold && !hasAsciiChar(text)) {
                PrintOptions bmpOption = new PrintOptions();
                bmpOption.setBold(bold);
                if (printParams.isZoomX()) {
                    bmpOption.setZoomX(true);
                }
                if (printParams.isZoomY()) {
                    bmpOption.setZoomY(true);
                }
                if (options != null) {
                    bmpOption.setLetterSpacing(options.getLetterSpacing());
                    bmpOption.setWordSpacing(options.getWordSpacing());
                    bmpOption.setZoomX(options.isZoomX());
                    bmpOption.setZoomY(options.isZoomY());
                }
                return addLine(text, printParams.getFont().getWidth(), align, bmpOption);
            } else {
                // Copies the params so the font substitution below never changes the caller's
                // object.
                PrintParams params = new PrintParams(printParams.getFont(), printParams.getAscFont(),
                        printParams.isZoomX(), printParams.isZoomY());
                params.setBold(printParams.isBold());

                PrintItem item = new PrintItem();
                item.setDataType(0);
                // LEFT gives 0, RIGHT 1 and CENTER 2; any other value leaves the item's default
                // alignment.
                switch (align) {
                    case LEFT:
                        item.setAlign(0);
                        break;

                    case RIGHT:
                        item.setAlign(1);
                        break;

                    case CENTER:
                        item.setAlign(2);
                        break;
                    default:
                        break;

                }
                item.setText(text);
                // When bold, the ASCII font is swapped for its bold version and the item's own
                // bold flag is cleared. Boldness on this path comes only from the substituted
                // font.
                applyFontSubstitution(params, bold);
                item.setPrintType((byte) PrintTypeEnum.FONT_SMALL.ordinal());
                item.setBold(false);
                item.setPrintParams(params);
                item.setLineSpacing(lineSpacing);
                if (params.isZoomX()) {
                    item.setZoomX(true);
                }
                if (params.isZoomY()) {
                    item.setZoomY(true);
                }
                // Options override the zoom flags set from params just above and can turn them
                // off.
                if (options != null) {
                    item.setLetterSpacing(options.getLetterSpacing());
                    item.setWordSpacing(options.getWordSpacing());
                    item.setZoomX(options.isZoomX());
                    item.setZoomY(options.isZoomY());
                }

                // 处理\n换行打印
                if (text.contains("\n")) {
                    // Only the per-line clones are buffered, not this item itself.
                    splitLinesIntoItems(text, item);
                } else {
                    printItems.add(item);
                }
            }

            return 0;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1002;
        }
    }

    @Override
    public int addBarcode(String content, int width, int height, int type, BarcodeFormatEnum format, AlignEnum barcodeAlign) {
        // autoFeed is true, so the text returned by GenCode is printed under the barcode.
        return addBarcodeWithFeed(content, width, height, type, format, barcodeAlign, true);
    }

    @Override
    public int addBarcodeWithFeed(String content, int width, int height, int type,
                                  BarcodeFormatEnum format, AlignEnum barcodeAlign, boolean autoFeed) {
        try {
            // height may be 0, but width must be positive. Every failure returns -1003.
            if (TextUtils.isEmpty(content) || width <= 0 || type < 0 || height < 0 || format == null || barcodeAlign == null) {
                return -1003;
            }
            // Type 0 is sent to GenCode as 1.
            int qrcodeLevel = (type == 0 ? 1 : type);
            String qrcodePath = context.getFilesDir().getAbsolutePath() + File.separator + "tmpBarcode.png";
            String ret = GenCode.genBarcode(content, width, height, qrcodeLevel, format.getValue(), qrcodePath);

            //条码生成失败
            if (ret == null) {
                return -1003;
            }

            Bitmap srcBitmap = BitmapFactory.decodeFile(qrcodePath);
            File tmpQrcode = new File(qrcodePath);
            tmpQrcode.delete();

            Matrix matrix = new Matrix();
            // The horizontal scale caps the image at 384 pixels, so 768 wide gives 0.5. The
            // vertical scale stretches the height to the width argument, so 80 high with width 160
            // gives 2.0.
            float xScale = srcBitmap.getWidth() > 384 ? 384f / srcBitmap.getWidth() : 1;
            float yScale = (float) width / srcBitmap.getHeight();
            matrix.postScale(xScale, yScale);
            Bitmap barcodeBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
                    srcBitmap.getHeight(), matrix, true);

            int result;
            if (autoFeed) {
                // Line spacing is 0 only for the barcode item and is restored before the caption,
                // so the caption directly follows the bars. The caption is added at width 20, not
                // bold.
                int backUpLineSpacing = lineSpacing;
                setLineSpacing(0);
                result = addBitmapItem(barcodeBitmap, barcodeAlign, PrintTypeEnum.BARCODE_BIG);
                setLineSpacing(backUpLineSpacing);
                addLineWithBold(ret, 20, barcodeAlign, false);
            } else {
                result = addBitmapItem(barcodeBitmap, barcodeAlign, PrintTypeEnum.BARCODE_BIG);
            }

            // Reports only the barcode item's result; a failed caption add is not returned.
            return result;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1003;
        }
    }

    @Override
    public int addStyledText(String text, PrintParams printParams, AlignEnum align) {
        return addStyledTextWithOptions(text, printParams, align, null);
    }

    @Override
    public int addLabelPair(String label, String content, int spacing, PrintOptions options) {
        try {
            // Both strings must be non-null and at least one non-empty. A negative spacing returns
            // -1006.
            if (label == null || content == null || (TextUtils.isEmpty(label) && TextUtils.isEmpty(content)) || spacing < 0) {
                return -1006;
            }
            PrintItem item = new PrintItem();
            item.setDataType(0);
            // spacing is stored as the item width.
            item.setWidth(spacing);
            item.setAlign(0);
            item.setText(label);
            item.setSecondText(content);
            item.setLineSpacing(lineSpacing);
            if (options != null) {
                item.setLetterSpacing(options.getLetterSpacing());
                item.setWordSpacing(options.getWordSpacing());
                item.setBold(options.isBold());
                item.setZoomX(options.isZoomX());
                item.setZoomY(options.isZoomY());
            }

            // FONT_BOLD only when bold is requested and label plus content has a char that is not
            // single-byte; otherwise FONT_SMALL. Label pairs are never split on newlines.
            if (!item.isBold() || !hasNonAsciiChar(label + content)) {
                item.setPrintType((byte) PrintTypeEnum.FONT_SMALL.ordinal());
            } else {
                item.setPrintType((byte) PrintTypeEnum.FONT_BOLD.ordinal());
            }

            printItems.add(item);
            return 0;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1002;
        }
    }

    /**
     * 增加一行字符串到打印缓存
     *
     * @param data    需打印的字符串
     * @param width   打印宽度
     * @param align   对齐方式
     * @param options 打印选项，可为null
     * @return 操作结果<br>
     * 0：数据加入缓存成功；-1006：参数无效；-1002：加入失败
     */
    @Override
    public int addLine(String data, int width, AlignEnum align, PrintOptions options) {
        try {
            // A width of 0 is accepted; only negative widths are rejected.
            if (TextUtils.isEmpty(data) || width < 0 || align == null) {
                return -1006;
            }

            PrintItem item = new PrintItem();
            item.setDataType(0);
            item.setWidth(width);

            switch (align) {
                case LEFT:
                    item.setAlign(0);
                    break;

                case RIGHT:
                    item.setAlign(1);
                    break;

                case CENTER:
                    item.setAlign(2);
                    break;
                default:
                    break;

            }
            item.setText(data);
            item.setLineSpacing(lineSpacing);
            if (options != null) {
                item.setLetterSpacing(options.getLetterSpacing());
                item.setWordSpacing(options.getWordSpacing());
                item.setBold(options.isBold());
                item.setZoomX(options.isZoomX());
                item.setZoomY(options.isZoomY());
            }
            // 加粗且包含非ascii字符时使用粗体字库
            if (!item.isBold() || !hasNonAsciiChar(data)) {
                item.setPrintType((byte) PrintTypeEnum.FONT_SMALL.ordinal());
            } else {
                item.setPrintType((byte) PrintTypeEnum.FONT_BOLD.ordinal());
            }

            // 处理\n换行打印
            if (data.contains("\n")) {
                splitLinesIntoItems(data, item);
            } else {
                printItems.add(item);
            }

            return 0;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1002;
        }
    }

    @Override
    public int startPrint(boolean feedAfterPrint, final PrintCallback printCallback) {
        // A null callback returns -2 and nothing is printed.
        if (printCallback == null) {
            return -2;
        }

        // A running job makes the callback fire with -1004, while the call itself returns 0.
        if (handler != null) {
            Logger2.error("printer busy");
            printCallback.onPrintResult(-1004);
            return 0;
        }

        // An empty buffer returns -1001 and the callback is never called.
        if (printItems.size() == 0) {
            Logger2.debug("Printer", "打印数据为空");
            return -1001;
        }

        Logger2.debug("开始打印");
        // Opens the printer and applies the gray level on the caller's thread, before the worker
        // thread exists.
        applyGrayLevel();

        final PrintJob printJob = new PrintJob(printItems);
        if (typeface != null) {
            printJob.setTypeface(typeface);
        }

        // 在子线程处理打印数据
        HandlerThread handlerThread = new HandlerThread("Printer");
        handlerThread.start();
        // Runs on the new thread. Message what 0 carries a byte[] to print; what 1 ends the job,
        // with the result code in arg1.
        handler = new Handler(handlerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 0：打印一段数据
                    case 0:
                        // Refers to the outer field, so a buffer that arrives after finishPrintJob
                        // has nulled it is skipped.
                        if (handler != null) {
                            int printCode = printBuffer((byte[]) msg.obj);
                            if (printCode != 0) {
                                // This local is the PrintJob's handler, not the field. On a
                                // non-zero code it gets message 3 ahead of its queue. A what-1
                                // message with the code goes to the front of this queue, so the
                                // job ends before any further buffers.
                                Handler handler = printJob.getHandler();
                                if (handler != null) {
                                    // 3：通知打印任务停止
                                    handler.sendMessageAtFrontOfQueue(handler.obtainMessage(3));
                                }
                                sendMessageAtFrontOfQueue(obtainMessage(1,
                                        printCode, 0));
                            }
                        }
                        break;

                    // 1：结束打印
                    case 1:
                        // Drops queued buffers so nothing more prints after the end message.
                        removeMessages(0);
                        finishPrintJob(msg.arg1, feedAfterPrint, printCallback);
                        break;
                }

                super.handleMessage(msg);
            }
        };
        // Returns 0 once the job is started; the print result arrives only through the callback.
        printJob.start(handler);
        return 0;
    }

    @Override
    public int addQrCodeDefault(String data, int width, AlignEnum align) {
        try {
            if (TextUtils.isEmpty(data) || width <= 0 || align == null) {
                return -1003;
            }
            String qrcodePath = context.getFilesDir().getAbsolutePath() + File.separator + "tmpQrcode.png";
            // Uses fixed level 1 and align argument 1 for GenCode, unlike addQrCode.
            int ret = GenCode.genQrcode(data, 1, 1, 2, qrcodePath);

            if (ret != 0) { // 二维码生成失败
                return -1003;
            }

            Bitmap srcBitmap = BitmapFactory.decodeFile(qrcodePath);
            File tmpQrcode = new File(qrcodePath);
            tmpQrcode.delete();

            Matrix matrix = new Matrix();

            // Same uniform scaling as addQrCode, e.g. 116 pixels to width 232 gives 2.0.
            float xScale = (float) width / srcBitmap.getWidth();
            matrix.postScale(xScale, xScale);

            Bitmap qrBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);

            return addBitmapItem(qrBitmap, align, width >= 180 ? PrintTypeEnum.QRCODE_BIG
                    : PrintTypeEnum.QRCODE_SMALL);
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1003;
        }
    }

    @Override
    public int addLabelPairWithBold(String label, String content, int spacing, boolean isBold) {
        PrintOptions options = new PrintOptions();
        options.setBold(isBold);
        return addLabelPair(label, content, spacing, options);
    }

    @Override
    public int addTextPair(String label, String content, PrintParams printParams, PrintOptions options) {
        // Same checks as addLabelPair, plus a non-null printParams.
        if (label == null || content == null || (TextUtils.isEmpty(label) && TextUtils.isEmpty(content)) || printParams == null) {
            return -1006;
        }
        try {
            boolean bold = isBoldRequested(printParams, options);
            // Same choice as addStyledTextWithOptions but tested on label plus content. The
            // bitmap-bold case goes to addLabelPair with the font width as spacing.
            if (bold && !hasAsciiChar(label + content)) {
                PrintOptions bmpOption = new PrintOptions();
                bmpOption.setBold(bold);
                if (printParams.isZoomX()) {
                    bmpOption.setZoomX(true);
                }
                if (printParams.isZoomY()) {
                    bmpOption.setZoomY(true);
                }
                if (options != null) {
                    bmpOption.setLetterSpacing(options.getLetterSpacing());
                    bmpOption.setWordSpacing(options.getWordSpacing());
                    bmpOption.setZoomX(options.isZoomX());
                    bmpOption.setZoomY(options.isZoomY());
                }
                return addLabelPair(label, content, printParams.getFont().getWidth(), bmpOption);
            } else {
                PrintParams params = new PrintParams(printParams.getFont(), printParams.getAscFont(),
                        printParams.isZoomX(), printParams.isZoomY());
                params.setBold(printParams.isBold());

                PrintItem item = new PrintItem();
                item.setDataType(0);
                item.setAlign(0);
                // When bold, swaps in the bold ASCII font and then clears the item's bold flag, as
                // in addStyledTextWithOptions.
                applyFontSubstitution(params, bold);
                item.setPrintType((byte) PrintTypeEnum.FONT_SMALL.ordinal());
                item.setBold(false);
                item.setPrintParams(params);
                item.setText(label);
                item.setSecondText(content);
                item.setLineSpacing(lineSpacing);
                if (params.isZoomX()) {
                    item.setZoomX(true);
                }
                if (params.isZoomY()) {
                    item.setZoomY(true);
                }
                if (options != null) {
                    item.setLetterSpacing(options.getLetterSpacing());
                    item.setWordSpacing(options.getWordSpacing());
                    item.setZoomX(options.isZoomX());
                    item.setZoomY(options.isZoomY());
                }
                // Pairs are added as one item even if they contain newlines.
                printItems.add(item);
            }

            return 0;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1002;
        }
    }

    /**
     * 增加一行字符串到打印缓存
     *
     * @param data   需打印的字符串
     * @param width  打印宽度
     * @param align  对齐方式
     * @param isBold 是否以加粗字体处理，true加粗，false不加粗
     * @return 操作结果<br>
     * 0：数据加入缓存成功；-1006：参数无效；-1002：加入失败
     */
    @Override
    public int addLineWithBold(String data, int width, AlignEnum align, boolean isBold) {
        PrintOptions options = new PrintOptions();
        options.setBold(isBold);
        return addLine(data, width, align, options);
    }

    @Override
    public void feedPaper(int line) {
        // Negative counts are ignored.
        if (line < 0) {
            return;
        }

        if (line >= 0) {
            try {
                int ret = 0;
                Ddi.ddi_thmprn_open();
                // Waits for readiness only if the feed was accepted. The result is discarded and
                // exceptions are printed, so the caller gets no status back.
                ret = Ddi.ddi_thmprn_feed_paper(line);
                if (ret == 0) {
                    ret = waitPrinterReady();
                }
                Ddi.ddi_thmprn_close();
            } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置打印字体，null忽略
     */
    @Override
    public void setTypeface(Typeface typeface) {
        if(typeface == null){
            return ;
        }
        this.typeface = typeface;
    }

    /**
     * 把bitmap放进打印缓存
     *
     * @param bmp       带打印的bitmap
     * @param eAlign    bitmap对齐方式
     * @param printType 参考{@link com.dorvovan.oaf.apiv3.device.printer.PrinterImpl.PrintTypeEnum}
     * @return 操作结果<br>
     * 0：数据加入缓存成功；-1006：参数无效；-1003：加入失败
     */
    @SuppressWarnings("SameParameterValue")
    public final int addBitmapItem(Bitmap bmp, AlignEnum eAlign, PrintTypeEnum printType) {
        if (null == bmp || null == eAlign || printType == null) {
            return -1006;
        }
        try {
            Logger2.debug("bitmap width {},height {}", bmp.getWidth(), bmp.getHeight());

            Bitmap img = bmp;
            // A 768x200 image scales by 0.5 to 384x100. Narrower images are used as given.
            if (img.getWidth() > 384) {
                // 图片宽度大于384时，按比例缩小到384宽
                Matrix matrix = new Matrix();
                matrix.postScale(384f / img.getWidth(),
                        384f / img.getWidth());
                img = Bitmap.createBitmap(img, 0, 0, img.getWidth(),
                        img.getHeight(), matrix, true);
            }

            img.getHeight();

            PrintItem item = new PrintItem();
            // 1 marks a bitmap item; text items use 0.
            item.setDataType(1);
            item.setLineSpacing(lineSpacing);
            item.setBitmap(img);

            switch (eAlign) {
                case LEFT:
                    item.setAlign(0);
                    break;

                case RIGHT:
                    item.setAlign(1);
                    break;

                case CENTER:
                    item.setAlign(2);
                    break;
                default:
                    break;

            }

            // The ordinal is stored as a byte, so the enum order decides the value sent.
            item.setPrintType((byte) printType.ordinal());

            printItems.add(item);

            return 0;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1003;
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public final int printBuffer(byte[] buffer) {
        int ret = 0;

        try {
            // The buffer's last byte holds the print type, not image data, so length - 1 is passed
            // as the data length below.
            if (newApiSupported) {
                // LEVEL_0 rewrites that byte to FONT_SMALL's ordinal, 1, for every buffer.
                if (grayLevel != null && grayLevel == GrayLevelEnum.LEVEL_0) {
                    buffer[(buffer.length - 1)] = (byte) PrintTypeEnum.FONT_SMALL.ordinal();
                }
                Ddi.ddi_thmprn_param_set(buffer[(buffer.length - 1)], 0, 0, 0, 0);
            }
        } catch (Exception | UnsatisfiedLinkError | NoSuchMethodError ignored) {
            Logger2.error("不支持新打印接口");
            newApiSupported = false;
        }

        if (newApiSupported) {
            try {
                ret = Ddi.ddi_thmprn_print_oneBitBMPImageByBuffer_adjustSpacing(buffer, (buffer.length - 1));
            } catch (Exception | UnsatisfiedLinkError | NoSuchMethodError ignored) {
                Logger2.error("不支持新打印接口");
                newApiSupported = false;
                // If only the adjustSpacing call is missing, this buffer and all later ones use
                // the older call.
                ret = Ddi.ddi_thmprn_print_oneBitBMPImageByBuffer(buffer, (buffer.length - 1));
            }
        } else {
            ret = Ddi.ddi_thmprn_print_oneBitBMPImageByBuffer(buffer, (buffer.length - 1));
        }
        Logger2.debug("ddi打印返回值{}", ret);
        // Driver result 0 is success. 1 means wait until the status leaves -1009 and return that
        // status. Anything else becomes -1001.
        if (ret == 0) {
            ret = 0;
        } else if (ret == 1) {
            ret = waitPrinterReady();
        } else {
            ret = -1001;
        }
        return ret;
    }

    /**
     * 结束打印：按需走纸，关闭打印机并回调结果
     */
    public final void finishPrintJob(int errCode, boolean feedAfterPrint, PrintCallback callback) {
        // Runs on the worker thread when the handler gets message 1.
        if (errCode == 0) {

            if (feedAfterPrint) {
                String deviceModel = Build.MODEL;
                // Feeds 90 on model G870 and 140 on all other models.
                int feedLen = (deviceModel.equals("G870") ? 90 : 140);
                if (Ddi.ddi_thmprn_feed_paper(feedLen) != 0) {
                    errCode = -1001;
                }
            }

            if (errCode == 0) {
                errCode = waitPrinterReady();
            } else {
                // After a feed failure the real status is read. If it says ready (0), -1001 is
                // reported instead, so a failed job never reads as success.
                errCode = convertStatus(Ddi.ddi_thmprn_get_status());
                if (errCode == 0) {
                    errCode = -1001;
                }
            }
        } else {
            // A print error is likewise replaced by the current status, or by -1001 when that
            // status is 0.
            errCode = convertStatus(Ddi.ddi_thmprn_get_status());
            if (errCode == 0) {
                errCode = -1001;
            }
        }

        // The buffer is cleared whatever the result, so a failed job has to be rebuilt before
        // printing again.
        printItems.clear();
        Ddi.ddi_thmprn_close();

        // The looper quits and handler is nulled before the callback, so the callback can call
        // reset or startPrint without getting -1004.
        handler.getLooper().quit();
        handler = null;
        callback.onPrintResult(errCode);
    }

    /**
     * 加粗时把ascii字库替换为对应的粗体字库
     */
    public final void applyFontSubstitution(PrintParams params, boolean bold) {
        // Does nothing without params, when bold is off, or when there is no ASCII font.
        if (params == null || !bold) {
            return;
        }

        DotMatrixFontEnum ascFont0 = params.getAscFont();
        Logger2.debug("ascFont0 " + ascFont0);
        if (ascFont0 == null) {
            return;
        }

        // Fonts narrower than 8 are left alone; the map is built here if it does not exist yet.
        if (ascFont0.getWidth() >= 8) {
            if (fontMap == null) {
                initFontMap();
            }
        } else {
            return;
        }

        // The first matching key wins, so ASC_SONG_12X24 becomes ASC_SONG_BOLD_12X24. Fonts not in
        // the map keep their value.
        for (Map.Entry<DotMatrixFontEnum, DotMatrixFontEnum> entry : fontMap.entrySet()) {
            DotMatrixFontEnum key = entry.getKey();
            DotMatrixFontEnum value = entry.getValue();
            if (ascFont0.equals(key)) {
                params.setAscFont(value);
                return;
            }
        }
    }

    /**
     * 处理\n换行打印
     */
    public final void splitLinesIntoItems(String text, PrintItem item) {
        //开始截取
        int startPos = 0;
        // Tracing "A\n\nB": the first newline at 1 gives "A" and startPos becomes 2. The next
        // newline at 2 gives "", kept as a blank line. The tail "B" is added last. A trailing
        // newline adds nothing, because an empty tail is skipped.
        Pattern insertPattern = Pattern.compile("\n");
        Matcher matcher = insertPattern.matcher(text);
        while (matcher.find()) {
            String subStr = text.substring(startPos, matcher.start());
            if (!TextUtils.isEmpty(subStr)) {

                // Each piece is a clone of item with only the text changed, so it keeps the item's
                // alignment, spacing and print type.
                PrintItem element = (PrintItem) item.clone();
                element.setText(subStr);
                printItems.add(element);
            } else {
                PrintItem element = (PrintItem) item.clone();
                element.setText("");
                printItems.add(element);
            }

            //移到\n符后
            startPos = matcher.start() + 1;
        }

        //将最后的字符加入
        String subStr = text.substring(startPos);
        if (!TextUtils.isEmpty(subStr)) {
            PrintItem element = (PrintItem) item.clone();
            element.setText(subStr);
            printItems.add(element);
        }
    }

    public final boolean isBoldRequested(PrintParams params, PrintOptions options) {
        boolean bold = false;
        // Null params gives false even when options ask for bold.
        if (params == null) {
            return bold;
        }
        if (params.isBold()) {
            bold = true;
        } else if (options != null && options.isBold()) {
            bold = true;
        }
        return bold;
    }

    /**
     * 检测是否包含非ascii字符
     */
    public final boolean hasNonAsciiChar(String text) {
        // Null or empty text gives false.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        boolean hasNonAscii = false;
        char[] charArray = text.toCharArray();
        for (char c : charArray) {
            byte value = (byte) c;
            // The inverse test of hasAsciiChar: true as soon as one char fails the
            // char-to-byte-to-char round trip. "Total 中" gives true; "Total" gives false.
            if ((char) value != c) {
                hasNonAscii = true;
                break;
            }
        }
        return hasNonAscii;
    }

    /**
     * 获取打印机状态
     *
     * @return 打印机错误码，异常时返回-1
     */
    @Override
    public int getPrinterStatus() {
        int ret = 0;
        try {
            // Opens and closes the printer around the read. The raw value goes through
            // convertStatus, and any exception or missing native method returns -1.
            Ddi.ddi_thmprn_open();
            ret = Ddi.ddi_thmprn_get_status();
            Logger2.debug("获取打印机的状态为：" + ret);
            ret = convertStatus(ret);
            Ddi.ddi_thmprn_close();
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    /**
     * 调用走纸接口，走一段空白纸
     */
    @Override
    public void testPaperFeed() {

        try {
            Ddi.ddi_thmprn_open();

            String deviceModel = Build.MODEL;
            // Same model-based feed length as finishPrintJob.
            int feedLen = (deviceModel.equals("G870") ? 90 : 140);
            int ret = 0;
            // On success it waits until ready and closes. On failure it reopens only to read the
            // status, which is converted but not passed on.
            if (Ddi.ddi_thmprn_feed_paper(feedLen) == 0) {
                waitPrinterReady();
            } else {
                ret = -1001;
            }

            if (ret == 0) {
                Ddi.ddi_thmprn_close();
                return;
            } else {
                Ddi.ddi_thmprn_close();
                Ddi.ddi_thmprn_open();
            }
            ret = Ddi.ddi_thmprn_get_status();
            Ddi.ddi_thmprn_close();
            convertStatus(ret);
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置行间距，负数忽略
     *
     * @param lineSpacing 行间距
     */
    @Override
    public void setLineSpacing(int lineSpacing) {
        // Affects only items added after this call.
        if (lineSpacing < 0) {
            return;
        }
        this.lineSpacing = lineSpacing;
    }

    /**
     * Items store ordinal() as a byte, and printBuffer writes FONT_SMALL's ordinal into a buffer's
     * last byte, so reordering or inserting constants changes the values sent. FONT_SMALL is 1,
     * FONT_BOLD 2, BARCODE_BIG 3, QRCODE_BIG 5, QRCODE_SMALL 6 and IMAGE_SMALL 7.
     */
    public enum PrintTypeEnum {
        EXTEND, FONT_SMALL, FONT_BOLD, BARCODE_BIG, BARCODE_SMALL, QRCODE_BIG, QRCODE_SMALL, IMAGE_SMALL, IMAGE_BOLD
    }
}
