package unnamed;

/** Reads a Barcode.Sms back from a parcel (see SchemaCreator). */
public class SmsCreator extends SchemaCreator<Barcode.Sms> {
	/**
	 * Gives SchemaCreator the Barcode type this creator builds.
	 */
	public SmsCreator() {
		super(Barcode.Sms.class);
	}
}
