/*
 * Generic ArrayAdapter base that holds its data as either a JSONArray or a List, sets up a layout
 * inflater and a Segoe UI typeface loaded from assets, and offers color and visibility helpers.
 * getCount uses the list when the list constructor was used and the JSONArray length otherwise.
 * getView applies the typeface to the text views inside the row it is given and returns that same
 * view.
 */
package com.sun.sunsupervisor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.sunsupervisor.utils.AppInterface;

import java.util.List;

import org.json.JSONArray;

public class BaseAdapter<T> extends ArrayAdapter<T> implements AppInterface {

    Typeface typefaceSegoeUi;
    LayoutInflater inflater;
    int resource;
    List<T> cList;
    JSONArray jsonArray;


    /**
     * This constructor leaves cList null, which is what makes getCount fall back to jsonArray; no
     * items are handed to ArrayAdapter itself.
     */
    public BaseAdapter(Context context, int resource, JSONArray array) {
        super(context, resource);
        this.jsonArray = array;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typefaceSegoeUi = Typeface.createFromAsset(context.getAssets(), "font/segoeui.ttf");
        this.resource = resource;
    }


    public BaseAdapter(Context context, int resource, List<T> list) {
        super(context, resource, list);
        this.cList = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typefaceSegoeUi = Typeface.createFromAsset(context.getAssets(), "font/segoeui.ttf");
        this.resource = resource;
    }


    @Override
    public int getCount() {
        // Example: built with a three-element JSONArray, cList is null and this returns 3; built
        // with a five-item list, it returns 5 whatever jsonArray holds.
        return cList != null ? cList.size() : jsonArray.length();
    }

    int getColor(int id) {
        return getContext().getResources().getColor(id);
    }

    /**
     * Needs an already inflated, non-null row whose root is a ViewGroup, because the view is cast
     * and its children are walked.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        changeTypeface((ViewGroup) convertView);
        return convertView;
    }

    void setVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    void setInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    void setGone(View view) {
        view.setVisibility(View.GONE);
    }


    // Apply the typeface to all text views, descending into container layouts
    private void changeTypeface(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);

            // Only the container types listed below are descended into; text views inside any
            // other ViewGroup subclass keep their original font.
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(typefaceSegoeUi);
            } else if (v instanceof RadioButton) {
                ((RadioButton) v).setTypeface(typefaceSegoeUi);
            } else if (v instanceof DrawerLayout || v instanceof FrameLayout || v instanceof LinearLayout
                    || v instanceof RelativeLayout || v instanceof RadioGroup || v instanceof ListView) {
                // Recursion reaches text views at any depth under the listed containers.
                changeTypeface((ViewGroup) v);
            }
        }
    }

    enum HeaderFooter {
        HEADER, FOOTER, NONE
    }

    void setHeaderFooter(View view, int headerFooter) {
    }

}
