package unnamed;

/**
 * A package active on a customer's box: one entry of the packageList_base/_addon/_ala/_broadcaster
 * lists of getCustomerPackages_split (CustomerSession, shown by PackageListAdapter) and of the
 * customerpackageList of getCustomerPackages (PackageActivationFragment.AssignedPackagesTask).
 * validity is the period unit ("Day(s)", "Month(s)" or "Year(s)"), validityDays the number of
 * those units one purchase gives.
 */
public class CustomerPackage {
	public String customerName;
	public String serviceStartDate;
	public String serviceEndDate;
	public int pricingStructureType;
	/**
	 * Counts units of validity, not necessarily days, e.g. validity "Month(s)" with validityDays 3
	 * means three months.
	 */
	public int validityDays;
	public int productId;
	public String productName;
	public int customerServiceId;
	public double basePrice;
	public int sdChannelsCount;
	public int hdChannelsCount;
	public String monthlyOrYearly;
	public String validity;

	public CustomerPackage() {
	}

	/**
	 * The fields of getCustomerPackages, in its order: 0 customer name, 1 start date, 2 end date,
	 * 3 product id, 4 product name.
	 */
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return customerName;
		case 1:
			return serviceStartDate;
		case 2:
			return serviceEndDate;
		case 3:
			return productId;
		case 4:
			return productName;
		default:
			return null;
		}
	}

	/**
	 * The values CustomerSession's PackageItem is built from, in its constructor's order: 0 product
	 * id, 1 name, 2 price, 3 pricing structure type, 4 customer service id, 5 start date,
	 * 6 monthly/yearly text, 7 product id, 8 end date, 9 validity unit.
	 */
	public Object get(int index) {
		switch (index) {
		case 0:
			return productId;
		case 1:
			// String.valueOf turns a null field into the text "null", so the text indexes 1, 5, 6,
			// 8 and 9 never return null.
			return String.valueOf(productName);
		case 2:
			// Primitive fields come back boxed, as Double or Integer.
			return basePrice;
		case 3:
			return pricingStructureType;
		case 4:
			return customerServiceId;
		case 5:
			return String.valueOf(serviceStartDate);
		case 6:
			return String.valueOf(monthlyOrYearly);
		case 7:
			// Index 7 gives the same product id as index 0.
			return productId;
		case 8:
			return String.valueOf(serviceEndDate);
		case 9:
			return String.valueOf(validity);
		default:
			return null;
		}
	}

	public int getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getName() {
		return productName;
	}

	public String getServiceStartDate() {
		return serviceStartDate;
	}

	public String getServiceEndDate() {
		return serviceEndDate;
	}

	public String getEndDate() {
		return serviceEndDate;
	}

	public double getBasePrice() {
		return basePrice;
	}

	public double getPrice() {
		return basePrice;
	}

	/** How many units of getValidityUnit() one purchase (or one extension quantity) gives. */
	public int getValidity() {
		return validityDays;
	}

	public String getValidityUnit() {
		return validity;
	}

	/** The pricing structure type; 2 (no extension allowed) hides the row's extend icon. */
	public int getStatus() {
		return pricingStructureType;
	}

	/**
	 * SD channel count.
	 */
	public int getChannelCount() {
		return sdChannelsCount;
	}

	/**
	 * HD channel count.
	 */
	public int getExtraChannelCount() {
		return hdChannelsCount;
	}
}
