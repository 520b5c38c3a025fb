package unnamed;

/**
 * One entry of the getCustomerBoxDetails reply (element customerBoxList): a box of the customer,
 * shown in BoxSelectFragment's spinner (label = property 2, the serial number; id = property 7,
 * the stock id).
 */
public class CustomerBoxItem {
	public int customerId;
	public String customerName;
	public String serialNumber;
	public String vcNumber;
	public int stockId;

	public CustomerBoxItem() {
	}

	/** 0 customer id, 1 customer name, 2 serial number, 3 VC number, 7 stock id; other indexes give null. */
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return customerId;
		case 1:
			return customerName;
		case 2:
			return serialNumber;
		case 3:
			return vcNumber;
		// Indexes 4 to 6 give null, so the stock id is reached only through 7.
		case 7:
			return stockId;
		default:
			return null;
		}
	}
}
