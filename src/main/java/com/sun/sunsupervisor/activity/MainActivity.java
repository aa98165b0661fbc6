/*
 * The main screen. It hosts one fragment container that switches between a map home page and a
 * vehicle list for a chosen vehicle category, with a side drawer that holds a vendor list and
 * navigation items. Every fragment is placed under the tag "MY_FRAGMENT" through setNewFragment,
 * and the click, home and back logic find the current fragment by that tag. The jobs, alerts and
 * hubs items each send a network request, parse the JSON reply into a shared static list in
 * Constant, and then start a separate activity to show that list. Connectivity updates from
 * NetworkManager show or hide the vehicle category strip and the offline banner, and lock or
 * unlock the drawer.
 */
package com.sun.sunsupervisor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.adapter.AlertListAdapter;
import com.sun.sunsupervisor.adapter.VendorListAdapter;
import com.sun.sunsupervisor.fragment.HomePageMap;
import com.sun.sunsupervisor.fragment.VehicleListFragment;
import com.sun.sunsupervisor.interfaces.RequestListener;
import com.sun.sunsupervisor.model.AlertListModel;
import com.sun.sunsupervisor.model.HubListModel;
import com.sun.sunsupervisor.model.JobListModel;
import com.sun.sunsupervisor.model.VendorListModel;
import com.sun.sunsupervisor.network.NetworkHelper;
import com.sun.sunsupervisor.network.NetworkManager;
import com.sun.sunsupervisor.network.SendRequest;
import com.sun.sunsupervisor.utils.Constant;

import java.util.ArrayList;
import java.util.Locale;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the click listener for the drawer items and category tiles, and it is the
 * NetworkHandler that its NetworkManager reports connectivity changes to.
 */
public class MainActivity extends BaseActivity implements NetworkManager.NetworkHandler, View.OnClickListener {
    public ListView VendorList;
    private HomePageMap homepage;
    public static int navItemIndex = 0;
    private AlertListAdapter AL_Adapter;
    private VehicleListFragment vehiclefrag;
    RelativeLayout mainView;
    private TextView Txt_Jobs, Txt_Alerts, Txt_Profile, Txt_Home, Txt_Hub;
    SendRequest VehicleDetailsprocessor;

    private boolean shouldLoadHomeFragOnBackPress = true;
    private static final String TAG_HOME = "HomePage";
    private static final String TAG_PROFILE = "Profile";
    private static final String TAG_JOBS = "Jobs";
    private static final String TAG_ALERTS = "Alerts";
    private static final String TAG_HUBLIST = "Hubs";
    public static String CURRENT_TAG = TAG_HOME;

    private RelativeLayout Rl_All, Rl_Active, Rl_Inactive, Rl_Free, Rl_Ontrip, Rl_Hub;
    private TextView Txt_All, Txt_Active, Txt_Inactive, Txt_Free, Txt_onJob, Txt_NoInternet;

    private TextView Txt_AllCount, Txt_ActiveCount, Txt_InactiveCount, Txt_FreeCount, Txt_onJobCount;

    private ArrayList<String> Vehiclelist;
    private ArrayList<String> AlertList;

    private int movingCount = 0, idleCount = 0, stoppedCount = 0, inactiveCount = 0, onJobCount = 0, freeCount = 0;

    int CALL_CODE = 2;

    HorizontalScrollView Hsv_Vehicletype;
    private VendorListAdapter VL_Adapter;
    private DrawerLayout mDrawerLayout;
    Toolbar toolbar;
    Snackbar snackbar = null;

    /**
     * Order matters here: setBackgroundColor pairs index i with Constant.colorSet[i], so the five
     * category tiles and the hub tile get their colours by position.
     */
    private int[] layoutArray = {R.id.RL_All, R.id.RL_Active, R.id.RL_Ontrip, R.id.RL_Free, R.id.RL_Inactive, R.id.RL_Hub};

