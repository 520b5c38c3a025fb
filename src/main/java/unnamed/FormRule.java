/*
 * Parcelable record of a form rule with four string fields: a dealer id, a column name, a table
 * name and a mandatory flag stored as a string. Android rebuilds it through CREATOR and the Parcel
 * constructor, which must read the fields in the same order that writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class FormRule implements Parcelable{
    /**
     * All four fields are null until a setter or the Parcel constructor fills them.
     */
    String dealer_id,column_name,table_name,is_mandatory;
    public static final Creator<FormRule> CREATOR = new Creator<FormRule>() {
        @Override
        public FormRule createFromParcel(Parcel in) {
            return new FormRule(in);
        }

        @Override
        public FormRule[] newArray(int size) {
            return new FormRule[size];
        }
    };
    /**
     * Reads in the order dealer_id, column_name, table_name, is_mandatory, which matches
     * writeToParcel. Changing one side alone would swap values between fields.
     */
    protected FormRule(Parcel in) {
        dealer_id = in.readString();
        column_name = in.readString();
        table_name = in.readString();
        is_mandatory = in.readString();
    }

    public FormRule() {
    }

    public String getDealer_id() {
        return dealer_id;
    }

    public void setDealerId(String dealer_id) {
        this.dealer_id = dealer_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumnName(String column_name) {
        this.column_name = column_name;
    }

    public String getTable_name() {
        return table_name;
    }

    public void setTableName(String table_name) {
        this.table_name = table_name;
    }

    public String getIs_mandatory() {
        return is_mandatory;
    }

    public void setMandatory(String is_mandatory) {
        this.is_mandatory = is_mandatory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(dealer_id);
        parcel.writeString(column_name);
        parcel.writeString(table_name);
        parcel.writeString(is_mandatory);
    }
}
