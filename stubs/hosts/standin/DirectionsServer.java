// Stand-in for the maps directions host that Route asks for the road between tracked points (setting
// "directions_url" in bmsSharedPref; the app's default is the public directions API): answers
// GET <url()>json?origin=lat,lng&destination=lat,lng&waypoints=lat,lng|lat,lng|... with one route of one leg whose
// single step runs straight from the origin through the waypoints to the destination. It reads the request line
// itself because Route sends the waypoints' '|' unescaped, which the JDK's HttpServer refuses.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DirectionsServer {
	private final ServerSocket socket;

	private DirectionsServer() throws IOException {
		socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(this::acceptLoop, "directions-standin");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Starts on 127.0.0.1 with a free port. */
	public static DirectionsServer start() throws IOException {
		return new DirectionsServer();
	}

	/** The value for the "directions_url" setting (Route appends "json?..."). */
	public String url() {
		return "http://127.0.0.1:" + socket.getLocalPort() + "/maps/api/directions/";
	}

	public void stop() throws IOException {
		socket.close();
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				serve(client);
			} catch (IOException e) {
				// closed, or the client went away
			}
		}
	}

	private static void serve(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
		String requestLine = in.readLine();
		for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
			// headers are not needed
		}
		String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
		int status = 200;
		String body;
		if (parts.length < 2 || !parts[1].startsWith("/maps/api/directions/json")) {
			status = 404;
			body = "{\"status\":\"NOT_FOUND\",\"routes\":[]}";
		} else {
			int q = parts[1].indexOf('?');
			body = directions(query(q < 0 ? "" : parts[1].substring(q + 1))).toJson();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		OutputStream out = client.getOutputStream();
		out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: application/json; charset=utf-8\r\n"
				+ "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(bytes);
		out.flush();
	}

	private static Map<String, String> query(String text) {
		Map<String, String> params = new LinkedHashMap<>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** The route through the query's points, with its length and the time it takes at 30 km/h. */
	static JsonReply directions(Map<String, String> query) {
		List<double[]> points = new ArrayList<>();
		try {
			points.add(latLng(query.getOrDefault("origin", "")));
			for (String waypoint : query.getOrDefault("waypoints", "").split("\\|")) {
				if (!waypoint.isEmpty()) {
					points.add(latLng(waypoint));
				}
			}
			points.add(latLng(query.getOrDefault("destination", "")));
		} catch (RuntimeException e) {
			return new JsonReply().put("status", "INVALID_REQUEST").put("routes", List.of());
		}
		double metres = 0;
		for (int i = 1; i < points.size(); i++) {
			metres += distance(points.get(i - 1), points.get(i));
		}
		// Travel time is the straight-line length at a fixed 30 km/h, unlike the public directions
		// service, which times the road route it finds.
		long seconds = Math.round(metres / (30000.0 / 3600));
		Map<String, Object> leg = new LinkedHashMap<>();
		leg.put("distance", Map.of("text", String.format(Locale.ROOT, "%.1f km", metres / 1000), "value", Math.round(metres)));
		leg.put("duration", Map.of("text", Math.max(1, Math.round(seconds / 60.0)) + " mins", "value", seconds));
		// A single step holds the whole straight path, unlike the public service, which splits a
		// leg into road-following steps, each with its own distance and duration.
		leg.put("steps", List.of(Map.of("polyline", Map.of("points", encode(points)))));
		return new JsonReply().put("status", "OK").put("routes", List.of(Map.of("legs", List.of(leg))));
	}

	private static double[] latLng(String text) {
		String[] parts = text.split(",");
		return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
	}

	/** Great-circle distance in metres. */
	private static double distance(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]);
		double dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** The encoded-polyline text of the points (1e-5 degree steps, 5-bit chunks offset by 63). */
	private static String encode(List<double[]> points) {
		StringBuilder out = new StringBuilder();
		long lastLat = 0;
		long lastLng = 0;
		for (double[] point : points) {
			long lat = Math.round(point[0] * 1e5);
			long lng = Math.round(point[1] * 1e5);
			encodeValue(lat - lastLat, out);
			encodeValue(lng - lastLng, out);
			lastLat = lat;
			lastLng = lng;
		}
		return out.toString();
	}

	private static void encodeValue(long value, StringBuilder out) {
		long v = value < 0 ? ~(value << 1) : value << 1;
		while (v >= 0x20) {
			out.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		out.append((char) (v + 63));
	}
}
