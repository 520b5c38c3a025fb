package unnamed;

/**
 * Receives the list position whose print button was tapped (ActionRegistry.writePrimary).
 */
public interface OnPrintRequestListener
{
	/**
	 * The value is used as an index into the screen's loaded list, so it counts from 0.
	 */
	void onValue(int value);
}
