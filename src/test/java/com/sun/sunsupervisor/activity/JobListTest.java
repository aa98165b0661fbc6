/*
 * Tests the trip list opened from the main screen. It covers how each row shows company, shift
 * time, status colour and employees, and calling an employee who has a number. It also covers the
 * Assign action on unassigned and completed trips, and the empty list with its back button.
 */
package com.sun.sunsupervisor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.sunsupervisor.AppTestBase;
import com.sun.sunsupervisor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class JobListTest extends AppTestBase {

    @Test
    public void tripsShowCompanyShiftStatusAndEmployees() {
        JobList jobs = openFromMain("fleet", "fleet123", R.id.Txt_Jobs, JobList.class);
        ListView list = (ListView) jobs.findViewById(R.id.job_list);
        assertEquals(5, list.getAdapter().getCount());
        View assigned = row(list, 0);
        assertEquals("Infosys", text(assigned, R.id.Txt_Company));
        assertEquals("09:00", text(assigned, R.id.Txt_Shifttime));
        assertEquals("Assigned", text(assigned, R.id.Txt_TripStatus));
        // An assigned trip shows green status text and hides Assign. Row 1, which is unassigned,
        // shows red text and a visible "Assign".
        assertEquals(jobs.getResources().getColor(R.color.Green), ((TextView) assigned.findViewById(R.id.Txt_TripStatus)).getCurrentTextColor());
        assertEquals(View.GONE, assigned.findViewById(R.id.Txt_ReAssign).getVisibility());
        // Each employee is a child TextView of this layout; this trip has three.
        LinearLayout employees = (LinearLayout) assigned.findViewById(R.id.LL_EmployeeList);
        assertEquals(3, employees.getChildCount());
        assertEquals("Anita", ((TextView) employees.getChildAt(0)).getText().toString());

        View unassigned = row(list, 1);
        assertEquals(jobs.getResources().getColor(R.color.Red), ((TextView) unassigned.findViewById(R.id.Txt_TripStatus)).getCurrentTextColor());
        assertEquals(View.VISIBLE, unassigned.findViewById(R.id.Txt_ReAssign).getVisibility());
        assertEquals("Assign", text(unassigned, R.id.Txt_ReAssign));
    }

    @Test
    public void anEmployeeWithANumberCanBeCalled() {
        JobList jobs = openFromMain("fleet", "fleet123", R.id.Txt_Jobs, JobList.class);
        LinearLayout employees = (LinearLayout) row(jobs.findViewById(R.id.job_list), 1).findViewById(R.id.LL_EmployeeList);
        // Child 1 only shows the employee's name in a dialog. Child 0 asks whether to call, and
        // its positive button starts a dial intent with a tel: URI.
        employees.getChildAt(1).performClick();
        assertEquals("Deepa Iyer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        employees.getChildAt(0).performClick();
        assertEquals("Call Kiran Mehta?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent dial = shadowOf(jobs).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9886543210", dial.getDataString());
    }

    @Test
    public void assignOpensVehicleAssigningUnlessTheTripIsCompleted() {
        JobList jobs = openFromMain("fleet", "fleet123", R.id.Txt_Jobs, JobList.class);
        ListView list = (ListView) jobs.findViewById(R.id.job_list);
        row(list, 2).findViewById(R.id.Txt_ReAssign).performClick();
        // A completed trip refuses reassignment with a dialog and starts no screen.
        assertEquals("Trip Already Completed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        row(list, 3).findViewById(R.id.Txt_ReAssign).performClick();
        Intent intent = shadowOf(jobs).getNextStartedActivity();
        assertEquals(VehicleAssigning.class.getName(), intent.getComponent().getClassName());
        // The extras carry the trip code, its status and the row position, here 3. getIntExtra
        // would give -1 if the position were missing.
        assertEquals("T1004", intent.getStringExtra("TripCode"));
        assertEquals("UnAssigned", intent.getStringExtra("AssignStatus"));
        assertEquals(3, intent.getIntExtra("Position", -1));
        // JobList finishes itself once it hands over to VehicleAssigning.
        assertTrue(jobs.isFinishing());
    }

    @Test
    public void noTripsSaysSoAndBackReturnsToTheMainScreen() {
        JobList jobs = openFromMain("empty", "empty123", R.id.Txt_Jobs, JobList.class);
        // An account with no trips shows the no-jobs text in place of the list.
        assertEquals(View.VISIBLE, jobs.findViewById(R.id.txt_noJobs).getVisibility());
        assertEquals(View.GONE, jobs.findViewById(R.id.job_list).getVisibility());
        click(jobs, R.id.joblist_back);
        // Back starts MainActivity again and also finishes the trip list.
        assertEquals(MainActivity.class.getName(), shadowOf(jobs).getNextStartedActivity().getComponent().getClassName());
        assertTrue(jobs.isFinishing());
    }
}
