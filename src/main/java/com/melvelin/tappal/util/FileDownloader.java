/*
 * Single shared entry point for downloading a file into the public Downloads folder and opening it
 * when done. The constructor picks DownloadHelper above Froyo and LegacyDownloader otherwise,
 * passing itself as the DownloadCallback. download registers, clears an old file of the same name
 * and enqueues. The callbacks unregister, and on success launch a VIEW intent whose MIME type
 * comes from the file extension.
 */
package com.melvelin.tappal.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.util.Locale;

public class FileDownloader implements DownloadCallback {

    private Downloader downloader = null;
    private static FileDownloader instance = null;

    /**
     * Created lazily on the first call and kept for the process.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    private FileDownloader() {
        // DownloadManager exists from Gingerbread onward, the level DownloadHelper targets.
        if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
            downloader = new DownloadHelper(this);
        } else {
            downloader = new LegacyDownloader(this);
        }
    }

    /**
     * Download a file.
     *
     * @param context  The context to start download and receive the download notification.
     * @param url      Url of remote file.
     * @param fileName The fileName of downloaded file.
     * @return The downloadId, or -1 if sd card not exist.
     */
    @SuppressWarnings("deprecation")
    public long download(Context context, String url, String fileName) {
        // Stays -1 when external storage isn't mounted; otherwise it becomes the downloader's id,
        // which is always 0 for LegacyDownloader.
        long downloadId = -1;
        String sdCardStatus = android.os.Environment.getExternalStorageState();
        if (sdCardStatus.equals(android.os.Environment.MEDIA_MOUNTED)) {
            // Registered before enqueue so a fast completion broadcast isn't missed.
            downloader.register(context);
            File sdcardDir = android.os.Environment
                    .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
            if (!sdcardDir.exists()) {
                sdcardDir.mkdir();
            } else {
                File targetFile = new File(sdcardDir, fileName);
                // Removing the old file leaves the requested name free for the new download.
                if (targetFile.exists()) {
                    targetFile.delete();
                }
            }
            downloadId = downloader.enqueue(context, url, fileName);
        }
        return downloadId;
    }

    @Override
    public void onDownloadFinished(Context context, File file) {
        // Unregistering here means later completion broadcasts are ignored until the next download
        // call registers again.
        downloader.unregister(context);
        context.startActivity(createOpenIntent(file));
    }

    @Override
    public void onDownloadFailed(Context context) {
        downloader.unregister(context);
    }

    public static Intent createOpenIntent(File file) {
        return createViewIntent(Uri.fromFile(file), getMimeType(file));
    }

    public static Intent createViewIntent(Uri uri, String mimeType) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        // set intent
        intent.setDataAndType(uri, mimeType);
        return intent;
    }

    /**
     * Implements getMimeType
     * <p/>
     * Returns the mimetype associated with a particular file type.
     *
     * @param f
     * @return mimetype, or a wildcard type for unknown extensions
     */
    private static String getMimeType(File f) {
        String type = "";
        String fName = f.getName();
        // Takes everything after the last dot, lowercased, so report.PDF gives pdf. For a name
        // without a dot, lastIndexOf returns -1, so the whole name (e.g. readme) becomes the
        // extension and falls through to the wildcard.
        String ext = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase(Locale.getDefault());
        if (ext.equals("pdf")) {
            type = "application/pdf";
        } else if (ext.equals("m4a") || ext.equals("mp3") || ext.equals("mid") || ext.equals("xmf") || ext.equals("ogg")
                || ext.equals("wav")) {
            type = "audio/*";
        } else if (ext.equals("3gp") || ext.equals("mp4")) {
            type = "video/*";
        } else if (ext.equals("jpg") || ext.equals("gif") || ext.equals("png") || ext.equals("jpeg") || ext.equals("bmp")) {
            type = "image/*";
        } else if (ext.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*/*";
        }
        return type;
    }
}
