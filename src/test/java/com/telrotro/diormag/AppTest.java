package com.telrotro.diormag;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.telrotro.diormag.activities.BaseActivity;
import com.telrotro.diormag.models.article.Article;
import com.telrotro.diormag.services.AppService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import contentserver.ContentServer;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in content server, on the port that
 * R.string.dior_endpoint names (-Ddata= picks another data file). AppService keeps its state in
 * static fields, so each test starts from what a new process would hold.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static ContentServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new ContentServer(8181, new File(System.getProperty("data", ContentServer.DEFAULT_DATA)));
            server.start();
        }
        AppService.dior_endpoint = DiorNewsApplication.context.getString(R.string.dior_endpoint);
        AppService.locale = "en_int";
        AppService.dior_legals = null;
        AppService.sections.clear();
        // Robolectric's media player throws on a stream it has not been told about; a device plays
        // each one.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(90000, 0));
    }

    /**
     * Runs the main looper until the condition holds, moving the clock on so that delayed tasks
     * run too; fails after ten seconds.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    /**
     * The launcher activity, once its home feed has rows.
     */
    public static ActivityController<BaseActivity> startHome() throws Exception {
        final ActivityController<BaseActivity> home = Robolectric.buildActivity(BaseActivity.class).setup();
        idleUntil(() -> feedCount(home.get()) > 0);
        return home;
    }

    public static StickyListHeadersListView feed(Activity activity) {
        return activity.findViewById(R.id.home_listview);
    }

    public static int feedCount(Activity activity) {
        StickyListHeadersListView list = feed(activity);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * Taps a list row as a person would.
     */
    public static void tap(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
    }

    /**
     * Starts the activity that the last one asked for, with the asking one paused.
     */
    public static <T extends Activity> T follow(ActivityController<? extends Activity> from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        from.pause();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idleUntil(() -> true);
        return activity;
    }

    /**
     * The article page of that type showing the article with that nid.
     */
    public static <T extends Fragment> T page(FragmentActivity activity, Class<T> type, int nid) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getArguments() != null
                    && ((Article) fragment.getArguments().getParcelable("article")).getNid() == nid) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " for " + nid);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
    }
}
