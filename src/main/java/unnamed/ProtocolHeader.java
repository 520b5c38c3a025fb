/*
 * Adds only the PROTOCOL_ID constant to the ProtocolBase behavior.
 */
package unnamed;

public class ProtocolHeader extends ProtocolBase {
	public static final int PROTOCOL_ID = 0x2136;

	public ProtocolHeader() {
		super();
	}
}
