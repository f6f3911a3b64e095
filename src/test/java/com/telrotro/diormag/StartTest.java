/*
 * Checks the start-up state held in AppService static fields: the endpoint, locale and legals URL
 * from the settings, the section list behind the menu, and the home feed. The second test points
 * the endpoint at another port before start-up. It expects start-up to finish anyway, with a
 * replacement endpoint and the same menu.
 */
package com.telrotro.diormag;

import android.view.View;
import android.widget.ListView;

import com.telrotro.diormag.activities.BaseActivity;
import com.telrotro.diormag.models.section.Section;
import com.telrotro.diormag.services.AppService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    /**
     * Collects the ids of AppService.sections in list order, for comparing with the expected menu.
     */
    private static List<String> menuIds() {
        List<String> ids = new ArrayList<>();
        for (Section section : AppService.sections) {
            ids.add(section.getId());
        }
        return ids;
    }

    @Test
    public void settingsThenSectionsFillTheMenuThenHomeShows() throws Exception {
        BaseActivity activity = startHome().get();

        assertEquals("http://127.0.0.1:8181/en_US", AppService.dior_endpoint);
        assertEquals("en_us", AppService.locale);
        assertEquals("http://127.0.0.1:8181/en_US/legal", AppService.dior_legals);
        // Six entries: an empty id first, then 99 and three numbered sections, then settings. The
        // menu adapter has one row for each, and the home feed shows 4 rows.
        assertEquals(Arrays.asList("", "99", "1", "2", "3", "settings"), menuIds());
        ListView menu = (ListView) activity.findViewById(R.id.menu_listview);
        assertEquals(6, menu.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_logo).getVisibility());
        assertEquals(4, feedCount(activity));
    }

    @Test
    public void withTheServerDownTheAppGoesOnAndTheMenuComesFromTheBundledFile() throws Exception {
        // The endpoint is set before the activity is built, so start-up reads it. The wait is only
        // for the menu adapter to exist. Afterwards ready is true, and the endpoint has become an
        // en_int one on the same port.
        AppService.dior_endpoint = "http://127.0.0.1:8182/fr_fr";
        final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        idleUntil(() -> ((ListView) activity.findViewById(R.id.menu_listview)).getAdapter() != null);

        assertTrue(AppService.ready);
        assertEquals("http://127.0.0.1:8182/en_int", AppService.dior_endpoint);
        assertEquals(Arrays.asList("", "99", "1", "2", "3", "settings"), menuIds());
        assertEquals("Culture", AppService.sections.get(4).getLabel());
    }
}
