/*
 * Lets the user pick the reading text size on a seek bar and see it on two preview text views,
 * saving each change through AppService and sending an update event. It also opens the legal
 * notice in a dialog WebView, loading AppService.dior_legals when that is set and otherwise a
 * bundled HTML asset matching the app locale. The widget row launches WidgetConfigurationActivity.
 * Text sizes map to seek bar progress by an offset of MIN_SIZE.
 */
package com.telrotro.diormag.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.diormag.DiorNewsApplication;
import com.telrotro.diormag.R;
import com.telrotro.diormag.activities.WidgetConfigurationActivity;
import com.telrotro.diormag.services.AppService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class SettingsFragment extends Fragment {

	@InjectView(R.id.preview_title_textview)
	TextView titleTextview;
	@InjectView(R.id.preview_textview)
	TextView previewTextview;
	@InjectView(R.id.text_size_seekbar)
	SeekBar sizeSeekbar;
	@InjectView(R.id.legals_layout)
	LinearLayout legals_layout;
	@InjectView(R.id.widget_pref_layout)
	LinearLayout widget_layout;

	public static final int DEFAULT_SIZE = 16;
	/**
	 * Sizes handled here lie between MIN_SIZE and MAX_SIZE inclusive, a span of 8 steps.
	 */
	public static final int MAX_SIZE = 20;
	public static final int MIN_SIZE = 12;

	private int currentTextSize;

	public static SettingsFragment newInstance() {
		SettingsFragment fragment = new SettingsFragment();
		return fragment;
	}

	public SettingsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootview = inflater.inflate(R.layout.fragment_settings, container, false);
		ButterKnife.inject(this, rootview);

		currentTextSize = AppService.getTextsizePref();
		// Sized as the seek bar listener sizes them, so the preview is right before the bar moves.
		previewTextview.setTextSize(TypedValue.COMPLEX_UNIT_PT, currentTextSize * 0.8f);
		titleTextview.setTextSize(TypedValue.COMPLEX_UNIT_PT, currentTextSize);
		// The bar's range of 0 to 8 is the size range shifted down by MIN_SIZE. A stored size of
		// 16 starts the bar at progress 4, and getTextSize adds 12 back.
		sizeSeekbar.setMax(MAX_SIZE - MIN_SIZE);
		sizeSeekbar.incrementProgressBy(1);
		// The listener is attached only after this initial setProgress, so opening the screen
		// neither saves the size nor sends an event.
		sizeSeekbar.setProgress(currentTextSize - MIN_SIZE);

		sizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				Log.e("textsize", "seekbar value : " + progress + "\n new textsize : " + getTextSize(progress));
				int textsize = getTextSize(progress);
				AppService.saveTextPreference(textsize);
				previewTextview.setTextSize(TypedValue.COMPLEX_UNIT_PT, textsize * 0.8f);
				titleTextview.setTextSize(TypedValue.COMPLEX_UNIT_PT, textsize);
				AppService.sendEventUpdateFontSize(textsize);
			}
		});

		legals_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Dialog dialog = new Dialog(getActivity());
				dialog.setContentView(R.layout.legals_layout);
				dialog.setCancelable(true);
				dialog.setTitle(getActivity().getString(R.string.SETTINGS_LEGALS_TITLE));

				WebView wb = (WebView) dialog.findViewById(R.id.legals_webview);
				wb.getSettings().setJavaScriptEnabled(true);

				// A remote legals address, when set, is loaded instead of the bundled asset.
				if (AppService.dior_legals != null) {
					wb.loadUrl(AppService.dior_legals);
				} else {
					try {
						String html = getLegalsHtml();
						wb.loadData(html, "text/html; charset=utf-8", "UTF-8");
						dialog.show();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				AppService.sendScreenLegal();
				dialog.show();
			}
		});

		widget_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getActivity(), WidgetConfigurationActivity.class);
				getActivity().startActivity(i);
			}
		});

		return rootview;
	}

	private String getLegalsHtml() throws IOException {
		StringBuilder buf = new StringBuilder();
		String str;
		InputStream is;
		// Looks for Legals_<language>.html at the asset root and falls back to Legals_en.html when
		// no file exists for the current locale's language. For example, language code fr picks
		// Legals_fr.html if it is listed.
		if (Arrays.asList(getResources().getAssets().list("")).contains("Legals_" + DiorNewsApplication.locale.getLanguage() + ".html")) {
			is = getActivity().getAssets().open("Legals_" + DiorNewsApplication.locale.getLanguage() + ".html");
		} else {
			is = getActivity().getAssets().open("Legals_en.html");
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		// readLine strips line breaks and they are not added back, so adjacent lines run together
		// in the returned HTML string.
		while ((str = in.readLine()) != null) {
			buf.append(str);
		}
		in.close();
		return buf.toString();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports a settings screen view every time the fragment resumes, not just on first
		// display.
		AppService.sendScreenSettings();
	}

	/**
	 * Progress 0 maps to MIN_SIZE 12, and progress 8 maps to MAX_SIZE 20.
	 */
	private int getTextSize(int progress) {
		return MIN_SIZE + progress;
	}

}
