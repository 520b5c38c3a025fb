package unnamed;

/** Reads a Barcode back from a parcel (see SchemaCreator). */
public class BarcodeCreator extends SchemaCreator<Barcode> {
	public BarcodeCreator() {
		// The class token tells SchemaCreator which type this creator builds.
		super(Barcode.class);
	}
}
