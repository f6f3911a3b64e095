/*
 * Binds the audio article fragment's views. inject first lets the base fragment's injector bind
 * the inherited fields, then looks up each audio-specific view by id in source and casts it to its
 * widget type. reset mirrors this, clearing the base fields before nulling each field set here, so
 * the fragment no longer references the old layout.
 */
package com.telrotro.diormag.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.diormag.R;
import com.telrotro.diormag.utils.NotifyingScrollView;

public class AudioArticleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AudioArticleFragment target, Object source) {
    View view;
    // findRequiredView throws when an id is missing from the inflated layout, so
    // fragment_audio_article must contain every base and audio id listed here.
    BaseArticleFragment$$ViewInjector.inject(finder, target, source);

    view = finder.findRequiredView(source, R.id.video_image, "field 'videoThumbnail'");
    target.videoThumbnail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.audio_play_button, "field 'playButton'");
    target.playButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.audio_seekbar, "field 'seekBar'");
    target.seekBar = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.audio_duration, "field 'durationTV'");
    target.durationTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.audio_title, "field 'titleTV'");
    target.titleTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.credit_text_view, "field 'creditTextView'");
    target.creditTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = (LinearLayout) view;
    // comboScrollView is cast to the project's NotifyingScrollView, so the layout must declare
    // that class for this id or the cast fails with ClassCastException.
    view = finder.findRequiredView(source, R.id.combo_scrollview, "field 'comboScrollView'");
    target.comboScrollView = (NotifyingScrollView) view;
  }

  public static void reset(AudioArticleFragment target) {
    BaseArticleFragment$$ViewInjector.reset(target);
    target.videoThumbnail = null;
    target.playButton = null;
    target.seekBar = null;
    target.durationTV = null;
    target.titleTV = null;
    target.creditTextView = null;
    target.contentLayout = null;
    target.comboScrollView = null;
  }
}
