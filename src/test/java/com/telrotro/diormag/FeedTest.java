/*
 * Checks the home feed list and what it hands to the article pager. The feed is a sticky-header
 * list whose header ids group rows under a day.month label. Rows carry a section label on the home
 * feed but hide it inside a section. Reaching the end of the list loads further pages. Tapping a
 * row starts ArticlesPagerActivity with the whole content list, a position, a page number and the
 * section as extras.
 */
package com.telrotro.diormag;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrotro.diormag.activities.ArticlesPagerActivity;
import com.telrotro.diormag.activities.BaseActivity;
import com.telrotro.diormag.models.article.Content;
import com.telrotro.diormag.models.section.Section;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class FeedTest extends AppTest {

    /**
     * Builds a fresh row for the position through the adapter instead of reading an on-screen
     * child, so it works for any position the adapter holds.
     */
    private static String rowTitle(StickyListHeadersListView list, int position) {
        View row = ((android.widget.ListAdapter) list.getAdapter()).getView(position, null, list);
        return ((TextView) row.findViewById(R.id.home_title_tv)).getText().toString();
    }

    @Test
    public void homeRowsStandUnderTheirDateWithTheirSection() throws Exception {
        BaseActivity activity = startHome().get();
        StickyListHeadersListView list = feed(activity);
        StickyListHeadersAdapter adapter = list.getAdapter();

        // Rows 0 and 1 share a header id and row 2 starts a new one. The header views for
        // positions 0 and 2 then show two different day.month labels.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));
        assertEquals("12.06", ((TextView) adapter.getHeaderView(0, null, list).findViewById(R.id.home_section_tv)).getText());
        assertEquals("11.06", ((TextView) adapter.getHeaderView(2, null, list).findViewById(R.id.home_section_tv)).getText());
        View row = ((android.widget.ListAdapter) adapter).getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.home_section_tv).getVisibility());
        assertEquals("The New Look, seventy years on", rowTitle(list, 0));
    }

    @Test
    public void aSectionFromTheMenuShowsItsOwnArticlesUnderItsTitle() throws Exception {
        final BaseActivity activity = startHome().get();
        // Menu row 3 is a section. The wait needs both a non-empty feed and the section's first
        // title, because a non-empty count alone would already hold for the home rows.
        tap((ListView) activity.findViewById(R.id.menu_listview), 3);
        idleUntil(() -> feedCount(activity) > 0 && rowTitle(feed(activity), 0).equals("A red for summer"));

        assertEquals(2, feedCount(activity));
        assertEquals("BEAUTY", ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        // Inside a section, the toolbar shows the section title in place of the logo, and rows
        // hide their section label.
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_logo).getVisibility());
        View row = ((android.widget.ListAdapter) feed(activity).getAdapter()).getView(1, null, feed(activity));
        assertEquals(View.GONE, row.findViewById(R.id.home_section_tv).getVisibility());
        assertEquals("Four looks for the evening", rowTitle(feed(activity), 1));
    }

    @Test
    public void theEndOfTheListLoadsTheNextPagesUntilAnEmptyOne() throws Exception {
        final BaseActivity activity = startHome().get();
        // Each pass selects the last row and then waits for the count to reach the next value.
        // From the 4 home rows StartTest expects, the first load grows the feed to 7 and the
        // second to 8, so row 7 is the last one.
        for (final int count : new int[]{7, 8}) {
            feed(activity).setSelection(feedCount(activity) - 1);
            idleUntil(() -> feedCount(activity) == count);
        }
        assertEquals("Perfume, a story of roses", rowTitle(feed(activity), 7));
    }

    @Test
    public void aRowOpensThePagerOnItsArticleAmongTheWholeFeed() throws Exception {
        ActivityController<BaseActivity> home = startHome();
        // The position extra indexes the parcelled content list, which has 5 entries against the
        // feed's 4 rows, so it can differ from the tapped row. Here row 2 maps to index 3, the
        // article with nid 103.
        tap(feed(home.get()).getWrappedList(), 2);

        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ArticlesPagerActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<Content> contents = intent.getParcelableArrayListExtra(ArticlesPagerActivity.ARG_ARTICLES);
        int position = intent.getIntExtra(ArticlesPagerActivity.ARG_POSITION, -1);
        assertEquals(5, contents.size());
        assertEquals(3, position);
        assertEquals(103, contents.get(position).getArticle().getNid());
        assertEquals(0, intent.getIntExtra(ArticlesPagerActivity.ARG_PAGE, -1));
        // The extras also carry page 0 and the section with id 99, which is menu row 1 in
        // StartTest's expected menu.
        assertEquals("99", ((Section) intent.getParcelableExtra(ArticlesPagerActivity.ARG_SECTION)).getId());
    }
}
