/*
 * Builds the main screen and reacts to AppService answers that arrive as Otto bus events. onCreate
 * wires the toolbar, the drawer and the menu list, then asks for the settings. The settings event
 * asks for the sections and, when the widget extra is present, for one article. The sections event
 * fills the menu and selects an entry. selectMenuItem swaps the matching fragment into the content
 * frame and sets the toolbar. Events reach this activity only between onResume and onPause, while
 * it is registered on the bus.
 */
package com.telrotro.diormag.activities;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrotro.diormag.DiorNewsApplication;
import com.telrotro.diormag.R;
import com.telrotro.diormag.adapters.MenuArrayAdapter;
import com.telrotro.diormag.events.ArticleRetrievedEvent;
import com.telrotro.diormag.events.SectionsLoadedEvent;
import com.telrotro.diormag.events.SettingsEvent;
import com.telrotro.diormag.fragments.HomeFragment;
import com.telrotro.diormag.fragments.ListArticleFragment;
import com.telrotro.diormag.fragments.SettingsFragment;
import com.telrotro.diormag.models.section.Section;
import com.telrotro.diormag.services.AppService;
import com.telrotro.diormag.widget.DiorAppWidget;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * The main screen: loads the settings, then the sections into the side menu, then shows home.
 * Started with a "PUSH_ID" extra, it opens that article once the settings are in.
 */
public class BaseActivity extends ActionBarActivity {

    private Toolbar mToolbar;
    public TextView mToolbarTitle;
    private ImageView mToolbarLogo;

    private DrawerLayout drawerLayout;
    private ListView menuListView;
    private MenuArrayAdapter menuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Phones, where R.bool.isTablet is false, are locked to portrait; tablets may rotate.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The toolbar layout has its own title TextView and logo, which selectMenuItem shows or
        // hides in turn, so the action bar's built-in title is turned off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mToolbarLogo = (ImageView) mToolbar.findViewById(R.id.toolbar_logo);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon in the toolbar and opens or closes the drawer when it is
        // tapped; syncState matches the icon to the drawer's current state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, mToolbar,
                R.string.MENU_OPEN, R.string.MENU_CLOSE);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        menuListView = (ListView) findViewById(R.id.menu_listview);
        // A row can only be tapped once onSectionsLoaded has set the adapter, which selectMenuItem
        // reads.
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectMenuItem(position);
            }
        });

        // The answer comes back as a SettingsEvent, which onSettingsLoaded handles.
        AppService.getSettings();
    }

    @Override
    protected void onPause() {
        // Registering in onResume and unregistering here must stay paired, so the bus never holds
        // a paused activity.
        DiorNewsApplication.getEventBus().unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DiorNewsApplication.getEventBus().register(this);
    }

    public Toolbar getmToolbar() {
        return mToolbar;
    }

    @Subscribe
    public void onSettingsLoaded(SettingsEvent event) {
        AppService.getSections();
        // The extra is named by DiorAppWidget.ARTICLE_ID. Sections and article are requested
        // independently, so the article may open before the menu is built.
        String articleId = getIntent().getStringExtra(DiorAppWidget.ARTICLE_ID);
        if (articleId != null) {
            AppService.getArticle(articleId);
        }
    }

    @Subscribe
    public void onSectionsLoaded(SectionsLoadedEvent event) {
        // Each sections event builds a new adapter, which replaces the old one and its selected
        // position.
        menuAdapter = new MenuArrayAdapter(this, R.layout.menu_row_layout, R.id.menu_item_title, event.getSections());
        menuListView.setAdapter(menuAdapter);
        // Position 1, the first entry after favorites, is the screen shown first.
        selectMenuItem(1);
    }

    @Subscribe
    public void onArticleRetrieved(ArticleRetrievedEvent event) {
        ArticlesPagerActivity.openArticle(this, event.getArticle());
    }

    /**
     * Position 0 is favorites; then "99" home, "settings" the settings, any other a section feed.
     */
    private void selectMenuItem(int position) {
        // The item at position 0 is still read, because its label becomes the toolbar title; its
        // id is never checked, since the position alone picks favorites.
        Section section = menuAdapter.getItem(position);
        Fragment fragment;
        // By default the title shows and the logo hides; only the "99" branch swaps them.
        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarLogo.setVisibility(View.GONE);
        if (position == 0) {
            // The favorites are copied into a new list, so later changes to the bookmarks do not
            // alter the list this fragment shows.
            fragment = ListArticleFragment.newInstance(new ArrayList<>(AppService.getFavorites()));
            AppService.sendScreenBookmarks();
        } else if (section.getId().equalsIgnoreCase("99")) {
            fragment = HomeFragment.newInstance(section);
            mToolbarTitle.setVisibility(View.GONE);
            mToolbarLogo.setVisibility(View.VISIBLE);
            AppService.sendScreenHome();
        } else if (section.getId().equalsIgnoreCase("settings")) {
            fragment = SettingsFragment.newInstance();
        } else {
            fragment = HomeFragment.newInstance(section);
            AppService.sendEventOpenSectionFromMenu(section);
        }
        // The label is upper-cased in the default locale. It is set even for home, where the title
        // is hidden.
        mToolbarTitle.setText(section.getLabel().toUpperCase());

        // Replace removes the previous fragment, so its onPause runs and it leaves the bus.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // Stores the chosen position on the adapter and redraws the rows so they can reflect it.
        menuAdapter.currentItem = position;
        menuAdapter.notifyDataSetChanged();
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * The search entry: a typed query, or a chosen suggestion, goes to SearchResultsActivity.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.base, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The searchable info comes from SearchResultsActivity's component, so suggestions follow
        // that activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, SearchResultsActivity.class)));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(BaseActivity.this, SearchResultsActivity.class);
                intent.setAction(Intent.ACTION_SEARCH);
                intent.putExtra(SearchManager.QUERY, query);
                startActivity(intent);
                // Returning true marks the query as handled, so SearchView does not also launch
                // its own search.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false keeps SearchView's default behaviour, such as showing
                // suggestions, while the user types.
                return false;
            }
        });
        return true;
    }
}
