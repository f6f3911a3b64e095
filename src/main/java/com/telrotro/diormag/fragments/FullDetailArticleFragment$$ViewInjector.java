/*
 * Binds the articles pager of a FullDetailArticleFragment by id, failing with an error naming
 * articlesPager if it is absent or of another type; reset clears it to null.
 */
package com.telrotro.diormag.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.telrotro.diormag.R;

public class FullDetailArticleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.diormag.fragments.FullDetailArticleFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.articles_pager, "field 'articlesPager'");
    target.articlesPager = (android.support.v4.view.ViewPager) view;
  }

  public static void reset(com.telrotro.diormag.fragments.FullDetailArticleFragment target) {
    target.articlesPager = null;
  }
}
