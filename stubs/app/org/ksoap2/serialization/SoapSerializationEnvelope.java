// Stand-in for the ksoap2 library (not served by any registry): only the members this app calls, SOAP 1.1 over HTTP.
package org.ksoap2.serialization;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes the output SoapObject as the Body's element (its properties as child elements; a
 * KvmSerializable value as one child per index, a SoapObject value recursively, null as an empty
 * element) and reads the reply's response element back as a SoapObject.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    static final String XSD = SoapEnvelope.XSD;

    /** No xsi:type attributes are written when set. */
    public boolean implicitTypes;

    /** Property elements without a namespace of their own take their parent's (.NET style) when set. */
    public boolean dotNet;

    /** The Body's element carries soapenc:root="1" when set. */
    protected boolean addAdornments = true;

    /** class -> {namespace, type name}, from addMapping. */
    private final Map<Class, String[]> types = new HashMap<Class, String[]>();

    private int prefixCount;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** Values of this class are typed namespace:name in the request. */
    public void addMapping(String namespace, String name, Class clazz) {
        types.put(clazz, new String[] {namespace, name});
    }

    /**
     * The response element's only property, or a Vector of all of them when there are several,
     * or null when there is none. A Fault reply is thrown.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject response = (SoapObject) bodyIn;
        if (response == null || response.getPropertyCount() == 0) {
            return null;
        }
        if (response.getPropertyCount() == 1) {
            return response.getProperty(0);
        }
        Vector<Object> all = new Vector<Object>();
        for (int i = 0; i < response.getPropertyCount(); i++) {
            all.add(response.getProperty(i));
        }
        return all;
    }

    @Override
    protected void writeBody(StringBuilder out) {
        prefixCount = 0;
        SoapObject body = (SoapObject) bodyOut;
        // ksoap2 also writes id="o0" on this element; this stub writes only the root mark.
        String extra = addAdornments ? " soapenc:root=\"1\"" : "";
        String tag = startTag(out, body.namespace, body.name, extra, null);
        out.append('>');
        writeProperties(out, body, dotNet ? body.namespace : null);
        out.append("</").append(tag).append('>');
    }

    private void writeProperties(StringBuilder out, SoapObject object, String inherited) {
        for (PropertyInfo p : object.properties) {
            writeElement(out, p.namespace != null ? p.namespace : inherited, p.name, p.type, p.value);
        }
    }

    private void writeElement(StringBuilder out, String namespace, String name, Object type, Object value) {
        String inherited = dotNet ? namespace : null;
        if (value == null) {
            startTag(out, namespace, name, "", null);
            out.append("/>");
            return;
        }
        if (value instanceof SoapObject) {
            String tag = startTag(out, namespace, name, "", null);
            out.append('>');
            writeProperties(out, (SoapObject) value, inherited);
            out.append("</").append(tag).append('>');
            return;
        }
        if (value instanceof KvmSerializable) {
            KvmSerializable object = (KvmSerializable) value;
            String tag = startTag(out, namespace, name, "", types.get(value.getClass()));
            out.append('>');
            Hashtable properties = new Hashtable();
            for (int i = 0; i < object.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                object.getPropertyInfo(i, properties, info);
                writeElement(out, info.namespace != null ? info.namespace : inherited, info.name, info.type,
                        object.getProperty(i));
            }
            out.append("</").append(tag).append('>');
            return;
        }
        String tag = startTag(out, namespace, name, "", xsdType(type instanceof Class ? (Class) type : null, value));
        out.append('>').append(escape(text(value))).append("</").append(tag).append('>');
    }

    /** Appends the start tag without its closing '>' and returns the qualified name to end it with. */
    private String startTag(StringBuilder out, String namespace, String name, String extra, String[] xsiType) {
        String tag = name;
        out.append('<');
        if (namespace != null && namespace.length() > 0) {
            String prefix = "n" + prefixCount++;
            tag = prefix + ":" + name;
            out.append(tag).append(" xmlns:").append(prefix).append("=\"").append(escape(namespace)).append('"');
        } else {
            out.append(tag);
        }
        if (xsiType != null && !implicitTypes) {
            if (XSD.equals(xsiType[0])) {
                out.append(" xsi:type=\"xsd:").append(xsiType[1]).append('"');
            } else if (xsiType[0] == null || xsiType[0].length() == 0) {
                out.append(" xsi:type=\"").append(escape(xsiType[1])).append('"');
            } else {
                String prefix = "n" + prefixCount++;
                out.append(" xmlns:").append(prefix).append("=\"").append(escape(xsiType[0]))
                        .append("\" xsi:type=\"").append(prefix).append(':').append(escape(xsiType[1])).append('"');
            }
        }
        out.append(extra);
        return tag;
    }

    /** The xsd type of a simple value: its declared type if known, else its own class. */
    private String[] xsdType(Class declared, Object value) {
        String[] type = builtInType(declared);
        return type != null ? type : builtInType(value.getClass());
    }

    private String[] builtInType(Class c) {
        if (c == null) {
            return null;
        }
        if (types.containsKey(c)) {
            return types.get(c);
        }
        if (c == String.class) {
            return new String[] {XSD, "string"};
        }
        if (c == Integer.class || c == Short.class || c == Byte.class) {
            return new String[] {XSD, "int"};
        }
        if (c == Long.class) {
            return new String[] {XSD, "long"};
        }
        if (c == Boolean.class) {
            return new String[] {XSD, "boolean"};
        }
        return null;
    }

    /** The text of a simple value; anything else cannot be written. */
    private String text(Object value) {
        if (value instanceof String || value instanceof Boolean || value instanceof Character
                || value instanceof SoapPrimitive) {
            return value.toString();
        }
        // This stub writes Float and Double even without MarshalFloat, then with no xsi:type;
        // ksoap2 throws Cannot serialize for them.
        if (value instanceof Float || value instanceof Double) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return value.toString();
            }
            // This gives plain digits, so 1.0E10 is written as 10000000000; ksoap2's MarshalFloat
            // writes toString, 1.0E10.
            return new BigDecimal(value.toString()).toPlainString();
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof Date && types.containsKey(Date.class)) {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            return iso.format((Date) value);
        }
        throw new RuntimeException("Cannot serialize: " + value.getClass().getName());
    }

    /**
     * An element with child elements becomes a SoapObject of them, a leaf with text a
     * SoapPrimitive, an empty element an empty SoapObject.
     */
    @Override
    protected Object parseBody(Element element) {
        return readObject(element);
    }

    private Object read(Element element) {
        SoapObject object = readObject(element);
        String text = element.getTextContent();
        if (object.getPropertyCount() == 0 && text.length() > 0) {
            return new SoapPrimitive(element.getNamespaceURI(), element.getLocalName(), text);
        }
        return object;
    }

    /** A SoapObject with one property per child element, in order. */
    private SoapObject readObject(Element element) {
        // xsi:nil and xsi:type are not read here, so a nil element becomes an empty SoapObject
        // where ksoap2 gives null.
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                Object value = read((Element) n);
                PropertyInfo info = new PropertyInfo();
                info.name = n.getLocalName();
                info.namespace = n.getNamespaceURI();
                info.type = value instanceof SoapPrimitive ? PropertyInfo.STRING_CLASS : SoapObject.class;
                info.value = value;
                object.addProperty(info);
            }
        }
        return object;
    }
}
