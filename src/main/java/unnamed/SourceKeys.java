/*
 * Two string key constants, marked @Keep so code shrinking neither removes nor renames them.
 */
package unnamed;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public final class SourceKeys {
    @Keep
    @NonNull
    public static final String URL_KEY = "url";
    @Keep
    @NonNull
    public static final String LOCAL_KEY = "local";
}
