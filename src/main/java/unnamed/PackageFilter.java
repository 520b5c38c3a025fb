package unnamed;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Helpers of PackageActivationFragment's package lists: the search filter, the comma-joined id
 * list sent with the bill and activation requests, and the total of the chosen packages.
 */
public final class PackageFilter {
	private PackageFilter() {
	}

	/** The packages whose name contains the text, ignoring case (all of them for an empty text). */
	public static ArrayList<ServicePackage> filterPackages(ArrayList<ServicePackage> packages, String text) {
		ArrayList<ServicePackage> result = new ArrayList<>();
		if (packages == null) {
			return result;
		}
		// text must not be null. Locale.ROOT keeps the lowercasing independent of the device
		// language, such as the Turkish dotted I.
		String query = text.toLowerCase(Locale.ROOT);
		for (ServicePackage servicePackage : packages) {
			// String.valueOf turns a null name into "null", so a null name never throws here.
			if (String.valueOf(servicePackage.getPackageName()).toLowerCase(Locale.ROOT).contains(query)) {
				result.add(servicePackage);
			}
		}
		return result;
	}

	/** The package ids joined with commas, e.g. "3,4". */
	public static String joinPackageIds(ArrayList<PackageIdHolder> ids) {
		StringBuilder joined = new StringBuilder();
		for (PackageIdHolder id : ids) {
			// A comma goes only between ids, so there is no trailing comma and an empty list gives
			// "".
			if (joined.length() > 0) {
				joined.append(',');
			}
			joined.append(id.packageId);
		}
		return joined.toString();
	}

	/** The sum of the packages' amounts (the amount text may be padded with spaces). */
	public static double getTotalAmount(ArrayList<SelectedPackage> packages) {
		double total = 0;
		for (SelectedPackage selectedPackage : packages) {
			// A null amount or non-numeric text throws here.
			total += Double.parseDouble(selectedPackage.getAmount().trim());
		}
		// Rounds to two decimals by formatting with Locale.US, which always uses "." so
		// parseDouble can read the text back. For example, 0.1 + 0.2 gives 0.30000000000000004 and
		// becomes 0.3.
		return Double.parseDouble(String.format(Locale.US, "%.2f", total));
	}
}
