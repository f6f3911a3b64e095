/*
 * Drives the favorites screen that is reached from the home menu. Bookmarks are saved through
 * AppService before the menu tap, so the list shown afterwards is built from what AppService
 * holds. The tests cover three cases. In edit mode, the row delete buttons act only once the
 * toolbar's validate action is pressed, and cancel keeps the rows. Tapping a favorite opens it in
 * FavoritesActivity. The empty-list text shows after the last favorite is removed and the activity
 * is paused and resumed.
 */
package com.telrotro.diormag;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrotro.diormag.activities.BaseActivity;
import com.telrotro.diormag.activities.FavoritesActivity;
import com.telrotro.diormag.models.article.Article;
import com.telrotro.diormag.models.article.Content;
import com.telrotro.diormag.services.AppService;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class FavoritesTest extends AppTest {

    /**
     * Bookmarks the first rows of the home feed, then opens favorites from the menu.
     */
    private static ActivityController<BaseActivity> favorites(int bookmarks) throws Exception {
        // Rows 0 to bookmarks-1 of the home feed are each cast to Content and their article is
        // saved, so bookmarks must not exceed the feed's row count. Menu row 0 is then tapped, and
        // the controller returned is the same home activity, now showing the favorites list.
        ActivityController<BaseActivity> home = startHome();
        ListAdapter feed = (ListAdapter) feed(home.get()).getAdapter();
        for (int i = 0; i < bookmarks; i++) {
            AppService.saveFavorite(((Content) feed.getItem(i)).getArticle());
        }
        tap((ListView) home.get().findViewById(R.id.menu_listview), 0);
        // The condition waits for article_list_view to exist, which the list helper below relies
        // on before any caller reads the adapter.
        idleUntil(() -> home.get().findViewById(R.id.article_list_view) != null);
        return home;
    }

    private static ListView list(BaseActivity activity) {
        return (ListView) activity.findViewById(R.id.article_list_view);
    }

    @Test
    public void editDeletesOnValidateAndCancelKeepsThem() throws Exception {
        // Two bookmarks give two rows, and the edit toolbar item is visible before editing begins.
        BaseActivity activity = favorites(2).get();
        assertEquals(2, list(activity).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.favorite_edit).getVisibility());

        click(activity.getmToolbar(), R.id.favorite_edit);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.favorite_edit_valid).getVisibility());
        // getView with a null convertView inflates a fresh row, so the delete button checked here
        // belongs to a newly built row, not to an on-screen child.
        View row = list(activity).getAdapter().getView(0, null, list(activity));
        assertEquals(View.VISIBLE, row.findViewById(R.id.favorite_delete_button).getVisibility());
        click(row, R.id.favorite_delete_button);
        // Cancel after a delete click must leave both the stored favorites and the adapter at two.
        click(activity.getmToolbar(), R.id.favorite_cancel);
        assertEquals(2, AppService.getFavorites().size());
        assertEquals(2, list(activity).getAdapter().getCount());

        click(activity.getmToolbar(), R.id.favorite_edit);
        click(list(activity).getAdapter().getView(0, null, list(activity)), R.id.favorite_delete_button);
        // The second round validates instead, so exactly one favorite is removed from AppService
        // and the validate item is hidden again.
        click(activity.getmToolbar(), R.id.favorite_edit_valid);
        assertEquals(1, AppService.getFavorites().size());
        assertEquals(View.GONE, activity.findViewById(R.id.favorite_edit_valid).getVisibility());
    }

    @Test
    public void aFavoriteOpensInFavoritesActivityUnderItsSection() throws Exception {
        // One bookmark, taken from the first home row. Tapping it in the favorites list starts
        // FavoritesActivity, whose toolbar shows the section title and whose pager holds only that
        // one article.
        ActivityController<BaseActivity> home = favorites(1);
        tap(list(home.get()), 0);

        FavoritesActivity activity = follow(home, FavoritesActivity.class);
        assertEquals("FASHION", ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.articles_pager)).getAdapter().getCount());
    }

    @Test
    public void withNoFavoritesLeftATextSaysSo() throws Exception {
        ActivityController<BaseActivity> home = startHome();
        ListAdapter feed = (ListAdapter) feed(home.get()).getAdapter();
        for (int i = 0; i < feed.getCount(); i++) {
            Article article = ((Content) feed.getItem(i)).getArticle();
            // Only the video articles of the feed are saved, after their video list is cleared.
            // The wait below expects the favorites list to have exactly one child view.
            if (article.getMediatype().equals("video")) {
                // A video without its media is listed without an image.
                article.getMedia().getVideo().clear();
                AppService.saveFavorite(article);
            }
        }
        tap((ListView) home.get().findViewById(R.id.menu_listview), 0);
        idleUntil(() -> list(home.get()) != null && list(home.get()).getChildCount() == 1);
        TextView none = (TextView) home.get().findViewById(R.id.no_results_textview);
        assertEquals(View.GONE, none.getVisibility());

        // The only favorite is removed straight through AppService. The assertions come after a
        // pause and resume of the activity, after which the adapter is empty and the no-results
        // text shows the empty-favorites string.
        AppService.removeFavorites(Collections.singletonList(((Content) list(home.get()).getAdapter().getItem(0)).getArticle()));
        home.pause().resume();
        assertEquals(0, list(home.get()).getAdapter().getCount());
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(home.get().getString(R.string.FAVORITES_EMPTY_DATA), none.getText());
    }
}
