/*
 * Base for results that pair a Status with a DataHolder. getStatus returns the stored status, and
 * release closes the holder. Subclasses supply the data, and the holder stays open until release
 * is called.
 */
package unnamed;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

@Keep
public abstract class DataHolderResult implements Result, Releasable {
  @NonNull
  @Keep
  public final Status status;
  @NonNull
  @Keep
  public final DataHolder dataHolder;

  @Keep
  public DataHolderResult(@NonNull DataHolder data) {
    // When no status is given, one is built from the holder's own status code, so getStatus
    // reports what the holder carries.
    this(data, new Status(data.getStatusCode()));
  }

  @Keep
  public DataHolderResult(@NonNull DataHolder data, @NonNull Status status) {
    this.status = status;
    dataHolder = data;
  }


  @Override
  @NonNull
  @Keep
  public Status getStatus() {
    return status;
  }


  @Override
  @Keep
  public void release() {
    // When no holder is set, release does nothing instead of closing.
    if (dataHolder != null) {
      dataHolder.close();
    }
  }
}
