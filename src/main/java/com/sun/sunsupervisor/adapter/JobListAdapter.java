/*
 * Binds a private copy of job records to list rows and routes taps back to the hosting screen.
 * getView inflates or reuses a row, fills its text from one record and colours the trip status. It
 * then builds one small bubble per comma-separated employee entry through the private
 * getView(String). The Assign link hands the row's position and record to the JobList activity. A
 * bubble either offers to dial the entry's number through calltoEmployee or shows the full name
 * through showdialog. Both binding and clicks overwrite jobListModel, so it holds whichever record
 * was bound or tapped last.
 */
package com.sun.sunsupervisor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.activity.JobList;
import com.sun.sunsupervisor.model.JobListModel;

import java.util.ArrayList;

public class JobListAdapter extends BaseAdapter implements OnClickListener{

	private Activity activity;
	/**
	 * Filled in the constructor with a copy of the caller's list, so later changes to that list do
	 * not reach the rows.
	 */
	private ArrayList<JobListModel> jobData;
	public Resources res;
	/**
	 * Scratch reference reassigned on every bind and every Assign tap; read it only right after it
	 * is set.
	 */
	JobListModel jobListModel=null;
	private LayoutInflater inflater=null;
	int statusCode;

	public JobListAdapter(Activity context, ArrayList<JobListModel> jobdata,Resources resourceLocal) {

		activity = context;
		jobData = new ArrayList<JobListModel>();
		this.jobData.addAll(jobdata);
		res = resourceLocal;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return jobData.size();
	}

	public Object getItem(int position) {
		return jobData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Caches a row's views in the row's tag so findViewById runs only when a row is first
	 * inflated.
	 */
	public static class ViewHolder {
		
		public TextView Icon_Sno,Icon_Company,Icon_Empcount,Icon_Shifttime,Icon_Mobile,Icon_Marker;
		public TextView Txt_Sno,Txt_Company,Txt_Empcount,Txt_Shifttime,Txt_MobileNo,Txt_Location,Txt_TripType,Txt_TripStatus,Txt_VehicleDet,Txt_ReAssign;
		LinearLayout EmpList;
	}

	@SuppressLint("InflateParams") public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		Typeface custom_font;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.joblist_layout, null);
			// The icon font is loaded only for new rows; recycled rows keep the typeface set here.
			custom_font = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
			
			holder = new ViewHolder();
			
			holder.EmpList=(LinearLayout)convertView.findViewById(R.id.LL_EmployeeList);
			holder.Icon_Sno=(TextView)convertView.findViewById(R.id.Icon_Sno);
			holder.Icon_Company=(TextView)convertView.findViewById(R.id.Icon_Company);
			holder.Icon_Empcount=(TextView)convertView.findViewById(R.id.Icon_EmpCount);
			holder.Icon_Shifttime=(TextView)convertView.findViewById(R.id.Icon_Shifttime);
			holder.Icon_Mobile=(TextView)convertView.findViewById(R.id.Icon_Mobile);
			holder.Icon_Marker=(TextView)convertView.findViewById(R.id.Icon_Marker);
			
			holder.Txt_Sno=(TextView)convertView.findViewById(R.id.Txt_Sno);
			holder.Txt_Company=(TextView)convertView.findViewById(R.id.Txt_Company);
			holder.Txt_Empcount=(TextView)convertView.findViewById(R.id.Txt_EmpCount);
			holder.Txt_Shifttime=(TextView)convertView.findViewById(R.id.Txt_Shifttime);
			holder.Txt_MobileNo=(TextView)convertView.findViewById(R.id.Txt_Mobile);
			holder.Txt_Location=(TextView)convertView.findViewById(R.id.Txt_Location);
			holder.Txt_TripType=(TextView)convertView.findViewById(R.id.Txt_TripType);
			holder.Txt_TripStatus=(TextView)convertView.findViewById(R.id.Txt_TripStatus);
			holder.Txt_VehicleDet=(TextView)convertView.findViewById(R.id.Txt_VehicleDetails);
			holder.Txt_ReAssign=(TextView)convertView.findViewById(R.id.Txt_ReAssign);
			
			holder.Icon_Sno.setTypeface(custom_font);
			holder.Icon_Company.setTypeface(custom_font);
			holder.Icon_Empcount.setTypeface(custom_font);
			holder.Icon_Shifttime.setTypeface(custom_font);
			holder.Icon_Mobile.setTypeface(custom_font);
			holder.Icon_Marker.setTypeface(custom_font);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		
		jobListModel = null;
		jobListModel = jobData.get(position);
		
		/******** Set Model values in Holder elements ***********/
		holder.Txt_Sno.setText("" + jobListModel.getSno());
		holder.Txt_Company.setText(jobListModel.getCompany());	
		holder.Txt_Empcount.setText(jobListModel.getEmpCount());
		holder.Txt_Shifttime.setText(jobListModel.getShifttime());
		holder.Txt_MobileNo.setText(jobListModel.getMobileNo());
		holder.Txt_Location.setText(jobListModel.getLocation());
		holder.Txt_TripType.setText(jobListModel.getTripType());
		holder.Txt_TripStatus.setText(jobListModel.getTripStatus());
		holder.Txt_VehicleDet.setText(jobListModel.getVehicleDetails());

