/*
 * Declares a support check for a class and its resolution to a wh5.
 */
package unnamed;

public abstract interface ClassLookup
{
	abstract boolean isSupported(Class<?> type);

	abstract wh5 resolve(Class<?> type);
}
