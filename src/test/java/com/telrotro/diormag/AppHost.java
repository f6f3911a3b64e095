/*
 * start resolves the launcher class from the package manager, drives it through setup, then polls
 * the main looper until imagesShown reports that the rows on screen have lost their spinners. A
 * further second of looper time lets delayed posts run. Then print walks the toolbar, the menu
 * adapter, the logged DataLayer events and the home list, and screenshot draws the decor view into
 * a PNG. The server and AppService state come from AppTest's setup, as do feed, feedCount and
 * idleUntil.
 */
package com.telrotro.diormag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host for the README's start command: brings up the content server, starts the
 * launcher activity from the manifest once the Application is up, waits for the first screen's
 * content, prints what it shows and writes a screenshot (target/start.png, or -Dscreenshot=).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppHost extends AppTest {

    @Test
    public void start() throws Exception {
        // The intent comes from the manifest's launcher entry, so the run follows whichever
        // activity the manifest names rather than a fixed class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName returns Class<?>, and buildActivity needs an Activity subclass, hence the
        // unchecked cast.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached before the polling starts.
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // Polls until the first rows have their images; AppTest's idleUntil fails after ten
        // seconds.
        idleUntil(() -> imagesShown(activity));
        // One more second of virtual time lets delayed main-thread tasks finish before the screen
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        print(activity);
        screenshot(activity, System.getProperty("screenshot", "target/start.png"));
    }

    /**
     * The home list has rows, and each row on screen has its image (its spinner is gone).
     */
    private static boolean imagesShown(Activity activity) {
        // Checked first, because with no adapter or no items there are no rows to inspect.
        if (feedCount(activity) == 0) {
            return false;
        }
        // The sticky-header view wraps a plain ListView, whose children are only the rows laid out
        // now, not every item.
        ListView rows = feed(activity).getWrappedList();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A row whose progress view is still visible is still loading its image.
            if (rows.getChildAt(i).findViewById(R.id.home_article_progress).getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        // No laid-out children means nothing is on screen yet, even though the adapter already has
        // items.
        return rows.getChildCount() > 0;
    }

    private static void print(Activity activity) {
        View logo = activity.findViewById(R.id.toolbar_logo);
        TextView title = activity.findViewById(R.id.toolbar_title);
        System.out.println("Toolbar: " + (logo.getVisibility() == View.VISIBLE ? "[logo]" : title.getText()));

        ListView menu = activity.findViewById(R.id.menu_listview);
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each row is built from the adapter with no recycled view, so every menu entry is
            // printed, even ones scrolled out of sight.
            TextView entry = menu.getAdapter().getView(i, null, menu).findViewById(R.id.menu_item_title);
            entries.append(i == 0 ? "" : " | ").append(entry.getText());
        }
        System.out.println("Menu: " + entries);

        // ShadowLog keeps the app's log lines, and those tagged DataLayer show the tracking events
        // it pushed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DataLayer")) {
            System.out.println("Tracked: " + item.msg);
        }

        StickyListHeadersListView list = activity.findViewById(R.id.home_listview);
        StickyListHeadersAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A header is printed whenever the header id differs from the previous row's; e.g. ids
            // 5, 5, 7 print headers before rows 0 and 2.
            if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                View header = adapter.getHeaderView(i, null, list);
                System.out.println("-- " + ((TextView) header.findViewById(R.id.home_section_tv)).getText() + " --");
            }
            // The sticky adapter is cast to ListAdapter to build each row; the section label is
            // prefixed only when the row shows it.
            View row = ((ListAdapter) adapter).getView(i, null, list);
            TextView section = row.findViewById(R.id.home_section_tv);
            TextView rowTitle = row.findViewById(R.id.home_title_tv);
            System.out.println("  " + (section.getVisibility() == View.VISIBLE ? section.getText() + " / " : "") + rowTitle.getText());
        }
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // With NATIVE graphics mode, drawing the decor view renders real pixels for the whole
        // window, toolbar included.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + path);
    }
}
