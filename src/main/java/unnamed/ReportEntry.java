package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One customer-level collection of the employee collection details ("collectionList" of
 * empCustomerCollectionDetails), with the customer's location for the map. Parcelable so the list
 * can be passed to EmployeeCollectionFragment, BluetoothPrintFragment and MapsActivity.
 */
public class ReportEntry implements Parcelable {
    public int customerId;
    public String customerName;
    public double paidAmount;
    public String paidOn;
    public String paymentMode;
    /**
     * paymentId travels through the parcel but has no getter.
     */
    public int paymentId;
    /**
     * Latitude and longitude are text; they must be parsed before the map can use them.
     */
    public String latitude;
    public String longitude;

    public ReportEntry() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding, removing or
     * reordering one field must change both methods together.
     */
    protected ReportEntry(Parcel in) {
        customerId = in.readInt();
        customerName = in.readString();
        paidAmount = in.readDouble();
        paidOn = in.readString();
        paymentMode = in.readString();
        paymentId = in.readInt();
        latitude = in.readString();
        longitude = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR, so it must stay public, static and final.
     */
    public static final Creator<ReportEntry> CREATOR = new Creator<ReportEntry>() {
        @Override
        public ReportEntry createFromParcel(Parcel in) {
            return new ReportEntry(in);
        }

        @Override
        public ReportEntry[] newArray(int size) {
            return new ReportEntry[size];
        }
    };

    /** The customer id, as text for the printed id column. */
    public String getId() {
        // A customerId of 1042 prints as "1042".
        return String.valueOf(customerId);
    }

    public String getCustomerName() {
        return customerName;
    }

    public double getAmount() {
        return paidAmount;
    }

    /** The paid-on date. */
    public String getDate() {
        return paidOn;
    }

    public String getMode() {
        return paymentMode;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(customerId);
        dest.writeString(customerName);
        dest.writeDouble(paidAmount);
        dest.writeString(paidOn);
        dest.writeString(paymentMode);
        dest.writeInt(paymentId);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }
}
