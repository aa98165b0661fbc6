// Stand-in for the fleet-tracking server, written for this project: answers the app's
// "$Command|field|...|" packets over HTTP on 127.0.0.1, computed from fleet.json and the request.
package fleetserver;

import fi.iki.elonen.NanoHTTPD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static fleetserver.Fleet.row;

public class FleetServer extends NanoHTTPD {
    private static final String REPORT_HEADER = "<tr><th>Time</th><th>Location</th><th>Speed (km/h)</th><th>Status</th></tr>";
    private static final String[] STATUS_NAMES = {"", "", "Moving", "Idle", "Stopped", "Inactive"};

    private final int port;
    private final Fleet fleet;
    private final List<String> polls = new ArrayList<String>();
    private final List<String> requests = new ArrayList<String>();

    public FleetServer(int port) {
        super("127.0.0.1", port);
        this.port = port;
        this.fleet = new Fleet(System.getProperty("fleetserver.data", "stubs/server/fleet.json"));
    }

    public static void main(String[] args) throws Exception {
        FleetServer server = new FleetServer(Integer.parseInt(System.getProperty("fleetserver.port", "8095")));
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("Fleet server stand-in listening on http://127.0.0.1:" + server.getListeningPort() + "/");
    }

    /** Recorded $DrivePolling packets, oldest first, as "EmpId|IMEI|Lat|Lon". */
    public synchronized List<String> polls() {
        return new ArrayList<String>(polls);
    }

    /** Every request target received, oldest first, as "Path/$Command|field|...|". */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        String body;
        try {
            String target = session.getUri();
            if (session.getQueryParameterString() != null) {
                target += "?" + URLDecoder.decode(session.getQueryParameterString(), "UTF-8");
            }
            requests.add(target.substring(1));
            body = handle(target).toString();
        } catch (Exception e) {
            body = "{\"Success\":false,\"data\":[{\"Status\":false,\"Response\":" + JSONObject.quote("Server error: " + e) + "}]}";
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json", body);
    }

    JSONObject handle(String target) throws JSONException {
        String t = target.startsWith("/") ? target.substring(1) : target;
        int slash = t.indexOf('/');
        String path = slash < 0 ? t : t.substring(0, slash);
        String[] p = (slash < 0 ? "" : t.substring(slash + 1)).split("\\|", -1);
        String command = p[0].startsWith("$") ? p[0].substring(1) : "";
        switch (path + "/" + command) {
            case "Login/DriveLogin": return login(f(p, 1), f(p, 2));
            case "VehicleDetails/DriveVehicleDetails": return vehicleDetails(f(p, 1));
            case "VehicleData/DriveVehicleData": return liveData(f(p, 2), f(p, 1));
            case "ActivityRpt/DriveActivityRpt": return activityReport(f(p, 2), f(p, 1));
            case "HubData/DriveHubData": return hubs(f(p, 1));
            case "HubData/DriveVehicleData": return hubVehicles(f(p, 1), f(p, 2));
            case "AlertData/DriveAlertData": return alerts(f(p, 1));
            case "Trips/DriveTrips": return trips(f(p, 1));
            case "FreeVehicles/DriveFreeVehicles": return freeVehicles(f(p, 1));
            case "AssignVehicle/DriveAssignVehicle":
                return assign(f(p, 1), f(p, 2), f(p, 3), f(p, 4).equalsIgnoreCase("ReAssign") ? f(p, 5) : null);
            case "RejectJob/DriveRejectJob": return reject(f(p, 1), f(p, 2));
            case "RaiseRequest/DriveRejectJob": return raiseRequest(f(p, 1), f(p, 2));
            case "Profile/DriveUpdateProfile": return updateProfile(f(p, 1), f(p, 2), f(p, 3), f(p, 4));
            case "Profile/DriveUpdateImage": return updateImage(f(p, 1), f(p, 2));
            case "Polling/DrivePolling":
                polls.add(f(p, 1) + "|" + f(p, 2) + "|" + f(p, 3) + "|" + f(p, 4));
                return reply(true, true, null, "Response", "Polling recorded");
            default: return reply(false, false, null, "Response", "Unknown command");
        }
    }

    private static String f(String[] p, int i) {
        return i < p.length ? p[i] : "";
    }

