package unnamed;

/** Reads a Barcode.Address back from a parcel (see SchemaCreator). */
public class AddressCreator extends SchemaCreator<Barcode.Address> {
	public AddressCreator() {
		// The class tells the shared creator which type to rebuild.
		super(Barcode.Address.class);
	}
}
