/*
 * Shows a map with the user's last known position and one marker per located vehicle fetched from
 * the server, and reports per-status vehicle counts to MainActivity. onCreateView binds the views
 * and requests the map; onMapReady configures it, fetches the user's position and, once the map
 * has loaded, calls getVehicleDetails. That method sends the request, and processResult parses the
 * JSON, rebuilds the static lists and markers, counts statuses and hands off to adjustZoom, which
 * fits the camera and wires the vehicle search box. The lists, bounds builder and request are
 * static, so every instance shares them and each response replaces the previous one's contents.
 */
package com.sun.sunsupervisor.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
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

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the GoogleMap through onMapReady, and forwards the fragment lifecycle to the MapView so
 * the map renders and releases its resources.
 */
public class HomePageMap extends BaseFragment implements OnMapReadyCallback {
    private MapView customMapView;
    private GoogleMap googleMap;
    private AutoCompleteTextView Edt_Vehicleno;
    NetworkManager networkManager;
    /**
     * A Mercator world is 256 pixels square at zoom 0; getBoundsZoomLevel compares the map's pixel
     * size with these and caps the result at ZOOM_MAX.
     */
    private static final int WORLD_PX_HEIGHT = 256;
    private static final int WORLD_PX_WIDTH = 256;
    private static final int ZOOM_MAX = 18;
    /**
     * Natural log of 2, so dividing Math.log by it gives a base-2 logarithm.
     */
    private static final double LN2 = .6931471805599453;
    /**
     * Positions of the vehicles with a non-zero latitude from the last response; adjustZoom uses
     * its emptiness to tell whether builder holds any point.
     */
    static ArrayList<LatLng> Markerlist = new ArrayList<>();
    /**
     * Vehicle markers added for the last response; processResult removes them all before adding
     * new ones, and the removal loop skips null entries because this list can hold them.
     */
    static ArrayList<Marker> markersToClear = new ArrayList<>();
    /**
     * Vehicle numbers in response order; index i here matches index i in
     * Constant.VehicleListValues, which the search-box click relies on.
     */
    static ArrayList<String> Vehiclelist = new ArrayList<>();
    /**
     * Recreated at the start of each processResult and read by adjustZoom, so bounds never mix
     * points from two responses.
     */
    private static LatLngBounds.Builder builder;
    /**
     * Holds only the most recent request, which onPause and onDestroy cancel.
     */
    private static SendRequest VehicleDetailsprocessor;

    MenuDrawer menudrawer;
    static ArrayAdapter<String> adapter;
    private FusedLocationProviderClient mFusedLocationClient;
    protected Location mLastLocation;
    Handler handler = new Handler();
    Runnable runnable;

    Runnable locationRetry;
    Boolean setmylocation = true;
    Marker myMarker = null;
    ImageView Img_currLoc;
    LatLng center = null;
    Boolean cameraFlag = false;
    Boolean updatestatus = true;
    int updateinterval = 0;

