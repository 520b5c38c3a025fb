/*
 * Two short severity codes; nameOf maps 1 to "warning", 2 to "fatal" and anything else to
 * "UNKNOWN", and describe appends the number, so 2 gives "fatal(2)".
 */
package unnamed;

public class Severity {
    public static final short WARNING = 1;

    public static final short FATAL = 2;

    public static String nameOf(short severity) {
        switch (severity) {
            case WARNING:
                return "warning";
            case FATAL:
                return "fatal";
        }
        return "UNKNOWN";
    }
    public static String describe(short severity) {
        return nameOf(severity) + "(" + severity + ")";
    }
}
