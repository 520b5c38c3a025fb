package unnamed;

/** Reads a Barcode.UrlBookmark back from a parcel (see SchemaCreator). */
public class UrlBookmarkCreator extends SchemaCreator<Barcode.UrlBookmark> {
	public UrlBookmarkCreator() {
		super(Barcode.UrlBookmark.class);
	}
}
