/*
 * Common surface for the two download mechanisms FileDownloader picks between by API level.
 * Callers register before enqueue and unregister once a DownloadCallback fires. DownloadHelper
 * needs this for its broadcast receiver, while LegacyDownloader treats both as no-ops and returns
 * 0 from enqueue.
 */
package com.melvelin.tappal.util;

import android.content.Context;

public interface Downloader {

    /**
     * Register the receiver to receive/handle download complete notification.
     *
     * @param context The context to start download and receive the download notification.
     */
    void register(Context context);

    /**
     * Unregister the receiver to receive/handle download complete notification.
     *
     * @param context The context to start download and receive the download notification.
     */
    void unregister(Context context);

    /**
     * Download a file.
     *
     * @param context  The context to start download and receive the download notification.
     * @param url      Url of remote file.
     * @param fileName The fileName of downloaded file.
     * @return The downloadId.
     */
    long enqueue(Context context, String url, String fileName);

}
