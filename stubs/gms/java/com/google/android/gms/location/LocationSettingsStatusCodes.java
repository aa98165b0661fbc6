// Stand-in for Google Play services' LocationSettingsStatusCodes, written for this project: the status codes the app switches on.
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
    /**
     * Differs from Play services, where this code is 8502.
     */
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8700;

    private LocationSettingsStatusCodes() {
    }
}
