/*
 * Supplies a ViewPager with one fragment per Content item, picking the fragment class from an
 * article's media type or using an AdFragment for ads. getItem computes a width ratio, stores it
 * on the article or ad model, and then builds the fragment. On tablets getPageWidth reads that
 * stored ratio back, so a page's width comes from what getItem last wrote for that item. The
 * fullpage flag overrides all of this and makes every page full width. The list is untyped, and
 * every element is cast to Content.
 */
package com.telrotro.diormag.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.telrotro.diormag.R;
import com.telrotro.diormag.fragments.AdFragment;
import com.telrotro.diormag.fragments.AudioArticleFragment;
import com.telrotro.diormag.fragments.GridArticleFragment;
import com.telrotro.diormag.fragments.SlideshowArticleFragment;
import com.telrotro.diormag.fragments.VideoArticleFragment;
import com.telrotro.diormag.models.article.Ad;
import com.telrotro.diormag.models.article.Article;
import com.telrotro.diormag.models.article.Content;
import com.telrotro.diormag.models.article.Grid;
import com.telrotro.diormag.models.article.Original;
import com.telrotro.diormag.utils.MeasuresUtils;

import java.util.List;

public class ArticlesPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Section value handed to every article fragment that getItem creates. It is public so the
     * owner can set it before pages are built.
     */
    public int section = 0;
    private List articles;
    private Context context;
    /**
     * When true, getPageWidth returns 1 for every position and skips the tablet ratios.
     */
    private Boolean fullpage = false;

    public ArticlesPagerAdapter(FragmentManager fm, List articles, Context context) {
        super(fm);
        this.articles = articles;
        this.context = context;
    }

    public ArticlesPagerAdapter(FragmentManager fm, List articles, Context context, Boolean fullpage) {
        super(fm);
        this.articles = articles;
        this.context = context;
        this.fullpage = fullpage;
    }

    @Override
    public float getPageWidth(int position) {

        // Checked first, so full-page mode wins even on tablets.
        if (fullpage) return 1f;

        // On tablets the width is the ratio that getItem stored on the model. An article is
        // preferred over an ad when a Content holds both.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            if (((Content) articles.get(position)).getArticle() != null)
                return ((Content) articles.get(position)).getArticle().ratio;
            else if (((Content) articles.get(position)).getAd() != null)
                return ((Content) articles.get(position)).getAd().ratio;

        }

        // Phones, and tablet items with neither an article nor an ad, get the superclass default
        // width.
        return super.getPageWidth(position);
    }


    // Page width ratio derived from the orientation of the article's main media
    private float getArticleFormat(Article article) {
        // Starts as portrait but is always overwritten by a matched branch. Unmatched types return
        // early.
        Boolean isPortrait = true;
        if (article.getMediatype().equalsIgnoreCase("image") || article.getMediatype().equalsIgnoreCase("fullscreen")) {
            // Image and fullscreen articles are judged by the original image's width and height.
            isPortrait = MeasuresUtils.isOrientationPortrait(article.getMedia().getImage().getOriginal().getWidth(), article.getMedia().getImage().getOriginal().getHeight());
        } else if (article.getMediatype().equalsIgnoreCase("slider")) {
            // A slider is judged by its first slide only.
            Original slideShowImage = article.getMedia().getSlider().get(0).getOriginal();
            isPortrait = MeasuresUtils.isOrientationPortrait(slideShowImage.getWidth(), slideShowImage.getHeight());
        } else if (article.getMediatype().equalsIgnoreCase("video") && article.getMedia().getVideo() != null && article.getMedia().getVideo().size() > 0) {
            // The video branch runs only for a non-empty video list. A video article with no
            // entries fails every later test and ends in the 0.33 fallback.
            isPortrait = MeasuresUtils.isOrientationPortrait(article.getMedia().getVideo().get(0).getCoverThumbnail().getWidth(), article.getMedia().getVideo().get(0).getCoverThumbnail().getHeight());
        } else if (article.getMediatype().equalsIgnoreCase("audio")) {
            isPortrait = MeasuresUtils.isOrientationPortrait(article.getMedia().getAudio().getMp3().getCoverThumbnail().getWidth(), article.getMedia().getAudio().getMp3().getCoverThumbnail().getHeight());
        } else if (article.getMediatype().equalsIgnoreCase("grid")) {
            int counter = 0;
            for (Grid g : article.getMedia().getGrid()) {
                if (MeasuresUtils.isOrientationPortrait(g.getOriginal().getWidth(), g.getOriginal().getHeight()))
                    counter++;
            }

            // A grid counts as portrait only when every cell is portrait. An empty grid gives
            // counter 0 == size 0, so it is treated as portrait.
            isPortrait = counter == article.getMedia().getGrid().size() ? true : false;
        } else {
            // Unknown media types get one third of the pager width whatever the device
            // orientation.
            return 0.33f;
        }

        // Example: on a portrait-oriented device, landscape media gives 1 (a full page) and
        // portrait media gives 0.5. On a landscape device the results are 0.33 and 0.66.
        if (context.getResources().getBoolean(R.bool.isPortrait))
            return isPortrait ? 0.5f : 1;
        else
            return isPortrait ? 0.33f : 0.66f;
    }


    /**
     * Uses the same orientation-to-ratio mapping as getArticleFormat, applied to the ad's image.
     */
    private float getAdFormat(Ad ad) {
        Boolean isPortrait = true;


        isPortrait = MeasuresUtils.isOrientationPortrait(ad.getImage().getWidth(), ad.getImage().getHeight());

        if (context.getResources().getBoolean(R.bool.isPortrait))
            return isPortrait ? 0.5f : 1;
        else
            return isPortrait ? 0.33f : 0.66f;
    }


    @Override
    public Fragment getItem(int position) {

        // position must be below getCount. The raw list element is cast to Content.
        Content content = (Content) articles.get(position);
        Fragment fragment;

        // A Content with no article is handled as an ad.
        if (content.getArticle() != null) {
            Article article = content.getArticle();
            if (context.getResources().getBoolean(R.bool.isTablet)) {
                // The ratio is written onto the shared Article object so that getPageWidth can
                // return it later. Phones always get 1.
                article.ratio = getArticleFormat(article);
            } else {
                article.ratio = 1;
            }

            Log.e("article title", article.getTitle());


            // Image, slider and fullscreen articles share the slideshow fragment, and the final
            // else sends unrecognised types there too.
            if (article.getMediatype().equalsIgnoreCase("image") || article.getMediatype().equalsIgnoreCase("slider") || article.getMediatype().equalsIgnoreCase("fullscreen")) {
                fragment = SlideshowArticleFragment.newInstance(section, article);
                Log.e("FRAGMENT TYPE", "slideshow");
            } else if (article.getMediatype().equalsIgnoreCase("video")) {
                fragment = VideoArticleFragment.newInstance(section, article);
                Log.e("FRAGMENT TYPE", "video");
            } else if (article.getMediatype().equalsIgnoreCase("audio")) {
                fragment = AudioArticleFragment.newInstance(section, article);
                Log.e("FRAGMENT TYPE", "autdio");
            } else if (article.getMediatype().equalsIgnoreCase("grid")) {
                fragment = GridArticleFragment.newInstance(section, article);
                Log.e("FRAGMENT TYPE", "grid");
            } else {
                fragment = SlideshowArticleFragment.newInstance(section, article);
                Log.e("FRAGMENT TYPE", "slideshow");
            }
        } else {
            Ad ad = content.getAd();
            // The ad ratio is computed on every device, although getPageWidth only reads it on
            // tablets.
            ad.ratio = getAdFormat(ad);
            fragment = AdFragment.newInstance(ad);

        }

        return fragment;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return articles != null ? articles.size() : 0;
    }

    public List getArticles() {
        return articles;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller has to trigger the
     * refresh.
     */
    public void setArticles(List articles) {
        this.articles = articles;
    }

}
