package unnamed;

/** Reads a Barcode.WiFi back from a parcel (see SchemaCreator). */
public class WiFiCreator extends SchemaCreator<Barcode.WiFi> {
	/**
	 * Gives SchemaCreator the Barcode type this creator builds.
	 */
	public WiFiCreator() {
		super(Barcode.WiFi.class);
	}
}
