/*
 * Holds one subscription's customer, product, dates, pricing and channel counts, and exposes
 * thirteen of them to ksoap2 serialization through numbered slots. The ksoap2 serializer asks
 * getPropertyCount for the number of slots, then getPropertyInfo for each slot's wire name and
 * type and getProperty for its value. When reading, it fills a record slot by slot through
 * setProperty. The three switch statements must therefore agree index by index, and
 * getPropertyCount must equal the highest index plus one. pricingStructureName and maxSubscribers
 * have setters and getters but no slot, so they never appear in a SOAP message.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class SubscriptionRecord implements KvmSerializable{
    /**
     * The fields from here to hdChannelsCount map to slots 0 to 8 in declaration order;
     * monthlyOrYearly, validity and quantity take slots 9 to 11, and pricingStructureType takes
     * slot 12.
     */
    public String customerName;
    public String startDate;
    public String endDate;
    public int packageId;
    public String productName;
    public int serviceId;
    public double basePrice;
    public int sdChannelsCount;
    public int hdChannelsCount;

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String monthlyOrYearly;
    public String validity;
    public int quantity;

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public void setSdChannelsCount(int sdChannelsCount) {
        this.sdChannelsCount = sdChannelsCount;
    }

    public void setPricingStructureName(String pricingStructureName) {
        this.pricingStructureName = pricingStructureName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String pricingStructureName;
    /**
     * Slot 12 is held as an int here but declared to ksoap2 as a string, so setProperty parses it
     * back.
     */
    public int pricingStructureType;
    public int maxSubscribers;

    public void setMaxSubscribers(int maxSubscribers) {
        this.maxSubscribers = maxSubscribers;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    public Object getProperty(int i) {
        // Primitives come back boxed, ints as Integer and basePrice as Double; an index outside 0
        // to 12 falls through to null.
        switch (i){
            case 0:
                return customerName;

            case 1:
                return startDate;

            case 2:
                return endDate;

            case 3:
                return packageId;

            case 4:
                return productName;

            case 5:
                return serviceId;

            case 6:
                return basePrice;

            case 7:
                return sdChannelsCount;

            case 8:
                return hdChannelsCount;


            case 9:
                return monthlyOrYearly;

            case 10:
                return validity;

            case 11:
                return quantity;

            case 12:
                return pricingStructureType;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in each of the three switches; putting another field on
        // the wire means raising this count and adding a case to every switch.
        return 13;
    }

    @Override
    public void setProperty(int i, Object o) {
        // Each cast expects the exact boxed type: an int slot given a Long or a String throws
        // ClassCastException. A null value throws NullPointerException, either from the cast's
        // unboxing or from toString. Indices outside 0 to 12 are ignored.
        switch (i){
            case 0:
                customerName = o.toString();
                break;

            case 1:
                startDate = o.toString();
                break;

            case 2:
                endDate = o.toString();
                break;

            case 3:
                packageId = (int) o;
                break;

            case 4:
                productName = o.toString();
                break;

            case 5:
                serviceId = (int) o;
                break;

            case 6:
                basePrice = (double) o;
                break;

            case 7:
                sdChannelsCount = (int) o;
                break;

            case 8:
                hdChannelsCount = (int) o;
                break;


            case 9:
                monthlyOrYearly = o.toString();
                break;

            case 10:
                validity = o.toString();
                break;

            case 11:
                quantity = (int)o;
                break;

            case 12:
                // Parsing through toString accepts both an Integer and a numeric string, so "3"
                // becomes 3; a non-numeric value throws NumberFormatException.
                pricingStructureType = Integer.parseInt(o.toString());
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Supplies the wire name and type for each slot. Slots 0 to 5 use the camelCase field
        // names, while slots 6 to 12 use snake_case names such as base_price. An unknown index
        // leaves propertyInfo untouched, and the hashtable argument is not used.
        switch (i){
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "customerName";
                break;

            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "startDate";
                break;

            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "endDate";
                break;

            case 3:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "packageId";
                break;

            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "productName";
                break;

            case 5:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "serviceId";
                break;

            case 6:
                // Set to the Double class itself, matching the boxed value that getProperty
                // returns for basePrice.
                propertyInfo.type = Double.class;
                propertyInfo.name = "base_price";
                break;

            case 7:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "sd_channels_count";
                break;

            case 8:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "hd_channels_count";
                break;


            case 9:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "monthly_or_yearly";
                break;

            case 10:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "validity";
                break;

            case 11:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "quantity";
                break;

            case 12:
                // Paired with the Integer.parseInt in setProperty, which turns the incoming text
                // back into the int field.
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "pricing_structure_type";
                break;
        }

    }

    public double getBasePrice() {
        return basePrice;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getHdChannelsCount() {
        return hdChannelsCount;
    }

    public String getMonthlyOrYearly() {
        return monthlyOrYearly;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getPricingStructureType() {
        return pricingStructureType;
    }

    public String getPricingStructureName() {
        return pricingStructureName;
    }

    public String getProductName() {
        return productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getSdChannelsCount() {
        return sdChannelsCount;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getValidity() {
        return validity;
    }

    public int getMaxSubscribers() {
        return maxSubscribers;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHdChannelsCount(int hdChannelsCount) {
        this.hdChannelsCount = hdChannelsCount;
    }

    public void setMonthlyOrYearly(String monthlyOrYearly) {
        this.monthlyOrYearly = monthlyOrYearly;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setPricingStructureType(int pricingStructureType) {
        this.pricingStructureType = pricingStructureType;
    }

    /**
     * Leaves every field at its default: null strings and zero numbers.
     */
    public SubscriptionRecord() {
    }

    /**
     * Sets only the first six slots; basePrice through pricingStructureType, and the two
     * unserialized fields, stay at 0, 0.0 or null.
     */
    public SubscriptionRecord(String customerName,
                         String startDate,
                         String endDate,
                         int packageId,
                         String productName,
                         int serviceId) {
        this.customerName = customerName;
        this.startDate = startDate;
        this.endDate = endDate;
        this.packageId = packageId;
        this.productName = productName;
        this.serviceId = serviceId;
    }
}
