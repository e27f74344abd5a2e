/*
 * Builds paths on external storage for images and saves bitmaps as JPEG. The Uri helpers only
 * build locations under a tappal folder and don't create that folder. saveBitmap always writes to
 * the one fixed path from getTempImagePath, so each save overwrites the previous one.
 */
package com.melvelin.tappal.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageFileHelper {

    private static final String TIMESTAMP_FORMAT = "yyyyMMddHHmmss";

    /**
     * 获取一个固定的临时图片Uri
     */
    public static final Uri getTempImageUri() {
        String temp = Environment.getExternalStorageDirectory().toString() + "/tappal/temp.jpg";
        return Uri.fromFile(new File(temp));
    }

    /**
     * 获取带时间戳的图片Uri
     */
    public static final Uri getTimestampedImageUri() {
        // The timestamp has one-second resolution, so two calls within the same second produce the
        // same file name.
        String timestamp = new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.getDefault()).format(new Date()) + ".jpg";
        String pathname = Environment.getExternalStorageDirectory().toString() + "/tappal/" + timestamp;
        return Uri.fromFile(new File(pathname));
    }

    public static final String getTempImagePath() {
        // This file sits directly in the storage root, not in the tappal folder the Uri helpers
        // use.
        return Environment.getExternalStorageDirectory().toString() + "/tappal.jpg";
    }

    /**
     * Returns the saved path, or null if creating, compressing, flushing or closing failed.
     * quality is passed straight to JPEG compression. When recycle is true the bitmap is recycled
     * in every outcome, so the caller must not use it afterwards.
     */
    public static final String saveBitmap(Bitmap bitmap, boolean recycle, int quality) {
        File imageFile = null;
        OutputStream os = null;

        String imagePath = null;
        boolean success = false;
        try {
            imagePath = getTempImagePath();
            imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            os = new FileOutputStream(imageFile);
            // compress returns false without throwing when encoding fails, which drives the
            // cleanup in finally.
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            try {
                if (success && os != null) {
                    os.flush();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                // A close failure may leave the file incomplete, so it counts as a failed save.
                success = false;
            }
            // drop the file unless the bitmap was written completely
            if (!success && imageFile != null && imageFile.exists()) {
                imageFile.delete();
            }
        }
        return success ? imagePath : null;
    }
}
