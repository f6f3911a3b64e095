/*
 * Shows an article's lead picture, either a single image or the first slide of a slider, with its
 * credit line, and opens a full-screen SlideshowFragment when the picture or the slideshow button
 * is tapped. onCreateView inflates and binds the layout. configureLayout overrides the base hook
 * and calls it first, then picks the image and credit from the article's media, sizes the picture
 * through getMeasures and loads it with Picasso. rootview, article, screenHeight, articlePortrait,
 * headerLayout and slideshowImageHeight are inherited from BaseArticleFragment and shared with it.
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

import com.telrotro.diormag.R;
import com.telrotro.diormag.activities.FavoritesActivity;
import com.telrotro.diormag.activities.SearchResultsActivity;
import com.telrotro.diormag.models.article.Article;
import com.telrotro.diormag.models.article.Image;
import com.telrotro.diormag.models.article.Original;
import com.telrotro.diormag.utils.MeasuresUtils;
import com.telrotro.diormag.utils.PicassoWithHeaders;
import com.squareup.picasso.Picasso;

public class SlideshowArticleFragment extends BaseArticleFragment {

	@InjectView(R.id.content_layout) LinearLayout contentLayout;

	@InjectView(R.id.slideshow_image) ImageView slideshowImage;
	@InjectView(R.id.slideshow_button) ImageButton slideshowButton;
	@InjectView(R.id.credit_text_view) TextView creditTextView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootview = inflater.inflate(R.layout.fragment_slideshow_article, container, false);
		
		// Binding must follow inflation, because each @InjectView id is looked up inside rootview
		// and a missing one stops binding with an error.
		ButterKnife.inject(this, rootview);

		// On tablets the whole page gets 30 dp of padding on each side, converted to pixels for
		// the device by MeasuresUtils.dpToPx.
		if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
			int marginOffset = MeasuresUtils.dpToPx(30, getActivity());
			rootview.setPadding(marginOffset, 0, marginOffset, 0);
		}
		
		return rootview;
	}
	
	/**
	 * Puts the section number and the article in the arguments Bundle rather than in constructor
	 * parameters. The framework re-creates fragments through the no-argument constructor and
	 * restores only their arguments.
	 */
	public static SlideshowArticleFragment newInstance(int sectionNumber, Article article) {
		SlideshowArticleFragment fragment = new SlideshowArticleFragment();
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
		
		// original stays null and credit stays empty when the chosen media has no thumbnail. In
		// that case no image is loaded and no credit text is set.
		Original original = null;
		String credit = "";
		// Any media type other than "slider" (in any letter case) is treated as a single image:
		// the slideshow button is hidden, and the image and credit are used only when the image
		// and its thumbnail both exist. For "slider" the button is shown, the first slide supplies
		// the picture, and the credit is the article's global credit rendered from HTML and turned
		// into a plain String by the concatenation.
		if(!article.getMediatype().equalsIgnoreCase("slider")) {
			slideshowButton.setVisibility(View.GONE);
			if(article.getMedia().getImage() != null && article.getMedia().getImage().getThumbnail() != null) {
				Image image = article.getMedia().getImage();
				original = image.getOriginal();
				credit = image.getCredit();
			}
		} else {
			slideshowButton.setVisibility(View.VISIBLE);
			if(article.getMedia().getSlider() != null && article.getMedia().getSlider().get(0).getThumbnail() != null) {
				original = article.getMedia().getSlider().get(0).getOriginal();
				credit = "" + Html.fromHtml(article.getGlobal_credit());
			}
		}
		
		if (!credit.equalsIgnoreCase("")) {
			creditTextView.setText("©" + credit);
		}
		
		if(original != null) {
			// The height is set before the load starts, so the view already has its final size
			// when the bitmap arrives.
			getMeasures(original.getWidth(), original.getHeight());
			String imageURL = original.getUrl();
			Picasso picasso = PicassoWithHeaders.getImageLoader(getActivity());
			picasso.load(imageURL).into(slideshowImage);
		}
		
		// Both listeners add the same SlideshowFragment over R.id.container, starting at position
		// 0 with the article's full media. add, unlike replace, keeps this fragment underneath, so
		// it is visible again when the slideshow removes itself.
		slideshowImage.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
				getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container,SlideshowFragment.newInstance(article.getMedia(), article.getMediatype(), 0, article), "").commit();
		    }
		});

		slideshowButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
				getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container,SlideshowFragment.newInstance(article.getMedia(), article.getMediatype(), 0, article), "").commit();
		    }
		});
	}
	
	/**
	 * Sets slideshowImage's height from the original's width and height. The special case applies
	 * only when the host activity's class is exactly FavoritesActivity or SearchResultsActivity
	 * and the device is a tablet. In that case a portrait article gets side padding on
	 * headerLayout, and a landscape one has its width passed through getRealRatio. Each side's
	 * padding is a quarter of 66% of the screen width: for 1200 px, (int)(1200*0.66)=792 and
	 * 792/4=198 px.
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
			headerLayout.setPadding(marginOffset, 0, marginOffset, 0);
		}
		
		// 15 dp are added to the source height before getFinalImageHeight combines it with the
		// width and article.ratio. The result is kept in slideshowImageHeight and written into the
		// layout params that inflation already created.
		slideshowImageHeight = MeasuresUtils.getFinalImageHeight(width, height+MeasuresUtils.dpToPx(15, getActivity()), getActivity(), article.ratio, false);
		slideshowImage.getLayoutParams().height = slideshowImageHeight;
	}
}
