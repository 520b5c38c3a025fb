// Stand-in billing server's reader of a REST call as the app's Volley sends it: the path below /index.php
// and the parameters of a form-urlencoded body, a JSON object body, or the query string.
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class RestRequest {
	private final String path;
	private final Map<String, String> params = new LinkedHashMap<>();

	public RestRequest(String path, String query, String contentType, byte[] body) {
		this.path = path;
		readForm(query);
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (text.startsWith("{") || (contentType != null && contentType.contains("json") && !text.isEmpty())) {
			Object json = new JsonParser(text).value();
			if (json instanceof Map) {
				((Map<?, ?>) json).forEach((k, v) -> params.put(String.valueOf(k), v == null ? "" : String.valueOf(v)));
			}
		} else {
			readForm(text);
		}
	}

	/** The path below /index.php, e.g. "/customerRestservices/getExpiryServicesDateWiseCount". */
	public String path() {
		return path;
	}

	/** A parameter, "" when the request doesn't carry it. A nested JSON value comes as its JSON text. */
	public String get(String name) {
		return params.getOrDefault(name, "");
	}

	/** The first of the given parameters with a non-empty value, else "". */
	public String any(String... names) {
		for (String name : names) {
			if (!get(name).isEmpty()) {
				return get(name);
			}
		}
		return "";
	}

	public Map<String, String> params() {
		return new LinkedHashMap<>(params);
	}

	private void readForm(String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Reads JSON text into Map / String / Number / Boolean / null; a nested object or array becomes its text. */
	private static final class JsonParser {
		private final String text;
		private int pos;

		JsonParser(String text) {
			this.text = text;
		}

		Object value() {
			skipBlanks();
			char c = text.charAt(pos);
			if (c == '{') {
				return object();
			}
			if (c == '[') {
				int start = pos;
				skipNested('[', ']');
				return text.substring(start, pos);
			}
			if (c == '"') {
				return string();
			}
			int start = pos;
			while (pos < text.length() && ",}] \t\r\n".indexOf(text.charAt(pos)) < 0) {
				pos++;
			}
			String word = text.substring(start, pos);
			return word.equals("null") ? null : word;
		}

		private Map<String, Object> object() {
			Map<String, Object> map = new LinkedHashMap<>();
			pos++;
			skipBlanks();
			while (text.charAt(pos) != '}') {
				String key = string();
				skipBlanks();
				pos++; // ':'
				skipBlanks();
				if (text.charAt(pos) == '{') {
					int start = pos;
					skipNested('{', '}');
					map.put(key, text.substring(start, pos));
				} else {
					map.put(key, value());
				}
				skipBlanks();
				if (text.charAt(pos) == ',') {
					pos++;
					skipBlanks();
				}
			}
			pos++;
			return map;
		}

		private String string() {
			StringBuilder out = new StringBuilder();
			pos++; // opening quote
			while (text.charAt(pos) != '"') {
				char c = text.charAt(pos++);
				if (c == '\\') {
					char e = text.charAt(pos++);
					switch (e) {
						case 'n': out.append('\n'); break;
						case 't': out.append('\t'); break;
						case 'r': out.append('\r'); break;
						case 'b': out.append('\b'); break;
						case 'f': out.append('\f'); break;
						case 'u': out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16)); pos += 4; break;
						default: out.append(e);
					}
				} else {
					out.append(c);
				}
			}
			pos++;
			return out.toString();
		}

		private void skipNested(char open, char close) {
			int depth = 0;
			boolean inString = false;
			do {
				char c = text.charAt(pos++);
				if (inString) {
					if (c == '\\') {
						pos++;
					} else if (c == '"') {
						inString = false;
					}
				} else if (c == '"') {
					inString = true;
				} else if (c == open) {
					depth++;
				} else if (c == close) {
					depth--;
				}
			} while (depth > 0);
		}

		private void skipBlanks() {
			while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
		}
	}
}
