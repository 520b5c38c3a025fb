/*
 * Plots a list of collection report entries on a Google map. onCreate reads the entries from the
 * Intent and keeps only those whose latitude and longitude text are usable, together with a "name
 * - amount - date" title for each. It also remembers the last kept point as the centre. When the
 * map is ready, onMapReady places a marker for each kept point, moves the camera to the centre,
 * and joins the points in list order with a red line. If no point was kept, the map shows nothing
 * and the camera is not moved.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.melnovex.ezybill.androidapp.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.ReportEntry;

public class MapsActivity extends BaseActivity implements OnMapReadyCallback {

    public ArrayList<LatLng> points;
    public ArrayList<String> labels;
    public GoogleMap googleMap;
    public LatLng center;
    public PolylineOptions polyline = null;
    public ArrayList<ReportEntry> reports;
    public Double latitude, longitude;
    public String label;

    public LatLngBounds bounds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, which reads the points and labels that
        // onCreate fills in the lines below.
        mapFragment.getMapAsync(this);

        reports = getIntent().getParcelableArrayListExtra("empcollection_reports");


        points = new ArrayList<LatLng>();
        labels = new ArrayList<String>();

        for (int i = 0; i < reports.size(); i++) {

            // An entry is kept only if neither coordinate is "null" (in any case), empty or
            // exactly "0.0". Text such as "0" or "0.00" still passes this check.
            if (!reports.get(i).getLongitude().equalsIgnoreCase("null")
                    && !reports.get(i).getLongitude().isEmpty() && !reports.get(i).getLongitude().equalsIgnoreCase("0.0")
                    && !reports.get(i).getLatitude().equalsIgnoreCase("null")
                    && !reports.get(i).getLatitude().isEmpty() && !reports.get(i).getLatitude().equalsIgnoreCase("0.0")) {

                // Double.valueOf throws NumberFormatException on any non-numeric coordinate text
                // that passed the filter.
                latitude = Double.valueOf(reports.get(i).getLatitude());
                longitude = Double.valueOf(reports.get(i).getLongitude());

                String title = reports.get(i).getCustomerName()+" - "+reports.get(i).getAmount()+ " - "+reports.get(i)
                        .getDate();



                // points and labels are added together, so the same index pairs each position with
                // its marker title.
                points.add(new LatLng(latitude, longitude));
                labels.add(title);

            } else {
                // A toast is shown for each rejected entry, so three bad rows give three toasts.
                Toast.makeText(this, "No Markers Found.", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        // latitude and longitude keep the values of the last accepted entry, so center is the last
        // valid point, or null if no entry was accepted.
        if (latitude != null && longitude != null) {
            center = new LatLng(latitude, longitude);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        List<Marker> markers = new ArrayList<>();

        for (int i = 0; i < points.size(); i++) {


            //adding new marker

            markers.add(
                    this.googleMap.addMarker(new MarkerOptions()
                            .position(points.get(i))
                            .title(labels.get(i))
                           ));


        }

        // With no accepted points, no markers were added, and the method stops here without moving
        // the camera or drawing the line.
        if (center == null) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (Marker m : markers) {
            builder.include(m.getPosition());

        }
        // The bounds enclose every marker position and are stored in the field.
        bounds = builder.build();


        // Targets the same last point as center at zoom 16. The instant move right after it then
        // sets zoom 18 on that point.
        CameraPosition cameraPosition = CameraPosition.builder()
                .target(new LatLng(latitude,
                        longitude)) // Sets the center of the map
                .zoom(16)
                .bearing(0)
                .tilt(0)
                .build(); // Creates a CameraPosition from the builder
        googleMap.animateCamera(CameraUpdateFactory
                .newCameraPosition(cameraPosition), null);


        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center,18));



        //creating a polyline instance
        polyline = new PolylineOptions();

        //adding points to the polyline
        polyline.addAll(points);


        // The line is 12 pixels wide and red. Geodesic segments follow great-circle paths between
        // consecutive points, in the same order as the report list.
        polyline.width(12).color(Color.RED).geodesic(true);
        this.googleMap.addPolyline(polyline);

    }
}
