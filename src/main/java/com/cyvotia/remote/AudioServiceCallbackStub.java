/*
 * Callback binder for in-process use: the constructor registers this object under DESCRIPTOR, so
 * queryLocalInterface on it returns the object itself, and subclasses implement the event methods.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Local binder of IAudioServiceCallback.
 */
public abstract class AudioServiceCallbackStub extends Binder implements IAudioServiceCallback {
	private static final String DESCRIPTOR = "com.cyvotia.remote.IAudioServiceCallback";

	public AudioServiceCallbackStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public IBinder asBinder() {
		return this;
	}
}
