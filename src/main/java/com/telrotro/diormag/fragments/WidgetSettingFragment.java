/*
 * Lists the app's sections for the widget settings screen in a ListView, through a
 * WidgetSectionArrayAdapter built on the menu row layout and its title view.
 */
package com.telrotro.diormag.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.diormag.R;
import com.telrotro.diormag.adapters.WidgetSectionArrayAdapter;
import com.telrotro.diormag.models.section.Section;
import com.telrotro.diormag.services.AppService;

import java.util.ArrayList;
import java.util.List;

public class WidgetSettingFragment extends Fragment{
	
	/**
	 * A new adapter is made on every onCreateView, so a reference kept from an earlier view no
	 * longer drives the visible list.
	 */
	public WidgetSectionArrayAdapter adapter;
	@InjectView(R.id.section_list) ListView sectionListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootview = inflater.inflate(R.layout.fragment_widget_setting, container, false);
		ButterKnife.inject(this, rootview);

		// Copies AppService.sections into a new list for the adapter, so later changes to the
		// shared list show only when the view is rebuilt.
		List<Section> sections = new ArrayList<>(AppService.sections);
		adapter = new WidgetSectionArrayAdapter(getActivity(), R.layout.menu_row_layout, R.id.menu_item_title, sections);
		sectionListView.setAdapter(adapter);

		return rootview;
	}
}
