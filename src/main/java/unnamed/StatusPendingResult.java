/*
 * A BasePendingResult whose result type is Status itself, bound either to a GoogleApiClient or,
 * through the deprecated constructor, to a Looper.
 */
package unnamed;

import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

@Keep
public class StatusPendingResult extends BasePendingResult<Status> {
    @Keep
    public StatusPendingResult(@NonNull GoogleApiClient client) {
        super(client);
    }

    @Deprecated
    public StatusPendingResult(@NonNull Looper looper) {
        super(looper);
    }

    @Override
    @NonNull
    public final Status createFailedResult(@NonNull Status status) {
        // A failure needs no wrapper, since the failure Status is itself a valid result, so it is
        // returned unchanged.
        return status;
    }
}
