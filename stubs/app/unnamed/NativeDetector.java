// Stand-in for the native barcode decoder behind BarcodeDetector (a device library): it reads a frame made by the
// CameraSource stand-in, whose image data is the text of the barcode in front of the camera, and reports that
// barcode; a bitmap or an empty frame holds no barcode it can read. Only the members the app calls.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class NativeDetector {
	private final DetectorOptions options;
	private boolean released;

	public NativeDetector(Context context, DetectorOptions options) {
		this.options = options;
	}

	public boolean isOperational() {
		return !released;
	}

	public Barcode[] detectBitmap(Bitmap bitmap, FrameMetadata metadata) {
		return new Barcode[0];
	}

	public Barcode[] detectBuffer(ByteBuffer buffer, FrameMetadata metadata) {
		if (released) {
			return new Barcode[0];
		}
		ByteBuffer data = buffer.duplicate();
		byte[] bytes = new byte[data.remaining()];
		data.get(bytes);
		String text = new String(bytes, StandardCharsets.UTF_8).trim();
		if (text.isEmpty()) {
			return new Barcode[0];
		}
		Barcode barcode = new Barcode();
		barcode.format = options.format == Barcode.FORMAT_FLAG_NONE ? Barcode.FORMAT_FLAG_1 : options.format;
		barcode.rawValue = text;
		barcode.displayValue = text;
		barcode.rawBytes = bytes;
		barcode.valueType = Barcode.TYPE_ID_7;
		barcode.cornerPoints = new Point[] {new Point(0, 0), new Point(metadata.width, 0),
				new Point(metadata.width, metadata.height), new Point(0, metadata.height)};
		return new Barcode[] {barcode};
	}

	public void release() {
		released = true;
	}
}