    /** {"Success":success,"data":rows}, with Status and the given pairs added to row 0 (made if there are no rows). */
    private static JSONObject reply(boolean success, boolean status, List<JSONObject> rows, Object... row0) throws JSONException {
        JSONArray data = new JSONArray();
        if (rows != null) {
            for (JSONObject r : rows) data.put(r);
        }
        if (data.length() == 0) data.put(new JSONObject());
        JSONObject first = data.getJSONObject(0);
        first.put("Status", status);
        for (int i = 0; i + 1 < row0.length; i += 2) {
            if (row0[i + 1] != null) first.put((String) row0[i], row0[i + 1]);
        }
        return row("Success", success, "data", data);
    }

    private String imageUrl(String file) {
        return "http://127.0.0.1:" + (getListeningPort() > 0 ? getListeningPort() : port) + "/images/" + file;
    }

    private JSONObject login(String name, String password) throws JSONException {
        JSONObject u = fleet.login(name, password);
        if (u == null) return reply(false, false, null, "Response", "Invalid user name or password");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        rows.add(row("EmpId", u.optString("EmpId"), "VendorId", u.optInt("VendorId"),
                "VendorImageUrl", imageUrl(u.optString("VendorImage")), "VendorName", u.optString("VendorName"),
                "CorporateName", u.optString("CorporateName"), "Designation", u.optString("Designation"),
                "PollingPacketStatus", u.optBoolean("PollingPacketStatus"), "PollingInterval", u.optInt("PollingInterval"),
                "VehicleUpdateInterval", u.optInt("VehicleUpdateInterval")));
        for (JSONObject vendor : Fleet.list(u.optJSONArray("vendors"))) {
            rows.add(new JSONObject(vendor.toString()));
        }
        return reply(true, true, rows);
    }

