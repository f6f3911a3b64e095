/*
 * Binds ListArticleFragment's list view and no-results text view from a layout source with
 * ButterKnife's Finder, and fails on a missing id. reset nulls both fields so the fragment no
 * longer holds the views.
 */
package com.telrotro.diormag.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.diormag.R;

public class ListArticleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ListArticleFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.article_list_view, "field 'articlesListView'");
    target.articlesListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.no_results_textview, "field 'noResultsTextview'");
    target.noResultsTextview = (TextView) view;
  }

  public static void reset(ListArticleFragment target) {
    target.articlesListView = null;
    target.noResultsTextview = null;
  }
}
