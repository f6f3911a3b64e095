/*
 * Binds SettingsFragment's two preview text views, the text size seek bar, and the legals and
 * widget preference layouts from a layout source through ButterKnife's Finder. Each lookup is
 * required, so a layout lacking any of these ids makes inject fail with the field named in the
 * description. reset nulls the same five fields so the fragment drops its references to the views.
 */
package com.telrotro.diormag.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.diormag.R;

public class SettingsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.preview_title_textview, "field 'titleTextview'");
    target.titleTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.preview_textview, "field 'previewTextview'");
    target.previewTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_size_seekbar, "field 'sizeSeekbar'");
    target.sizeSeekbar = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.legals_layout, "field 'legals_layout'");
    target.legals_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.widget_pref_layout, "field 'widget_layout'");
    target.widget_layout = (LinearLayout) view;
  }

  public static void reset(SettingsFragment target) {
    target.titleTextview = null;
    target.previewTextview = null;
    target.sizeSeekbar = null;
    target.legals_layout = null;
    target.widget_layout = null;
  }
}
