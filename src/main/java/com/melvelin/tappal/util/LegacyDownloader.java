/*
 * Downloader for API levels without DownloadManager. enqueue starts an AsyncTask that fetches the
 * URL into the public Downloads folder with an Apache HttpClient, following redirects by hand.
 * Progress shows in an ongoing custom notification, created in the task's constructor and updated
 * through setProgress and publishProgress. When the task ends, the notification is cancelled and
 * the DownloadCallback receives the file or a failure on the main thread. register and unregister
 * are no-ops because no broadcast is involved.
 */
package com.melvelin.tappal.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.melvelin.tappal.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.melvelin.tappal.net.HttpClientFactory;

@SuppressWarnings("deprecation")
public class LegacyDownloader implements Downloader {

    private DownloadCallback callback = null;

    /**
     * Every task posts under the same NOTIFICATION_ID, so a second download replaces the first
     * one's notification.
     */
    class DownloadTask extends AsyncTask<String, Integer, File> {
        final String title = "Download";
        private static final int NOTIFICATION_ID = 3;

        private File targetFile = null;
        private Context context = null;
        /**
         * Last published percentage, from 0 to 100; it only ever increases.
         */
        private int progress = 0;

        private Notification notification = null;
        private NotificationManager notificationManager = null;

        /**
         * Runs on the caller's thread, so the notification appears before any network work starts.
         */
        public DownloadTask(Context context, String filename) {
            this.context = context;

            File sdcardDir = android.os.Environment
                    .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
            targetFile = new File(sdcardDir, filename);

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notification = new Notification();
            notification.tickerText = filename;
            notification.icon = R.drawable.ic_launcher;
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.tp_notification);
            updateNotification(0, filename, contentView);
            notification.contentView = contentView;
            // FLAG_NO_CLEAR stops the user from dismissing it; handleResult cancels it when the
            // task ends.
            notification.flags = Notification.FLAG_NO_CLEAR;
            notificationManager.notify(NOTIFICATION_ID, notification);
        }

        private void updateNotification(int progress, String ticker, RemoteViews content) {
            if (ticker != null) {
                content.setTextViewText(R.id.down_name, ticker);
            }
            // A determinate bar with max 100, matching the 0 to 100 range setProgress enforces.
            content.setProgressBar(R.id.down_pb, 100, progress, false);
            content.setTextViewText(R.id.down_time, CommonUtils.formatHourMinute(System.currentTimeMillis()));
        }

        @Override
        protected File doInBackground(String... params) {
            return download(params);
        }

        protected File download(String... params) {
            return fetchFile(params[0]);
        }

        @Override
        protected void onPostExecute(File result) {
            handleResult(result);
        }

