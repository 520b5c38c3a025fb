// Stand-in servers' reader of a SOAP 1.1 request as ksoap2 sends it: the method is the first Body child,
// the fields are the children of its single property element (read by local name; prefixes, attributes ignored).
package standin;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapRequest {
	private final String method;
	private final String propertyName;
	private final String soapAction;
	private final Map<String, String> fields = new LinkedHashMap<>();

	/** Parses the request body; throws if it is no SOAP envelope with a Body child. */
	public SoapRequest(byte[] body, String soapAction) throws Exception {
		// Namespaces are ignored (names are read without prefix), so an empty prefixed binding doesn't fail.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
		Element bodyElement = null;
		for (Element child = firstChild(document.getDocumentElement()); child != null; child = next(child)) {
			if ("Body".equals(localName(child))) {
				bodyElement = child;
			}
		}
		Element methodElement = bodyElement == null ? null : firstChild(bodyElement);
		if (methodElement == null) {
			throw new IllegalArgumentException("no SOAP Body child in the request");
		}
		this.method = localName(methodElement);
		this.soapAction = soapAction == null ? "" : soapAction.replace("\"", "");
		Element property = firstChild(methodElement);
		this.propertyName = property == null ? "" : localName(property);
		// Fields of the property element; scalars added straight to the method element count too.
		for (Element child = property; child != null; child = next(child)) {
			if (firstChild(child) != null) {
				for (Element field = firstChild(child); field != null; field = next(field)) {
					fields.putIfAbsent(localName(field), field.getTextContent().trim());
				}
			} else {
				fields.putIfAbsent(localName(child), child.getTextContent().trim());
			}
		}
	}

	/** Local name of the first Body child, e.g. "dashBoardDetails". */
	public String method() {
		return method;
	}

	/** Local name of the method element's child, e.g. "dashInfo". */
	public String propertyName() {
		return propertyName;
	}

	public String soapAction() {
		return soapAction;
	}

	/** A field's text, "" when the request doesn't carry it. */
	public String get(String field) {
		return fields.getOrDefault(field, "");
	}

	/** The first of the given fields that the request carries with a non-empty value, else "". */
	public String any(String... names) {
		for (String name : names) {
			if (!get(name).isEmpty()) {
				return get(name);
			}
		}
		return "";
	}

	public Map<String, String> fields() {
		return new LinkedHashMap<>(fields);
	}

	private static String localName(Node node) {
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName().replaceFirst("^.*:", "");
	}

	private static Element firstChild(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Element next(Node node) {
		for (Node n = node.getNextSibling(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}
}
