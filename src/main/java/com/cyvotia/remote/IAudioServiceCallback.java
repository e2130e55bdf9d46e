/*
 * Player events pushed to the callback given to IAudioService.registerCallback: playback state
 * changes, preparation, seek and completion, errors with a message, and float progress and buffer
 * values.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Events the audio service sends to its single registered client.
 */
public interface IAudioServiceCallback extends IInterface {
	public void onStarted() throws RemoteException;
	public void onResumed() throws RemoteException;
	public void onPaused() throws RemoteException;
	public void onStopped() throws RemoteException;
	public void onPrepared() throws RemoteException;
	public void onSeekComplete() throws RemoteException;
	public void onCompletion() throws RemoteException;
	public void onError(String message) throws RemoteException;
	public void onProgress(float progress) throws RemoteException;
	public void onBufferUpdate(float percent) throws RemoteException;
}