		// Any status other than exactly "Assigned" (case-sensitive) shows red text and the
		// underlined Assign link. Both branches set colour and visibility, so a recycled row never
		// keeps the previous row's state.
		if(jobListModel.getTripStatus().equals("Assigned")){

			holder.Txt_TripStatus.setTextColor(res.getColor(R.color.Green));
			holder.Txt_ReAssign.setVisibility(View.GONE);

		} else {
			
			holder.Txt_ReAssign.setVisibility(View.VISIBLE);
			holder.Txt_TripStatus.setTextColor(res.getColor(R.color.Red));	
			SpannableString content = new SpannableString("Assign");
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			holder.Txt_ReAssign.setText(content);
            
		}

		// Recycled rows still hold the previous record's bubbles, so they are cleared before new
		// ones are added.
		holder.EmpList.removeAllViews();//For Initialization

		// Entries look like name|number. A string of only commas splits to an empty array and adds
		// no bubbles, while an empty string yields one empty bubble.
		final String[] EmpData=jobListModel.getEmployeeName().split(",");

		if (EmpData.length > 0) {

			for(int h = 0; h<EmpData.length; h++){

				holder.EmpList.addView(getView(EmpData[h]));
			}
		}
		
		// A new listener is set on every bind so a recycled row reports its current position, not
		// the one it was created for.
		holder.Txt_ReAssign.setOnClickListener(new OnItemClickListener(position));
		
		return convertView;
	}
	
	/**
	 * Holds the row position at bind time and reports it, with the record at that position, to the
	 * host.
	 */
	private class OnItemClickListener  implements OnClickListener{           
		private int mPosition;

		OnItemClickListener(int position){

			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {

			// The host activity must be a JobList, or this cast throws a ClassCastException.
			JobList jobList = (JobList)activity;
			jobListModel = null;
			jobListModel = jobData.get(mPosition);
			jobList.onItemClick(mPosition,jobListModel);
		}               
	}

	/**
	 * Builds one weighted, centred bubble for an employee entry; the caller adds it to the row's
	 * employee strip.
	 */
	@SuppressLint({ "ViewHolder", "InflateParams" }) private View getView(final String EmpName) {

		LayoutParams Params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ,1.0f);
		Params.setMargins(0, 10, 10, 0);
		TextView textView=new TextView(activity);
		textView.setLayoutParams(Params);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.GRAY);
		// setBackground exists only from API 16, so older devices get no circle background.
		if(Build.VERSION.SDK_INT >= 16){
		textView.setBackground(res.getDrawable(R.drawable.orangecirclelayout));
		} 

		InputFilter[] FilterArray = new InputFilter[1];
		// TextView applies input filters to setText as well, so a displayed name is cut to 5
		// characters: "Abcdefg|123" shows "Abcde".
		FilterArray[0] = new InputFilter.LengthFilter(5);
		textView.setFilters(FilterArray);

		textView.setText(EmpName.trim().split("\\|")[0]);
		textView.setPadding(5, 5, 5, 5);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(15);

		textView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// An entry with no "|" has no index 1, so the check throws; the catch below
				// swallows it and the tap does nothing.
				try {

					// A number part longer than 5 characters is treated as dialable; otherwise
					// only the full name is shown. "B|" splits to ["B", ""], so it shows the name.
					if(EmpName.split("\\|", -1)[1].length()>5){

						calltoEmployee(EmpName);
					} else {
						// The dialog has no length filter, so here the name appears in full.
						showdialog("", EmpName.split("\\|")[0]);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return textView;

	}
	
	/**
	 * Asks for confirmation before opening the dialer; ACTION_DIAL only pre-fills the number and
	 * never places the call itself.
	 */
	private void calltoEmployee(final String EmpData) {
		
		 try {
			 
			 	AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				// Not cancellable, so the user must pick Yes or No; the null No listener just
				// closes the dialog.
				dialog.setMessage("Call "+ EmpData.split("\\|")[0]+ "?")
				.setCancelable(false)
				.setNegativeButton("No", null)
				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog,int id) {
					
							Intent callIntent = new Intent(Intent.ACTION_DIAL);
							// The number is the text after the first "|"; anything after a second
							// "|" is dropped.
							callIntent.setData(Uri.parse("tel:"+ EmpData.split("\\|")[1]));
							activity.startActivity(callIntent);
					}
				});
				
				dialog.show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	/**
	 * Only logs; rows use their own listeners instead of this one.
	 */
	@Override
	public void onClick(View v) {

		Log.v("CustomAdapter", "=====Row button clicked=====");

	}
	
	/**
	 * Info dialog with one confirm button that dismisses it; the bubble passes an empty title.
	 */
	public void showdialog(String title, String message) {

		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) 
							{
									dialog.dismiss();
							}
						})

				.setIcon(android.R.drawable.ic_dialog_info)
				.show();
	}
}
