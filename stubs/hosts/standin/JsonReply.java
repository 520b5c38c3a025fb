// Stand-in billing server's builder of a REST reply as the app's Volley callers read it:
// {"status_code":0,"status_msg":"...", ...} with lists as real JSON arrays.
package standin;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class JsonReply {
	private final Map<String, Object> values = new LinkedHashMap<>();

	/** status_code 0 and the message. */
	public static JsonReply ok(String message) {
		return new JsonReply().put("status_code", 0).put("status_msg", message);
	}

	/** status_code 1 (a failure the app shows to the user) and the message. */
	public static JsonReply fail(String message) {
		return new JsonReply().put("status_code", 1).put("status_msg", message);
	}

	/** A value: String, Number, Boolean, null, a Map (object) or a Collection (array) of these. */
	public JsonReply put(String key, Object value) {
		values.put(key, value);
		return this;
	}

	public String toJson() {
		StringBuilder out = new StringBuilder();
		write(out, values);
		return out.toString();
	}

	private static void write(StringBuilder out, Object value) {
		if (value == null) {
			out.append("null");
		} else if (value instanceof Number || value instanceof Boolean) {
			out.append(value);
		} else if (value instanceof Map) {
			out.append('{');
			String separator = "";
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				out.append(separator);
				write(out, String.valueOf(entry.getKey()));
				out.append(':');
				write(out, entry.getValue());
				separator = ",";
			}
			out.append('}');
		} else if (value instanceof Collection) {
			out.append('[');
			String separator = "";
			for (Object item : (Collection<?>) value) {
				out.append(separator);
				write(out, item);
				separator = ",";
			}
			out.append(']');
		} else {
			out.append('"');
			for (char c : value.toString().toCharArray()) {
				switch (c) {
					case '"': out.append("\\\""); break;
					case '\\': out.append("\\\\"); break;
					case '\n': out.append("\\n"); break;
					case '\r': out.append("\\r"); break;
					case '\t': out.append("\\t"); break;
					default:
						if (c < 0x20) {
							out.append(String.format("\\u%04x", (int) c));
						} else {
							out.append(c);
						}
				}
			}
			out.append('"');
		}
	}
}
