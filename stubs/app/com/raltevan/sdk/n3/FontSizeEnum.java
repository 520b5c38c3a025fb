// Stand-in for the font size option of the card-payment SDK's N3 printer (a device SDK); the constants are the ones
// N3PrinterListener names.
package com.raltevan.sdk.n3;

public enum FontSizeEnum {
	SMALL, NORMAL, BIG
}
