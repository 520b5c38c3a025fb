/*
 * Receives a Task for delivery and can cancel pending deliveries.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

public interface ResultListener2<TResult> {
    void deliver(@NonNull Task apiRequest);

    void cancelPending();
}
