/*
 * Shows a hub's vehicles from the shared Constant.HubVehicleListValues, which HubList fills before
 * starting this screen, or a no-vehicles message when that list is empty; the back label closes
 * the screen.
 */
package com.sun.sunsupervisor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.adapter.HubVehicleListAdapter;
import com.sun.sunsupervisor.utils.Constant;

public class HubVehicleList extends BaseActivity {
    HubVehicleListAdapter adapter;
    ListView hubVehicleList;
    TextView txt_novehicles, hubvehiclelist_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hubvehiclelist);
        hubVehicleList = (ListView) findViewById(R.id.hubVehiclelist);
        txt_novehicles = (TextView) findViewById(R.id.txt_novehicles);
        hubvehiclelist_back = (TextView) findViewById(R.id.hubvehiclelist_back);
        // The list size is checked once at creation, and either the list or the message is shown,
        // never both.
        if (Constant.HubVehicleListValues.size() > 0) {
            hubVehicleList.setVisibility(View.VISIBLE);
            txt_novehicles.setVisibility(View.GONE);
            // The adapter receives the shared list itself together with the activity and its
            // resources.
            adapter = new HubVehicleListAdapter(act, Constant.HubVehicleListValues, getResources());
            hubVehicleList.setAdapter(adapter);
        } else {
            hubVehicleList.setVisibility(View.GONE);
            txt_novehicles.setVisibility(View.VISIBLE);
        }
        hubvehiclelist_back.setOnClickListener(new View.OnClickListener() {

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
}
