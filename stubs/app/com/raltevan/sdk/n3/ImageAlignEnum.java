// Stand-in for the image alignment option of the card-payment SDK's N3 printer (a device SDK); the constants are the ones
// N3PrinterListener names.
package com.raltevan.sdk.n3;

public enum ImageAlignEnum {
	LEFT, CENTER, RIGHT
}
