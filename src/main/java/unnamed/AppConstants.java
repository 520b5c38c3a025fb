package unnamed;

/**
 * Shared display constants and the fixed-width column helpers used for screens and printed receipts.
 */
public final class AppConstants {
	public static final String currencySymbol = "Rs.";

	private AppConstants() {
	}

	/** The text left-aligned in a column of the given width (cut to it when longer). */
	public static String padText(String text, int width) {
		// A null text becomes "null" instead of throwing. padText("Collection", 5) gives "Colle",
		// and a negative width throws.
		String value = String.valueOf(text);
		return value.length() >= width ? value.substring(0, width) : String.format("%-" + width + "s", value);
	}

	/** The amount right-aligned in a column of the given width. */
	public static String padAmount(String amount, int width) {
		// Longer amounts are not cut: padAmount("12.50", 8) gives "   12.50".
		return String.format("%" + width + "s", String.valueOf(amount));
	}

	/**
	 * A date range for a receipt column: the dates are given one per line; mode 1 keeps them on their own lines,
	 * each in a 12-wide column, any other mode joins them on one line.
	 */
	public static String formatDateRange(String dates, int mode) {
		String[] parts = String.valueOf(dates).split("\n");
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				// With mode 2, "01/04\n30/04" becomes "01/04 - 30/04".
				out.append(mode == 1 ? "\n" : " - ");
			}
			out.append(mode == 1 ? padText(parts[i], 12) : parts[i]);
		}
		return out.toString();
	}
}
