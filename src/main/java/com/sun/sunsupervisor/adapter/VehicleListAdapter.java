/*
 * Binds a list of vehicle models into list rows and lets the list be narrowed by vehicle number
 * through a text filter. Each row shows the vehicle number, driver details, speed, odometer,
 * location and track time. The constructor keeps the caller's list as the filter source and a
 * separate copy as the displayed list. getCount, getItem and getView all read the displayed list,
 * which the filter replaces. Each row has two buttons whose listeners look up the model by
 * position at click time and open either the activity report screen or the live tracking screen
 * for that vehicle.
 */
package com.sun.sunsupervisor.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.activity.ActivityReport;
import com.sun.sunsupervisor.activity.LiveTracking;
import com.sun.sunsupervisor.model.VehicleListModel;

import java.util.ArrayList;
import java.util.Locale;

public class VehicleListAdapter extends BaseAdapter implements OnClickListener{

	/*********** Declare Used Variables *********/
	private Context activity;
	/**
	 * Displayed rows; this starts as a copy of the input and is replaced as a whole by the
	 * filter's publishResults.
	 */
	private ArrayList<VehicleListModel> vehicleData;
	/**
	 * Filter source: the caller's own list, scanned for every non-empty constraint and shown as-is
	 * when the constraint is empty.
	 */
	private ArrayList<VehicleListModel> originaldata;
	private static LayoutInflater inflater=null;
	public Resources res;
	int statusCode;
	
	/**
	 * Model of the row most recently bound or clicked; getView and the click listener both
	 * overwrite it before reading it, so it carries no state between calls.
	 */
	VehicleListModel vehicleListModel=null;
	

