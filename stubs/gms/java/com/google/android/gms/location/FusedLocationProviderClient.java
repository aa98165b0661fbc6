// Stand-in for Google Play services' FusedLocationProviderClient, written for this project: reads the last fix from Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getLastLocation() {
        final Location location = lastKnownLocation();
        // The task is already complete and successful, holding the GPS fix, else the network fix,
        // else null; the real task completes later.
        return new Task<Location>() {
            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public Location getResult() {
                return location;
            }
        };
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }
}
