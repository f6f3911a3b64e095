/*
 * Hosts a pager over a list of article contents that starts at a given position. onCreate reads
 * the arguments set by newInstance. For a non-empty list, onViewCreated attaches an adapter,
 * selects the position and reports the first article directly. Later page changes go through the
 * inner listener, which updates the toolbar title and tracking for the selected page. Both happen
 * only when the host is SearchResultsActivity or FavoritesActivity, with the Search and Bookmarks
 * contexts respectively.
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
import com.telrotro.diormag.models.article.Content;
import com.telrotro.diormag.services.AppService;

import java.util.ArrayList;
import java.util.List;

public class DetailArticleFragment extends Fragment {

    private static final String ARG_ARTICLES = "articles";
    private static final String ARG_POSITION = "position";


    @InjectView(R.id.articles_pager)
    ViewPager articlesPager;

    private List<Content> articles;
    private int position;

    /**
     * The list is stored as parcelables in the arguments, so it survives recreation through the
     * empty constructor.
     */
    public static DetailArticleFragment newInstance(ArrayList<Content> articles, int position) {
        DetailArticleFragment fragment = new DetailArticleFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_ARTICLES, articles);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public DetailArticleFragment() {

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
        View rootview = inflater.inflate(R.layout.fragment_detail_article, container, false);
        ButterKnife.inject(this, rootview);
        return rootview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null or empty list leaves the pager without an adapter and reports nothing.
        if (articles != null && articles.size() > 0) {
            articlesPager.setAdapter(new ArticlesPagerAdapter(getActivity().getSupportFragmentManager(), articles, getActivity()));
            // The listener is attached after this, so the starting page is handled by the block
            // below rather than by the listener.
            articlesPager.setCurrentItem(position);
            articlesPager.setOnPageChangeListener(new ArticleOnPageChangeListener());

            // Compares exact classes, so a subclass of either activity gets neither title nor
            // tracking; the title here is upper-cased.
            if (getActivity().getClass() == SearchResultsActivity.class) {
                ((SearchResultsActivity) getActivity()).updateToolbarTitle(articles.get(position).getArticle().getSection().toUpperCase());
                AppService.sendScreenArticle(articles.get(position).getArticle(), AppService.TrackingContext.Search);
            } else if (getActivity().getClass() == FavoritesActivity.class) {
                ((FavoritesActivity) getActivity()).updateToolbarTitle(articles.get(position).getArticle().getSection().toUpperCase());
                AppService.sendScreenArticle(articles.get(position).getArticle(), AppService.TrackingContext.Bookmarks);
            }
        }
    }


    private class ArticleOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            Content article = articles.get(position);

            if (getActivity().getClass() == SearchResultsActivity.class) {
                ((SearchResultsActivity) getActivity()).updateToolbarTitle(article.getArticle().getSection());
                AppService.sendScreenArticle(article.getArticle(), AppService.TrackingContext.Search);
            } else if (getActivity().getClass() == FavoritesActivity.class) {
                ((FavoritesActivity) getActivity()).updateToolbarTitle(article.getArticle().getSection());
                AppService.sendScreenArticle(article.getArticle(), AppService.TrackingContext.Bookmarks);
            }
        }
    }
}
