// Stand-in for the QPOS card-reader service of the dspread SDK (a device SDK). No member is called by the
// compiled classes; they only keep a reference to it.
package com.dspread.xpos;

public class QPOSService {
}
