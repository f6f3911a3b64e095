/*
 * Binds the views of an inflated article layout into the view fields of a BaseArticleFragment, and
 * clears them again. inject looks up each required id in source through the finder and casts it to
 * the type of the matching field. reset sets the same eleven fields back to null and pairs with
 * inject.
 */
package com.telrotro.diormag.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.diormag.R;

public class BaseArticleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telrotro.diormag.fragments.BaseArticleFragment target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so a layout lacking any of these ids stops injection at that id. A view of another
    // type fails at the cast instead.
    view = finder.findRequiredView(source, R.id.article_description_webview, "field 'contentWebView'");
    target.contentWebView = (com.telrotro.diormag.utils.customWebview) view;
    view = finder.findRequiredView(source, R.id.webview_layout, "field 'webviewLayout'");
    target.webviewLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sep_view, "field 'separatorView'");
    target.separatorView = view;
    view = finder.findRequiredView(source, R.id.favorite, "field 'favoriteTV'");
    target.favoriteTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.share, "field 'shareTV'");
    target.shareTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.favorite_star, "field 'favoriteImageview'");
    target.favoriteImageview = (ImageView) view;
    view = finder.findRequiredView(source, R.id.favorite_layout, "field 'favoriteLayout'");
    target.favoriteLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.share_layout, "field 'shareLayout'");
    target.shareLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.article_date_tv, "field 'dateTV'");
    target.dateTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.article_category_tv, "field 'categoryTV'");
    target.categoryTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_layout, "field 'headerLayout'");
    target.headerLayout = (LinearLayout) view;
  }

  /**
   * Leaves only null references, so no field keeps the old view hierarchy reachable through the
   * fragment.
   */
  public static void reset(com.telrotro.diormag.fragments.BaseArticleFragment target) {
    target.contentWebView = null;
    target.webviewLayout = null;
    target.separatorView = null;
    target.favoriteTV = null;
    target.shareTV = null;
    target.favoriteImageview = null;
    target.favoriteLayout = null;
    target.shareLayout = null;
    target.dateTV = null;
    target.categoryTV = null;
    target.headerLayout = null;
  }
}
