/*
 * Opens settings from home menu row 5 and checks three entries. The text size seek bar stores a
 * size in AppService and resizes a preview. The legal notice dialog loads a URL, or loaded data
 * when no URL is set. The widget entry starts WidgetConfigurationActivity.
 */
package com.telrotro.diormag;

import android.app.Dialog;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrotro.diormag.activities.BaseActivity;
import com.telrotro.diormag.activities.WidgetConfigurationActivity;
import com.telrotro.diormag.services.AppService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    private static BaseActivity settings() throws Exception {
        final BaseActivity activity = startHome().get();
        tap((ListView) activity.findViewById(R.id.menu_listview), 5);
        idleUntil(() -> activity.findViewById(R.id.text_size_seekbar) != null);
        return activity;
    }

    private static WebView legals(BaseActivity activity) {
        // The clicked view is found from the content root. getLatestDialog returns the newest
        // dialog, so a second call in a test reads the dialog that call opened.
        click(activity.findViewById(android.R.id.content), R.id.legals_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (WebView) dialog.findViewById(R.id.legals_webview);
    }

    @Test
    public void theTextSizeRunsFrom12To20AndIsSavedAndPreviewed() throws Exception {
        BaseActivity activity = settings();
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.text_size_seekbar);
        TextView title = (TextView) activity.findViewById(R.id.preview_title_textview);
        // Progress is the size minus 12, so the default 16 shows as 4, and progress 0 to 8 stores
        // sizes 12 to 20.
        assertEquals(16 - 12, seekBar.getProgress());

        for (int progress : new int[]{0, 8, 6}) {
            seekBar.setProgress(progress);
            assertEquals(12 + progress, AppService.getTextsizePref());
        }
        // The last progress, 6, means 18. The preview title is 18 points converted to pixels for
        // this display, and the preview body is 0.8 times that.
        float pt18 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 18, activity.getResources().getDisplayMetrics());
        assertEquals(pt18, title.getTextSize(), 0.01f);
        assertEquals(pt18 * 0.8f, ((TextView) activity.findViewById(R.id.preview_textview)).getTextSize(), 0.01f);
    }

    @Test
    public void theLegalNoticeOpensFromTheSettingsUrlOrElseTheBundledPage() throws Exception {
        BaseActivity activity = settings();
        assertEquals("http://127.0.0.1:8181/en_US/legal", shadowOf(legals(activity)).getLastLoadedUrl());

        // With the legals URL field set to null, the dialog loads data, checked by its heading
        // text, in place of a URL.
        AppService.dior_legals = null;
        assertTrue(shadowOf(legals(activity)).getLastLoadData().data.contains("Legal notice"));
    }

    @Test
    public void theWidgetEntryOpensWidgetConfiguration() throws Exception {
        BaseActivity activity = settings();
        click(activity.findViewById(android.R.id.content), R.id.widget_pref_layout);
        assertEquals(WidgetConfigurationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
