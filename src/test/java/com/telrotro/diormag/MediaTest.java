/*
 * Exercises the media pages inside ArticlesPagerActivity. Video articles start VideoActivity with
 * either an mp4 URL or a video id, and VideoActivity shows subtitles that change as playback is
 * moved. Audio articles drive a MediaPlayer, and ad pages show a background colour and follow
 * video, external and internal links. Because Robolectric only records started intents, each pager
 * or video activity is built directly from the intent the previous activity started. Each test
 * reaches its page through the home menu or feed, so the content order of those feeds is assumed
 * throughout.
 */
package com.telrotro.diormag;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.telrotro.diormag.activities.ArticlesPagerActivity;
import com.telrotro.diormag.activities.BaseActivity;
import com.telrotro.diormag.activities.VideoActivity;
import com.telrotro.diormag.fragments.AdFragment;
import com.telrotro.diormag.fragments.AudioArticleFragment;
import com.telrotro.diormag.fragments.SlideshowArticleFragment;
import com.telrotro.diormag.fragments.VideoArticleFragment;
import com.telrotro.diormag.models.article.Ad;
import com.telrotro.diormag.models.article.Content;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MediaTest extends AppTest {

    /**
     * The pager over the Culture feed: the mp4 video, the Mmm video, the audio.
     */
    private static ActivityController<ArticlesPagerActivity> openCultureRow(int row) throws Exception {
        // Menu row 4 is expected to hold three items. The tapped row's recorded intent is replayed
        // into a new pager activity after home is paused.
        ActivityController<BaseActivity> home = startHome();
        final BaseActivity base = home.get();
        tap((ListView) base.findViewById(R.id.menu_listview), 4);
        idleUntil(() -> feedCount(base) == 3);
        tap(feed(base).getWrappedList(), row);
        home.pause();
        return open(shadowOf(base).getNextStartedActivity());
    }

    private static ActivityController<ArticlesPagerActivity> open(Intent intent) throws Exception {
        ActivityController<ArticlesPagerActivity> pager = Robolectric.buildActivity(ArticlesPagerActivity.class, intent).setup();
        idleUntil(() -> true);
        return pager;
    }

    private static Intent videoStartedBy(ArticlesPagerActivity activity, View page, int id) {
        // Clicks the given view inside the page and checks that the next recorded start targets
        // VideoActivity. getNextStartedActivity removes the intent it returns, so each call sees
        // only starts made after the previous one.
        click(page, id);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View adPage(ArticlesPagerActivity activity, String linktype) {
        // Returns the view of an attached AdFragment whose "ad" argument has the wanted link type,
        // or fails as an assertion. An ad page is found only while the fragment manager holds its
        // fragment, so the tests move the pager near an ad before asking for it.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AdFragment && ((Ad) fragment.getArguments().getParcelable("ad")).getLinktype().equals(linktype)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + linktype + " ad");
    }

    @Test
    public void aVideoArticlePlaysItsMp4OrItsMmmIdWithSubtitles() throws Exception {
        ArticlesPagerActivity activity = openCultureRow(0).get();
        // Culture row 0, article 104, plays from its mp4 through the button. Article 105 carries a
        // video id instead and is started from its image rather than a button.
        Intent mp4 = videoStartedBy(activity, page(activity, VideoArticleFragment.class, 104).getView(), R.id.video_button);
        assertEquals(true, mp4.getBooleanExtra("is_mp4", false));
        assertEquals("http://127.0.0.1:8181/media/collection.mp4", mp4.getStringExtra("video_url"));

        Intent mmm = videoStartedBy(activity, page(activity, VideoArticleFragment.class, 105).getView(), R.id.video_image);
        assertEquals(false, mmm.getBooleanExtra("is_mp4", true));
        assertEquals("x2k9q", mmm.getStringExtra("video_id"));

        // The video-id intent is run in a real VideoActivity, which sets a stream URI built from
        // the id on the VideoView. The subtitles then follow seekTo: a first cue at the start,
        // another at 5000 ms, and empty text at 9000 ms.
        final VideoActivity video = Robolectric.buildActivity(VideoActivity.class, mmm).setup().get();
        VideoView videoView = (VideoView) video.findViewById(R.id.video_view);
        final TextView subtitles = (TextView) video.findViewById(R.id.video_subtitles);
        assertEquals("http://127.0.0.1:8181/mmm/x2k9q.mp4", shadowOf(videoView).getVideoURIString());
        idleUntil(() -> "What does craft mean to you?".contentEquals(subtitles.getText()));
        videoView.seekTo(5000);
        idleUntil(() -> "Time, and the hands that take it.".contentEquals(subtitles.getText()));
        videoView.seekTo(9000);
        idleUntil(() -> subtitles.getText().length() == 0);

        // Without its videos the page shows, and its play button starts nothing.
        ArrayList<Content> articles = activity.getIntent().getParcelableArrayListExtra(ArticlesPagerActivity.ARG_ARTICLES);
        articles.get(0).getArticle().getMedia().getVideo().clear();
        ArticlesPagerActivity empty = open(activity.getIntent()).get();
        click(page(empty, VideoArticleFragment.class, 104).getView(), R.id.video_button);
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void anAudioArticlePreparesItsMp3AndPlaysAndPauses() throws Exception {
        // Pausing a player that is not playing fails, as on a device.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // The create listener applies to players created afterwards, so it is installed before the
        // audio page, Culture row 2 with article 106, is opened.
        ActivityController<ArticlesPagerActivity> controller = openCultureRow(2);
        ArticlesPagerActivity activity = controller.get();
        final View page = page(activity, AudioArticleFragment.class, 106).getView();
        // Leaving before play.
        controller.pause().resume();
        // The first click switches the icon to pause and shows the seek bar. The wait then expects
        // the duration text to change from 00:00.
        ImageButton play = (ImageButton) page.findViewById(R.id.audio_play_button);
        assertEquals("In the atelier", ((TextView) page.findViewById(R.id.audio_title)).getText());

        play.performClick();
        assertEquals(R.drawable.audio_player_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, page.findViewById(R.id.audio_seekbar).getVisibility());
        idleUntil(() -> !"00:00".contentEquals(((TextView) page.findViewById(R.id.audio_duration)).getText()));

        // The second click pauses the player, which under EMULATE is accepted only in a playing
        // state, and it restores the play icon.
        play.performClick();
        assertEquals(R.drawable.audio_player_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void adsShowOnTheirColourAndFollowTheirLink() throws Exception {
        ActivityController<BaseActivity> home = startHome();
        // Home row 1 opens a pager whose contents include ads. The video ad's background comes
        // from its hex colour, and its button starts VideoActivity with the campaign mp4.
        tap(feed(home.get()).getWrappedList(), 1);
        final ArticlesPagerActivity activity = follow(home, ArticlesPagerActivity.class);

        View video = adPage(activity, "video");
        assertEquals(Color.parseColor("#212121"), ((ColorDrawable) video.getBackground()).getColor());
        assertEquals("http://127.0.0.1:8181/media/campaign.mp4",
                videoStartedBy(activity, video, R.id.video_button).getStringExtra("video_url"));

        final ViewPager pager = (ViewPager) activity.findViewById(R.id.articles_pager);
        // Moving towards the end of the pager grows the adapter to 10 pages here, and later to 11.
        // Item 6 then brings the external ad into the fragment manager, and its image starts an
        // ACTION_VIEW intent carrying the ad's link as data.
        pager.setCurrentItem(3);
        idleUntil(() -> pager.getAdapter().getCount() == 10);
        pager.setCurrentItem(6);
        click(adPage(activity, "external"), R.id.ad_imageview);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/boutique", browser.getDataString());

        pager.setCurrentItem(8);
        idleUntil(() -> pager.getAdapter().getCount() == 11);
        pager.setCurrentItem(9);
        // The internal ad's start is awaited with peekNextStartedActivity, which leaves the intent
        // queued for the getNextStartedActivity call that follows. The linked pager opens under
        // the FASHION title on slideshow article 108.
        click(adPage(activity, "internal"), R.id.ad_imageview);
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ArticlesPagerActivity linked = Robolectric.buildActivity(ArticlesPagerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("FASHION", linked.mToolbarTitle.getText());
        page(linked, SlideshowArticleFragment.class, 108);
    }
}
