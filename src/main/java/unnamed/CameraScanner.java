/*
 * Streams camera2 frames at 720x480 in YUV_420_888 through an ImageReader and copies one frame at
 * a time to a background handler thread, where a lazily created decoder turns it into text for the
 * ScannerCallback. start() must come first: it creates the handler thread, then opens the camera.
 * The open callback builds the capture session, and session configuration installs a repeating
 * request with continuous or triggered focus. The processing flag keeps only one frame in flight,
 * and cameraLock orders opening against closing. release() closes the camera before it stops the
 * thread whose handler receives the camera callbacks.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.WindowManager;

import com.dorvovan.oaf.apiv3.device.scanner.SymbolEnum;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraScanner implements ScannerEngine {
    public static String TAG = "Scanner2";

    /**
     * One permit, taken by openCamera and given back by whichever state callback fires (or at once
     * if opening throws), so closeCamera blocks until an open attempt has settled.
     */
    public Semaphore cameraLock = new Semaphore(1);
    public final CameraManager cameraManager;
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;

    public String cameraId;
    public CameraDevice cameraDevice;
    public CameraCharacteristics cameraCharacteristics;
    public CameraCaptureSession captureSession;
    public CaptureRequest.Builder requestBuilder;
    /**
     * Crop region of the untouched preview template, restored by setZoom when the computed zoom
     * factor is exactly 1.
     */
    public Rect defaultCropRegion;
    public ImageReader imageReader;

    /**
     * Step of the capture-callback state machine: 1 waits for AF to lock, 2 waits for AE
     * precapture to begin, 3 waits for it to end, and 4 is finished; 0 and 4 make processResult do
     * nothing.
     */
    public int focusState = 0;
    /**
     * Set by the image listener when it queues a frame; while true, arriving frames are dropped
     * unread.
     */
    public boolean processing;
    /**
     * Checked under the object lock in decodeFrame, so frames still queued after release() are not
     * decoded.
     */
    public boolean released;

    public Decoder decoder;
    /**
     * Milliseconds to keep processing set after each decode; 0 clears it immediately.
     */
    public int retryDelay;
    public Surface previewSurface;
    public ScannerCallback resultListener;
    public boolean autoFocus;
    public Set<SymbolEnum> symbolTypes;
    public boolean useFrontCamera;
    public int previewWidth;
    public int previewHeight;

    public final Context context;

    public CameraScanner(Context context) {
        this.context = context;
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public final void openCamera() {
        Logger2.log("打开相机");
        try {
            String[] cameraIdList = cameraManager.getCameraIdList();
            for (String id : cameraIdList) {
                cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                Integer value = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                if (value != null && value == CameraCharacteristics.LENS_FACING_FRONT) {
                    if (useFrontCamera) {
                        cameraId = id;
                        break;
                    }
                } else if (cameraManager.getCameraIdList().length <= 1 || !useFrontCamera) {
                    cameraId = id;
                    break;
                }
            }
            // The permit stays taken until a CameraDevice.StateCallback method releases it;
            // waiting is bounded to 2.5 s.
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            try {
                cameraManager.openCamera(cameraId, cameraStateCallback, backgroundHandler);
            } catch (CameraAccessException e) {
                // No state callback will follow a thrown open, so the permit is returned here.
                cameraLock.release();
                throw e;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
            // Access failures reach the listener through onScannerResult with code -2999.
            notifyErrorCode(-2999);
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        }
    }

    public final void closeCamera() {
        try {
            this.processing = false;
            // Waits for any pending open to reach a state callback, so a device that is still
            // being opened is closed after it is assigned, not missed.
            cameraLock.acquire();
            if (this.captureSession != null) {
                this.captureSession.close();
                this.captureSession = null;
            }
            if (this.cameraDevice != null) {
                this.cameraDevice.close();
                this.cameraDevice = null;
            }
            if (this.imageReader != null) {
                this.imageReader.getSurface().release();
                this.imageReader.close();
                this.imageReader = null;
            }
            // Same monitor as decodeFrame, so the decoder is never released during a decode.
            synchronized (this) {
                if (this.decoder != null) {
                    Logger2.log("关闭解码器");
                    this.decoder.release();
                    this.decoder = null;
                }
            }
            this.requestBuilder = null;
            this.cameraCharacteristics = null;
            this.captureSession = null;
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            cameraLock.release();
        }
    }

    public final void createCaptureSession() {
        try {
            // Two buffers at most; the image listener closes each image it acquires, so the reader
            // keeps getting frames.
            this.imageReader = ImageReader.newInstance(720, 480, ImageFormat.YUV_420_888, 2);
            this.imageReader.setOnImageAvailableListener(onImageAvailableListener, backgroundHandler);

            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // Read before any zoom is applied, so it is the template's default.
            defaultCropRegion = requestBuilder.get(CaptureRequest.SCALER_CROP_REGION);

            List<Surface> surfaces;
            // The preview surface is optional; the reader surface is always an output and a
            // request target.
            if (previewSurface != null) {
                requestBuilder.addTarget(previewSurface);
                surfaces = Arrays.asList(previewSurface, this.imageReader.getSurface());
            } else {
                surfaces = Arrays.asList(this.imageReader.getSurface());
            }
            requestBuilder.addTarget(this.imageReader.getSurface());
            // Reports 0 to onInitResult before the session has been configured.
            notifyInitResult();
            // A null handler delivers session callbacks on the calling thread's looper, here the
            // background thread that ran onOpened.
            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // The device can be closed while the session is being configured; the session
                    // is then ignored.
                    if (cameraDevice == null) {
                        return;
                    }

                    captureSession = session;
                    if (CameraScanner.this.autoFocus) {
                        startAutoFocus();
                    } else {
                        cancelAutoFocus();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    // A configuration failure uses the same -2999 code as an access failure.
                    notifyResultCode(-2999);
                }
            }, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public final void startAutoFocus() {
        try {
            // Cancels any pending AF trigger and selects continuous-picture focus; focusState 0
            // makes processResult ignore results. The trigger value stays in the builder for later
            // rebuilt requests.
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            focusState = 0;
            captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, backgroundHandler);

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public final void cancelAutoFocus() {
        try {
            // Starts an AF trigger without changing the AF mode, and focusState 1 makes
            // processResult wait for a locked AF state before it may run startPrecapture.
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            focusState = 1;
            captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public final void startPrecapture() {
        try {
            // Moves the state machine to 2, where processResult waits for AE to report precapture.
            requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            focusState = 2;
            captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Size getPreviewSize() {
        if (previewSurface == null) {
            throw new RuntimeException("Surface can not be null");
        }
        if (cameraDevice == null) {
            throw new RuntimeException("Camera is not opened.Scanner2#start method must be called before");
        }
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int swappedDimensions = 0;
        int displayRotation = manager.getDefaultDisplay().getRotation();
        int sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        switch (displayRotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                if (sensorOrientation == 90 || sensorOrientation == 270) {
                    swappedDimensions = 1;
                }
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                if (sensorOrientation == 0 || sensorOrientation == 180) {
                    swappedDimensions = 1;
                }
                break;
            default:
                Log.e(TAG, "Display rotation is invalid: " + displayRotation);
        }

        Point size = new Point();
        manager.getDefaultDisplay().getSize(size);

        int rotatedPreviewWidth = previewWidth;
        int rotatedPreviewHeight = previewHeight;
        int maxPreviewWidth = size.x;
        int maxPreviewHeight = size.y;
        if (swappedDimensions == 1) {
            rotatedPreviewWidth = previewHeight;
            rotatedPreviewHeight = previewWidth;
            maxPreviewWidth = size.y;
            maxPreviewHeight = size.x;
        }

        if (maxPreviewWidth > 1920) {
            maxPreviewWidth = 1920;
        }

        if (maxPreviewHeight > 1080) {
            maxPreviewHeight = 1080;
        }

        StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size largest = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new SizeAreaComparator());

        return chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class), rotatedPreviewWidth, rotatedPreviewHeight, maxPreviewWidth, maxPreviewHeight, largest);
    }

    @Override
    public void setTorch(boolean enabled) {
        if (cameraDevice == null) {
            throw new RuntimeException("Camera is closed");
        }
        try {
            Boolean available = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            // Devices that report no flash, or report nothing, ignore the call.
            if (available == null || !available) {
                return;
            }
            requestBuilder.set(CaptureRequest.FLASH_MODE, enabled ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
            // Before the session exists the mode is only stored in the builder and goes out with
            // the next repeating request.
            if (captureSession != null) {
                captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, backgroundHandler);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAutoFocusEnabled(boolean enabled) {
        if (cameraDevice == null) {
            throw new RuntimeException("Camera is closed");
        }
        if (enabled) {
            startAutoFocus();
        } else {
            cancelAutoFocus();
        }
    }

    @Override
    public void start(ScannerCallback callback) {
        resultListener = callback;
        startBackgroundThread();
        openCamera();
    }

    @Override
    public void configure(ScannerConfig config, Set<SymbolEnum> symbolTypes) {
        retryDelay = config.getRetryDelay();
        useFrontCamera = config.isUseFrontCamera();
        autoFocus = config.isAutoFocus();
        this.symbolTypes = symbolTypes;
    }

    @Override
    public void setZoom(float zoom) {
        if (cameraDevice == null) {
            throw new RuntimeException("Camera is closed");
        }
        try {
            float value = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
            // Maps zoom linearly from 1 to the maximum digital zoom: with a maximum of 4, zoom 0.5
            // gives 2.5.
            float maxZoom = 1f + (value - 1f) * zoom;
            // Exactly 1 when zoom is 0 or the device has no digital zoom, and the template's crop
            // is restored.
            if (maxZoom == 1) {
                requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, defaultCropRegion);
                captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, backgroundHandler);
                return;
            }
            Rect rect = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            if (rect != null) {
                int width = rect.width();
                int height = rect.height();
                // Centres a crop 1/maxZoom the size of the active array: 4000x3000 at 2.5 gives
                // 1600x1200, inset by 1200 and 900 on each side.
                int x = (width - ((int) (width / maxZoom))) / 2;
                int y = (height - ((int) (height / maxZoom))) / 2;
                Rect newRect = new Rect(rect.left + x, rect.top + y, rect.right - x, rect.bottom - y);
                requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, newRect);
                captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, backgroundHandler);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setPreviewSurface(Surface surface, int width, int height) {
        previewSurface = surface;
        this.previewWidth = width;
        this.previewHeight = height;
    }

    public final void notifyInitResult() {
        if (resultListener != null) {
            resultListener.onInitResult(0);
        }
    }

    /**
     * Sends a code with null text; notifyErrorCode does the same, while notifyDecodeResult sends
     * code 0 with text.
     */
    public final void notifyResultCode(int resultCode) {
        if (resultListener != null) {
            resultListener.onScannerResult(resultCode, null);
        }
    }

    public final void notifyDecodeResult(String result) {
        if (resultListener != null) {
            resultListener.onScannerResult(0, result);
        }
    }

    public final void notifyErrorCode(int errorCode) {
        if (resultListener != null) {
            resultListener.onScannerResult(errorCode, null);
        }
    }

    /**
     * Keeps sizes within the bound whose height equals width*h/w in integer arithmetic (1440x1080
     * matches 4000x3000). It returns the smallest that covers the target, else the largest that
     * does not, else choices[0].
     */
    public static Size chooseOptimalSize(Size[] choices, int textureViewWidth, int textureViewHeight, int maxWidth, int maxHeight, Size aspectRatio) {
        List<Size> bigEnough = new ArrayList<>();
        List<Size> notBigEnough = new ArrayList<>();
        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();
        for (Size option : choices) {
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight) {
                if (option.getHeight() == option.getWidth() * h / w) {
                    if (option.getWidth() >= textureViewWidth && option.getHeight() >= textureViewHeight) {
                        bigEnough.add(option);
                    } else {
                        notBigEnough.add(option);
                    }
                }
            }
        }

        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new SizeAreaComparator());
        } else if (notBigEnough.size() > 0) {
            return Collections.max(notBigEnough, new SizeAreaComparator());
        } else {
            Log.e(TAG, "Couldn't find any suitable preview size");
            return choices[0];
        }
    }

    /**
     * Runs on the background thread for message 0.
     */
    public final void decodeFrame(byte[] data, int width, int height) {
        String result;
        synchronized (this) {
            if (this.released) {
                return;
            }

            // The decoder is built from the first frame's dimensions, and later frames reuse it.
            if (decoder == null) {
                Logger2.log("初始化解码器");
                decoder = DecoderFactory.create(width, height);
                Logger2.log("打开解码器");
                decoder.setSymbolTypes(symbolTypes);
            }

            result = decoder.decode(data, width, height);
        }

        // With a delay, processing stays true until message 1 clears it, so at most one frame is
        // decoded per retryDelay window.
        if (retryDelay != 0) {
            if (backgroundHandler != null) {
                backgroundHandler.sendEmptyMessageDelayed(1, this.retryDelay);
            }
        } else {
            this.processing = false;
        }

        // Null or empty results are not reported.
        if (!TextUtils.isEmpty(result)) {
            notifyDecodeResult(result);
        }
    }

    public final void startBackgroundThread() {
        Logger2.log("开始后台线程");
        // Resets the flags so scanning works again after release() and a new start().
        this.released = false;
        this.processing = false;
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 0 carries a frame (obj bytes, arg1 width, arg2 height); message 1 clears
                // processing.
                switch (msg.what) {
                    case 0:
                        decodeFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
                        break;
                    case 1:
                        clearProcessing();
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
    }

    public final void clearProcessing() {
        this.processing = false;
    }

    public final void stopBackgroundThread() {
        if (backgroundHandler != null) {
            // Drops queued frames and delayed clears before the looper quits; quitSafely still
            // lets the message being handled finish.
            backgroundHandler.removeMessages(0);
            backgroundHandler.removeMessages(1);
            backgroundHandler.getLooper().quitSafely();
            backgroundHandler = null;
        }

        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            try {
                // Blocks until the thread ends; on interruption the field keeps the thread
                // reference.
                backgroundThread.join();
                backgroundThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice device) {
            // Returns the permit taken in openCamera; the callbacks run on backgroundHandler.
            cameraLock.release();
            cameraDevice = device;
            // The session is built at once on the background thread, so opening leads straight
            // into streaming.
            createCaptureSession();
        }

        @Override
        public void onError(CameraDevice device, int error) {
            cameraLock.release();
            device.close();
            cameraDevice = null;
            notifyResultCode(-2999);
        }

        @Override
        public void onDisconnected(CameraDevice device) {
            cameraLock.release();
            device.close();
            cameraDevice = null;
        }
    };

    public final ImageReader.OnImageAvailableListener onImageAvailableListener = (ImageReader reader) -> {
        try(Image image = reader.acquireNextImage()) {
            if (image == null) {
                return;
            }

            // While a decode is pending the frame is discarded, which frees the reader's two
            // buffers.
            if (processing) {
                image.close();
            } else {
                processing = true;
                int width = image.getWidth();
                int height = image.getHeight();
                byte[] data;
                // Only the first plane, the Y plane of YUV_420_888, is copied for a PlanarDecoder,
                // including any row padding. Until the first frame has created a decoder, the
                // check is false and ImageUtils.toBytes is used.
                if (decoder instanceof PlanarDecoder) {
                    ByteBuffer planes = image.getPlanes()[0].getBuffer();
                    data = new byte[planes.remaining()];
                    planes.get(data);
                } else {
                    data = ImageUtils.toBytes(image, 1);
                }

                image.close();

                Message message = Message.obtain();
                message.what = 0;
                message.arg1 = width;
                message.arg2 = height;
                message.obj = data;
                backgroundHandler.sendMessage(message);
            }
        }
    };

    public CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
            processResult(partialResult);
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            processResult(result);
        }

        // In state 1, a missing AF state ends the sequence; a locked state starts precapture if AE
        // reports a value other than converged, else ends. State 2 moves to 3 once AE shows
        // precapture, flash required or nothing. State 3 ends once AE leaves precapture.
        private void processResult(CaptureResult result) {
            switch (CameraScanner.this.focusState) {
                case 1: {
                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    if (afState == null) {
                        CameraScanner.this.focusState = 4;
                    } else if (CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED == afState || CaptureRequest.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {
                        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                        if (aeState != null && aeState != CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                            startPrecapture();
                        } else {
                            CameraScanner.this.focusState = 4;
                        }
                    }
                }
                break;
                case 2: {
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE || aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                        CameraScanner.this.focusState = 3;
                    }
                }
                break;
                case 3: {
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        CameraScanner.this.focusState = 4;
                    }
                }
                break;
            }
        }
    };

    @Override
    public void release() {
        // Set first so frames already queued return early; the camera closes before the thread
        // whose handler its callbacks use.
        this.released = true;
        closeCamera();
        stopBackgroundThread();
    }

    @Override
    public void switchCamera(boolean useFrontCamera) {
        if (cameraDevice == null) {
            throw new RuntimeException("Camera is closed");
        }
        this.useFrontCamera = useFrontCamera;
        closeCamera();
        openCamera();
    }

    public static class SizeAreaComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareArea((Size) o1, (Size) o2);
        }
        public int compareArea(Size lhs, Size rhs) {
            // Multiplies as long so large widths and heights cannot overflow, and signum reduces
            // the result to -1, 0 or 1.
            return Long.signum((long)lhs.getWidth() * lhs.getHeight() - (long)rhs.getWidth() * rhs.getHeight());
        }
    }
}
