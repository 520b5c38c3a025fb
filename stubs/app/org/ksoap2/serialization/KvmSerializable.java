// Stand-in for the ksoap2 library (not served by any registry): only the members this app calls, SOAP 1.1 over HTTP.
package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * An object written into a request as one child element per index: getPropertyInfo names the
 * element, getProperty gives its value.
 */
public interface KvmSerializable {

    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
