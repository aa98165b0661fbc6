/*
 * Checks the hub list: three hubs with their vehicle counts. Tapping an empty hub sends no request
 * and opens no screen. Tapping a hub with one vehicle opens that hub's vehicle list, and an
 * account with no hubs shows the no-hubs text.
 */
package com.sun.sunsupervisor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.sun.sunsupervisor.AppTestBase;
import com.sun.sunsupervisor.R;

import org.junit.Test;

public class HubListTest extends AppTestBase {

    @Test
    public void hubsShowTheirVehiclesAndAnEmptyHubDoesNothing() {
        HubList hubs = openFromMain("fleet", "fleet123", R.id.RL_Hub, HubList.class);
        ListView list = (ListView) hubs.findViewById(R.id.hub_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Whitefield Depot", text(row(list, 0), R.id.Txt_HubName));
        assertEquals("1", text(row(list, 0), R.id.Txt_Count));
        assertEquals("0", text(row(list, 2), R.id.Txt_Count));

        // Counting the server's requests before and after the tap proves the empty hub sends
        // nothing.
        int requests = server.requests().size();
        row(list, 2).performClick();
        settle();
        assertEquals(requests, server.requests().size());
        assertNull(shadowOf(hubs).getNextStartedActivity());

        row(list, 0).performClick();
        settle();
        HubVehicleList vehicles = next(hubs, HubVehicleList.class);
        ListView vehicleList = (ListView) vehicles.findViewById(R.id.hubVehiclelist);
        assertEquals(1, vehicleList.getAdapter().getCount());
        View vehicle = row(vehicleList, 0);
        assertEquals("KA01CD5678", text(vehicle, R.id.Txt_VehicleNo));
        assertEquals("Whitefield Depot, ITPL Main Road, Bengaluru", text(vehicle, R.id.Txt_Location));
        // Only the length of the two time fields is pinned, at 19 characters; their values are not
        // checked.
        assertEquals(19, text(vehicle, R.id.Txt_EntryTime).length());
        assertEquals(19, text(vehicle, R.id.Txt_Tracktime).length());
    }

    @Test
    public void noHubsSaysSo() {
        HubList hubs = openFromMain("empty", "empty123", R.id.RL_Hub, HubList.class);
        // The empty account has no hubs, so the message takes the list's place.
        assertEquals(View.VISIBLE, hubs.findViewById(R.id.txt_noHubs).getVisibility());
        assertEquals(View.GONE, hubs.findViewById(R.id.hub_list).getVisibility());
    }
}
