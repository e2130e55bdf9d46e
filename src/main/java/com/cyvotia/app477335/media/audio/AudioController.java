/*
 * Client side of the audio playback service: connect starts and binds the service, and the other
 * methods forward to the remote interface once the connection callback has set it. While no
 * service is connected, queries answer with neutral values (0, false, the URL given to connect).
 * Remote failures are reported rather than thrown. Events from the service come back through the
 * callback object, which passes them to the listener.
 */
package com.cyvotia.app477335.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.remote.AudioServiceCallbackStub;
import com.cyvotia.remote.IAudioService;

public final class AudioController {
	private Context context;
	String mediaUrl;
	private String feedUrl;
	private String title;
	private String fallbackMediaUrl;
	private String entryUrl;
	private Intent serviceIntent = null;
	IAudioService remoteService = null;
	private boolean bound = false;
	PlaybackListener listener = null;
	/**
	 * Raised by the callback's buffer updates and never lowered here.
	 */
	float maxProgress = 0;
	private boolean serviceStarted = false;	
	final AudioServiceCallbackStub callback = new RemoteCallback(this);

	/**
	 * Its onServiceConnected sets remoteService, registers the callback and calls initRemote when
	 * a media URL was given, then calls the listener's onReady.
	 */
	private ServiceConnection connection = new AudioServiceConnection(this);

	/**
	 * Asks the service for its last played URL; without a service, or when the remote call fails,
	 * it answers with the URL given to connect.
	 */
	public final String getUrl() {
		if (remoteService != null)
			try { return remoteService.getMediaUrl(); }
			catch (RemoteException re) { ErrorReporter.report(re); }
		return fallbackMediaUrl;
	}

	public final void connect(Context context,
	                          String feedUrl,
	                          String title,
	                          String entryUrl,
	                          String mediaUrl,
	                          PlaybackListener listener) {
		this.context = context;
		this.listener = listener;
		this.mediaUrl = mediaUrl;
		this.feedUrl = feedUrl;
		this.title = title;
		// Answers getUrl while no service is connected.
		fallbackMediaUrl = mediaUrl;
		this.entryUrl = entryUrl;
		serviceIntent = new Intent(context, AudioService.class);
		// The service is started, not only bound, so it keeps running after this client unbinds;
		// stopAudio stops it only when nothing is playing.
		context.startService(serviceIntent);
		this.context = context;
		// Binding is asynchronous, so remoteService stays null until the connection callback runs,
		// and calls made right after connect find no service.
		if (!bindService()) {
			if (listener != null) listener.onError("Failed to bind to audio service");
		} else {
			serviceStarted = true;
		}
	}

	public final float getBufferedPercent() {
		try { if (remoteService != null) return remoteService.getBufferedPercent(); }
		catch (Exception e) { ErrorReporter.report(e); }
		return 0;
	}

	public final int getDuration() {
		try { if (remoteService != null) return remoteService.getDuration(); }
		catch (Exception e) { ErrorReporter.report(e); }
		return 0;
	}

	public final boolean isPlaying() {
		try { return remoteService != null && remoteService.isPlaying(); }
		catch (Exception e) { ErrorReporter.report(e); }
		return false;
	}

	/**
	 * Starts progress tracking in the service only; play starts the player.
	 */
	public final void startTracking() {
		try { if (remoteService != null) remoteService.startTracking(); }
		catch (Exception e) { ErrorReporter.report(e); }
	}

	public final void stopTracking() {
		try { if (remoteService != null) remoteService.stopTracking(); }
		catch (Exception e) { ErrorReporter.report(e); }
	}

	/**
	 * Has the service build a new player for the media URL; without a connected service the call
	 * fails and the message goes to the listener.
	 */
	public final void prepare() {
		try { remoteService.reset(); }
		catch (Exception e) {
			ErrorReporter.report(e);
			if (listener != null) listener.onError(e.getMessage());
		}
	}

	public final void play() {
		try { remoteService.play(); }
		catch (Exception e) { ErrorReporter.report(e); }
	}

	/**
	 * Releases the player at most once per successful connect, guarded by serviceStarted.
	 */
	public final void release() {
		if (serviceStarted) {
			try { remoteService.release(); }
			catch (Exception e) { ErrorReporter.report(e); }
			serviceStarted = false;
		}
	}

	/**
	 * While a track is playing, only this client detaches and the service keeps running; otherwise
	 * the player is released and the service stopped.
	 */
	public final void stopAudio() {
		if (!isPlaying()) {
			release();
			context.stopService(serviceIntent);
		}
		unbindService();
	}

	public final void detach() {
		unbindService();
	}

	public final void pause() {
		try { remoteService.pause(); }
		catch (Exception e) { ErrorReporter.report(e); }
	}

	public final void seekTo(int positionMs) {
		try { remoteService.seekTo(positionMs); }
		catch (Exception e) { ErrorReporter.report(e); }
	}

	final void initRemote() {
		try { remoteService.init(feedUrl, mediaUrl, title, entryUrl); }
		catch (Exception e) { ErrorReporter.report(e); }
	}

	public final boolean bindService() {
		bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		return bound;
	}

	/**
	 * The callback is unregistered only by clients that passed a media URL, matching the
	 * registration made on connect.
	 */
	public final void unbindService() {
		if (bound) {
			if (remoteService != null && mediaUrl != null)
				try { remoteService.unregisterCallback(); }
				catch (Exception e) { ErrorReporter.report(e); }
			context.unbindService(connection);
			bound = false;
		}
	}
}
