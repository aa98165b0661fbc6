/*
 * Shows the jobs in the shared Constant.JobListValues and lets a job be reassigned. Tapping a job
 * whose reassign status is true sends its trip code, shift time, trip type, position and trip
 * status to VehicleAssigning and closes this screen. Any other job gets a Trip Already Completed
 * dialog. Back always goes to MainActivity rather than to the previous screen.
 */
package com.sun.sunsupervisor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.adapter.JobListAdapter;
import com.sun.sunsupervisor.model.JobListModel;
import com.sun.sunsupervisor.utils.Constant;

public class JobList extends BaseActivity {
    JobListAdapter adapter;
    ListView jobList;
    TextView txt_nojobs, txt_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joblist);
        jobList = (ListView) findViewById(R.id.job_list);
        txt_nojobs = (TextView) findViewById(R.id.txt_noJobs);
        txt_back = (TextView) findViewById(R.id.joblist_back);
        txt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (Constant.JobListValues.size() > 0) {
            jobList.setVisibility(View.VISIBLE);
            txt_nojobs.setVisibility(View.GONE);
            adapter = new JobListAdapter(act, Constant.JobListValues, getResources());
            jobList.setAdapter(adapter);
        } else {
            jobList.setVisibility(View.GONE);
            txt_nojobs.setVisibility(View.VISIBLE);
        }

    }

    public void onItemClick(int mPosition, JobListModel jobListModel) {

        // The job is fetched by the position stored in its model, and that same position is passed
        // on as Position.
        JobListModel model = Constant.JobListValues.get(jobListModel.getPosition());
        String tripStatus = model.getTripStatus().trim();
        if (model.getReassignStatus()) {
            Intent intent = new Intent(JobList.this, VehicleAssigning.class);
            intent.putExtra("TripCode", model.getTripCode());
            // ShiftType carries the trip type, and AssignStatus carries the trip status.
            intent.putExtra("ShiftTime", model.getShifttime());
            intent.putExtra("ShiftType", model.getTripType());
            intent.putExtra("Position", model.getPosition());
            intent.putExtra("AssignStatus", model.getTripStatus());
            startActivity(intent);
            finish();
        } else {
            showdialog("Alert", "Trip Already Completed");
            return;
        }
    }

    /**
     * Redraws the rows from the shared list each time the screen returns to the front, so changes
     * made to that list meanwhile appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts MainActivity explicitly and finishes instead of calling super, so back never returns
     * to whatever screen came before.
     */
    @Override
    public void onBackPressed() {
        Intent Joblist = new Intent(JobList.this, MainActivity.class);
        startActivity(Joblist);
        finish();
    }

}
