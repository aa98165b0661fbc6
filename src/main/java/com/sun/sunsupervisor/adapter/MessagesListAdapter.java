/*
 * Shows chat messages as list rows. It picks a right-aligned layout for the user's own messages
 * and a left-aligned one for others, then fills in the message text and its timestamp. The adapter
 * keeps the caller's list itself, not a copy, so changes to it appear on the next refresh.
 */
package com.sun.sunsupervisor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.model.ChatMessageModel;

import java.util.List;

public class MessagesListAdapter extends BaseAdapter {

    private Context context;
    private List<ChatMessageModel> messagesItems;
    
    public MessagesListAdapter(Context context, List<ChatMessageModel> navDrawerItems) {
        this.context = context;
        this.messagesItems = navDrawerItems;
    }
    
    @Override
    public int getCount() {
        return messagesItems.size();
    }
 
    @Override
    public Object getItem(int position) {
        return messagesItems.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
     
    @SuppressLint("InflateParams") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        ChatMessageModel m = messagesItems.get(position);
         
        // A fresh row is inflated on every call and convertView is ignored, since a recycled row
        // could carry the other alignment.
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         
        // Identifying the message owner
        if (messagesItems.get(position).isSelf()) {
            // message belongs to you, so load the right aligned layout
            convertView = mInflater.inflate(R.layout.list_item_message_right,null);
        } else {
            // message belongs to other person, load the left aligned layout
            convertView = mInflater.inflate(R.layout.list_item_message_left,null);
        }
         
        TextView lblFrom = (TextView) convertView.findViewById(R.id.lblMsgFrom);
        TextView txtMsg = (TextView) convertView.findViewById(R.id.txtMsg);
         
        txtMsg.setText(m.getMessage());
        // The view named lblMsgFrom shows the message time, not the sender.
        lblFrom.setText(m.getdatetime());

        return convertView;
    }

}
