/*
 * Passes a fixed first argument of 0, plus the TlsContext, to ResponseBase.
 */
package unnamed;

public class ErrorEvent extends ResponseBase
{
    public ErrorEvent(final TlsContext context) {
        super(0, context);
    }
}
