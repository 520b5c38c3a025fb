package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a directions reply (JSON "routes" -> "legs" -> "steps", each step's "polyline.points" in
 * the encoded-polyline format) into one list per route, as Route draws it: entry 0 holds
 * "distance", entry 1 "duration" (texts of the first leg), every later entry one point's "lat" and
 * "lng".
 */
public class DirectionsParser {

    /**
     * Throws JSONException when a route lacks legs, or a step lacks polyline or points; then no
     * list is returned at all.
     */
    public List<List<HashMap<String, String>>> parse(JSONObject reply) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jsonRoutes = reply.getJSONArray("routes");
        for (int i = 0; i < jsonRoutes.length(); i++) {
            JSONArray legs = jsonRoutes.getJSONObject(i).getJSONArray("legs");
            List<HashMap<String, String>> path = new ArrayList<>();
            HashMap<String, String> distance = new HashMap<>();
            HashMap<String, String> duration = new HashMap<>();
            // With no legs, entries 0 and 1 are still added as empty maps, so point entries always
            // start at index 2.
            if (legs.length() > 0) {
                distance.put("distance", legs.getJSONObject(0).getJSONObject("distance").getString("text"));
                duration.put("duration", legs.getJSONObject(0).getJSONObject("duration").getString("text"));
            }
            path.add(distance);
            path.add(duration);
            // Points of every leg and step are appended to one list, in reply order.
            for (int j = 0; j < legs.length(); j++) {
                JSONArray steps = legs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < steps.length(); k++) {
                    String encoded = steps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    for (double[] point : decode(encoded)) {
                        HashMap<String, String> entry = new HashMap<>();
                        entry.put("lat", Double.toString(point[0]));
                        entry.put("lng", Double.toString(point[1]));
                        path.add(entry);
                    }
                }
            }
            routes.add(path);
        }
        return routes;
    }

    /** Decodes an encoded polyline (1e-5 degree steps, 5-bit chunks offset by 63) into lat/lng pairs. */
    private static List<double[]> decode(String encoded) {
        List<double[]> points = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        // A truncated string throws StringIndexOutOfBoundsException from charAt.
        while (index < encoded.length()) {
            // Each point is a latitude delta followed by a longitude delta.
            int[] result = new int[2];
            for (int n = 0; n < 2; n++) {
                int shift = 0;
                int value = 0;
                int chunk;
                do {
                    // Subtracting 63 gives the chunk; bit 0x20 means another chunk follows, and
                    // the low 5 bits are joined least significant first.
                    chunk = encoded.charAt(index++) - 63;
                    value |= (chunk & 0x1f) << shift;
                    shift += 5;
                } while (chunk >= 0x20);
                // Zigzag sign: an odd value is negative. Example: 3 decodes to ~1 = -2, 4 decodes
                // to 2.
                result[n] = (value & 1) != 0 ? ~(value >> 1) : (value >> 1);
            }
            // Values are deltas from the previous point, so they add up; a running lat of 3850000
            // gives 38.5 degrees.
            lat += result[0];
            lng += result[1];
            points.add(new double[] {lat / 1e5, lng / 1e5});
        }
        return points;
    }
}
