// Stand-in for the camera source behind BarcodeScannerFragment (it needs a device camera): instead of camera
// images it hands the detector one frame carrying the text of the barcode the camera is aimed at (aimAt), which
// the stand-in decoder NativeDetector reads back. Only the members the app calls, plus aimAt.
package unnamed;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CameraSource {
	private static final List<CameraSource> RUNNING = new ArrayList<>();
	private static String aimedCode;

	private final BarcodeProcessor<?> detector;
	private final int width;
	private final int height;
	private int frameId;

	private CameraSource(BarcodeProcessor<?> detector, int width, int height) {
		this.detector = detector;
		this.width = width;
		this.height = height;
	}

	public static class Builder {
		private final BarcodeProcessor<?> detector;
		private int width = 1024;
		private int height = 768;

		public Builder(Context context, BarcodeProcessor<?> detector) {
			this.detector = detector;
		}

		public Builder setRequestedPreviewSize(int width, int height) {
			// These are taken exactly as asked, whereas a real camera picks its nearest supported
			// preview size.
			this.width = width;
			this.height = height;
			return this;
		}

		/**
		 * The flag is ignored here, since there is no lens to focus.
		 */
		public Builder setAutoFocusEnabled(boolean enabled) {
			return this;
		}

		public CameraSource build() {
			return new CameraSource(detector, width, height);
		}
	}

	/** Starts the preview on the surface; from now on the detector sees what the camera is aimed at. */
	public CameraSource start(SurfaceHolder holder) throws IOException {
		if (holder == null) {
			throw new IOException("No preview surface");
		}
		String code;
		synchronized (RUNNING) {
			if (!RUNNING.contains(this)) {
				RUNNING.add(this);
			}
			code = aimedCode;
		}
		if (code != null) {
			deliver(code);
		}
		return this;
	}

	public void stop() {
		synchronized (RUNNING) {
			RUNNING.remove(this);
		}
	}

	/** Stops the camera and releases the detector. */
	public void release() {
		stop();
		detector.release();
	}

	/** Aims the camera at a barcode carrying this text (null: at nothing); every started camera sees a frame of it. */
	public static void aimAt(String code) {
		List<CameraSource> running;
		synchronized (RUNNING) {
			aimedCode = code;
			running = new ArrayList<>(RUNNING);
		}
		if (code != null) {
			for (CameraSource source : running) {
				source.deliver(code);
			}
		}
	}

	/** Hands the detector one frame, on a thread of its own as a camera does. */
	private void deliver(String code) {
		final Frame frame = new Frame(null, null, ByteBuffer.wrap(code.getBytes(StandardCharsets.UTF_8)), width, height,
				++frameId, System.currentTimeMillis(), 0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				detector.receiveFrame(frame);
			}
		}, "camera-standin").start();
	}
}
