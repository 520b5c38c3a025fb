package unnamed;

/** Reads a Barcode.GeoPoint back from a parcel (see SchemaCreator). */
public class GeoPointCreator extends SchemaCreator<Barcode.GeoPoint> {
	public GeoPointCreator() {
		// The base class is given the target type as a class token.
		super(Barcode.GeoPoint.class);
	}
}
