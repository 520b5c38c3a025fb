package unnamed;

/** Reads a Barcode.Email back from a parcel (see SchemaCreator). */
public class EmailCreator extends SchemaCreator<Barcode.Email> {
	public EmailCreator() {
		// The class object tells SchemaCreator which type to build from the parcel.
		super(Barcode.Email.class);
	}
}
