/*
 * Defers reading a long preference until call runs, then returns the stored value or the default,
 * boxed as Object.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

public final class SharedPreferencesLongCallable implements Callable<Object> {

    public final SharedPreferences sharedPreferences;

    public final String key;

    public final Long defValue;

    public SharedPreferencesLongCallable(SharedPreferences sharedPreferences, String key, Long defValue){

        this.sharedPreferences=sharedPreferences;
        this.key=key;
        this.defValue=defValue;
    }

    @Override
    public final Object call() throws Exception {
        // defValue is unboxed here, so a null default throws NullPointerException.
        return sharedPreferences.getLong(this.key, this.defValue);
    }
}
