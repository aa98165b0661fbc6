/*
 * Shows a filterable list of vehicles copied from the shared Constant.VehicleListValues, chosen by
 * two fragment arguments. The int "VehicleStatus" picks the header colour, the title and which
 * status codes to include. The boolean "ClientStatus" chooses between the trip filter and the
 * vehicle filter. onCreateView reads both arguments, sets up the views, copies matching records
 * into VehicleArrayList and either attaches a VehicleListAdapter or shows the empty message;
 * typing in the search box filters that adapter, and onItemClick opens LiveTracking for the source
 * record a row was copied from.
 */
package com.sun.sunsupervisor.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.activity.LiveTracking;
import com.sun.sunsupervisor.adapter.VehicleListAdapter;
import com.sun.sunsupervisor.model.VehicleListModel;
import com.sun.sunsupervisor.network.NetworkManager;
import com.sun.sunsupervisor.utils.Constant;

import java.util.ArrayList;

public class VehicleListFragment extends BaseFragment {

    ListView Vehiclelist;
    /**
     * This field hides the adapter field declared in BaseFragment, and it stays null when no
     * vehicles match.
     */
    VehicleListAdapter adapter;
    RelativeLayout RL_Heading;
    TextView txt_back, Txt_Title, Txt_NoVehicles;
    EditText Edt_VehicleNo;

    Typeface font;
    NetworkManager networkManager;

    /**
     * Cursor over Constant.VehicleListValues shared by both loaders; after loading it holds the
     * last record read, not a selected vehicle.
     */
    VehicleListModel vehicleListModel;
    /**
     * Holds copies, not the shared records; each loader clears it first, so building the view
     * again does not add the same vehicles twice.
     */
    private ArrayList<VehicleListModel> VehicleArrayList = new ArrayList<VehicleListModel>();

    /**
     * True selects getTripListData, false selects getVehicleListData.
     */
    Boolean ClientStatus;

    /**
     * VehicleStatusValue - 1 indexes Constant.colorSet and Constant.titleSet, so the value must be
     * at least 1 and within their size. The loaders handle 1 to 5 and add nothing for any other
     * value.
     */
    int VehicleStatusValue = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate must run so that act is set before onCreateView uses it for the
        // adapter and the back button.
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        View v = inflater.inflate(R.layout.fragment_vehiclelist, container, false);
        // Loaded from the fontawesome-webfont.ttf asset at the root of assets, separate from the
        // base class typeface.
        font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        // getArguments() must not be null. A missing "VehicleStatus" key reads as 0, which makes
        // the colorSet[-1] lookup in InitializeViews throw; a missing "ClientStatus" key reads as
        // false.
        VehicleStatusValue = getArguments().getInt("VehicleStatus");
        ClientStatus = getArguments().getBoolean("ClientStatus");

        // Must follow the argument reads, because InitializeViews uses VehicleStatusValue for the
        // header colour and title.
        InitializeViews(v);
        // The two loaders match in every case except case 2: trip mode keeps statuses 3 and 4,
        // while vehicle mode keeps only status 2.
        if (ClientStatus) {
            getTripListData();
        } else {
            getVehicleListData();
        }

        // The adapter is made once, from the list as loaded here. When nothing matches, the list
        // is hidden, the empty message is shown and no adapter is created.
        if (VehicleArrayList.size() > 0) {
            Vehiclelist.setVisibility(View.VISIBLE);
            Txt_NoVehicles.setVisibility(View.GONE);
            // act is this fragment's activity, set in BaseFragment.onCreate.
            adapter = new VehicleListAdapter(act, VehicleArrayList, getResources(), VehicleStatusValue);
            Vehiclelist.setAdapter(adapter);
        } else {
            Vehiclelist.setVisibility(View.GONE);
            Txt_NoVehicles.setVisibility(View.VISIBLE);
        }

