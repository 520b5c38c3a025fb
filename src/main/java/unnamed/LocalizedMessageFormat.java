/*
 * Subclass of MessageFormatBase whose constructors pass their arguments straight to the
 * superclass, adding one locale-only format call.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class LocalizedMessageFormat extends MessageFormatBase {

	public LocalizedMessageFormat(String pattern, String language) {
		super(pattern, language);
	}

	public LocalizedMessageFormat(String pattern, String region, String country) throws NullPointerException, UnsupportedEncodingException {
		super(pattern, region, country);
	}

	public LocalizedMessageFormat(String pattern, String region, String country, Object[] arguments) throws NullPointerException, UnsupportedEncodingException {
		super(pattern, region, country, arguments);
	}

	/**
	 * Calls the inherited format with the locale in the middle position and null for the other two
	 * arguments.
	 */
	public String formatWithLocale(final Locale locale) {
		return format(null, locale, null);
	}
}
