/*
 * Connects WidgetConfigurationActivity's listview field to the widget_category_listview view.
 * reset clears that single field again.
 */
package com.telrotro.diormag.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.telrotro.diormag.R;

public class WidgetConfigurationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.diormag.activities.WidgetConfigurationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.widget_category_listview, "field 'listview'");
    target.listview = (ListView) view;
  }

  /**
   * Undoes inject by setting listview back to null.
   */
  public static void reset(com.telrotro.diormag.activities.WidgetConfigurationActivity target) {
    target.listview = null;
  }
}
