package unnamed;

/** Reads a Barcode.ContactInfo back from a parcel (see SchemaCreator). */
public class ContactInfoCreator extends SchemaCreator<Barcode.ContactInfo> {
	/**
	 * Binds the creator to Barcode.ContactInfo through its class object.
	 */
	public ContactInfoCreator() {
		super(Barcode.ContactInfo.class);
	}
}