	/************  VehicleListAdapter Constructor *****************/
	public VehicleListAdapter(Context a,ArrayList<VehicleListModel> arraylist, Resources resLocal,int statuscode) 
	{
		/********** Take passed values **********/
		activity = a;
		originaldata = arraylist;
		// Copying rather than aliasing lets the filter replace the displayed list without changing
		// the caller's list.
		vehicleData = new ArrayList<VehicleListModel>();
		vehicleData.addAll(arraylist);
		statusCode=statuscode;
		res = resLocal;

		/*********** Layout inflator to call external xml layout () **********************/
		inflater = ( LayoutInflater )activity.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/******** Size of the currently shown (filtered) list ************/
	public int getCount() 
	{ 
		return vehicleData.size();


	}

	public Object getItem (int position)
	{
		return vehicleData.get(position);
	}

	public long getItemId(int position) 
	{
		// The id is just the position, so ids shift whenever the filter changes the displayed
		// list.
		return position;
	}

	/********* Create a holder Class to contain inflated xml file elements *********/
	public static class ViewHolder
	{

		public TextView Txt_VehicleNo,Txt_DriverName,Txt_DriverMobile,Txt_DriveAppMobile,Txt_Speed;
		public TextView Txt_Odometer,Txt_Location,Txt_TrackTime;
		public TextView Icon_Cab,Icon_Profile,Icon_Mobile1,Icon_Mobile2,Icon_Speed,Icon_Odometer,Icon_Marker,Icon_TrackTime;
		public TextView Txt_ActivityRpt,Txt_LiveTrack;

	}

	/****** Depends upon data size called for each row , Create each ListView row *****/
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		
		View vi = convertView;
		ViewHolder holder;

		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once and cached in a ViewHolder tag; recycled rows reuse that holder
		// and only rebind data.
		if(convertView==null) 
		{
			/****** Inflate vehiclelist_layout.xml file for each row *******/
			vi = inflater.inflate(R.layout.vehiclelist_layout, null);

			/****** Icon font used by the row's icon views ******/
			Typeface font = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
			
			
			
			holder = new ViewHolder();
			
			holder.Txt_VehicleNo=(TextView)vi.findViewById(R.id.Txt_VehicleNo);
			holder.Txt_DriverName=(TextView)vi.findViewById(R.id.Txt_DriverName);
			holder.Txt_DriverMobile=(TextView)vi.findViewById(R.id.Txt_DriverMobile);
			holder.Txt_DriveAppMobile=(TextView)vi.findViewById(R.id.Txt_DriverAppMobile);
			holder.Txt_Speed=(TextView)vi.findViewById(R.id.Txt_Speed);
			holder.Txt_Odometer=(TextView)vi.findViewById(R.id.Txt_Odometer);
			holder.Txt_Location=(TextView)vi.findViewById(R.id.Txt_Location);
			holder.Txt_TrackTime=(TextView)vi.findViewById(R.id.Txt_TrackTime);
			
			holder.Icon_Cab=(TextView)vi.findViewById(R.id.Icon_Cab);
			holder.Icon_Profile=(TextView)vi.findViewById(R.id.Icon_Profile);
			holder.Icon_Mobile1=(TextView)vi.findViewById(R.id.Icon_Mobile1);
			holder.Icon_Mobile2=(TextView)vi.findViewById(R.id.Icon_Mobile2);
			holder.Icon_Speed=(TextView)vi.findViewById(R.id.Icon_Speed);
			holder.Icon_Odometer=(TextView)vi.findViewById(R.id.Icon_Odometer);
			holder.Icon_Marker=(TextView)vi.findViewById(R.id.Icon_Marker);
			holder.Icon_TrackTime=(TextView)vi.findViewById(R.id.Icon_TrackTime);
			holder.Txt_ActivityRpt=(TextView)vi.findViewById(R.id.Btn_ActivityRpt);
			holder.Txt_LiveTrack=(TextView)vi.findViewById(R.id.Btn_Livetrack);
			
			holder.Icon_Cab.setTypeface(font);
			holder.Icon_Profile.setTypeface(font);
			holder.Icon_Mobile1.setTypeface(font);
			holder.Icon_Mobile2.setTypeface(font);
			holder.Icon_Mobile2.setTypeface(font);
			holder.Icon_Speed.setTypeface(font);
			holder.Icon_Odometer.setTypeface(font);
			holder.Icon_Marker.setTypeface(font);
			holder.Icon_TrackTime.setTypeface(font);
			holder.Txt_ActivityRpt.setTypeface(font);
			holder.Txt_LiveTrack.setTypeface(font);
			
			
			/************  Store holder in the row view ************/
			vi.setTag( holder );
		}
		else 
			holder=(ViewHolder)vi.getTag();


		vehicleListModel = null;
		vehicleListModel = vehicleData.get( position );
		
		// Status 5 hides both row buttons and any other status shows them. Visibility is set in
		// both branches because a recycled row may still be GONE from an earlier bind.
		if(vehicleListModel.getStatus()==5){
			holder.Txt_ActivityRpt.setVisibility(View.GONE);
			holder.Txt_LiveTrack.setVisibility(View.GONE);
			
		}else{
			holder.Txt_ActivityRpt.setVisibility(View.VISIBLE);
			holder.Txt_LiveTrack.setVisibility(View.VISIBLE);
		}
			
		
		holder.Txt_VehicleNo.setText(vehicleListModel.getVehicleNo());
		holder.Txt_DriverName.setText(vehicleListModel.getDriverName());
		holder.Txt_DriverMobile.setText(vehicleListModel.getDriverMobile());
		holder.Txt_DriveAppMobile.setText(vehicleListModel.getDriverAppMobile());
		holder.Txt_Speed.setText(vehicleListModel.getSpeed());
		holder.Txt_Odometer.setText(vehicleListModel.getOdometer());
		
		/*******   Remove a leading comma from the location  ****/
		String locationStr = vehicleListModel.getLocation();
		// getLocation must not return null here. Only one leading comma is removed: ",Main Road"
		// shows as "Main Road", while ",,X" shows as ",X".
		if (locationStr.startsWith(",")) {
			StringBuilder sb = new StringBuilder(locationStr);
			sb.deleteCharAt(0);
			holder.Txt_Location.setText(sb.toString());
		}else
		{
			holder.Txt_Location.setText(vehicleListModel.getLocation());
		}
		
		holder.Txt_TrackTime.setText(vehicleListModel.getTrackTime());
		// New listeners are attached on every bind so that a recycled row clicks through to its
		// current position, not the one it first showed.
		holder.Txt_LiveTrack.setOnClickListener(new OnItemClickListener( position, "Livetrack"));
		holder.Txt_ActivityRpt.setOnClickListener(new OnItemClickListener( position, "ActivityRpt"));
		return vi;
	}
	@Override
	public void onClick(View v) 
	{
		Log.v("CustomAdapter", "=====Row button clicked=====");
	}

