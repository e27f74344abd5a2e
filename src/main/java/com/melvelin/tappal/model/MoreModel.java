/*
 * Fetches the Android version settings on every loadVersion call, with no expiry check, and
 * exposes the minimum and maximum versions held by the request.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_setting_version_android;

public class MoreModel extends JsonModel<NetData<? extends Parcelable>> { private ci_setting_version_android settingVersion = new ci_setting_version_android();
    public MoreModel() {
        addData(settingVersion);
    }

    /**
     * Unlike MainModel.checkVersion, this method always sends the request.
     */
    public void loadVersion() {
        settingVersion.addParams();
        settingVersion.load(true);
    }

    public int getMinVersion() {
        return settingVersion.getMinVersion();
    }

    public int getMaxVersion() {
        return settingVersion.getMaxVersion();
    }
}
