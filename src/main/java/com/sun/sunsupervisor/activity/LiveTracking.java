/*
 * Shows one vehicle's live position on a Google map and keeps it current by polling a vehicle-data
 * URL. onCreate wires the views and asks for the map asynchronously; once the map is ready,
 * onMapReady reads the start position and vehicle number from the launching Intent and starts
 * pollingTimer. Each timer tick runs getDetails, which fetches the vehicle's latest record off the
 * main thread and, in onPostExecute, fills the detail texts and either centres the car marker or
 * animates it to the new point. prelatlng, bearing, currentZoom and flag carry state between
 * polls, and onDestroy cancels the timer.
 */
package com.sun.sunsupervisor.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.markeranimation.Asyntask;
import com.sun.sunsupervisor.utils.Constant;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveTracking extends BaseActivity {
    private MapView customMapView;
    /**
     * Start position from the "Lat"/"Lon" extras (0.0 when absent), used only for the first camera
     * view at zoom 10 before any poll result arrives.
     */
    private Double Lat;
    private Double Lon;
    TextView Txt_Vehicleno;
    private String Vehicleno;
    private GoogleMap googleMap;
    private Marker mMarker;
    public static String vehdetails = Constant.VehicleDataUrl;
    TextView txt_back;
    /**
     * prelatlng is the last position drawn; being static, it keeps its value across instances of
     * this activity for the life of the process.
     */
    public static LatLng prelatlng, curlatlng;
    private static float bearing;
    Asyntask asyntask = new Asyntask();
    /**
     * Zoom kept while the car is followed; starts at 18 and is overwritten by the camera listener
     * once flag is true.
     */
    private static float currentZoom = 18.0f;
    LocationManager locationManager;
    double lat = 0, lon = 0;
    /**
     * Stays false until the first polled position has been centred; it gates zoom tracking and
     * picks zoom 16 for that first centring.
     */
    private boolean flag = false;
    public TextView Icon_Cab, Icon_Speed, Icon_Tracktime, Icon_Location, Icon_Odometer;
    public TextView Txt_Status, Txt_Speed, Txt_Tracktime, Txt_Location, Txt_Odometer;
    Timer pollingTimer = new Timer();

    LinearLayout LL_Vehicledetails;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livetracking);
        Typeface sfont = Typeface.createFromAsset(act.getAssets(), "fontawesome-webfont.ttf");

        customMapView = (MapView) findViewById(R.id.map);
        txt_back = (TextView) findViewById(R.id.livetrack_back);
        Txt_Vehicleno = (TextView) findViewById(R.id.Txt_Vehicleno);
        LL_Vehicledetails = (LinearLayout) findViewById(R.id.LL_Vehicledetails);


        Icon_Cab = (TextView) findViewById(R.id.Icon_Cab);
        Icon_Speed = (TextView) findViewById(R.id.Icon_Speed);
        Icon_Tracktime = (TextView) findViewById(R.id.Icon_Tracktime);
        Icon_Location = (TextView) findViewById(R.id.Icon_Location);
        Icon_Odometer = (TextView) findViewById(R.id.Icon_LTOdometer);

        Txt_Status = (TextView) findViewById(R.id.Txt_Status);
        Txt_Speed = (TextView) findViewById(R.id.Txt_Speed);
        Txt_Tracktime = (TextView) findViewById(R.id.Txt_Tracktime);
        Txt_Location = (TextView) findViewById(R.id.Txt_Location);
        Txt_Odometer = (TextView) findViewById(R.id.Txt_Odometer);


        Icon_Cab.setTypeface(sfont);
        Icon_Speed.setTypeface(sfont);
        Icon_Tracktime.setTypeface(sfont);
        Icon_Location.setTypeface(sfont);
        Icon_Odometer.setTypeface(sfont);


        // MapView needs the activity's lifecycle calls forwarded by hand; onDestroy forwards the
        // matching destroy call.
        customMapView.onCreate(savedInstanceState);
        customMapView.onResume();
        MapsInitializer.initialize(act);

        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // custom map view is a mapview xml layout specified in activity xml
        if (googleMap == null) {
            // Everything that needs googleMap, including the polling timer, starts in this
            // callback, so no poll result is handled before the map exists.
            customMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;
                    googleMap.getUiSettings().setZoomControlsEnabled(false);
                    googleMap.getUiSettings().setRotateGesturesEnabled(false);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(false);

                    Intent locationdata = getIntent();
                    Lat = locationdata.getDoubleExtra("Lat", 0.0);
                    Lon = locationdata.getDoubleExtra("Lon", 0.0);
                    Vehicleno = locationdata.getStringExtra("VehicleNo");
                    Txt_Vehicleno.setText(Vehicleno);


                    googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                        @Override
                        public void onCameraChange(CameraPosition position) {
                            // Records user zoom changes only after the first centring, so the
                            // camera moves to zoom 10 and 16 made on open do not replace the
                            // followed zoom.
                            if (flag) {
                                if (position.zoom != currentZoom) {
                                    currentZoom = position.zoom;
                                }
                            }
                        }
                    });


                    LatLng latlng = new LatLng(Lat, Lon);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 10));

                    // First poll runs at once, then every 25000 ms (25 s); Vehicleno is already
                    // read above, so each packet built from it is complete.
                    pollingTimer.scheduleAtFixedRate(new CustomTimerTask(), 0, 25000);


                }
            });
        }


    }

    /**
     * Wraps a LatLng in a Location so Location.bearingTo can compute the heading between two map
     * points; the provider name and time are not used by that calculation.
     */
    protected Location GetLocation(LatLng location) {
        Location loc = new Location("Test");
        loc.setLatitude(location.latitude);
        loc.setLongitude(location.longitude);
        loc.setTime(new Date().getTime());
        return loc;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    public static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }


    /**
     * Moves the marker in a straight lat/lng line from its on-screen position to toPosition over
     * 3500 ms, one step per Handler post, moving the camera with it at currentZoom.
     */
    public void animateMarker(final Marker marker, final LatLng toPosition,
                              final boolean hideMarker) {
        final Handler handler = new Handler();
        try {
            final long start = SystemClock.uptimeMillis();
            Projection proj = googleMap.getProjection();
            // Converting the marker position to a screen point and back gives the start point as
            // the projection currently draws it.
            Point startPoint = proj.toScreenLocation(marker.getPosition());
            final LatLng startLatLng = proj.fromScreenLocation(startPoint);
            final long duration = 3500;
            final Interpolator interpolator = new LinearInterpolator();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    long elapsed = SystemClock.uptimeMillis() - start;
                    // The linear interpolator returns its input, so t is the elapsed fraction:
                    // after 1750 ms t = 0.5 and the marker sits halfway between the two points.
                    float t = interpolator.getInterpolation((float) elapsed / duration);
                    double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                    double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
                    marker.setPosition(new LatLng(lat, lng));

                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), currentZoom));


                    // Reposts about every 16 ms until t reaches 1, roughly 219 frames over 3500
                    // ms, then applies the requested visibility once.
                    if (t < 1.0) {

                        // Post again 16ms later.
                        handler.postDelayed(this, 16);
                    } else {
                        if (hideMarker) {
                            marker.setVisible(false);
                        } else {
                            marker.setVisible(true);
                        }
                    }
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        customMapView.onDestroy();
        // Cancelling stops further ticks, so no new getDetails fetch is started after the activity
        // is gone.
        if (pollingTimer != null) {
            pollingTimer.cancel();
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public class CustomTimerTask extends TimerTask {
        @Override
        public void run() {
            // Each tick runs on the timer's thread and only starts a fresh getDetails task; the
            // network call itself happens in that task.
            new getDetails().execute();
        }
    }

    public class getDetails extends AsyncTask<Void, Void, String> {
        /**
         * Both fields are built when the task is created, giving a packet such as
         * "$DriveVehicleData|<vehicle>|<EmpId>|1|#" that is appended to vehdetails; EmpId falls
         * back to "0".
         */
        String empid = preferences.getString("EmpId", "0");
        String packet = "$DriveVehicleData|" + Vehicleno + "|" + empid + "|1|#";

        @Override
        protected String doInBackground(Void... params) {
            String result = "";
            // Tries at most twice, stopping early when the reply is longer than 5 characters;
            // otherwise the second, short reply is returned.
            for (int i = 0; i < 2; i++) {
                result = asyntask.InBackground(vehdetails + packet);
                if (result.length() > 5) {
                    break;
                }

            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // An empty reply changes nothing on screen.
            if (s.length() > 0) {
                JSONObject obj;
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    JSONArray array = jsonObj.getJSONArray("data");
                    obj = array.getJSONObject(0);
                    // Only the first element of "data" is read; when its Status is false, the
                    // screen keeps its previous values.
                    if (!obj.getBoolean("Status")) {
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    // The details panel appears with the first usable record and stays visible
                    // afterwards.
                    if (LL_Vehicledetails.getVisibility() != View.VISIBLE)
                        LL_Vehicledetails.setVisibility(View.VISIBLE);
                    String lat = obj.getString("Lat");
                    String lon = obj.getString("Lon");
                    Txt_Speed.setText(obj.getString("Speed"));
                    Txt_Status.setText(obj.getString("StatusCode"));
                    Txt_Location.setText(obj.getString("Location"));
                    Txt_Tracktime.setText(obj.getString("TrackTime"));
                    Txt_Odometer.setText(obj.getString("Odometer"));


                    // An empty Lat leaves the marker and camera unchanged while the texts still
                    // update.
                    if (lat.length() > 0) {
                        //Move on Location Change.
                        if (prelatlng != null && !prelatlng.equals(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)))) {
                            // Moving branch: taken only when an earlier position exists and
                            // differs from the new one; the marker is created here, flat and
                            // centre-anchored, if none exists yet.
                            LatLng ltg = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                            if (mMarker == null) {
                                mMarker = googleMap.addMarker(new MarkerOptions()
                                        .flat(true)
                                        .anchor(0.5f, 0.5f)
                                        .position(ltg)
                                        .rotation(bearing)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));
                            }
                            // Bearing runs from where the marker is now to the new point, in
                            // degrees east of north; a point due east gives about 90, so the car
                            // icon turns to face it before it moves.
                            bearing = GetLocation(mMarker.getPosition()).bearingTo(GetLocation(ltg));
                            mMarker.setRotation(bearing);
                            animateMarker(mMarker, ltg, false);
                            prelatlng = ltg;
                        } else {

                            // First fix or unchanged position: store it, add a plain marker if
                            // none exists, and centre the camera without animation.
                            prelatlng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                            if (mMarker == null) {
                                mMarker = googleMap.addMarker(new MarkerOptions()
                                        .position(prelatlng)
                                        .rotation(bearing)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));
                            }
                            // The first centring uses zoom 16; later ones keep the user's
                            // currentZoom, and setting flag then starts zoom tracking.
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(prelatlng, flag ? currentZoom : 16.0f));
                            flag = true;
                        }

                    }


                } catch (Exception e) {

                }
            }
        }
    }
}
