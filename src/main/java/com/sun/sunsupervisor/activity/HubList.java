/*
 * Lists the hubs held in the shared Constant.HubListValues, or shows a no-hubs message when that
 * list is empty. Choosing a hub that has vehicles sends a DriveVehicleData request for that hub.
 * processHubVehicles turns the reply into HubVehicleListModel entries in
 * Constant.HubVehicleListValues and then opens HubVehicleList, which reads that list. The shared
 * list has to be filled before startActivity, so the launch comes only after parsing ends.
 */
package com.sun.sunsupervisor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.adapter.HubListAdapter;
import com.sun.sunsupervisor.interfaces.RequestListener;
import com.sun.sunsupervisor.model.HubListModel;
import com.sun.sunsupervisor.model.HubVehicleListModel;
import com.sun.sunsupervisor.network.SendRequest;
import com.sun.sunsupervisor.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

public class HubList extends BaseActivity {
    HubListAdapter adapter;
    ListView hubList;
    TextView txt_nohubs, hublist_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hublist);
        hubList = (ListView) findViewById(R.id.hub_list);
        txt_nohubs = (TextView) findViewById(R.id.txt_noHubs);
        hublist_back = (TextView) findViewById(R.id.hublist_back);
        // The list is read once here, and the screen shows either the list or the message, never
        // both.
        if (Constant.HubListValues.size() > 0) {
            hubList.setVisibility(View.VISIBLE);
            txt_nohubs.setVisibility(View.GONE);
            adapter = new HubListAdapter(act, Constant.HubListValues, getResources());
            hubList.setAdapter(adapter);
        } else {
            hubList.setVisibility(View.GONE);
            txt_nohubs.setVisibility(View.VISIBLE);
        }
        hublist_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Looks up the hub by the position stored in the model, not by mPosition; a hub with a vehicle
     * count of 0 does nothing.
     */
    public void onItemClick(int mPosition, HubListModel hubListModel) {
        HubListModel model = Constant.HubListValues.get(hubListModel.getPosition());
        if (model.getVehicleCount() > 0) {
            getHubVehicleList(model);
        }
    }

    private void getHubVehicleList(HubListModel model) {
        String empid = preferences.getString("EmpId", "");

        // Example with EmpId 42, geofence 7 and IMEI 123: $DriveVehicleData|42|7|123|1|# appended
        // to the hub URL; a missing EmpId leaves that field empty.
        String url = Constant.HubDataUrl + "$DriveVehicleData|" + empid + "|" + model.getGeofenceId() + "|" + deviceIMEI + "|1|#";
        new SendRequest(act, url, true, new RequestListener<String>() {
            @Override
            public void onRequestCompleted(String response) {

                // A null response is dropped without any message, and exceptions passed to
                // onRequestFailed are ignored as well.
                if (response == null) {
                    return;
                }

                try {
                    processHubVehicles(response);

                } catch (Exception e) {
                    onRequestFailed(e);
                }

            }

            @Override
            public void onRequestFailed(Exception e) {
            }
        }).execute();
    }


    protected void processHubVehicles(String response) {


        // Replies shorter than two characters, such as an empty string, are dropped before JSON
        // parsing.
        if (response.length() < 2) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            JSONObject temp = jsonArray.getJSONObject(0);
            boolean replyStatus = temp.getBoolean("Status");
            // Status on the first element decides for the whole reply: true rebuilds the list from
            // every element, false leaves it empty.
            if (replyStatus) {
                Constant.HubVehicleListValues.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempHub = jsonArray.getJSONObject(i);
                    HubVehicleListModel hubvehicleListModel = new HubVehicleListModel();
                    hubvehicleListModel.setVehicleNo(tempHub.getString("VehicleNo"));
                    hubvehicleListModel.setTrackTime(tempHub.getString("TrackTime"));
                    hubvehicleListModel.setEntryTime(tempHub.getString("EntryTime"));
                    hubvehicleListModel.setEntryLocation(tempHub.getString("EntryLocation"));

                    // Each entry's position equals its index in the shared list.
                    hubvehicleListModel.setPosition(i);
                    Constant.HubVehicleListValues.add(hubvehicleListModel);
                }

            } else {
                Constant.HubVehicleListValues.clear();
            }
            // Opened in both branches, so a false Status shows HubVehicleList with its no-vehicles
            // message.
            Intent hublist = new Intent(this, HubVehicleList.class);
            startActivity(hublist);

        } catch (Exception e) {
            // Parse errors show a dialog and do not open the vehicle screen; if the error comes
            // partway through the loop, the shared list keeps the entries added so far.
            showdialog("Error", e.toString());
            e.printStackTrace();
        }

    }

}
