/*
 * Searches articles, shows the results as a paged list, and opens a detail pager when one is
 * tapped. onCreate reads the query from the launching intent, binds the views and asks AppService
 * for the first page. Results come back as SearchArticlesLoadedEvent on the application event bus.
 * They are only delivered between onResume and onPause, when the activity is registered. Each
 * event adds to the shared articles list, and showResults redraws from that list. A footer view
 * requests the next page while more results remain.
 */
package com.telrotro.diormag.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.diormag.DiorNewsApplication;
import com.telrotro.diormag.R;
import com.telrotro.diormag.adapters.ListArticleAdapter;
import com.telrotro.diormag.events.SearchArticlesLoadedEvent;
import com.telrotro.diormag.fragments.DetailArticleFragment;
import com.telrotro.diormag.fragments.FullDetailArticleFragment;
import com.telrotro.diormag.models.article.Content;
import com.telrotro.diormag.services.AppService;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsActivity extends ActionBarActivity {

    @InjectView(R.id.article_list_view)
    ListView articlesListView;
    @InjectView(R.id.no_results_textview)
    TextView noResultsTextview;

    private ListArticleAdapter adapter;
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private ImageView mToolbarLogo;
    @InjectView(R.id.second_container)
    FrameLayout container;

    @InjectView(R.id.list_layout)
    FrameLayout listContainer;
    private String searchString;

    private View footerView;
    /**
     * Passed with every request: false for a typed query, true when the query came from a
     * suggestion's data URI.
     */
    private Boolean suggestion = false;
    private int resultsCount = 0;
    /**
     * Page index sent with "load more" requests; it starts at 0 and is raised before each footer
     * request.
     */
    private int page = 0;

    @InjectView(R.id.search_progress)
    ProgressBar progress;
    /**
     * Collects every page received so far and is never cleared. Detail fragments receive copies of
     * this list.
     */
    private List<Content> articles = new ArrayList<Content>();

    @Override
    public void onBackPressed() {

        // With more than three back-stack entries, one fragment entry is popped directly;
        // otherwise the default back handling runs.
        if(getSupportFragmentManager().getBackStackEntryCount()>3){

            getSupportFragmentManager().popBackStack();

        }else {


            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The portrait lock on phones is requested before super.onCreate and before the layout is
        // set.
        if(!getResources().getBoolean(R.bool.isTablet)) {

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_results);

        this.overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_to_left);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


            mToolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);

            mToolbarTitle.setText(getString(R.string.SEARCH_PLACEHOLDER).toUpperCase());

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






        Intent intent = getIntent();
        // ACTION_SEARCH carries the typed text in the QUERY extra. ACTION_VIEW carries the chosen
        // suggestion as the intent data, and its full string is used as the query. With neither
        // action, searchString stays null.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

            searchString = intent.getStringExtra(SearchManager.QUERY);
            suggestion = false;
            Log.e("SEARCH",searchString);
        }else if(intent.ACTION_VIEW.equals(intent.getAction())){

            Uri data = intent.getData();
            searchString = data.toString();
            suggestion=true;
            Log.e("SEARCH",searchString);
        }




        // Must run after setContentView, and before the list and progress fields are used below
        // and in the event handler.
        ButterKnife.inject(this);

        articlesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(getResources().getBoolean(R.bool.isTablet)) {
                    // The tablet and phone paths differ only in the fragment class. Both get a
                    // copy of the articles loaded so far plus the tapped position, and both are
                    // added over the list in list_layout under the back-stack name "detail_pager".
                    FullDetailArticleFragment detailFragment = FullDetailArticleFragment.newInstance(new ArrayList<Content>(articles), position);

                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.list_layout, detailFragment)
                            .addToBackStack("detail_pager")
                            .commit();
                }else{
                    DetailArticleFragment detailFragment = DetailArticleFragment.newInstance(new ArrayList<Content>(articles), position);

                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.list_layout, detailFragment)
                            .addToBackStack("detail_pager")
                            .commit();
                }
            }
        });



        LayoutInflater inf = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        footerView = inf.inflate(R.layout.load_more_view, null, false);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raising page before the call makes the first footer tap ask for page 1; the
                // initial request below uses the overload without a page.
                page++;

                AppService.getSearchResults(searchString, page, suggestion);
            }
        });

        // The footer is added before any adapter is set, as addFooterView requires on older
        // Android versions. It stays attached, and showResults only toggles its visibility.
        articlesListView.addFooterView(footerView);

        // The response arrives asynchronously through onSearchArticlesLoaded once onResume has
        // registered this activity.
        AppService.getSearchResults(searchString, suggestion);

    }
    public void updateToolbarTitle(String title){

        mToolbarTitle.setText(title);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Subscribe
    public void onSearchArticlesLoaded(SearchArticlesLoadedEvent e) {


        // Pages are appended, while resultsCount is replaced by the latest total the server
        // reports.
        articles.addAll(e.getArticles());
        resultsCount = e.getResultsCount();

        progress.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);

        showResults();

    }

    /**
     * An empty list hides the list view and shows the no-results text. The footer shows only
     * while fewer results than the reported total are loaded.
     */
    private void showResults() {
        if (articles != null) {

            if (articles.size() == 0) {
                articlesListView.setVisibility(View.GONE);
                noResultsTextview.setVisibility(View.VISIBLE);

            } else {
                noResultsTextview.setVisibility(View.GONE);
            }


            // Example: 20 of 45 results loaded shows the footer; once further pages bring the
            // count to 45, it is hidden.
            if(articles.size()<resultsCount){
                footerView.setVisibility(View.VISIBLE);
            }else {
                footerView.setVisibility(View.GONE);
            }
            // A new adapter is built only when none exists or the list has lost its adapter.
            // Otherwise the existing adapter is handed the same list and told to refresh.
            if (adapter == null || articlesListView.getAdapter() == null) {

                adapter = new ListArticleAdapter(this, articles, false);
                articlesListView.setAdapter(adapter);

            } else {

                adapter.setArticles(articles);
                adapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    protected void onPause() {

        // Unregistering here means any search results posted while the activity is paused are not
        // delivered to it.
        DiorNewsApplication.getEventBus().unregister(this);
        this.overridePendingTransition(R.anim.activity_enter_from_left, R.anim.activity_exit_to_right);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DiorNewsApplication.getEventBus().register(this);
    }
}
