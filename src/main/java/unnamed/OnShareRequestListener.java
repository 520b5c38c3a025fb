package unnamed;

/**
 * Receives the list position whose share button was tapped (ActionRegistry.writeSecondary).
 */
public interface OnShareRequestListener
{
	/**
	 * The value is used as an index into the screen's loaded list, so it counts from 0.
	 */
	void onValue(int value);
}
