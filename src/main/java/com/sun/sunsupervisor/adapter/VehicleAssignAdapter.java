/*
 * Binds a private copy of vehicle records to selectable rows showing vehicle number, driver name,
 * driver mobile and seat count. getView inflates or reuses a row, caches its views in a ViewHolder
 * tag and sets the icon font once per new row. Tapping a row's selection area reports its position
 * and record to the VehicleAssigning activity through OnItemClickListener. Each bind and each tap
 * overwrites vehicleAssignModel.
 */
package com.sun.sunsupervisor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.activity.VehicleAssigning;
import com.sun.sunsupervisor.model.VehicleAssignModel;

import java.util.ArrayList;

public class VehicleAssignAdapter extends BaseAdapter implements OnClickListener{

	private Activity activity;
	private ArrayList<VehicleAssignModel> vehicleData;
	public Resources res;
	VehicleAssignModel vehicleAssignModel=null;
	/**
	 * Static, so every instance shares one inflater; each constructor replaces it with one from
	 * its own activity.
	 */
	private static LayoutInflater inflater=null;
	int statusCode;

	public VehicleAssignAdapter(Activity context, ArrayList<VehicleAssignModel> vehicledata,Resources resourceLocal) {

		activity = context;
		vehicleData = new ArrayList<VehicleAssignModel>();
		// Copied into a new list, so the caller's later changes do not show until a new adapter is
		// built.
		this.vehicleData.addAll(vehicledata);
		res = resourceLocal;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return vehicleData.size();
	}

	public Object getItem(int position) {
		return vehicleData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public static class ViewHolder {
		
		public TextView Icon_Cab,Icon_Profile,Icon_MobileIcon,Icon_Seater,Icon_Checkbox;
		public TextView Txt_DriveName,Txt_DriverMobile,Txt_VehicleNo,Txt_Seater;
		public LinearLayout LL_SelectVehicle;
	}

	@SuppressLint("InflateParams") public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		Typeface custom_font;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vehicleassign_layout, null);
			// The font is loaded only when a row is first inflated; recycled rows keep it.
			custom_font = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
			
			holder = new ViewHolder();
			
			holder.Icon_Cab=(TextView)convertView.findViewById(R.id.icon_cab);
			holder.Icon_Profile=(TextView)convertView.findViewById(R.id.icon_profile);
			holder.Icon_MobileIcon=(TextView)convertView.findViewById(R.id.icon_mobile);
			holder.Icon_Seater=(TextView)convertView.findViewById(R.id.icon_seater);
			holder.Icon_Checkbox=(TextView)convertView.findViewById(R.id.icon_checkbox);
			
			holder.Txt_DriveName=(TextView)convertView.findViewById(R.id.txt_drivername);
			holder.Txt_DriverMobile=(TextView)convertView.findViewById(R.id.txt_drivermobile);
			holder.Txt_VehicleNo=(TextView)convertView.findViewById(R.id.txt_vehicleno);
			holder.Txt_Seater=(TextView)convertView.findViewById(R.id.txt_seater);
			
			holder.Icon_Cab.setTypeface(custom_font);
			holder.Icon_Profile.setTypeface(custom_font);
			holder.Icon_MobileIcon.setTypeface(custom_font);
			holder.Icon_Checkbox.setTypeface(custom_font);
			holder.Icon_Seater.setTypeface(custom_font);
			
			holder.LL_SelectVehicle=(LinearLayout)convertView.findViewById(R.id.LL_SelectVehicle);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		
		// Reassigned per bind, so the field holds the last bound or tapped record.
		vehicleAssignModel = null;
		vehicleAssignModel = vehicleData.get(position);
		
		/******** Set Model values in Holder elements ***********/
		holder.Txt_VehicleNo.setText(vehicleAssignModel.getVehicleNo());
		holder.Txt_DriveName.setText(vehicleAssignModel.getDriverName());
		holder.Txt_DriverMobile.setText(vehicleAssignModel.getDriverMobile());	
		holder.Txt_Seater.setText(vehicleAssignModel.getSeatercount());

		// Replaced on each bind so a recycled row reports its current position.
		holder.LL_SelectVehicle.setOnClickListener(new OnItemClickListener(position));
		
		return convertView;
	}
	
	private class OnItemClickListener  implements OnClickListener{           
		private int mPosition;

		OnItemClickListener(int position){

			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {

			// The host activity must be a VehicleAssigning, or this cast throws a
			// ClassCastException.
			VehicleAssigning vehicleAssigning = (VehicleAssigning)activity;
			vehicleAssignModel = null;
			// Reads the record from the adapter's copy at the stored position and also leaves it
			// in the shared field.
			vehicleAssignModel = vehicleData.get(mPosition);
			vehicleAssigning.onItemClick(mPosition,vehicleAssignModel);
		}               
	}

	/**
	 * Only logs; rows use OnItemClickListener instead.
	 */
	@Override
	public void onClick(View v) {

		Log.v("CustomAdapter", "=====Row button clicked=====");

	}
}
