/*
 * Probes the classpath at class load to tell a real Android runtime from a Robolectric test run.
 * isRealAndroid is true only when libcore.io.Memory loads and Robolectric does not.
 */
package unnamed;

public final class ClassLookup2 {

	public static final Class<?> memoryClass = loadClass("libcore.io.Memory");

	public static final boolean robolectricPresent = loadClass(
			"org.robolectric.Robolectric") != null;

	public static <T> Class<T> loadClass(String className) {
		try {
			@SuppressWarnings("unchecked")
			Class<T> clazz = (Class<T>) Class.forName(className);
			return clazz;
		} catch (Throwable t) {
			return null;
		}
	}

	public static boolean isRealAndroid() {
		return memoryClass != null && !robolectricPresent;
	}

	public static Class<?> getMemoryClass() {
		return memoryClass;
	}

}
