package unnamed;

/** Reads a Barcode.DriverLicense back from a parcel (see SchemaCreator). */
public class DriverLicenseCreator extends SchemaCreator<Barcode.DriverLicense> {
	public DriverLicenseCreator() {
		// The class object tells SchemaCreator which type to build from the parcel.
		super(Barcode.DriverLicense.class);
	}
}
