/*
 * Covers search from the toolbar SearchView through SearchResultsActivity. A submitted query
 * starts an ACTION_SEARCH intent, and the results list ends with a footer row that loads more. A
 * query with no match shows a text in place of the list. A suggestions content provider answers
 * prefixes, and its intent data opens a VIEW search. Tapping a result shows the article in a
 * fragment and pushes a screen name to the data layer.
 */
package com.telrotro.diormag;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrotro.diormag.activities.BaseActivity;
import com.telrotro.diormag.activities.SearchResultsActivity;
import com.telrotro.diormag.fragments.DetailArticleFragment;
import com.google.android.gms.tagmanager.TagManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {

    private static SearchResultsActivity search(Intent intent) throws Exception {
        // The activity is set up from the given intent, and results are read only after
        // list_layout is visible, which also holds when there are no results.
        final SearchResultsActivity activity = Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
        idleUntil(() -> activity.findViewById(R.id.list_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static ListView results(SearchResultsActivity activity) {
        return (ListView) activity.findViewById(R.id.article_list_view);
    }

    @Test
    public void aTypedQueryListsItsResultsAndTheFooterLoadsMore() throws Exception {
        ActivityController<BaseActivity> home = startHome();
        Toolbar toolbar = home.get().getmToolbar();
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Submitting records a start of the search activity on home instead of running it, so the
        // intent is fetched and replayed through search.
        searchView.setQuery("the", true);
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        assertEquals("the", intent.getStringExtra(SearchManager.QUERY));

        final SearchResultsActivity activity = search(intent);
        // Five results plus the footer row, which sits at position 5. Clicking the footer brings
        // the count to eight results plus the footer, after which the footer hides.
        assertEquals(5 + 1, results(activity).getCount());
        View footer = results(activity).getAdapter().getView(5, null, results(activity));
        footer.performClick();
        idleUntil(() -> results(activity).getCount() == 8 + 1);
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void aQueryWithNoMatchShowsTheNoResultsText() throws Exception {
        SearchResultsActivity activity = search(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "zzz"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_results_textview).getVisibility());
        assertEquals(View.GONE, results(activity).getVisibility());
    }

    @Test
    public void aSuggestionIsOfferedForAPrefixAndSearchesItsTaggedArticles() throws Exception {
        startHome();
        Uri uri = Uri.parse("content://com.telrotro.diormag.suggestions/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        // The selection holds one placeholder, filled with the prefix. One row comes back, and its
        // intent data is the full tag, later parsed as the VIEW URI.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, " ?", new String[]{"hau"}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        String suggestion = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA));
        assertEquals("Haute couture", suggestion);

        SearchResultsActivity activity = search(new Intent(Intent.ACTION_VIEW, Uri.parse(suggestion)));
        // Subtracting one leaves out the footer, giving two tagged articles, the second with a
        // title starting Backstage.
        assertEquals(2, results(activity).getAdapter().getCount() - 1);
        assertTrue(((TextView) results(activity).getAdapter().getView(1, null, results(activity))
                .findViewById(R.id.article_list_title)).getText().toString().startsWith("Backstage"));
    }

    @Test
    public void aTappedResultOpensItsArticle() throws Exception {
        SearchResultsActivity activity = search(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "the"));
        // Tapping result row 1 adds a DetailArticleFragment inside SearchResultsActivity. The
        // toolbar then shows the article's section, and the screen name joins the search path with
        // nid 102 and its label.
        tap(results(activity), 1);
        idleUntil(() -> true);

        boolean shown = false;
        // getFragments may hold other fragments too, so the loop only needs one
        // DetailArticleFragment among them.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            shown |= fragment instanceof DetailArticleFragment;
        }
        assertTrue(shown);
        assertEquals("BEAUTY", ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        assertEquals("/diormag/search/article/102 - article-102", TagManager.getInstance(activity).getDataLayer().get("screenName"));
    }
}
