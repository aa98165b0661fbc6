/*
 * Shows one vehicle's last position on an embedded Google map. The MapView is created and resumed
 * in onCreate, and destroy and low-memory events are passed on to it. Once the map is ready, the
 * callback reads the latitude, longitude, location text and vehicle number from the launching
 * intent. It centres the camera at zoom 15, turns off every gesture, and shows the location, with
 * "N/A" replaced by a readable message.
 */
package com.sun.sunsupervisor.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sun.sunsupervisor.R;

public class VehicleonMap extends BaseActivity  {

    TextView Txt_back,Txt_Vehicleno,Txt_Location;
    private MapView customMapView;
    private GoogleMap googleMap;
    private Marker marker;
    String Location;
    Double Lat,Lon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vehicleonmap);
        Txt_Vehicleno = (TextView)findViewById(R.id.Txt_Vehicleno);
        Txt_Location = (TextView)findViewById(R.id.txt_location);
        Txt_back = (TextView)findViewById(R.id.vehiclemap_back);
        Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        customMapView = (MapView) findViewById(R.id.map);
        // MapView needs the saved state passed to its own onCreate; it is resumed right here
        // because this class does not override onResume.
        customMapView.onCreate(savedInstanceState);
        customMapView.onResume();

        // Initialises the Maps SDK before factories such as CameraUpdateFactory are used in the
        // callback.
        MapsInitializer.initialize(act);

        customMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                googleMap.getUiSettings().setZoomGesturesEnabled(true);
                googleMap.getUiSettings().setRotateGesturesEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                // The extras are read only once the map is ready, so the texts stay empty until
                // then; missing coordinates default to 0, and the "Location" extra must be present
                // because equals is called on it.
                Intent i =getIntent();
                Lat = i.getDoubleExtra("Lat",0);
                Lon = i.getDoubleExtra("Lon",0);
                Location = i.getStringExtra("Location");
               Txt_Vehicleno.setText( i.getStringExtra("VehicleNo"));
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(Lat, Lon)).zoom(15).build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                // This turns off every gesture, including the zoom gestures enabled above, so the
                // map stays fixed on the vehicle.
                googleMap.getUiSettings().setAllGesturesEnabled(false);
                googleMap.getUiSettings().setScrollGesturesEnabled(false);
                if(Location.equals("N/A")){Location="Location Not Available";}
                Txt_Location.setText(Location);

            }
        });

        Txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBackPressed();
            }
        });
    }
    /**
     * Unlike VehicleAssigning, back here only returns to the previous screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passed on after super so the map view releases its resources when the activity is
        // destroyed.
        customMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        customMapView.onLowMemory();
    }




}
