/*
 * Shows an article's grid media as up to four tappable images plus a slideshow button, and each
 * one opens a SlideshowFragment over the activity's container. onCreateView inflates and binds the
 * views, and newInstance packs the section and article into the arguments. configureLayout first
 * runs the base version, then fills the grid from article.getMedia().getGrid() and sums the
 * original image sizes for getMeasures. getMeasures only changes the layout on tablets inside the
 * favorites or search activities.
 */
package com.telrotro.diormag.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.telrotro.diormag.R;
import com.telrotro.diormag.activities.FavoritesActivity;
import com.telrotro.diormag.activities.SearchResultsActivity;
import com.telrotro.diormag.models.article.Article;
import com.telrotro.diormag.utils.MeasuresUtils;
import com.telrotro.diormag.utils.NotifyingScrollView;
import com.telrotro.diormag.utils.PicassoWithHeaders;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GridArticleFragment extends BaseArticleFragment {

	@InjectView(R.id.combo_scrollview)
	NotifyingScrollView comboScrollView;
	@InjectView(R.id.credit_text_view)
	TextView creditTextView;
	@InjectView(R.id.content_layout)
	LinearLayout contentLayout;

	@InjectViews({ R.id.grid_imageview_1, R.id.grid_imageview_2, R.id.grid_imageview_3, R.id.grid_imageview_4 })
	List<ImageView> imageViews;
	@InjectView(R.id.second_row_layout)
	LinearLayout secondRowLayout;
	@InjectView(R.id.slideshow_button)
	ImageButton slideshowButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootview = inflater.inflate(R.layout.fragment_grid_article, container, false);
		ButterKnife.inject(this, rootview);
		// On tablets the root view gets 30dp of horizontal padding, converted to pixels for the
		// current display density.
		if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
			int paddingLeftRight = MeasuresUtils.dpToPx(30, getActivity());
			rootview.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
		}
		return rootview;
	}

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 */
	public static GridArticleFragment newInstance(int articleSection, Article article) {
		GridArticleFragment fragment = new GridArticleFragment();
		// Values travel in the arguments bundle, so they are restored with the fragment when the
		// system recreates it.
		Bundle args = new Bundle();
		args.putInt("section", articleSection);
		args.putParcelable("article", article);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void configureLayout() {
		super.configureLayout();

		screenHeight = MeasuresUtils.getScreenHeight(getActivity());
		Picasso picasso = PicassoWithHeaders.getImageLoader(getActivity());
		// When the grid list is null or empty, nothing below runs, so the image views and the
		// slideshow button keep their layout defaults.
		if (article.getMedia().getGrid() != null && article.getMedia().getGrid().size() > 0) {
			int total_width = 0, total_height = 0;

			if (article.getGlobal_credit() != null)
				creditTextView.setText("©" + Html.fromHtml(article.getGlobal_credit()));

			// A single image still reveals both first-row views, but the loop below loads an image
			// only into the first one.
			if (article.getMedia().getGrid().size() >= 1) {
				imageViews.get(0).setVisibility(View.VISIBLE);
				imageViews.get(1).setVisibility(View.VISIBLE);
			}
			// With fewer than three images the whole second row is hidden; for example, two images
			// leave views 2 and 3 gone.
			if (article.getMedia().getGrid().size() >= 3) {
				imageViews.get(2).setVisibility(View.VISIBLE);
				imageViews.get(3).setVisibility(View.VISIBLE);
			} else {
				secondRowLayout.setVisibility(View.GONE);
			}
			// The i < 4 bound caps the loop at the four bound views. A grid of 6 loads only the
			// first 4, and only their sizes go into the totals.
			for (int i = 0; i < article.getMedia().getGrid().size() && i < 4; i++) {
				// The index is copied into a final local so that each click listener opens the
				// slideshow at its own image index.
				final int position = i;
				total_width = total_width + article.getMedia().getGrid().get(i).getOriginal().getWidth();
				total_height = total_height + article.getMedia().getGrid().get(i).getOriginal().getHeight();
				final ImageView iv = imageViews.get(i);
				iv.setVisibility(View.VISIBLE);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The transaction adds rather than replaces, so the slideshow sits on top
						// of the current content in R.id.container.
						getActivity()
								.getSupportFragmentManager()
								.beginTransaction()
								.add(R.id.container,
										SlideshowFragment.newInstance(article.getMedia(), article.getMediatype(), position, article),
										"").commit();
					}
				});
				// FIT_CENTER keeps the whole original image visible inside its cell, scaled
				// without cropping.
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				picasso.load(article.getMedia().getGrid().get(i).getOriginal().getUrl()).into(iv);
			}

			getMeasures(total_width, total_height);

			slideshowButton.setVisibility(View.VISIBLE);
			slideshowButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button always opens the slideshow at index 0, the first grid image.
					getActivity()
							.getSupportFragmentManager()
							.beginTransaction()
							.add(R.id.container,
									SlideshowFragment.newInstance(article.getMedia(), article.getMediatype(), 0, article), "").commit();
				}
			});
		}

	}

	/**
	 * Acts only when the host activity's class is exactly FavoritesActivity or
	 * SearchResultsActivity and the device is a tablet; subclasses fail the equality check. When
	 * articlePortrait is set, headerLayout gets side padding of a quarter of two thirds of the
	 * screen width: a 1200px screen gives a container of 792 and a margin of 198. Otherwise
	 * getRealRatio receives the summed widths.
	 */
	private void getMeasures(int total_width, int total_height) {
		if (getActivity().getClass() == FavoritesActivity.class || getActivity().getClass() == SearchResultsActivity.class) {
			// FAVORITES OR SEARCH
			if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
				if (articlePortrait) {
					int containerWidth = (int) (MeasuresUtils.getScreenWidth(getActivity()) * 0.66f);
					int margin = containerWidth / 4;
					headerLayout.setPadding(margin, 0, margin, 0);
				} else {
					getRealRatio(total_width);
				}
			}
		}
	}

}
