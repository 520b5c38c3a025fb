package unnamed;

/** Reads a Barcode.PersonName back from a parcel (see SchemaCreator). */
public class PersonNameCreator extends SchemaCreator<Barcode.PersonName> {
	/**
	 * Public no-argument constructor; the parent finds the schema constructor reflectively.
	 */
	public PersonNameCreator() {
		super(Barcode.PersonName.class);
	}
}
