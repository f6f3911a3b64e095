/*
 * Shows articles in a swipe pager, built from the article list, section, start position and page
 * number passed in the intent. The inner page listener reports each shown article to tracking. Two
 * pages before the end, it asks AppService for the next page. A NextArticlesLoadedEvent on the
 * event bus appends those articles to the shared list, then refreshes the adapter and the
 * listener's count. The activity listens to the bus only between onResume and onPause. openArticle
 * starts a one-article instance, and ArticleRetrievedEvent uses it to open a fetched article on
 * top.
 */
package com.telrotro.diormag.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.diormag.DiorNewsApplication;
import com.telrotro.diormag.R;
import com.telrotro.diormag.adapters.ArticlesPagerAdapter;
import com.telrotro.diormag.events.ArticleRetrievedEvent;
import com.telrotro.diormag.events.NextArticlesLoadedEvent;
import com.telrotro.diormag.models.article.Article;
import com.telrotro.diormag.models.article.Content;
import com.telrotro.diormag.models.section.Section;
import com.telrotro.diormag.services.AppService;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ArticlesPagerActivity extends ActionBarActivity {

    /**
     * onCreate reads the extras only when the articles, the position and the page are all present;
     * the section is read along with them.
     */
    public static final String ARG_SECTION = "pager_section";
    public static final String ARG_POSITION = "pager_position";
    public static final String ARG_PAGE = "pager_page";
    public static final String ARG_ARTICLES ="pager_articles";

    @InjectView(R.id.container)
    FrameLayout container;
    @InjectView(R.id.articles_pager)
    ViewPager articlesPager;

    private ArticlesPagerAdapter articlesPagerAdapter;
    private ArticleOnPageChangeListener articleOnPageChangeListener;

    /**
     * Raw list of Content items, shared by the adapter and the page listener; it grows in place as
     * further pages arrive.
     */
    private List articles;
    private Section section;
    /**
     * Last page number requested; it starts from the intent's value and only ever goes up.
     */
    private int page = 0;

    private Toolbar mToolbar;
    public TextView mToolbarTitle;
    private ImageView mToolbarLogo;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        // Phones, where isTablet is false, are locked to portrait before the layout is set;
        // tablets keep free rotation.
        if ( !getResources().getBoolean( R.bool.isTablet ) ) {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_articles_pager );

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // The custom toolbar_title view shows the title instead of the action bar's own, and
            // it stays empty until the section is known.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            mToolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
            mToolbarTitle.setText("");

            mToolbarLogo = (ImageView) mToolbar.findViewById(R.id.toolbar_logo);

            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("back", "back");
                    onBackPressed();
                }
            });
        }
        mToolbar.inflateMenu(R.menu.base);

        // Binds container and articlesPager by id, so it must come after setContentView.
        ButterKnife.inject(this);

        Intent intent = getIntent();

        if (intent.hasExtra(ARG_ARTICLES) && intent.hasExtra(ARG_POSITION) && intent.hasExtra(ARG_PAGE)) {
            page = intent.getIntExtra(ARG_PAGE, 0);
            section = intent.getParcelableExtra(ARG_SECTION);
            articles = intent.getParcelableArrayListExtra(ARG_ARTICLES);
            int position = intent.getIntExtra(ARG_POSITION, 0);

            if (articles != null && articles.size() > 0) {
                articlesPagerAdapter = new ArticlesPagerAdapter(getSupportFragmentManager(), articles, this);
                // The adapter gets the section id as an int, e.g. "0" from openArticle gives 0.
                articlesPagerAdapter.section = Integer.parseInt(section.getId());
                articlesPager.setAdapter(articlesPagerAdapter);
                articleOnPageChangeListener = new ArticleOnPageChangeListener();
                // The listener needs the count to spot the second-to-last page.
                articleOnPageChangeListener.setTotalItems(articles.size());
                articlesPager.setOnPageChangeListener(articleOnPageChangeListener);
                // Opens at the passed position, e.g. 3 shows the fourth article.
                articlesPager.setCurrentItem(position);
            }
            // Section id "99" marks home: the logo replaces the text title there, while other
            // sections show their label in upper case.
            if(section.getId().equalsIgnoreCase("99")){
                mToolbarTitle.setVisibility(View.GONE);
                mToolbarLogo.setVisibility(View.VISIBLE);
            } else {
                mToolbarTitle.setText(section.getLabel().toUpperCase());
            }
        }

    }

    private void loadNextItems() {
        // The page number goes up before the request, so after page 2 the request asks for "3".
        ++page;
        AppService.getArticles(section, String.valueOf(page));
    }

    @Override
    protected void onPause() {
        // This pairs with the register call in onResume, so events posted while the activity is
        // paused do not reach it.
        DiorNewsApplication.getEventBus().unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DiorNewsApplication.getEventBus().register(this);
    }

    @Subscribe
    public void onNextArticlesLoaded(NextArticlesLoadedEvent event) {
        // If onCreate built no adapter, because extras were missing or the list was empty, the
        // event is ignored.
        if (articles != null && articlesPager != null && articlesPagerAdapter != null) {
            // Appends to the same list, then moves the prefetch trigger: 10 articles plus 10 new
            // ones give 20, so the next load fires at position 18.
            articles.addAll(event.getArticles());
            articlesPagerAdapter.setArticles(articles);
            articlesPagerAdapter.notifyDataSetChanged();
            articleOnPageChangeListener.setTotalItems(articles.size());
        }
    }

    /**
     * An article that a page fetched, such as an internal ad's, opens over this pager.
     */
    @Subscribe
    public void onArticleRetrieved(ArticleRetrievedEvent event) {
        openArticle(this, event.getArticle());
    }

    /**
     * Opens the article as a one-page pager, titled with its section.
     */
    public static void openArticle(Context context, Article article) {
        Content content = new Content();
        content.setArticle(article);
        ArrayList<Content> articles = new ArrayList<>();
        articles.add(content);

        Intent intent = new Intent(context, ArticlesPagerActivity.class);
        // Section id "0" is not home, so the title shows the article's section label; the pager
        // starts on its single page.
        intent.putExtra(ARG_SECTION, new Section("0", article.getSection()));
        intent.putExtra(ARG_POSITION, 0);
        intent.putExtra(ARG_PAGE, 0);
        intent.putParcelableArrayListExtra(ARG_ARTICLES, articles);
        context.startActivity(intent);
    }

    private class ArticleOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private int totalItems = 0;
        /**
         * Set on every selection but read only through getCurrentPage.
         */
        private int currentPage;

        @Override
        public void onPageSelected(final int position) {
            // The load fires only on exact equality, e.g. at position 8 of 10, and once per count;
            // a new load can fire only after setTotalItems raises the count.
            this.currentPage = position;
            // Request the next page when nearing the end of the loaded articles
            if (position == totalItems - 2)
                loadNextItems();

            // The article on the page is tracked as a screen of home ("99") or of its section; an
            // ad's page has none.
            Article article = ((Content) articles.get(position)).getArticle();
            if (article != null) {
                AppService.sendScreenArticle(article, section.getId().equalsIgnoreCase("99")
                        ? AppService.TrackingContext.Home : AppService.TrackingContext.Section);
            }
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getTotalItems() {
            return totalItems;
        }

        /**
         * Called once the adapter is set up and again after each appended page, so the trigger
         * follows the list size.
         */
        public void setTotalItems(int totalItems) {
            this.totalItems = totalItems;
        }
    }

}
