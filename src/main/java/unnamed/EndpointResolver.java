/*
 * Looks up one key in the configg.properties asset and reloads the file on every call; a missing
 * key returns null.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.Properties;

public class EndpointResolver {
    public static String readProperty(String str, Context context) throws IOException {
        Properties properties = new Properties();
        properties.load(context.getAssets().open("configg.properties"));
        return properties.getProperty(str);
    }
}
