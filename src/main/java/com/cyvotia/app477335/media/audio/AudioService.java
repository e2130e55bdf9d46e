/*
 * Background service that owns the MediaPlayer and a status notification, and relays player events
 * to a single registered client callback. Clients control it through the binder returned by
 * onBind, which changes the package-private fields it shares with this class and with the progress
 * thread. Errors go to the app's reporter and, when a callback is set, to the client as a message.
 */
package com.cyvotia.app477335.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.media.MediaProgressThread;
import com.cyvotia.remote.AudioServiceStub;
import com.cyvotia.remote.IAudioServiceCallback;

public class AudioService extends Service
		implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
	NotificationManager notificationManager;	
	MediaPlayer mediaPlayer;	
	MediaProgressThread progressThread;	
	IAudioServiceCallback callback;
	String mediaUrl, feedUrl, entryUrl, title, previousMediaUrl;
	int notificationId = R.string.audio_service_started;
	/**
	 * Highest buffering percent seen for the current player; it is set back to 0 whenever the
	 * player is rebuilt or released.
	 */
	float bufferedPercent = 0;

	final void reportError(Exception e) {
		ErrorReporter.report(e);
		if (callback != null)
			try { callback.onError(e.getMessage()); }
			catch (RemoteException re) { ErrorReporter.report(re); }
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SettingsComponent.getLogger().info("MediaPlayerService onStartCommand");
		// A sticky start lets the system recreate the service after killing it.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		SettingsComponent.getLogger().info("MediaPlayerService onDestroy");
		if (mediaPlayer != null)
			try {
				mediaPlayer.release();
			}
			catch (Exception e) { reportError(e);
		}
		cancelNotification();
	}

	@Override
	public IBinder onBind(Intent intent) {		
		return binder;
	}
	
	private final AudioServiceStub binder = new RemoteControl(this);

	public void onPrepared(MediaPlayer mp) {
		if (callback != null)
			try { callback.onPrepared(); }
			catch (RemoteException re) { reportError(re); }

	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Buffer updates only ever rise: percents of 20, 15 and 40 deliver 0.2 and 0.4 only.
		if (callback != null && bufferedPercent < percent) {
			bufferedPercent = percent;
			try { callback.onBufferUpdate(percent / 100f); }
			catch (RemoteException re) { reportError(re); }
		}
	}

	public void onSeekComplete(MediaPlayer mp) {
		if (callback != null)
			try { callback.onSeekComplete(); }
			catch (RemoteException re) { reportError(re); }
	}

	public void onCompletion(MediaPlayer mp) {
		if (callback != null)
			try { callback.onCompletion(); }
			catch (RemoteException re) { reportError(re); }
	}
	
	final void cancelNotification() {
		notificationManager.cancel(notificationId);
	}
	
}
