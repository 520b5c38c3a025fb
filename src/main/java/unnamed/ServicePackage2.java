/*
 * Plain holder of one renewable service, with the ids and the price all kept as text, exactly as
 * set.
 */
package unnamed;

/**
 * A renewable service of the customer: one entry of getRenewServices (RenewalFragment, shown by
 * RenewalAdapter with a checkbox).
 */
public class ServicePackage2 {
	private String customerServiceId;
	private String productId;
	private String basePrice;
	private String pname;
	/**
	 * Defaults to false, so a new entry starts unchecked until setSelected changes it.
	 */
	private boolean selected;

	public String getCustomerServiceId() {
		return customerServiceId;
	}

	public void setCustomerServiceId(String customerServiceId) {
		this.customerServiceId = customerServiceId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getBasePrice() {
		return basePrice;
	}

	public void setBasePrice(String basePrice) {
		this.basePrice = basePrice;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
