package com.cyvotia.app477335.download;

import android.content.Context;

import com.cyvotia.app477335.callback.StringListener;

import java.io.OutputStream;

/**
 * provides a rich and simple interface to downloading any resource from
 * either the internet or from a local resource.
 */
public interface Downloader {

    /**
     * The caller reads and closes the stream in the returned result. download writes to a stream
     * the caller owns.
     */
    public DownloadResult fetch(String uri, StringListener progress);
    public int download(String uri, OutputStream stream, StringListener progress);
    public void init(Context context);
    public void release(Context context);

}
