/*
 * Binds the four slideshow-article views from a layout source into a SlideshowArticleFragment's
 * fields, and reset clears them again. inject first calls BaseArticleFragment$$ViewInjector so the
 * inherited fields are bound before the subclass ones, and reset clears the base fields first in
 * the same way.
 */
package com.telrotro.diormag.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.diormag.R;

public class SlideshowArticleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SlideshowArticleFragment target, Object source) {
    BaseArticleFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field in that error. Each result is cast to the field's declared widget type, so a layout
    // with a different widget kind under that id fails here with a ClassCastException.
    view = finder.findRequiredView(source, R.id.slideshow_image, "field 'slideshowImage'");
    target.slideshowImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.slideshow_button, "field 'slideshowButton'");
    target.slideshowButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.credit_text_view, "field 'creditTextView'");
    target.creditTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = (LinearLayout) view;
  }

  public static void reset(SlideshowArticleFragment target) {
    BaseArticleFragment$$ViewInjector.reset(target);
    // Drops the fragment's references to the inflated views so they are not held through these
    // fields once the layout is gone.
    target.slideshowImage = null;
    target.slideshowButton = null;
    target.creditTextView = null;
    target.contentLayout = null;
  }
}
