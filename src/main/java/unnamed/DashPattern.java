/*
 * PDF dash array for line styling, built from a dash length, an optional gap and an optional
 * phase. Each constructor stores the given values both as PdfNumber elements of the array and in
 * the fields, and toPdf builds its output from the fields alone.
 */
package unnamed;

import com.itextpdf.text.pdf.PdfWriter;
import java.io.IOException;
import java.io.OutputStream;

public class DashPattern extends PdfArray {
    /**
     * -1 marks a value as unset; toPdf skips any field that is still negative.
     */
    public float dashLength = -1.0f;
    public float gapLength = -1.0f;
    public float phase = -1.0f;
    
    public DashPattern() {
    }
    
    public DashPattern(final float dashLength) {
        super(new PdfNumber(dashLength));
        this.dashLength = dashLength;
    }
    
    public DashPattern(final float dashLength, final float gapLength) {
        super(new PdfNumber(dashLength));
        this.add(new PdfNumber(gapLength));
        this.dashLength = dashLength;
        this.gapLength = gapLength;
    }
    
    public DashPattern(final float dashLength, final float gapLength, final float phase) {
        super(new PdfNumber(dashLength));
        this.add(new PdfNumber(gapLength));
        this.dashLength = dashLength;
        this.gapLength = gapLength;
        this.phase = phase;
    }
    
    public void setUniformDash(final float dash) {
        this.add(new PdfNumber(dash));
    }
    
    // Writes "[dash gap] phase", leaving out values that are still negative (unset).
    @Override
    public void toPdf(final PdfWriter writer, final OutputStream os) throws IOException {
        // 91, 32 and 93 are the ASCII bytes for '[', space and ']'. The gap is written only when
        // the dash is set too; for example, (3, 2, 1) writes [3 2] 1 and the no-argument
        // constructor writes [].
        os.write(91);
        if (this.dashLength >= 0.0f) {
            new PdfNumber(this.dashLength).toPdf(writer, os);
            if (this.gapLength >= 0.0f) {
                os.write(32);
                new PdfNumber(this.gapLength).toPdf(writer, os);
            }
        }
        os.write(93);
        if (this.phase >= 0.0f) {
            os.write(32);
            new PdfNumber(this.phase).toPdf(writer, os);
        }
    }
}
