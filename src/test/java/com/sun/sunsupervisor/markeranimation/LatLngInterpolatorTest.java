/*
 * Checks the three LatLngInterpolator strategies by passing chosen fractions and endpoints and
 * comparing each axis of the result to hand-worked values within 1e-9 degrees. Linear averages
 * each axis on its own, so 170 and -170 meet at 0 by going the long way round the globe.
 * LinearFixed crosses the 180th meridian instead, and Spherical follows the great circle.
 */
package com.sun.sunsupervisor.markeranimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

public class LatLngInterpolatorTest {

    private static void assertPoint(double lat, double lng, LatLng point) {
        assertEquals(lat, point.latitude, 1e-9);
        assertEquals(lng, point.longitude, 1e-9);
    }

    @Test
    public void linearBlendsEachAxisWithoutWrapping() {
        LatLngInterpolator linear = new LatLngInterpolator.Linear();
        assertPoint(15, 30, linear.interpolate(0.5f, new LatLng(10, 20), new LatLng(20, 40)));
        assertPoint(0, 0, linear.interpolate(0.5f, new LatLng(0, 170), new LatLng(0, -170)));
    }

    @Test
    public void linearFixedCrossesThe180thMeridianTheShortWay() {
        LatLngInterpolator fixed = new LatLngInterpolator.LinearFixed();
        // The gap over the meridian is 20 degrees. At half the longitude is 170 + 10 = 180, which
        // LatLng stores as -180 because it keeps longitudes in [-180, 180). At 0.75 it is 185,
        // which becomes -175.
        assertPoint(0, -180, fixed.interpolate(0.5f, new LatLng(0, 170), new LatLng(0, -170)));
        assertPoint(0, -175, fixed.interpolate(0.75f, new LatLng(0, 170), new LatLng(0, -170)));
        assertPoint(15, 30, fixed.interpolate(0.5f, new LatLng(10, 20), new LatLng(20, 40)));
    }

    @Test
    public void sphericalFollowsTheGreatCircle() {
        LatLngInterpolator spherical = new LatLngInterpolator.Spherical();
        assertPoint(0, 45, spherical.interpolate(0.5f, new LatLng(0, 0), new LatLng(0, 90)));
        assertPoint(45, 0, spherical.interpolate(0.5f, new LatLng(0, 0), new LatLng(90, 0)));
        assertPoint(0, 90, spherical.interpolate(1f, new LatLng(0, 0), new LatLng(0, 90)));
        LatLng from = new LatLng(12.97, 77.59);
        // When the endpoints are equal, the result must be the start object itself, not merely an
        // equal LatLng.
        assertSame(from, spherical.interpolate(0.5f, from, new LatLng(12.97, 77.59)));
    }
}
