package unnamed;

import android.graphics.Bitmap;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * One image for a detector: a bitmap, the planes of a camera image, or raw image data, with its
 * size, sequence id, time and rotation.
 */
public class Frame {
	/**
	 * The constructor does not check which of bitmap, planes and imageData are set, so any of them
	 * may be null and callers must check before use.
	 */
	private final Bitmap bitmap;
	private final Image.Plane[] planes;
	private final ByteBuffer imageData;
	public final int width;
	public final int height;
	public final int id;
	public final long timestamp;
	public final int rotation;

	public Frame(Bitmap bitmap, Image.Plane[] planes, ByteBuffer imageData, int width, int height, int id,
			long timestamp, int rotation) {
		this.bitmap = bitmap;
		this.planes = planes;
		this.imageData = imageData;
		this.width = width;
		this.height = height;
		this.id = id;
		this.timestamp = timestamp;
		this.rotation = rotation;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Returns the array itself, not a copy.
	 */
	public Image.Plane[] getPlanes() {
		return planes;
	}

	public ByteBuffer getImageData() {
		return imageData;
	}
}
