/*
 * Runs the screen where a supervisor assigns a vehicle to one trip. onCreate reads the trip code,
 * shift time, shift type, list position and assign status from the launching intent, then requests
 * the free vehicles and shows them in a list or shows a no-vehicles label. A vehicle is picked
 * either by tapping a row (onItemClick) or by typing its number and pressing assign. After
 * confirmation, a trip whose status is "UnAssigned" is assigned at once; any other trip first goes
 * through a reason dialog whose radio buttons set reassignReason through onCheckedChanged. Every
 * request is a pipe-separated command appended to a URL from Constant, and every reply is JSON
 * whose "data" array has a first row carrying "Status"; a successful assignment edits the shared
 * Constant.JobListValues entry and returns to JobList.
 */
package com.sun.sunsupervisor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.adapter.VehicleAssignAdapter;
import com.sun.sunsupervisor.interfaces.RequestListener;
import com.sun.sunsupervisor.model.JobListModel;
import com.sun.sunsupervisor.model.VehicleAssignModel;
import com.sun.sunsupervisor.network.SendRequest;
import com.sun.sunsupervisor.utils.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VehicleAssigning extends BaseActivity implements RadioButton.OnCheckedChangeListener {
    /**
     * Filled from the intent in onCreate and sent in every request; AssignStatus must be non-null
     * before a confirmation is accepted, because it is compared with equals.
     */
    String Tripcode, Shifttime,Shifttype,AssignStatus;
    LinearLayout LL_NewVehicleAssign,LL_JobLayout;
    EditText Edt_VehicleNo;
    TextView Txt_Assign;
    /**
     * Index into Constant.JobListValues of the job this screen edits; it defaults to 0 when the
     * extra is absent.
     */
    int Position;
    TextView txt_back,Txt_NoVehicles,Txt_RejectJob,Txt_raiseRequest;
    RadioButton rb_Routecancel,rb_Vehiclediversion,rb_Vehiclebreakdown,rb_Vehiclereplace,rb_Assignedwrongly;
    /**
     * Backing list for the adapter: resultVehicleList appends to it and processResponse replaces
     * it, and each model's stored position equals its index here, which onItemClick relies on.
     */
    private ArrayList<VehicleAssignModel> VehicleList = new ArrayList<>();
    private ListView vehicleListView;
    VehicleAssignModel vehicleAssignModel;
    VehicleAssignAdapter adapter;
    /**
     * Sent only with a reassign request; onCheckedChanged overwrites it, and the value lasts for
     * the activity's life, so a later reason dialog starts from the last checked reason rather
     * than this default.
     */
    String reassignReason="Vehicle Assigned Wrongly";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicleassigning);

        vehicleListView = (ListView)findViewById(R.id.VehicleAssign_list);
        Txt_NoVehicles = (TextView)findViewById(R.id.txt_noVehicles);
        Txt_RejectJob = (TextView)findViewById(R.id.Txt_rejectJob);
        Txt_raiseRequest = (TextView)findViewById(R.id.Txt_raiseRequest);
        txt_back = (TextView)findViewById(R.id.vehicleassign_back);
        LL_NewVehicleAssign = (LinearLayout)findViewById(R.id.LL_NewVehicleAssignLayout);
        LL_JobLayout = (LinearLayout)findViewById(R.id.LL_JobLayout);
        Edt_VehicleNo = (EditText)findViewById(R.id.Edt_VehicleNo);
        Txt_Assign = (TextView)findViewById(R.id.Btn_AssignVehicle);
        // Only the new-assignment layout is used on this screen; the job layout stays hidden.
        LL_JobLayout.setVisibility(View.GONE);

        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent i = getIntent();
        Tripcode = i.getStringExtra("TripCode");
        Shifttime = i.getStringExtra("ShiftTime");
        Shifttype = i.getStringExtra("ShiftType");
        Position = i.getIntExtra("Position",0);
        AssignStatus = i.getStringExtra("AssignStatus");

        LL_NewVehicleAssign.setVisibility(View.VISIBLE);
        // resultVehicleList appends without clearing, so the list is emptied before the first
        // fetch.
        VehicleList.clear();
        getVehicleList();
        Txt_Assign.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // Input is trimmed, so a number made only of spaces
                                              // is rejected as empty.
                                              final String vehicleno = Edt_VehicleNo.getText().toString().trim();
                                              if(vehicleno.length()>0){
                                                  new android.app.AlertDialog.Builder(act)
                                                          .setTitle("Confirm?")
                                                          .setMessage("Are You Sure To Assign This Trip To "+vehicleno+" ?")
                                                          .setCancelable(false)
                                                          .setNegativeButton("No", null)
                                                          .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                              @Override
                                                              public void onClick(DialogInterface dialog, int which) {
                                                                  // Both this path and onItemClick branch the same
                                                                  // way: an unassigned trip is assigned directly, any
                                                                  // other status needs a reason first.
                                                                  if(AssignStatus.equals("UnAssigned")){
                                                                      assignVehicle(vehicleno,false);
                                                                  }else {
                                                                      showReasonDialog(vehicleno);
                                                                  }

                                                              }
                                                          }).show();
                                              }else {
                                                  showdialog("Alert","VehicleNo Must Not Be Empty");
                                              }

                                          }
                                      });

        Txt_RejectJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectJob();
            }
        });
        Txt_raiseRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                raiseRequest();
            }
        });

    }
    /**
     * The vehicle is looked up by the model's stored position, which matches its index in
     * VehicleList because both list builders set position to the loop index.
     */
    public void onItemClick(int mPosition,VehicleAssignModel vehicleAssignModel) {
        final VehicleAssignModel selectedVehicle = VehicleList.get(vehicleAssignModel.getPosition());
        new android.app.AlertDialog.Builder(act)
                .setTitle("Confirm?")
                .setMessage("Are You Sure To Assign This Trip To "+selectedVehicle.getVehicleNo()+" ?")
                .setCancelable(false)
                .setNegativeButton("No", null)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(AssignStatus.equals("UnAssigned")){
                            assignVehicle(selectedVehicle.getVehicleNo(),false);
                        }else {
                            showReasonDialog(selectedVehicle.getVehicleNo());
                        }
                    }
                }).show();

    }
    /**
     * Sends the same "$DriveRejectJob" command as rejectJob, but to RaiseRequestUrl; for example
     * EmpId 42, trip T7, shift 09:00 and type Login give "$DriveRejectJob|42|T7|09:00|Login|1.0|#"
     * after the URL, and a missing EmpId leaves that field empty.
     */
    protected void raiseRequest() {
        final String userid = preferences.getString("EmpId", "");
        String url = Constant.RaiseRequestUrl   +
                "$DriveRejectJob" + "|" +
                userid + "|" +
                Tripcode + "|" +
                Shifttime + "|" +
                Shifttype + "|" +
                "1.0" + "|#";
        SendRequest sendRequest = new SendRequest(VehicleAssigning.this, url, true, new RequestListener<String>() {
            @Override
            public void onRequestCompleted(String result) {
                // A null result is dropped, and onRequestFailed is empty, so failures and parse
                // errors give the user no feedback.
                if (result == null) return;
                try {   processraiseRequestResult(result);
                } catch (Exception ex) {onRequestFailed(ex);}}

            @Override
            public void onRequestFailed(Exception ex) { } });
        sendRequest.execute();

    }
    private void processraiseRequestResult(String result) {
        // Empty and one-character replies are ignored before any JSON parsing.
        if(result.length()<2) return;
        try{
            JSONObject root = new JSONObject(result);
            JSONArray jsonArray = root.getJSONArray("data");
            JSONObject jsonObject = jsonArray.getJSONObject(0);

            // The server's Response text is shown only when the first row reports success;
            // otherwise nothing is displayed.
            if (jsonObject.getBoolean("Status")) {
                showdialog("Alert",jsonObject.getString("Response"));
            }

        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Posts the same payload as raiseRequest to RejectJobUrl; the reply is read as a fresh job
     * list.
     */
    private void rejectJob() {
        final String userid = preferences.getString("EmpId", "");
        String url = Constant.RejectJobUrl+
        "$DriveRejectJob" + "|" +
        userid + "|" +
        Tripcode + "|" +
                Shifttime + "|" +
                Shifttype + "|" +
        "1.0" + "|#";
        SendRequest sendRequest = new SendRequest(VehicleAssigning.this, url, true, new RequestListener<String>() {
            @Override
            public void onRequestCompleted(String result) {
                if (result == null) return;
                try {   processrejectJobResult(result);
                } catch (Exception ex) {onRequestFailed(ex);}}

            @Override
            public void onRequestFailed(Exception ex) { } });
        sendRequest.execute();

    }
    private void processrejectJobResult(String result) {
        if(result.length()<2) return;
        try{
            JSONObject root = new JSONObject(result);
            JSONArray jsonArray = root.getJSONArray("data");
            JSONObject jsonObject = jsonArray.getJSONObject(0);

            // On success the shared job list is rebuilt from every row, with Sno counting from 1
            // and position from 0; on failure the list is emptied, and in both cases JobList is
            // opened, while this activity is not finished.
            if (jsonObject.getBoolean("Status")) {
                Constant.JobListValues.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    JobListModel jobListModel = new JobListModel();
                    jobListModel.setSno(i+1);
                    jobListModel.setCompany(jsonObject.getString("Corporate"));
                    jobListModel.setEmpCount(jsonObject.getString("NoOfEmployees"));
                    jobListModel.setShifttime(jsonObject.getString("ShiftTime"));
                    jobListModel.setMobileNo(jsonObject.getString("DriverNo"));
                    jobListModel.setLocation(jsonObject.getString("Location"));
                    jobListModel.setTripCode(jsonObject.getString("TripCode"));
                    jobListModel.setTripType(jsonObject.getString("ShiftType"));
                    jobListModel.setTripStatus(jsonObject.getString("TripStatus"));
                    // Vehicle number and driver name are joined with three spaces, the same format
                    // processResponse writes after an assignment.
                    jobListModel.setVehicleDetails(jsonObject.getString("VehicleNo")+"   "+jsonObject.getString("DriverName"));
                    jobListModel.setEmployeeName(jsonObject.getString("EmployeesList"));
                    jobListModel.setReassignStatus(jsonObject.getBoolean("ReAssignStatus"));
                    jobListModel.setPosition(i);
                    Constant.JobListValues.add(jobListModel);
                }


            }else{
                Constant.JobListValues.clear();
            }
            Intent intent = new Intent(VehicleAssigning.this, JobList.class);
            startActivity(intent);

        }catch (Exception e){showdialog("Error",e.toString());e.printStackTrace();}
    }

    /**
     * Asks for vehicles free for this trip and shift, using the same field order as rejectJob with
     * the "$DriveFreeVehicles" command.
     */
    private void getVehicleList() {
        final String userid = preferences.getString("EmpId", "");
        String url = Constant.FreeVehiclesUrl  +
                "$DriveFreeVehicles" + "|" +
                userid + "|" +
                Tripcode + "|" +
                Shifttime + "|" +
                Shifttype + "|" +
                "1.0" + "|#";
        SendRequest sendRequest = new SendRequest(VehicleAssigning.this, url, true, new RequestListener<String>() {
            @Override
            public void onRequestCompleted(String result) {
                if (result == null) return;
                try {   resultVehicleList(result);
                } catch (Exception ex) {onRequestFailed(ex);}}

            @Override
            public void onRequestFailed(Exception ex) { } });
        sendRequest.execute();
    }

    private void resultVehicleList(String result) {
        // Only the first row's Status decides whether the rows are read as vehicles; each row
        // needs VehicleNo, DriverName, DriverNo and Seatercount, or getString throws and the list
        // is left partly filled.
        if(result.length()<2) return;
        try{
            JSONObject root = new JSONObject(result);
            JSONArray jsonArray = root.getJSONArray("data");
            JSONObject jsonObject = jsonArray.getJSONObject(0);

            if (jsonObject.getBoolean("Status")) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject internaljsonObject = jsonArray.getJSONObject(i);
                    VehicleAssignModel vehicleAssignModel = new VehicleAssignModel();
                    vehicleAssignModel.setVehicleNo(internaljsonObject.getString("VehicleNo"));
                    vehicleAssignModel.setDriverName(internaljsonObject.getString("DriverName"));
                    vehicleAssignModel.setDriverMobile(internaljsonObject.getString("DriverNo"));
                    vehicleAssignModel.setSeatercount(internaljsonObject.getString("Seatercount"));
                    vehicleAssignModel.setPosition(i);
                    VehicleList.add(vehicleAssignModel);
                }

                if (VehicleList.size() > 0) {
                    vehicleListView.setVisibility(View.VISIBLE);
                    Txt_NoVehicles.setVisibility(View.GONE);
                    // A new adapter is built on each refresh instead of notifying the old one.
                    adapter = new VehicleAssignAdapter(act, VehicleList, getResources());
                    vehicleListView.setAdapter(adapter);
                }else {
                    vehicleListView.setVisibility(View.GONE);
                    Txt_NoVehicles.setVisibility(View.VISIBLE);
                }

            }else {
                vehicleListView.setVisibility(View.GONE);
                Txt_NoVehicles.setVisibility(View.VISIBLE);
            }

        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Builds one of two commands: a reassign adds "ReAssign" and the reason, a first assignment
     * adds "Assign"; for user 42, trip T7, vehicle KA01 and the default reason a reassign is
     * "$DriveAssignVehicle|42|T7|KA01|ReAssign|Vehicle Assigned Wrongly|1|#".
     */
    private void assignVehicle(String vehicle,Boolean assignstatus) {
        final String userid = preferences.getString("EmpId", "");
        String assignstring;
        if(assignstatus){
            assignstring =   "$DriveAssignVehicle" + "|" +
                    userid + "|" +
                    Tripcode + "|" +
                    vehicle + "|" +
                    "ReAssign" +"|"+
                    reassignReason+ "|" +
                    "1" + "|#";
        }else {
            assignstring =   "$DriveAssignVehicle" + "|" +
                    userid + "|" +
                    Tripcode + "|" +
                    vehicle + "|" +
                    "Assign" + "|" +
                    "1" + "|#";
        }
        String url = Constant.VehicleAssigningUrl  +assignstring;

        SendRequest sendRequest = new SendRequest(act, url, true, new RequestListener<String>() {
            @Override
            public void onRequestCompleted(String result) {
                if (result == null) return;
                try {   processResponse(result);
                } catch (Exception ex) {onRequestFailed(ex);}}

            @Override
            public void onRequestFailed(Exception ex) { } });
        sendRequest.execute();
    }

    /**
     * On success, marks the job at Position in the shared list as Assigned and copies in vehicle,
     * driver and location. Position must therefore be a valid index into Constant.JobListValues.
     * On failure, the response rows are treated as vehicle rows and replace VehicleList, then the
     * adapter is rebuilt.
     */
    private void processResponse(String result) {
        if(result.length()<2) return;
        try{
            JSONObject root = new JSONObject(result);
            JSONArray jsonArray = root.getJSONArray("data");
            JSONObject jsonObject = jsonArray.getJSONObject(0);

            if (jsonObject.getBoolean("Status")) {
                // Position is used here without a bounds check; an index past the shared list
                // throws, and the catch below only prints it, so the screen stays open.
                JobListModel model = Constant.JobListValues.get(Position);
                model.setTripStatus("Assigned");
                model.setVehicleDetails(jsonObject.getString("VehicleNo") + "   " + jsonObject.getString("DriverName"));
                model.setMobileNo(jsonObject.getString("DriverNo"));
                model.setLocation(jsonObject.getString("Location"));

                // The activity is finished after opening JobList, so back does not return to this
                // screen.
                Toast.makeText(act, jsonArray.getJSONObject(0).getString("Response"), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(VehicleAssigning.this, JobList.class);
                startActivity(intent);
                finish();
            }else {
                // Each row is read before it is added; if row 0 lacks a field, the throw comes
                // before the clear below, so the old vehicle list stays unchanged.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject internaljsonObject = jsonArray.getJSONObject(i);
                    VehicleAssignModel vehicleAssignModel = new VehicleAssignModel();
                    vehicleAssignModel.setVehicleNo(internaljsonObject.getString("VehicleNo"));
                    vehicleAssignModel.setDriverName(internaljsonObject.getString("DriverName"));
                    vehicleAssignModel.setDriverMobile(internaljsonObject.getString("DriverNo"));
                    vehicleAssignModel.setSeatercount(internaljsonObject.getString("Seatercount"));
                    vehicleAssignModel.setPosition(i);
                    // The old rows go once the first new one has been read.
                    if (i == 0)
                        VehicleList.clear();
                    VehicleList.add(vehicleAssignModel);
                }

                if (VehicleList.size() > 0) {
                    vehicleListView.setVisibility(View.VISIBLE);
                    Txt_NoVehicles.setVisibility(View.GONE);
                    adapter = new VehicleAssignAdapter(act, VehicleList, getResources());
                    vehicleListView.setAdapter(adapter);
                }else {
                    vehicleListView.setVisibility(View.GONE);
                    Txt_NoVehicles.setVisibility(View.VISIBLE);
                }
            }

        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Shows a title-less dialog that back cannot dismiss; the radio buttons are kept in fields so
     * onCheckedChanged can read their labels.
     */
    private void showReasonDialog(final String vehicleno) {
        final Dialog dialog = new Dialog(act, R.style.AppThemeDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_reason_dialog, null);
        dialog.setContentView(view);
        rb_Routecancel = (RadioButton) dialog.findViewById(R.id.rb_routecancel);
        rb_Vehiclediversion = (RadioButton) dialog.findViewById(R.id.rb_vehiclediversion);
        rb_Vehiclebreakdown = (RadioButton) dialog.findViewById(R.id.rb_vehiclebreakdown);
        rb_Vehiclereplace = (RadioButton) dialog.findViewById(R.id.rb_vehiclereplaced);
        rb_Assignedwrongly = (RadioButton) dialog.findViewById(R.id.rb_wronglyassigned);
        Button ok = (Button) dialog.findViewById(R.id.dialogreason_btn_ok);
        Button cancel = (Button) dialog.findViewById(R.id.dialogreason_btn_cancel);
        // The activity listens for all five buttons, so whichever is checked last sets the reason.
        rb_Routecancel.setOnCheckedChangeListener(this);
        rb_Vehiclediversion.setOnCheckedChangeListener(this);
        rb_Vehiclebreakdown.setOnCheckedChangeListener(this);
        rb_Vehiclereplace.setOnCheckedChangeListener(this);
        rb_Assignedwrongly.setOnCheckedChangeListener(this);
        // OK sends a reassign with whatever reassignReason holds, so if no button is checked the
        // default or the previous choice is sent.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                assignVehicle(vehicleno,true);

            }
        });
        // Cancel closes the dialog without sending any request.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * super finishes this activity; JobList is then started explicitly, and the back label uses
     * the same path.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(VehicleAssigning.this,JobList.class);
        startActivity(intent);
        finish();
    }
    /**
     * Only check events change the reason, and unchecking leaves it alone, so moving from one
     * button to another ends with the newly checked label whatever order the two events arrive in.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.rb_wronglyassigned:
                reassignReason =  (isChecked) ? rb_Assignedwrongly.getText().toString() : reassignReason;
                break;

            case R.id.rb_vehiclediversion:
                reassignReason =  (isChecked) ? rb_Vehiclediversion.getText().toString() : reassignReason;
                break;

            case R.id.rb_vehiclebreakdown:
                reassignReason =  (isChecked) ? rb_Vehiclebreakdown.getText().toString() : reassignReason;
                break;

            case R.id.rb_vehiclereplaced:
                reassignReason =  (isChecked) ? rb_Vehiclereplace.getText().toString() : reassignReason;
                break;

            case R.id.rb_routecancel:
                reassignReason =  (isChecked) ? rb_Routecancel.getText().toString() : reassignReason;
                break;

        }
    }
}
