// Stand-in for the image buffer type of the "DCL" native barcode decoder SDK (a device library), which
// Decoder_2 passes to its native DecodeImage; the native side fills it. No member is called from Java.
package unnamed;

public class ImageBuffer {
}
