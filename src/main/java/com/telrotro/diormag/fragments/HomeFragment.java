/*
 * Shows one feed and pages through it. contents keeps every loaded item in feed order, ads
 * included, and articles keeps only the items that have an article, for the list. onCreateView
 * requests the first page; scrolling to the end requests the next page. The answers arrive as bus
 * events, filtered by section id and received only while the fragment is resumed. The loading flag
 * keeps at most one next-page request in flight, and page counts the next pages appended since the
 * last full load.
 */
package com.telrotro.diormag.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.telrotro.diormag.DiorNewsApplication;
import com.telrotro.diormag.R;
import com.telrotro.diormag.activities.ArticlesPagerActivity;
import com.telrotro.diormag.adapters.HomeArticleAdapter;
import com.telrotro.diormag.events.ArticlesLoadedEvent;
import com.telrotro.diormag.events.NextArticlesLoadedEvent;
import com.telrotro.diormag.models.article.Content;
import com.telrotro.diormag.models.section.Section;
import com.telrotro.diormag.services.AppService;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A feed, home or a section, under sticky date headers. The list shows its articles; the pager
 * that a row opens gets the whole feed, ads included. The end of the list asks for the next page.
 */
public class HomeFragment extends Fragment {

    private static final String ARG_SECTION = "section";

    private HomeArticleAdapter adapter;
    private Section section;
    /**
     * contents and articles are only cleared and refilled, never reassigned, because the adapter
     * holds the articles list itself.
     */
    private ArrayList<Content> contents = new ArrayList<>();
    private ArrayList<Content> articles = new ArrayList<>();
    /**
     * page is 0 after a full load, and each non-empty next page adds 1; the next request asks for
     * page + 1.
     */
    private int page = 0;
    /**
     * loading is true from a next-page request until a page with items arrives.
     */
    private boolean loading = false;

    public static HomeFragment newInstance(Section section) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SECTION, section);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        section = getArguments().getParcelable(ARG_SECTION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_home, container, false);
        StickyListHeadersListView listView = (StickyListHeadersListView) rootview.findViewById(R.id.home_listview);
        adapter = new HomeArticleAdapter(getActivity(), articles, section);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ArticlesPagerActivity.class);
                intent.putExtra(ArticlesPagerActivity.ARG_SECTION, section);
                // The list position counts articles only, so it is mapped to its index in
                // contents. Example: contents [A1, Ad, A2] and articles [A1, A2]; tapping row 1
                // gives A2, whose index is 2.
                intent.putExtra(ArticlesPagerActivity.ARG_POSITION, contents.indexOf(articles.get(position)));
                intent.putExtra(ArticlesPagerActivity.ARG_PAGE, page);
                // The pager gets a copy of the whole feed with its page count, so it can show the
                // ads and keep paging.
                intent.putParcelableArrayListExtra(ArticlesPagerActivity.ARG_ARTICLES, new ArrayList<>(contents));
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This fires when the last row is visible. Example: first visible 10, visible
                // count 5, total 15, so 15 >= 15 and page page + 1 is requested. The
                // totalItemCount > 0 check keeps the still-empty list from asking before the first
                // load.
                if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loading = true;
                    AppService.getArticles(section, String.valueOf(page + 1));
                }
            }
        });

        // The answer comes back as an ArticlesLoadedEvent.
        AppService.getArticles(section);
        return rootview;
    }

    @Subscribe
    public void onArticlesLoaded(ArticlesLoadedEvent event) {
        // Other fragments may listen on the same bus, so events for other sections are ignored by
        // comparing with this section's numeric id.
        if (event.getSection() == Integer.parseInt(section.getId())) {
            // A full load replaces the feed and restarts the page count.
            contents.clear();
            articles.clear();
            page = 0;
            addContents(event.getArticles());
        }
    }

    /**
     * An empty page is the end of the feed: nothing more is asked for.
     */
    @Subscribe
    public void onNextArticlesLoaded(NextArticlesLoadedEvent event) {
        // An empty page skips addContents, so loading stays true and onScroll never asks again.
        if (event.getSection() == Integer.parseInt(section.getId()) && !event.getArticles().isEmpty()) {
            page++;
            addContents(event.getArticles());
        }
    }

    private void addContents(List<Content> loaded) {
        // Ads go into contents only; the loop copies just the article items into the list.
        contents.addAll(loaded);
        for (Content content : loaded) {
            if (content.getArticle() != null) {
                articles.add(content);
            }
        }
        // Clearing the flag lets the next scroll to the end ask for another page.
        loading = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        DiorNewsApplication.getEventBus().register(this);
    }

    @Override
    public void onPause() {
        DiorNewsApplication.getEventBus().unregister(this);
        super.onPause();
    }
}
