/*
 * Boots the app in Robolectric the way a launcher would. It asks the package manager for the
 * launch intent, loads the activity class that intent names, and drives it through create, start
 * and resume. Finally it prints the activity's class name and title.
 */
package com.sun.sunsupervisor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric from the launcher activity that the manifest names
 * (mvn test -Dtest=AppStart).
 */
@RunWith(AppTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws if the class named in the manifest is not an Activity, so the test
        // fails before building anything.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).create().start().resume().get();
        System.out.println("Screen up: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
    }
}
