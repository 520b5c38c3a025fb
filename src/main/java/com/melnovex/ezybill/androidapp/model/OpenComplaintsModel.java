/*
 * Holds one complaint record that Gson fills from JSON through the SerializedName keys. It also
 * implements Parcelable, so Android can flatten it into a Parcel and rebuild it, for example to
 * pass it between screens. writeToParcel and the Parcel constructor move the same ten strings, and
 * they must list them in the same order. All fields are strings, and any field left unset stays
 * null.
 */
package com.melnovex.ezybill.androidapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OpenComplaintsModel implements Parcelable {
    /**
     * Gson reads and writes the key given in SerializedName, so renaming a Java field does not
     * change its JSON key.
     */
    @SerializedName("customer_id")
    String customer_id;
    @SerializedName("CAF")
    String CAF;
    @SerializedName("tkt_number")
    String tkt_number;
    @SerializedName("simple_complaint_id")
    String simple_complaint_id;
    @SerializedName("description")
    String description;
    @SerializedName("complaint")
    String complaint;
    @SerializedName("date")
    String date;
    @SerializedName("customer_name")
    String customer_name;
    @SerializedName("status")
    String status;
    /**
     * The nine-argument constructor does not set this field, so it gets a value only from Gson,
     * the setter or a Parcel.
     */
    @SerializedName("customer_account_id")

    String customer_account_id;
    public String getCustomer_account_id() {
        return customer_account_id;
    }

    public void setCustomer_account_id(String customer_account_id) {
        this.customer_account_id = customer_account_id;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild objects, and createFromParcel
     * passes the work to the protected Parcel constructor.
     */
    public static final Creator<OpenComplaintsModel> CREATOR = new Creator<OpenComplaintsModel>() {
        @Override
        public OpenComplaintsModel createFromParcel(Parcel in) {
            return new OpenComplaintsModel(in);
        }

        @Override
        public OpenComplaintsModel[] newArray(int size) {
            // Returns an array of nulls of the given size for Parcel to fill.
            return new OpenComplaintsModel[size];
        }
    };

    /**
     * With this constructor every field starts as null until Gson or the setters fill it.
     */
    public OpenComplaintsModel() {
    }

    /**
     * customer_account_id stays null here, so call setCustomer_account_id when that value is
     * needed.
     */
    public OpenComplaintsModel(String customer_id, String CAF, String tkt_number, String simple_complaint_id, String description, String complaint, String date, String customer_name, String status) {
        this.customer_id = customer_id;
        this.CAF = CAF;
        this.tkt_number = tkt_number;
        this.simple_complaint_id = simple_complaint_id;
        this.description = description;
        this.complaint = complaint;
        this.date = date;
        this.customer_name = customer_name;
        this.status = status;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. A field added to only one
     * side, or put at a different position, would shift every later value into the wrong field.
     */
    protected OpenComplaintsModel(Parcel in) {
        customer_id = in.readString();
        CAF = in.readString();
        tkt_number = in.readString();
        simple_complaint_id = in.readString();
        description = in.readString();
        complaint = in.readString();
        date = in.readString();
        customer_name = in.readString();
        status = in.readString();
        customer_account_id = in.readString();
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCAF() {
        return CAF;
    }

    public void setCAF(String CAF) {
        this.CAF = CAF;
    }

    public String getTkt_number() {
        return tkt_number;
    }

    public void setTkt_number(String tkt_number) {
        this.tkt_number = tkt_number;
    }

    public String getSimple_complaint_id() {
        return simple_complaint_id;
    }

    public void setSimple_complaint_id(String simple_complaint_id) {
        this.simple_complaint_id = simple_complaint_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }


    /**
     * The flags argument i is not used. Parcel writeString and readString keep null values, so
     * null fields stay null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(customer_id);
        parcel.writeString(CAF);
        parcel.writeString(tkt_number);
        parcel.writeString(simple_complaint_id);
        parcel.writeString(description);
        parcel.writeString(complaint);
        parcel.writeString(date);
        parcel.writeString(customer_name);
        parcel.writeString(status);
        parcel.writeString(customer_account_id);
    }


}
