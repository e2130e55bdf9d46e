/*
 * Tests the audio bar of an entry page against a real AudioService whose binder is handed out by
 * bindService. Before each test the service is bound and every MediaPlayer the app creates is
 * collected in players. The audio URL also gets shadow media info: 200 s long, 300 ms to prepare,
 * and a 50 percent buffering update 1 ms into playback. Each test opens the entry with that audio
 * and taps its playaudio link. It then checks the bar's buttons, the seek bar, the player's state
 * and the notification, which reopens the entry through FeedLaunchActivity.
 */
package com.cyvotia.app477335;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.cyvotia.app477335.activity.FeedLaunchActivity;
import com.cyvotia.app477335.activity.MainActivity;
import com.cyvotia.app477335.activity.WebViewActivity;
import com.cyvotia.app477335.media.audio.AudioService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The entry's audio bar, the audio service behind the in-process binder, and its notification. */
public class AudioPlaybackTest extends AppTestBase {
    /**
     * The entry is found by this URL, and both media info and exceptions are registered for the
     * data source built from it.
     */
    static final String AUDIO_URL = "http://localhost:8642/media/interview.mp3";
    /**
     * Length in milliseconds; the seek test expects positions as fractions of it.
     */
    static final int DURATION = 200000;
    /**
     * Every MediaPlayer created during this test, in creation order. The last one is in play, and
     * the count shows whether a tap made a new player.
     */
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void registerAudioService() {
        bindAudioService();
        // The listener is set per test because the list belongs to this test instance.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(DURATION, 300);
        // Half the stream is buffered once playback starts, reported as the platform does.
        info.scheduleEventAtOffset(1, (mp, smp) -> ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(mp,
                "mOnBufferingUpdateListener").onBufferingUpdate(mp, 50));
        // The info is keyed by a data source built from the same URL the app plays, so only that
        // stream gets these timings.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(AUDIO_URL)), info);
    }

    /** The AudioService with its real binder, handed out by bindService as the platform would. */
    static void bindAudioService() {
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        // The service's own binder is registered for its component, so the app's bindService call
        // connects to this created AudioService.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class), service.onBind(null));
    }

