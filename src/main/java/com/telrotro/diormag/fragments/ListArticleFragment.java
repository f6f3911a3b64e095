/*
 * Lists Content items in a ListView, built from a parcelable list passed in the arguments. When
 * hosted by exactly BaseActivity it acts as the favorites screen. There, tapping an item opens
 * FavoritesActivity at that position, toolbar buttons move the adapter in and out of delete mode,
 * and onResume reloads favorites from AppService. In other activities it shows the given results,
 * adding a load-more footer when they exceed a page. loadList rebuilds the adapter from the
 * articles field, which the cancel handler and onResume replace before calling it.
 */
package com.telrotro.diormag.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.diormag.R;
import com.telrotro.diormag.activities.BaseActivity;
import com.telrotro.diormag.activities.FavoritesActivity;
import com.telrotro.diormag.adapters.ListArticleAdapter;
import com.telrotro.diormag.models.article.Content;
import com.telrotro.diormag.services.AppService;

import java.util.ArrayList;
import java.util.List;

public class ListArticleFragment extends Fragment {

	/**
	 * Bundle key shared by newInstance and onCreate.
	 */
	private static final String ARG_ARTICLES = "articles";

	private List<Content> articles;
	private ListArticleAdapter adapter;
	@InjectView(R.id.article_list_view)
	ListView articlesListView;
	@InjectView(R.id.no_results_textview)
	TextView noResultsTextview;

	private Button favoritesCancelButton;
	private Button favoritesValidButton;
	private ImageButton favoritesEditButton;

	public static ListArticleFragment newInstance(ArrayList<Content> articles) {
		ListArticleFragment fragment = new ListArticleFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList(ARG_ARTICLES, articles);
		fragment.setArguments(args);
		return fragment;
	}

	public ListArticleFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, articles stays null and loadList does nothing until something assigns
		// it.
		if (getArguments() != null) {
			articles = getArguments().getParcelableArrayList(ARG_ARTICLES);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootview = inflater.inflate(R.layout.fragment_list_article, container, false);
		ButterKnife.inject(this, rootview);
		// Only an activity whose class is exactly BaseActivity gets the favorites behaviour;
		// subclasses take the plain list path.
		if (getActivity().getClass() == BaseActivity.class) {

			// Shown only while the list is empty, which can also happen after a resume.
			noResultsTextview.setText(getActivity().getString(R.string.FAVORITES_EMPTY_DATA));
			articlesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					Intent favIntent = new Intent(getActivity(), FavoritesActivity.class);
					// A new ArrayList is passed because this putExtra takes the list as a
					// Serializable, whatever List type articles currently holds.
					favIntent.putExtra("articles", new ArrayList<Content>(articles));
					favIntent.putExtra("position", position);
					AppService.sendEventOpenArticleFromBookmark(articles.get(position).getArticle());
					getActivity().startActivity(favIntent);
				}
			});
			// The edit, cancel and confirm buttons live in the activity's toolbar, not in this
			// fragment's layout. Their visibility outlives this view, which is why onPause resets
			// them.
			favoritesEditButton = (ImageButton) ((BaseActivity) getActivity()).getmToolbar().findViewById(R.id.favorite_edit);
			favoritesCancelButton = (Button) ((BaseActivity) getActivity()).getmToolbar().findViewById(R.id.favorite_cancel);
			favoritesEditButton.setVisibility(View.VISIBLE);
			favoritesValidButton = (Button) ((BaseActivity) getActivity()).getmToolbar().findViewById(R.id.favorite_edit_valid);

			favoritesCancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel drops the pending selection by reloading the stored favorites and
					// building a new adapter from them.
					articles = AppService.getFavorites();
					((BaseActivity) getActivity()).mToolbarTitle.setVisibility(View.VISIBLE);
					((BaseActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
					favoritesCancelButton.setVisibility(View.GONE);
					favoritesValidButton.setVisibility(View.GONE);
					favoritesEditButton.setVisibility(View.VISIBLE);
					loadList();
				}
			});

			favoritesEditButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Delete mode starts only when an adapter exists, is not already in delete
					// mode, and has items, so an empty favorites list makes the edit button do
					// nothing.
					if (adapter != null && !adapter.getDeleteEnabled() && adapter.getCount() > 0) {
						adapter.setDeleteEnabled(true);
						((BaseActivity) getActivity()).mToolbarTitle.setVisibility(View.GONE);
						((BaseActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
						favoritesCancelButton.setVisibility(View.VISIBLE);
						favoritesEditButton.setVisibility(View.GONE);
						favoritesValidButton.setVisibility(View.VISIBLE);
					}
				}
			});

			favoritesValidButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirm leaves delete mode, restores the toolbar, then removes from the
					// stored favorites whatever items the adapter collected for deletion.
					adapter.setDeleteEnabled(false);
					((BaseActivity) getActivity()).mToolbarTitle.setVisibility(View.VISIBLE);
					((BaseActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
					favoritesCancelButton.setVisibility(View.GONE);
					favoritesValidButton.setVisibility(View.GONE);
					favoritesEditButton.setVisibility(View.VISIBLE);
					AppService.removeFavorites(adapter.getItemsToDelete());
				}
			});

		}
		return rootview;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView has bound the views, so loadList can use them; for favorites,
		// onResume then loads the list again from AppService.
		loadList();
	}

	private void loadList() {
		// A null list leaves the adapter and list view as they were; an empty one shows the
		// no-results text.
		if (articles != null) {
			// The favorites adapter is built with true and gets no footer, and the list view's own
			// visibility is left unchanged.
			if (getActivity().getClass() == BaseActivity.class) {
				adapter = new ListArticleAdapter(getActivity(), articles, true);
				noResultsTextview.setVisibility(articles.size() == 0 ? View.VISIBLE : View.GONE);
			} else {
				if (articles.size() == 0) {
					// Zero results hide the list and show the text instead.
					articlesListView.setVisibility(View.GONE);
					noResultsTextview.setVisibility(View.VISIBLE);
				} else {
					noResultsTextview.setVisibility(View.GONE);
				}

				// More than a page of results adds a load-more footer below the list.
				if (articles.size() > AppService.DEFAULT_ITEM_PER_PAGE) {
					LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View footerView = inflater.inflate(R.layout.load_more_view, null, false);
					// The footer is added before setAdapter below, which older Android list views
					// require.
					articlesListView.addFooterView(footerView);
				}

				adapter = new ListArticleAdapter(getActivity(), articles, false);
			}
			articlesListView.setAdapter(adapter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// For favorites the list is fetched again on every resume, so it matches the stored
		// favorites each time the fragment returns to the foreground.
		if (getActivity().getClass() == BaseActivity.class) {
			articles = AppService.getFavorites();
			loadList();
		}
		// Non-null only after the favorites branch of onCreateView has run.
		if (favoritesEditButton != null) {
			favoritesEditButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPause() {
		// Leaving the screen restores the title and home icon and hides all three toolbar buttons,
		// edit included. onResume shows the edit button again.
		if (favoritesEditButton != null && favoritesCancelButton != null) {
			((BaseActivity) getActivity()).mToolbarTitle.setVisibility(View.VISIBLE);
			((BaseActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
			favoritesCancelButton.setVisibility(View.GONE);
			favoritesValidButton.setVisibility(View.GONE);
			favoritesEditButton.setVisibility(View.GONE);
		}
		super.onPause();
	}

}
