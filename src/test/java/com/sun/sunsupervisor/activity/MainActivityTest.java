/*
 * Robolectric tests of MainActivity after a fleet login. They cover the vendor drawer, drawer
 * navigation to Profile, JobList and the fragment tagged MY_FRAGMENT, the response to connectivity
 * broadcasts, and exiting with a double back press. Behaviour that depends on time is driven by
 * idling the main looper for set durations instead of waiting in real time.
 */
package com.sun.sunsupervisor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.sun.sunsupervisor.AppTestBase;
import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.fragment.HomePageMap;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void drawerListsTheVendorsAndATapOnOneClosesIt() {
        MainActivity main = login("fleet", "fleet123");
        ListView vendors = (ListView) main.findViewById(R.id.vendorList);
        // Three vendors, one for each corporate name stored at login; row 1 shows the second name
        // in upper case.
        assertEquals(3, vendors.getAdapter().getCount());
        assertEquals("MINDTREE", text(row(vendors, 1), R.id.Txt_ChatUserTitle));
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opening without animation makes the drawer open immediately, so only the close needs
        // frames.
        drawer.openDrawer(GravityCompat.START, false);
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        row(vendors, 1).performClick();
        // the frames of the closing slide, as drawing would run them
        for (int frame = 0; frame < 50 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerOpensHomeProfileAndJobs() {
        MainActivity main = login("fleet", "fleet123");
        click(main, R.id.Txt_Profile);
        assertEquals(Profile.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.Txt_Jobs);
        assertEquals(JobList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // RL_All puts another fragment under the same tag, so Txt_Home can be shown to bring
        // HomePageMap back.
        click(main, R.id.RL_All);
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT") instanceof HomePageMap);
        click(main, R.id.Txt_Home);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT") instanceof HomePageMap);
        assertEquals("Home", main.getSupportActionBar().getTitle().toString());
        click(main, R.id.RL_All);
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT") instanceof HomePageMap);
    }

    @Test
    public void losingTheConnectionShowsTheBannerAndLocksTheDrawer() {
        MainActivity main = login("fleet", "fleet123");
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);

        // A null network plus the connectivity broadcast drives the activity's receiver; restoring
        // the saved NetworkInfo must undo both the banner and the drawer lock.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.Txt_NoInternet).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.Txt_NoInternet).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void backOnTheMapLeavesOnlyOnASecondPressWithinTwoSeconds() {
        MainActivity main = login("fleet", "fleet123");
        // The first press only shows the toast. After 2.1 s the window has lapsed, so the second
        // press counts as a first press again, and only the third press, inside the window,
        // finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
