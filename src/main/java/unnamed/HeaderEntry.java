/*
 * Holds a header name and value, given separately or split from one header line.
 */
package unnamed;

public class HeaderEntry {

	public String name;
	public String value;
	
	public HeaderEntry(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Splits at the first ':' and keeps any space after it, so "Host: x" yields the value " x".
	 * Without a colon the name is empty.
	 */
	public HeaderEntry(String header) {
		final int index = header.indexOf(':');
		if (index >= 0) {
			this.name = header.substring(0, index);
			this.value = header.substring(index + 1);
		} else {
			this.name = "";
			this.value = header;
		}
	}

	public String getValue() {
		return this.value;
	}
	
	public String getName() {
		return this.name;
	}

	public boolean hasName() {
		return ((this.name != null) && (this.name.length() > 0));
	}
}
