/*
 * Pairs a PdfName key and value with an integer mode. toDictionary makes a new PdfDictionary and
 * passes value under PdfName.zc and a PdfNumber of mode under PdfName.Jf to h0; key plays no part
 * there.
 */
package unnamed;

public class PdfEntry {
    /**
     * All three share value r.Nc; the last two differ only in mode.
     */
    public static final PdfEntry FIRST_KIND = new PdfEntry(PdfName.z, com.itextpdf.text.pdf.r.Nc, 3);
    public static final PdfEntry SECOND_KIND = new PdfEntry(PdfName.Df, com.itextpdf.text.pdf.r.Nc, 2);
    public static final PdfEntry THIRD_KIND = new PdfEntry(PdfName.Df, com.itextpdf.text.pdf.r.Nc, 5);
    
    public PdfName key;
    
    public PdfName value;
    
    public int mode;

    public PdfEntry(PdfName key, PdfName value, int mode) {
        this.key = key;
        this.value = value;
        this.mode = mode;
    }

    public PdfName getValue() {
        return value;
    }
    
    public PdfDictionary toDictionary() {
        PdfDictionary dictionary = new PdfDictionary();
        dictionary.h0(PdfName.zc, value);
        dictionary.h0(PdfName.Jf, new PdfNumber(mode));
        return dictionary;
    }

    public int getMode() {
        return mode;
    }

    public PdfName getKey() {
        return key;
    }
}
