/*
 * The Parcel constructor reads the two strings in the same order writeToParcel writes them,
 * service_end_date then stb_count. CREATOR lets Android rebuild instances and typed arrays from
 * that Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the dashboard's expiring-services list: expiry date and box count, both held as strings and passed between Android components as a
 * Parcel. No parsing happens here.
 */
public class ExpiredServiceItem implements Parcelable {

    /**
     * Package-private, so code in the same package can read them without the getters.
     */
    String service_end_date, stb_count;

    public ExpiredServiceItem(String service_end_date, String stb_count) {
        this.service_end_date = service_end_date;
        this.stb_count = stb_count;
    }

    public ExpiredServiceItem() {
    }

    /**
     * Swapping these reads would put the date into stb_count and the count into service_end_date.
     */
    protected ExpiredServiceItem(Parcel in) {
        this.service_end_date = in.readString();
        this.stb_count = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.service_end_date);
        dest.writeString(this.stb_count);
    }

    public static final Creator<ExpiredServiceItem> CREATOR = new Creator<ExpiredServiceItem>() {
        @Override
        public ExpiredServiceItem createFromParcel(Parcel in) {
            return new ExpiredServiceItem(in);
        }
        @Override
        public ExpiredServiceItem[] newArray(int size) {
            return new ExpiredServiceItem[size];
        }
    };



    public String getService_end_date() {
        return service_end_date;
    }

    /**
     * The setter names differ from the getter names but write the same fields; the text is not
     * checked.
     */
    public void setDate(String service_end_date) {
        this.service_end_date = service_end_date;
    }

    public String getStb_count() {
        return stb_count;
    }

    public void setStbCount(String stb_count) {
        this.stb_count = stb_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
