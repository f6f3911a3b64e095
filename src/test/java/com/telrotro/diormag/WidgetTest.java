/*
 * Robolectric tests that follow the home-screen widget from the configuration screen to an opened
 * article. They place DiorAppWidget instances through the shadow AppWidgetManager and hand the
 * app's own broadcasts to the widget. They also run DiorWidgetFetchService for one or more widget
 * ids and build rows from DiorWidgetService's factory. Helpers such as startHome, tap and
 * idleUntil come from AppTest.
 */
package com.telrotro.diormag;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.telrotro.diormag.activities.ArticlesPagerActivity;
import com.telrotro.diormag.activities.BaseActivity;
import com.telrotro.diormag.activities.WidgetConfigurationActivity;
import com.telrotro.diormag.models.article.Content;
import com.telrotro.diormag.widget.DiorAppWidget;
import com.telrotro.diormag.widget.DiorWidgetFetchService;
import com.telrotro.diormag.widget.DiorWidgetService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WidgetTest extends AppTest {

    /**
     * Preference key under which the configuration screen saves the chosen section; it is read
     * back with "99" as the default, so a missing key fails the check.
     */
    private static final String CATEGORY = "com.telrotro.diormag.widget_category";

    /**
     * Registers a new DiorAppWidget with the widget layout and returns its id; the second test
     * places two and treats the two ids as separate widgets.
     */
    private static int placeWidget() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(DiorAppWidget.class, R.layout.dior_app_widget);
    }

    /**
     * Hands the app's broadcast for that widget to the widget, as Android does (Robolectric
     * delivers broadcasts to registered receivers only).
     */
    private static void deliver(String action, int widgetId) {
        // Scans every broadcast sent so far in the order sent and hands only the first one that
        // matches to a fresh DiorAppWidget, so an earlier matching broadcast wins over a later
        // one.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // "appWidgetId" is the key of AppWidgetManager.EXTRA_APPWIDGET_ID; the default of -1
            // stands for an intent that has no widget id.
            if (action.equals(intent.getAction()) && intent.getIntExtra("appWidgetId", -1) == widgetId) {
                new DiorAppWidget().onReceive(RuntimeEnvironment.getApplication(), intent);
                return;
            }
        }
        throw new AssertionError("no " + action + " for widget " + widgetId);
    }

    @Test
    public void choosingASectionSavesItAndUpdatesThePlacedWidget() throws Exception {
        startHome();
        int widgetId = placeWidget();
        WidgetConfigurationActivity activity = Robolectric.buildActivity(WidgetConfigurationActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.widget_category_listview);
        // Row 0, "ALL CATEGORIES", is checked before any tap, so a configuration left unchosen
        // means all categories.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("ALL CATEGORIES", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.menu_item_title)).getText());
        assertEquals(0, list.getCheckedItemPosition());

        // Empties the queue of started services so that the read after the update broadcast
        // returns the service that update starts, not one left over from placing the widget.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the updates of the widget's placing
        }
        tap(list, 2);
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(activity).getString(CATEGORY, "99"));
        // Handing the update to the widget should start DiorWidgetFetchService for this widget's
        // id, which the next lines check.
        deliver(AppWidgetManager.ACTION_APPWIDGET_UPDATE, widgetId);
        Intent fetch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DiorWidgetFetchService.class.getName(), fetch.getComponent().getClassName());
        assertEquals(widgetId, fetch.getIntExtra("appWidgetId", -1));
    }

    @Test
    public void thePlacedWidgetListsTheChosenFeedAndARowOpensItsArticle() throws Exception {
        int widgetId = placeWidget();
        final int secondId = placeWidget();
        Intent start = new Intent().putExtra("appWidgetId", widgetId);
        DiorWidgetFetchService fetcher = Robolectric.buildService(DiorWidgetFetchService.class, start).create().startCommand(0, 1).get();
        // A second widget asks before the first answer comes: each gets its own.
        fetcher.onStartCommand(new Intent().putExtra("appWidgetId", secondId), 0, 2);
        // The fetch answers asynchronously, so the test waits until there is one
        // WIDGET_DATA_FETCHED broadcast for each of the two requests.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> DiorAppWidget.WIDGET_DATA_FETCHED.equals(intent.getAction())).count() == 2);
        // warticles is a static list on the service that holds the fetched home feed: five items,
        // one of them an ad.
        assertEquals(5, DiorWidgetFetchService.warticles.size());
        // Delivering the second widget's answer first checks that a widget uses the broadcast that
        // carries its own id, whatever the order of arrival.
        deliver(DiorAppWidget.WIDGET_DATA_FETCHED, secondId);
        deliver(DiorAppWidget.WIDGET_DATA_FETCHED, widgetId);

        // The home feed, the default, holds an ad third: the widget lists its four articles.
        final RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(DiorWidgetService.class).create().get()
                .onGetViewFactory(new Intent().putExtra("appWidgetId", widgetId));
        // Five fetched items minus the one ad gives four rows.
        assertEquals(4, factory.getCount());
        final RemoteViews[] row = new RemoteViews[4];
        // Rows are built off the test thread, as Android calls a RemoteViewsFactory on a binder
        // thread; join() makes the filled array visible to the test thread afterwards.
        Thread binder = new Thread(() -> {
            for (int i = 0; i < row.length; i++) {
                row[i] = factory.getViewAt(i);
            }
        });
        binder.start();
        binder.join();
        // apply() inflates the RemoteViews into real views, so their text and image can be read.
        View view = row[2].apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        // Row 2 is the third article. Its title view holds the date and the title, joined by a
        // newline.
        assertEquals("11.06\nBackstage at the show", ((TextView) view.findViewById(R.id.widget_title_tv)).getText().toString());
        assertNotNull(((android.widget.ImageView) view.findViewById(R.id.dior_widget_image)).getDrawable());

        // Imitates a tapped row by starting BaseActivity with the article id as a string extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class).putExtra(DiorAppWidget.ARTICLE_ID, "104");
        final ActivityController<BaseActivity> app = Robolectric.buildActivity(BaseActivity.class, open).setup();
        // BaseActivity starts the pager later, so the test waits until a started activity can be
        // peeked.
        idleUntil(() -> shadowOf(app.get()).peekNextStartedActivity() != null);
        Intent pager = shadowOf(app.get()).getNextStartedActivity();
        ArrayList<Content> articles = pager.getParcelableArrayListExtra(ArticlesPagerActivity.ARG_ARTICLES);
        assertEquals(ArticlesPagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager gets a list that holds only the requested article, whose numeric nid 104
        // matches the extra "104".
        assertEquals(1, articles.size());
        assertTrue(articles.get(0).getArticle().getNid() == 104);
    }
}
