package unnamed;

/**
 * One package of the caspackageList reply, as NewCust_AddPackage_Activity keeps it: read by index
 * (0 = productId, 1 = pName, 2 = pricingType).
 */
public class PackageInfo {
	public int productId;
	public String pName;
	public int pricingType;

	/**
	 * Indexes outside 0 to 2 give null, and the int fields come back boxed as Integer.
	 */
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return productId;
		case 1:
			return pName;
		case 2:
			return pricingType;
		default:
			return null;
		}
	}
}
