/*
 * Lists the alerts held in the shared Constant.AlertListValues collection, which this screen only
 * reads. With at least one entry, the list is filled through AlertListAdapter; otherwise only the
 * no-alerts text is shown. The back text view and the back key both end the activity.
 */
package com.sun.sunsupervisor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.adapter.AlertListAdapter;
import com.sun.sunsupervisor.utils.Constant;

public class AlertList extends BaseActivity {

	ListView alertList;
	AlertListAdapter adapter;
	TextView txt_back, txt_noalerts;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alertlist);

		alertList = (ListView) findViewById(R.id.alert_list);
		txt_noalerts = (TextView) findViewById(R.id.txt_noalerts);
		txt_back = (TextView) findViewById(R.id.alertlist_back);

		txt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// AlertListValues must be non-null here, since size() is called on it directly.
		if (Constant.AlertListValues.size() > 0) {
			alertList.setVisibility(View.VISIBLE);
			txt_noalerts.setVisibility(View.GONE);
			adapter = new AlertListAdapter(act, Constant.AlertListValues,
					getResources());
			alertList.setAdapter(adapter);
		} else {
			alertList.setVisibility(View.GONE);
			txt_noalerts.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish() is also called explicitly after the default back handling.
		finish();
	}

}
