// Stand-in for the Newland terminal SDK (the N910's built-in printer, a device): only the members this app calls.
package com.newland.mtype.module.common.printer;

public enum LiteralType {
	WESTERN, CHINESE
}
