package unnamed;

/** Settings of a barcode detector: the formats to look for (0 = every format). */
public class DetectorOptions {
	/**
	 * Format value handed to the detector; 0 asks for every format.
	 */
	public int format;
}
