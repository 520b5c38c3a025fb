package unnamed;

/** Reads a Barcode.CalendarDateTime back from a parcel (see SchemaCreator). */
public class CalendarDateTimeCreator extends SchemaCreator<Barcode.CalendarDateTime> {
	public CalendarDateTimeCreator() {
		super(Barcode.CalendarDateTime.class);
	}
}
