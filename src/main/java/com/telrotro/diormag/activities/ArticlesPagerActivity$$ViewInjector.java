/*
 * Binds the activity's container and pager to the views with those ids, found through the finder
 * in the given source. Both lookups are required, so a missing id fails with the field name as its
 * description. reset nulls both fields so the activity no longer holds the views.
 */
package com.telrotro.diormag.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.telrotro.diormag.R;

public class ArticlesPagerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.diormag.activities.ArticlesPagerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.articles_pager, "field 'articlesPager'");
    target.articlesPager = (ViewPager) view;
  }

  public static void reset(com.telrotro.diormag.activities.ArticlesPagerActivity target) {
    target.container = null;
    target.articlesPager = null;
  }
}
