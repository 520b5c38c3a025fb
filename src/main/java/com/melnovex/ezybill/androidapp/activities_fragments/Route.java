/*
 * Shows a list of locations from the launching intent on a map and asks a directions service for a
 * route to draw between them. onCreate turns the intent's LocationData list into parallel latitude
 * and longitude lists. Once the map is ready, drawRoutes adds one marker per point and fills the
 * shared waypoints list. For each point after the first it starts a DownloadTask. That task
 * fetches JSON off the main thread and chains a ParserTask, which parses it with DirectionsParser
 * and adds a blue polyline on the main thread.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.melnovex.ezybill.androidapp.GPSTracker;
import com.melnovex.ezybill.androidapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.DirectionsParser;
import unnamed.LocationData;

public class Route extends FragmentActivity implements OnMapReadyCallback {

    public List<LocationData> locations;
    /**
     * Grows by one LatLng per point as drawRoutes runs. buildDirectionsUrl reads it, so its
     * contents at that moment decide the waypoints sent.
     */
    public ArrayList<LatLng> waypoints = new ArrayList<>();
    /**
     * Parallel to longitudes: index i in both lists is the i-th location from the intent.
     */
    public ArrayList<Double> latitudes;
    public ArrayList<Double> longitudes;
    public LatLng currentLatLng;
    public GoogleMap map;
    public LatLng startPoint;
    public LatLng endPoint;
    public MarkerOptions marker;
    public GPSTracker gpsTracker;

    /**
     * Returns the whole response body as one string. If anything fails, the exception is logged
     * and the method returns "", the value data starts with.
     */
    public final String readUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);

            // Creating an http connection to communcate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            // readLine drops line terminators, so the lines are joined with no separators. That
            // leaves a JSON body valid.
            StringBuffer sb = new StringBuffer();

            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();
            br.close();

        } catch (Exception e) {
            // The "" returned after this log makes the JSONObject constructor in ParserTask throw.
            // Routes then stay null and nothing is drawn.
            Log.d("xption downloading url", e.toString());
        } finally {
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Builds a directions request of the form base + "json?" + origin, destination, sensor and
     * waypoints parameters joined with "&".
     */
    public final String buildDirectionsUrl(LatLng origin,LatLng dest){

        String str_origin = "origin="+origin.latitude+","+origin.longitude;
        String str_dest = "destination="+dest.latitude+","+dest.longitude;
        String sensor = "sensor=false";
        String waypoints = "";
        // Only entries from index 2 on become waypoints, each followed by "|". For example, 4
        // stored points give "waypoints=lat2,lng2|lat3,lng3|". With 2 or fewer points the string
        // stays empty, and the URL ends with "&".
        for(int i=2;i<this.waypoints.size();i++){
            LatLng point  = this.waypoints.get(i);
            if(i==2)
                waypoints = "waypoints=";
            waypoints += point.latitude+","+point.longitude+"|";
        }

        String parameters = str_origin+"&"+str_dest+"&"+sensor+"&"+waypoints;
        String output = "json";
        // The base URL can be overridden under "directions_url" in the "bmsSharedPref"
        // preferences. Otherwise the Directions API base is used.
        String url = getSharedPreferences("bmsSharedPref", MODE_PRIVATE).getString("directions_url", "https://maps.googleapis.com/maps/api/directions/")+output+"?"+parameters;

        return url;
    }

    @Override
    public void onMapReady(GoogleMap gMap){
        this.map = gMap;
        // The points are drawn once the map exists (onCreate only reads them).
        drawRoutes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        gpsTracker = new GPSTracker(this);
        locations = new ArrayList<>();
        // The cast assumes the "array" extra holds a serialized List of LocationData.
        locations = (List<LocationData>)  getIntent().getSerializableExtra("array");
        latitudes = new ArrayList<>();
        longitudes = new ArrayList<>();

        for (int j=0; j <locations.size(); j++){
            // Double.valueOf converts each stored coordinate so the later LatLng construction gets
            // doubles.
            latitudes.add(Double.valueOf(locations.get(j).latitude));
            longitudes.add(Double.valueOf(locations.get(j).longitude));
        }
    }

    /**
     * Must run after onMapReady sets map. It walks the points in order, adds each to waypoints,
     * and adds one marker per point.
     */
    public final void drawRoutes() {
        for(int i=0; i < latitudes.size(); i++){
            currentLatLng = new LatLng(latitudes.get(i),longitudes.get(i));

            waypoints.add(currentLatLng);

            // The camera moves to every point in turn at zoom 13, so it ends on the last one.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 13));

            marker = new MarkerOptions();
            marker.position(currentLatLng);

            // Only the first point passes this test. It gets the "My Position" title and hue 120,
            // green.
            if (waypoints.size() == 1){
                marker.title("My Position");
                marker.icon(BitmapDescriptorFactory.defaultMarker(120));
            }else {

                    // Later points use hue 210, azure.
                    marker.icon(BitmapDescriptorFactory.defaultMarker(210));

                    // The title is overwritten on each pass, so the final title is "My Position"
                    // plus waypoints.size(); the third point ends as "My Position3". A
                    // DownloadTask starts on each pass.
                    for (int j = 0;j<waypoints.size();j++) {

                        LatLng start = waypoints.get(0);
                        LatLng end = waypoints.get(1);

                        marker.title("My Position" + (j + 1));

                    String url = buildDirectionsUrl(start, end);

                    DownloadTask downloadTask = new DownloadTask();
                    downloadTask.execute(url);
                }
            }
            map.addMarker(marker);
        }
    }

    /**
     * A task to download json data from url
     */
    public class DownloadTask extends AsyncTask<String, Void, String> {

        /**
         * Runs on a worker thread. Any failure is logged and an empty string is passed on.
         */
        @Override
        public String doInBackground(String... url) {
            String data = "";
            try {
                data = readUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        /**
         * Runs on the main thread and starts a ParserTask, so JSON parsing also stays off the main
         * thread.
         */
        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            ParserTask parserTask = new ParserTask();
            parserTask.execute(result);
        }
    }

    /**
     * A class to parse the directions in JSON format
     */
    public class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        public List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;
            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsParser parser = new DirectionsParser();
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        public void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;
            MarkerOptions markerOptions = new MarkerOptions();
            String distance = "";
            String duration = "";

            if (result == null || result.size() < 1) {
                return;
            }

            // Traversing through all the routes
            for (int i = 0; i < result.size(); i++) {
                points = new ArrayList<LatLng>();
                lineOptions = new PolylineOptions();

                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);

                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);

                    // In each path, the first two maps carry "distance" and "duration". Every
                    // later map carries "lat" and "lng" strings for one point.
                    if (j == 0) {    // Get distance from the list
                        distance = point.get("distance");
                        continue;
                    } else if (j == 1) { // Get duration from the list
                        duration = point.get("duration");
                        continue;
                    }

                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                }

                // Adding all the points in the route to LineOptions
                lineOptions.addAll(points);
                // Width is in screen pixels.
                lineOptions.width(3);
                lineOptions.color(Color.BLUE);

            }

            // Drawing the polyline of the last route on the map
            map.addPolyline(lineOptions);

        }
    }


}
