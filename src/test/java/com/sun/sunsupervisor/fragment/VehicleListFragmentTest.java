/*
 * Robolectric tests of VehicleListFragment, which replaces the home map under the tag MY_FRAGMENT
 * when a status entry in MainActivity's strip is clicked. open clicks the entry, checks that the
 * fragment was swapped in and returns its view; vehicleAt reads a row's vehicle number. Each test
 * checks which vehicles a status lists for a fleet, client or empty account, and how the rows,
 * heading and search behave.
 */
package com.sun.sunsupervisor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.sunsupervisor.AppTestBase;
import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.activity.MainActivity;

import org.junit.Test;

public class VehicleListFragmentTest extends AppTestBase {

    private static View open(MainActivity main, int status) {
        main.findViewById(status).performClick();
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT") instanceof VehicleListFragment);
        return main.getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT").getView();
    }

    private static String vehicleAt(View list, int position) {
        return text(row(list, position), R.id.Txt_VehicleNo);
    }

    @Test
    public void fleetStatusListsItsVehiclesInItsColourAndFiltersByNumber() {
        MainActivity main = login("fleet", "fleet123");
        // The fleet Active entry lists the two moving vehicles, titles both the screen and the
        // action bar as Moving, and colours the heading with R.color.Active.
        View screen = open(main, R.id.RL_Active);
        ListView list = (ListView) screen.findViewById(R.id.Vehicle_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("KA01AB1234", vehicleAt(list, 0));
        assertEquals("KA05LM2345", vehicleAt(list, 1));
        assertEquals("MG Road, Bengaluru", text(row(list, 0), R.id.Txt_Location));
        assertEquals("Moving", text(screen, R.id.txt_vehiclelisttitle));
        assertEquals("Moving Vehicles", main.getSupportActionBar().getTitle().toString());
        assertEquals(main.getResources().getColor(R.color.Active), ((ColorDrawable) screen.findViewById(R.id.RL_Heading).getBackground()).getColor());

        ((EditText) screen.findViewById(R.id.Edt_SearchVehicleNo)).setText("lm23");
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("KA05LM2345", vehicleAt(list, 0));

        // Back returns from the list to the home map instead of leaving the activity.
        main.onBackPressed();
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT") instanceof HomePageMap);
    }

    @Test
    public void inactiveVehiclesHaveNoReportOrTracking() {
        MainActivity main = login("fleet", "fleet123");
        ListView list = (ListView) open(main, R.id.RL_Inactive).findViewById(R.id.Vehicle_list);
        assertEquals(2, list.getAdapter().getCount());
        // Rows of inactive vehicles hide the live-track and activity-report buttons.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.Btn_Livetrack).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.Btn_ActivityRpt).getVisibility());
    }

    @Test
    public void clientActiveListHoldsVehiclesOnJobAndFree() {
        MainActivity main = login("client", "client123");
        ListView list = (ListView) open(main, R.id.RL_Active).findViewById(R.id.Vehicle_list);
        // For a client, Active lists the on-job and free vehicles together (5), while the on-trip
        // entry lists only the 2 on a job.
        assertEquals(5, list.getAdapter().getCount());
        list = (ListView) open(main, R.id.RL_Ontrip).findViewById(R.id.Vehicle_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("KA51MN1111", vehicleAt(list, 0));
    }

    @Test
    public void emptyStatusSaysThereAreNoVehicles() {
        // The empty account has no vehicles, so the list is hidden and the no-vehicles text is
        // shown.
        MainActivity main = login("empty", "empty123");
        View screen = open(main, R.id.RL_All);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_novehicles).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.Vehicle_list).getVisibility());
    }
}