    RelativeLayout Rl_All, Rl_Active, Rl_Ontrip, Rl_Free, Rl_Inactive;
    int[] layoutArray = {R.id.RL_All, R.id.RL_Active, R.id.RL_Ontrip, R.id.RL_Free, R.id.RL_Inactive};
    int totCount = 0, activeCount = 0, onJobcount = 0, freeCount = 0, inactiveCount = 0;
    TextView Txt_All, Txt_Active, Txt_Free, Txt_Inactive;
    TextView Txt_onJob;
    Typeface font;
    TextView Txt_Refresh;
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static HomePageMap newInstance() {
        return new HomePageMap();
    }
    /**
     * Sets the enabled state on the view and then, depth first, on every descendant when it is a
     * ViewGroup; a plain view is only set itself.
     */
    public static void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if ( view instanceof ViewGroup ) {
            ViewGroup group = (ViewGroup)view;

            for ( int idx = 0 ; idx < group.getChildCount() ; idx++ ) {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        // Views are bound first because clearFocus below and the click listener set in
        // onActivityCreated use them; the activity's vehicle-type display is hidden here until
        // processResult has counts to show.
        InitializeViews(view);
        ((MainActivity)getActivity()).showVehicleType(false);

        // The MapView must get onCreate with the saved state before getMapAsync; onResume,
        // onPause, onLowMemory and onDestroy below forward the rest of the lifecycle to it.
        customMapView = (MapView) view.findViewById(R.id.map);
        customMapView.onCreate(savedInstanceState);
        customMapView.getMapAsync(this);
        MapsInitializer.initialize(getActivity());
        Edt_Vehicleno.clearFocus();
        return view;
    }


    @Override
    public void onMapReady(GoogleMap map) {
        // The map is stored first because initializeMap and getMyLocation both dereference
        // googleMap.
        googleMap = map;

        initializeMap();
        MapsInitializer.initialize(act);
        getMyLocation();
    }

    /**
     * Reads the cached GPS fix, falling back to the network provider's, then centers at zoom 16
     * and replaces the user marker; with neither fix it only shows a toast.
     */
    private void getMyLocation1() {
        // Get LocationManager object
        LocationManager locationManager = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
        // Location object
        Location location = locationManager
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // Get Current Location
        if (location == null) {
            // Fall back to the network provider
            location = locationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            // Show the current location in Google Map
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), 16));
            // Removing the old marker keeps a single user marker on the map.
            if (myMarker != null)
                myMarker.remove();
            myMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker)));
        } else {
            showToast("Unable to Fetch Location...");
        }
    }

    /**
     * Asks the fused provider for its cached last location; the listener is scoped to the
     * activity, so it is dropped if the activity stops first. A failed task or a null result, such
     * as when no fix is cached yet, only shows a toast.
     */
    private void getMyLocation() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLastLocation = task.getResult();
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), 16));
                            // Same replacement as in getMyLocation1, so repeated taps on the
                            // location button never stack markers.
                            if (myMarker != null)
                                myMarker.remove();
                            myMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker)));

                        } else {
                            showToast("Unable to Fetch Location...");
                        }
                    }
                });
    }

    /**
     * Hides the zoom buttons and the built-in my-location button and disables rotation, keeping
     * pinch zoom; the custom location image replaces the built-in button.
     */
    private void initializeMap() {

        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Vehicles are fetched only after the map has loaded, because adjustZoom reads the
        // MapView's size and fits bounds with padding, which needs the map laid out.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                getVehicleDetails();
            }
        });
        // getInfoWindow returns null so the default frame is kept with custom contents: a bold
        // centered vehicle number and the gray location text set on vehicle markers. The user
        // marker returns null and gets the default contents.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }
            @Override
            public View getInfoContents(Marker marker) {
                if (!marker.equals(myMarker)) {
                    LinearLayout info = new LinearLayout(act);
                    info.setOrientation(LinearLayout.VERTICAL);
                    TextView Title = new TextView(act);
                    Title.setTextColor(Color.BLACK);
                    Title.setGravity(Gravity.CENTER);
                    Title.setTypeface(null, Typeface.BOLD);
                    Title.setText(marker.getTitle());
                    TextView Snippet = new TextView(act);
                    Snippet.setTextColor(Color.GRAY);
                    Snippet.setText(marker.getSnippet());
                    info.addView(Title);
                    info.addView(Snippet);
                    return info;
                }
                return null;
            }
        });
    }

    /**
     * Binds the search field, the current-location image and the refresh icon; the icon font
     * renders the refresh text as a glyph, and tapping it reruns the whole fetch and redraw.
     */
    private void InitializeViews(View view) {
        Typeface font = Typeface.createFromAsset(act.getAssets(), "fontawesome-webfont.ttf");
        Edt_Vehicleno = (AutoCompleteTextView) view.findViewById(R.id.et_Vehicleno);
        Img_currLoc = (ImageView) view.findViewById(R.id.img_currentlocation);
        Txt_Refresh = (TextView) view.findViewById(R.id.Txt_Refresh);
        Txt_Refresh.setTypeface(font);
        Txt_Refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVehicleDetails();
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updatestatus = true;
        try {
            // Each tap requests a fresh last location and recenters on it; an exception while
            // wiring the listener is printed, not rethrown.
            Img_currLoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cameraFlag = true;
                    getMyLocation();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a network it shows the retry dialog and sends nothing. Otherwise the URL is the base
     * plus "$DriveVehicleDetails|", the stored EmpId and "|1|#"; EmpId 42 gives base +
     * "$DriveVehicleDetails|42|1|#".
     */
    private void getVehicleDetails() {
        if (!NetworkHelper.isNetworkAvailable(act)) {
            showRetryDialog("Alert", "Internet Not Available");
        } else {
            String EmpId = preferences.getString("EmpId","");
            String Url = Constant.VehicleDetailsUrl + "$" + "DriveVehicleDetails" + "|" + EmpId + "|1|#";
            // Replacing the static reference means only this newest request is cancelled on pause.
            // A null result is ignored, and an exception from processing is passed to
            // onRequestFailed.
            VehicleDetailsprocessor = new SendRequest(act, Url, true, new RequestListener<String>() {
                @Override
                public void onRequestCompleted(String result) {
                    if (result == null)
                        return;

                    try {
                        processResult(result);
                    } catch (Exception e) {
                        onRequestFailed(e);
                    }
                }

                @Override
                public void onRequestFailed(Exception exception) {

                }
            });
            VehicleDetailsprocessor.execute();
        }
    }

    /**
     * processResult resets and reports movingCount, idleCount, stoppedCount and onJobCount from
     * here, plus inactiveCount and freeCount declared with the other counters above; the names
     * differ only in case, so a change must pick the right field.
     */
    private int idleCount = 0;
    private int stoppedCount = 0;
    private int movingCount = 0;
    private int InactiveCount = 0;
    private int onJobCount =0;
    private int FreeCount = 0;

    /**
     * State is reset and old markers are removed before the length check, so a rejected or
     * unparsable response leaves an empty map with zero counts. The first element of "data"
     * supplies ClientStatus, the pipe-separated VehicleTitle list and Status for the whole
     * response; when Status is true every element becomes a VehicleListModel.
     */
    private void processResult(String result) {
        movingCount = 0;
        idleCount = 0;
        stoppedCount = 0;
        inactiveCount = 0;
        onJobCount =0;
        freeCount = 0;
        builder = new LatLngBounds.Builder();
        Vehiclelist.clear();
        Markerlist.clear();
        if (markersToClear.size() > 0) {
            for (Marker m: markersToClear){
                if(m!=null)
                    m.remove();
            }
            markersToClear.clear();
        }
        // Any JSON object needs at least two characters, "{}", so a shorter result is treated as a
        // failed transfer and offers a retry.
        if (result.length() < 2) {
            showRetryDialog("Alert", "Internet connectivity might be slow.Please try again");
            return;
        }
        try {
            Marker marker = null;
            JSONObject jsonObject;
            JSONArray jsonArray;
            jsonObject = new JSONObject(result);
            jsonArray = jsonObject.getJSONArray("data");
             jsonObject = jsonArray.getJSONObject(0);
            // Read once from the first element, this flag picks which status field and which code
            // table apply to every vehicle in the response.
            Boolean ClientStatus = jsonObject.getBoolean("ClientStatus");
            Constant.titleSet.clear();
            // split takes a regex, so the pipe is escaped; "A|B|C" yields three titles, which are
            // passed to MainActivity with the counts.
            String[] arr = jsonObject.getString("VehicleTitle").split("\\|");
            Constant.titleSet.addAll(Arrays.asList(arr));

            Constant.VehicleListValues.clear();
            if(jsonObject.getBoolean("Status")){
                // A new list replaces the static reference, so the adapter built in adjustZoom
                // binds to this response's numbers.
                Vehiclelist = new ArrayList<>();
                if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    Vehiclelist.add(jsonObject.getString("VehicleNo"));
                    VehicleListModel model = new VehicleListModel();
                    model.setVehicleNo(jsonObject.getString("VehicleNo"));
                    model.setDriverName(jsonObject.getString("DriverName"));
                    model.setDriverMobile(jsonObject.getString("DriverMobile"));
                    model.setLat(jsonObject.getDouble("Latitude"));
                    model.setLon(jsonObject.getDouble("Longitude"));
                    model.setLocation(jsonObject.getString("Location"));
                    model.setDriverAppMobile(jsonObject.getString("DriverAppMobile"));
                    model.setSpeed(jsonObject.getString("Speed"));
                    model.setOdometer(jsonObject.getString("Odometer"));
                    model.setTrackTime(jsonObject.getString("TrackTime"));
                    model.setClientStatus(jsonObject.getBoolean("ClientStatus"));
                    model.setPosition(i);
                    // With ClientStatus true, VehicleStatus 3 counts as on job and 4 as free, and
                    // both get a marker; 5 counts as inactive with no marker; any other code is
                    // stored but neither counted nor drawn. The icon index is status minus one, so
                    // status 3 uses vehicleStatusImg[2].
                    if(ClientStatus) {
                        model.setStatus(jsonObject.getInt("VehicleStatus"));
                        switch (jsonObject.getInt("VehicleStatus")) {
                            case 3:
                                // On job
                                onJobCount++;
                                model.setColor(Constant.colorSet[2]);
                                // A latitude of exactly 0.0 is treated as no position: no marker,
                                // no bounds point and no Markerlist entry.
                                if (model.getLat() != 0.0) {
                                    marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(model.getLat(), model.getLon())).title(model.getVehicleNo()).snippet(model.getLocation()).icon(BitmapDescriptorFactory.fromResource(Constant.vehicleStatusImg[model.getStatus() - 1])));
                                }
                                markersToClear.add(marker);
                                break;
                            case 4:
                                // Free
                                freeCount++;
                                model.setColor(Constant.colorSet[3]);
                                if (model.getLat() != 0.0) {
                                    marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(model.getLat(), model.getLon())).title(model.getVehicleNo()).snippet(model.getLocation()).icon(BitmapDescriptorFactory.fromResource(Constant.vehicleStatusImg[model.getStatus() - 1])));
                                }
                                markersToClear.add(marker);
                                break;
                            case 5:
                                // Inactive
                                model.setColor(Constant.colorSet[4]);
                                inactiveCount++;
                                break;
                            default:
                                break;
                        }
                    }else{
                        // Otherwise Statuscode is used: 2 moving, 3 idle and 4 stopped are counted
                        // and drawn, 5 inactive is counted only, and any other code is stored
                        // without a count or marker.
                        model.setStatus(jsonObject.getInt("Statuscode"));
                        switch (jsonObject.getInt("Statuscode")) {
                            case 2:
                                // Moving
                                movingCount++;
                                model.setColor(Constant.colorSet[1]);
                                if (model.getLat() != 0.0) {
                                    marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(model.getLat(), model.getLon())).title(model.getVehicleNo()).snippet(model.getLocation()).icon(BitmapDescriptorFactory.fromResource(Constant.vehicleStatusImg[model.getStatus() - 1])));
                                }
                                markersToClear.add(marker);
                                break;
                            case 3:
                                // Idle
                                idleCount++;
                                model.setColor(Constant.colorSet[2]);
                                if (model.getLat() != 0.0) {
                                    marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(model.getLat(), model.getLon())).title(model.getVehicleNo()).snippet(model.getLocation()).icon(BitmapDescriptorFactory.fromResource(Constant.vehicleStatusImg[model.getStatus() - 1])));
                                }
                                markersToClear.add(marker);
                                break;
                            case 4:
                                // Stopped
                                stoppedCount++;
                                model.setColor(Constant.colorSet[3]);
                                if (model.getLat() != 0.0) {
                                    marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(model.getLat(), model.getLon())).title(model.getVehicleNo()).snippet(model.getLocation()).icon(BitmapDescriptorFactory.fromResource(Constant.vehicleStatusImg[model.getStatus() - 1])));
                                }
                                markersToClear.add(marker);
                                break;
                            case 5:
                                // Inactive
                                inactiveCount++;
                                model.setColor(Constant.colorSet[4]);
                                break;
                            default:
                                break;
                        }
                    }
                    // Every vehicle is appended whatever its status or position, which keeps this
                    // list aligned index for index with Vehiclelist.
                    Constant.VehicleListValues.add(model);

                    if (model.getLat() != 0.0) {
                        // Only the first five vehicles define the initial camera bounds, or the
                        // first with a position when none of those five has one
                        if (i < 5 || Markerlist.isEmpty()) {
                            // Example: if vehicles 0 to 4 have no position, vehicle 5 is included
                            // because Markerlist is still empty, but vehicle 6 is not, since i is
                            // past 4 and Markerlist now has an entry.
                            builder.include(new LatLng(model.getLat(), model.getLon()));
                        }
                        Markerlist.add(new LatLng(model.getLat(), model.getLon()));
                    }
                }
                }
                // Runs only when Status is true, so a false Status leaves the camera and search
                // adapter as they were.
                adjustZoom();
            } else{
                Constant.VehicleListValues.clear();

             }


            ((MainActivity)getActivity()).showVehicleType(true);
            // With ClientStatus, MainActivity receives total = on job + free + inactive and active
            // = on job + free; 2 on job, 3 free and 1 inactive send 6, 5, 2, 3, 1. Otherwise total
            // = moving + idle + stopped + inactive. Vehicles with unlisted codes are in neither
            // total.
            if(ClientStatus) {
                ((MainActivity) getActivity()).setTextViewValues(ClientStatus, Constant.titleSet, onJobCount + freeCount + inactiveCount, onJobCount + freeCount, onJobCount, freeCount, inactiveCount);
            }else {
                ((MainActivity) getActivity()).setTextViewValues(ClientStatus, Constant.titleSet, movingCount + idleCount + stoppedCount + inactiveCount, movingCount, idleCount, stoppedCount, inactiveCount);
            }

        } catch (Exception e) {
        // Any parse error is printed; by then old markers are gone and counts are zero.
        e.printStackTrace();
    }
    }

    /**
     * Takes the minimum and maximum coordinates over markersToClear as integer micro-degrees
     * (12.9716 becomes 12971600) and uses them as the corners of the bounds to fit. Every entry
     * must be non-null. The sum of two micro-degree values stays within int range, at most
     * 360,000,000.
     */
    public void fitZoomAndPositionToMapByMarkers() {
        int minLat = Integer.MAX_VALUE;
        int minLong = Integer.MAX_VALUE;
        int maxLat = Integer.MIN_VALUE;
        int maxLong = Integer.MIN_VALUE;

        for(Marker marker : markersToClear){
            int latitude = (int) (marker.getPosition().latitude * 1E6);
            int longitude = (int) (marker.getPosition().longitude * 1E6);

            maxLat = Math.max(latitude, maxLat);
            minLat = Math.min(latitude, minLat);
            maxLong = Math.max(longitude, maxLong);
            minLong = Math.min(longitude, minLong);
        }

        double latitude = (maxLat + minLat) / 1E6 / 2.0;
        double longitude = (maxLong + minLong) / 1E6 / 2.0;

        final LatLng midPoint = new LatLng(latitude, longitude);

        LatLng SouthWestLatLon = new LatLng(minLat / 1E6 , minLong / 1E6);
        LatLng NorthEastLatLon = new LatLng(maxLat / 1E6 ,maxLong / 1E6);

        zoomInUntilAllMarkersAreStillVisible(SouthWestLatLon, NorthEastLatLon);
        centerCameraToProperPosition(midPoint);

    }

    /**
     * Builds a camera position targeted at myMarker, so myMarker must be non-null when this runs.
     */
    private void centerCameraToProperPosition(LatLng midPoint) {
        LatLng latLng = new LatLng(myMarker.getPosition().latitude, myMarker.getPosition().longitude);
        CameraPosition currentPlace = new CameraPosition.Builder()
                .target(latLng).build();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(currentPlace));
    }

    /**
     * Does not move the camera now: the bounds move with 50 px padding happens on the next camera
     * change, and the listener then unregisters itself so it runs once.
     */
    private void zoomInUntilAllMarkersAreStillVisible(final LatLng SouthWestLatLon, final LatLng NorthEastLatLon ) {
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition arg0) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(SouthWestLatLon,NorthEastLatLon), 50));
                googleMap.setOnCameraChangeListener(null);
            }
        });
    }

    /**
     * Also rebinds the search box to the current Vehiclelist, whether or not any vehicle had a
     * position.
     */
    private void adjustZoom() {
        // build() needs at least one included point, so the camera stays where it is when no
        // vehicle has a position.
        if (!Markerlist.isEmpty()) {
            LatLngBounds bounds = builder.build();
            int width = customMapView.getWidth();
            int height = customMapView.getHeight();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 50);
            // Moved at once: a second animation would cancel a bounds animation before it ends.
            googleMap.moveCamera(cu);
            // After the immediate bounds move, the camera animates over one second to this level,
            // which getBoundsZoomLevel caps at 18.
            int zoomLevel = getBoundsZoomLevel(bounds, width, height);
            // The bounds move is followed by a one-second zoom to the computed level.
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel), 1000, null);
        }


        adapter = new ArrayAdapter<String>(act, android.R.layout.select_dialog_item, Vehiclelist);
        Edt_Vehicleno.setThreshold(1);//will start working from first character
        Edt_Vehicleno.setAdapter(adapter);
        Edt_Vehicleno.clearFocus();
        Edt_Vehicleno.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int Position, long arg3) {
                String VNo = (String) parent.getItemAtPosition(Position);
                Edt_Vehicleno.setText("");
                hideKeyboard();
                int pos = Vehiclelist.indexOf(VNo);
                VehicleListModel model = Constant.VehicleListValues.get(pos);
                CameraPosition currentPlace = new CameraPosition.Builder()
                        .target(new LatLng(model.getLat(), model.getLon()))
                        .zoom(18).build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(currentPlace));
            }
        });
    }

    /**
     * Converts the bounds to fractions of the full Mercator world in each axis, computes the zoom
     * at which that fraction fills the map's pixels, and takes the smaller so both axes fit. A
     * negative longitude span crosses the antimeridian and gets 360 added. Example: 1024 px wide
     * and 45 degrees wide gives fraction 0.125, 4 / 0.125 = 32, and log2 32 = 5. A single point
     * gives fraction 0, an infinite zoom that the int cast and cap turn into 18.
     */
    public static int getBoundsZoomLevel(LatLngBounds bounds, int mapWidthPx, int mapHeightPx) {
        LatLng ne = bounds.northeast;
        LatLng sw = bounds.southwest;
        double latFraction = (latRad(ne.latitude) - latRad(sw.latitude)) / Math.PI;
        double lngDiff = ne.longitude - sw.longitude;
        double lngFraction = ((lngDiff < 0) ? (lngDiff + 360) : lngDiff) / 360;
        double latZoom = zoom(mapHeightPx, WORLD_PX_HEIGHT, latFraction);
        double lngZoom = zoom(mapWidthPx, WORLD_PX_WIDTH, lngFraction);
        int result = Math.min((int) latZoom, (int) lngZoom);
        return Math.min(result, ZOOM_MAX);
    }
    /**
     * ln((1 + sin) / (1 - sin)) / 2 is the Mercator y in radians; it is clamped to plus or minus
     * pi and halved, so the difference of two values divided by pi is the share of the world's
     * height. Latitude 0 gives 0.
     */
    private static double latRad(double lat) {
        double sin = Math.sin(lat * Math.PI / 180);
        double radX2 = Math.log((1 + sin) / (1 - sin)) / 2;
        return Math.max(Math.min(radX2, Math.PI), -Math.PI) / 2;
    }
    /**
     * mapPx / worldPx is divided as ints first, so the size counts whole 256-pixel tiles; the
     * base-2 log is floored so the bounds fit at the returned level.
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
    }

    static Timer updateTimer;
    @Override
    public void onPause() {
        super.onPause();
        customMapView.onPause();
        if(updateTimer!=null)
            updateTimer.cancel();
        // The pending request is cancelled unless it already is; a new fetch starts only from map
        // load, refresh or the retry dialog.
        if ((VehicleDetailsprocessor != null) && !VehicleDetailsprocessor.isCancelled()) {
            VehicleDetailsprocessor.cancel(true);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView assigned the MapView.
        if(customMapView != null)
            customMapView.onDestroy();
        if(updateTimer!=null)
            updateTimer.cancel();
        if ((VehicleDetailsprocessor != null) && !VehicleDetailsprocessor.isCancelled()) {
            VehicleDetailsprocessor.cancel(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        customMapView.onLowMemory();
    }

    @Override
    public void  onDestroyView() {
        super.onDestroyView();
        // Looks up a fragment with the map id in the activity's fragment manager and removes it
        // with a commit when one is found.
        MapFragment f = (MapFragment) getActivity().getFragmentManager()
                .findFragmentById(R.id.map);
        if (f != null)
            getActivity().getFragmentManager().beginTransaction().remove(f).commit();
    }

    @Override
    void addactionbar() {
        
    }

    /**
     * Used for both the offline case and a too-short response. Retry reruns getVehicleDetails,
     * which can show this dialog again if still offline; Cancel passes a back press to the
     * activity.
     */
    public void showRetryDialog(String msg, String desc) {
        new AlertDialog.Builder(act)
                .setTitle(msg)
                .setMessage(desc)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getVehicleDetails();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        act.onBackPressed();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info).show();
    }
}
