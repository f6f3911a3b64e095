/*
 * Binds AdFragment's two injected views. inject looks each id up in source through the ButterKnife
 * finder and casts it to the field's widget type, and reset nulls both fields so the fragment no
 * longer holds the views.
 */
package com.telrotro.diormag.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.telrotro.diormag.R;

public class AdFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AdFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ad_imageview, "field 'adImageview'");
    target.adImageview = (ImageView) view;
    view = finder.findRequiredView(source, R.id.video_button, "field 'videoButton'");
    target.videoButton = (ImageButton) view;
  }

  public static void reset(AdFragment target) {
    target.adImageview = null;
    target.videoButton = null;
  }
}
