/*
 * Shows a video article's cover picture and credit, and starts VideoActivity when the cover or the
 * play button is tapped. onCreateView inflates and binds the layout. configureLayout fills it from
 * the first entry of the article's video list and sizes the cover through getMeasures. The shared
 * videoClickListener decides what the player receives. rootview, article, screenHeight,
 * imageHeight and articlePortrait are inherited from BaseArticleFragment.
 */
package com.telrotro.diormag.fragments;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.diormag.R;
import com.telrotro.diormag.activities.FavoritesActivity;
import com.telrotro.diormag.activities.SearchResultsActivity;
import com.telrotro.diormag.activities.VideoActivity;
import com.telrotro.diormag.models.article.Article;
import com.telrotro.diormag.models.article.Video;
import com.telrotro.diormag.services.AppService;
import com.telrotro.diormag.utils.MeasuresUtils;
import com.telrotro.diormag.utils.PicassoWithHeaders;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class VideoArticleFragment extends BaseArticleFragment {

	protected static final double HEADER_RATIO = 0.7;
	protected static final int HEADER_MARGIN = 50;

	@InjectView(R.id.video_image) ImageView videoThumbnail;
	@InjectView(R.id.video_button) ImageButton playButton;
	@InjectView(R.id.credit_text_view) TextView creditTextView;
	
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.fragment_video_article, container, false);
		
		ButterKnife.inject(this, rootview);

		// On tablets the page gets 30 dp of side padding, converted to pixels for the device.
		if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
			int marginOffset = MeasuresUtils.dpToPx(30, getActivity());
			rootview.setPadding(marginOffset, 0, marginOffset, 0);
		}
		
		return rootview;
	}
	
	/**
	 * Puts the section and the article in the arguments Bundle so the framework can restore them
	 * when it re-creates the fragment.
	 */
	public static VideoArticleFragment newInstance(int sectionNumber, Article article) {
		VideoArticleFragment fragment = new VideoArticleFragment();
		Bundle args = new Bundle();
		args.putInt("section", sectionNumber);
		args.putParcelable("article", article);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected void configureLayout() {
		super.configureLayout();
		
		screenHeight = MeasuresUtils.getScreenHeight(getActivity());

		// With no videos, the cover and credit stay empty and nothing can be played.
		if(article.getMedia().getVideo() != null && article.getMedia().getVideo().size() > 0) {
			
			if (!article.getMedia().getVideo().get(0).getCredit().equalsIgnoreCase("")) {
				creditTextView.setText("©" + article.getMedia().getVideo().get(0).getCredit());
			}
			
			// The cover's original image supplies both the URL to load and the width and height
			// used to size the view before the load.
			String imageURL = article.getMedia().getVideo().get(0).getCoverOriginal().getUrl();
			getMeasures(article.getMedia().getVideo().get(0).getCoverOriginal().getWidth(), article.getMedia().getVideo().get(0).getCoverOriginal().getHeight());

			Picasso picasso = PicassoWithHeaders.getImageLoader(getActivity());
			picasso.load(imageURL).into(videoThumbnail, new Callback() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void onError() {
				}
			});
			
			// The listeners are attached only inside this branch, so with no videos a tap on the
			// cover or play button does nothing.
			playButton.setOnClickListener(videoClickListener);
			videoThumbnail.setOnClickListener(videoClickListener);
		}
	}
	
	/**
	 * Sets videoThumbnail's height from the cover's size. Only when the host class is exactly
	 * FavoritesActivity or SearchResultsActivity and the device is a tablet, a portrait article
	 * pads the thumbnail itself and a landscape one has its width passed through getRealRatio.
	 * Padding per side is a quarter of 66% of the screen width: for 1080 px, (int)(1080*0.66)=712
	 * and 712/4=178 px.
	 */
	private void getMeasures(int width, int height) {
		boolean needPadding = false;
		
		if((getActivity().getClass() == FavoritesActivity.class || getActivity().getClass() == SearchResultsActivity.class) && getActivity().getResources().getBoolean(R.bool.isTablet)) {
			if(articlePortrait) {
				needPadding = true;
			} else {
				width = getRealRatio(width);
			}
		}
		
		int marginOffset = 0;
		if (needPadding) {
			int paddingOffset = 4;
			int screenWidth = (int)(MeasuresUtils.getScreenWidth(getActivity())*0.660f);
			marginOffset = screenWidth/paddingOffset;
			videoThumbnail.setPadding(marginOffset, 0, marginOffset, 0);
		}
		
		// Unlike the slideshow article, no extra height is added here. The result is kept in
		// imageHeight and written into the layout params that inflation created.
		imageHeight = MeasuresUtils.getFinalImageHeight(width, height, getActivity(), article.ratio, false);
		videoThumbnail.getLayoutParams().height = imageHeight;
	}

	/**
	 * Always plays the first video. When it has a getMmm() value, VideoActivity gets "is_mp4"
	 * false plus that entry's id and subtitle URL. Otherwise, if it has an MP4 URL, VideoActivity
	 * gets "is_mp4" true and "video_url". The open-video event is sent for any non-null video,
	 * even when neither source exists and no activity starts.
	 */
	private View.OnClickListener videoClickListener = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
			Video video = article.getMedia().getVideo().get(0);
			if(video != null) {
				if (video.getMmm() != null) {
					String id = video.getMmm().getId();
					String subtitlesUrl = video.getMmm().getSubtitle();

					Intent i = new Intent(getActivity() , VideoActivity. class);
					i.putExtra("is_mp4", false);
					i.putExtra("video_id", id);
					i.putExtra("subtitles_url", subtitlesUrl);
					getActivity().startActivity(i);

				} else if (video.getMp4() != null) {
					String urlVideo = video.getMp4();

					Intent i = new Intent(getActivity() , VideoActivity. class);
					i.putExtra("is_mp4", true);
					i.putExtra("video_url",urlVideo);
					getActivity().startActivity(i);
				}
				AppService.sendEventOpenVideo(article, video,  AppService.TrackingContext.Home);
			}
	    }
	};
}
