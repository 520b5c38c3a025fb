package unnamed;

import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.os.LocaleListCompat;

/**
 * Helper for accessing {@link android.content.res.Configuration} information in a backward
 * compatible fashion.
 */
public final class ConfigurationCompat {
    /**
     * Get the locales from a {@link android.content.res.Configuration}.
     *
     * @param config the configuration to access
     * @return non-null {@link LocaleListCompat} containing the locale list.
     */
    @NonNull
    public static LocaleListCompat getLocales(@NonNull Configuration config) {
        // Configuration.getLocales exists only from API 24 (N). Older releases keep a single
        // locale in config.locale, which is wrapped as a one-entry list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleListCompat.wrap(config.getLocales());
        } else {
            return LocaleListCompat.create(config.locale);
        }
    }
}
