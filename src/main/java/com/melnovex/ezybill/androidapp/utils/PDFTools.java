package com.melnovex.ezybill.androidapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.io.File;
import java.io.IOException;

/**
 * Shares a receipt, invoice or payment history as a PDF: writes the text the screen built into a PDF file and
 * hands the file on in a share intent.
 */
public final class PDFTools {
	/**
	 * Courier is monospaced, so fixed-width columns built with AppConstants stay aligned.
	 */
	private static final float FONT_SIZE = 10f, LEADING = 13f, MARGIN = 40f;

	private PDFTools() {
	}

	/**
	 * Writes files/pdf/{fileName} with the title (titlePrefix + customer name), the text line by line and the footer
	 * when there is one, then opens the share chooser for it.
	 */
	public static void showPDFUrl(Context context, String fileName, String text, String customerName, String footer, String titlePrefix) {
		File dir = new File(context.getFilesDir(), "pdf");
		File file = new File(dir, fileName);
		try {
			// The result is not checked. A missing directory surfaces as the IOException caught
			// below.
			dir.mkdirs();
			writePdf(file, titlePrefix + customerName, text + (footer == null || footer.isEmpty() ? "" : "\n" + footer));
		} catch (IOException e) {
			Toast.makeText(context, "Could not write the PDF: " + e.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		// The authority must match the FileProvider declared as the package name plus
		// ".fileprovider", and its paths must cover files/pdf.
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("application/pdf");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.putExtra(Intent.EXTRA_SUBJECT, titlePrefix + customerName);
		// Without this grant, the receiving app cannot open the content URI.
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Intent chooser = Intent.createChooser(share, titlePrefix + customerName);
		// Starting an activity from a non-Activity context requires NEW_TASK.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	private static void writePdf(File file, String title, String text) throws IOException {
		try (PDDocument document = new PDDocument()) {
			PDPageContentStream page = null;
			float y = 0;
			// Limit -1 keeps trailing empty lines. The title is followed by one blank line.
			String[] lines = (title + "\n\n" + text).split("\n", -1);
			for (String line : lines) {
				// On A4, text starts at y 801.89 and drops 13 per line, so 59 lines fit before y
				// falls below the 40 margin.
				if (page == null || y < MARGIN) {
					if (page != null) {
						page.endText();
						page.close();
					}
					PDPage pdfPage = new PDPage(PDRectangle.A4);
					document.addPage(pdfPage);
					page = new PDPageContentStream(document, pdfPage);
					page.beginText();
					page.setFont(PDType1Font.COURIER, FONT_SIZE);
					y = pdfPage.getMediaBox().getHeight() - MARGIN;
					page.newLineAtOffset(MARGIN, y);
				}
				// The standard Courier font cannot encode every character, and showText throws on
				// those. Anything outside printable ASCII, tabs included, becomes a space.
				page.showText(line.replaceAll("[^\\x20-\\x7E]", " "));
				page.newLineAtOffset(0, -LEADING);
				y -= LEADING;
			}
			// lines always holds at least the title, so page is set here.
			page.endText();
			page.close();
			document.save(file);
		}
	}
}
