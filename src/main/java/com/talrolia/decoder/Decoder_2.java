package com.talrolia.decoder;

import android.util.Log;

import unnamed.ImageBuffer;

/**
 * Thin wrapper over the "DCL" native library. Each public method forwards to the matching private
 * native method, and several of those return a status that is dropped here.
 */
public class Decoder_2 {

	/**
	 * Used only as the log tag for library load messages.
	 */
	public static final String sourceFile = "Decoder.java";

	static {
		// Runs once, when the class is first used. This ensures the library is loaded before any
		// native method below can be called.
		try {
			System.loadLibrary("DCL");
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.d(sourceFile, "decoder control layer so loaded error");
		}
	}

	/**
	 * Initialize the decoder engine.
	 * 
	 * @return the status returned by the native layer.
	 */
	public int initDecoder(final int a_lengthX, final int a_lengthY) {
		// The two sizes go straight to the native layer; no range check is done here.
		return InitDecoder(a_lengthX, a_lengthY);
	}
	
	/**
	 * Connects the decoder layer.
	 */
	
	public void connect()
	{
		// The native status is discarded, so callers cannot see whether the connection succeeded.
		Connect();
	}
	
	/**
	 * Enable the decoding of the symbology a_symbology.
	 * 
	 * @param a_symbology is the code of the symbology.
	 */
	
	public void enableSymbology(final int a_symbology)
	{
		 EnableSymbology(a_symbology);
	}
	

	/**
	 * Decode the image saved on frame data into the given image buffer.
	 * 
	 * @param frame
	 *            is the image data as a byte sequence.
	 * @param decodedImage
	 *            the buffer passed to the native decoder.
	 */
	
	
	public void decodeImage(final byte[] frame, final ImageBuffer decodedImage, final int currentIndex, final int logo) 
	{
		 // The native status is dropped; results are read afterwards through the getBarcode
		 // methods.
		 DecodeImage(frame, decodedImage, currentIndex, logo);
	}
	

	/**
	 * Disconnects the decoder layer.
	 */
	
	public void disconnect()
	{
		Disconnect();
	}	
	
	/**
	 * 
	 * Disable the decoding of the symbology a_symbology 
	 * 
	 * @param a_symbology is the code of the symbology.
	 */
	
	
	
	public void disableSymbology(final int a_symbology)
	{
		DisableSymbology(a_symbology);
	}

	/**
	 * Get back the type of the engine in use by the decoder layer.
	 * 
	 * @return the type of the engine in use by the decoder layer.
	 */
	
	public int getEngineType()
	{
		return GetEngineType();
	}
	
	/**
	 * Disable the decoding of the symbology a_symbology code, same as
	 * disableSymbology.
	 * 
	 * @param a_symbology is the code of the symbology.
	 * */
	public void disableSymbologyCode(final int a_symbology)
	{
		// Calls the same native method as disableSymbology, so the two are interchangeable.
		DisableSymbology(a_symbology);
	}

	/**
	 * Set the decode search limit.
	 * 
	 * @param a_limit
	 *            is the search limit.
	 */
	
	public void setDecodeSearchLimit(final int a_limit)
	{
		// The native return value is discarded.
		SetDecodeSearchLimit(a_limit);
	}

	/**
	 * Return the last image held by the decoder.
	 * 
	 * @return the last image held by the decoder.
	 */
	
	public byte[] getLastImage()
	{
		return GetLastImage();
	}
	

	/**
	 * Set the maximum number of decode attempts.
	 * 
	 * @param a_attempts
	 *            is the number of decode attempts allowed.
	 */
	
	

	public void setDecodeAttemptLimit(final int a_attempts)
	{
		// The native return value is discarded.
		SetDecodeAttemptLimit(a_attempts);
	}
	
	/**
	 * Get the data of the barcode.
	 *
	 * @return the codified data as byte sequence.
	 */
	
	public byte[ ] getBarcodeByteData() {
		return GetBarcodeByteData();
	}
	
	/**
	 * Get the symbology code ID of the barcode.
	 * 
	 * @return the symbology code ID of the barcode.
	 */
	
	public byte getBarcodeCodeID()
	{
		return GetBarcodeCodeID();
	}
	

	/**
	 * Wait for a_millisecond time for a decode.
	 * 
	 * @param a_millisecond
	 *            the time on milliseconds to wait.
	 */
	
	public void waitForDecode( final int a_millisecond)
	{
		// Returns nothing, so the caller cannot tell a decode from a timeout here.
		WaitForDecode(a_millisecond);
	}
	

	/**
	 * Get the aim ID of the barcode.
	 *
	 * @return the aim ID of the barcode.
	 *
	 */
	
	public byte getBarcodeAimID()
	{
		return GetBarcodeAimID();
	}
	


	/**
	 * Get the aim modifier of the barcode.
	 *
	 * @return the aim modifier of the barcode.
	 */
	public byte getBarcodeAimModifier()
	{
		return GetBarcodeAimModifier();
	}

	
	/**
	 * Returns the length reported by the native layer for the current barcode.
	 */
	public int getBarcodeLength()
	{
		return GetBarcodeLength();
	}

	

	/**
	 * Start scanning.
	 * 
	 * @return the status returned by the native layer.
	 */
	public int startScanning() {
		return StartScanning();
	}

	

	/**
	 * Stop the current scanning process.
	 * 
	 * @return the status returned by the native layer.
	 */
	public int stopScanning(){
		return StopScanning();
	}
	

	/**
	 * Names and signatures must match the symbols exported by the native library, or the call
	 * fails when it is made.
	 */
	private native int InitDecoder(int a_lengthX, int a_lengthY);

	private native int Connect();
	
	private native int EnableSymbology(int a_symbology);

	private native int Disconnect();
	
	private native int DisableSymbology(int a_symbology);
	
	private native int GetEngineType();
	
	private native int DecodeImage(byte[] frame, ImageBuffer decodedImage, int a_current, int a_logo);
	
	private native int SetDecodeAttemptLimit(int a_limit);

	private native byte[] GetLastImage();
	
	private native int SetDecodeSearchLimit(int a_limit);
	
	private native byte[] GetBarcodeByteData();

	private native byte GetBarcodeCodeID();
	
	private native int WaitForDecode(int timeOut);
	
	private native int StartScanning();
	
	private native int StopScanning();
	
	private native byte GetBarcodeAimID();

	private native byte GetBarcodeAimModifier();
	
	private native int  GetBarcodeLength();
	
	/**
	 * get the image source's width
	 * 
	 * @return the image width.
	 */
	
	private native int  GetImageWidth();
	
	public int getImageWidth()
	{
		return GetImageWidth();
	}
	
	
	/**
	 * get the image source's height
	 * 
	 * @return the image height.
	 */
	
	private native int  GetImageHeight();
	
	
	public int getImageHeight()
	{
		return GetImageHeight();
	}
	
}
