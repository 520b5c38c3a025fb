// Stand-in for the log helper of the xinguodu terminal device SDK, written from its caller (DeviceCapability):
// each "{}" in the message takes the next argument, and the line goes to android.util.Log.
package unnamed;

import android.util.Log;

public class LogUtils {
	public static void log(String format, Object[] args) {
		StringBuilder sb = new StringBuilder();
		int from = 0;
		int next = 0;
		int at;
		while ((at = format.indexOf("{}", from)) >= 0 && next < args.length) {
			sb.append(format, from, at).append(args[next++]);
			from = at + 2;
		}
		sb.append(format.substring(from));
		Log.d("DeviceSdk", sb.toString());
	}
}
