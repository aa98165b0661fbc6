/*
 * Binds a list of hub vehicle models to rows showing vehicle number, entry time, track time and
 * entry location, each beside a font-based icon. The constructor copies the given list into
 * hubVehicleData, the only source for the count, item lookup and row contents. Rows are recycled
 * through a ViewHolder stored in the view tag, so the view lookups and the icon font setup happen
 * only when a row is first inflated. getView attaches no click listener to the row, so row taps go
 * to whatever the hosting list does with them.
 */
package com.sun.sunsupervisor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.activity.HubVehicleList;
import com.sun.sunsupervisor.model.HubVehicleListModel;

import java.util.ArrayList;

public class HubVehicleListAdapter extends android.widget.BaseAdapter implements OnClickListener {
    private Activity activity;
    private ArrayList<HubVehicleListModel> hubVehicleData;
    public Resources res;
    /**
     * Scratch reference shared by getView and the click handler; it holds the model touched last.
     */
    HubVehicleListModel hubVehicleListModel = null;
    /**
     * Static, so each new adapter instance replaces the inflater used by every instance.
     */
    private static LayoutInflater inflater = null;
    int statusCode;

    /**
     * d must be non-null; its elements are copied into hubVehicleData, so later changes to d do
     * not show.
     */
    public HubVehicleListAdapter(Activity a, ArrayList<HubVehicleListModel> d, Resources resLocal) {

        activity = a;
        hubVehicleData = new ArrayList<>();
        this.hubVehicleData.addAll(d);
        res = resLocal;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {

        return hubVehicleData.size();
    }

    public Object getItem(int position) {
        return hubVehicleData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Each of the four icon views pairs with one of the four text views: vehicle number, entry
     * time, track time and location.
     */
    public static class ViewHolder {

        public TextView Icon_Cab, Icon_EntryTime, Icon_Tracktime, Icon_Location;
        public TextView Txt_VehicleNo, Txt_EntryTime, Txt_Tracktime, Txt_Location;
        LinearLayout EmpList;

    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means a new row: inflate it, look up all eight views once, give the
        // four icons the icon font and keep the holder in the tag; otherwise reuse the holder from
        // the tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.hubvehiclelist_layout, null);
            // Loaded from assets only for newly inflated rows, not on every bind.
            Typeface fontAwesomeFont = Typeface.createFromAsset(activity.getAssets(),
                    "fontawesome-webfont.ttf");
            holder = new ViewHolder();
            holder.Icon_Cab = (TextView) convertView.findViewById(R.id.Icon_Cab);
            holder.Icon_EntryTime = (TextView) convertView.findViewById(R.id.Icon_EntryTime);
            holder.Icon_Tracktime = (TextView) convertView.findViewById(R.id.Icon_Tracktime);
            holder.Icon_Location = (TextView) convertView.findViewById(R.id.Icon_Location);

            holder.Txt_VehicleNo = (TextView) convertView.findViewById(R.id.Txt_VehicleNo);
            holder.Txt_EntryTime = (TextView) convertView.findViewById(R.id.Txt_EntryTime);
            holder.Txt_Tracktime = (TextView) convertView.findViewById(R.id.Txt_Tracktime);
            holder.Txt_Location = (TextView) convertView.findViewById(R.id.Txt_Location);

            holder.Icon_Cab.setTypeface(fontAwesomeFont);
            holder.Icon_EntryTime.setTypeface(fontAwesomeFont);
            holder.Icon_Tracktime.setTypeface(fontAwesomeFont);
            holder.Icon_Location.setTypeface(fontAwesomeFont);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        hubVehicleListModel = null;
        hubVehicleListModel = hubVehicleData.get(position);
        // Each value is concatenated with an empty string so setText always gets text; a null
        // value appears as "null".
        holder.Txt_VehicleNo.setText("" + hubVehicleListModel.getVehicleNo());
        holder.Txt_EntryTime.setText("" + hubVehicleListModel.getEntryTime());
        holder.Txt_Tracktime.setText("" + hubVehicleListModel.getTrackTime());
        holder.Txt_Location.setText("" + hubVehicleListModel.getEntryLocation());

        return convertView;
    }

    /**
     * Only logs.
     */
    @Override
    public void onClick(View v) {
        Log.v("CustomAdapter", "=====Row button clicked=====");
    }

    /**
     * Shows an info dialog on the activity whose single positive button only dismisses it.
     */
    public void showdialog(String subject, String text) {
        new AlertDialog.Builder(activity)
                .setTitle(subject).setMessage(text)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                dialog.dismiss();
                            }
                        })
                .setIcon(android.R.drawable.ic_dialog_info).show();
    }

    /**
     * Captures a row position at creation; its click handler reads the model at that position into
     * the shared field.
     */
    private class OnItemClickListener implements OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {

            // Throws ClassCastException unless the adapter was created with a HubVehicleList
            // activity.
            HubVehicleList list = (HubVehicleList) activity;
            hubVehicleListModel = hubVehicleData.get(mPosition);
        }
    }
}
