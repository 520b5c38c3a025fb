// Stand-in for the Newland nsdk device-engine factory (a device SDK): hands out the one DeviceEngine of this
// host, which has no terminal hardware. Only the members the app calls.
package unnamed;

import android.content.Context;

public class DeviceEngineProvider {
	private static DeviceEngine engine;

	public static synchronized DeviceEngine getDeviceEngine(Context context) {
		if (engine == null) {
			engine = new DeviceEngine();
		}
		return engine;
	}
}
