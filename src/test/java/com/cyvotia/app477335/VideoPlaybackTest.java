/*
 * Tests the video screen opened from a News entry's playvideo link: the loading dialog, starting
 * once prepared or once enough is buffered, control auto-hide, seeking, completion, errors and
 * pausing entry audio. Robolectric plays nothing, so tests call the VideoView shadow's prepared,
 * completion and error listeners themselves, and the BufferingVideoView shadow reports a buffer
 * percentage from a static field reset before each test. The helpers run in order: openNewsEntry
 * opens the entry page, openVideo taps its link and follows to the player, prepared gives the
 * stream a length and reports it ready.
 */
package com.cyvotia.app477335;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app477335.activity.VideoViewActivityNew;
import com.cyvotia.app477335.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The video screen opened from an entry's video link. */
@Config(shadows = VideoPlaybackTest.BufferingVideoView.class)
public class VideoPlaybackTest extends AppTestBase {
    /**
     * Must match the entry's playable video URL: openNewsEntry selects on it and the first test
     * checks the view loaded it.
     */
    static final String VIDEO_URL = "http://localhost:8642/media/clip.mp4";

    /** VideoView as the platform reports its buffered percentage (Robolectric's shadow has none). */
    @Implements(VideoView.class)
    public static class BufferingVideoView extends ShadowVideoView {
        /**
         * Static so tests can set it without a handle on the shadow instance; nothingBuffered
         * zeroes it before each test.
         */
        static volatile int buffered;

        @Implementation
        protected int getBufferPercentage() {
            return buffered;
        }
    }

    @Before
    public void nothingBuffered() {
        BufferingVideoView.buffered = 0;
    }

