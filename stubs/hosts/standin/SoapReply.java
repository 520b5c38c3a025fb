// Stand-in servers' builder of a SOAP 1.1 reply as the app's ksoap2 reads it:
// <{method}Response><return>scalars..., then repeated list elements</return></{method}Response>.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app cuts values out of the reply's "anyType{key=value; ...}" text, so scalars are written first,
 * lists after them, an empty value is an empty element, and a ';' in a value is written as ','.
 */
public class SoapReply {
	private final Map<String, String> scalars = new LinkedHashMap<>();
	private final List<Map.Entry<String, Map<String, String>>> items = new ArrayList<>();

	/** statusCode=0 and the message. */
	public static SoapReply ok(String statusMessage) {
		return new SoapReply().put("statusCode", 0).put("statusMessage", statusMessage);
	}

	/** statusCode=1 (a failure the app shows to the user) and the message. */
	public static SoapReply fail(String statusMessage) {
		return new SoapReply().put("statusCode", 1).put("statusMessage", statusMessage);
	}

	public SoapReply put(String key, Object value) {
		scalars.put(key, value == null ? "" : String.valueOf(value));
		return this;
	}

	/** Adds one element of a repeated list, e.g. add("packageList_base", row). */
	public SoapReply add(String listName, Map<String, ?> fields) {
		Map<String, String> copy = new LinkedHashMap<>();
		fields.forEach((k, v) -> copy.put(k, v == null ? "" : String.valueOf(v)));
		items.add(Map.entry(listName, copy));
		return this;
	}

	/** The whole envelope answering the given method. */
	public String toXml(String method) {
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
				.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">")
				.append("<SOAP-ENV:Body><").append(method).append("Response><return>");
		scalars.forEach((k, v) -> element(xml, k, v));
		for (Map.Entry<String, Map<String, String>> item : items) {
			xml.append('<').append(item.getKey()).append('>');
			item.getValue().forEach((k, v) -> element(xml, k, v));
			xml.append("</").append(item.getKey()).append('>');
		}
		xml.append("</return></").append(method).append("Response></SOAP-ENV:Body></SOAP-ENV:Envelope>");
		return xml.toString();
	}

	/** A SOAP Fault envelope (the app reads it as "no reply"). */
	public static String fault(String code, String message) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
				+ "<SOAP-ENV:Fault><faultcode>SOAP-ENV:" + code + "</faultcode><faultstring>" + escape(message)
				+ "</faultstring></SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>";
	}

	private static void element(StringBuilder xml, String name, String value) {
		if (value.isEmpty()) {
			xml.append('<').append(name).append("/>");
		} else {
			xml.append('<').append(name).append('>').append(escape(value.replace(';', ','))).append("</").append(name).append('>');
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
