package unnamed;

import com.itextpdf.text.DocumentException;

import java.io.IOException;

import org.w3c.dom.Document;

/**
 * A DocumentWriter is an Interface that can write a complete document based
 * on an org.w3c.dom.Document instance.
 */
public interface DocumentWriter {
    /**
     * Writes the complete given document; fails with I/O or PDF library errors.
     */
    void write(Document document) throws IOException, DocumentException;
    Document getDocument();
    String getEncoding();
}
