/*
 * Builds navigation menu rows that show each Section label in upper case. Only position 0 gets an
 * icon: a black star when currentItem is 0 and a white star otherwise. The row whose id is
 * "settings" gets its own background. A fresh row is inflated on every call, so the icon
 * visibility and background never need resetting.
 */
package com.telrotro.diormag.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrotro.diormag.R;
import com.telrotro.diormag.models.section.Section;

import java.util.List;

public class MenuArrayAdapter extends ArrayAdapter<Section> {

    private Context context;
    private List<Section> items;
    /**
     * Holds the last row built, and it is only read inside getView.
     */
    private View rootView;
    /**
     * Selected index set by the owner, starting at 1. In this class it only matters whether it
     * equals 0.
     */
    public int currentItem = 1;

    public MenuArrayAdapter(Context context, int resource, int textViewResourceId, List<Section> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = inflater.inflate(R.layout.menu_row_layout, parent, false);

        TextView mItemTitle = (TextView) rootView.findViewById(R.id.menu_item_title);

        mItemTitle.setText(this.items.get(position).getLabel().toUpperCase());
        ImageView mImage = (ImageView) rootView.findViewById(R.id.menu_item_icon);

        // Example: with currentItem 0 the first row shows the black star; with currentItem 3 it
        // shows the white star and every other row hides its icon.
        if (position == 0 && currentItem == 0) {
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageResource(R.drawable.star_black);
        } else if (position == 0) {
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageResource(R.drawable.star_white);
        } else {
            mImage.setVisibility(View.GONE);
        }

        // The settings row is matched by id, ignoring case.
        if (this.items.get(position).getId().equalsIgnoreCase("settings")) {
            rootView.setBackgroundResource(R.drawable.menu_settings_background);
        }

        return rootView;
    }
}