    private JSONObject vehicleDetails(String empId) throws JSONException {
        JSONObject u = fleet.user(empId);
        boolean client = u != null && u.optBoolean("ClientStatus");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject v : fleet.vehiclesOf(empId)) {
            JSONObject p = Fleet.last(v);
            boolean pos = Fleet.hasPosition(p);
            rows.add(row("VehicleNo", v.optString("VehicleNo"), "DriverName", v.optString("DriverName"),
                    "DriverMobile", v.optString("DriverMobile"),
                    "Latitude", pos ? p.optDouble("lat") : 0.0, "Longitude", pos ? p.optDouble("lon") : 0.0,
                    "Location", p == null ? "" : p.optString("location"), "DriverAppMobile", v.optString("DriverAppMobile"),
                    "Speed", p == null ? 0 : p.optInt("speed"), "Odometer", v.optString("Odometer"),
                    "TrackTime", fleet.trackTime(p), "ClientStatus", client,
                    client ? "VehicleStatus" : "Statuscode", fleet.code(v, p, client)));
        }
        return reply(true, !rows.isEmpty(), rows, "ClientStatus", client,
                "VehicleTitle", u == null ? "All|Moving|Idle|Stopped|Inactive" : u.optString("VehicleTitle"),
                "Response", u == null ? "Unknown user" : rows.isEmpty() ? "No vehicles found" : null);
    }

    private JSONObject liveData(String empId, String vehicleNo) throws JSONException {
        JSONObject v = fleet.vehicle(empId, vehicleNo);
        JSONObject p = v == null ? null : fleet.step(v);
        if (p == null) return reply(true, false, null, "Response", "Unknown vehicle " + vehicleNo);
        JSONObject u = fleet.user(empId);
        boolean pos = Fleet.hasPosition(p);
        return reply(true, true, null, "Lat", pos ? String.valueOf(p.optDouble("lat")) : "",
                "Lon", pos ? String.valueOf(p.optDouble("lon")) : "", "Speed", p.optInt("speed"),
                "StatusCode", fleet.code(v, p, u != null && u.optBoolean("ClientStatus")),
                "Location", p.optString("location"), "TrackTime", fleet.trackTime(p), "Odometer", v.optString("Odometer"));
    }

    private JSONObject activityReport(String empId, String vehicleNo) throws JSONException {
        JSONObject v = fleet.vehicle(empId, vehicleNo);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject p : v == null ? new ArrayList<JSONObject>() : Fleet.track(v)) {
            rows.add(row("VehicleData", "<tr><td>" + fleet.trackTime(p) + "</td><td>" + html(p.optString("location"))
                    + "</td><td>" + p.optInt("speed") + "</td><td>" + STATUS_NAMES[fleet.fleetCode(p)] + "</td></tr>"));
        }
        return reply(true, !rows.isEmpty(), rows, "VehicleHeader", REPORT_HEADER,
                "Response", rows.isEmpty() ? "Unknown vehicle " + vehicleNo : null);
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private JSONObject hubs(String empId) throws JSONException {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject h : fleet.hubsOf(empId)) {
            rows.add(row("GeofenceName", h.optString("GeofenceName"), "VehicleCount", fleet.vehiclesIn(h).size(),
                    "GeofenceId", h.optInt("GeofenceId")));
        }
        return reply(true, !rows.isEmpty(), rows, "Response", rows.isEmpty() ? "No hubs found" : null);
    }

    private JSONObject hubVehicles(String empId, String geofenceId) throws JSONException {
        JSONObject h = fleet.hub(empId, geofenceId);
        if (h == null) return reply(true, false, null, "Response", "Unknown hub " + geofenceId);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject v : fleet.vehiclesIn(h)) {
            JSONObject entry = fleet.entry(h, v);
            rows.add(row("VehicleNo", v.optString("VehicleNo"), "TrackTime", fleet.trackTime(Fleet.last(v)),
                    "EntryTime", fleet.trackTime(entry), "EntryLocation", entry.optString("location")));
        }
        return reply(true, !rows.isEmpty(), rows, "Response", rows.isEmpty() ? "No vehicles in " + h.optString("GeofenceName") : null);
    }

    private JSONObject alerts(String empId) throws JSONException {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject v : fleet.vehiclesOf(empId)) {
            for (JSONObject p : Fleet.track(v)) {
                if (Fleet.hasPosition(p) && p.optInt("speed") > fleet.speedLimit) {
                    rows.add(alert(v, p, fleet.time(p), "overspeed",
                            "Overspeed: " + p.optInt("speed") + " km/h (limit " + fleet.speedLimit + " km/h)"));
                }
            }
            JSONObject last = Fleet.last(v);
            if (last == null) continue;
            int code = fleet.fleetCode(last);
            if (code == Fleet.STOPPED) {
                long since = fleet.time(Fleet.stopStart(v));
                long minutes = (fleet.start - since) / 60000;
                rows.add(alert(v, last, since, "stoppage", "Stopped for " + minutes / 60 + " h " + minutes % 60 + " min"));
            } else if (code == Fleet.INACTIVE) {
                rows.add(alert(v, last, fleet.time(last), "nosignal", Fleet.hasPosition(last)
                        ? "No signal since " + fleet.trackTime(last) : "No GPS position received"));
            }
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("_time"), a.optLong("_time"));
            }
        });
        for (JSONObject r : rows) r.remove("_time");
        return reply(true, !rows.isEmpty(), rows, "Response", rows.isEmpty() ? "No alerts" : null);
    }

    private JSONObject alert(JSONObject v, JSONObject p, long time, String image, String message) throws JSONException {
        boolean pos = Fleet.hasPosition(p);
        return row("VehicleNo", v.optString("VehicleNo"), "DateTime", fleet.format(time), "Message", message,
                "Lat", pos ? p.optDouble("lat") : 0.0, "Lon", pos ? p.optDouble("lon") : 0.0,
                "Description", p.optString("location"), "ImageSrc", image, "_time", time);
    }

    private JSONObject tripRow(JSONObject t) throws JSONException {
        JSONObject v = fleet.vehicle(t.optString("owner"), t.optString("VehicleNo"));
        String employees = t.optString("EmployeesList");
        int count = 0;
        for (String e : employees.split(",")) {
            if (e.trim().length() > 0) count++;
        }
        return row("Corporate", t.optString("Corporate"), "NoOfEmployees", count, "ShiftTime", t.optString("ShiftTime"),
                "DriverNo", v == null ? "" : v.optString("DriverMobile"), "Location", t.optString("Location"),
                "TripCode", t.optString("TripCode"), "ShiftType", t.optString("ShiftType"),
                "TripStatus", t.optString("TripStatus"), "VehicleNo", v == null ? "" : v.optString("VehicleNo"),
                "DriverName", v == null ? "" : v.optString("DriverName"), "EmployeesList", employees,
                "ReAssignStatus", !"Completed".equals(t.optString("TripStatus")));
    }

    private JSONObject trips(String empId) throws JSONException {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject t : fleet.tripsOf(empId)) rows.add(tripRow(t));
        return reply(true, !rows.isEmpty(), rows, "Response", rows.isEmpty() ? "No trips found" : null);
    }

    private List<JSONObject> freeRows(String empId) throws JSONException {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject v : fleet.free(empId)) {
            rows.add(row("VehicleNo", v.optString("VehicleNo"), "DriverName", v.optString("DriverName"),
                    "DriverNo", v.optString("DriverMobile"), "Seatercount", String.valueOf(v.optInt("Seats"))));
        }
        return rows;
    }

    private JSONObject freeVehicles(String empId) throws JSONException {
        List<JSONObject> rows = freeRows(empId);
        return reply(true, !rows.isEmpty(), rows, "Response", rows.isEmpty() ? "No free vehicles" : null);
    }

    private JSONObject assign(String empId, String tripCode, String vehicleNo, String reason) throws JSONException {
        JSONObject t = fleet.trip(empId, tripCode);
        JSONObject v = fleet.vehicle(empId, vehicleNo);
        String problem = t == null ? "Unknown trip " + tripCode
                : "Completed".equals(t.optString("TripStatus")) ? "Trip " + tripCode + " is already completed"
                : v == null ? "Vehicle " + vehicleNo + " not found; choose a free vehicle" : null;
        if (problem != null) return reply(true, false, freeRows(empId), "Response", problem);
        t.put("TripStatus", "Assigned");
        t.put("VehicleNo", v.optString("VehicleNo"));
        if (reason != null) t.put("ReAssignReason", reason);
        String response = reason == null
                ? "Vehicle " + v.optString("VehicleNo") + " assigned to trip " + t.optString("TripCode")
                : "Trip " + t.optString("TripCode") + " reassigned to " + v.optString("VehicleNo") + " (" + reason + ")";
        return reply(true, true, null, "VehicleNo", v.optString("VehicleNo"), "DriverName", v.optString("DriverName"),
                "DriverNo", v.optString("DriverMobile"), "Location", t.optString("Location"), "Response", response);
    }

    private JSONObject reject(String empId, String tripCode) throws JSONException {
        JSONObject t = fleet.trip(empId, tripCode);
        if (t == null) return reply(true, false, null, "Response", "Unknown trip " + tripCode);
        if ("Completed".equals(t.optString("TripStatus"))) {
            return reply(true, false, null, "Response", "Trip " + tripCode + " is already completed");
        }
        t.put("TripStatus", "UnAssigned");
        t.put("VehicleNo", "");
        t.remove("ReAssignReason");
        return trips(empId);
    }

    private JSONObject raiseRequest(String empId, String tripCode) throws JSONException {
        JSONObject t = fleet.trip(empId, tripCode);
        if (t == null) return reply(true, false, null, "Response", "Unknown trip " + tripCode);
        return reply(true, true, null, "Response", "Request raised for trip " + t.optString("TripCode") + " ("
                + t.optString("ShiftType") + " at " + t.optString("ShiftTime") + "); the transport desk will contact you");
    }

    private JSONObject updateProfile(String empId, String name, String designation, String companies) throws JSONException {
        JSONObject u = fleet.user(empId);
        if (u == null) return reply(true, false, null, "Response", "Unknown user");
        if (name.trim().length() > 0) u.put("VendorName", name.trim());
        if (designation.trim().length() > 0 && !designation.trim().equals("0")) u.put("Designation", designation.trim());
        StringBuilder joined = new StringBuilder();
        for (String c : companies.split(",")) {
            if (c.trim().length() > 0) joined.append(joined.length() > 0 ? "|" : "").append(c.trim());
        }
        if (joined.length() > 0) u.put("CorporateName", joined.toString());
        return reply(true, true, null, "Response", "Profile Updated");
    }

    private JSONObject updateImage(String empId, String file) throws JSONException {
        JSONObject u = fleet.user(empId);
        if (u == null || file.trim().length() == 0) return reply(true, false, null, "Response", u == null ? "Unknown user" : "No file name");
        u.put("VendorImage", file.trim());
        return reply(true, true, null, "Response", "Image Updated", "DriverImageUrl", imageUrl(file.trim()));
    }
}
