/*
 * Connects the five view fields of SearchResultsActivity to their layout views. inject looks each
 * id up in source through the finder and casts the result to the field's widget type; the quoted
 * field name is only a description. reset sets the same five fields back to null.
 */
package com.telrotro.diormag.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.diormag.R;

public class SearchResultsActivity$$ViewInjector {
  /**
   * The ids must exist in source as the cast types; a missing required view makes the lookup fail
   * instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final com.telrotro.diormag.activities.SearchResultsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.article_list_view, "field 'articlesListView'");
    target.articlesListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.no_results_textview, "field 'noResultsTextview'");
    target.noResultsTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.second_container, "field 'container'");
    target.container = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.list_layout, "field 'listContainer'");
    target.listContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.search_progress, "field 'progress'");
    target.progress = (ProgressBar) view;
  }

  /**
   * Clears the same fields that inject fills.
   */
  public static void reset(com.telrotro.diormag.activities.SearchResultsActivity target) {
    target.articlesListView = null;
    target.noResultsTextview = null;
    target.container = null;
    target.listContainer = null;
    target.progress = null;
  }
}
