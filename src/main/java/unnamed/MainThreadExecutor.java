/*
 * Binds an Activity, through ActivityHolder.from, into a MainThreadExecutorImpl. post accepts a
 * Runnable and returns an executor, allowing chained calls.
 */
package unnamed;

import android.app.Activity;

@Keep
public abstract class MainThreadExecutor {

    @Keep
    @NonNull
    public static final MainThreadExecutor of(@NonNull Activity activity) {
        return new MainThreadExecutorImpl(ActivityHolder.from(activity));
    }

    @Keep
    @NonNull
    public abstract MainThreadExecutor post(@NonNull Runnable runnable);

}