    @Test
    public void videoLinkOpensLandscapePlayerThatStartsOncePrepared() {
        VideoViewActivityNew video = openVideo(openNewsEntry(launch(), null));
        VideoView view = video.findViewById(R.id.video_surface);
        assertEquals(VIDEO_URL, shadowOf(view).getVideoURIString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Loading...", shadowOf(loading).getMessage().toString());
        assertFalse(view.isPlaying());

        // A 60000 ms stream; nothing plays until this prepared callback.
        prepared(view, 60000);
        idleUntil(view::isPlaying, 5000);
        assertFalse(loading.isShowing());
        assertEquals(R.drawable.pause_icon, icon(video));
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_controls).getVisibility());
    }

    @Test
    public void withABufferSetItStartsOnceThatMuchIsBuffered() {
        setting("video.buffer.percent", "25");
        VideoViewActivityNew video = openVideo(openNewsEntry(launch(), null));
        VideoView view = video.findViewById(R.id.video_surface);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        prepared(view, 60000);
        BufferingVideoView.buffered = 20;
        // With a 25 percent target, 20 percent buffered shows as 80 percent of the target (20 /
        // 25), and playback waits.
        idleUntil(() -> "Buffering... 80%".equals(String.valueOf(shadowOf(loading).getMessage())), 5000);
        assertFalse(view.isPlaying());
        assertTrue(loading.isShowing());

        BufferingVideoView.buffered = 30;
        // 30 percent reaches the 25 target, so playback starts and the dialog closes.
        idleUntil(view::isPlaying, 5000);
        assertFalse(loading.isShowing());
        SeekBar seek = video.findViewById(R.id.video_progress);
        // The secondary progress shows the buffered share of the bar: 30 percent of its max.
        assertEquals(seek.getMax() * 3 / 10, seek.getSecondaryProgress());
    }

    @Test
    public void controlsHideAfterFiveSecondsShowOnTouchAndWork() {
        VideoViewActivityNew video = openVideo(openNewsEntry(launch(), null));
        VideoView view = video.findViewById(R.id.video_surface);
        prepared(view, 60000);
        idleUntil(view::isPlaying, 5000);
        View controls = video.findViewById(R.id.video_controls);
        View navigation = video.findViewById(R.id.video_navigation);
        ImageButton play = video.findViewById(R.id.btn_video_play);
        // Waiting up to 8000 leaves slack over the five-second hide.
        idleUntil(() -> controls.getVisibility() == View.GONE && navigation.getVisibility() == View.GONE, 8000);
        // Hidden controls take no taps.
        play.performClick();
        video.findViewById(R.id.btn_video_back).performClick();
        // Neither hidden button acted: still playing, not finishing.
        assertTrue(view.isPlaying());
        assertFalse(video.isFinishing());

        // A single ACTION_DOWN at (10,10) on the video brings both bars back.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(400);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, navigation.getVisibility());
        play.performClick();
        assertFalse(view.isPlaying());
        assertEquals(R.drawable.play_icon, icon(video));
        play.performClick();
        assertTrue(view.isPlaying());
        assertEquals(R.drawable.pause_icon, icon(video));
        video.findViewById(R.id.btn_video_back).performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void seekingMovesPlayback() {
        VideoViewActivityNew video = openVideo(openNewsEntry(launch(), null));
        VideoView view = video.findViewById(R.id.video_surface);
        prepared(view, 60000);
        idleUntil(view::isPlaying, 5000);
        SeekBar seek = video.findViewById(R.id.video_progress);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
        // Start and stop tracking wrap the change, as a drag does; half of the bar maps to half of
        // the 60000 ms length, 30000.
        listener.onStartTrackingTouch(seek);
        seek.setProgress(seek.getMax() / 2);
        listener.onStopTrackingTouch(seek);
        assertEquals(30000, view.getCurrentPosition());
        assertTrue(view.isPlaying());
    }

    @Test
    public void completionShowsPlayAgainAndAnErrorShowsTheMessage() {
        Activity main = launch();
        VideoViewActivityNew video = openVideo(openNewsEntry(main, null));
        VideoView view = video.findViewById(R.id.video_surface);
        prepared(view, 60000);
        idleUntil(view::isPlaying, 5000);
        view.seekTo(59000);
        // Fired with a null player, so the screen's listener must not use its argument; completion
        // rewinds to 0 and shows the play icon.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertEquals(0, view.getCurrentPosition());
        assertEquals(R.drawable.play_icon, icon(video));

        // A second player from the same main screen; its loading dialog is taken before the error
        // to check that the error closes it.
        VideoViewActivityNew broken = openVideo(openNewsEntry(main, null));
        ProgressDialog brokenLoading = (ProgressDialog) ShadowDialog.getLatestDialog();
        VideoView brokenView = broken.findViewById(R.id.video_surface);
        // The error listener returns true, marking the error handled, and shows the
        // video_error_message text.
        assertTrue(shadowOf(brokenView).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertFalse(brokenLoading.isShowing());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(broken.getString(R.string.video_error_message), shadowOf(error).getMessage().toString());
    }

    @Test
    public void audioPlayingFromAnEntryPausesWhileTheVideoIsOpenAndPlaysAgainAfter() {
        AudioPlaybackTest.bindAudioService();
        final List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created so the entry's audio player can be checked later.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Registers the audio URL with a 200000 ms length and no preparation delay, so the shadow
        // player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(AudioPlaybackTest.AUDIO_URL)), new ShadowMediaPlayer.MediaInfo(200000, 0));
        Activity main = launch();
        WebViewActivity audioPage = openNewsEntry(main, AudioPlaybackTest.AUDIO_URL);
        tapLink(audioPage, "playaudio://this-does-not-matter");
        idleUntil(() -> !players.isEmpty() && players.get(0).isPlaying(), 5000);

        WebViewActivity videoPage = openNewsEntry(main, null);
        tapLink(videoPage, "playvideo://this-does-not-matter");
        // Built through a controller rather than follow, so the test can later drive its pause,
        // stop and destroy by hand.
        ActivityController<VideoViewActivityNew> video = Robolectric.buildActivity(VideoViewActivityNew.class,
                nextStarted(videoPage, 5000)).setup();
        // Opening the video pauses the entry's audio, and the audio bar switches to its play
        // button.
        idleUntil(() -> !players.get(0).isPlaying(), 5000);
        View bar = audioPage.findViewById(R.id.audio_player);
        idleUntil(() -> bar.findViewById(R.id.audiobar_play).getVisibility() == View.VISIBLE, 5000);

        // Back from the video, the entry's audio bar still drives the audio.
        video.pause().stop().destroy();
        // After the video is torn down, the bar's play button restarts the same first player.
        bar.findViewById(R.id.audiobar_play).performClick();
        idle(20);
        assertTrue(players.get(0).isPlaying());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.audiobar_pause).getVisibility());
    }

    /** Taps the News row whose audio is the given url, or (null) the one with the video. */
    private WebViewActivity openNewsEntry(Activity main, String audioUrl) {
        // VIDEO_URL.equals keeps entries without a video URL from throwing; with an audio URL
        // given, the entry is matched on its audio instead.
        return (WebViewActivity) openEntry(main, e -> audioUrl == null ? VIDEO_URL.equals(e.getPlayableVideoUrl())
                : audioUrl.equals(e.getPlayableAudioUrl()));
    }

    private VideoViewActivityNew openVideo(WebViewActivity page) {
        tapLink(page, "playvideo://this-does-not-matter");
        return (VideoViewActivityNew) follow(page);
    }

    /** The platform has prepared the stream of the given length. */
    private static void prepared(VideoView view, int duration) {
        // The length is set first so it is in place when the screen's prepared listener runs.
        shadowOf(view).setDuration(duration);
        shadowOf(view).getOnPreparedListener().onPrepared(null);
    }

    private static int icon(Activity video) {
        // ImageView keeps the id last given to setImageResource in its private mResource field;
        // comparing it with drawable ids tells the play icon from the pause icon.
        return ReflectionHelpers.getField(video.findViewById(R.id.btn_video_play), "mResource");
    }
}
