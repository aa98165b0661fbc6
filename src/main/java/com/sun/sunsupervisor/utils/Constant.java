/*
 * Holds app-wide values. There is the server address and the endpoint URLs built from it, and
 * static lists that everything in the process shares and that keep their contents until something
 * clears them. There are also lookup tables from vehicle status or alert kind to colour and
 * drawable resources.
 */
package com.sun.sunsupervisor.utils;

import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.model.AlertListModel;
import com.sun.sunsupervisor.model.HubListModel;
import com.sun.sunsupervisor.model.HubVehicleListModel;
import com.sun.sunsupervisor.model.JobListModel;
import com.sun.sunsupervisor.model.VehicleListModel;
import com.sun.sunsupervisor.model.VendorListModel;

import java.util.ArrayList;

public class Constant {

    // The fleet server; the system property sunsupervisor.server points the app at another one.
    public static final String ServerUrl = System.getProperty("sunsupervisor.server", "http://127.0.0.1:8095/");

    /**
     * Each endpoint is ServerUrl with a path appended, fixed once when the class loads. A property
     * set after that first use has no effect. ServerUrl must end in "/" so that LoginUrl becomes
     * ServerUrl followed by "Login/" rather than a glued-on path.
     */
    public static final String LoginUrl = ServerUrl + "Login/";
    public static final String VehicleDetailsUrl = ServerUrl + "VehicleDetails/";
    public static final String VehicleDataUrl = ServerUrl + "VehicleData/";
    public static final String ActivityRptUrl = ServerUrl + "ActivityRpt/";
    public static final String HubDataUrl = ServerUrl + "HubData/";
    public static final String AlertDataUrl = ServerUrl + "AlertData/";
    public static final String TripDetailsUrl = ServerUrl + "Trips/";
    public static final String FreeVehiclesUrl = ServerUrl + "FreeVehicles/";
    public static final String VehicleAssigningUrl = ServerUrl + "AssignVehicle/";
    public static final String RejectJobUrl = ServerUrl + "RejectJob/";
    public static final String RaiseRequestUrl = ServerUrl + "RaiseRequest/";
    public static final String ProfileUrl = ServerUrl + "Profile/";
    public static final String PollingUrl = ServerUrl + "Polling/";

    /**
     * These lists are mutable and static, so entries added by one screen stay for the whole
     * process. AppTestBase clears every one of them before each test.
     */
    public static ArrayList<String> CorporateName = new ArrayList<>();
    public static ArrayList<Integer> VendorId = new ArrayList<>();
    public static ArrayList<String> VendorImei = new ArrayList<>();
    public static ArrayList<String> EmpId = new ArrayList<>();
    public static ArrayList<String> VendorName = new ArrayList<>();
    public static ArrayList<String> titleSet = new ArrayList<>();

    public static ArrayList<VendorListModel> VendorListValues = new ArrayList<>();
    public static ArrayList<VehicleListModel> VehicleListValues = new ArrayList<>();
    public static ArrayList<JobListModel> JobListValues = new ArrayList<>();
    public static ArrayList<AlertListModel> AlertListValues = new ArrayList<>();
    public static ArrayList<HubListModel> HubListValues = new ArrayList<>();
    public static ArrayList<HubVehicleListModel> HubVehicleListValues = new ArrayList<>();

    // All, Active, OnTrip, Free, Inactive, Hub
    public static final int[] colorSet = {R.color.All, R.color.Active, R.color.OnTrip, R.color.Free, R.color.Inactive, R.color.Hub};

    // by vehicle status - 1
    public static final int[] vehicleStatusImg = {R.drawable.marker_all, R.drawable.marker_active, R.drawable.marker_ontrip, R.drawable.marker_free, R.drawable.marker_inactive};

    /**
     * This array runs parallel to alertImgId: the name at an index picks the drawable at the same
     * index, so "stoppage" at index 1 maps to alert_stoppage. Both arrays must keep the same order
     * and length.
     */
    public static final String[] alertImg = {"overspeed", "stoppage", "nosignal"};
    public static final int[] alertImgId = {R.drawable.alert_overspeed, R.drawable.alert_stoppage, R.drawable.alert_nosignal};
}
