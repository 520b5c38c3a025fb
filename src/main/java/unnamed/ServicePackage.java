package unnamed;

/**
 * A package that can be activated on a box: one entry of the packageList_base/_addon/_ala/
 * _broadcaster lists of getUnassignedPackages_split (PackageActivationFragment, shown by
 * PackageAdapter). validity is the period unit ("Day(s)", "Month(s)" or "Year(s)"), validityDays
 * the number of those units one purchase gives. The checked flag is the row's checkbox.
 */
public class ServicePackage {
	public int productId;
	public String packageName;
	public int pricingStructureType;
	public double basePrice;
	public int sdChannelsCount;
	public int hdChannelsCount;
	public String monthlyOrYearly;
	public String validity;
	public int validityDays;
	public boolean checked;

	public ServicePackage() {
	}

	/**
	 * The fields in the order the reply lists them: 0 product id, 1 name, 2 pricing structure
	 * type, 3 price, 4 SD channels, 5 HD channels, 6 monthly/yearly text, 7 validity unit,
	 * 8 validity days (Integer).
	 */
	public Object getProperty(int index) {
		// The indices follow the reply's field order. String fields go through String.valueOf, so
		// a null name comes back as the text "null". An index outside 0..8 gives null.
		switch (index) {
		case 0:
			return productId;
		case 1:
			return String.valueOf(packageName);
		case 2:
			return pricingStructureType;
		case 3:
			return basePrice;
		case 4:
			return sdChannelsCount;
		case 5:
			return hdChannelsCount;
		case 6:
			return String.valueOf(monthlyOrYearly);
		case 7:
			return String.valueOf(validity);
		case 8:
			return validityDays;
		default:
			return null;
		}
	}

	public int getProductId() {
		return productId;
	}

	/**
	 * Same product id as getProductId.
	 */
	public int getPackageId() {
		return productId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getName() {
		return packageName;
	}

	public int getPricingStructureType() {
		return pricingStructureType;
	}

	public double getBasePrice() {
		return basePrice;
	}

	public double getPrice() {
		return basePrice;
	}

	/**
	 * getChannelCount returns the SD count and getAddonChannelCount the HD count.
	 */
	public int getChannelCount() {
		return sdChannelsCount;
	}

	public int getAddonChannelCount() {
		return hdChannelsCount;
	}

	public String getValidity() {
		return validity;
	}

	public int getValidityDays() {
		return validityDays;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * isSelected and isChecked read the same checkbox flag.
	 */
	public boolean isSelected() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
