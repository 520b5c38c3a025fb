/*
 * Holds an invoice's billing data as public fields and exposes thirteen of them to ksoap2 by
 * index. getPropertyCount reports how many indices exist, getPropertyInfo gives the wire name and
 * type for an index, getProperty reads that field boxed, and setProperty stores an incoming value
 * into it. recordCount sits outside this mapping and changes only through its own getter and
 * setter.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Exposes fields by index for KvmSerializable. Indices 0 to 12 must mean the same field in
 * getProperty, setProperty and getPropertyInfo.
 */
public class InvoiceDetails implements KvmSerializable {

    public String dueDate;
    public String macVcNumber;
    public int billingId;

    public String billDate;
    
    public String getBillDate() {
		return billDate;
	}

	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}
	
    public double totalAmount;
    public int quantity;
    public double basePrice;
    public String serialNumber;
    public String pname;
    public double setupPrice;
    public double taxAmount;
    public double pendingAmount;
    public double discountAmount;

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSetupPrice(double setupPrice) {
        this.setupPrice = setupPrice;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setBillingId(int billingId) { this.billingId = billingId; }

    //implement the holder's methods
    @Override
    public int getPropertyCount()
    {
        // Must equal one more than the highest index the three switches handle. Raising it without
        // adding cases makes getProperty return null and setProperty do nothing for the new index.
        return 13;
    }

    @Override
    public Object getProperty(int i)
    {
        // int and double fields are autoboxed to Integer and Double, matching the types
        // getPropertyInfo reports; for example, index 3 returns totalAmount as a Double.
        switch (i) {
            case 0: return billingId;
            case 1: return billDate;
            case 2: return dueDate;
            case 3: return totalAmount;
            case 4: return quantity;
            case 5: return basePrice;
            case 6: return serialNumber;
            case 7: return macVcNumber;
            case 8: return pname;
            case 9: return setupPrice;
            case 10: return taxAmount;
            case 11: return pendingAmount;
            case 12: return discountAmount;
        }

        // Reached for any index outside 0 to 12, including negative ones.
        return null;
    }

    @Override
    public void setProperty(int i, Object v)
    {
        // Indices outside 0 to 12 fall through and change nothing.
        switch (i) {
            // Numeric cases cast directly, so v must already be the exact boxed type. An Integer
            // passed for a double index, or a String such as "5", throws ClassCastException, and a
            // null v throws NullPointerException on unboxing.
            case 0: billingId = (Integer)v; break;
            // String cases call toString, so any non-null object is accepted (Integer 42 becomes
            // "42"), but a null v throws NullPointerException.
            case 1: billDate = v.toString(); break;
            case 2: dueDate = v.toString(); break;
            case 3: totalAmount = ((Double)v).doubleValue(); break;
            case 4: quantity = (Integer)v; break;
            case 5: basePrice = (Double)v; break;
            case 6: serialNumber = v.toString(); break;
            case 7: macVcNumber = v.toString(); break;
            case 8: pname = v.toString(); break;
            case 9: setupPrice = (Double)v; break;
            case 10: taxAmount = (Double)v; break;
            case 11: pendingAmount = (Double)v; break;
            case 12: discountAmount = (Double)v; break;
        }
    }
  
    @Override
    public void getPropertyInfo(int i, Hashtable t, PropertyInfo p)
    {
        // Fills p in place and leaves it untouched for indices outside 0 to 12.
        switch (i) {
            // Names are the snake_case wire names; the field names differ from them, except for
            // pname and quantity.
            case 0: p.type = PropertyInfo.INTEGER_CLASS;
                    p.name = "billing_id";
                    break;

            case 1: p.type = PropertyInfo.STRING_CLASS;
                    p.name = "bill_date";
                    break;

            case 2: p.type = PropertyInfo.STRING_CLASS;
                    p.name = "due_date";
                    break;

            // Double fields report Double.class, the same boxed type setProperty casts to and
            // getProperty returns.
            case 3: p.type = Double.class;
                    p.name = "total_amount";
                    break;

            case 4: p.type = PropertyInfo.INTEGER_CLASS;
                    p.name = "quantity";
                    break;

            case 5: p.type = Double.class;
                    p.name = "base_price";
                    break;

            case 6: p.type = PropertyInfo.STRING_CLASS;
                    p.name = "serial_number";
                    break;

            case 7: p.type = PropertyInfo.STRING_CLASS;
                    p.name = "mac_vc_number";
                    break;

            case 8: p.type = PropertyInfo.STRING_CLASS;
                    p.name = "pname";
                    break;

            case 9: p.type = Double.class;
                    p.name = "setup_price";
                    break;

            case 10: p.type = Double.class;
                    p.name = "tax_amount";
                    break;

            case 11: p.type = Double.class;
                    p.name = "pending_amount";
                    break;

            case 12: p.type = Double.class;
                    p.name = "discount_amount";
                    break;
        }
    }

    public double getBasePrice() {
		return basePrice;
	}


	public void setBasePrice(double basePrice) {
		this.basePrice = basePrice;
	}


	public String getMacVcNumber() {
		return macVcNumber;
	}


	public void setMacVcNumber(String macVcNumber) {
		this.macVcNumber = macVcNumber;
	}


	public double getPendingAmount() {
		return pendingAmount;
	}


	public void setPendingAmount(double pendingAmount) {
		this.pendingAmount = pendingAmount;
	}


	public double getDiscountAmount() {
		return discountAmount;
	}


	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}


	public int getBillingId() {
		return billingId;
	}


	public String getDueDate() {
		return dueDate;
	}


	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}


	public double getTotalAmount() {
		return totalAmount;
	}


	public int getQuantity() {
		return quantity;
	}


	public String getSerialNumber() {
		return serialNumber;
	}


	public String getPname() {
		return pname;
	}


	public double getSetupPrice() {
		return setupPrice;
	}


	public double getTaxAmount() {
		return taxAmount;
	}


    /**
     * Not one of the indexed fields, so KvmSerializable callers never see or set it. It holds the
     * invoice's is_adhoc flag (0 or 1).
     */
    public int recordCount;

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

}
