package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.TimeZone;

import org.bouncycastle.i18n.LocalizedMessage;
import org.bouncycastle.i18n.MissingEntryException;

/**
 * This is a sub class of <code>LocalizedMessage</code> wrapping 'title' messages only.
 *
 * @see LocalizedMessage
 */
public class LocalizedTitle
        extends LocalizedMessage {
    /**
     * Key of the title entry.
     */
    public static final String TITLE_KEY = "title";

    /**
     * Instantiates a <code>LocalizedTitle</code> from resources.
     *
     * @param resource The resource bundle name to use.
     * @param key      The key to use to load the text title from the resource.
     */
    public LocalizedTitle(String resource, String key)
            throws NullPointerException {
        // The NullPointerException declared here comes from the superclass constructor.
        super(resource, key);
    }

    /**
     * @param resource The resource bundle name to use.
     * @param key      The key to use to load the text title from the resource.
     */
    public LocalizedTitle(String resource,
                          String key,
                          String encoding)
            throws NullPointerException,
            UnsupportedEncodingException {
        // Unlike the other constructors, this one takes an encoding name for the emitted strings
        // and can throw UnsupportedEncodingException.
        super(resource, key, encoding);
    }

    /**
     * @param resource   The resource bundle name to use.
     * @param key        The key to use to load the text title from the resource.
     * @param encoding   The encoding of the emitted strings.
     * @param arguments A list of objects for title with place holders.
     */
    public LocalizedTitle(String resource,
                          String key,
                          String encoding,
                          Object[] arguments)
            throws NullPointerException,
            UnsupportedEncodingException {
        super(resource, key, encoding, arguments);
    }

    /**
     * @param resource   The resource bundle name to use.
     * @param key        The key to use to load the text title from the resource.
     * @param arguments A list of objects to replace parts of the title loaded from the resource bundle.
     */
    public LocalizedTitle(String resource,
                          String key,
                          Object[] arguments)
            throws NullPointerException {
        super(resource, key, arguments);
    }

    /**
     * Returns the message located at <i>title</i> for the given
     * locale.
     * <p>
     * The <i>default</i> <code>TimeZone</code> is used.
     *
     * @param locale The locale to use.
     * @return The title.
     */
    public String getTitle(Locale locale)
            throws MissingEntryException {
        // Only the fixed "title" entry is looked up. A missing entry raises MissingEntryException.
        return this.getEntry(TITLE_KEY, locale, TimeZone.getDefault());
    }

    /**
     * Returns the message located at <i>title</i> for the given
     * locale.
     *
     * @param locale   The locale to use.
     * @param timezone The timezone to use.
     * @return The title.
     */
    public String getTitle(Locale locale, TimeZone timezone)
            throws MissingEntryException {
        // Same lookup as getTitle(Locale), but with the caller's time zone instead of the default.
        return this.getEntry(TITLE_KEY, locale, timezone);
    }
}
