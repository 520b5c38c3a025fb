package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One employee's collection total in the employee collection report ("collectionList" of
 * empCollection): employee id, name and amount. Parcelable so the list can be passed between
 * fragments.
 */
public class CollectionEntry implements Parcelable {
    public int employeeId;
    public String name;
    public double amount;

    public CollectionEntry() {
    }

    /**
     * Reads in the same order writeToParcel writes: int, then string, then double. Both methods
     * must change together.
     */
    protected CollectionEntry(Parcel in) {
        employeeId = in.readInt();
        name = in.readString();
        amount = in.readDouble();
    }

    public static final Creator<CollectionEntry> CREATOR = new Creator<CollectionEntry>() {
        @Override
        public CollectionEntry createFromParcel(Parcel in) {
            return new CollectionEntry(in);
        }

        @Override
        public CollectionEntry[] newArray(int size) {
            return new CollectionEntry[size];
        }
    };

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Takes a boxed Double, and unboxing a null value throws.
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    /** The employee id. */
    public int getId() {
        return employeeId;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    /** The fields by index: 0 employee id, 1 name, 2 amount. */
    public Object getProperty(int index) {
        // Any index outside 0 to 2 returns null. The int and double come back boxed.
        switch (index) {
            case 0: return employeeId;
            case 1: return name;
            case 2: return amount;
        }
        return null;
    }

    /** The collector name this entry carries (null on a new entry). */
    public String getCompanyInfo() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, or the fields read back shifted.
        dest.writeInt(employeeId);
        dest.writeString(name);
        dest.writeDouble(amount);
    }
}
