/*
 * Base for the app's end-to-end tests. Before each test it routes every AsyncTask through a
 * counting executor, empties the static lists in Constant, and starts a FleetServer on the port in
 * Constant.ServerUrl; afterwards it stops that server. The helpers idle the main looper and wait
 * for background tasks, so assertions see the finished state. Helpers that open screens read the
 * intent the previous screen started, so calls go in screen order: startApp or login first, then
 * click and next.
 */
package com.sun.sunsupervisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.sun.sunsupervisor.activity.Login;
import com.sun.sunsupervisor.activity.MainActivity;
import com.sun.sunsupervisor.utils.Constant;

import fleetserver.FleetServer;

import java.net.URI;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the fleet server stand-in for each test and drives the app from its launcher screen.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    /** The app's AsyncTasks that have been handed out and have not yet ended. */
    private static final AtomicInteger tasks = new AtomicInteger();

    protected FleetServer server;

    @Before
    public void startServer() throws Exception {
        // Wraps each task so the counter rises when the task is handed out and falls when it ends.
        // The work itself still runs one task at a time on AsyncTask.SERIAL_EXECUTOR's background
        // thread, off the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(final Runnable task) {
                tasks.incrementAndGet();
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            // Decrementing in finally means a task that throws still counts as
                            // ended, so settle does not wait out its whole timeout.
                            tasks.decrementAndGet();
                        }
                    }
                });
            }
        });
        // These lists are static and survive from one test to the next in the same process.
        // Without clearing them, a screen could still hold rows from the previous test.
        Constant.CorporateName.clear();
        Constant.VendorId.clear();
        Constant.VendorImei.clear();
        Constant.EmpId.clear();
        Constant.VendorName.clear();
        Constant.titleSet.clear();
        Constant.VendorListValues.clear();
        Constant.VehicleListValues.clear();
        Constant.JobListValues.clear();
        Constant.AlertListValues.clear();
        Constant.HubListValues.clear();
        Constant.HubVehicleListValues.clear();
        // URI.getPort gives the port written in ServerUrl, so the server listens where the app
        // sends its requests. A ServerUrl without an explicit port would give -1.
        server = new FleetServer(URI.create(Constant.ServerUrl).getPort());
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until every AsyncTask has ended and nothing is left to run: a task posts
     * its result before it counts as ended.
     */
    protected static void settle() {
        // Both checks below are needed. The counter can reach 0 while a task's posted result still
        // waits in the queue, and an empty queue says nothing about a task still running on its
        // thread.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (tasks.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            sleep(10);
        }
        throw new AssertionError("the app did not settle");
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fails at once on a missing id instead of with a NullPointerException, then settles so any
     * request the click started has finished.
     */
    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        settle();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The preferences that the app keeps its user in. */
    protected static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /** The row that a list shows at the position. */
    protected static View row(View list, int position) {
        // Passing null as the convertView makes the adapter build a new row. The result is what
        // the adapter produces for that position, not a view already on screen.
        return ((ListView) list).getAdapter().getView(position, null, (ListView) list);
    }

    /** The map that a MapView hands out. */
    protected static GoogleMap mapOf(View mapView) {
        // A one-element array is used because the anonymous callback can only write through an
        // effectively final variable. It stays null if the callback has not run by the end of
        // settle.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) mapView).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        settle();
        return map[0];
    }

    /** The launcher activity, up and resumed. */
    protected Login startApp() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails if the manifest's launcher activity is anything but Login.
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the screen is laid out
        // and resumed before the test touches it.
        return Robolectric.buildActivity(Login.class, launch).setup().get();
    }

    /** Logs in from the launcher screen and brings up the screen that it opens. */
    protected MainActivity login(String user, String password) {
        Login login = startApp();
        type(login, R.id.edt_username, user);
        type(login, R.id.edt_password, password);
        click(login, R.id.btn_login);
        MainActivity main = next(login, MainActivity.class);
        settle();
        return main;
    }

    /** Logs in, taps the view on the main screen and brings up the screen that it opens. */
    protected <T extends Activity> T openFromMain(String user, String password, int id, Class<T> type) {
        MainActivity main = login(user, password);
        click(main, id);
        return next(main, type);
    }

    /** Brings up the activity that the given one started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent out of the shadow's record, so the same start is
        // never returned twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from that exact intent, so its extras reach onCreate.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }
}
