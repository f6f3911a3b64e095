/*
 * Binds the video cover, play button and credit text into a VideoArticleFragment, after
 * BaseArticleFragment$$ViewInjector has bound the inherited views. reset clears them in the same
 * base-first order.
 */
package com.telrotro.diormag.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.diormag.R;

public class VideoArticleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, VideoArticleFragment target, Object source) {
    BaseArticleFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // A missing id stops binding with an error that quotes the field name, and each cast must
    // match the widget type the layout declares for that id.
    view = finder.findRequiredView(source, R.id.video_image, "field 'videoThumbnail'");
    target.videoThumbnail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.video_button, "field 'playButton'");
    target.playButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.credit_text_view, "field 'creditTextView'");
    target.creditTextView = (TextView) view;
  }

  public static void reset(VideoArticleFragment target) {
    BaseArticleFragment$$ViewInjector.reset(target);
    target.videoThumbnail = null;
    target.playButton = null;
    target.creditTextView = null;
  }
}
