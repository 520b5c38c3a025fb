package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes an object as a header (OBJECT_HEADER, length) followed by its fields; each field is its
 * id, its length and its data, so a reader can skip fields it does not know. A null value is
 * written as an empty field when nulls are allowed and left out otherwise; both read back as null.
 */
public final class ParcelWriter {
	/**
	 * Written before every object's length, ahead of its fields.
	 */
	public static final int OBJECT_HEADER = 0x4F45;

	private ParcelWriter() {
	}

	/** Starts an object; the returned position goes to finishObjectHeader. */
	public static int beginObjectHeader(Parcel parcel) {
		parcel.writeInt(OBJECT_HEADER);
		// The returned position is that of the length slot, not of OBJECT_HEADER.
		return beginLength(parcel);
	}

	public static void finishObjectHeader(Parcel parcel, int header) {
		finishLength(parcel, header);
	}

	public static void writeInt(Parcel parcel, int id, int value) {
		int field = beginField(parcel, id);
		parcel.writeInt(value);
		finishLength(parcel, field);
	}

	public static void writeBoolean(Parcel parcel, int id, boolean value) {
		// A boolean is stored as int 1 or 0 in an ordinary int field.
		writeInt(parcel, id, value ? 1 : 0);
	}

	public static void writeDouble(Parcel parcel, int id, double value) {
		int field = beginField(parcel, id);
		parcel.writeDouble(value);
		finishLength(parcel, field);
	}

	public static void writeString(Parcel parcel, int id, String value, boolean nullAllowed) {
		if (value == null) {
			writeNull(parcel, id, nullAllowed);
			return;
		}
		int field = beginField(parcel, id);
		parcel.writeString(value);
		finishLength(parcel, field);
	}

	public static void writeStringArray(Parcel parcel, int id, String[] value, boolean nullAllowed) {
		if (value == null) {
			writeNull(parcel, id, nullAllowed);
			return;
		}
		int field = beginField(parcel, id);
		parcel.writeStringArray(value);
		finishLength(parcel, field);
	}

	public static void writeByteArray(Parcel parcel, int id, byte[] value, boolean nullAllowed) {
		if (value == null) {
			writeNull(parcel, id, nullAllowed);
			return;
		}
		int field = beginField(parcel, id);
		parcel.writeByteArray(value);
		finishLength(parcel, field);
	}

	public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean nullAllowed) {
		if (value == null) {
			writeNull(parcel, id, nullAllowed);
			return;
		}
		int field = beginField(parcel, id);
		// The nested object writes straight into the same parcel, and its size is measured
		// afterwards, so its own layout does not matter here.
		value.writeToParcel(parcel, flags);
		finishLength(parcel, field);
	}

	public static <T extends Parcelable> void writeTypedArray(Parcel parcel, int id, T[] value, int flags, boolean nullAllowed) {
		if (value == null) {
			writeNull(parcel, id, nullAllowed);
			return;
		}
		int field = beginField(parcel, id);
		parcel.writeTypedArray(value, flags);
		finishLength(parcel, field);
	}

	private static void writeNull(Parcel parcel, int id, boolean nullAllowed) {
		if (nullAllowed) {
			// An allowed null is written as its id with length 0. A disallowed null writes
			// nothing, so the id is simply absent.
			finishLength(parcel, beginField(parcel, id));
		}
	}

	private static int beginField(Parcel parcel, int id) {
		parcel.writeInt(id);
		return beginLength(parcel);
	}

	private static int beginLength(Parcel parcel) {
		int position = parcel.dataPosition();
		// Reserves the slot with 0. finishLength overwrites it once the size of the content is
		// known.
		parcel.writeInt(0);
		return position;
	}

	/** Fills in the length slot at the position with the size of what followed it. */
	private static void finishLength(Parcel parcel, int position) {
		int end = parcel.dataPosition();
		parcel.setDataPosition(position);
		// The length counts only the bytes after the 4-byte slot. For a writeInt field, a slot at
		// 100 and an end at 108 give 108 - 100 - 4 = 4.
		parcel.writeInt(end - position - 4);
		// Returns to the end so the next write appends instead of overwriting the content.
		parcel.setDataPosition(end);
	}
}
