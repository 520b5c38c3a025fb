/*
 * Holds one process-wide listener in each of three static slots and forwards values to it. Each
 * set method must run before its matching write method, because a write calls straight through to
 * its slot and an empty slot throws NullPointerException.
 */
package unnamed;

public class ActionRegistry
{

	public static OnPrintRequestListener primaryWriter = null;
	public static OnBooleanArrayListener boolWriter = null;
	public static OnShareRequestListener secondaryWriter = null;

	public static void writePrimary(int value)
	{
		primaryWriter.onValue(value);
	}

	public static void writeBools(boolean[] bools)
	{
		boolWriter.onValues(bools);
	}

	public static void writeSecondary(int value)
	{
		secondaryWriter.onValue(value);
	}

	public static void setPrimaryWriter(OnPrintRequestListener writer)
	{
		primaryWriter = writer;
	}

	public static void setBoolWriter(OnBooleanArrayListener writer)
	{
		boolWriter = writer;
	}

	public static void setSecondaryWriter(OnShareRequestListener writer)
	{
		secondaryWriter = writer;
	}

}
