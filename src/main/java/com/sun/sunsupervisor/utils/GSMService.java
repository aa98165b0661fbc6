/*
 * Runs as an unbound service that, from creation until destruction, repeatedly sends the employee
 * id, the device IMEI and the phone's last known latitude and longitude to the polling endpoint.
 * The sends happen on a Timer thread. The employee id and the interval are read from the
 * "preferences" file, and a round with no known position sends nothing.
 */
package com.sun.sunsupervisor.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.sun.sunsupervisor.markeranimation.Asyntask;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends the phone's last known position to the server every PollingInterval seconds.
 */
public class GSMService extends Service {

    Timer pollingTimer;
    Asyntask asyntask = new Asyntask();

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        final String empid = preferences.getString("EmpId", "");
        // PollingInterval is in seconds: the default 60 gives 60 * 1000L = 60000 ms. The long
        // multiplier keeps large values from overflowing int.
        long interval = preferences.getInt("PollingInterval", 60) * 1000L;
        final String deviceIMEI = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        pollingTimer = new Timer();
        // The first run comes at delay 0, right after creation. Fixed rate means later runs keep
        // to the schedule, not to when the previous send ended.
        pollingTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Location location = getLastLocation();
                if (location != null) {
                    asyntask.InBackground(Constant.PollingUrl + "$DrivePolling|" + empid + "|" + deviceIMEI + "|"
                            + location.getLatitude() + "|" + location.getLongitude() + "|1|#");
                }
            }
        }, 0, interval);
    }

    private Location getLastLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // GPS is tried first and the network provider only when GPS has no fix; with neither, the
        // result is null.
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer thread from starting further runs; a run already in progress is not
        // interrupted.
        pollingTimer.cancel();
    }
}
