/*
 * Three ways to compute a point between two LatLng positions from a fraction, where 0 gives the
 * start and 1 gives the end. Linear blends latitude and longitude in a straight line. LinearFixed
 * does the same but goes the shorter way across the 180th meridian. Spherical follows the great
 * circle on a sphere. Each of them returns a new LatLng, except that Spherical returns the start
 * object itself when the two points are nearly the same or nearly opposite.
 */
package com.sun.sunsupervisor.markeranimation;

import com.google.android.gms.maps.model.LatLng;

import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

public interface LatLngInterpolator {
    public LatLng interpolate(float fraction,
                              LatLng a,
                              LatLng b);

    public class Linear implements LatLngInterpolator {

        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            // Example: with latitudes 10 and 20 at fraction 0.25 the result is 12.5. Going from
            // longitude 170 to -170, fraction 0.5 gives 0, so the path runs the long way round the
            // globe instead of across the 180th meridian.
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lng = (b.longitude - a.longitude) * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }
    public class Spherical implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float t, LatLng from, LatLng to) {
            double fromLat = toRadians(from.latitude);
            double fromLng = toRadians(from.longitude);
            double toLat = toRadians(to.latitude);
            double toLng = toRadians(to.longitude);
            double cosFromLat = cos(fromLat);
            double cosToLat = cos(toLat);
            // Computes Spherical interpolation coefficients.
            double angle = computeAngleBetween(fromLat, fromLng, toLat, toLng);
            double sinAngle = sin(angle);
            // Below this threshold sin(angle) is too small to divide by. That happens when the
            // points nearly coincide, or when they are nearly opposite and no single great circle
            // joins them.
            if (sinAngle < 1E-6) {
                return from;
            }
            // Slerp weights: at t 0, a is 1 and b is 0; at t 1 it is the reverse; at t 0.5 both
            // equal sin(angle/2)/sin(angle).
            double a = sin((1 - t) * angle) / sinAngle;
            double b = sin(t * angle) / sinAngle;
            // Converts from polar to vector and interpolate.
            double x = a * cosFromLat * cos(fromLng) + b * cosToLat * cos(toLng);
            double y = a * cosFromLat * sin(fromLng) + b * cosToLat * sin(toLng);
            double z = a * sin(fromLat) + b * sin(toLat);
            // Converts interpolated vector back to polar.
            double lat = atan2(z, sqrt(x * x + y * y));
            double lng = atan2(y, x);
            return new LatLng(toDegrees(lat), toDegrees(lng));
        }

        /**
         * Returns the central angle in radians, from 0 to π, between two points whose coordinates
         * are given in radians; interpolate uses it for the slerp weights.
         */
        private double computeAngleBetween(double fromLat, double fromLng, double toLat, double toLng) {
            // Haversine's formula
            double dLat = fromLat - toLat;
            double dLng = fromLng - toLng;
            return 2 * asin(sqrt(pow(sin(dLat / 2), 2) +
                    cos(fromLat) * cos(toLat) * pow(sin(dLng / 2), 2)));
        }
    }
    public class LinearFixed implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lngDelta = b.longitude - a.longitude;
            // Take the shortest path across the 180th meridian.
            if (Math.abs(lngDelta) > 180) {
                // Example: from 170 to -170 the delta is -340, which becomes 20, so fraction 0.5
                // lands at 180 rather than 0; fraction 0.75 gives 185 before LatLng sees it.
                lngDelta -= Math.signum(lngDelta) * 360;
            }
            double lng = lngDelta * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }
}
