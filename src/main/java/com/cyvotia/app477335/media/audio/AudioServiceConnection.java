package com.cyvotia.app477335.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.remote.AudioServiceStub;

final class AudioServiceConnection implements ServiceConnection {
	private AudioController owner;
	
	AudioServiceConnection(AudioController owner) {
		this.owner = owner;
	}
	
	/**
	 * The callback is registered and init sent before onReady, so the listener only sees a
	 * configured service. A client without media (the video screen) leaves the playing entry's
	 * callback and settings alone. Any failure is only reported.
	 */
	public final void onServiceConnected(ComponentName name, IBinder service) {
		try {
			owner.remoteService = AudioServiceStub.asInterface(service);
			if (owner.mediaUrl != null) {
				owner.remoteService.registerCallback(owner.callback);
				owner.initRemote();
			}
			if (owner.listener != null)
				owner.listener.onReady();
		}
		catch (Exception e) { ErrorReporter.report(e); }
		
	}

	/**
	 * Null marks the service as gone until the next onServiceConnected.
	 */
	public final void onServiceDisconnected(ComponentName name) {
		owner.remoteService = null;
	}	
}