    Bitmap bitmap;
    public LinearLayout LL_NoVehicles;
    public LinearLayout LL_VehicleLayout;
    LinearLayout LL_Vendorlist;
    String fragment;
    JSONArray jsonarraydata;
    public MenuDrawer mMenuDrawer;
    /**
     * Only showVehicleType(true) sets this flag, and onNetworkUpdate reads it to decide whether to
     * bring the strip back when the connection returns.
     */
    Boolean vehicletypestatus = false;
    NetworkManager networkManager;
    NetworkManager networkmanager;
    int updateinterval;
    /**
     * Holds the vehicle category (1 to 5) now shown in the container, or 0 when none is shown.
     * onClick uses it to ignore a repeated tap, and showHome, onBackPressed and the error path in
     * onClick reset it to 0.
     */
    int previousFragmentId = 0;
    /**
     * Set true when the drawer settles open and false when it settles closed.
     */
    boolean mSlideState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The activity passes itself as the handler, so connectivity changes arrive in
        // onNetworkUpdate. onDestroy stops the manager that is started here.
        networkManager = new NetworkManager(act, this);
        networkManager.start();
        NavigationView navigationView = findViewById(R.id.nav_view);

        mainView = findViewById(R.id.mainView);
        View headerView = navigationView.getHeaderView(0);
        initializeViews(headerView);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // This listener makes the drawer push the main content aside instead of covering it.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The content moves by the visible part of the drawer. For example, a 200 px wide
                // drawer at slideOffset 0.5 shifts mainView by 100 px, and at offset 1 by the full
                // 200 px.
                float moveFactor = (drawerView.getWidth() * slideOffset);
                mainView.setTranslationX(moveFactor);
                // Keeps the drawer drawn above mainView, which now overlaps it after the
                // translation.
                mDrawerLayout.bringChildToFront(drawerView);
                mDrawerLayout.requestLayout();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mSlideState = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mSlideState = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        float factor = 100;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // applyDimension with COMPLEX_UNIT_DIP multiplies by the screen density. At density 2.0
        // the 100 dp drawer width becomes 200 px, and the int cast below drops any fraction.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, factor, metrics);
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
        params.width = (int) padding;
        navigationView.setLayoutParams(params);

        // showHome must run after initializeViews and setSupportActionBar, because it uses
        // Txt_Alerts, Hsv_Vehicletype and the action bar title.
        showHome();

