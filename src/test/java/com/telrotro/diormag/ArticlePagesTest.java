/*
 * Checks the article pager opened from the home feed and from a section feed: which fragment each
 * item gets, loading the next feed page, the toolbar title, the page's HTML, date, category and
 * credit, bookmark and share with their tracking events, and the slideshow overlay. Each test
 * starts home through AppTest, taps a row, and follows the ArticlesPagerActivity that the tap
 * started. The expected counts, titles, nids and URLs come from the content server's data file.
 */
package com.telrotro.diormag;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrotro.diormag.activities.ArticlesPagerActivity;
import com.telrotro.diormag.activities.BaseActivity;
import com.telrotro.diormag.adapters.ArticlesPagerAdapter;
import com.telrotro.diormag.fragments.AdFragment;
import com.telrotro.diormag.fragments.AudioArticleFragment;
import com.telrotro.diormag.fragments.GridArticleFragment;
import com.telrotro.diormag.fragments.SlideshowArticleFragment;
import com.telrotro.diormag.fragments.SlideshowFragment;
import com.telrotro.diormag.fragments.VideoArticleFragment;
import com.telrotro.diormag.models.article.Article;
import com.telrotro.diormag.services.AppService;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticlePagesTest extends AppTest {

    /**
     * Starts home, taps the given feed row, and returns the pager activity that the tap launched,
     * with home paused.
     */
    private static ArticlesPagerActivity openHomeRow(int row) throws Exception {
        ActivityController<BaseActivity> home = startHome();
        tap(feed(home.get()).getWrappedList(), row);
        return follow(home, ArticlesPagerActivity.class);
    }

    /**
     * Consumes the next started intent and requires a chooser, then returns the text carried by
     * the share intent inside it.
     */
    private static String sharedText(ArticlesPagerActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void onePagePerItemByMediaTypeAndTheNextPageNearTheEnd() throws Exception {
        final ArticlesPagerActivity activity = openHomeRow(0);
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.articles_pager);
        final ArticlesPagerAdapter adapter = (ArticlesPagerAdapter) pager.getAdapter();
        // The first feed page gives five pager pages, with an ad among them, so ads take a page of
        // their own.
        assertEquals(5, adapter.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_logo).getVisibility());

        // Moving to page 3 of 5, near the end, should make the adapter fetch the next feed page;
        // the wait expects ten pages in all.
        pager.setCurrentItem(3);
        idleUntil(() -> adapter.getCount() == 10);

        List<Class<?>> pages = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.add(adapter.getItem(i).getClass());
        }
        // Each checked index pins the fragment class chosen for that item's media type, or
        // AdFragment for an ad; index 6 is not asserted.
        assertEquals(SlideshowArticleFragment.class, pages.get(0));
        assertEquals(SlideshowArticleFragment.class, pages.get(1));
        assertEquals(AdFragment.class, pages.get(2));
        assertEquals(SlideshowArticleFragment.class, pages.get(3));
        assertEquals(VideoArticleFragment.class, pages.get(4));
        assertEquals(VideoArticleFragment.class, pages.get(5));
        assertEquals(AudioArticleFragment.class, pages.get(7));
        assertEquals(GridArticleFragment.class, pages.get(8));
    }

    @Test
    public void aSectionsPagerIsTitledWithTheSection() throws Exception {
        ActivityController<BaseActivity> home = startHome();
        final BaseActivity base = home.get();
        // Menu position 2 is tapped, and the wait then expects that section's feed to hold three
        // rows.
        tap((ListView) base.findViewById(R.id.menu_listview), 2);
        idleUntil(() -> feedCount(base) == 3);
        tap(feed(base).getWrappedList(), 0);

        ArticlesPagerActivity activity = follow(home, ArticlesPagerActivity.class);
        assertEquals("FASHION", activity.mToolbarTitle.getText());
        // Unlike the home pager in the first test, a section's pager hides the logo and shows the
        // section name as its title.
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_logo).getVisibility());
    }

    @Test
    public void anArticlePageShowsItsTextAtTheSavedSizeAndTogglesItsBookmarkAndShares() throws Exception {
        // Saved before the pager opens, so the page builds its HTML with the 18 pt font size.
        AppService.saveTextPreference(18);
        ArticlesPagerActivity activity = openHomeRow(0);
        // page() picks the fragment with nid 101 out of all attached fragments, since the pager
        // also creates pages next to the current one.
        View page = page(activity, SlideshowArticleFragment.class, 101).getView();
        Article article = page(activity, SlideshowArticleFragment.class, 101).getArguments().getParcelable("article");

        // The WebView's shadow records the last loadDataWithBaseURL call, so the generated HTML is
        // checked without any rendering.
        String html = shadowOf((android.webkit.WebView) page.findViewById(R.id.article_description_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("font-size: 18pt"));
        assertTrue(html.contains("<h1>The New Look, seventy years on</h1>"));
        assertTrue(html.contains("<p>The bar jacket"));
        // The date is shown as day.month.
        assertEquals("12.06", ((TextView) page.findViewById(R.id.article_date_tv)).getText());
        assertEquals("FASHION", ((TextView) page.findViewById(R.id.article_category_tv)).getText());
        assertEquals("©Photo studio", ((TextView) page.findViewById(R.id.credit_text_view)).getText());

        ImageView star = (ImageView) page.findViewById(R.id.favorite_star);
        // The Tag Manager data layer keeps the values last pushed, so it is read after each click.
        DataLayer dataLayer = TagManager.getInstance(activity).getDataLayer();
        // Each click toggles the bookmark: the first stores the article as a favorite and sets the
        // black star, the second removes it and restores the outline; getCreatedFromResId tells
        // which drawable was set.
        click(page, R.id.favorite_layout);
        assertEquals("Bookmark", dataLayer.get("eventCategory"));
        assertTrue(AppService.isObjectFavorite(article));
        assertEquals(1, AppService.getFavorites().size());
        assertEquals(R.drawable.star_black, shadowOf(star.getDrawable()).getCreatedFromResId());
        click(page, R.id.favorite_layout);
        assertFalse(AppService.isObjectFavorite(article));
        assertEquals(R.drawable.star_outline, shadowOf(star.getDrawable()).getCreatedFromResId());

        click(page, R.id.share_layout);
        // The shared text is the article's web link, and the tracked screen name carries the home
        // path and nid 101.
        assertEquals("https://www.example.com/mag/new-look", sharedText(activity));
        assertEquals("Share", dataLayer.get("eventCategory"));
        assertEquals("/diormag/home/article/101 - article-101", dataLayer.get("screenName"));
    }

    @Test
    public void theSlideshowCountsSharesTheCurrentPictureAndCloses() throws Exception {
        // Row 2 of the home feed opens the slideshow article with nid 103.
        final ArticlesPagerActivity activity = openHomeRow(2);
        click(page(activity, SlideshowArticleFragment.class, 103).getView(), R.id.slideshow_button);
        // Idling runs the pending fragment transaction that adds the slideshow.
        idleUntil(() -> true);
        // Scans all attached fragments and keeps the last SlideshowFragment found.
        SlideshowFragment slideshow = null;
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SlideshowFragment) {
                slideshow = (SlideshowFragment) fragment;
            }
        }
        View view = slideshow.getView();
        // The slideshow's view goes into the activity's container, on top of the pager.
        assertEquals(R.id.container, ((View) view.getParent()).getId());
        TextView count = (TextView) view.findViewById(R.id.count_textview);
        // The counter is the 1-based position over the picture count: index 0 of 3 shows 1/3.
        assertEquals("1/3", count.getText());

        ((ViewPager) view.findViewById(R.id.slideshow_pager)).setCurrentItem(1);
        // The counter follows setCurrentItem at once, with no idling needed.
        assertEquals("2/3", count.getText());
        click(view, R.id.share_button);
        // Sharing from the slideshow sends the current picture's image URL, here the second
        // picture's, served by the local server.
        assertEquals("http://127.0.0.1:8181/img/2e7d32/800x1200.png", sharedText(activity));

        click(view, R.id.close_button);
        // Idling runs the removal queued by the close button before the fragment list is checked.
        idleUntil(() -> true);
        assertFalse(activity.getSupportFragmentManager().getFragments().contains(slideshow));
    }
}
