/*
 * Shows a driving-activity report for one vehicle as an HTML table in a WebView. onCreate reads
 * the vehicle number from the launching intent, starts the request, then seeds tab_data with the
 * HTML head and table style. The asynchronous reply appends the header row, each data row and the
 * closing tags to tab_data before loading the page. A failed request or a parse error goes to
 * ShowDialog, whose Retry button calls getData again and whose Cancel button closes the activity.
 */
package com.sun.sunsupervisor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.interfaces.RequestListener;
import com.sun.sunsupervisor.network.SendRequest;
import com.sun.sunsupervisor.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityReport extends BaseActivity {

	WebView webView;
	TextView Txt_back, Txt_Vehicleno;
	/**
	 * The table opens in resultActivityRpt and is only closed by tab_end when the first row's
	 * Status is true.
	 */
	String tab_head = "<table border=1>";
	String tab_end = "</table></body></html>";
	String tab_data = "";
	String VehicleNo;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activityreport);

		webView = (WebView) findViewById(R.id.webview1);
		Txt_Vehicleno = (TextView) findViewById(R.id.Txt_Vehicleno);
		Txt_back = (TextView) findViewById(R.id.vehiclemap_back);

		Intent Act_Rpt = getIntent();
		VehicleNo = Act_Rpt.getStringExtra("VehicleNo");
		getData(VehicleNo);
		tab_data = "<html><head><style>" + "table { border-collapse: collapse;"
				+ "\t}" + "table, th, td {   border: 1px solid black;"
				+ "\t}</style></head><body>";

		Txt_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActivityReport.this.onBackPressed();
			}
		});
	}

	private void getData(String VehicleNo) {

		String empid = preferences.getString("EmpId", "");
		// The command is pipe-separated: report name, vehicle number, employee id from
		// preferences, device IMEI and a literal 1, ending with #. A missing EmpId is sent as an
		// empty field.
		final String url = Constant.ActivityRptUrl + "$DriveActivityRpt|"
				+ VehicleNo + "|" + empid + "|" + deviceIMEI + "|" + "1|"
				+ "#";

		new SendRequest(this, url, true, new RequestListener<String>() {
			@Override
			public void onRequestCompleted(String result) {

				// A null reply ends here silently, with no dialog and no retry offered.
				if (result == null)
					return;
				try {
					resultActivityRpt(result);
				} catch (Exception e) {
					// Errors thrown while rendering take the same dialog path as a failed request.
					onRequestFailed(e);
				}
			}

			@Override
			public void onRequestFailed(Exception e) {
				ShowDialog(e.toString());
			}

		}).execute();

	}

	private void resultActivityRpt(String result) {
		// Replies of zero or one character reach ShowDialog with an empty message, so the generic
		// connectivity text is shown.
		if (result.length() < 2) {
			ShowDialog("");
			return;
		} else {
			try {
				JSONObject obj = new JSONObject(result);
				JSONArray array = obj.getJSONArray("data");
				obj.getBoolean("Success");

				// The header comes from the first element only; an empty data array throws here
				// and lands in the catch below.
				JSONObject mainObj = array.getJSONObject(0);
				tab_data = tab_data + tab_head;
				tab_data = tab_data + mainObj.getString("VehicleHeader");
				Boolean Status = mainObj.getBoolean("Status");
				// When the first element's Status is false, the page holds only the header, with
				// no data rows and no closing tags.
				if (Status) {
					// The loop starts at 0, so the first element supplies both the header and the
					// first data row.
					for (int i = 0; i < array.length(); i++) {
						mainObj = array.getJSONObject(i);
						tab_data = tab_data + mainObj.getString("VehicleData");
					}
					tab_data = tab_data + tab_end;
				}

				webView.loadData(tab_data, "text/html", "utf-8");
				// A fully transparent background lets the layout behind the WebView show through.
				webView.setBackgroundColor(0x00000000);

			} catch (Exception e) {
				// A parse failure offers the same retry dialog as a failed request.
				e.printStackTrace();
				ShowDialog(e.toString());
			}
		}

	}

	/**
	 * Modal dialog: it cannot be dismissed by tapping outside, so the user must choose Retry or
	 * Cancel.
	 */
	private void ShowDialog(String msg) {

		new AlertDialog.Builder(act)
				.setTitle("Alert")
				.setMessage(
						msg.length() <= 2 ? "Internet connectivity might be slow.Please try again"
								: msg)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setCancelable(false)
				.setPositiveButton("Retry",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Retry repeats the request for the VehicleNo field stored in
								// onCreate.
								getData(VehicleNo);
							}
						}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityReport.this.finish();
					}
				}).show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
