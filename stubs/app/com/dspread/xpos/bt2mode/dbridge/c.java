// Stand-in for the bridged Bluetooth device handle of the dspread QPOS SDK (a device SDK, obfuscated name kept
// as the callers use it). No member is called; it is only passed to listener callbacks.
package com.dspread.xpos.bt2mode.dbridge;

public class c {
}
