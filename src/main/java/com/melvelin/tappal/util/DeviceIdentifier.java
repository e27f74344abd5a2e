/*
 * Produces a stable per-install identifier string, kept in memory after the first call and stored
 * in a hidden file. getDeviceId is the entry point: it picks a directory through getCacheDir and
 * reads the stored value with readDeviceId. It falls back to createDeviceId when the file is
 * absent or its content is empty or non-ASCII. createDeviceId derives a UUID from the platform ids
 * when it can, so a lost file usually regenerates to the same value, and writes it in the format
 * readDeviceId reads back.
 */
package com.melvelin.tappal.util;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melvelin.tappal.Program;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceIdentifier {
    private static final String dataFileName = ".data";
    /**
     * Resolved once and reused for the whole process; only reached from the synchronized
     * getDeviceId path.
     */
    private static File cacheDir = null;
    private static String deviceId = null;

    private static File getCacheDir() {
        if (cacheDir == null) {

            // Prefers the shared DCIM folder when external storage is mounted, so the file
            // outlives the app's own data; otherwise it uses the app's private files directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheDir = new File(Environment.getExternalStorageDirectory().toString() + "/DCIM/");
            } else {
                cacheDir = Program.getContext().getFilesDir();
            }

            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }

        return cacheDir;
    }

    /**
     * Synchronized so two concurrent first callers don't both generate and write different ids.
     */
    public static synchronized String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            File cacheFile = new File(getCacheDir(), dataFileName);

            try {
                if (!cacheFile.exists()) {
                    return createDeviceId(cacheFile);
                } else {
                    deviceId = readDeviceId(cacheFile);
                    // 兼容性处理
                    boolean invalid = TextUtils.isEmpty(deviceId);

                    if (!invalid) {
                        for (int i = 0; i < deviceId.length(); i++) {
                            // A UUID string is pure ASCII, so any char above 0x7f means the
                            // content wasn't written by createDeviceId, and the id is regenerated.
                            if (deviceId.charAt(i) > 0x7f) {
                                invalid = true;
                                break;
                            }
                        }
                    }

                    if (invalid) {
                        createDeviceId(cacheFile);
                        // Rereading returns the value createDeviceId just wrote with writeUTF.
                        deviceId = readDeviceId(cacheFile);
                    }

                    return deviceId;
                }
            } catch (Exception e) {
                // On any failure, such as a missing directory or an unreadable file, returns
                // whatever is cached, which may still be null.
                return deviceId;
            }
        } else {
            return deviceId;
        }
    }

    private static String readDeviceId(File cacheFile) throws IOException {
        RandomAccessFile accessFile = new RandomAccessFile(cacheFile, "r");

        try {
            return accessFile.readUTF();
        } catch (EOFException e) {
            // An empty or cut file holds no id, so getDeviceId makes a new one
            return null;
        } finally {
            accessFile.close();
        }
    }

    private static String createDeviceId(File cacheFile) throws IOException {
        String udid;
        String androiddeviceId = Settings.Secure.getString(Program.getContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID localUUID = null;
        try {
            if (androiddeviceId != null && !"9774d56d682e549c".equals(androiddeviceId)) {
                // nameUUIDFromBytes is deterministic, so the same ANDROID_ID always yields the
                // same 36-character id, even after the file is deleted.
                localUUID = UUID.nameUUIDFromBytes(androiddeviceId.getBytes("utf8"));
            } else {
                // this ANDROID_ID value is not usable, fall back to the telephony device id
                TelephonyManager tm = (TelephonyManager) Program.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = tm.getDeviceId();
                if (deviceId != null) {
                    localUUID = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                } else {
                    localUUID = UUID.randomUUID();
                }
            }
        } catch (UnsupportedEncodingException e) {
        }
        // Covers the encoding exception, which leaves localUUID unassigned.
        localUUID = localUUID == null ? UUID.randomUUID() : localUUID;
        udid = localUUID.toString();
        if (udid.length() > 36) {
            udid = udid.substring(0, 36);
        }
        // Cached before the write, so a failed write still gives one consistent id for the rest of
        // this process.
        deviceId = udid;
        try {
            RandomAccessFile accessFile = new RandomAccessFile(cacheFile, "rw");
            try {
                // writeUTF stores a two-byte length followed by modified UTF-8, the exact format
                // readUTF expects in readDeviceId.
                accessFile.writeUTF(udid);
            } finally {
                accessFile.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }
}
