/*
 * Deprecated factory contract: builds a T from a Parcel with a ClassLoader, or allocates a T
 * array.
 */
package unnamed;

import android.os.Parcel;

@Deprecated
public interface ParcelCreator<T>
{
	T createFromParcel(Parcel parcel_obj,ClassLoader class_loader);
	
	T[] newArray(int array_index);
}
