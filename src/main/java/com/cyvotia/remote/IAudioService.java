/*
 * Calls a client makes on the audio player. init passes the feed URL, media URL, title and entry
 * URL; play, pause, seekTo and reset control playback; isPlaying, getDuration and
 * getBufferedPercent report state; one callback is registered for events. Each method declares
 * RemoteException, as binder interfaces do.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the audio service; AudioServiceStub is its local (in-process) binder.
 */
public interface IAudioService extends IInterface {
	public boolean isPlaying() throws RemoteException;
	public void pause() throws RemoteException;
	public void registerCallback(IAudioServiceCallback callback) throws RemoteException;
	public void unregisterCallback() throws RemoteException;
	public void init(String feedUrl, String url, String title, String entryUrl) throws RemoteException;
	public void reset() throws RemoteException;
	public void play() throws RemoteException;
	public void startTracking() throws RemoteException;
	public void stopTracking() throws RemoteException;
	public void release() throws RemoteException;
	public int getDuration() throws RemoteException;
	public float getBufferedPercent() throws RemoteException;
	public void seekTo(int time) throws RemoteException;
	public String getMediaUrl() throws RemoteException;
}
