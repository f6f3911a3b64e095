/*
 * Binds the seven views of the full-screen slideshow layout into a SlideshowFragment: the pager,
 * the close, share and thumbnails buttons, the counter text, the thumbnail list and its panel.
 * reset clears them again. There is no base injector to call, since SlideshowFragment extends the
 * support Fragment directly.
 */
package com.telrotro.diormag.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.diormag.R;

import org.lucasr.twowayview.TwoWayView;

public class SlideshowFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SlideshowFragment target, Object source) {
    View view;
    // Lookups run in this order, and the first missing id stops binding with an error that quotes
    // the field name, so later fields stay unset. Each cast must match the layout:
    // R.id.slideshow_pager must be a support ViewPager and R.id.panel_listview a TwoWayView.
    view = finder.findRequiredView(source, R.id.close_button, "field 'closeButton'");
    target.closeButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.share_button, "field 'shareButton'");
    target.shareButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.count_textview, "field 'countTextview'");
    target.countTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.slideshow_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.thumbnails_button, "field 'thumbnailsButton'");
    target.thumbnailsButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.panel_listview, "field 'panelListview'");
    target.panelListview = (TwoWayView) view;
    view = finder.findRequiredView(source, R.id.panel_layout, "field 'panelLayout'");
    target.panelLayout = (LinearLayout) view;
  }

  /**
   * After reset every view field is null, so anything that still reads them afterwards gets null.
   */
  public static void reset(SlideshowFragment target) {
    target.closeButton = null;
    target.shareButton = null;
    target.countTextview = null;
    target.viewPager = null;
    target.thumbnailsButton = null;
    target.panelListview = null;
    target.panelLayout = null;
  }
}
