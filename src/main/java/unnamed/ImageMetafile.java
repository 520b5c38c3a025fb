/*
 * Wraps a metafile image given as a URL, a name or a byte array. readWmfHeader reads the header to
 * set the size in points, and drawTo later reopens the same source and replays it into a
 * ContentWriter through MetafileRenderer. The copying constructor does not call readWmfHeader,
 * while the other constructors call it before drawTo can use the size.
 */
package unnamed;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.DocumentException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageMetafile extends ImageElement {
   public ImageMetafile(ImageElement image) {
      super(image);
   }

   public ImageMetafile(URL url) throws BadElementException, IOException {
      super(url);
      this.readWmfHeader();
   }

   public ImageMetafile(String name) throws BadElementException, MalformedURLException, IOException {
      this(UrlUtil.toUrl(name));
   }

   public ImageMetafile(byte[] data) throws BadElementException, IOException {
      // The null URL leaves rawData as the data source, which readWmfHeader and drawTo pick
      // because rawData is non-null.
      super((URL)null);
      this.rawData = data;
      this.originalData = data;
      this.readWmfHeader();
   }

   public final void readWmfHeader() throws BadElementException, IOException {
      this.type = 35;
      this.originalType = 6;
      InputStream stream = null;

      try {
         String source;
         if (this.rawData == null) {
            stream = this.url.openStream();
            source = this.url.toString();
         } else {
            stream = new ByteArrayInputStream(this.rawData);
            source = "Byte array";
         }

         MetaInput input = new MetaInput(stream);
         // Data that doesn't start with the expected signature is rejected with
         // BadElementException, naming either the URL or "Byte array" as the source.
         if (input.readInt() == -1698247209) {
            input.readWord();
            int left = input.readShort();
            int top = input.readShort();
            int right = input.readShort();
            int bottom = input.readShort();
            int unitsPerInch = input.readWord();
            this.dpiX = 72;
            this.dpiY = 72;
            float inch = (float)unitsPerInch;
            // Bounds are in file units, so dividing by units per inch and multiplying by 72 gives
            // points. For example, a height of 1440 at 1440 units per inch is 72 points. A units
            // value of zero yields an infinite or NaN size.
            this.scaledHeight = (float)(bottom - top) / inch * 72.0F;
            this.setTop(this.scaledHeight);
            this.scaledWidth = (float)(right - left) / inch * 72.0F;
            this.setRight(this.scaledWidth);
         } else {
            throw new BadElementException(MessageTexts.compose("1.is.not.a.valid.placeable.windows.metafile", source));
         }
      } finally {
         if (stream != null) {
            stream.close();
         }

         // This runs even when the read fails, so the plain size always mirrors the current width
         // and height.
         this.plainWidth = this.getWidth();
         this.plainHeight = this.getHeight();
      }

   }

   public void drawTo(ContentWriter writer) throws IOException, DocumentException {
      this.setTemplateData(writer);
      writer.setWidth(this.getWidth());
      writer.setHeight(this.getHeight());

      InputStream stream = null;
      try {
         if (this.rawData == null) {
            stream = this.url.openStream();
         } else {
            stream = new ByteArrayInputStream(this.rawData);
         }

         MetafileRenderer renderer = new MetafileRenderer(stream, writer);
         renderer.render();
      } finally {
         if (stream != null) {
            stream.close();
         }

      }

   }
}
