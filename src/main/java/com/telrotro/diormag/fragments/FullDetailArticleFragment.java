/*
 * Shows a pager over article contents like the detail pager, but passes true as the adapter's
 * extra argument and never touches the toolbar. onCreate reads the list and starting position from
 * the arguments set by newInstance. For a non-empty list, onViewCreated attaches the adapter,
 * selects the position and sends a screen view for that article. The inner listener sends a screen
 * view for each later page. Tracking runs only when the host's class is exactly
 * SearchResultsActivity or FavoritesActivity.
 */
package com.telrotro.diormag.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.diormag.R;
import com.telrotro.diormag.activities.FavoritesActivity;
import com.telrotro.diormag.activities.SearchResultsActivity;
import com.telrotro.diormag.adapters.ArticlesPagerAdapter;
import com.telrotro.diormag.models.article.Article;
import com.telrotro.diormag.models.article.Content;
import com.telrotro.diormag.services.AppService;

import java.util.ArrayList;
import java.util.List;

public class FullDetailArticleFragment extends Fragment {

    private static final String ARG_ARTICLES = "articles";
    private static final String ARG_POSITION = "position";


    @InjectView(R.id.articles_pager)
    ViewPager articlesPager;

    private List<Content> articles;
    private int position;

    /**
     * The arguments carry the list and index, so a recreated fragment gets them back.
     */
    public static FullDetailArticleFragment newInstance(ArrayList<Content> articles, int position) {
        FullDetailArticleFragment fragment = new FullDetailArticleFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_ARTICLES, articles);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public FullDetailArticleFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            articles = getArguments().getParcelableArrayList(ARG_ARTICLES);
            position = getArguments().getInt(ARG_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_full_detail_article, container, false);
        ButterKnife.inject(this, rootview);
        return rootview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no list, or an empty one, the pager gets no adapter and nothing is tracked.
        if (articles != null && articles.size() > 0) {
            articlesPager.setAdapter(new ArticlesPagerAdapter(getActivity().getSupportFragmentManager(),
                    articles, getActivity(), true));
            // The listener is attached after this, so the opening page is tracked by the block
            // below.
            articlesPager.setCurrentItem(position);
            articlesPager.setOnPageChangeListener(new ArticleOnPageChangeListener());

            // Matches the exact activity class; other hosts, including subclasses, send no screen
            // view.
            if (getActivity().getClass() == SearchResultsActivity.class) {
                AppService.sendScreenArticle(articles.get(position).getArticle(), AppService.TrackingContext.Search);
            } else if (getActivity().getClass() == FavoritesActivity.class) {
                AppService.sendScreenArticle(articles.get(position).getArticle(), AppService.TrackingContext.Bookmarks);
            }

        }
    }


    private class ArticleOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            Article article = articles.get(position).getArticle();

            if (getActivity().getClass() == SearchResultsActivity.class) {
                AppService.sendScreenArticle(article, AppService.TrackingContext.Search);
            } else if (getActivity().getClass() == FavoritesActivity.class) {
                AppService.sendScreenArticle(article, AppService.TrackingContext.Bookmarks);
            }
        }
    }
}