	/********* Called when a row button is clicked ************/
	private class OnItemClickListener  implements OnClickListener
	{           
		private int mPosition;
		private String mmode="";

		OnItemClickListener(int position,String mode){
			mPosition = position;
			mmode=mode;
		}

		@Override
		public void onClick(View arg0) {
			
			int selectedIndex=mPosition;

			// The model is fetched from the displayed list at click time, so the position indexes
			// the filtered list as it stands when the click happens.
			VehicleListAdapter.this.vehicleListModel=vehicleData.get(mPosition);

			// getView creates listeners only with "Livetrack" or "ActivityRpt". The report branch
			// passes just the vehicle number, while the tracking branch also passes coordinates,
			// location and color.
			if(mmode=="ActivityRpt"){
				
			Intent ActivityRpt=new Intent(activity,ActivityReport.class);
			ActivityRpt.putExtra("VehicleNo",vehicleListModel.getVehicleNo());
			activity.startActivity( ActivityRpt);
				
			}else{
			Intent LiveTrack=new Intent(activity,LiveTracking.class);
			LiveTrack.putExtra("VehicleNo",vehicleListModel.getVehicleNo());
			LiveTrack.putExtra("Lat",vehicleListModel.getLat());
			LiveTrack.putExtra("Lon",vehicleListModel.getLon());
			LiveTrack.putExtra("Location",vehicleListModel.getLocation());
			LiveTrack.putExtra("Color",vehicleListModel.getColor());
			activity.startActivity( LiveTrack);
			}

		}               
	}    

	/**********  Show an info dialog **************/
	public void showdialog(String title,String msg) 
	{

		// Builds and shows a dialog with the given title and message, an info icon and one button
		// that only dismisses it.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				activity );

		alertDialog.setTitle( title );

		alertDialog.setMessage( msg );


		alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});


		alertDialog.setIcon(android.R.drawable.ic_dialog_info);


		alertDialog.show();

	}


	public Filter getFilter() {
		// A new Filter is built on each call. Android runs performFiltering on a worker thread and
		// publishResults on the main thread, so only publishResults assigns vehicleData.
		return new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Replacing the list and notifying makes the ListView call getCount and getView
				// again. After an empty constraint, the displayed list becomes the source list
				// object itself.
				vehicleData = (ArrayList<VehicleListModel>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();

				// A null or empty constraint resets to the full source list. Otherwise, each
				// vehicle whose number contains the constraint, with both lowercased in the
				// default locale, is kept in source order. Example: "ka01" keeps "KA01AB1234" but
				// drops "TN09XY0001".
				if (constraint != null && constraint.length() != 0) {

					ArrayList<VehicleListModel> FilteredArrList = new ArrayList<VehicleListModel>();
					
					 for (VehicleListModel vehicle : originaldata) {

						 if (vehicle.getVehicleNo().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault()))) {
		                 
							 FilteredArrList.add(vehicle);
		                }
		            }

				
					results.values = FilteredArrList;
					results.count = FilteredArrList.size();

				} else {
					results.values = originaldata;
					results.count = originaldata.size();
				}

				return results;
			}

		};
	}

}
