/*
 * Follows a vehicle from the Active list into live tracking. The first poll fills in the details
 * and centres the map on the first fix. A second poll, started by running the screen's timer task
 * by hand, moves both the camera and the car marker to the new fix.
 */
package com.sun.sunsupervisor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sun.sunsupervisor.AppTestBase;
import com.sun.sunsupervisor.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LiveTrackingTest extends AppTestBase {

    @Test
    public void aRowsLiveTrackShowsTheVehicleAndFollowsItOnTheNextPoll() throws Exception {
        MainActivity main = login("fleet", "fleet123");
        click(main, R.id.RL_Active);
        View list = main.getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT").getView().findViewById(R.id.Vehicle_list);
        row(list, 0).findViewById(R.id.Btn_Livetrack).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveTracking.class.getName(), intent.getComponent().getClassName());

        // prelatlng is static and outlives the activity. Clearing it stops an earlier test's fix
        // from passing as this one's first.
        LiveTracking.prelatlng = null;
        ActivityController<LiveTracking> controller = Robolectric.buildActivity(LiveTracking.class, intent).setup();
        final LiveTracking live = controller.get();
        try {
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Non-empty speed text is taken as the sign that the first reply has been
                    // shown.
                    return live.Txt_Speed.getText().length() > 0;
                }
            });
            assertEquals("KA01AB1234", text(live, R.id.Txt_Vehicleno));
            assertEquals(View.VISIBLE, live.findViewById(R.id.LL_Vehicledetails).getVisibility());
            assertEquals(",MG Road, Bengaluru", live.Txt_Location.getText().toString());
            final LatLng first = LiveTracking.prelatlng;
            GoogleMap map = mapOf(live.findViewById(R.id.map));
            assertEquals(first, map.getCameraPosition().target);

            // Calls the timer task's run() directly on the test thread, so the next poll starts
            // without waiting for the screen's own timer.
            live.new CustomTimerTask().run();
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !first.equals(LiveTracking.prelatlng);
                }
            });
            // Advances the main looper's clock four seconds, so any delayed camera and marker
            // moves have run before their positions are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertNotEquals(first, map.getCameraPosition().target);
            assertEquals(LiveTracking.prelatlng.latitude, map.getCameraPosition().target.latitude, 1e-4);
            assertEquals(LiveTracking.prelatlng.longitude, map.getCameraPosition().target.longitude, 1e-4);
            // the next fix keeps the latitude, and the car still moves to it
            assertEquals(first.latitude, LiveTracking.prelatlng.latitude, 0);
            // mMarker is private, so reflection is used to read the car marker's position.
            Field marker = LiveTracking.class.getDeclaredField("mMarker");
            marker.setAccessible(true);
            assertEquals(LiveTracking.prelatlng.longitude, ((Marker) marker.get(live)).getPosition().longitude, 1e-4);
        } finally {
            // Destroying the activity in finally tears the screen down even when an assertion
            // above has failed.
            controller.destroy();
        }
    }
}
