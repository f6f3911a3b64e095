/*
 * Binds and clears the view fields of GridArticleFragment from a layout source through
 * ButterKnife's Finder. inject first delegates to the base fragment's injector. It then looks up
 * each required view by id and casts it into the matching field, gathering the four grid image
 * views into one ordered list. reset mirrors inject: it delegates to the base and nulls the same
 * fields.
 */
package com.telrotro.diormag.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.diormag.R;
import com.telrotro.diormag.utils.NotifyingScrollView;

public class GridArticleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GridArticleFragment target, Object source) {
    // The base injector runs first so the inherited fields are bound before the grid ones. Each
    // findRequiredView call gets the field name so that a missing id is reported against that
    // field.
    BaseArticleFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.second_row_layout, "field 'secondRowLayout'");
    target.secondRowLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.slideshow_button, "field 'slideshowButton'");
    target.slideshowButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.credit_text_view, "field 'creditTextView'");
    target.creditTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.combo_scrollview, "field 'comboScrollView'");
    target.comboScrollView = (NotifyingScrollView) view;
    // List order follows the ids, so index 0 is grid_imageview_1 and index 3 is grid_imageview_4.
    // configureLayout addresses the image views by these indices.
    target.imageViews = ButterKnife.Finder.listOf(new ImageView[] {
        (ImageView) finder.findRequiredView(source, R.id.grid_imageview_1, "imageViews"),
        (ImageView) finder.findRequiredView(source, R.id.grid_imageview_2, "imageViews"),
        (ImageView) finder.findRequiredView(source, R.id.grid_imageview_3, "imageViews"),
        (ImageView) finder.findRequiredView(source, R.id.grid_imageview_4, "imageViews") });
  }

  public static void reset(GridArticleFragment target) {
    BaseArticleFragment$$ViewInjector.reset(target);
    target.secondRowLayout = null;
    target.slideshowButton = null;
    target.creditTextView = null;
    target.contentLayout = null;
    target.comboScrollView = null;
    target.imageViews = null;
  }
}
