/*
 * Downloader backed by the system DownloadManager. enqueue hands a request to the system service,
 * which writes into the public Downloads folder. register must run before the download completes,
 * so that the inner receiver hears the completion broadcast. The receiver looks up the finished
 * download by id, turns a successful row into a File and reports success or failure to the
 * DownloadCallback given to the constructor, which then calls unregister.
 */
package com.melvelin.tappal.util;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * DownloadManager helper class.
 * <p/>
 * This helper allows downloading file using DownloadManager, which is available
 * on Android 2.3+.
 * <p/>
 * It helps on downloading and opening files.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class DownloadHelper implements Downloader {
    private DownloadCallback listener = null;
    /**
     * Non-null only between register and unregister.
     */
    private BroadcastReceiver receiver = null;

    public DownloadHelper(DownloadCallback listener) {
        this.listener = listener;
    }

    /* (non-Javadoc)
     * @see com.melvelin.tappal.util.Downloader#register(android.content.Context)
     */
    @Override
    public void register(Context context) {
        receiver = new DownloadCompleteReceiver();
        context.registerReceiver(receiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /* (non-Javadoc)
     * @see com.melvelin.tappal.util.Downloader#unregister(android.content.Context)
     */
    @Override
    public void unregister(Context context) {
        // The null check makes a second unregister a no-op instead of the framework's
        // IllegalArgumentException for an unregistered receiver.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = null;
    }

    /* (non-Javadoc)
     * @see com.melvelin.tappal.util.Downloader#enqueue(android.content.Context, java.lang.String, java.lang.String)
     */
    @Override
    public long enqueue(Context context, String url, String fileName) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setVisibleInDownloadsUi(true);
        // The name is used as given under the public Downloads directory, the same path
        // FileDownloader clears before enqueueing.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // This id is what the completion broadcast later carries in EXTRA_DOWNLOAD_ID.
        return dm.enqueue(request);
    }

    public class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                String filePath = "";
                Cursor c = dm.query(query);
                // An empty cursor leaves filePath empty, so neither callback fires.
                if (c.moveToFirst()) {
                    // valid status checks.
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    // Only SUCCESSFUL sets a path; paused, pending and running fall through with
                    // an empty path and report nothing.
                    switch (c.getInt(columnIndex)) {
                        case DownloadManager.STATUS_PAUSED:
                        case DownloadManager.STATUS_PENDING:
                        case DownloadManager.STATUS_RUNNING:
                            // do nothing.
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            filePath = c.getString(c
                                    .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            break;
                        case DownloadManager.STATUS_FAILED:
                            if (listener != null) {
                                listener.onDownloadFailed(context);
                            }
                            break;
                    }
                }
                c.close();
                // URIs of any other scheme are passed on unchanged and become a File with that
                // literal string as its path.
                if (filePath != null && filePath.startsWith("file://")) {
                    // The local URI is percent-encoded; its path is the file's real name.
                    filePath = Uri.parse(filePath).getPath();
                }
                // Failed and unfinished downloads reach here with an empty path and stop.
                if (!TextUtils.isEmpty(filePath)) {
                    try {
                        File targetFile = new File(filePath);
                        if (listener != null) {
                            listener.onDownloadFinished(context, targetFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
