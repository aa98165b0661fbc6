/*
 * Robolectric tests of the Profile screen, opened from the drawer after a fleet login. They cover
 * viewing and editing the name and designation, the guard against leaving unsaved, saving through
 * the server, taking a photo with the camera, and logout. openProfile keeps the MainActivity in
 * main, so a test can reopen Profile from it and check what survived. Preferences and the fake
 * server's request log are read directly to prove whether a change was kept or sent.
 */
package com.sun.sunsupervisor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.sun.sunsupervisor.AppTestBase;
import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestBase {

    /**
     * Set by openProfile; Profile is reopened from this activity to check what persisted.
     */
    private MainActivity main;

    private Profile openProfile() {
        main = login("fleet", "fleet123");
        click(main, R.id.Txt_Profile);
        return next(main, Profile.class);
    }

    @Test
    public void editedNameAndDesignationAreSavedOnTheServer() {
        Profile profile = openProfile();
        // The company field shows the corporate names joined by commas, while preferences keep
        // them joined by pipes, as the last assert shows.
        assertEquals("Infosys,Wipro", text(profile, R.id.Txt_Company));
        assertEquals(preferences().getString("VendorName", ""), text(profile, R.id.Txt_Name));
        assertEquals(preferences().getString("Designation", ""), text(profile, R.id.Txt_Designation));
        // The fields start disabled. Btn_Edit enables them, and a successful Btn_Save disables
        // them again and swaps the buttons back.
        assertFalse(profile.findViewById(R.id.Txt_Name).isEnabled());

        click(profile, R.id.Btn_Edit);
        assertTrue(profile.findViewById(R.id.Txt_Name).isEnabled());
        assertTrue(profile.findViewById(R.id.Txt_Designation).isEnabled());
        type(profile, R.id.Txt_Name, "Ravi Shankar");
        type(profile, R.id.Txt_Designation, "Fleet Head");
        click(profile, R.id.Btn_Save);
        assertEquals("Profile Updated", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, profile.findViewById(R.id.Btn_Save).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.Btn_Edit).getVisibility());
        assertFalse(profile.findViewById(R.id.Txt_Name).isEnabled());

        // After a successful save, back may finish. Both the reopened screen and a fresh login
        // show the new values, so the edit came back from the server and was not only kept
        // locally.
        profile.onBackPressed();
        assertTrue(profile.isFinishing());
        click(main, R.id.Txt_Profile);
        Profile again = next(main, Profile.class);
        assertEquals("Ravi Shankar", text(again, R.id.Txt_Name));
        assertEquals("Fleet Head", text(again, R.id.Txt_Designation));

        login("fleet", "fleet123");
        assertEquals("Ravi Shankar", preferences().getString("VendorName", ""));
        assertEquals("Fleet Head", preferences().getString("Designation", ""));
        assertEquals("Infosys|Wipro", preferences().getString("CorporateName", ""));
    }

    @Test
    public void anEmptyNameAndLeavingUnsavedAreRefused() {
        Profile profile = openProfile();
        click(profile, R.id.Btn_Edit);
        // Back while editing shows the save prompt and keeps the screen open.
        profile.onBackPressed();
        assertEquals("Save Changes Before Exit", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(profile.isFinishing());

        type(profile, R.id.Txt_Name, "");
        // The request count taken before the click shows that an empty name is refused without
        // contacting the server.
        int requests = server.requests().size();
        click(profile, R.id.Btn_Save);
        assertEquals("Name Must Not Be Empty", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(requests, server.requests().size());
    }

    @Test
    public void aSaveThatDoesNotReachTheServerIsNotKept() {
        Profile profile = openProfile();
        String designation = preferences().getString("Designation", "");
        click(profile, R.id.Btn_Edit);
        type(profile, R.id.Txt_Designation, "Fleet Head");
        // With the server stopped the save fails, and even after logout the stored designation is
        // still the value read before editing.
        server.stop();
        click(profile, R.id.Btn_Save);
        click(profile, R.id.Btn_Logout);
        assertEquals(designation, preferences().getString("Designation", ""));
    }

    @Test
    public void withoutItsFolderOrACameraAppThePhotoFallsBackThenSaysSo() throws Exception {
        Profile profile = openProfile();
        // A plain file is created where the app's external data folder goes, so the folder cannot
        // be made there. The capture path must then still fall under getExternalFilesDir.
        File folder = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + profile.getPackageName());
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(profile, R.id.Img_Profile);
        Uri output = shadowOf(profile).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.getPath(), output.getPath().startsWith(profile.getExternalFilesDir(null).getPath()));

        // With activity checking on, nothing handles the capture intent, so the click shows a
        // toast instead of starting the camera.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(profile, R.id.Img_Profile);
        assertEquals("Unable to Open Camera", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoFromTheCameraIsShownAndShownAgainOnTheNextVisit() throws Exception {
        Profile profile = openProfile();
        click(profile, R.id.Img_Profile);
        Intent capture = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file name carries the employee id 101 stored at login.
        assertTrue(output.getPath().contains("User_101_"));
        // The camera does not run here, so the test writes a 40×40 PNG to the requested path
        // itself.
        FileOutputStream file = new FileOutputStream(output.getPath());
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
        file.close();

        // RESULT_OK stores the path under LocalUri and shows the image; the reopened Profile then
        // decodes its bitmap from that same path.
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(output.getPath(), preferences().getString("LocalUri", ""));
        assertTrue(((ImageView) profile.findViewById(R.id.Img_Profile)).getDrawable() instanceof BitmapDrawable);

        click(main, R.id.Txt_Profile);
        Profile again = next(main, Profile.class);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) again.findViewById(R.id.Img_Profile)).getDrawable();
        assertEquals(output.getPath(), shadowOf(shown.getBitmap()).getCreatedFromPath());
    }

    @Test
    public void logoutClearsTheUserAndReturnsToLogin() {
        Profile profile = openProfile();
        // Logout blanks the user keys rather than removing them, which the default "x" would
        // expose. It also empties the shared lists in Constant and starts Login with
        // FLAG_ACTIVITY_CLEAR_TASK, so no earlier screen stays beneath it.
        click(profile, R.id.Btn_Logout);
        assertEquals("", preferences().getString("EmpId", "x"));
        assertEquals("", preferences().getString("Username", "x"));
        assertTrue(Constant.CorporateName.isEmpty());
        assertTrue(Constant.VehicleListValues.isEmpty());
        assertTrue(Constant.titleSet.isEmpty());
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
