/*
 * Shows a fleet of vehicles on a Google map and refreshes them on a timer. Once the MapView
 * delivers the map, onMapReady schedules UpdateTimerTask, which moves to the UI thread and calls
 * getVehicleDetails. That method sends the request and hands the reply to processResult, which
 * removes the previous markers, parses the vehicles into Constant.VehicleListValues, adds status
 * markers, reports counts to MainActivity and calls adjustZoom to zoom and rebuild the search box.
 * Separately, connecting googleApiClient runs settingsrequest, which either reads the device's
 * last known location or asks the user to enable location, and onActivityResult picks up the
 * answer. The map, timer, request and marker lists live in static fields, so every instance shares
 * them, and onPause and onResume stop and restart the polling.
 */
package com.sun.sunsupervisor.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.activity.MainActivity;
import com.sun.sunsupervisor.interfaces.RequestListener;
import com.sun.sunsupervisor.model.VehicleListModel;
import com.sun.sunsupervisor.network.NetworkHelper;
import com.sun.sunsupervisor.network.NetworkManager;
import com.sun.sunsupervisor.network.SendRequest;
import com.sun.sunsupervisor.utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the Play services connection callbacks so googleApiClient reports to onConnected, and
 * OnMapReadyCallback so getMapAsync in onCreateView lands in onMapReady.
 */
public class HomePageMapold extends BaseFragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {
    /**
     * Built in onActivityCreated, connected in onResume when not already connected, and
     * disconnected in onDestroy; each successful connect runs settingsrequest through onConnected.
     */
    static GoogleApiClient googleApiClient;
    RelativeLayout Rl_All, Rl_Active, Rl_Ontrip, Rl_Free, Rl_Inactive;
    TextView Txt_All, Txt_Active, Txt_onJob, Txt_Free, Txt_Inactive, Txt_Refresh;
    ImageView Img_currLoc;
    Typeface font;
    MenuDrawer menudrawer;
    private LocationRequest locationRequest;
    LocationRequest mLocationRequest;
    PendingResult<LocationSettingsResult> result;
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Request code passed to startResolutionForResult in settingsrequest and matched in
     * onActivityResult to learn whether the user turned location on.
     */
    static final int REQUEST_LOCATION = 199;
    Boolean setmylocation = true;
    /**
     * Own-location marker; getMyLocation removes the old one before adding a new one, and the info
     * window adapter returns no custom contents for it.
     */
    Marker myMarker = null;
    LatLng center = null;
    NetworkManager networkManager;
    int[] layoutArray = {R.id.RL_All,
            R.id.RL_Active, R.id.RL_Ontrip, R.id.RL_Free, R.id.RL_Inactive};
    int totCount = 0, activeCount = 0, onJobcount = 0, freeCount = 0, inactiveCount = 0;
    Handler handler = new Handler();
    Boolean cameraFlag = false;
    Location location = null;
    Runnable runnable;
    /**
     * Per-refresh status tallies: processResult zeroes movingCount, idleCount, stoppedCount and
     * onJobCount together with freeCount and inactiveCount declared above, then increments one of
     * them per vehicle according to its status code.
     */
    private int movingCount = 0, idleCount = 0, stoppedCount = 0, InactiveCount = 0;
    private int onJobCount = 0, FreeCount = 0;
    /**
     * Pixel size of the whole world at zoom 0 in the standard 256-pixel Web Mercator tile scheme;
     * getBoundsZoomLevel divides the map's pixel size by these.
     */
    private static final int WORLD_PX_WIDTH = 256;
    private static final int WORLD_PX_HEIGHT = 256;
    /**
     * Upper bound on the level getBoundsZoomLevel returns, which also tames the huge value
     * produced when the bounds have zero span.
     */
    private static final int ZOOM_MAX = 18;
    /**
     * Natural log of 2, used by zoom() to turn a natural logarithm into a base-2 one, since each
     * zoom step doubles the scale.
     */
    private static final double LN2 = 0.6931471805599453;
    Runnable locationRetry;
    /**
     * A java.util.Timer cannot be rescheduled after cancel, so onMapReady and onResume each create
     * a new one, and onPause and onDestroy cancel whichever is current.
     */
    static Timer updateTimer;
    /**
     * True for the first refresh after onActivityCreated; UpdateTimerTask passes it to
     * getVehicleDetails and then sets it false, so later timed refreshes pass false while Refresh
     * and Retry always pass true.
     */
    Boolean updatestatus = true;
    private static AutoCompleteTextView Edt_Vehicleno;
    /**
     * Positions of every vehicle with a non-zero latitude, appended on each processResult.
     */
    static ArrayList<LatLng> Markerlist = new ArrayList<>();
    /**
     * Markers added by the last processResult; the next processResult removes each one from the
     * map and empties the list before drawing new ones. It can hold nulls and repeated references.
     */
    static ArrayList<Marker> markersToClear = new ArrayList<>();
    /**
     * Vehicle numbers in response order, kept index-aligned with Constant.VehicleListValues so the
     * index of a search selection finds its model.
     */
    static ArrayList<String> Vehiclelist = new ArrayList<>();
    static ArrayAdapter<String> adapter;
    /**
     * Refresh period in seconds; it stays 0 until onMapReady reads it, which keeps onResume from
     * starting a timer before the map exists.
     */
    int updateinterval = 0;
    /**
     * The most recent request, kept so onPause and onDestroy can cancel it while it is still
     * running.
     */
    private static SendRequest VehicleDetailsprocessor;
    private static MapView customMapView;
    private static GoogleMap googleMap;
    /**
     * Recreated on each processResult and given the positions of the first two vehicles only;
     * adjustZoom builds it into the bounds it zooms for.
     */
    private static LatLngBounds.Builder builder;

