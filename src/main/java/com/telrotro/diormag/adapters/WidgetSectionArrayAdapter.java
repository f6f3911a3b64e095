/*
 * Shows each Section label in upper case using the menu row layout, and inflates a new row on
 * every call. currentItem is stored and exposed through a getter and a setter, but it does not
 * affect how rows are drawn here.
 */
package com.telrotro.diormag.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telrotro.diormag.R;
import com.telrotro.diormag.models.section.Section;

import java.util.List;

public class WidgetSectionArrayAdapter extends ArrayAdapter<Section> {

    private Context context;
    private List<Section> items;
    /**
     * Holds the last row inflated, and it is only read inside getView.
     */
    private View rootView;
    /**
     * Starts at 1 and is reachable both directly and through the accessors below.
     */
    public int currentItem = 1;

    public WidgetSectionArrayAdapter(Context context, int resource, int textViewResourceId, List<Section> objects) {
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

        return rootView;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }
}
