/*
 * Binds vendor models into list rows that show the corporate name and, per model, a notification
 * image. Rows are recycled through a ViewHolder tag. Every bind attaches a click listener to the
 * whole row, which looks up the model by position and hands the position and model to
 * MainActivity's onItemClick. The activity passed to the constructor must therefore be a
 * MainActivity, or the cast on click fails.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.activity.MainActivity;
import com.sun.sunsupervisor.model.VendorListModel;

import java.util.ArrayList;

public class VendorListAdapter extends BaseAdapter implements OnClickListener{

	/*********** Declare Used Variables *********/
	private Activity activity;
	private ArrayList<VendorListModel> vendorData;
	private static LayoutInflater inflater=null;
	public Resources res;
	int statusCode;
	
	VendorListModel vendorListModel=null;
	

	/************  VendorListAdapter Constructor *****************/
	public VendorListAdapter(Activity a,ArrayList<VendorListModel> arraylist, Resources resLocal) 
	{
		/********** Take passed values **********/
		activity = a;
		// The displayed list is a copy of the caller's list, so later changes to that list do not
		// show until a new adapter is built.
		vendorData = new ArrayList<VendorListModel>();
		vendorData.addAll(arraylist);
		res = resLocal;

		/*********** Layout inflator to call external xml layout () **********************/
		inflater = ( LayoutInflater )activity.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/******** Size of the passed list ************/
	public int getCount() 
	{ 
		return vendorData.size();


	}

	public Object getItem (int position)
	{
		return vendorData.get(position);
	}

	public long getItemId(int position) 
	{
		return position;
	}

	/********* Create a holder Class to contain inflated xml file elements *********/
	public static class ViewHolder
	{

		public TextView Txt_CorporateName;
		public ImageView Img_Notify;

	}

	/****** Depends upon data size called for each row , Create each ListView row *****/
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		
		View vi = convertView;
		ViewHolder holder;

		// Inflation and view lookup happen only when no recycled row is supplied; otherwise the
		// cached holder is reused.
		if(convertView==null) 
		{
			/****** Inflate vendorlist_layout.xml file for each row *******/
			vi = inflater.inflate(R.layout.vendorlist_layout, null);

			Typeface font = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
			
			
			
			holder = new ViewHolder();
			
			holder.Txt_CorporateName=(TextView)vi.findViewById(R.id.Txt_ChatUserTitle);
			holder.Img_Notify=(ImageView)vi.findViewById(R.id.Img_notify);
			
			
			
			
			/************  Store holder in the row view ************/
			vi.setTag( holder );
		}
		else 
			holder=(ViewHolder)vi.getTag();


		vendorListModel = null;
		vendorListModel = vendorData.get( position );
		
		holder.Txt_CorporateName.setText(vendorListModel.getCorporateName());
		
		
		// true shows the image and false removes it from layout; this is set on every bind because
		// a recycled row keeps the previous row's visibility.
		holder.Img_Notify.setVisibility(vendorListModel.getVisibility() ? View.VISIBLE : View.GONE);

		// The listener is replaced on every bind so that a recycled row reports its current
		// position.
		vi.setOnClickListener(new OnItemClickListener(position));
		return vi;
	}
	@Override
	public void onClick(View v) 
	{
		Log.v("CustomAdapter", "=====Row button clicked=====");
	}

	/********* Called when Item click in ListView ************/
	private class OnItemClickListener  implements OnClickListener
	{           
		private int mPosition;

		OnItemClickListener(int position){
			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {
			
			// This throws ClassCastException if the adapter was built with any other Activity
			// type.
			MainActivity mainActivity = (MainActivity)activity;

			// The field is assigned here from the clicked position, so MainActivity receives the
			// clicked row's model rather than the last one bound.
			VendorListAdapter.this.vendorListModel=vendorData.get(mPosition);

			mainActivity.onItemClick(mPosition,vendorListModel);

			

		}               
	}    
}
