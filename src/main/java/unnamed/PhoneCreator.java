package unnamed;

/** Reads a Barcode.Phone back from a parcel (see SchemaCreator). */
public class PhoneCreator extends SchemaCreator<Barcode.Phone> {
	/**
	 * Public no-argument constructor; the parent finds the schema constructor reflectively.
	 */
	public PhoneCreator() {
		super(Barcode.Phone.class);
	}
}
