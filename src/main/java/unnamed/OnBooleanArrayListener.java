package unnamed;

/**
 * Receives the flags passed to ActionRegistry.writeBools.
 */
public interface OnBooleanArrayListener
{
	/**
	 * The whole flag array arrives in one call, not one flag per call.
	 */
	void onValues(boolean[] values);
}
