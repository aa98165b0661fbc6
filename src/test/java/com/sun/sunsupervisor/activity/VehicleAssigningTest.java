/*
 * Robolectric tests of VehicleAssigning, opened from the reassign link of a JobList row after a
 * fleet login. Confirmations are answered through the latest alert dialog. Results are read from
 * the last request the server recorded and from the shared Constant.JobListValues that the job
 * list displays. Row 1 holds an UnAssigned trip and row 4 a trip in another status, which takes
 * the reassign path with a reason.
 */
package com.sun.sunsupervisor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sun.sunsupervisor.AppTestBase;
import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.utils.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class VehicleAssigningTest extends AppTestBase {

    private JobList jobs;

    /**
     * Sets jobs, so a test can return to the job list that opened this screen.
     */
    private VehicleAssigning openTrip(int position) {
        jobs = openFromMain("fleet", "fleet123", R.id.Txt_Jobs, JobList.class);
        row(jobs.findViewById(R.id.job_list), position).findViewById(R.id.Txt_ReAssign).performClick();
        return next(jobs, VehicleAssigning.class);
    }

    private static void answerYes() {
        // Presses Yes on the newest confirmation, then lets the resulting request and screen
        // changes finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private String lastRequest() {
        // Requests are kept in order, so the last entry is the one the latest action sent.
        return server.requests().get(server.requests().size() - 1);
    }

    @Test
    public void tappingAFreeVehicleAssignsAnUnassignedTripAtOnce() {
        VehicleAssigning assigning = openTrip(1);
        ListView list = (ListView) assigning.findViewById(R.id.VehicleAssign_list);
        // Two free vehicles are offered. Tapping one asks for confirmation, and Yes sends an
        // Assign request with no reason and closes the screen.
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("KA02EF9012", text(first, R.id.txt_vehicleno));
        first.findViewById(R.id.LL_SelectVehicle).performClick();
        assertEquals("Are You Sure To Assign This Trip To KA02EF9012 ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answerYes();
        assertEquals("AssignVehicle/$DriveAssignVehicle|101|T1002|KA02EF9012|Assign|1|", lastRequest());
        assertTrue(assigning.isFinishing());

        // A new JobList is started that shows the trip as Assigned, with the vehicle number at the
        // start of its details.
        JobList updated = next(assigning, JobList.class);
        View trip = row(updated.findViewById(R.id.job_list), 1);
        assertEquals("Assigned", text(trip, R.id.Txt_TripStatus));
        assertTrue(text(trip, R.id.Txt_VehicleDetails).startsWith("KA02EF9012   "));
    }

    @Test
    public void anotherStatusIsReassignedWithTheCheckedReasonOrTheDefault() {
        VehicleAssigning assigning = openTrip(4);
        type(assigning, R.id.Edt_VehicleNo, "KA05LM2345");
        click(assigning, R.id.Btn_AssignVehicle);
        answerYes();
        // For a trip that is not UnAssigned, Yes opens a reason dialog, and the checked radio
        // button's reason goes into the ReAssign request.
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((RadioButton) reasons.findViewById(R.id.rb_vehiclebreakdown)).setChecked(true);
        reasons.findViewById(R.id.dialogreason_btn_ok).performClick();
        settle();
        assertEquals("AssignVehicle/$DriveAssignVehicle|101|T1005|KA05LM2345|ReAssign|Vehicle Breakdown|1|", lastRequest());
        // The shared job list entry is updated, so the reopened screen sees the new status.
        assertEquals("Assigned", Constant.JobListValues.get(4).getTripStatus());

        assigning = openTrip(4);
        type(assigning, R.id.Edt_VehicleNo, "KA05LM2345");
        click(assigning, R.id.Btn_AssignVehicle);
        answerYes();
        // OK with nothing checked sends the default reason instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogreason_btn_ok).performClick();
        settle();
        assertEquals("AssignVehicle/$DriveAssignVehicle|101|T1005|KA05LM2345|ReAssign|Vehicle Assigned Wrongly|1|", lastRequest());
    }

    @Test
    public void anEmptyOrUnknownNumberIsNotAssigned() {
        VehicleAssigning assigning = openTrip(1);
        // An empty number is refused before any confirmation is shown.
        click(assigning, R.id.Btn_AssignVehicle);
        assertEquals("VehicleNo Must Not Be Empty", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A number not in the free list is confirmed but not assigned: the screen stays open, the
        // trip stays UnAssigned and the list of two is still shown.
        type(assigning, R.id.Edt_VehicleNo, "KA99ZZ0000");
        click(assigning, R.id.Btn_AssignVehicle);
        answerYes();
        assertFalse(assigning.isFinishing());
        assertEquals("UnAssigned", Constant.JobListValues.get(1).getTripStatus());
        assertEquals(View.VISIBLE, assigning.findViewById(R.id.VehicleAssign_list).getVisibility());
        assertEquals(2, ((ListView) assigning.findViewById(R.id.VehicleAssign_list)).getAdapter().getCount());
    }

    @Test
    public void rejectRebuildsTheJobListWhoseAssignStillWorks() {
        VehicleAssigning assigning = openTrip(4);
        // Reject starts a new JobList in which the trip is UnAssigned again, and its reassign link
        // must still open VehicleAssigning.
        click(assigning, R.id.Txt_rejectJob);
        JobList rebuilt = next(assigning, JobList.class);
        View trip = row(rebuilt.findViewById(R.id.job_list), 4);
        assertEquals("UnAssigned", text(trip, R.id.Txt_TripStatus));
        trip.findViewById(R.id.Txt_ReAssign).performClick();
        assertEquals(VehicleAssigning.class.getName(), shadowOf(rebuilt).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void raiseRequestShowsTheServersAnswer() {
        VehicleAssigning assigning = openTrip(1);
        click(assigning, R.id.Txt_raiseRequest);
        // Only the start of the message is fixed; the rest comes from the server's reply.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Request raised for trip T1002"));
    }
}
