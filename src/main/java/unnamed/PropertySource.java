/*
 * Looks up string values by key. MapPropertySource reads from a map and returns each found value's
 * toString, or null when the key is absent or the map itself is null. EMPTY wraps a null map, and
 * SYSTEM wraps the system properties unless reading them throws SecurityException, in which case
 * it is EMPTY.
 */
package unnamed;

import java.util.Map;

public abstract class PropertySource {
    /**
     * Must stay declared above the static block, which falls back to it and would otherwise read
     * null.
     */
    public static final PropertySource EMPTY = new MapPropertySource(null);
    public static final PropertySource SYSTEM;

    static {
        PropertySource systemProperties;
        try {
            systemProperties = new MapPropertySource(System.getProperties());
        } catch (SecurityException e) {
            systemProperties = EMPTY;
        }
        SYSTEM = systemProperties;
    }

    public static PropertySource fromMap(Map map) {
        return new MapPropertySource(map);
    }

    public static PropertySource empty() {
        return EMPTY;
    }

    public static PropertySource system() {
        return SYSTEM;
    }

    public abstract String getProperty(String key);

    public static class MapPropertySource extends PropertySource {
        public final Map map;

        public MapPropertySource(Map map) {
            this.map = map;
        }

        @Override
        public String getProperty(String key) {
            if (map == null) {
                return null;
            }
            Object val = map.get(key);
            return val == null ? null : val.toString();
        }
    }
}
