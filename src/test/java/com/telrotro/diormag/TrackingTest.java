/*
 * Follows one session through the TagManager data layer. It checks the home screen name, the
 * settings screen with a text size event, a section pick from the menu and an article view, and it
 * checks the app language along the way.
 */
package com.telrotro.diormag;

import android.widget.ListView;
import android.widget.SeekBar;

import com.telrotro.diormag.activities.ArticlesPagerActivity;
import com.telrotro.diormag.activities.BaseActivity;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class TrackingTest extends AppTest {

    @Test
    public void screensAndEventsReachTheDataLayerWithTheAppLanguage() throws Exception {
        ActivityController<BaseActivity> home = startHome();
        final BaseActivity activity = home.get();
        DataLayer dataLayer = TagManager.getInstance(activity).getDataLayer();
        // get returns the latest value pushed for a key, so each assertion sees only the most
        // recent screen or event.
        assertEquals("/diormag/home", dataLayer.get("screenName"));
        assertEquals("en_us", dataLayer.get("appLanguage"));

        ListView menu = (ListView) activity.findViewById(R.id.menu_listview);
        tap(menu, 5);
        idleUntil(() -> activity.findViewById(R.id.text_size_seekbar) != null);
        assertEquals("/diormag/settings", dataLayer.get("screenName"));
        ((SeekBar) activity.findViewById(R.id.text_size_seekbar)).setProgress(6);
        // Progress 6 means size 18, which the event label carries as a float string.
        assertEquals("Parameters", dataLayer.get("eventCategory"));
        assertEquals("18.0", dataLayer.get("eventLabel"));
        assertEquals("en_us", dataLayer.get("appLanguage"));

        tap(menu, 2);
        // The menu tap alone records the menu screen and a Section event labelled with the section
        // name. The article screen name then joins that name with nid 103 and its label.
        assertEquals("/diormag/menu", dataLayer.get("screenName"));
        assertEquals("Section", dataLayer.get("eventCategory"));
        assertEquals("Fashion", dataLayer.get("eventLabel"));
        idleUntil(() -> feedCount(activity) == 3);
        tap(feed(activity).getWrappedList(), 1);
        follow(home, ArticlesPagerActivity.class);
        assertEquals("/diormag/Fashion/article/103 - article-103", dataLayer.get("screenName"));
    }
}
