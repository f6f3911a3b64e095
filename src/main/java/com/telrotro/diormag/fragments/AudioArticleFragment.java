/*
 * Plays an article's MP3 audio over its cover image. configureLayout first runs the base setup,
 * then sizes and loads the cover and builds a MediaPlayer that it prepares asynchronously. The
 * progress thread and the play/pause handler on the button and cover are set up only in
 * onPrepared. That thread polls the player every half second to move the seek bar and posts the
 * elapsed time to the UI thread. onBufferingUpdate, onCompletion, onPause and onDestroy keep the
 * controls and the player in step with playback and with the fragment lifecycle.
 */
package com.telrotro.diormag.fragments;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.diormag.R;
import com.telrotro.diormag.activities.FavoritesActivity;
import com.telrotro.diormag.activities.SearchResultsActivity;
import com.telrotro.diormag.models.article.Article;
import com.telrotro.diormag.utils.MeasuresUtils;
import com.telrotro.diormag.utils.NotifyingScrollView;
import com.telrotro.diormag.utils.PicassoWithHeaders;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AudioArticleFragment extends BaseArticleFragment implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener {
    // Layout elements
    @InjectView(R.id.video_image)
    ImageView videoThumbnail;
    @InjectView(R.id.audio_play_button)
    ImageButton playButton;
    @InjectView(R.id.audio_seekbar)
    SeekBar seekBar;
    @InjectView(R.id.audio_duration)
    TextView durationTV;
    @InjectView(R.id.audio_title)
    TextView titleTV;
    @InjectView(R.id.credit_text_view)
    TextView creditTextView;
    @InjectView(R.id.content_layout)
    LinearLayout contentLayout;
    @InjectView(R.id.combo_scrollview)
    NotifyingScrollView comboScrollView;

    // Constants
    protected static final double HEADER_RATIO = 0.7;
    protected static final int HEADER_MARGIN = 50;

    // Media player members
    private MediaPlayer mediaPlayer = null;
    private Thread musicThread;

    // Layout members
    private int imageHeight = 0;
    /**
     * Written by the player's buffering callback and read by the polling thread, in milliseconds
     * like the seek bar.
     */
    private int bufferPosition;

  @Override
  public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
      // Inflate the layout for this fragment
      rootview =  inflater.inflate( R.layout.fragment_audio_article, container, false );
      ButterKnife.inject( this, rootview );

      // On tablets the whole page gets 30 dp of side padding, converted to pixels for the current
      // screen density.
      if (getActivity().getResources().getBoolean( R.bool.isTablet )) {

          int paddingLeftRight = MeasuresUtils.dpToPx( 30, getActivity() );
          rootview.setPadding( paddingLeftRight, 0, paddingLeftRight, 0 );
      }

      return rootview;
  }

  public static AudioArticleFragment newInstance( int section, Article article ) {

        // Section and article travel in the arguments bundle under the keys "section" and
        // "article", so they survive recreation of the fragment.
        AudioArticleFragment fragment = new AudioArticleFragment();
        Bundle args = new Bundle();
        args.putInt( "section", section );
        args.putParcelable( "article", article );
        fragment.setArguments( args );
        return fragment;
    }

    @Override
    protected void configureLayout() {
        super.configureLayout();

        // Utils
        screenHeight = MeasuresUtils.getScreenHeight(getActivity());

        // Everything below needs an MP3 entry; an article without one keeps the bare layout and
        // never creates a player, which is why the lifecycle methods test mediaPlayer for null.
        if ( article.getMedia().getAudio() !=  null && article.getMedia().getAudio().getMp3() != null ) {

            // Credit text
            if ( !article.getMedia().getAudio().getMp3().getCredit().equalsIgnoreCase( "" ) ) {

                creditTextView.setText( "©" + article.getMedia().getAudio().getMp3().getCredit() );
            }

            // Poster image
            String imageURL = article.getMedia().getAudio().getMp3().getCoverOriginal().getUrl();

            // Get proper measures
            getMeasures(article.getMedia().getAudio().getMp3().getCoverOriginal().getWidth(),
                    article.getMedia().getAudio().getMp3().getCoverOriginal().getHeight());

            // Sizing runs before the image load, so the thumbnail already has its final height
            // when Picasso fills it.
            Picasso picasso = PicassoWithHeaders.getImageLoader(getActivity());
            picasso.load(imageURL).into(videoThumbnail);

            // SeekBar
            seekBar.setOnSeekBarChangeListener(this );

            // Set-up the media player
            String audioURL = article.getMedia().getAudio().getMp3().getUrl().
                    replace( "://", "://USERNAME:PASSWORD@" );

            // All listeners are set before prepareAsync, which returns at once and reports through
            // onPrepared or onError later; until onPrepared runs, the play button and the cover
            // have no click handler. If setDataSource throws IOException, only the stack trace is
            // printed, and the unprepared player is still released in onDestroy.
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener( this );
                mediaPlayer.setOnErrorListener( this );
                mediaPlayer.setOnBufferingUpdateListener( this );
                mediaPlayer.setOnCompletionListener( this );
                mediaPlayer.setAudioStreamType( AudioManager.STREAM_MUSIC );
                mediaPlayer.setDataSource( audioURL );
                mediaPlayer.prepareAsync();

            } catch (IOException e) {
                e.printStackTrace();
            }

            titleTV.setText( article.getMedia().getAudio().getMp3().getTitle() );
        }
    }

    private void startSeekBarListener() {

        // Polls every 500 ms; the loop returns when the sleep is interrupted or when reading the
        // position throws.
        musicThread = new Thread( new Runnable() {
            @Override
            public void run() {
                while ( true ) {
                    int time;
                    try {
                        Thread.sleep( 500 );
                        time = getCurrentPosition();
                    } catch( InterruptedException ie ) {
                        return;
                    } catch( Exception e ) {
                        // The player is no longer usable
                        return;
                    }
                    // The bar is refreshed only while playing, so a paused player keeps its last
                    // position; max is set again on each pass because the duration is read from
                    // the player rather than cached.
                    if ( mediaPlayer.isPlaying() ) {
                        int total = getMusicDuration();
                        seekBar.setMax( total );
                        seekBar.setProgress( time );

                        seekBar.setSecondaryProgress( bufferPosition );

                        getActivity().runOnUiThread( new Runnable() {
                            @Override
                            public void run() {
                                int time = getCurrentPosition();
                                // Minutes are the whole-minute part and seconds the remainder; for
                                // example 125000 ms gives 2 minutes and 125 - 120 = 5 seconds,
                                // shown as "02:05".
                                durationTV.setText(
                                        String.format( "%02d:%02d",
                                                TimeUnit.MILLISECONDS.toMinutes( time ),
                                                TimeUnit.MILLISECONDS.toSeconds( time ) -
                                                        TimeUnit.MINUTES.toSeconds( TimeUnit.MILLISECONDS.toMinutes( time ) ) )
                                );
                            }
                        });
                    }
                }
            }
        });
        musicThread.start();
    }

    private int getMusicDuration() {
        return mediaPlayer.getDuration();
    }

    private int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    private void seekTo( int progress ) {
        mediaPlayer.seekTo( progress );
    }

    @Override
    public void onPrepared( MediaPlayer mp ) {

        // Starting the thread here means it only ever polls a player that has been prepared.
        startSeekBarListener();

        View.OnClickListener playClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The first tap hides the title and shows the time and the seek bar; onCompletion
                // reverses this.
                titleTV.setVisibility( View.GONE );
                durationTV.setVisibility( View.VISIBLE );
                seekBar.setVisibility( View.VISIBLE );

                // A single handler toggles between play and pause based on the player's own
                // isPlaying state and swaps the button icon to match.
                if ( !mediaPlayer.isPlaying() ) {

                    playButton.setImageResource( R.drawable.audio_player_pause );
                    mediaPlayer.start();

                } else {

                    playButton.setImageResource( R.drawable.audio_player_play );
                    mediaPlayer.pause();
                }
            }
        };

        playButton.setOnClickListener( playClickListener );
        videoThumbnail.setOnClickListener( playClickListener );
    }

    @Override
    public void onDestroy() {

        if ( mediaPlayer != null ) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {

        // Playback stops whenever the fragment leaves the foreground. A player that is still
        // preparing, or prepared but not started, cannot be paused.
        if ( mediaPlayer != null && mediaPlayer.isPlaying() ) {
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onBufferingUpdate( MediaPlayer mp, int percent ) {

        // The seek bar counts milliseconds, so the percentage is turned into a position.
        bufferPosition = mp.getDuration() / 100 * percent;
        // For example, a 245678 ms track at 40 percent gives 245678 / 100 = 2456 in integer
        // division, times 40 = 98240 ms.
        seekBar.setSecondaryProgress( bufferPosition );
    }

    @Override
    public boolean onError( MediaPlayer mp, int what, int extra ) {
        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion, which resets the controls.
        return false;
    }

    @Override
    public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) {
        // Only the user's drags seek; the polling thread's own setProgress calls also arrive here
        // with fromUser false and are ignored.
        if (fromUser) {
            seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch( SeekBar seekBar ) {
        // Need to override this method
    }

    @Override
    public void onStopTrackingTouch( SeekBar seekBar ) {
        // Need to override this method
    }

    @Override
    public void onCompletion( MediaPlayer mp ) {

        // Puts the controls back in their starting state: progress zero, time 00:00, the play
        // icon, and the title shown in place of the time and the seek bar.
        seekBar.setProgress( 0 );
        durationTV.setText( "00:00" );
        playButton.setImageResource( R.drawable.audio_player_play );

        titleTV.setVisibility( View.VISIBLE );
        durationTV.setVisibility( View.GONE );
        seekBar.setVisibility( View.GONE );
    }

    /**
     * Sets the thumbnail height from the cover's width and height. On tablets inside
     * FavoritesActivity or SearchResultsActivity, when articlePortrait is set the cover gets side
     * padding of a quarter of 66 percent of the screen width, so 1200 px gives 792 and a 198 px
     * margin on each side; otherwise the width is first passed through getRealRatio.
     */
    private void getMeasures( int width, int height ) {

        // The activity class is compared exactly, so subclasses of these two activities get the
        // default sizing.
        if ((getActivity().getClass() == FavoritesActivity.class ||
                getActivity().getClass() == SearchResultsActivity.class) &&
                getActivity().getResources().getBoolean(R.bool.isTablet) ) {

            if (articlePortrait) {

                int containerWidth = (int) ( MeasuresUtils.getScreenWidth(getActivity()) * 0.66f );
                int margin = containerWidth / 4;
                videoThumbnail.setPadding( margin, 0, margin, 0 );

            } else {

                width = getRealRatio(width);
            }
        }

        // Every path ends here, writing the computed height straight into the thumbnail's layout
        // params.
        imageHeight = MeasuresUtils.getFinalImageHeight(width, height, getActivity(), article.ratio, false);
        videoThumbnail.getLayoutParams().height = imageHeight;
    }
}