    /**
     * Sets the enabled flag on the view, then, if it is a container, recurses into each child, so
     * the whole subtree ends up in the same state; a leaf view only gets its own flag.
     */
    public static void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int idx = 0; idx < group.getChildCount(); idx++) {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }

    public static HomePageMapold newInstance() {
        return new HomePageMapold();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        InitializeViews(view);
        ((MainActivity) getActivity()).showVehicleType(false);
        customMapView = (MapView) view.findViewById(R.id.map);
        // A MapView needs its host's lifecycle calls forwarded; onCreate gets the saved state
        // here, and onResume, onDestroy and onLowMemory below forward the rest.
        customMapView.onCreate(savedInstanceState);
        customMapView.onResume();// handles view call backs directly to the map
        MapsInitializer.initialize(act);
        // The map is not ready yet; onMapReady receives it later, and only then do markers,
        // location and the refresh timer start.
        customMapView.getMapAsync(this);
        Edt_Vehicleno.clearFocus();
        return view;
    }

    /**
     * Creates a high-accuracy location request.
     */
    protected void createLocationRequest() {
        // Only the priority is set here; settingsrequest builds its own request with intervals for
        // the settings check.
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Stored in a static field that getMyLocation, processResult and adjustZoom all read, so
        // none of them may run before this callback.
        googleMap = map ;
        createLocationRequest();
        initializeMap();
        MapsInitializer.initialize(act);
        // Interval in seconds, defaulting to 180 when the preference is missing; it must be
        // positive, since scheduleAtFixedRate throws for a period of zero or less.
        updateinterval = preferences.getInt("VehicleUpdateInterval", 180);
        updateTimer = new Timer();
        // A delay of 0 makes the first fetch happen at once; the period is in milliseconds, so the
        // default 180 becomes 180000 ms, one refresh every three minutes.
        updateTimer.scheduleAtFixedRate(new UpdateTimerTask(), 0, updateinterval * 1000);
    }

    /**
     * Looks for a cached fix from GPS first, then from the network provider. With a fix it centres
     * the map at zoom 16, replaces the own-location marker and cancels any pending retry; without
     * one it reposts itself every 1000 ms until a fix appears or onDestroy removes the callback.
     */
    private void getMyLocation() {
        LocationManager locationManager = (LocationManager) act.getSystemService(act.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null)
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location
                    .getLatitude(), location.getLongitude()), 16));
            if (myMarker != null)
                myMarker.remove();
            myMarker = googleMap
                    .addMarker(new MarkerOptions()
                            .position(new LatLng(location.getLatitude(), location.getLongitude()))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker)));

            if (handler != null) {
                handler.removeCallbacks(locationRetry);
            }
        } else {
            if (handler != null) {
                // A new Runnable is stored on each retry so removeCallbacks here and in onDestroy
                // target the one most recently posted.
                locationRetry = new Runnable() {

                    @Override
                    public void run() {
                        getMyLocation();
                    }
                };
                handler.postDelayed(locationRetry, 1000);
            }
        }
    }

    /**
     * Pinch zoom stays on, while the zoom buttons, rotation and the built-in my-location button
     * are turned off.
     */
    private void initializeMap() {
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
            }
        });

        // getInfoWindow returns null so the default window frame is kept, and getInfoContents
        // supplies what goes inside it.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Vehicle markers get a bold centred title holding the vehicle number and a grey
                // snippet holding its location, both set in processResult; the own-location marker
                // returns null and falls back to default contents.
                if (!marker.equals(myMarker)) {
                    LinearLayout info = new LinearLayout(act);
                    info.setOrientation(LinearLayout.VERTICAL);

                    TextView title = new TextView(act);
                    title.setTextColor(Color.BLACK);
                    title.setGravity(Gravity.CENTER);
                    title.setTypeface(null, Typeface.BOLD);
                    title.setText(marker.getTitle());

                    TextView snippet = new TextView(act);
                    snippet.setTextColor(Color.GRAY);
                    snippet.setText(marker.getSnippet());

                    info.addView(title);
                    info.addView(snippet);
                    return info;
                }
                return null;
            }
        });

    }

    private void InitializeViews(View view) {
        Typeface font = Typeface.createFromAsset(act.getAssets(), "fontawesome-webfont.ttf");
        Edt_Vehicleno = (AutoCompleteTextView) view.findViewById(R.id.et_Vehicleno);
        Img_currLoc = (ImageView) view.findViewById(R.id.img_currentlocation);
        Txt_Refresh = (TextView) view.findViewById(R.id.Txt_Refresh);
        Txt_Refresh.setTypeface(font);
        // Tapping Refresh fetches at once with status true, independent of the timer.
        Txt_Refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVehicleDetails(true);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset so the first timed refresh after the activity is recreated again passes true to
        // getVehicleDetails.
        updatestatus = true;
        try {
            // Only built here; onResume connects it, which leads to onConnected and
            // settingsrequest.
            googleApiClient = new GoogleApiClient.Builder(act).addApi(LocationServices.API).addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            Img_currLoc.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cameraFlag = true;
                    LocationManager locManager = (LocationManager) act.getSystemService(act.LOCATION_SERVICE);
                    Criteria crit = new Criteria();
                    // Empty Criteria with enabledOnly false lets any provider be chosen, even a
                    // disabled one, so a cached fix can still be found.
                    String strProvider = locManager.getBestProvider(crit, false);
                    Location location = locManager.getLastKnownLocation(strProvider);
                    // With a cached fix the camera jumps to zoom 15; without one, settingsrequest
                    // checks the device settings and, once they pass, getMyLocation keeps retrying
                    // until a fix arrives.
                    if (location != null) {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                                location.getLongitude()), 15));
                    } else {
                        settingsrequest();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method for getting all vehicle details
     */
    private void getVehicleDetails(final boolean status) {
        // Without a network no request is sent; the retry dialog lets the user try again or leave.
        if (!NetworkHelper.isNetworkAvailable(act)) {
            showRetryDialog("Alert", "Internet Not Available");
            return;
        }
        String id = preferences.getString("EmpId", "");
        // Builds a pipe-separated command on the base URL: for EmpId 42 the tail is
        // $DriveVehicleDetails|42|1|#, and a missing EmpId leaves an empty field between the
        // pipes.
        String query = Constant.VehicleDetailsUrl + "$DriveVehicleDetails" + "|" + id + "|" + 1 + "|#";

        // status is passed to SendRequest unchanged; a null reply is ignored, and any exception
        // from processResult goes to onRequestFailed, whose body is empty, so it ends without a
        // message.
        VehicleDetailsprocessor = new SendRequest(act, query, status, new RequestListener<String>() {
            @Override
            public void onRequestCompleted(String response) {
                if (response != null) {
                    try {
                        processResult(response, status);
                    } catch (Exception e) {
                        onRequestFailed(e);
                    }
                } else {
                    return;
                }
            }

            @Override
            public void onRequestFailed(Exception stopSelf) {

            }
        });
        VehicleDetailsprocessor.execute();
    }

    /**
     * Process the data from getvehicledetails
     *
     * @param response
     * @param status
     */
    private void processResult(String response, boolean status) {
        // All counters, the bounds builder, the vehicle-number list and the previous markers are
        // reset before parsing, so each reply fully replaces the last one.
        movingCount = 0;
        idleCount = 0;
        stoppedCount = 0;
        inactiveCount = 0;
        onJobCount = 0;
        freeCount = 0;
        builder = new LatLngBounds.Builder();
        Vehiclelist.clear();
        if (markersToClear.size() > 0) {
            for (Marker marker : markersToClear) {
                if (marker != null)
                    marker.remove();
            }
            markersToClear.clear();
        }
        // A reply shorter than two characters cannot hold a JSON object and is treated as a slow
        // connection; counts and markers then stay cleared.
        if (response.length() < 2) {
            showRetryDialog("Alert", "Internet connectivity might be slow.Please try again");
        } else {
            try {
                JSONObject obj = new JSONObject(response);
                JSONArray array = obj.getJSONArray("data");
                // The first vehicle entry also carries the fields that apply to the whole reply:
                // ClientStatus picks the status scheme, VehicleTitle the labels and Status whether
                // any vehicles are listed.
                JSONObject object = array.getJSONObject(0);
                Boolean clientStatus = object.getBoolean("ClientStatus");
                Constant.titleSet.clear();
                // Titles are pipe-separated, so "All|Active|Free" becomes three entries.
                Constant.titleSet.addAll(Arrays.asList(object.getString("VehicleTitle").split("\\|")));
                Constant.VehicleListValues.clear();
                if (object.getBoolean("Status")) {
                    // A fresh list replaces the one the previous adapter was built on; adjustZoom
                    // creates a new adapter for it after the loop.
                    Vehiclelist = new ArrayList<>();
                    // Shared across vehicles: a vehicle without position re-adds the last created marker
                    Marker marker = null;
                    for (int m = 0; m < array.length(); m++) {
                        VehicleListModel model;
                        JSONObject vehicleobj = array.getJSONObject(m);
                        Vehiclelist.add(vehicleobj.getString("VehicleNo"));
                        model = new VehicleListModel();
                        model.setVehicleNo(vehicleobj.getString("VehicleNo"));
                        model.setDriverName(vehicleobj.getString("DriverName"));
                        model.setDriverMobile(vehicleobj.getString("DriverMobile"));
                        model.setLat(vehicleobj.getDouble("Latitude"));
                        model.setLon(vehicleobj.getDouble("Longitude"));
                        model.setLocation(vehicleobj.getString("Location"));
                        model.setDriverAppMobile(vehicleobj.getString("DriverAppMobile"));
                        model.setSpeed(vehicleobj.getString("Speed"));
                        model.setOdometer(vehicleobj.getString("Odometer"));
                        model.setTrackTime(vehicleobj.getString("TrackTime"));
                        model.setClientStatus(vehicleobj.getBoolean("ClientStatus"));
                        model.setPosition(m);
                        // With ClientStatus true the code comes from VehicleStatus (3 adds to
                        // onJobCount, 4 to freeCount, 5 to inactiveCount), otherwise from
                        // Statuscode (2 moving, 3 idle, 4 stopped, 5 inactive). Code 1, code 2 in
                        // the first scheme and unknown codes set the status but get no colour,
                        // count or marker, and code 5 is counted but never drawn. Colours and
                        // icons use index status minus 1, so code 3 takes colorSet[2] and
                        // vehicleStatusImg[2].
                        if (clientStatus) {
                            model.setStatus(vehicleobj.getInt("VehicleStatus"));
                            switch (vehicleobj.getInt("VehicleStatus")) {
                                case 1:
                                    break;
                                case 2:
                                    break;
                                case 3:
                                    onJobCount += 1;
                                    model.setColor(Constant.colorSet[2]);
                                    // A latitude of exactly 0 counts as no position and gets no
                                    // marker; if no marker has been created yet, null is added to
                                    // markersToClear, which the removal loop above skips.
                                    if (model.getLat() != 0) {
                                        marker = googleMap.addMarker(new MarkerOptions()
                                                .position(new com.google.android.gms.maps.model.LatLng(model.getLat(), model.getLon()))
                                                .title(model.getVehicleNo())
                                                .snippet(model.getLocation())
                                                .icon(BitmapDescriptorFactory.fromResource(Constant.vehicleStatusImg[model.getStatus() - 1])));
                                    }
                                    markersToClear.add(marker);
                                    break;
                                case 4:
                                    freeCount += 1;
                                    model.setColor(Constant.colorSet[3]);
                                    if (model.getLat() != 0) {
                                        marker = googleMap.addMarker(new MarkerOptions()
                                                .position(new com.google.android.gms.maps.model.LatLng(model.getLat(), model.getLon()))
                                                .title(model.getVehicleNo())
                                                .snippet(model.getLocation())
                                                .icon(BitmapDescriptorFactory.fromResource(Constant.vehicleStatusImg[model.getStatus() - 1])));
                                    }
                                    markersToClear.add(marker);
                                    break;
                                case 5:
                                    model.setColor(Constant.colorSet[4]);
                                    inactiveCount += 1;
                                    break;
                            }

                        } else {
                            model.setStatus(vehicleobj.getInt("Statuscode"));
                            switch (vehicleobj.getInt("Statuscode")) {
                                case 1:
                                    break;
                                case 2:
                                    movingCount += 1;
                                    model.setColor(Constant.colorSet[1]);
                                    if (model.getLat() != 0) {
                                        marker = googleMap.addMarker(new MarkerOptions()
                                                .position(new com.google.android.gms.maps.model.LatLng(model.getLat(), model.getLon()))
                                                .title(model.getVehicleNo())
                                                .snippet(model.getLocation())
                                                .icon(BitmapDescriptorFactory.fromResource(Constant.vehicleStatusImg[model.getStatus() - 1])));
                                    }
                                    markersToClear.add(marker);
                                    break;
                                case 3:
                                    idleCount += 1;
                                    model.setColor(Constant.colorSet[2]);
                                    if (model.getLat() != 0) {
                                        marker = googleMap.addMarker(new MarkerOptions()
                                                .position(new com.google.android.gms.maps.model.LatLng(model.getLat(), model.getLon()))
                                                .title(model.getVehicleNo())
                                                .snippet(model.getLocation())
                                                .icon(BitmapDescriptorFactory.fromResource(Constant.vehicleStatusImg[model.getStatus() - 1])));
                                    }
                                    markersToClear.add(marker);
                                    break;
                                case 4:
                                    stoppedCount += 1;
                                    model.setColor(Constant.colorSet[3]);
                                    if (model.getLat() != 0) {
                                        marker = googleMap.addMarker(new MarkerOptions()
                                                .position(new com.google.android.gms.maps.model.LatLng(model.getLat(), model.getLon()))
                                                .title(model.getVehicleNo())
                                                .snippet(model.getLocation())
                                                .icon(BitmapDescriptorFactory.fromResource(Constant.vehicleStatusImg[model.getStatus() - 1])));
                                    }
                                    markersToClear.add(marker);
                                    break;
                                case 5:
                                    inactiveCount += 1;
                                    model.setColor(Constant.colorSet[4]);
                                    break;
                            }
                        }
                        // Added even when the vehicle got no marker, which keeps VehicleListValues
                        // index-aligned with Vehiclelist.
                        Constant.VehicleListValues.add(model);

                        // Only the first two vehicles, m 0 and 1, shape the bounds, including one
                        // at latitude 0; because index 0 was already read, the builder always
                        // holds at least one point when adjustZoom builds it.
                        if (m < 2) {
                            builder.include(new com.google.android.gms.maps.model.LatLng(model.getLat(), model.getLon()));
                        }
                        // Markerlist is static and is only appended to here.
                        if (model.getLat()!=0)
                            Markerlist.add(new com.google.android.gms.maps.model.LatLng(model.getLat(),model.getLon()));

                    }
                    // Runs only when Status is true, so a reply with Status false leaves the zoom
                    // and search adapter from the previous refresh.
                    adjustZoom();

                } else {
                    Constant.VehicleListValues.clear();
                }
                ((MainActivity) getActivity()).showVehicleType(true);
                if (clientStatus) {
                    // Client scheme: active is on-job plus free, and all adds inactive, so counts
                    // 3, 2 and 1 send all 6, active 5, then 3, 2, 1.
                    int active = onJobCount + freeCount;
                    int all = active + inactiveCount;
                    ((MainActivity) getActivity()).setTextViewValues(clientStatus, Constant.titleSet, all, active, onJobCount, freeCount, inactiveCount);
                } else {
                    // Other scheme: all is moving plus idle plus stopped plus inactive, and
                    // movingCount goes in the active slot; counts 4, 1, 2 and 1 send 8, 4, 1, 2,
                    // 1.
                    int active = movingCount + idleCount + stoppedCount;
                    int all = active + inactiveCount;
                    ((MainActivity) getActivity()).setTextViewValues(clientStatus, Constant.titleSet, all, movingCount, idleCount, stoppedCount, inactiveCount);
                }
            } catch (Exception e) {
                // A parse error leaves whatever counts, markers and list entries were added before
                // it.
                e.printStackTrace();
            }
        }
    }

    /**
     * Computes a level fitting the bounds into the MapView's pixel size, raises it to at least 14
     * and animates one level below that over 1000 ms; zoomTo changes only the zoom, not the camera
     * target. A computed 17 gives 16, a computed 10 is raised to 14 and gives 13, so the result
     * lies from 13 to 17. It then rebuilds the search adapter and its click handler from
     * Vehiclelist.
     */
    private void adjustZoom() {
        // A width or height under 256 px, including 0 before layout, makes the integer division in
        // zoom() give 0 and the level collapse, which the clamp below raises to 14.
        int zoomLevel = getBoundsZoomLevel(builder.build(), customMapView.getWidth(), customMapView.getHeight());

        zoomLevel = zoomLevel < 14 ? 14 : zoomLevel;

        googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel - 1), 1000, null);

        adapter = new ArrayAdapter<String>(act,
                android.R.layout.select_dialog_item, Vehiclelist);
        // Suggestions appear after one typed character.
        Edt_Vehicleno.setThreshold(1);
        Edt_Vehicleno.setAdapter(adapter);
        Edt_Vehicleno.clearFocus();
        Edt_Vehicleno.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition,
                                    long id) {
                Edt_Vehicleno.setText("");
                hideKeyboard();
                String selection = (String) parent.getItemAtPosition(itemPosition);
                // The selected text is looked up in Vehiclelist and the same index is read from
                // VehicleListValues; with duplicate vehicle numbers indexOf returns the first one,
                // so the camera goes to that vehicle at zoom 18.
                int position = Vehiclelist.indexOf(selection);
                VehicleListModel model = Constant.VehicleListValues.get(position);
                CameraPosition cameraPosition = new CameraPosition.Builder().target(new com.google.android.gms.maps.model.LatLng(model.getLat(), model.getLon())).zoom(18).build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            }
        });
    }

    /**
     * Mercator fit: each side's span becomes a fraction of the world, and the zoom is the largest
     * whole level at which that fraction still fits the map's pixels; the smaller of the two
     * levels wins and 18 caps it. Example: a 0.1° longitude span on a 1080 px wide map gives
     * 0.1/360 ≈ 0.000278, 1080/256 = 4 by integer division, 4/0.000278 = 14400, log2 ≈ 13.8, so
     * 13.
     */
    public static int getBoundsZoomLevel(LatLngBounds bounds, int mapWidthPx, int mapHeightPx) {
        LatLng northeast = bounds.northeast;
        LatLng southwest = bounds.southwest;

        double latFraction = (latRad(northeast.latitude) - latRad(southwest.latitude)) / Math.PI;
        double lngDiff = northeast.longitude - southwest.longitude;
        // A negative difference means the bounds cross the 180° meridian; southwest 170 and
        // northeast -170 give -340, and adding 360 gives the real span of 20°.
        double lngFraction = ((lngDiff < 0) ? (lngDiff + 360) : lngDiff) / 360;

        double latZoom = zoom(mapHeightPx, WORLD_PX_HEIGHT, latFraction);
        double lngZoom = zoom(mapWidthPx, WORLD_PX_WIDTH, lngFraction);

        // A zero span makes the fraction 0, the division infinite and the int cast
        // Integer.MAX_VALUE, so a single point, or two equal points, gets the cap of 18.
        return Math.min(Math.min((int) latZoom, (int) lngZoom), ZOOM_MAX);
    }

    /**
     * Mercator y of a latitude, ln((1+sin)/(1-sin))/2, clamped to ±π and halved, so 0° gives 0 and
     * the poles, where the logarithm is infinite, give ±π/2 instead of infinity.
     */
    private static double latRad(double lat) {
        double sin = Math.sin(lat * Math.PI / 180);
        double radX2 = Math.log((1 + sin) / (1 - sin)) / 2;
        return Math.max(Math.min(radX2, Math.PI), -Math.PI) / 2;
    }

    /**
     * mapPx / worldPx is integer division done before the double division, so 1080/256 counts as
     * 4, not 4.22; floor keeps the whole level that still fits.
     */
    private static double zoom(int mapPx, int worldPx, double fraction) {
        return Math.floor(Math.log(mapPx / worldPx / fraction) / LN2);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        customMapView.onResume();
        // Connecting leads to onConnected and so to a location settings check on each resume where
        // the client was not connected.
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
        // Polling stopped by onPause starts again, once onMapReady has read the interval.
        if (updateinterval > 0) {
            updateTimer = new Timer();
            updateTimer.scheduleAtFixedRate(new UpdateTimerTask(), 0, updateinterval * 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling and the latest request both stop while paused; onResume schedules a new timer
        // whose zero delay fetches again at once.
        if (updateTimer != null)
            updateTimer.cancel();
        if (VehicleDetailsprocessor != null
                && !VehicleDetailsprocessor.isCancelled())
            VehicleDetailsprocessor.cancel(true);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the MapView, stops the getMyLocation retry loop, disconnects Play services,
        // and stops polling and the latest request.
        customMapView.onDestroy();
        handler.removeCallbacks(locationRetry);
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        if (updateTimer != null)
            updateTimer.cancel();
        if (VehicleDetailsprocessor != null
                && !VehicleDetailsprocessor.isCancelled())
            VehicleDetailsprocessor.cancel(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwarded so the MapView can release memory along with the host.
        customMapView.onLowMemory();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes any MapFragment the activity's fragment manager holds under R.id.map when this
        // fragment's view goes away.
        MapFragment f = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);
        if (f != null)
            getActivity().getFragmentManager().beginTransaction().remove(f).commit();
    }

    /**
     * Asks Play services whether the device settings allow high-accuracy updates every 30 s, at
     * most every 5 s. SUCCESS leads to getMyLocation; RESOLUTION_REQUIRED shows the system dialog,
     * whose answer comes back with REQUEST_LOCATION; SETTINGS_CHANGE_UNAVAILABLE and any other
     * code do nothing. It uses googleApiClient, so it expects onActivityCreated to have built it.
     */
    public void settingsrequest() {
        int INTERVAL = 30000; //30 sec
        int FASTEST_INTERVAL = 5000; //5 sec
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        // setAlwaysShow makes the resolution dialog appear without a choice to never be asked
        // again.
        builder.setAlwaysShow(true);
        result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        getMyLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(act, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Only REQUEST_LOCATION is handled: RESULT_OK starts getMyLocation and its retry loop,
     * RESULT_CANCELED only shows a toast, and any other code is logged and ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d("onActivityResult()", Integer.toString(resultCode));

        switch (requestCode) {
            case REQUEST_LOCATION:
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        getMyLocation();
                        Toast.makeText(act, "Location enabled by user!", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case Activity.RESULT_CANCELED: {
                        Toast.makeText(act, "Location not enabled, user cancelled.", Toast.LENGTH_LONG).show();
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Each successful connection of googleApiClient runs the location settings check.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        settingsrequest();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /***
     * alert dialog for retrying or for cancelling it
     */
    public void showRetryDialog(String title, String message) {

        // Retry resends the request with status true and closes the dialog; Cancel leaves the
        // screen through the activity's back handling.
        new AlertDialog.Builder(act)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                getVehicleDetails(true);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                act.onBackPressed();
                            }
                        })
                .setIcon(android.R.drawable.ic_dialog_info).show();
    }

    @Override
    void addactionbar() {

    }

    /**
     * Auto refreshing the vehicle details
     */
    public class UpdateTimerTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the Timer's background thread, so the work is posted to the UI
            // thread, where getVehicleDetails and processResult can touch views and the map.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getVehicleDetails(updatestatus);
                    updatestatus = false;
                }
            });
        }
    };
}
