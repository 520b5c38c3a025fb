/*
 * Holds the thirteen fields of one complaint and carries them through an Android Parcel.
 * writeToParcel writes every field, and CREATOR rebuilds a record through the Parcel constructor,
 * which reads them back. A Parcel keeps no field names, only positions, so both methods must list
 * the fields in the same order with matching int and string calls. Android's writeString and
 * readString also carry null strings, so unset text fields survive the trip as null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One complaint as the complaint screens read it from a reply: ComplaintFragment fills it from
 * getCustomerComplaintList (and hands the list to ComplaintListFragment in a Bundle, hence
 * Parcelable), ComplaintHistoryFragment from ComplaintHistory (ticketNumber, description, date,
 * status, category).
 */
public class ComplaintRecord implements Parcelable {
    public int customerId;
    public String customNumber;
    public String customerName;
    public String groupName;
    public int complaintId;
    public String ticketNumber;
    public String description;
    public String complaintTime;
    public String status;
    public String assignedName;
    public int assignedEmployeeId;
    public String date;
    public String category;

    public ComplaintRecord() {
    }

    /**
     * Must mirror writeToParcel slot for slot. A field added at one position in only one of the
     * two methods shifts every later read, for example turning an int slot into a string read.
     */
    protected ComplaintRecord(Parcel in) {
        customerId = in.readInt();
        customNumber = in.readString();
        customerName = in.readString();
        groupName = in.readString();
        complaintId = in.readInt();
        ticketNumber = in.readString();
        description = in.readString();
        complaintTime = in.readString();
        status = in.readString();
        assignedName = in.readString();
        assignedEmployeeId = in.readInt();
        date = in.readString();
        category = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(customerId);
        dest.writeString(customNumber);
        dest.writeString(customerName);
        dest.writeString(groupName);
        dest.writeInt(complaintId);
        dest.writeString(ticketNumber);
        dest.writeString(description);
        dest.writeString(complaintTime);
        dest.writeString(status);
        dest.writeString(assignedName);
        dest.writeInt(assignedEmployeeId);
        dest.writeString(date);
        dest.writeString(category);
    }

    /**
     * 0 tells Android the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild records, for example
     * when the list is read back from a Bundle. newArray supplies a typed array of the requested
     * size.
     */
    public static final Creator<ComplaintRecord> CREATOR = new Creator<ComplaintRecord>() {
        @Override
        public ComplaintRecord createFromParcel(Parcel in) {
            return new ComplaintRecord(in);
        }

        @Override
        public ComplaintRecord[] newArray(int size) {
            return new ComplaintRecord[size];
        }
    };
}