    @Test
    public void audioLinkPreparesThenPlaysWithProgressAndNotification() {
        WebViewActivity page = openAudioEntry(launch());
        assertTrue(html(page).contains("playaudio://"));
        View bar = page.findViewById(R.id.audio_player);
        tapLink(page, "playaudio://this-does-not-matter");
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.audiobar_spinner).getVisibility());
        // Right after the tap the player is still preparing, which takes 300 ms, so the spinner
        // shows and nothing plays yet.
        assertFalse(player().isPlaying());

        idleUntil(() -> player() != null && player().isPlaying(), 5000);
        assertEquals(View.GONE, bar.findViewById(R.id.audiobar_spinner).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.audiobar_pause).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.audiobar_play).getVisibility());
        Notification shown = notification();
        assertNotNull(shown);
        // Tapping the notification leads to FeedLaunchActivity, not straight to the entry page.
        assertEquals(FeedLaunchActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // The play position moves the thumb, the buffered half fills the secondary bar.
        SeekBar seek = page.findViewById(R.id.audiobar_progress);
        idleUntil(() -> seek.getProgress() > 0 && seek.getSecondaryProgress() > 0, 5000);
        // The 50 percent update fills the secondary bar to half its max, whatever max the bar
        // uses. Playback has just started, so progress stays below it.
        assertEquals(seek.getMax() / 2, seek.getSecondaryProgress());
        assertTrue(seek.getProgress() < seek.getSecondaryProgress());
    }

    @Test
    public void pauseAndPlayToggle() {
        WebViewActivity page = playingEntry(launch());
        View bar = page.findViewById(R.id.audio_player);
        bar.findViewById(R.id.audiobar_pause).performClick();
        idle(20);
        assertFalse(player().isPlaying());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.audiobar_play).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.audiobar_pause).getVisibility());
        assertNull(notification());

        bar.findViewById(R.id.audiobar_play).performClick();
        idle(20);
        assertTrue(player().isPlaying());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.audiobar_pause).getVisibility());
        assertNotNull(notification());
    }

    @Test
    public void seekMovesPlaybackButNotPastTheBufferedPart() {
        WebViewActivity page = playingEntry(launch());
        SeekBar seek = page.findViewById(R.id.audiobar_progress);
        idleUntil(() -> seek.getSecondaryProgress() > 0, 5000);
        // A quarter of the bar maps to a quarter of the duration, 50000 ms, within 1 s to allow
        // for playback since the drag.
        drag(seek, seek.getMax() / 4);
        assertEquals(DURATION / 4, player().getCurrentPosition(), 1000);

        // Four fifths would be 160000 ms, but only half is buffered, so the seek stops at 100000
        // ms.
        drag(seek, seek.getMax() * 4 / 5);
        assertEquals(DURATION / 2, player().getCurrentPosition(), 1000);
    }

    @Test
    public void closeHidesTheBarAndTheSameLinkBringsItBackWithoutRestart() {
        WebViewActivity page = playingEntry(launch());
        View bar = page.findViewById(R.id.audio_player);
        SeekBar seek = page.findViewById(R.id.audiobar_progress);
        bar.findViewById(R.id.audiobar_close).performClick();
        idleUntil(() -> bar.getVisibility() == View.GONE, 2000);
        // Progress tracking stops with the bar; the audio itself plays on.
        int at = seek.getProgress();
        // Idling 1.2 s gives the thumb time to move if progress were still tracked.
        idle(1200);
        assertEquals(at, seek.getProgress());
        assertTrue(player().isPlaying());

        tapLink(page, "playaudio://this-does-not-matter");
        assertEquals(View.VISIBLE, bar.getVisibility());
        idleUntil(() -> seek.getProgress() > at, 5000);
        // Still one player, so bringing the bar back reused the playing audio instead of preparing
        // a new one.
        assertEquals(1, players.size());
        assertTrue(player().isPlaying());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.audiobar_pause).getVisibility());
    }

    @Test
    public void notificationReopensTheEntryThroughFeedLaunchActivity() {
        Activity main = launch();
        WebViewActivity page = playingEntry(main);
        // The saved intent is what the notification fires; starting FeedLaunchActivity with it
        // acts as the tap.
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();

        Activity launcher = start(FeedLaunchActivity.class, tap);
        WebViewActivity reopened = (WebViewActivity) follow(launcher);
        // FeedLaunchActivity forwards to the entry page and finishes itself.
        assertTrue(launcher.isFinishing());
        assertEquals(page.getIntent().getStringExtra("entry_url"), reopened.getIntent().getStringExtra("entry_url"));
        assertTrue(html(reopened).contains("playaudio://"));
        // The playing audio shows in the reopened page's bar, with the pause button.
        View bar = reopened.findViewById(R.id.audio_player);
        idleUntil(() -> bar.getVisibility() == View.VISIBLE
                && bar.findViewById(R.id.audiobar_pause).getVisibility() == View.VISIBLE, 5000);
        assertTrue(player().isPlaying());

        // An entry that is no longer in the feed leads to the main screen.
        Intent gone = new Intent(tap).putExtra("entry_url", "http://example.com/news/gone");
        WebViewActivity missing = (WebViewActivity) follow(start(FeedLaunchActivity.class, gone));
        assertEquals(MainActivity.class.getName(), nextStarted(missing, 5000).getComponent().getClassName());
    }

    @Test
    public void unplayableAudioShowsTheErrorMessage() {
        // An exception registered for the data source makes the shadow throw it from
        // setDataSource, so preparation never starts.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(AUDIO_URL)),
                new java.io.IOException("no such stream"));
        WebViewActivity page = openAudioEntry(launch());
        tapLink(page, "playaudio://this-does-not-matter");
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.audio_error_message), shadowOf(error).getMessage().toString());
        assertEquals(View.GONE, page.findViewById(R.id.audiobar_spinner).getVisibility());
        // Exactly one player was created, so nothing was retried after the failure.
        assertEquals(1, players.size());
    }

    private WebViewActivity playingEntry(Activity main) {
        WebViewActivity page = openAudioEntry(main);
        tapLink(page, "playaudio://this-does-not-matter");
        idleUntil(() -> player() != null && player().isPlaying(), 5000);
        // The short idle lets the bar and notification catch up with the playing state before the
        // caller checks them.
        idle(20);
        return page;
    }

    /** Taps the row of the News entry that has audio. */
    private WebViewActivity openAudioEntry(Activity main) {
        return (WebViewActivity) openEntry(main, e -> AUDIO_URL.equals(e.getPlayableAudioUrl()));
    }

    private static String html(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
    }

    /** The user drags the seek bar's thumb to the given value and lets go. */
    private static void drag(SeekBar seek, int to) {
        // The listener is called directly because setProgress alone reports a change that is not
        // from the user, unlike a real drag.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seek);
        seek.setProgress(to);
        listener.onStopTrackingTouch(seek);
        idle(20);
    }

    private MediaPlayer player() {
        // Null until the app creates its first player.
        return players.isEmpty() ? null : players.get(players.size() - 1);
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Only the first notification is checked; null when none is posted, as after a pause.
        return all.isEmpty() ? null : all.get(0);
    }
}
