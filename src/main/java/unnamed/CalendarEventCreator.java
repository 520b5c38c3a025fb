package unnamed;

/** Reads a Barcode.CalendarEvent back from a parcel (see SchemaCreator). */
public class CalendarEventCreator extends SchemaCreator<Barcode.CalendarEvent> {
	public CalendarEventCreator() {
		super(Barcode.CalendarEvent.class);
	}
}
