/*
 * Full-screen gallery for an article's media. It flattens grid, slider or single-image media into
 * parallel lists of full-size originals and thumbnails, shows the originals in a ViewPager, and
 * shows the thumbnails in a panel that can be toggled open. The pager's page-change listener and
 * the thumbnail click listener keep the pager, the adapter's highlighted item and the "n/total"
 * counter in step. Arguments from newInstance are unpacked in onCreate and must be present before
 * onCreateView builds the lists. Close removes the fragment, and share sends the current
 * original's URL.
 */
package com.telrotro.diormag.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.diormag.R;
import com.telrotro.diormag.adapters.PanelSlideshowAdapter;
import com.telrotro.diormag.adapters.SlideshowPagerAdapter;
import com.telrotro.diormag.models.article.Article;
import com.telrotro.diormag.models.article.Grid;
import com.telrotro.diormag.models.article.Media;
import com.telrotro.diormag.models.article.Original;
import com.telrotro.diormag.models.article.Slider;
import com.telrotro.diormag.models.article.Thumbnail;
import com.telrotro.diormag.services.AppService;
import com.telrotro.diormag.utils.HtmlStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

public class SlideshowFragment extends Fragment implements ShareActionProvider.OnShareTargetSelectedListener {
	private static final String ARG_ARTICLE = "article";
	private static final String ARG_MEDIA = "media";
	private static final String ARG_TYPE = "mediaType";
	/**
	 * Index of the first page shown; it defaults to 0 and onCreate overwrites it from the
	 * arguments.
	 */
	private int startPosition = 0;
	private static final String ARG_POSITION = "startPosition";
	
	@InjectView(R.id.slideshow_pager) ViewPager viewPager;
	@InjectView(R.id.close_button) ImageButton closeButton;
	@InjectView(R.id.share_button) ImageButton shareButton;
	@InjectView(R.id.count_textview) TextView countTextview;

	@InjectView(R.id.thumbnails_button) ImageButton thumbnailsButton;
	@InjectView(R.id.panel_listview) TwoWayView panelListview;
	@InjectView(R.id.panel_layout) LinearLayout panelLayout;
	
	private Media media;
	private String mediaType;
	private Article article;
	
	/**
	 * Rebuilt in onCreateView and read by openShareIntent by pager index, so its order must match
	 * the pager's pages.
	 */
	private List<Original> originals = new ArrayList<Original>();
	
	/**
	 * All four values go in the arguments Bundle, so they come back when the framework re-creates
	 * the fragment through the empty constructor.
	 */
	public static SlideshowFragment newInstance(Media media, String mediaType, int startPosition, Article article) {
		SlideshowFragment fragment = new SlideshowFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_ARTICLE, article);
		args.putParcelable(ARG_MEDIA, media);
		args.putString(ARG_TYPE, mediaType);
		args.putInt(ARG_POSITION, startPosition);
		fragment.setArguments(args);
		return fragment;
	}
	public SlideshowFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only an instance built by newInstance has arguments. onCreateView reads mediaType and
		// media without a check, so both must be set here.
		if (getArguments() != null) {
			article = getArguments().getParcelable(ARG_ARTICLE);
			media = getArguments().getParcelable(ARG_MEDIA);
			mediaType = getArguments().getString(ARG_TYPE);
			startPosition = getArguments().getInt(ARG_POSITION);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		final View rootview = inflater.inflate(R.layout.fragment_slideshow, container, false);
		ButterKnife.inject(this, rootview);



		// Both lists are filled in the same loop, so index i in originals and in thumbnails always
		// refers to the same picture. The fresh list also keeps entries from doubling when the
		// view is created again.
		originals = new ArrayList<Original>();
		final List<Thumbnail> thumbnails = new ArrayList<Thumbnail>();
		
		// "grid" and "slider" (in any letter case) take every entry of the matching list. Any
		// other type falls back to the single image, which gives exactly one page.
		if(mediaType.equalsIgnoreCase("grid")) {
			for(Grid grid : media.getGrid()) {
				originals.add(grid.getOriginal());
				thumbnails.add(grid.getThumbnail());
			}
		} else if(mediaType.equalsIgnoreCase("slider")) {
			for(Slider slider : media.getSlider()) {
				originals.add(slider.getOriginal());
				thumbnails.add(slider.getThumbnail());
			}
		} else {
			originals.add(media.getImage().getOriginal());
			thumbnails.add(media.getImage().getThumbnail());
		}
		
		// Slideshow
		viewPager.setAdapter(new SlideshowPagerAdapter(getActivity(), originals));
		// Any touch on the pager hides the thumbnail panel and shows its toggle button again.
		// Returning false leaves the event unconsumed, so the pager still handles the swipe.
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				thumbnailsButton.setVisibility(View.VISIBLE);
				panelLayout.setVisibility(View.GONE);
				return false;
			}
		});

		// Panel
		final PanelSlideshowAdapter adapter = new PanelSlideshowAdapter(getActivity(), thumbnails);
		// On a page change the counter shows the 1-based position over the adapter count, so index
		// 2 of 5 reads "3/5". The highlight in the thumbnail list moves to the same index, and
		// notifyDataSetChanged redraws the list so the change shows.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(final int position) {


				countTextview.setText((position+1) + "/" + viewPager.getAdapter().getCount());

				adapter.setCurrentItem(position);
				adapter.notifyDataSetChanged();

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		panelListview.setAdapter(adapter);
		// Single choice mode allows at most one checked thumbnail at a time.
		panelListview.setChoiceMode(TwoWayView.ChoiceMode.SINGLE);
		// Tapping thumbnail pos scrolls the pager there with animation. The highlight is also set
		// here directly, because choosing the page already shown does not fire onPageSelected.
		panelListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{

				viewPager.setCurrentItem(pos, true);

				adapter.setCurrentItem(pos);
				adapter.notifyDataSetChanged();
			}
		});

		// Shows page 1 over the total before any selection; after that, onPageSelected updates the
		// counter.
		countTextview.setText("1/"+originals.size());
		// Buttons
		thumbnailsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				thumbnailsButton.setVisibility(View.INVISIBLE);
				panelLayout.setVisibility(View.VISIBLE);
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Removes only this fragment through the host's fragment manager, which uncovers
				// whatever view lies beneath it.
				getActivity().getSupportFragmentManager().beginTransaction().remove(SlideshowFragment.this).commit();
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openShareIntent();
			}
		});

		// Applied last, after the adapter is set, because the pager can only move to a page its
		// adapter provides.
		viewPager.setCurrentItem(startPosition);

		return rootview;
	}
	
	/**
	 * Sends a plain-text share whose text is the URL of the original on the current pager page,
	 * with an empty subject. The chooser title is the ARTICLE_SHARE_BUTTON string after
	 * HtmlStringUtils trims its HTML whitespace.
	 */
	private void openShareIntent() {
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");

		String articleUrl = originals.get(viewPager.getCurrentItem()).getUrl();

		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, articleUrl);
		String shareMessage = HtmlStringUtils.trimHtmlWhiteSpaces(getString(R.string.ARTICLE_SHARE_BUTTON));
		startActivity(Intent.createChooser(shareIntent, shareMessage));
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Sends the slideshow-open tracking event, with the Home context, on every resume. That
		// includes coming back from the share chooser.
		AppService.sendEventOpenSlideShow(article, AppService.TrackingContext.Home);
	}
	@Override
	public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
		// Launches the chosen target's intent directly from this fragment.
		startActivity(intent);
		return false;
	}
}
