// Stand-in for the text alignment option of the card-payment SDK's N3 printer (a device SDK); the constants are the ones
// N3PrinterListener names.
package com.raltevan.sdk.n3;

public enum FontAlignEnum {
	LEFT, CENTER, RIGHT
}
