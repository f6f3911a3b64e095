/*
 * Starts playback in onCreate and, for an Mmm video with a subtitles URL, runs SubtitlesTask. The
 * task downloads the file off the main thread, then parses its cues on the main thread into the
 * parallel lists cueTimes and cueTexts. It then starts showSubtitle, a loop that every 250 ms puts
 * the cue for the current playback position into subtitlesView. onDestroy stops that loop.
 */
package com.telrotro.diormag.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.telrotro.diormag.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays a video full screen: an mp4 from "video_url" when "is_mp4" is set, else the Mmm video
 * "video_id" from the address R.string.mmm_video_url gives, with the WebVTT or SRT subtitles of
 * "subtitles_url" shown in time.
 */
public class VideoActivity extends Activity {

    /**
     * Groups 1 to 4 are the start's hours, minutes, seconds and milliseconds, and groups 5 to 8
     * the end's. Hours are optional, as WebVTT allows, and '.' or ',' before the milliseconds
     * covers WebVTT and SRT.
     */
    private static final Pattern CUE_TIME = Pattern.compile(
            "(?:(\\d+):)?(\\d\\d):(\\d\\d)[.,](\\d{3})\\s*-->\\s*(?:(\\d+):)?(\\d\\d):(\\d\\d)[.,](\\d{3})");

    private VideoView videoView;
    private TextView subtitlesView;
    /**
     * Index i in both lists is one cue: {start, end} in milliseconds, and its text.
     */
    private final List<long[]> cueTimes = new ArrayList<>();
    private final List<String> cueTexts = new ArrayList<>();
    /**
     * The handler is created on the main thread, so the posted runnable may touch the views.
     */
    private final Handler handler = new Handler();

    private final Runnable showSubtitle = new Runnable() {
        @Override
        public void run() {
            subtitlesView.setText(subtitleAt(videoView.getCurrentPosition()));
            // The runnable reposts itself and keeps polling until onDestroy removes it. With a 250
            // ms step, a cue can show up to a quarter second late.
            handler.postDelayed(this, 250);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoView = (VideoView) findViewById(R.id.video_view);
        subtitlesView = (TextView) findViewById(R.id.video_subtitles);
        videoView.setMediaController(new MediaController(this));

        String address;
        if (getIntent().getBooleanExtra("is_mp4", false)) {
            address = getIntent().getStringExtra("video_url");
        } else {
            address = getString(R.string.mmm_video_url, getIntent().getStringExtra("video_id"));
            String subtitlesUrl = getIntent().getStringExtra("subtitles_url");
            // Only the Mmm branch loads subtitles; an mp4 plays without them.
            if (subtitlesUrl != null) {
                new SubtitlesTask().execute(subtitlesUrl);
            }
        }
        videoView.setVideoURI(Uri.parse(address));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(showSubtitle);
        super.onDestroy();
    }

    /**
     * The text of the cue shown at the position, in milliseconds, or "" between cues.
     */
    private String subtitleAt(int position) {
        for (int i = 0; i < cueTimes.size(); i++) {
            // The start is inclusive and the end exclusive, and cues are scanned in file order, so
            // when cues overlap the first one wins.
            if (position >= cueTimes.get(i)[0] && position < cueTimes.get(i)[1]) {
                return cueTexts.get(i);
            }
        }
        return "";
    }

    private static long millis(Matcher m, int group) {
        long hours = m.group(group) == null ? 0 : Long.parseLong(m.group(group));
        // Example: "01:02:03.456" gives ((1*60+2)*60+3)*1000+456 = 3723456 ms. For "00:05.000"
        // group 1 is null, so the hours are 0 and the result is 5000.
        return ((hours * 60 + Long.parseLong(m.group(group + 1))) * 60 + Long.parseLong(m.group(group + 2))) * 1000
                + Long.parseLong(m.group(group + 3));
    }

    /**
     * Fetches the subtitles, then reads each cue's times and the text lines under them.
     */
    private class SubtitlesTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            StringBuilder text = new StringBuilder();
            // readLine drops "\n" or "\r\n" line ends and each line is rejoined with '\n', so the
            // parser sees a single line-ending form.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(urls[0]).openStream(), "UTF-8"))) {
                String line;
                while ((line = in.readLine()) != null) {
                    text.append(line).append('\n');
                }
            } catch (IOException e) {
                // On failure the text read so far, possibly empty, is still returned, which yields
                // fewer or no cues.
                Log.e("SUBTITLES", e.toString());
            }
            return text.toString();
        }

        @Override
        protected void onPostExecute(String subtitles) {
            // Blocks are split on blank lines, including lines that hold only whitespace.
            for (String block : subtitles.split("\n\\s*\n")) {
                String[] lines = block.split("\n");
                // Lines before the timing line, such as SRT index numbers or WebVTT cue ids, are
                // skipped. A block with no timing line, such as the "WEBVTT" header, adds no cue.
                for (int i = 0; i < lines.length; i++) {
                    Matcher m = CUE_TIME.matcher(lines[i]);
                    if (m.find()) {
                        StringBuilder cue = new StringBuilder();
                        for (int j = i + 1; j < lines.length; j++) {
                            cue.append(cue.length() > 0 ? "\n" : "").append(lines[j].trim());
                        }
                        cueTimes.add(new long[]{millis(m, 1), millis(m, 5)});
                        cueTexts.add(cue.toString());
                        // Only the first timing line of each block counts; every line after it is
                        // that cue's text.
                        break;
                    }
                }
            }
            // Polling starts even with no cues, and then it shows "" on every tick.
            handler.post(showSubtitle);
        }
    }
}
