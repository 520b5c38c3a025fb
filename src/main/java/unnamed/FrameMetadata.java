package unnamed;

/** What a detector is told about a frame besides its pixels. */
public class FrameMetadata {
	public final int width;
	public final int height;
	public final int id;
	public final long timestamp;
	public final int rotation;

	public FrameMetadata(int width, int height, int id, long timestamp, int rotation) {
		this.width = width;
		this.height = height;
		this.id = id;
		this.timestamp = timestamp;
		this.rotation = rotation;
	}

	/**
	 * Copies size, id, time and rotation; the pixel data is not carried over.
	 */
	public static FrameMetadata fromFrame(Frame frame) {
		return new FrameMetadata(frame.width, frame.height, frame.id, frame.timestamp, frame.rotation);
	}
}
