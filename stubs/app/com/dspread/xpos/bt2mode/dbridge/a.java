// Stand-in for the Bluetooth bridge of the dspread QPOS SDK (a device SDK, obfuscated names kept as the callers
// use them): only its listener interface c, with the callbacks QposBridgeListener implements.
package com.dspread.xpos.bt2mode.dbridge;

public class a {
	public interface c {
		void k();

		void a(com.dspread.xpos.bt2mode.dbridge.c dev, String data);

		void b(com.dspread.xpos.bt2mode.dbridge.c dev);

		void c(com.dspread.xpos.bt2mode.dbridge.c dev, String response);

		void d(com.dspread.xpos.bt2mode.dbridge.c dev);

		void e(com.dspread.xpos.bt2mode.dbridge.c dev, String data);
	}
}
