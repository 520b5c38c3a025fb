// Stand-in for the xinguodu POS terminal's device interface (com.xinguodu.ddiinterface.Ddi, a native device SDK).
// There is no such terminal on this host, so every call reports the failure status -1. Only the members the
// compiled device classes call.
package com.xinguodu.ddiinterface;

public class Ddi {
	public static final int DDI_ERR = -1;

	/** Reads the firmware version into version; fails here, leaving it untouched. */
	public static int ddi_sys_get_firmwarever(byte[] version, int type) {
		return DDI_ERR;
	}
}
