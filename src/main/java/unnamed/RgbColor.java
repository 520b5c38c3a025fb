/*
 * Builds a PDF array of three numbers from RGB components, scaling the low byte of each to 0..1.
 * For example, 255 gives 1.0 and 128 gives about 0.502.
 */
package unnamed;

public class RgbColor extends PdfArray {
    public RgbColor(int value0, int value1, int value2) {
        super(new PdfNumber((value0 & 0xFF)/ 255.0));
        add2(new PdfNumber((value1 & 0xFF)/255.0));
        add2(new PdfNumber((value2 & 0xFF)/255.0));
    }
    public RgbColor(ColorValue color) {
        this(color.getRed(), color.getGreen(), color.getBlue());
    }
}
