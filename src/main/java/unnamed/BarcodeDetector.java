/*
 * Runs barcode detection on a Frame through a NativeDetector and returns the results in a
 * SparseArray. The Builder collects a Context and DetectorOptions, and build hands both to a new
 * NativeDetector that the detector then wraps. detect picks one of three inputs in fixed priority:
 * a bitmap, then image planes, then the raw image buffer. isOperational and release forward to the
 * wrapped detector.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import androidx.annotation.RecentlyNonNull;

import java.nio.ByteBuffer;

/**
 * A detector for finding and parsing barcodes.
 */
public final class BarcodeDetector extends BarcodeProcessor<Barcode> {
    /**
     * Builder for configuring and creating a {@link BarcodeDetector}.
     */
    public static class Builder {
        public Context context;
        public DetectorOptions options;

        /**
         * Creates a new {@link BarcodeDetector.Builder} instance with the provided context.
         *
         * @param context The host's Context.
         */
        public Builder(@RecentlyNonNull final Context context) {
            this.context = context;
            this.options = new DetectorOptions();
        }

        /**
         * Constructs a new BarcodeDetector using the specified options.
         */
        @RecentlyNonNull
        public BarcodeDetector build() {
            final NativeDetector detector = new NativeDetector(context, options);
            return new BarcodeDetector(detector);
        }

        /**
         * Sets the barcode format or formats to detect.
         */
        @RecentlyNonNull
        public BarcodeDetector.Builder setFormat(int barcodeFormat) {
            options.format = barcodeFormat;
            return this;
        }
    }

    public final NativeDetector detector;

    /**
     * Always throws, so a detector can only be made with a NativeDetector, normally through
     * Builder.build.
     */
    public BarcodeDetector() {
        throw new IllegalStateException("Default constructor called");
    }

    public BarcodeDetector(final NativeDetector detector) {
        super();
        this.detector = detector;
    }

    @Override
    @RecentlyNonNull
    public final SparseArray<Barcode> detect(@RecentlyNonNull final Frame frame) {
        if (frame == null)
            throw new IllegalArgumentException("No frame supplied.");

        final FrameMetadata metadata = FrameMetadata.fromFrame(frame);

        Barcode[] barcodes = null;

        if (frame.getBitmap() != null) {
            final Bitmap bitmap = Checks.checkNotNull(frame.getBitmap());
            barcodes = detector.detectBitmap(bitmap, metadata);
            // A null result on the bitmap path is reported as an IllegalArgumentException rather
            // than returned.
            if (barcodes == null)
                throw new IllegalArgumentException("Internal barcode detector error; check logcat output.");
        } else if (frame.getPlanes() != null) {
            // Only the first plane is read, and its row stride replaces the first metadata value
            // while height, id, timestamp and rotation are kept; for example, a 640-wide frame
            // whose plane rows are 704 bytes apart is described with 704.
            final ByteBuffer buffer = Checks.checkNotNull(frame.getPlanes())[0].getBuffer();
            final FrameMetadata newMetadata = new FrameMetadata(
                Checks.checkNotNull(frame.getPlanes())[0].getRowStride(),
                metadata.height,
                metadata.id,
                metadata.timestamp,
                metadata.rotation
            );
            barcodes = detector.detectBuffer(Checks.checkNotNull(buffer), newMetadata);
        } else {
            final ByteBuffer buffer = frame.getImageData();
            barcodes = detector.detectBuffer(Checks.checkNotNull(buffer), metadata);
        }

        final SparseArray<Barcode> array = new SparseArray<>(barcodes.length);

        for (final Barcode barcode : barcodes) {
            // Keys are the hash of each barcode's display value, so two barcodes whose display
            // values hash alike share one key and only the later one is kept.
            array.append(barcode.displayValue.hashCode(), barcode);
        }

        return array;
    }

    @Override
    public final boolean isOperational() {
        return detector.isOperational();
    }

    @Override
    public final void release() {
        super.release();
        detector.release();
    }
}
