package unnamed;

import android.util.SparseArray;

/**
 * Base of a detector: a frame source (the camera) passes each frame to receiveFrame, which runs
 * detect and hands the result to the processor set with setProcessor.
 */
public abstract class BarcodeProcessor<T> {
	/**
	 * Guards processor. Detection runs while it is held, so setProcessor and release wait until
	 * the current frame has been delivered.
	 */
	private final Object lock = new Object();
	private Detector.Processor<T> processor;

	public abstract SparseArray<T> detect(Frame frame);

	public boolean isOperational() {
		return true;
	}

	public void setProcessor(Detector.Processor<T> processor) {
		synchronized (lock) {
			this.processor = processor;
		}
	}

	/** Detects in the frame and passes the detections to the processor, if one is set. */
	public void receiveFrame(Frame frame) {
		synchronized (lock) {
			// Frames that arrive before setProcessor or after release are dropped without running
			// detect.
			if (processor == null) {
				return;
			}
			processor.receiveDetections(new Detector.Detections<>(detect(frame), FrameMetadata.fromFrame(frame)));
		}
	}

	/** Releases the processor; a released detector passes on no more detections. */
	public void release() {
		synchronized (lock) {
			if (processor != null) {
				processor.release();
				processor = null;
			}
		}
	}
}
