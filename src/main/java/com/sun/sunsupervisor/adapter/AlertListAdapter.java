/*
 * Adapts a list of alert models into Android list rows showing location, message, time and an
 * image matched by name, plus a map marker that opens VehicleonMap for that alert. The constructor
 * copies the given list into alertData, which getCount, getItem and getView all read, while
 * originalData keeps the list reference exactly as passed. Rows are recycled through a ViewHolder
 * stored as the view tag, and every bind attaches a new click listener that carries the row
 * position. The alertListModel field is shared scratch state, overwritten both while binding a row
 * and when a marker is clicked.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.activity.VehicleonMap;
import com.sun.sunsupervisor.model.AlertListModel;
import com.sun.sunsupervisor.utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertListAdapter extends android.widget.BaseAdapter implements OnClickListener {
    private Context activity;
    private ArrayList<AlertListModel> alertData;
    /**
     * Holds the caller's list itself; alertData is a new ArrayList filled from it, so adding to or
     * removing from the caller's list later does not change what the adapter shows.
     */
    private ArrayList<AlertListModel> originalData;
    public Resources res;
    /**
     * Scratch reference reused by getView and by marker clicks; it holds whichever model was
     * touched last, not any particular row.
     */
    AlertListModel alertListModel = null;
    /**
     * Static, so each new adapter instance replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;
    int statusCode;


    /**
     * d must be non-null because its elements are copied into alertData straight away; the context
     * must supply the layout inflater service that getView relies on.
     */
    public AlertListAdapter(Context a, ArrayList<AlertListModel> d,
                            Resources resLocal) {

        activity = a;
        this.originalData = d;
        alertData = new ArrayList<>();
        this.alertData.addAll(originalData);
        res = resLocal;


        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {

        return alertData.size();
    }

    public Object getItem(int position) {
        return alertData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {

        public ImageView alert_Img;
        public TextView Txt_Location, Txt_Message, Txt_DateTime;
        public TextView Icon_Marker;
        public TextView Txt_VehicleNo;
        public LinearLayout LL_AlerMarker;

    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means no recycled row is available, so the row is inflated, its
        // children are looked up once and the holder is stored in the tag; otherwise the holder
        // comes back from the tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.alertlist_layout, null);
            // The icon font is loaded from assets once for each newly inflated row, not on every
            // bind, and only the marker icon uses it.
            Typeface fontAwesomeFont = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
            holder = new ViewHolder();
            holder.alert_Img = (ImageView) convertView.findViewById(R.id.alert_img);
            holder.Txt_Location = (TextView) convertView.findViewById(R.id.Txt_AlertLocation);
            holder.Txt_Message = (TextView) convertView.findViewById(R.id.Txt_AlertMessage);
            holder.Txt_DateTime = (TextView) convertView.findViewById(R.id.Txt_AlertDateTime);
            holder.Icon_Marker = (TextView) convertView.findViewById(R.id.Icon_AlertMarker);
            holder.Icon_Marker.setTypeface(fontAwesomeFont);
            holder.LL_AlerMarker = (LinearLayout) convertView.findViewById(R.id.LL_AlertMarker);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        alertListModel = null;
        alertListModel = alertData.get(position);

        holder.Txt_Location.setText(alertListModel.getLocation());
        holder.Txt_DateTime.setText(alertListModel.getDateTime());
        holder.Txt_Message.setText(alertListModel.getMessage());

        // Constant.alertImg and Constant.alertImgId are read as parallel arrays: the image name's
        // index in the first picks the drawable in the second. An unmatched name (index -1)
        // clears the image.
        List<String> imgList = Arrays.asList(Constant.alertImg);
        int index = imgList.indexOf(alertListModel.getImageSrc());
        if (index >= 0)
            holder.alert_Img.setImageResource(Constant.alertImgId[index]);
        else
            holder.alert_Img.setImageDrawable(null);

        // Replaces the location text set above, dropping one leading comma: ",Main St" is shown as
        // "Main St". The location must be non-null because startsWith is called on it.
        String locationStr = alertListModel.getLocation();
        if (locationStr.startsWith(",")) {
            StringBuilder stringBuilder = new StringBuilder(locationStr);
            stringBuilder.deleteCharAt(0);
            holder.Txt_Location.setText(stringBuilder.toString());
        } else {
            holder.Txt_Location.setText(locationStr);
        }

        // A latitude of exactly 0.0 hides the marker, so such an alert cannot be opened on the
        // map; getLat must not return null, since doubleValue is called on it.
        if (alertListModel.getLat().doubleValue() == 0.0) {
            holder.LL_AlerMarker.setVisibility(View.GONE);
        } else {
            holder.LL_AlerMarker.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every bind so that a recycled row's marker opens the alert
        // at its current position, not the one the row was first inflated for.
        holder.LL_AlerMarker.setOnClickListener(new OnItemClickListener(position));

        return convertView;
    }

    /**
     * Only logs; row markers use OnItemClickListener instead.
     */
    @Override
    public void onClick(View v) {
        Log.v("CustomAdapter", "=====Row button clicked=====");
    }

    /**
     * Shows an info dialog on the adapter's context whose single positive button only dismisses
     * it.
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
     * Captures the row position at bind time; on click it reads that entry from alertData and
     * starts the map screen for it.
     */
    private class OnItemClickListener implements OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {

            alertListModel = alertData.get(mPosition);
            Log.d("Alertvehicleno", alertListModel.getVehicleNo());
            // VehicleonMap receives the vehicle number, both coordinates, the raw location string
            // (including any leading comma stripped for display) and Color fixed at "0".
            Intent Vehiclemap = new Intent(activity, VehicleonMap.class);
            Vehiclemap.putExtra("VehicleNo",alertListModel.getVehicleNo());
            Vehiclemap.putExtra("Lat", alertListModel.getLat());
            Vehiclemap.putExtra("Lon", alertListModel.getLon());
            Vehiclemap.putExtra("Location", alertListModel.getLocation());
            Vehiclemap.putExtra("Color", "0");
            activity.startActivity(Vehiclemap);
        }

    }

}
