/*
 * Binder behind the audio service: each remote call acts on the service's MediaPlayer and fields
 * and answers through the registered callback. reset builds a new player for the stored media URL
 * and prepares it asynchronously. play starts that player, posts a notification that reopens the
 * entry and starts the progress thread. release removes the player, the notification and the
 * thread. Several calls rebuild a player found in an illegal state through reset.
 */
package com.cyvotia.app477335.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.activity.FeedLaunchActivity;
import com.cyvotia.app477335.activity.MainActivity;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.util.StringUtil;
import com.cyvotia.remote.AudioServiceStub;
import com.cyvotia.remote.IAudioServiceCallback;

final class RemoteControl extends AudioServiceStub {
	final AudioService service;

	RemoteControl(AudioService service) {
		this.service = service;
	}

	public final boolean isPlaying() throws RemoteException {
		boolean playing = false;
		try {
			if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) playing = true;
		} catch (IllegalStateException e) {
			// A player in an illegal state is rebuilt, and false is returned.
			reset();
		}
		return playing;
	}

	public final void resume() throws RemoteException {
		if (service.mediaPlayer == null) return;
		service.mediaPlayer.start();
		// The earlier notification is cleared before a new one is posted under the same id.
		service.cancelNotification();

		CharSequence text = service.getText(R.string.audio_service_started);
		Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());
		Intent i;

		// With an entry URL, the notification reopens that entry of the feed; otherwise it opens
		// the main screen.
		if (!StringUtil.isBlank(service.entryUrl)) {
			i = new Intent(service, FeedLaunchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", service.feedUrl);
			bundle.putString("entry_url", service.entryUrl);
			SettingsComponent.getLogger().info("Audio Service setting notification for entry [" + bundle.toString() + "]");
			i.putExtras(bundle);
		} else
			i = new Intent(service, MainActivity.class);

		PendingIntent pi = PendingIntent.getActivity(service, 0, i, 268500992);
		notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint), pi);
		service.notificationManager.notify(service.notificationId, notification);
		if (service.callback != null)
			service.callback.onResumed();
	}

	public final void pause() throws RemoteException {
		try {
			if (service.mediaPlayer == null) return;
			service.mediaPlayer.pause();
			service.cancelNotification();
			if (service.callback != null)
				service.callback.onPaused();
		} catch (Exception e) { service.reportError(e); }
	}

	public final void registerCallback(IAudioServiceCallback callback) throws RemoteException {
		service.callback = callback;
	}

	public final void unregisterCallback() throws RemoteException {
		service.callback = null;
	}

	public final void init(String feedUrl, String url, String title, String entryUrl) throws RemoteException {
		try {
			SettingsComponent.getLogger().info("MediaPlayerService init for " + entryUrl);
			// The URL being replaced is kept as previousMediaUrl, so getMediaUrl still names it
			// after a new init; a blank current URL leaves the previous one in place.
			if(!StringUtil.isBlank(service.mediaUrl)){
				service.previousMediaUrl = service.mediaUrl;
			}
			service.mediaUrl = url;
			service.feedUrl = feedUrl;
			service.entryUrl = entryUrl;
			service.title = title;
		}
		catch (Exception e) { service.reportError(e); }
	}

	public final void reset() throws RemoteException {
		try {
			// Releasing the old player first also stops its progress thread and sends onStopped.
			if (service.mediaPlayer != null) release();
			service.bufferedPercent = 0;
			service.mediaPlayer = new MediaPlayer();
			service.mediaPlayer.setOnPreparedListener(service);
			service.mediaPlayer.setOnBufferingUpdateListener(service);
			service.mediaPlayer.setOnSeekCompleteListener(service);
			service.mediaPlayer.setOnCompletionListener(service);
			service.mediaPlayer.setDataSource(service, Uri.parse(service.mediaUrl));
			// Preparation is asynchronous; readiness reaches the client through the service's
			// onPrepared.
			service.mediaPlayer.prepareAsync();
		}
		catch (Exception e) { service.reportError(e); }
	}

	private final void startProgressThread() {
		// A new thread is made only when none is running, so repeated play or startTracking calls
		// share one thread; without a player nothing starts.
		if ((service.progressThread == null || !service.progressThread.isRunning()) && service.mediaPlayer != null) {
			service.progressThread = new AudioProgressThread(this, service.mediaPlayer);
			service.progressThread.start();
		}
	}
	public final void play() throws RemoteException {
		// Any failure is reported to the client, and the player is then rebuilt, so a later play
		// uses a newly prepared player.
		try {
			if (service.mediaPlayer == null) return;
				service.mediaPlayer.start();
			service.cancelNotification();

			CharSequence text = service.getText(R.string.audio_service_started);
			Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());
			Intent i;

			if (!StringUtil.isBlank(service.entryUrl)) {
				i = new Intent(service, FeedLaunchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", service.feedUrl);
				bundle.putString("entry_url", service.entryUrl);
				SettingsComponent.getLogger().info("Audio Service setting notification for entry [" + bundle.toString() + "]");
				i.putExtras(bundle);
			} else
				i = new Intent(service, MainActivity.class);

			PendingIntent pi = PendingIntent.getActivity(service, 0, i, 268500992);
			notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint), pi);
			service.notificationManager.notify(service.notificationId, notification);
			if (service.callback != null)
				service.callback.onStarted();
			// Marks the URL now playing, so getMediaUrl reports it.
			service.previousMediaUrl = service.mediaUrl;
			startProgressThread();
		}
		catch (Exception e) { service.reportError(e); reset(); }
	}

	public final void startTracking() throws RemoteException {
		startProgressThread();
	}

	public final void stopTracking() throws RemoteException {
		if (service.progressThread != null) {
			service.progressThread.requestStop();
			// Dropping the reference lets startProgressThread create a fresh thread later.
			service.progressThread = null;
		}
	}

	public final void release() {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.release();
				// A released player cannot be used again, so none is kept.
				service.mediaPlayer = null;
				service.cancelNotification();
				if (service.callback != null)
					service.callback.onStopped();
				if (service.progressThread != null) {
					service.progressThread.requestStop();
					service.progressThread = null;
				}
			}
			// Cleared even when there is no player, so buffer updates for the next player start
			// from zero.
			service.bufferedPercent = 0;
		} catch (Exception e) { service.reportError(e); }
	}

	public final int getDuration() throws RemoteException {
		if (service.mediaPlayer != null)
			try {
				return service.mediaPlayer.getDuration();
			}
			catch (IllegalStateException e) {
				reset();
		}
		return 0;
	}

	public final float getBufferedPercent() throws RemoteException {
		return service.bufferedPercent;
	}

	public final void seekTo(int time) throws RemoteException {
		try {
			if (service.mediaPlayer != null) service.mediaPlayer.seekTo(time);
		} catch (Exception e) {
			// A failed seek rebuilds the player before the error is reported.
			reset();
			service.reportError(e);
		}
	}

	// the last played url, or the current one if nothing was played yet
	public final String getMediaUrl() throws RemoteException {
		return !StringUtil.isBlank(service.previousMediaUrl) ? service.previousMediaUrl : service.mediaUrl;
	}
}
