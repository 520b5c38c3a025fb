package com.dravivio.app.bt.library.callback;

/**
 * Implemented by the library's caller and registered with DraviVioBT.registerIFDCallback.
 */
public interface IFDCallback {

	/**
	 * Receives the response bytes of an IFD (smart card reader) reply, without the leading
	 * byte and the 2-byte length.
	 */
	void onIFDATRResponce(byte[] response);
}
