package com.dravivio.app.bt.library.callback;

/**
 * Implemented by the library's caller and registered with DraviVioBT.registerBTCallback. The
 * fingerprint commands report their progress and results through it; each String is the status
 * text the library built for that event.
 */
public interface BTCallback {

	/**
	 * The library calls these methods, so an implementation has to provide every one of them, even
	 * those the app does not act on.
	 */
	void onBTCommunicationFailed(String message);

	void onInvalidData(String message);

	void onLengthSetFailed(String message);

	void onEnrollSuccess(String message);

	void onEnrollFailed(String message);

	void onFingerPrintInitializationFailed(String message);

	void onFingerPrintScannerTimeout(String message);

	void onInternalFingerPrintModuleCommunicationerror(String message);

	void onInvalidImageType(String message);

	void onInvalidTemplateType(String message);

	void onInvalidTimeout(String message);

	void onTemplateConversionFailed(String message);

	void onTemplateLimitExceeds(String message);

	void onVerificationFailed(String message);

	void onVerificationSuccess(String message);

	void onMoveFingerDown(String message);

	void onMoveFingerLeft(String message);

	void onMoveFingerRight(String message);

	void onMoveFingerUP(String message);

	void onPressFingerHard(String message);

	void onPutFinger(String message);

	void onRemoveFinger(String message);

	void onSameFinger(String message);

	void onImageFileNotFound(String message);

	void onImageSaved(String message);

	/** template bytes of an enrolled finger and the trailing byte of the template packet */
	void onFingerTemplateRecieved(byte[] template, byte finalByte);

	void onRAWImageRecieved(byte[] image);

	void onWSQImageRecieved(byte[] image);

	/** fileName is the file the image was saved to, or "" when it was not saved */
	void onBMPImageRecieved(byte[] image, String fileName);
}
