/*
 * One page of a source PDF, reached through a ReaderInstance, exposed as read-only content. The
 * constructor reads the page's rotation and size from the reader and sets a matrix that moves the
 * page's lower-left corner to the origin. getResources and getFormXObject fetch from the reader by
 * this page number. The overrides for colours, fonts, images, templates, groups and getDuplicate
 * all throw through rejectContent instead of changing the page.
 */
package unnamed;

import com.itextpdf.text.DocumentException;

import java.io.IOException;

public class PdfImportedPage extends ContentWriter {

    public ReaderInstance reader;

    public int pageNumber;

    /**
     * Starts true; only deactivate clears it, and nothing here sets it back.
     */
    public boolean active = true;

    public int rotation;
    public PdfImportedPage(ReaderInstance reader, com.itextpdf.text.pdf.r writer, int pageNumber) {
        this.reader = reader;
        this.pageNumber = pageNumber;
        this.writer = writer;
        // Rotation and bounding box are read once here; getRotation returns this stored value.
        rotation = reader.getReader().getPageRotation(pageNumber);
        boundingBox = reader.getReader().getPageSize(pageNumber);
        // A box whose lower-left corner is at (36, 72) gives the translation (-36, -72), so that
        // corner lands on the origin.
        setMatrix(1, 0, 0, 1, -boundingBox.getLeft(), -boundingBox.getBottom());
        type = 2;
    }

    public boolean isActive() {
        return active;
    }

    public void deactivate() {
        active = false;
    }

    @Override
    public com.itextpdf.text.pdf.h getDuplicate() {
        // rejectContent always throws, so the null return is never reached.
        rejectContent();
        return null;
    }

    @Override
    public void setColorFill(SpotColor state, float amount) {
        rejectContent();
    }

    @Override
    public void setColorStroke(SpotColor state, float amount) {
        rejectContent();
    }

    @Override
    public void setFontAndSize(FontProgram gs, float parm0) {
        rejectContent();
    }

    @Override
    public PdfName2 getFormXObject(int nameCount) throws IOException {
        // Passes this page's number, along with nameCount, to the reader.
        return reader.getFormXObject(pageNumber, nameCount);
    }

    public void rejectContent() {
        // Every content-changing override funnels through here, so the message text is in one
        // place.
        throw new RuntimeException(MessageFormatter.getMessage("content.can.not.be.added.to.a.pdfimportedpage"));
    }

    @Override
    public void addImage(ImageData image, float a, float b, float c, float d, float e, float f) throws DocumentException {
        rejectContent();
    }

    @Override
    public PdfObject getResources() {
        return reader.getResources(pageNumber);
    }

    @Override
    public void addTemplate(ContentWriter properties, float x0, float y0, float x1, float y1, float tx, float ty) {
        rejectContent();
    }

    @Override
    public void setGroup(TransparencyGroup structElement) {
        rejectContent();
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public ReaderInstance getReader() {
        return reader;
    }

    public int getRotation() {
        return rotation;
    }

    public PdfImportedPage asImportedPage() {
        return this;
    }
}