        // Each change hands the whole current text of the search box to the adapter's filter.
        Edt_VehicleNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // no adapter exists when the list is empty
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return v;
    }

    private void InitializeViews(View v) {
        Vehiclelist = (ListView) v.findViewById(R.id.Vehicle_list);
        RL_Heading = (RelativeLayout) v.findViewById(R.id.RL_Heading);
        // For status 2 the header colour comes from colorSet[1].
        RL_Heading.setBackgroundColor(getResources().getColor(Constant.colorSet[VehicleStatusValue - 1]));
        txt_back = (TextView) v.findViewById(R.id.vehiclelist_back);
        Edt_VehicleNo = (EditText) v.findViewById(R.id.Edt_SearchVehicleNo);
        Txt_NoVehicles = (TextView) v.findViewById(R.id.txt_novehicles);
        Txt_Title = (TextView) v.findViewById(R.id.txt_vehiclelisttitle);
        // The title uses the same index as the colour, so the header colour and title belong to
        // the same status.
        Txt_Title.setText(Constant.titleSet.get(VehicleStatusValue - 1));
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back label hands off to the activity's back handling instead of removing the
                // fragment itself.
                act.onBackPressed();
            }
        });
    }

    private void getTripListData() {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        VehicleArrayList.clear();

        // Case 1 copies every record, case 2 keeps statuses 3 or 4, and cases 3, 4 and 5 keep only
        // their own status. Any other value adds nothing, so the empty message is shown.
        switch (VehicleStatusValue) {
            case 1: {
                // Each record is copied field by field into a new model, so setting the position
                // does not touch the shared list.
                for (int i = 0; i < Constant.VehicleListValues.size(); i++) {
                    vehicleListModel = Constant.VehicleListValues.get(i);
                    VehicleListModel model = new VehicleListModel();
                    model.setVehicleNo(vehicleListModel.getVehicleNo());
                    model.setDriverName(vehicleListModel.getDriverName());
                    model.setDriverMobile(vehicleListModel.getDriverMobile());
                    model.setDriverAppMobile(vehicleListModel.getDriverAppMobile());
                    model.setTrackTime(vehicleListModel.getTrackTime());
                    model.setSpeed(vehicleListModel.getSpeed());
                    model.setOdometer(vehicleListModel.getOdometer());
                    model.setLocation(vehicleListModel.getLocation());
                    model.setLat(vehicleListModel.getLat());
                    model.setLon(vehicleListModel.getLon());
                    model.setStatus(vehicleListModel.getStatus());
                    model.setColor(vehicleListModel.getColor());
                    // i is the index in Constant.VehicleListValues, not in VehicleArrayList;
                    // onItemClick reads it to find the source record.
                    model.setPosition(i);

                    VehicleArrayList.add(model);
                }
            }
            break;

            case 2: {
                for (int i = 0; i < Constant.VehicleListValues.size(); i++) {
                    vehicleListModel = Constant.VehicleListValues.get(i);

                    // Example: source statuses [2, 3, 4, 5] keep indices 1 and 2, giving two rows
                    // whose positions are 1 and 2.
                    if (vehicleListModel.getStatus() == 3 || vehicleListModel.getStatus() == 4) {
                        VehicleListModel model = new VehicleListModel();
                        model.setVehicleNo(vehicleListModel.getVehicleNo());
                        model.setDriverName(vehicleListModel.getDriverName());
                        model.setDriverMobile(vehicleListModel.getDriverMobile());
                        model.setDriverAppMobile(vehicleListModel.getDriverAppMobile());
                        model.setTrackTime(vehicleListModel.getTrackTime());
                        model.setSpeed(vehicleListModel.getSpeed());
                        model.setOdometer(vehicleListModel.getOdometer());
                        model.setLocation(vehicleListModel.getLocation());
                        model.setLat(vehicleListModel.getLat());
                        model.setLon(vehicleListModel.getLon());
                        model.setStatus(vehicleListModel.getStatus());
                        model.setColor(vehicleListModel.getColor());
                        model.setPosition(i);
                        VehicleArrayList.add(model);
                    }
                }
            }
            break;

            case 3: {
                for (int i = 0; i < Constant.VehicleListValues.size(); i++) {
                    vehicleListModel = Constant.VehicleListValues.get(i);

                    // Example: source statuses [3, 4, 3] give two rows whose positions are 0 and
                    // 2.
                    if (vehicleListModel.getStatus() == 3) {
                        VehicleListModel model = new VehicleListModel();
                        model.setVehicleNo(vehicleListModel.getVehicleNo());
                        model.setDriverName(vehicleListModel.getDriverName());
                        model.setDriverMobile(vehicleListModel.getDriverMobile());
                        model.setDriverAppMobile(vehicleListModel.getDriverAppMobile());
                        model.setTrackTime(vehicleListModel.getTrackTime());
                        model.setSpeed(vehicleListModel.getSpeed());
                        model.setOdometer(vehicleListModel.getOdometer());
                        model.setLocation(vehicleListModel.getLocation());
                        model.setLat(vehicleListModel.getLat());
                        model.setLon(vehicleListModel.getLon());
                        model.setStatus(vehicleListModel.getStatus());
                        model.setColor(vehicleListModel.getColor());
                        model.setPosition(i);
                        VehicleArrayList.add(model);
                    }
                }
            }
            break;

            case 4: {
                for (int i = 0; i < Constant.VehicleListValues.size(); i++) {
                    vehicleListModel = Constant.VehicleListValues.get(i);

                    // Example: source statuses [4, 3, 4] give two rows whose positions are 0 and
                    // 2, the same indices the tracking screen is later opened with.
                    if (vehicleListModel.getStatus() == 4) {
                        VehicleListModel model = new VehicleListModel();
                        model.setVehicleNo(vehicleListModel.getVehicleNo());
                        model.setDriverName(vehicleListModel.getDriverName());
                        model.setDriverMobile(vehicleListModel.getDriverMobile());
                        model.setDriverAppMobile(vehicleListModel.getDriverAppMobile());
                        model.setTrackTime(vehicleListModel.getTrackTime());
                        model.setSpeed(vehicleListModel.getSpeed());
                        model.setOdometer(vehicleListModel.getOdometer());
                        model.setLocation(vehicleListModel.getLocation());
                        model.setLat(vehicleListModel.getLat());
                        model.setLon(vehicleListModel.getLon());
                        model.setStatus(vehicleListModel.getStatus());
                        model.setColor(vehicleListModel.getColor());
                        model.setPosition(i);
                        VehicleArrayList.add(model);
                    }
                }
            }
            break;

            case 5: {
                for (int i = 0; i < Constant.VehicleListValues.size(); i++) {
                    vehicleListModel = Constant.VehicleListValues.get(i);

                    // Only status 5 records are copied; if there are none, VehicleArrayList stays
                    // empty and the empty message is shown.
                    if (vehicleListModel.getStatus() == 5) {
                        VehicleListModel model = new VehicleListModel();
                        model.setVehicleNo(vehicleListModel.getVehicleNo());
                        model.setDriverName(vehicleListModel.getDriverName());
                        model.setDriverMobile(vehicleListModel.getDriverMobile());
                        model.setDriverAppMobile(vehicleListModel.getDriverAppMobile());
                        model.setTrackTime(vehicleListModel.getTrackTime());
                        model.setSpeed(vehicleListModel.getSpeed());
                        model.setOdometer(vehicleListModel.getOdometer());
                        model.setLocation(vehicleListModel.getLocation());
                        model.setLat(vehicleListModel.getLat());
                        model.setLon(vehicleListModel.getLon());
                        model.setLocation(vehicleListModel.getLocation());
                        model.setStatus(vehicleListModel.getStatus());
                        model.setColor(vehicleListModel.getColor());
                        model.setPosition(i);
                        VehicleArrayList.add(model);
                    }
                }
            }
        }
    }


    /**
     * Runs the same copy loops as getTripListData; case 2 differs by keeping status 2 only, not 3
     * or 4.
     */
    private void getVehicleListData() {
        VehicleArrayList.clear();

        switch (VehicleStatusValue) {
            case 1: {
                for (int i = 0; i < Constant.VehicleListValues.size(); i++) {
                    vehicleListModel = Constant.VehicleListValues.get(i);
                    VehicleListModel model = new VehicleListModel();
                    model.setVehicleNo(vehicleListModel.getVehicleNo());
                    model.setDriverName(vehicleListModel.getDriverName());
                    model.setDriverMobile(vehicleListModel.getDriverMobile());
                    model.setDriverAppMobile(vehicleListModel.getDriverAppMobile());
                    model.setTrackTime(vehicleListModel.getTrackTime());
                    model.setSpeed(vehicleListModel.getSpeed());
                    model.setOdometer(vehicleListModel.getOdometer());
                    model.setLocation(vehicleListModel.getLocation());
                    model.setLat(vehicleListModel.getLat());
                    model.setLon(vehicleListModel.getLon());
                    model.setStatus(vehicleListModel.getStatus());
                    model.setColor(vehicleListModel.getColor());
                    model.setPosition(i);

                    VehicleArrayList.add(model);
                }
            }
            break;

            case 2: {
                for (int i = 0; i < Constant.VehicleListValues.size(); i++) {
                    vehicleListModel = Constant.VehicleListValues.get(i);

                    // Example: source statuses [2, 3, 2] give two rows whose positions are 0 and
                    // 2.
                    if (vehicleListModel.getStatus() == 2) {
                        VehicleListModel model = new VehicleListModel();
                        model.setVehicleNo(vehicleListModel.getVehicleNo());
                        model.setDriverName(vehicleListModel.getDriverName());
                        model.setDriverMobile(vehicleListModel.getDriverMobile());
                        model.setDriverAppMobile(vehicleListModel.getDriverAppMobile());
                        model.setTrackTime(vehicleListModel.getTrackTime());
                        model.setSpeed(vehicleListModel.getSpeed());
                        model.setOdometer(vehicleListModel.getOdometer());
                        model.setLocation(vehicleListModel.getLocation());
                        model.setLat(vehicleListModel.getLat());
                        model.setLon(vehicleListModel.getLon());
                        model.setStatus(vehicleListModel.getStatus());
                        model.setColor(vehicleListModel.getColor());
                        model.setPosition(i);
                        VehicleArrayList.add(model);
                    }
                }
            }
            break;

            case 3: {
                for (int i = 0; i < Constant.VehicleListValues.size(); i++) {
                    vehicleListModel = Constant.VehicleListValues.get(i);

                    // Rows keep their source order because the loop walks
                    // Constant.VehicleListValues from index 0 upward.
                    if (vehicleListModel.getStatus() == 3) {
                        VehicleListModel model = new VehicleListModel();
                        model.setVehicleNo(vehicleListModel.getVehicleNo());
                        model.setDriverName(vehicleListModel.getDriverName());
                        model.setDriverMobile(vehicleListModel.getDriverMobile());
                        model.setDriverAppMobile(vehicleListModel.getDriverAppMobile());
                        model.setTrackTime(vehicleListModel.getTrackTime());
                        model.setSpeed(vehicleListModel.getSpeed());
                        model.setOdometer(vehicleListModel.getOdometer());
                        model.setLocation(vehicleListModel.getLocation());
                        model.setLat(vehicleListModel.getLat());
                        model.setLon(vehicleListModel.getLon());
                        model.setStatus(vehicleListModel.getStatus());
                        model.setColor(vehicleListModel.getColor());
                        model.setPosition(i);
                        VehicleArrayList.add(model);
                    }
                }
            }
            break;

            case 4: {
                for (int i = 0; i < Constant.VehicleListValues.size(); i++) {
                    vehicleListModel = Constant.VehicleListValues.get(i);

                    if (vehicleListModel.getStatus() == 4) {
                        VehicleListModel model = new VehicleListModel();
                        model.setVehicleNo(vehicleListModel.getVehicleNo());
                        model.setDriverName(vehicleListModel.getDriverName());
                        model.setDriverMobile(vehicleListModel.getDriverMobile());
                        model.setDriverAppMobile(vehicleListModel.getDriverAppMobile());
                        model.setTrackTime(vehicleListModel.getTrackTime());
                        model.setSpeed(vehicleListModel.getSpeed());
                        model.setOdometer(vehicleListModel.getOdometer());
                        model.setLocation(vehicleListModel.getLocation());
                        model.setLat(vehicleListModel.getLat());
                        model.setLon(vehicleListModel.getLon());
                        model.setStatus(vehicleListModel.getStatus());
                        model.setColor(vehicleListModel.getColor());
                        model.setPosition(i);
                        VehicleArrayList.add(model);
                    }
                }
            }
            break;

            case 5: {
                for (int i = 0; i < Constant.VehicleListValues.size(); i++) {
                    vehicleListModel = Constant.VehicleListValues.get(i);

                    // If no record has status 5, VehicleArrayList ends empty and onCreateView
                    // shows the empty message.
                    if (vehicleListModel.getStatus() == 5) {
                        VehicleListModel model = new VehicleListModel();
                        model.setVehicleNo(vehicleListModel.getVehicleNo());
                        model.setDriverName(vehicleListModel.getDriverName());
                        model.setDriverMobile(vehicleListModel.getDriverMobile());
                        model.setDriverAppMobile(vehicleListModel.getDriverAppMobile());
                        model.setTrackTime(vehicleListModel.getTrackTime());
                        model.setSpeed(vehicleListModel.getSpeed());
                        model.setOdometer(vehicleListModel.getOdometer());
                        model.setLocation(vehicleListModel.getLocation());
                        model.setLat(vehicleListModel.getLat());
                        model.setLon(vehicleListModel.getLon());
                        model.setStatus(vehicleListModel.getStatus());
                        model.setColor(vehicleListModel.getColor());
                        model.setPosition(i);
                        VehicleArrayList.add(model);
                    }
                }
            }
        }
    }

    /**
     * Finds the vehicle by model.getPosition(), the source index stored when the list was built.
     * This opens the right vehicle even after the search filter has narrowed or reordered the
     * rows. The extras come from that shared record, not from the copy.
     */
    public void onItemClick(int position, VehicleListModel model) {

        // Relies on Constant.VehicleListValues not having been reordered or shortened since the
        // list was built; otherwise the stored index points at another record or past the end.
        VehicleListModel clickedValues = Constant.VehicleListValues.get(model.getPosition());
        // LiveTracking is started from this fragment's activity with VehicleNo, Lat, Lon, Location
        // and Color as extras.
        Intent liveTracking = new Intent(getActivity(), LiveTracking.class);
        liveTracking.putExtra("VehicleNo", clickedValues.getVehicleNo());
        liveTracking.putExtra("Lat", clickedValues.getLat());
        liveTracking.putExtra("Lon", clickedValues.getLon());
        liveTracking.putExtra("Location", clickedValues.getLocation());
        liveTracking.putExtra("Color", clickedValues.getColor());
        startActivity(liveTracking);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Required because BaseFragment calls it on every resume; this screen adds nothing.
     */
    @Override
    void addactionbar() {

    }
}
