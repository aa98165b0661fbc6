/*
 * Binds a list of hub models to rows showing the hub name and its vehicle count beside a
 * font-based hub icon. The constructor copies the given list into hubData, which backs the count,
 * item lookup and each row. Rows are recycled through a ViewHolder kept in the view tag, and each
 * bind puts a click listener that carries the position on the whole row. A click passes the
 * position and its model back to the hosting activity, which has to be a HubList because the
 * listener casts to that type.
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
import com.sun.sunsupervisor.activity.HubList;
import com.sun.sunsupervisor.model.HubListModel;

import java.util.ArrayList;

public class HubListAdapter extends android.widget.BaseAdapter implements OnClickListener {
    private Activity activity;
    private ArrayList<HubListModel> hubData;
    public Resources res;
    /**
     * Scratch reference shared by getView and the row click handler; it holds the model touched
     * last.
     */
    HubListModel hubListModel = null;
    /**
     * Static, so each new adapter instance replaces the inflater shared by every instance.
     */
    private static LayoutInflater inflater = null;
    int statusCode;

    /**
     * d must be non-null; the adapter keeps its own copy, so later changes to d do not show in the
     * list.
     */
    public HubListAdapter(Activity a, ArrayList<HubListModel> d, Resources resLocal) {

        activity = a;
        hubData = new ArrayList<>();
        this.hubData.addAll(d);
        res = resLocal;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {

        return hubData.size();
    }

    public Object getItem(int position) {
        return hubData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {

        public TextView Icon_Hub, Txt_HubName, Txt_Count;
        LinearLayout EmpList;

    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means a new row: inflate it, look up its views once, set the icon
        // font and keep the holder in the tag; a recycled row reuses the holder.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.hublist_layout, null);
            Typeface fontAwesomeFont = Typeface.createFromAsset(activity.getAssets(),
                    "fontawesome-webfont.ttf");
            holder = new ViewHolder();
            holder.Icon_Hub = (TextView) convertView.findViewById(R.id.Icon_Hub);
            holder.Txt_HubName = (TextView) convertView.findViewById(R.id.Txt_HubName);
            holder.Txt_Count = (TextView) convertView.findViewById(R.id.Txt_Count);
            holder.Icon_Hub.setTypeface(fontAwesomeFont);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        hubListModel = null;
        hubListModel = hubData.get(position);
        // Concatenating with an empty string turns each value into text, so a numeric count is
        // shown as digits rather than taken as a string resource id; a null value shows as "null".
        holder.Txt_HubName.setText("" + hubListModel.getHubName());
        holder.Txt_Count.setText("" + hubListModel.getVehicleCount());
        // Rebound on every bind so a recycled row reports its current position, not the position
        // it was first created for.
        convertView.setOnClickListener(new OnItemClickListener(position));

        return convertView;
    }

    /**
     * Only logs; rows use OnItemClickListener for their clicks.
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

    private class OnItemClickListener implements OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {

            // Throws ClassCastException unless the adapter was created with a HubList activity.
            HubList list = (HubList) activity;
            hubListModel = hubData.get(mPosition);
            // The model is read from hubData at click time using the stored position and handed to
            // HubList.onItemClick with that position.
            list.onItemClick(mPosition, hubListModel);
        }
    }
}
