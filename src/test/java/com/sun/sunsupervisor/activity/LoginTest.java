/*
 * Robolectric tests of the Login screen, driven through helpers inherited from AppTestBase:
 * startApp opens the form, login fills it in and follows through to MainActivity, and the server
 * object records each request and answers it. Each test submits the form once and checks one
 * result: the stored preferences, field errors, the alert dialog text, the next started activity,
 * or the GSMService start or stop that login triggers. Preferences and the static lists in
 * Constant are shared state, so assertions read them right after the login under test.
 */
package com.sun.sunsupervisor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.sun.sunsupervisor.AppTestBase;
import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.utils.Constant;
import com.sun.sunsupervisor.utils.GSMService;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {

    @Test
    public void launcherIsTheLoginForm() {
        // The launcher activity is the form itself, so all three inputs exist without any
        // navigation.
        Login login = startApp();
        assertTrue(login.findViewById(R.id.edt_username) instanceof EditText);
        assertTrue(login.findViewById(R.id.edt_password) instanceof EditText);
        assertTrue(login.findViewById(R.id.btn_login) instanceof Button);
    }

    @Test
    public void rightPasswordOpensMainAndStoresTheUser() {
        // The fleet account stores its user name and employee id but never the password, and it
        // fills Constant.CorporateName.
        login("fleet", "fleet123");
        assertEquals("fleet", preferences().getString("Username", ""));
        assertEquals("101", preferences().getString("EmpId", ""));
        assertFalse(preferences().contains("Password"));
        // The default of true means this passes only if false was actually written under
        // SendPolling.
        assertFalse(preferences().getBoolean("SendPolling", true));
        assertEquals(Arrays.asList("Tech Mahindra", "Mindtree", "Infosys"), Constant.CorporateName);
        // Each corporate name has exactly one vendor entry.
        assertEquals(Constant.CorporateName.size(), Constant.VendorListValues.size());
    }

    @Test
    public void emptyFieldsShowErrorsAndSendNothing() {
        Login login = startApp();
        // The username error is checked on the first click, and the password error only after the
        // name has been filled.
        click(login, R.id.btn_login);
        assertEquals("UserName Must Not Be Empty", ((EditText) login.findViewById(R.id.edt_username)).getError().toString());
        type(login, R.id.edt_username, "fleet");
        click(login, R.id.btn_login);
        assertEquals("Password Must Not Be Empty", ((EditText) login.findViewById(R.id.edt_password)).getError().toString());
        // No dialog and no new activity, so the empty fields stopped the submit before any
        // request.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersAnswer() {
        Login login = startApp();
        type(login, R.id.edt_username, "fleet");
        type(login, R.id.edt_password, "wrong");
        click(login, R.id.btn_login);
        // The alert carries the server's reply text, and the form stays open.
        assertEquals("Invalid user name or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void noNetworkSaysSo() {
        Login login = startApp();
        // Clearing the active network makes the connectivity check fail before a request is built.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(login, R.id.edt_username, "fleet");
        type(login, R.id.edt_password, "fleet123");
        click(login, R.id.btn_login);
        assertEquals("Internet Not Available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void enterOnThePasswordLogsIn() {
        Login login = startApp();
        type(login, R.id.edt_username, "client");
        type(login, R.id.edt_password, "client123");
        // An ENTER key-down on the password field submits like the button does; settle lets the
        // queued work finish before the check that MainActivity started.
        login.findViewById(R.id.edt_password).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        next(login, MainActivity.class);
    }

    @Test
    public void pollingUserStartsTheServiceThatSendsPolls() throws Exception {
        // A last known GPS fix is set before login, so the service has coordinates to send.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.97);
        here.setLongitude(77.59);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The client account polls, so login starts GSMService. Robolectric only records the start
        // intent, so the test builds and creates the service itself from that intent.
        login("client", "client123");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GSMService.class.getName(), started.getComponent().getClassName());

        ServiceController<GSMService> service = Robolectric.buildService(GSMService.class, started).create();
        // Polling runs asynchronously, so wait until the server has recorded a poll before
        // destroying the service.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.polls().isEmpty();
            }
        });
        service.destroy();
        // Exactly one poll was recorded, and its last two fields are the coordinates set above.
        assertEquals(Arrays.asList("201|null|12.97|77.59"), server.polls());
    }

    @Test
    public void userWithoutPollingStopsTheService() {
        // A running GSMService is registered with the activity manager so that the fleet login,
        // which does not poll, finds it and stops it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(RuntimeEnvironment.getApplication(), GSMService.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Arrays.asList(running));
        login("fleet", "fleet123");
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(GSMService.class.getName(), stopped.getComponent().getClassName());
    }
}