        /**
         * Runs on the main thread. A null result from any failure in fetchFile or writeEntity is
         * reported as onDownloadFailed.
         */
        protected void handleResult(File result) {
            super.onPostExecute(result);
            if (callback != null) {
                if (result == null) {
                    callback.onDownloadFailed(context);
                } else {
                    callback.onDownloadFinished(context, result);
                }
            }
            if (notificationManager != null) {
                // Cancelled after the callback, so the notification is still up while the callback
                // opens the file.
                notificationManager.cancel(NOTIFICATION_ID);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        /**
         * values[0] sets the bar. updateNotification then writes this.progress, which is the same
         * value or a later one from setProgress.
         */
        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
            notification.contentView.setTextViewText(R.id.down_time,
                    CommonUtils.formatHourMinute(System.currentTimeMillis()));
            notification.contentView.setProgressBar(R.id.down_pb, 100, values[0], false);
            updateNotification(progress, null, notification.contentView);
            // RemoteViews changes only show once notify is called again.
            refreshNotification();
        }

        private void refreshNotification() {
            if (notificationManager != null) {
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
        }

        /**
         * Called from the download thread. Values outside 0 to 100, or not above the last one, are
         * dropped, so each percent is published at most once.
         */
        public final void setProgress(int progress) {
            // There is min/max progress
            if (progress >= 0 && progress <= 100) {
                // Check increases only
                if (this.progress < progress) {
                    this.progress = progress;
                    publishProgress(this.progress);
                }
            }
        }

        /**
         * On 200, streams the body to targetFile. On 301, 302, 303 and 307, aborts the current
         * request and recurses on the Location URL with the same client. Any other status, or a
         * redirect without Location, returns null.
         */
        private File executeRequest(String url, HttpGet request, HttpClient client)
                throws ClientProtocolException, IOException {
            HttpResponse res;
            File result = null;
            res = client.execute(request);
            switch (res.getStatusLine().getStatusCode()) {
                case HttpStatus.SC_OK:
                    HttpEntity responseEntity = res.getEntity();
                    if (responseEntity != null) {
                        result = writeEntity(url, responseEntity);
                    }
                    break;
                case HttpStatus.SC_MOVED_PERMANENTLY:
                case HttpStatus.SC_MOVED_TEMPORARILY:
                case HttpStatus.SC_SEE_OTHER:
                case HttpStatus.SC_TEMPORARY_REDIRECT:
                    // follow the redirect
                    if (request != null && !request.isAborted()) {
                        request.abort();
                    }
                    Header locationHeader = res.getFirstHeader("Location");
                    if (locationHeader != null && locationHeader.getValue() != null) {
                        HttpGet newRequest = new HttpGet(locationHeader.getValue());

                        result = executeRequest(url, newRequest, client);
                    } else {
                        request.abort();
                    }
                    break;
            }
            return result;
        }

        @SuppressWarnings("unused")
        private File fetchFile(String url) {
            File result = null;
            // The client comes from a shared factory and is handed back in finally, whatever the
            // outcome.
            HttpClient client = HttpClientFactory.getInstance().create("tappal download url");

            // Define Timeout
            HttpParams params = client.getParams();
            // Allows 20 s to connect and 30 s between reads; a timeout lands in the catch below
            // and yields a null result.
            HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
            HttpConnectionParams.setSoTimeout(params, 30 * 1000);

            // Define Proxy
            CommonUtils.setProxyFromApn(params);

            HttpGet request = new HttpGet(url);
            try {
                result = executeRequest(url, request, client);
            } catch (Exception e) {
                e.printStackTrace();
                // Aborting releases the connection before the client goes back to the factory.
                if (request != null && !request.isAborted()) {
                    request.abort();
                }
            } catch (OutOfMemoryError e) {
                // Catching the error lets the task report failure instead of crashing.
                e.printStackTrace();
            } finally {
                HttpClientFactory.getInstance().release(client);
            }
            return result;
        }

        /**
         * Streams the body in 8 KB chunks. Percent is reported only when the server gave a
         * positive Content-Length; with -1 (unknown) the bar stays at 0. Returns targetFile only
         * after the whole body has been read and flushed.
         */
        @SuppressWarnings("unused")
        private File writeEntity(String url, HttpEntity responseEntity) {
            File result = null;

            InputStream sin = null;
            BufferedOutputStream out = null;
            try {
                long length = responseEntity.getContentLength();

                sin = new BufferedInputStream(responseEntity.getContent());
                if (sin != null) {
                    out = new BufferedOutputStream(new FileOutputStream(targetFile));
                    byte[] b = new byte[8192];
                    int count = -1;
                    int totalRead = 0;

                    while ((count = sin.read(b)) != -1) {
                        out.write(b, 0, count);
                        totalRead += count;
                        if (length > 0) {
                            // 100L makes the multiplication long: after 8192 of 200000 bytes,
                            // 819200 / 200000 gives 4 percent.
                            setProgress((int) (totalRead * 100L / length));
                        }
                    }

                    out.flush();
                    result = targetFile;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (sin != null) {
                    try {
                        sin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Consuming the entity lets the connection be released after the streams
                    // close.
                    responseEntity.consumeContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    public LegacyDownloader(DownloadCallback callback) {
        this.callback = callback;
    }

    /* (non-Javadoc)
     * @see com.melvelin.tappal.util.Downloader#register(android.content.Context)
     */
    @Override
    public void register(Context context) {
        // no receiver needed
    }

    /* (non-Javadoc)
     * @see com.melvelin.tappal.util.Downloader#unregister(android.content.Context)
     */
    @Override
    public void unregister(Context context) {
        // no receiver needed
    }

    /* (non-Javadoc)
     * @see com.melvelin.tappal.util.Downloader#enqueue(android.content.Context, java.lang.String, java.lang.String)
     */
    @Override
    public long enqueue(Context context, String url, String fileName) {
        // Started on the main thread, as AsyncTask requires; the url becomes params[0] in
        // download.
        new DownloadTask(context, fileName).execute(url);
        // No system id exists on this path, so every download returns 0.
        return 0;
    }
}
