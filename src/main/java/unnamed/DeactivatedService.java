package unnamed;

/**
 * A service that was on the box before and is not active any more: one entry of the
 * deactivate_customerservices list of getUnassignedPackages_split, shown in
 * PackageActivationFragment's pop-up (PopupPackageAdapter).
 */
public class DeactivatedService {
	/**
	 * Dates are kept as the text received; nothing here parses them.
	 */
	public String serviceStartDate;
	public String serviceEndDate;
	public String productName;
	public String pricingStructType;
}
