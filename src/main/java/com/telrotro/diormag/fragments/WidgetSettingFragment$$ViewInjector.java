/*
 * Binds the section ListView of the widget-settings layout into sectionListView, failing if
 * R.id.section_list is absent, and reset nulls that field.
 */
package com.telrotro.diormag.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.telrotro.diormag.R;

public class WidgetSettingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, WidgetSettingFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.section_list, "field 'sectionListView'");
    target.sectionListView = (ListView) view;
  }

  public static void reset(WidgetSettingFragment target) {
    target.sectionListView = null;
  }
}
