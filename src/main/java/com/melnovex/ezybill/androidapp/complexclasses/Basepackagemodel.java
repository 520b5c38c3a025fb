/*
 * Holds one package or channel row, keeping every value as a String with getter and setter pairs
 * and no validation, conversion or wire mapping. Numeric-looking values such as base_price,
 * sd_channels_count or validity_days stay text, so any arithmetic or comparison needs parsing by
 * the caller. A field that was never set simply returns null. Field declarations are spread
 * through the class, but each field has its own accessors.
 */
package com.melnovex.ezybill.androidapp.complexclasses;

public class Basepackagemodel {

    /**
     * Package-private fields, so code in the same package can read and write them without going
     * through the accessors.
     */
    String customer_service_id,product_id,pname,base_price,sd_channels_count,hd_channels_count,monthly_or_yearly;

    public String getCustomer_service_id() {
        return customer_service_id;
    }

    public void setCustomer_service_id(String customer_service_id) {
        this.customer_service_id = customer_service_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getBase_price() {
        return base_price;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    public String getSd_channels_count() {
        return sd_channels_count;
    }

    public void setSd_channels_count(String sd_channels_count) {
        this.sd_channels_count = sd_channels_count;
    }

    public String getHd_channels_count() {
        return hd_channels_count;
    }

    public void setHd_channels_count(String hd_channels_count) {
        this.hd_channels_count = hd_channels_count;
    }

    public String getMonthly_or_yearly() {
        return monthly_or_yearly;
    }

    public void setMonthly_or_yearly(String monthly_or_yearly) {
        this.monthly_or_yearly = monthly_or_yearly;
    }

    /**
     * validity and validity_days are declared further down with the channel fields; each accessor
     * reads or writes its field unchanged.
     */
    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getValidity_days() {
        return validity_days;
    }

    public void setValidity_days(String validity_days) {
        this.validity_days = validity_days;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_language() {
        return channel_language;
    }

    public void setChannel_language(String channel_language) {
        this.channel_language = channel_language;
    }

    public String getChannel_logo() {
        return channel_logo;
    }

    public void setChannel_logo(String channel_logo) {
        this.channel_logo = channel_logo;
    }

    public String getChannel_price() {
        return channel_price;
    }

    public void setChannel_price(String channel_price) {
        this.channel_price = channel_price;
    }

    /**
     * Channel fields share the object with the package fields above, so one instance can describe
     * either kind of row. Which fields are filled depends on the caller.
     */
    String validity,validity_days,serial_number,channel_name,channel_language,channel_logo,channel_price,alacarte;

    public String getAlacarte() {
        return alacarte;
    }

    public void setAlacarte(String alacarte) {
        this.alacarte = alacarte;
    }

    /**
     * Kept as text rather than boolean, so any check against it is a string comparison made
     * elsewhere.
     */
    String is_base_package;

    public String getIs_base_package() {
        return is_base_package;
    }

    public void setIs_base_package(String is_base_package) {
        this.is_base_package = is_base_package;
    }

    /**
     * A date stored as an unparsed String; no format is enforced here.
     */
    String bill_period_end_date;

    public String getBill_period_end_date() {
        return bill_period_end_date;
    }

    public void setBill_period_end_date(String bill_period_end_date) {
        this.bill_period_end_date = bill_period_end_date;
    }

    /**
     * Also a String; the setter accepts null and any text.
     */
    String product_mandatory;

    public String getProduct_mandatory() {
        return product_mandatory;
    }

    public void setProduct_mandatory(String product_mandatory) {
        this.product_mandatory = product_mandatory;
    }
}
