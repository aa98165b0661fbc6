/*
 * Robolectric tests of HomePageMap, the fragment MainActivity shows under the tag MY_FRAGMENT
 * after login. strip reads the status bar as label and count pairs, home finds the fragment's
 * view, and mapOf gives the GoogleMap behind the map view so the camera can be checked. Each test
 * logs in with an account whose vehicle list from the server decides the markers, counts and
 * camera target, and that list lands in the shared Constant.VehicleListValues.
 */
package com.sun.sunsupervisor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.sun.sunsupervisor.AppTestBase;
import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.activity.MainActivity;
import com.sun.sunsupervisor.model.VehicleListModel;
import com.sun.sunsupervisor.utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomePageMapTest extends AppTestBase {

    /**
     * Label and count pairs in on-screen order, so a single list comparison checks both the labels
     * an account type gets and the count under each one.
     */
    private static List<String> strip(MainActivity main) {
        return Arrays.asList(text(main, R.id.Txt_All), text(main, R.id.Txt_CountAll), text(main, R.id.Txt_Active),
                text(main, R.id.Txt_CountActive), text(main, R.id.Txt_OnJob), text(main, R.id.Txt_CountOnJob),
                text(main, R.id.Txt_Free), text(main, R.id.Txt_CountFree), text(main, R.id.Txt_Inactive),
                text(main, R.id.Txt_CountInactive));
    }

    private static View home(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT").getView();
    }

    @Test
    public void fleetMapShowsTheVehiclesAndCountsPerStatus() {
        MainActivity main = login("fleet", "fleet123");
        assertEquals(6, Constant.VehicleListValues.size());
        List<String> titles = new ArrayList<>();
        // HomePageMap.markersToClear holds the markers placed on the map, so their titles show
        // which vehicles were drawn: four of the six.
        for (Marker marker : HomePageMap.markersToClear) {
            titles.add(marker.getTitle());
        }
        assertEquals(Arrays.asList("KA01AB1234", "KA01CD5678", "KA02EF9012", "KA05LM2345"), titles);
        // The fleet labels are Moving, Idle, Stopped and Inactive, and their counts 2+1+1+2 add up
        // to the total of 6.
        assertEquals(Arrays.asList("All", "6", "Moving", "2", "Idle", "1", "Stopped", "1", "Inactive", "2"), strip(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.hsv_vehicletype).getVisibility());
        // The expected target is the centre of bounds over the first five vehicles, skipping any
        // at latitude 0.0.
        LatLngBounds.Builder firstFive = new LatLngBounds.Builder();
        for (VehicleListModel vehicle : Constant.VehicleListValues.subList(0, 5)) {
            if (vehicle.getLat() != 0.0) {
                firstFive.include(new LatLng(vehicle.getLat(), vehicle.getLon()));
            }
        }
        assertEquals(firstFive.build().getCenter(), mapOf(home(main).findViewById(R.id.map)).getCameraPosition().target);
    }

    @Test
    public void aFleetWithNoPositionInItsFirstFiveRowsIsStillCountedAndFramed() {
        MainActivity main = login("parked", "parked123");
        // None of the first five parked vehicles has a position, yet all six are counted and the
        // camera still lands on a fixed target.
        assertEquals(Arrays.asList("All", "6", "Moving", "0", "Idle", "0", "Stopped", "1", "Inactive", "5"), strip(main));
        assertEquals(new LatLng(12.9352, 77.6245), mapOf(home(main).findViewById(R.id.map)).getCameraPosition().target);
    }

    @Test
    public void clientMapCountsOnJobFreeAndInactive() {
        MainActivity main = login("client", "client123");
        // The client labels differ, and Active 5 is On Job 2 plus Free 3; adding Inactive 1 gives
        // the total of 6.
        assertEquals(Arrays.asList("All", "6", "Active", "5", "On Job", "2", "Free", "3", "Inactive", "1"), strip(main));
    }

    @Test
    public void refreshReloadsTheVehicles() {
        MainActivity main = login("fleet", "fleet123");
        // The shared list is cleared first, so only a new fetch on refresh can bring it back to 6.
        Constant.VehicleListValues.clear();
        home(main).findViewById(R.id.Txt_Refresh).performClick();
        settle();
        assertEquals(6, Constant.VehicleListValues.size());
    }

    @Test
    public void choosingASuggestedVehicleMovesTheCameraToIt() {
        MainActivity main = login("fleet", "fleet123");
        AutoCompleteTextView search = (AutoCompleteTextView) home(main).findViewById(R.id.et_Vehicleno);
        search.requestFocus();
        // Typing KA05 leaves one suggestion, and completing it moves the camera to that vehicle,
        // index 5 of the list, at zoom 18.
        search.setText("KA05");
        settle();
        search.showDropDown();
        settle();
        assertEquals(1, search.getAdapter().getCount());
        search.setListSelection(0);
        search.performCompletion();
        settle();
        CameraPosition camera = mapOf(home(main).findViewById(R.id.map)).getCameraPosition();
        assertEquals(new LatLng(Constant.VehicleListValues.get(5).getLat(), Constant.VehicleListValues.get(5).getLon()), camera.target);
        assertEquals(18f, camera.zoom, 0f);
    }

    @Test
    public void currentLocationCentresOnTheDeviceOrSaysItCannot() {
        MainActivity main = login("fleet", "fleet123");
        // Toasts are counted so the test can show that the second click adds none.
        int toasts = ShadowToast.shownToastCount();
        // With no last known location the click only shows a toast; after a GPS fix is set, the
        // click centres the camera on it.
        home(main).findViewById(R.id.img_currentlocation).performClick();
        settle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Unable to Fetch Location...", ShadowToast.getTextOfLatestToast());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.95);
        here.setLongitude(77.64);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        home(main).findViewById(R.id.img_currentlocation).performClick();
        settle();
        GoogleMap map = mapOf(home(main).findViewById(R.id.map));
        assertEquals(new LatLng(12.95, 77.64), map.getCameraPosition().target);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void noNetworkOffersRetry() {
        MainActivity main = login("fleet", "fleet123");
        // A second MainActivity is started and finished, so the test can check that the retry
        // dialog is built on the first activity, whose fragment made the request, and not on the
        // latest one.
        MainActivity later = login("fleet", "fleet123");
        later.finish();
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home(main).findViewById(R.id.Txt_Refresh).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Internet Not Available", dialog.getMessage().toString());
        assertSame(main, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals("Retry", ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
