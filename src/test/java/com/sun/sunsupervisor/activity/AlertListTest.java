/*
 * Drives the alert list opened from the main screen. Each row's image follows the alert kind and
 * its location text is shown. The map marker appears only for alerts with a position, even when a
 * row view is reused. Tapping a marker opens that vehicle on the map, and a user with no alerts
 * sees the empty message instead of the list.
 */
package com.sun.sunsupervisor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.sun.sunsupervisor.AppTestBase;
import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.model.AlertListModel;
import com.sun.sunsupervisor.utils.Constant;

import org.junit.Test;

public class AlertListTest extends AppTestBase {

    /**
     * Finds a row by its contents rather than a fixed position, relying on the adapter showing
     * Constant.AlertListValues in list order. It returns the index of the first match, or fails
     * with an AssertionError naming the missing alert.
     */
    private static int alertOf(String vehicleNo, String image) {
        for (AlertListModel alert : Constant.AlertListValues) {
            if (alert.getVehicleNo().equals(vehicleNo) && alert.getImageSrc().equals(image)) {
                return Constant.AlertListValues.indexOf(alert);
            }
        }
        throw new AssertionError("no " + image + " alert for " + vehicleNo);
    }

    @Test
    public void alertsShowTheirImageLocationAndMarker() {
        AlertList alerts = openFromMain("fleet", "fleet123", R.id.Txt_Alerts, AlertList.class);
        ListView list = (ListView) alerts.findViewById(R.id.alert_list);
        assertEquals(6, list.getAdapter().getCount());

        View overspeed = row(list, alertOf("KA05LM2345", "overspeed"));
        // getCreatedFromResId reveals which drawable resource the ImageView was given, which
        // proves the alert name was mapped through Constant.alertImg to alertImgId.
        assertEquals(R.drawable.alert_overspeed, shadowOf(((ImageView) overspeed.findViewById(R.id.alert_img)).getDrawable()).getCreatedFromResId());
        View stoppage = row(list, alertOf("KA02EF9012", "stoppage"));
        assertEquals(R.drawable.alert_stoppage, shadowOf(((ImageView) stoppage.findViewById(R.id.alert_img)).getDrawable()).getCreatedFromResId());

        View moving = row(list, alertOf("KA01AB1234", "overspeed"));
        assertEquals("Old Airport Road, Domlur, Bengaluru", text(moving, R.id.Txt_AlertLocation));
        assertEquals(View.VISIBLE, moving.findViewById(R.id.LL_AlertMarker).getVisibility());
        View noPosition = row(list, alertOf("KA04JK7890", "nosignal"));
        assertEquals(View.GONE, noPosition.findViewById(R.id.LL_AlertMarker).getVisibility());
        // The row whose marker is GONE is handed back as convertView for an alert that has a
        // position. The adapter must set the marker VISIBLE again rather than keep the recycled
        // state.
        View recycled = list.getAdapter().getView(alertOf("KA01AB1234", "overspeed"), noPosition, list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.LL_AlertMarker).getVisibility());
    }

    @Test
    public void anAlertsMarkerOpensTheVehicleOnTheMap() {
        AlertList alerts = openFromMain("fleet", "fleet123", R.id.Txt_Alerts, AlertList.class);
        row(alerts.findViewById(R.id.alert_list), alertOf("KA03GH3456", "nosignal")).findViewById(R.id.LL_AlertMarker).performClick();
        VehicleonMap map = next(alerts, VehicleonMap.class);
        assertEquals("KA03GH3456", text(map, R.id.Txt_Vehicleno));
        assertEquals("Location Not Available", text(map, R.id.txt_location));
        // The camera centres on the alert's stored coordinates even though the screen shows the
        // location as unavailable.
        assertEquals(new LatLng(13.0203, 77.5563), mapOf(map.findViewById(R.id.map)).getCameraPosition().target);
    }

    @Test
    public void noAlertsSaysSo() {
        AlertList alerts = openFromMain("empty", "empty123", R.id.Txt_Alerts, AlertList.class);
        assertEquals(View.VISIBLE, alerts.findViewById(R.id.txt_noalerts).getVisibility());
        assertEquals(View.GONE, alerts.findViewById(R.id.alert_list).getVisibility());
    }
}
