/*
 * Shows the bookmarks one page at a time in a detail fragment, on a toolbar whose up arrow acts as
 * back. On first creation it builds that fragment from the "articles" list and "position" extras:
 * FullDetailArticleFragment on tablets, DetailArticleFragment on phones. updateToolbarTitle is
 * public so the hosted fragment can set the title.
 */
package com.telrotro.diormag.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.telrotro.diormag.R;
import com.telrotro.diormag.fragments.DetailArticleFragment;
import com.telrotro.diormag.fragments.FullDetailArticleFragment;
import com.telrotro.diormag.models.article.Content;

import java.util.ArrayList;

/**
 * Pages through the bookmarks from the one tapped in the favorites list.
 */
public class FavoritesActivity extends ActionBarActivity {

    private TextView mToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only phones are locked to portrait; the same isTablet flag later chooses the fragment.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The up arrow is shown, and the navigation listener below routes it to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // After a rotation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            ArrayList<Content> articles = getIntent().getParcelableArrayListExtra("articles");
            // Without the extra, paging starts at the first bookmark.
            int position = getIntent().getIntExtra("position", 0);
            Fragment fragment;
            if (getResources().getBoolean(R.bool.isTablet)) {
                fragment = FullDetailArticleFragment.newInstance(articles, position);
            } else {
                fragment = DetailArticleFragment.newInstance(articles, position);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.list_layout, fragment).commit();
        }
    }

    public void updateToolbarTitle(String title) {
        mToolbarTitle.setText(title);
    }
}
