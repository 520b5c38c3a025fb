/*
 * Receives class names, named value lists and named patterns, one add call per item.
 */
package unnamed;

import java.util.ArrayList;

public interface KeepRuleSink {
    void addClass(String className);

    void addException(String name, ArrayList<Object> values);

    void addPattern(String name, String pattern);
}