        setupNavigationView(mDrawerLayout);
        // Needs VendorList, which initializeViews finds in the navigation header.
        loadVendorList();
        setBackgroundColor();
    }

    /**
     * Ties the toolbar's drawer icon to the drawer. The toggle is added alongside the sliding
     * listener from onCreate, so both receive drawer events, and syncState matches the icon to the
     * drawer's current state.
     */
    private void setupNavigationView(DrawerLayout drawerlayout) {
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerlayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            /**
             * Called when a drawer has settled in a completely closed state.
             */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerlayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * Tints each tile in layoutArray with the colour resource at the same index of
     * Constant.colorSet, so colorSet needs at least six entries. A tile whose background is not a
     * GradientDrawable keeps its background unchanged.
     */
    private void setBackgroundColor() {
        for (int i = 0; i < layoutArray.length; i++) {
            RelativeLayout layout = this.findViewById(layoutArray[i]);
            Drawable background = layout.getBackground();
            if (background instanceof GradientDrawable) {
                GradientDrawable myGrad = (GradientDrawable) background;
               myGrad.setColor(getResources().getColor(Constant.colorSet[i]));
            }
        }
    }

    /**
     * The vendor list and the profile, jobs and home items come from the navigation header view.
     * Every other view is looked up in the activity layout.
     */
    private void initializeViews(View headerview) {
        // Loads the icon font from the app assets. It is applied to the text views below so their
        // text can render as icon glyphs.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        VendorList = headerview.findViewById(R.id.vendorList);

        Txt_Profile = headerview.findViewById(R.id.Txt_Profile);
        Txt_Jobs = headerview.findViewById(R.id.Txt_Jobs);
        Txt_Home = headerview.findViewById(R.id.Txt_Home);

        Hsv_Vehicletype = findViewById(R.id.hsv_vehicletype);
        Txt_NoInternet = findViewById(R.id.Txt_NoInternet);

        Rl_All = findViewById(R.id.RL_All);
        Rl_Active = findViewById(R.id.RL_Active);
        Rl_Ontrip = findViewById(R.id.RL_Ontrip);
        Rl_Free = findViewById(R.id.RL_Free);
        Rl_Inactive = findViewById(R.id.RL_Inactive);
        Rl_Hub = findViewById(R.id.RL_Hub);

        Txt_All = findViewById(R.id.Txt_All);
        Txt_Active = findViewById(R.id.Txt_Active);
        Txt_onJob = findViewById(R.id.Txt_OnJob);
        Txt_Free = findViewById(R.id.Txt_Free);
        Txt_Inactive = findViewById(R.id.Txt_Inactive);
        Txt_Hub = findViewById(R.id.Txt_Hub);

        Txt_AllCount = findViewById(R.id.Txt_CountAll);
        Txt_ActiveCount = findViewById(R.id.Txt_CountActive);
        Txt_onJobCount = findViewById(R.id.Txt_CountOnJob);
        Txt_FreeCount = findViewById(R.id.Txt_CountFree);
        Txt_InactiveCount = findViewById(R.id.Txt_CountInactive);

        Txt_Alerts = findViewById(R.id.Txt_Alerts);

        Txt_Profile.setTypeface(tf);
        Txt_Jobs.setTypeface(tf);
        Txt_Alerts.setTypeface(tf);
        // Txt_Hub gets the font but no click listener. Taps on the hub tile are handled through
        // Rl_Hub.
        Txt_Hub.setTypeface(tf);

        Txt_Profile.setOnClickListener(this);
        Txt_Jobs.setOnClickListener(this);
        Txt_Alerts.setOnClickListener(this);

        Rl_All.setOnClickListener(this);
        Rl_Active.setOnClickListener(this);
        Rl_Ontrip.setOnClickListener(this);
        Rl_Free.setOnClickListener(this);
        Rl_Inactive.setOnClickListener(this);
        Rl_Hub.setOnClickListener(this);

        Txt_Home.setOnClickListener(this);


    }

    /**
     * vehicletype needs at least 5 entries. Titles and counts go in order to the All, Active,
     * OnJob, Free and Inactive views.
     */
    public void setTextViewValues(Boolean clientStatus, ArrayList<String> vehicletype, int allCount, int activeCount, int onJobCount, int freeCount, int inactiveCount) {
        // The tile tag carries clientStatus to onClick, which reads it back through
        // view.getTag().toString() when it builds the vehicle list arguments. The hub tile is not
        // tagged, because its click never reaches that code.
        Rl_All.setTag(clientStatus);
        Rl_Active.setTag(clientStatus);
        Rl_Ontrip.setTag(clientStatus);
        Rl_Free.setTag(clientStatus);
        Rl_Inactive.setTag(clientStatus);

        Txt_All.setText(vehicletype.get(0));
        Txt_Active.setText(vehicletype.get(1));
        Txt_onJob.setText(vehicletype.get(2));
        Txt_Free.setText(vehicletype.get(3));
        Txt_Inactive.setText(vehicletype.get(4));

        Txt_AllCount.setText(String.valueOf(allCount));
        Txt_ActiveCount.setText(String.valueOf(activeCount));
        Txt_onJobCount.setText(String.valueOf(onJobCount));
        Txt_FreeCount.setText(String.valueOf(freeCount));
        Txt_InactiveCount.setText(String.valueOf(inactiveCount));
    }

    /**
     * Rebuilds the shared VendorListValues from three lists read by the same index: CorporateName,
     * EmpId and VendorImei. EmpId and VendorImei therefore need at least as many entries as
     * CorporateName. Clearing first keeps repeated calls from duplicating entries. When
     * CorporateName is empty the list stays empty and no adapter is attached.
     */
    private void loadVendorList() {
        Constant.VendorListValues.clear();
        if (Constant.CorporateName.size() > 0) {
            for (int i = 0; i < Constant.CorporateName.size(); i++) {
                final VendorListModel vendorListModel = new VendorListModel();
                vendorListModel.setCorporateName(Constant.CorporateName.get(i).toUpperCase(Locale.getDefault()));
                vendorListModel.setEmpId(Constant.EmpId.get(i));
                vendorListModel.setImeiNumber(Constant.VendorImei.get(i));
                vendorListModel.setVisibility(false);
                // Each entry stores its own index, so onItemClick can find it again in
                // VendorListValues.
                vendorListModel.setPosition(i);
                Constant.VendorListValues.add(vendorListModel);
            }
            VL_Adapter = new VendorListAdapter(act, Constant.VendorListValues, getResources());
            VendorList.setAdapter(VL_Adapter);
        }
    }

    /**
     * Posting with a zero delay on a Handler tied to the calling thread's looper runs the
     * transaction after the current message, for example after the click handler returns. The
     * replace is not added to the back stack, and commitAllowingStateLoss lets it commit even
     * after the activity state has been saved.
     */
    public void setNewFragment(final Fragment fragment, final boolean fromOnBackPress) {
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FragmentManager fmanager = getSupportFragmentManager();
                    FragmentTransaction ftran = fmanager.beginTransaction();
                    ftran.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    ftran.replace(R.id.fragment_content_full, fragment, "MY_FRAGMENT");
                    ftran.commitAllowingStateLoss();
                    // The alerts button is shown only with the home map. The category strip is
                    // forced visible there and otherwise left as it is.
                    if (fragment instanceof HomePageMap) {
                        Txt_Alerts.setVisibility(View.VISIBLE);
                        Hsv_Vehicletype.setVisibility(View.VISIBLE);
                    } else {
                        Txt_Alerts.setVisibility(View.GONE);
                    }
                    // Closes the drawer once the fragment transaction has been committed.
                    mDrawerLayout.closeDrawers();
                }
            }, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            drawerLayout.closeDrawer(Gravity.START);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Categories are numbered 1 to 5 (All, Active, OnTrip, Free, Inactive), and the title
        // comes from Constant.titleSet at index Vehicletype-1. For example, RL_Free gives 4, so
        // the title is titleSet.get(3) + " Vehicles".
        int Vehicletype = 1;
        boolean canProceed = false;
        int id = view.getId();

        switch (id) {
            case R.id.RL_All:
                canProceed = true;
                Vehicletype = 1;
                getSupportActionBar().setTitle(Constant.titleSet.get(Vehicletype-1)+" Vehicles");
                break;
            case R.id.RL_Active:
                canProceed = true;
                Vehicletype = 2;
                getSupportActionBar().setTitle(Constant.titleSet.get(Vehicletype-1)+" Vehicles");
                break;
            case R.id.RL_Ontrip:
                canProceed = true;
                Vehicletype = 3;
                getSupportActionBar().setTitle(Constant.titleSet.get(Vehicletype-1)+" Vehicles");
                break;
            case R.id.RL_Free:
                canProceed = true;
                Vehicletype = 4;
                getSupportActionBar().setTitle(Constant.titleSet.get(Vehicletype-1)+" Vehicles");
                break;
            case R.id.RL_Inactive:
                canProceed = true;
                Vehicletype = 5;
                getSupportActionBar().setTitle(Constant.titleSet.get(Vehicletype-1)+" Vehicles");
                break;
            case R.id.RL_Hub:
                getHubDetails();
                break;
            case R.id.Txt_Profile:
                startActivity(new Intent(MainActivity.this, Profile.class));
                break;
            case R.id.Txt_Home:
                showHome();
                break;
            case R.id.Txt_Jobs:
                getJobDetails();
                break;
            case R.id.Txt_Alerts:
                getAlertData();
                break;
        }
        if (!canProceed) {
            return;
        }

        try {

            // Ignore a repeated tap on the vehicle category that is already shown
            if (previousFragmentId != 0) {
                if (previousFragmentId == Vehicletype) {
                    return;
                }
                previousFragmentId = 0;
            }

            // For example, if Active (2) is shown, another tap on Active returns above. A tap on
            // Free stores 4 here and builds a new list.
            previousFragmentId = Vehicletype;

            Fragment fragment = getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT");

            // An existing vehicle list is removed in its own transaction before the new one
            // replaces the container contents in setNewFragment.
            if (fragment instanceof VehicleListFragment) {
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                if (vehiclefrag != null) {
                    trans.remove(fragment).commit();
                }
            }

            vehiclefrag = new VehicleListFragment();
            Bundle bundle = new Bundle();
            // The category tiles' tags are set by setTextViewValues. If that has not run yet, the
            // tag is null, getTag().toString() throws, and the catch below handles it.
            bundle.putBoolean("ClientStatus", Boolean.valueOf(view.getTag().toString()));
            bundle.putInt("VehicleStatus", Vehicletype);
            vehiclefrag.setArguments(bundle);
            setNewFragment(vehiclefrag, false);

        } catch (Exception ex) {
            ex.printStackTrace();
            // Resetting here means a failed attempt does not block the next tap on the same
            // category.
            previousFragmentId = 0;
        }
    }

    /**
     * Always resets previousFragmentId, so the next category tap goes ahead. It returns early when
     * the map is already in the container, so it is not created again. Otherwise it stores a new
     * HomePageMap in homepage, which onBackPressed can reuse.
     */
    private void showHome() {
        getSupportActionBar().setTitle("Home");
        previousFragmentId = 0;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT");

        if (fragment instanceof HomePageMap) {
            return;
        }
        Txt_Alerts.setVisibility(View.VISIBLE);
        if (Hsv_Vehicletype.getVisibility() != View.VISIBLE) {
            Hsv_Vehicletype.setVisibility(View.VISIBLE);
        }
        homepage = new HomePageMap();
        setNewFragment(homepage, false);
    }

    /**
     * Returns after showing a dialog when there is no network. Otherwise it builds a
     * pipe-delimited command on TripDetailsUrl: with an EmpId of "42" the link ends in
     * "$DriveTrips|42|1.0|#". A null result is ignored, and a parse exception is passed to
     * onRequestFailed, which has an empty body.
     */
    private void getJobDetails() {
        if (!NetworkHelper.isNetworkAvailable(act)) {
            showNoInternetDialog("Alert", "Internet Not Available", false);
            return;
        }

        String EmpId = preferences.getString("EmpId", "");

        String link = Constant.TripDetailsUrl + "$DriveTrips|" + EmpId + "|1.0" + "|#";
        SendRequest processor = new SendRequest(act, link, true, new RequestListener<String>() {
            @Override
            public void onRequestCompleted(final String result) {

                if (result == null) {
                    return;
                }
                try {
                    resultJobDetails(result);

                } catch (Exception ex) {
                    onRequestFailed(ex);
                }
            }

            @Override
            public void onRequestFailed(Exception e) {

            }
        });
        processor.execute();
    }

    /**
     * Replies shorter than 2 characters are ignored, since "{}" is the shortest JSON object. The
     * reply must hold a "data" array, and the Status of its first element decides whether rows are
     * read. When Status is true every element, including the first, becomes a job row.
     */
    private void resultJobDetails(String response) {

        if (response.length() < 2) {

            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray pPacket = jsonObject.getJSONArray("data");
            JSONObject jObject = pPacket.getJSONObject(0);
            boolean status = jObject.getBoolean("Status");
            if (status) {
                Constant.JobListValues.clear();
                for (int i = 0; i < pPacket.length(); i++) {
                    final JSONObject json = pPacket.getJSONObject(i);
                    final JobListModel jobListModel = new JobListModel();
                    // Sno counts from 1 for display. Position keeps the 0-based index.
                    jobListModel.setSno(i + 1);
                    jobListModel.setCompany(json.getString("Corporate"));
                    jobListModel.setEmpCount(json.getString("NoOfEmployees"));
                    jobListModel.setShifttime(json.getString("ShiftTime"));
                    jobListModel.setMobileNo(json.getString("DriverNo"));
                    jobListModel.setLocation(json.getString("Location"));
                    jobListModel.setTripCode(json.getString("TripCode"));
                    jobListModel.setTripType(json.getString("ShiftType"));
                    jobListModel.setTripStatus(json.getString("TripStatus"));
                    // For example, VehicleNo "AB12" and DriverName "Ravi" give "AB12   Ravi",
                    // joined by three spaces.
                    jobListModel.setVehicleDetails(json.getString("VehicleNo") + "   " + json.getString("DriverName"));
                    jobListModel.setEmployeeName(json.getString("EmployeesList"));
                    jobListModel.setReassignStatus(json.getBoolean("ReAssignStatus"));
                    jobListModel.setPosition(i);
                    Constant.JobListValues.add(jobListModel);
                }
            } else
                Constant.JobListValues.clear();

            // JobList is started in both cases, so a false Status shows an empty list. Any missing
            // key, or an empty "data" array, jumps to the catch and shows an error dialog instead.
            // Rows added before the failure stay in JobListValues.
            startActivity(new Intent(MainActivity.this, JobList.class));

        } catch (Exception e) {
            showdialog("Error", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Works like getJobDetails, except that the command sent to AlertDataUrl carries deviceIMEI in
     * place of the version field.
     */
    private void getAlertData() {
        if (!NetworkHelper.isNetworkAvailable(act)) {
            showNoInternetDialog("Alert", "Internet Not Available", true);
            return;
        }

        String EmpId = preferences.getString("EmpId", "");

        String link = Constant.AlertDataUrl + "$DriveAlertData|" + EmpId + "|" + deviceIMEI + "|#";
        SendRequest processor = new SendRequest(act, link, true, new RequestListener<String>() {
            @Override
            public void onRequestCompleted(final String result) {

                if (result == null) {
                    return;
                }
                try {
                    processAlertDataResult(result);

                } catch (Exception ex) {
                    onRequestFailed(ex);
                }
            }

            @Override
            public void onRequestFailed(Exception e) {

            }
        });
        processor.execute();
    }

    /**
     * Both the top-level "Success" key and the first element's "Status" key must be present,
     * because getBoolean throws on a missing key. The list is cleared before Status is checked, so
     * a false Status opens AlertList with no entries. A parse error is only printed, and the alert
     * screen is not opened.
     */
    private void processAlertDataResult(String response) {

        if (response.length() < 2) {

            return;
        }

        try {
            JSONObject jObject = new JSONObject(response);
            JSONArray pPacket = jObject.getJSONArray("data");
            boolean success = jObject.getBoolean("Success");
            JSONObject jsonObject = pPacket.getJSONObject(0);
            boolean status = jsonObject.getBoolean("Status");
            Constant.AlertListValues.clear();
            if (status) {
                // Gets a new list on every successful reply. It holds the vehicle numbers in the
                // same order as AlertListValues.
                AlertList = new ArrayList<>();
                for (int i = 0; i < pPacket.length(); i++) {
                    JSONObject jObject1 = pPacket.getJSONObject(i);
                    AlertList.add(jObject1.getString("VehicleNo"));
                    final AlertListModel alertListModel = new AlertListModel();

                    alertListModel.setVehicleNo(jObject1.getString("VehicleNo"));
                    alertListModel.setDateTime(jObject1.getString("DateTime"));
                    alertListModel.setMessage(jObject1.getString("Message"));
                    // Lat and Lon are read with getDouble, which also accepts numeric strings and
                    // throws on any other value.
                    alertListModel.setLat(jObject1.getDouble("Lat"));
                    alertListModel.setLon(jObject1.getDouble("Lon"));
                    alertListModel.setLocation(jObject1.getString("Description"));
                    alertListModel.setImageSrc(jObject1.getString("ImageSrc"));
                    alertListModel.setPosition(i);
                    Constant.AlertListValues.add(alertListModel);
                }
            }

            startActivity(new Intent(MainActivity.this, AlertList.class));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same request pattern as getAlertData, sent as a $DriveHubData command to HubDataUrl.
     */
    private void getHubDetails() {
        if (!NetworkHelper.isNetworkAvailable(act)) {
            showNoInternetDialog("Alert", "Internet Not Available", true);
            return;
        }

        String EmpId = preferences.getString("EmpId", "");

        String link = Constant.HubDataUrl + "$DriveHubData|" + EmpId + "|" + deviceIMEI + "|#";
        SendRequest processor = new SendRequest(act, link, true, new RequestListener<String>() {
            @Override
            public void onRequestCompleted(final String result) {

                if (result == null) {
                    return;
                }
                try {
                    processHubDetailsResult(result);

                } catch (Exception ex) {
                    onRequestFailed(ex);
                }
            }

            @Override
            public void onRequestFailed(Exception e) {

            }
        });
        processor.execute();
    }

    /**
     * Follows the same rules as resultJobDetails: a short reply is ignored, the first element's
     * Status decides, a false Status still opens HubList with an empty list, and a parse error
     * shows a dialog. VehicleCount and GeofenceId must be integers because they are read with
     * getInt.
     */
    protected void processHubDetailsResult(String response) {

        if (response.length() < 2) {

            return;
        }

        try {
            JSONObject jsonobj = new JSONObject(response);
            JSONArray pack = jsonobj.getJSONArray("data");
            JSONObject jObject = pack.getJSONObject(0);
            boolean status = jObject.getBoolean("Status");
            if (status) {
                Constant.HubListValues.clear();
                for (int i = 0; i < pack.length(); i++) {
                    JSONObject jObject1 = pack.getJSONObject(i);

                    HubListModel hModel = new HubListModel();

                    hModel.setHubName(jObject1.getString("GeofenceName"));
                    hModel.setVehicleCount(jObject1.getInt("VehicleCount"));
                    hModel.setGeofenceId(jObject1.getInt("GeofenceId"));
                    hModel.setPosition(i);
                    Constant.HubListValues.add(hModel);
                }
            } else
                Constant.HubListValues.clear();

            startActivity(new Intent(MainActivity.this, HubList.class));

        } catch (Exception e) {
            showdialog("Error", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Finds the shared entry by the model's stored position, not by mPosition, clears its
     * visibility flag and refreshes the adapter. The vehicle strip is hidden only when the drawer
     * was open at the time of the tap.
     */
    public void onItemClick(int mPosition, VendorListModel vendorList) {
        int tempPos = vendorList.getPosition();

        VendorListModel tempValue = Constant.VendorListValues.get(tempPos);

        if (tempValue.getVisibility())
            tempValue.setVisibility(false);

        VL_Adapter.notifyDataSetChanged();

        Bundle bundle = new Bundle();
        bundle.putString("CorporateName", vendorList.getCorporateName());
        bundle.putString("VendorImei", vendorList.getImeiNumber());

        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
            Hsv_Vehicletype.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
            return;
        }

        // popBackStack only queues its pop, so the count stays fixed during the loop and one pop
        // is queued for each entry. setNewFragment never adds entries, so only transactions made
        // elsewhere can be popped here.
        if ((getSupportFragmentManager().getBackStackEntryCount()) > 0) {
            for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                getSupportFragmentManager().popBackStack();
            }
        } else if ((getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT") instanceof HomePageMap)) {
            exit();
        } else {
            previousFragmentId = 0;

            // Reuses the map created by showHome when there is one. setNewFragment then makes the
            // alerts button and the strip visible again.
            if (homepage == null) {
                homepage = new HomePageMap();
            }
            setNewFragment(homepage, false);
        }
    }

    /**
     * Becomes true on the first back press at home and is cleared 2000 ms later by the posted
     * Runnable.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * The first call shows a toast and opens a 2 second window. A second call inside that window
     * passes to the default back handling. For example, presses at 0 ms and 1500 ms reach
     * super.onBackPressed, while presses at 0 ms and 2500 ms only show the toast again.
     */
    public void exit() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the manager that was started in onCreate.
        if (networkManager != null)
            networkManager.stop();
    }

    @Override
    public void onNetworkUpdate(boolean isConnected) {
        if (isConnected) {
            if (vehicletypestatus)
                showVehicleType(true);

            Txt_NoInternet.setAnimation(AnimationUtils.loadAnimation(act, R.anim.push_down_out));
            Txt_NoInternet.setVisibility(View.GONE);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            showVehicleType(false);

            Txt_NoInternet.setAnimation(AnimationUtils.loadAnimation(act, R.anim.push_down_in));
            Txt_NoInternet.setVisibility(View.VISIBLE);
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawers();
            }
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * The alerts button is enabled only while the strip is shown. Only the show branch sets
     * vehicletypestatus, so once the strip has been shown, each later reconnect brings it back.
     */
    public void showVehicleType(Boolean show) {
        Txt_Alerts.setEnabled(show);
        if (show) {
            vehicletypestatus = true;
            Hsv_Vehicletype.setAnimation(AnimationUtils.loadAnimation(act, R.anim.push_down_in));
            Hsv_Vehicletype.setVisibility(View.VISIBLE);
        } else {
            Hsv_Vehicletype.setAnimation(AnimationUtils.loadAnimation(act, R.anim.push_down_out));
            Hsv_Vehicletype.setVisibility(View.GONE);
        }
    }

}
