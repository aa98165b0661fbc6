// Stand-in for the fleet-tracking server, written for this project: the state loaded from
// fleet.json (users, vehicles with their tracks, hubs, trips) and what is derived from it.
package fleetserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Fleet {
    static final int MOVING = 2, IDLE = 3, STOPPED = 4, INACTIVE = 5, ON_JOB = 3, FREE = 4;

    final long start = System.currentTimeMillis();
    final int speedLimit;
    private final long inactiveMinutes, idleMinutes;
    private final List<JSONObject> users, vehicles, hubs, trips;
    private final Map<String, Integer> cursor = new HashMap<String, Integer>();
    private final SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    Fleet(String path) {
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), Charset.forName("UTF-8")));
            JSONObject settings = root.getJSONObject("settings");
            speedLimit = settings.getInt("speedLimitKmh");
            inactiveMinutes = settings.getLong("inactiveHours") * 60;
            idleMinutes = settings.getLong("idleMinutes");
            users = list(root.getJSONArray("users"));
            vehicles = list(root.getJSONArray("vehicles"));
            hubs = list(root.getJSONArray("hubs"));
            trips = list(root.getJSONArray("trips"));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load fleet data from " + Paths.get(path).toAbsolutePath() + ": " + e, e);
        }
    }

    static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.optJSONObject(i));
        }
        return out;
    }

    JSONObject user(String empId) {
        for (JSONObject u : users) {
            if (u.optString("EmpId").equals(empId)) return u;
        }
        return null;
    }

    JSONObject login(String name, String password) {
        for (JSONObject u : users) {
            if (u.optString("user").equalsIgnoreCase(name) && u.optString("password").equals(password)) return u;
        }
        return null;
    }

    List<JSONObject> vehiclesOf(String empId) {
        return owned(vehicles, empId);
    }

    List<JSONObject> hubsOf(String empId) {
        return owned(hubs, empId);
    }

    List<JSONObject> tripsOf(String empId) {
        return owned(trips, empId);
    }

    private static List<JSONObject> owned(List<JSONObject> all, String empId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : all) {
            if (o.optString("owner").equals(empId)) out.add(o);
        }
        return out;
    }

    JSONObject vehicle(String empId, String no) {
        for (JSONObject v : vehiclesOf(empId)) {
            if (v.optString("VehicleNo").equalsIgnoreCase(no.trim())) return v;
        }
        return null;
    }

    JSONObject trip(String empId, String code) {
        for (JSONObject t : tripsOf(empId)) {
            if (t.optString("TripCode").equalsIgnoreCase(code.trim())) return t;
        }
        return null;
    }

    JSONObject hub(String empId, String id) {
        for (JSONObject h : hubsOf(empId)) {
            if (h.optString("GeofenceId").equals(id.trim())) return h;
        }
        return null;
    }

    static List<JSONObject> track(JSONObject v) {
        return list(v.optJSONArray("track"));
    }

    static JSONObject last(JSONObject v) {
        List<JSONObject> t = track(v);
        return t.isEmpty() ? null : t.get(t.size() - 1);
    }

    /** The next stored point of a vehicle for live tracking: first the current one, then on round the track. */
    JSONObject step(JSONObject v) {
        List<JSONObject> t = track(v);
        if (t.isEmpty()) return null;
        Integer at = cursor.get(v.optString("VehicleNo"));
        int next = at == null ? t.size() - 1 : (at + 1) % t.size();
        cursor.put(v.optString("VehicleNo"), next);
        return t.get(next);
    }

    static boolean hasPosition(JSONObject p) {
        return p != null && (p.optDouble("lat", 0) != 0 || p.optDouble("lon", 0) != 0);
    }

    long time(JSONObject p) {
        return start - p.optLong("minutesAgo") * 60000L;
    }

    String format(long time) {
        return format.format(new Date(time));
    }

    String trackTime(JSONObject p) {
        return p == null ? "" : format(time(p));
    }

    /** 2 moving, 3 idle, 4 stopped, 5 inactive, judged from one reported point. */
    int fleetCode(JSONObject p) {
        if (!hasPosition(p) || p.optLong("minutesAgo") > inactiveMinutes) return INACTIVE;
        if (p.optInt("speed") > 0) return MOVING;
        return p.optLong("minutesAgo") <= idleMinutes ? IDLE : STOPPED;
    }

    /** 3 on job, 4 free, 5 inactive. */
    int clientCode(JSONObject v, JSONObject p) {
        if (holder(v) != null) return ON_JOB;
        return fleetCode(p) == INACTIVE ? INACTIVE : FREE;
    }

    int code(JSONObject v, JSONObject p, boolean client) {
        return client ? clientCode(v, p) : fleetCode(p);
    }

    JSONObject holder(JSONObject v) {
        for (JSONObject t : tripsOf(v.optString("owner"))) {
            String status = t.optString("TripStatus");
            if (!"UnAssigned".equals(status) && !"Completed".equals(status) && t.optString("VehicleNo").equalsIgnoreCase(v.optString("VehicleNo"))) return t;
        }
        return null;
    }

    List<JSONObject> free(String empId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject v : vehiclesOf(empId)) {
            if (holder(v) == null && fleetCode(last(v)) != INACTIVE) out.add(v);
        }
        return out;
    }

    boolean inside(JSONObject hub, JSONObject p) {
        return hasPosition(p) && metres(hub.optDouble("lat"), hub.optDouble("lon"), p.optDouble("lat"), p.optDouble("lon")) <= hub.optDouble("radius");
    }

    List<JSONObject> vehiclesIn(JSONObject hub) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject v : vehiclesOf(hub.optString("owner"))) {
            if (inside(hub, last(v))) out.add(v);
        }
        return out;
    }

    /** The first point of the latest run of points inside the hub. */
    JSONObject entry(JSONObject hub, JSONObject v) {
        List<JSONObject> t = track(v);
        int i = t.size() - 1;
        while (i > 0 && inside(hub, t.get(i - 1))) i--;
        return t.get(i);
    }

    /** The first point of the latest run of points at speed 0. */
    static JSONObject stopStart(JSONObject v) {
        List<JSONObject> t = track(v);
        int i = t.size() - 1;
        while (i > 0 && t.get(i - 1).optInt("speed") == 0) i--;
        return t.get(i);
    }

    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static JSONObject row(Object... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }
}
