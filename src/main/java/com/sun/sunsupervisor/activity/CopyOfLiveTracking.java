/*
 * Shows one vehicle as a car marker on a map whose gestures are locked, so the camera moves only
 * under code control. onCreate forwards the MapView lifecycle and does all map setup inside
 * onMapReady, where the start point comes from the Lat and Lon intent extras, the marker is placed
 * and a Timer starts firing CustomTimerTask every 25 seconds. Each tick runs a fresh getDetails
 * task that requests the vehicle's latest record and fills the text fields. It then either
 * animates the marker toward the new fix through animateMarker or moves the camera there without
 * animation. prelatlng, bearing, currentZoom and mMarker carry the last position, heading, zoom
 * and marker between ticks, and onDestroy cancels the Timer so polling stops with the screen.
 */
package com.sun.sunsupervisor.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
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

public class CopyOfLiveTracking extends BaseActivity {

    /**
     * Hosts the map; its lifecycle calls must be forwarded by hand, as done in onCreate and
     * onDestroy.
     */
    private MapView customMapView;

    /**
     * Null until onMapReady runs; every map call in this class happens after that callback.
     */
    private GoogleMap googleMap;
    private String Location, Vehicleno, identifier;
    private Double Lat, Lon;
    private Marker mMarker;
    /**
     * Zoom used each time animateMarker or the jump branch moves the camera; it starts at 18 and
     * is static, so every instance of this screen shares it.
     */
    private static float currentZoom = 18;
    public static LatLng curlatlng;
    /**
     * Last position the marker was sent to; getDetails compares each new fix against it to choose
     * between animating and jumping.
     */
    public static LatLng prelatlng;
    public static String vehdetails = Constant.VehicleDataUrl;
    public TextView Txt_Speed, Txt_Status, Txt_Location, Txt_Tracktime, Txt_Odometer, Icon_Cab, Icon_Speed,
            Icon_Tracktime, Icon_Location, Icon_Odometer;
    /**
     * Heading in degrees from Location.bearingTo, applied as the marker's rotation and kept
     * between polls, so any marker created later starts with the last heading.
     */
    private static float bearing;

    TextView txt_back, Txt_Vehicleno;
    Asyntask asyntask = new Asyntask();
    MyLocationManger locationListener;
    LocationManager locationManager;
    /**
     * Written by MyLocationManger with each device GPS fix; they are separate from the Lat and Lon
     * of the tracked vehicle.
     */
    double lat = 0.00, lon = 0.00;
    /**
     * Becomes true the first time a poll returns an unchanged position; only after that does the
     * camera listener copy the map's zoom into currentZoom.
     */
    private boolean flag = false;
    /**
     * Runs CustomTimerTask on its own background thread; cancelled in onDestroy.
     */
    Timer pollingTimer = new Timer();

    /**
     * Binds the views, applies the icon font to the Icon_ labels and starts the map; everything
     * that needs googleMap is deferred to onMapReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livetracking);
        Typeface tf = Typeface.createFromAsset(act.getAssets(), "fontawesome-webfont.ttf");
        customMapView = (MapView) findViewById(R.id.map);
        txt_back = (TextView) findViewById(R.id.livetrack_back);
        Txt_Vehicleno = (TextView) findViewById(R.id.Txt_Vehicleno);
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

        Icon_Cab.setTypeface(tf);
        Icon_Speed.setTypeface(tf);
        Icon_Tracktime.setTypeface(tf);
        Icon_Location.setTypeface(tf);
        Icon_Odometer.setTypeface(tf);

        // MapView needs onCreate before getMapAsync; onResume is called right away so the map
        // renders at once.
        customMapView.onCreate(savedInstanceState);
        customMapView.onResume();

        MapsInitializer.initialize(act);

        if (googleMap == null) {

            customMapView.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap gmap) {
                    googleMap = gmap;

                    // With zoom, scroll and rotate gestures off, the user cannot move the view;
                    // only the moveCamera calls in this class change it.
                    googleMap.getUiSettings().setZoomControlsEnabled(false);
                    googleMap.getUiSettings().setZoomGesturesEnabled(false);
                    googleMap.getUiSettings().setRotateGesturesEnabled(false);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                    googleMap.getUiSettings().setScrollGesturesEnabled(false);

                    txt_back.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                    // A missing Lat or Lon extra becomes 0.0, which puts the start at latitude 0,
                    // longitude 0.
                    Intent in = getIntent();
                    Lat = in.getDoubleExtra("Lat", 0.0);
                    Lon = in.getDoubleExtra("Lon", 0.0);
                    Location = in.getStringExtra("Location");
                    Vehicleno = in.getStringExtra("VehicleNo");
                    Txt_Vehicleno.setText(Vehicleno);
                    // Registers for GPS updates and removes the listener a few lines below, after
                    // reading the last known location; any error from the removal is swallowed.
                    locationListener = new MyLocationManger();
                    locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);

                    Location location = getLastBestLocation();
                    if (location != null) {
                        prelatlng = new LatLng(location.getLatitude(), location.getLongitude());
                    }
                    try {
                        if (locationManager != null) {
                            locationManager.removeUpdates(locationListener);
                        }
                    } catch (Exception e) {
                    }
                    googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

                        @Override
                        public void onCameraChange(CameraPosition position) {

                            if (flag && position.zoom != currentZoom) {
                                currentZoom = position.zoom;
                            }
                        }
                    });
                    // Accelerates then decelerates
                    Interpolator interpolator = new AccelerateDecelerateInterpolator();
                    // The intent position replaces any last-known device location read above and
                    // becomes the marker's start.
                    prelatlng = new LatLng(Lat, Lon);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(prelatlng, 18));
                    LatLng target1 = new LatLng(12.940384, 77.626174);
                    // After 3 seconds the marker is animated toward whatever prelatlng holds then,
                    // which may already be a polled fix; mMarker is read when the Runnable runs,
                    // after it has been assigned below.
                    Handler handler = new Handler();
                    handler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    animateMarker(mMarker, prelatlng, false);

                                }
                            }, 3000);

                    // A delay of 0 makes the first poll start at once; later polls follow every
                    // 25000 ms no matter how long a request takes, since the task only calls
                    // execute.
                    pollingTimer.scheduleAtFixedRate(new CustomTimerTask(), 0, 25000);
                    mMarker = googleMap.addMarker(new MarkerOptions().position(prelatlng).title(Vehicleno).snippet(Location).rotation(bearing)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));

                    // Syncs prelatlng to the position the map actually stored for the marker.
                    prelatlng = mMarker.getPosition();
                }
            });

        }
    }

    /**
     * Only stores the latest device coordinates in lat and lon; the provider callbacks are empty.
     */
    public class MyLocationManger implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {

