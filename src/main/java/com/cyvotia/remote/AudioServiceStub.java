/*
 * Pairs attachInterface in the constructor with queryLocalInterface in asInterface, so a client
 * holding the service's binder gets the same object back, typed as IAudioService.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Local binder of IAudioService: the service runs in the app's process, so clients get the
 * binder object itself.
 */
public abstract class AudioServiceStub extends Binder implements IAudioService {
	private static final String DESCRIPTOR = "com.cyvotia.remote.IAudioService";

	public AudioServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static IAudioService asInterface(IBinder obj) {
		if (obj == null) return null;
		// No proxy is built: a binder from another process has no local interface, so this returns
		// null for it.
		return (IAudioService) obj.queryLocalInterface(DESCRIPTOR);
	}

	public IBinder asBinder() {
		return this;
	}
}
