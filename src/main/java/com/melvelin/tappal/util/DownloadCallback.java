/*
 * Completion contract for the downloaders: they report the saved file or a failure, and
 * FileDownloader reacts by unregistering and, on success, opening the file.
 */
package com.melvelin.tappal.util;

import android.content.Context;

import java.io.File;

public interface DownloadCallback {
    /**
     * Download finished callback.
     *
     * @param context Context used to start downloaded file.
     * @param target  The target file.
     */
    void onDownloadFinished(Context context, File target);

    /**
     * Download failed callback.
     *
     * @param context Context used to start downloaded file.
     */
    void onDownloadFailed(Context context);
}
