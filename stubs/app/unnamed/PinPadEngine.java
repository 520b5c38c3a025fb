// Stand-in for the Newland nsdk pin pad (a device SDK). There is no pin pad, so no DUKPT key is held and
// encryption fails with null, as for a missing key. Only the members the app calls.
package unnamed;

import com.dorvovan.oaf.apiv3.device.pinpad.DukptKeyModeEnum;

public class PinPadEngine {
	public byte[] dukptEncrypt(int keyIndex, DukptKeyModeEnum mode, byte[] data, int length) {
		return null;
	}
}
