package unnamed;

import android.os.Parcelable;

/**
 * Base of the parcelable classes written with ParcelWriter (Barcode and its parts); they hold no
 * file descriptors.
 */
public abstract class BaseConfiguration implements Parcelable {
	@Override
	public int describeContents() {
		// A subclass that writes a file descriptor would have to return CONTENTS_FILE_DESCRIPTOR
		// instead.
		return 0;
	}
}
