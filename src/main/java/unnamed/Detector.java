package unnamed;

import android.util.SparseArray;

/**
 * The types a detector hands its results through: a Processor receives the Detections of each
 * frame (items keyed by an id) on the thread that delivered the frame.
 */
public final class Detector {
	/**
	 * Holds only nested types and cannot be instantiated.
	 */
	private Detector() {
	}

	/** Receives what a detector found in each frame. */
	public interface Processor<T> {
		void release();

		void receiveDetections(Detections<T> detections);
	}

	/** The items found in one frame. */
	public static class Detections<T> {
		private final SparseArray<T> detectedItems;
		private final FrameMetadata frameMetadata;

		public Detections(SparseArray<T> detectedItems, FrameMetadata frameMetadata) {
			// The SparseArray is stored as passed, not copied; its keys are the item ids.
			this.detectedItems = detectedItems;
			this.frameMetadata = frameMetadata;
		}

		public SparseArray<T> getDetectedItems() {
			return detectedItems;
		}

		/**
		 * Metadata of the frame these items were found in.
		 */
		public FrameMetadata getFrameMetadata() {
			return frameMetadata;
		}
	}
}
