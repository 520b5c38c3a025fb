// Stand-in for the ksoap2 library (not served by any registry): only the members this app calls, SOAP 1.1 over HTTP.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * An element with named properties, in order (a name may repeat): the request's method element, or
 * an element of a reply. toString gives "anyType{name=value; ...}", nested objects alike.
 */
public class SoapObject {

    protected String namespace;
    protected String name;
    protected List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public void getPropertyInfo(int index, PropertyInfo propertyInfo) {
        PropertyInfo p = properties.get(index);
        propertyInfo.name = p.name;
        propertyInfo.namespace = p.namespace;
        propertyInfo.type = p.type;
        propertyInfo.value = p.value;
    }

    @Override
    public String toString() {
        // This stub always opens with anyType; ksoap2 opens with the object's own name.
        StringBuilder sb = new StringBuilder("anyType{");
        for (PropertyInfo p : properties) {
            sb.append(p.name).append('=').append(p.value).append("; ");
        }
        return sb.append('}').toString();
    }
}