            lat = location.getLatitude();
            lon = location.getLongitude();

        }


        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

    }

    /**
     * Returns the newer of the cached GPS and network fixes, reading a timestamp as 0 when that
     * fix is absent.
     */
    private Location getLastBestLocation() {

        if (locationManager == null)
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        Location GPSLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location NetLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // Example: a GPS time of 5000 and a network time of 4000 give a positive difference, so
        // the GPS fix wins; equal times, including both fixes missing, fall to the network result,
        // which is null when both are missing.
        long GPSLocationTime = 0;
        if (GPSLocation != null) {
            GPSLocationTime = GPSLocation.getTime();
        }

        long NetLocationTime = 0;

        if (NetLocation != null) {
            NetLocationTime = NetLocation.getTime();
        }

        // Prefer whichever fix is more recent
        if (0 < GPSLocationTime - NetLocationTime) {
            return GPSLocation;
        } else {
            return NetLocation;
        }
    }

    /**
     * Wraps a LatLng in a Location stamped with the current time so Location.bearingTo can compute
     * the heading between two map points.
     */
    protected Location GetLocation(LatLng pos) {
        Location loc = new Location("Test");
        loc.setLatitude(pos.latitude);
        loc.setLongitude(pos.longitude);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the MapView and stops the Timer; a getDetails task already running still
        // completes.
        customMapView.onDestroy();
        if (pollingTimer != null) {
            pollingTimer.cancel();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles a tap by turning the marker toward the tapped point and animating it there; with no
     * marker it clears the map and places a new one at the point.
     */
    private GoogleMap.OnMapClickListener mGoogleMapClickListener = new GoogleMap.OnMapClickListener() {

        @Override
        public void onMapClick(LatLng point) {

            if (mMarker != null) {
                if (mMarker == null) {
                    mMarker = googleMap.addMarker(new MarkerOptions().position(prelatlng).rotation(bearing)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));
                }

                // bearingTo gives degrees east of true north, from -180 to 180; a tap due east of
                // the marker gives about 90.
                bearing = GetLocation(mMarker.getPosition()).bearingTo(GetLocation(point));
                mMarker.setRotation(bearing);

                animateMarker(mMarker, point, false);
                prelatlng = point;

            } else {
                googleMap.clear();
                mMarker = googleMap.addMarker(new MarkerOptions().position(point).rotation(bearing)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));
                prelatlng = mMarker.getPosition();
            }

        }
    };

    public static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Moves the marker in a straight line from its current spot to toPosition over 3500 ms,
     * re-posting itself on a Handler and centring the camera on the marker at currentZoom on every
     * frame. The Handler is bound to the calling thread's looper, so this must be called on a
     * thread with a looper, such as the main thread. At the end the marker is hidden or shown
     * according to hideMarker.
     */
    public void animateMarker(final Marker marker, final LatLng toPosition,
                              final boolean hideMarker) {
        final Handler handler = new Handler();
        try {

            final long start = SystemClock.uptimeMillis();
            // The start point goes through the projection to integer screen pixels and back, so it
            // is the marker position snapped to a pixel rather than the exact stored LatLng.
            Projection proj = googleMap.getProjection();
            Point startPoint = proj.toScreenLocation(marker.getPosition());
            final LatLng startLatLng = proj.fromScreenLocation(startPoint);

            final Interpolator interpolator = new LinearInterpolator();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // t is the elapsed share of 3500 ms, unchanged by the linear interpolator;
                    // after 1750 ms t is 0.5 and the marker sits midway between start and target.
                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = interpolator.getInterpolation((float) elapsed / 3500);
                    double lng = t * toPosition.longitude + (1 - t)
                            * startLatLng.longitude;
                    double lat = t * toPosition.latitude + (1 - t)
                            * startLatLng.latitude;
                    marker.setPosition(new LatLng(lat, lng));

                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), currentZoom));

                    if (t < 1.0) {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16);
                    } else {
                        // The first frame with t of 1 or more sets the visibility and does not
                        // post again.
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

    /**
     * One poll: sends the request packet off the main thread, then updates the text fields and the
     * marker on the main thread. A new instance is needed for each poll because an AsyncTask can
     * execute only once.
     */
    public class getDetails extends AsyncTask<Void, Void, String> {
        String empid = preferences.getString("EmpId", "0");
        /**
         * Built when the task is created, so each poll uses the current Vehicleno; vehicle AB12
         * with EmpId 42 gives $DriveVehicleData|AB12|42|1|#. EmpId falls back to 0 when not
         * stored.
         */
        String packet = "$DriveVehicleData|" + Vehicleno + "|" + empid + "|" + 1 + "|#";
        private JSONObject verficationJObject, latlon;

        @Override
        protected String doInBackground(Void... params) {

            // The packet is appended directly to the base URL.
            String response = asyntask.InBackground(vehdetails + packet);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // An empty response is ignored, leaving the screen as it was.
            if (response.length() > 0) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    boolean status = jsonObject.getBoolean("Success");
                    // Only the first element of the data array is read, and its Status gates every
                    // update.
                    JSONObject temp = jsonArray.getJSONObject(0);
                    boolean replyStatus = temp.getBoolean("Status");
                    if (replyStatus) {

                        // The text fields are set before the coordinates are parsed, so a reply
                        // whose Lat or Lon cannot be parsed still updates them; that exception is
                        // dropped here and the marker stays put.
                        try {
                            String Lat = temp.getString("Lat");
                            String Lon = temp.getString("Lon");

                            Txt_Speed.setText(temp.getString("Speed"));
                            Txt_Status.setText(temp.getString("StatusCode"));
                            Txt_Location.setText(temp.getString("Location"));
                            Txt_Tracktime.setText(temp.getString("TrackTime"));
                            Txt_Odometer.setText(temp.getString("Odometer"));

                            System.out.println(Lat + "--" + Lon);


                            // An empty Lat string skips the map update but keeps the text updates.
                            if (Lat.length() > 0) {
                                // Animates whenever the new fix differs from the previous one. A
                                // repeated fix takes the jump branch, which moves the camera
                                // without animation.
                                if (!prelatlng.equals(new LatLng(Double.parseDouble(Lat), Double.parseDouble(Lon)))) {

                                    LatLng curlatlng = new LatLng(Double.parseDouble(Lat),
                                            Double.parseDouble(Lon));
                                    // The marker is created here only if none exists, lying flat
                                    // on the map and anchored at its centre so rotation turns the
                                    // car icon about its middle.
                                    if (mMarker == null) {
                                        mMarker = googleMap.addMarker(new MarkerOptions().flat(true).anchor(0.5f, 0.5f).position(curlatlng).rotation(bearing)
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));
                                    }

                                    // The heading runs from the marker's current spot to the new
                                    // fix and is set before the animation starts, so the car faces
                                    // its direction of travel; a marker created just above already
                                    // sits on the fix, which gives a bearing of 0.
                                    bearing = GetLocation(mMarker.getPosition()).bearingTo(GetLocation(curlatlng));
                                    mMarker.setRotation(bearing);

                                    animateMarker(mMarker, curlatlng, false);
                                    // prelatlng moves to the target at once, before the animation
                                    // ends, so the next poll compares against the destination.
                                    prelatlng = curlatlng;
                                } else {

                                    prelatlng = new LatLng(Double.parseDouble(Lat), Double.parseDouble(Lon));
                                    if (mMarker == null) {
                                        mMarker = googleMap.addMarker(new MarkerOptions().position(prelatlng).rotation(bearing)
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));
                                    }

                                    // Centres the camera on the unchanged fix; the marker itself
                                    // is not moved.
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(prelatlng, currentZoom));
                                    flag = true;
                                }
                            }

                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing data, Success or Status key ends here with only
                    // a stack trace.
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Each tick only starts a new getDetails task; the request itself runs on the AsyncTask's
     * background thread.
     */
    public class CustomTimerTask extends TimerTask {
        @Override
        public void run() {
            new getDetails().execute();

        }

    }
}
