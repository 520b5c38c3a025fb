/*
 * Fans out each PDF writing event to a list of listeners, so several handlers can stand where one
 * PdfListener is expected. Every callback loops over the list in the order listeners were added
 * and passes its arguments through unchanged. With no listeners, each call does nothing.
 */
package unnamed;

import com.itextpdf.text.Paragraph;

import java.util.ArrayList;

public class CompositePdfListener implements PdfListener {

	/**
	 * Public and mutable, so callers may also add or remove listeners directly; a listener added
	 * twice is called twice per event.
	 */
	public ArrayList<PdfListener> listeners;

	public CompositePdfListener() {
		listeners = new ArrayList<PdfListener>();
	}

	/**
	 * Appends to the end, so this listener runs after all earlier ones for every later event.
	 */
	public void addListener(PdfListener listener) {
		listeners.add(listener);
	}

	@Override
	public void onCloseDocument(com.itextpdf.text.pdf.r writer, PdfDocumentInfo document) {
		// An exception thrown by one listener stops the loop, so the listeners after it miss this
		// event.
		for (PdfListener listener : listeners)
			listener.onCloseDocument(writer, document);
	}

	@Override
	public void onEndPage(com.itextpdf.text.pdf.r writer, PdfDocumentInfo document) {
		for (PdfListener listener : listeners)
			listener.onEndPage(writer, document);
	}

	@Override
	public void onParagraph(com.itextpdf.text.pdf.r writer, PdfDocumentInfo document, float position) {
		for (PdfListener listener : listeners)
			listener.onParagraph(writer, document, position);
	}

	@Override
	public void onParagraphEnd(com.itextpdf.text.pdf.r writer, PdfDocumentInfo document, float position) {
		for (PdfListener listener : listeners)
			listener.onParagraphEnd(writer, document, position);
	}

	@Override
	public void onOpenDocument(com.itextpdf.text.pdf.r writer, PdfDocumentInfo document) {
		for (PdfListener listener : listeners)
			listener.onOpenDocument(writer, document);
	}

	@Override
	public void onSection(com.itextpdf.text.pdf.r writer, PdfDocumentInfo document, float position) {
		for (PdfListener listener : listeners)
			listener.onSection(writer, document, position);
	}

	@Override
	public void onChapter(com.itextpdf.text.pdf.r writer, PdfDocumentInfo document, PdfPosition position, String title) {
		for (PdfListener listener : listeners)
			listener.onChapter(writer, document, position, title);
	}

	@Override
	public void onStartPage(com.itextpdf.text.pdf.r writer, PdfDocumentInfo document) {
		for (PdfListener listener : listeners) {
			listener.onStartPage(writer, document);
		}
	}

	@Override
	public void onGenericTag(com.itextpdf.text.pdf.r writer, PdfDocumentInfo document, float position, Paragraph title) {
		for (PdfListener listener : listeners) {
			listener.onGenericTag(writer, document, position, title);
		}
	}

	@Override
	public void onSectionEnd(com.itextpdf.text.pdf.r writer, PdfDocumentInfo document, float offset) {
		for (PdfListener listener : listeners) {
			listener.onSectionEnd(writer, document, offset);
		}
	}

	@Override
	public void onChapterEnd(com.itextpdf.text.pdf.r writer, PdfDocumentInfo document, float offset, int level, Paragraph title) {
		for (PdfListener listener : listeners) {
			listener.onChapterEnd(writer, document, offset, level, title);
		}
	}
}
