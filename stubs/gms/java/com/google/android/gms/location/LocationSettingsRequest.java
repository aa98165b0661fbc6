// Stand-in for Google Play services' LocationSettingsRequest, written for this project: the location requests to check.
package com.google.android.gms.location;


public final class LocationSettingsRequest {
    LocationSettingsRequest() {
    }

    public static final class Builder {
        /**
         * Added requests and setAlwaysShow are dropped; the real builder keeps them.
         */
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
