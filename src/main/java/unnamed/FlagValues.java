/*
 * Reads a string flag from SharedPreferences through Invoker, falling back to the given default
 * and logging a warning whenever the read throws.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

public final class FlagValues extends TypedFlag<String>
{
	public static String getStringFlag(SharedPreferences preferences, String key, String defaultValue)
	{
		String value;
		try
		{
			value = Invoker.invoke(new PreferenceStringReader(preferences, key, defaultValue));
		}
		catch (Exception e)
		{
			// String.valueOf turns a null message into "null", so the bare prefix is logged only
			// when the message is empty.
			String message = String.valueOf(e.getMessage());
			Log.w("FlagDataUtils", message.length() != 0 ? "Flag value not available, returning default: ".concat(message) : new String("Flag value not available, returning default: "));
			value = defaultValue;
		}

		return value;
	}

}
