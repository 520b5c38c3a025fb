package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the mini day report ("Dailyreport_details"): a payment mode with its count and total.
 * Parcelable so the list can be handed to BluetoothPrintFragment.
 */
public class MiniDayItem implements Parcelable {
    /**
     * Public with no setters, so whoever builds the list assigns the fields directly.
     */
    public int count;
    public String paymentMode;
    public double total;

    public MiniDayItem() {
    }

    /**
     * Reads int, String, double in the order writeToParcel writes them. The types must match as
     * well as the order.
     */
    protected MiniDayItem(Parcel in) {
        count = in.readInt();
        paymentMode = in.readString();
        total = in.readDouble();
    }

    public static final Creator<MiniDayItem> CREATOR = new Creator<MiniDayItem>() {
        @Override
        public MiniDayItem createFromParcel(Parcel in) {
            return new MiniDayItem(in);
        }

        @Override
        public MiniDayItem[] newArray(int size) {
            return new MiniDayItem[size];
        }
    };

    public int getCount() {
        return count;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public double getTotal() {
        return total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeString(paymentMode);
        dest.writeDouble(total);
    }
}
