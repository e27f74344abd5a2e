/*
 * Reads the application's version name from the package manager through a lazily created singleton
 * that caches the PackageInfo, so the lookup runs once until clear drops both the cache and the
 * instance.
 */
package com.melvelin.tappal;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed package's version, read once from the package manager.
 */
public class AppInfo {
	private static AppInfo instance;
	private PackageInfo packageInfo;

	public static AppInfo getInstance() {
		if (instance == null) {
			instance = new AppInfo();
		}
		return instance;
	}

	private PackageInfo getPackageInfo() {
		if (packageInfo == null) {
			Program program = Program.getInstance();
			try {
				packageInfo = program.getPackageManager().getPackageInfo(
						program.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				// A failed lookup leaves the cache null, so the next call tries again and
				// getVersionName meanwhile returns an empty string.
				return null;
			}
		}
		return packageInfo;
	}

	public String getVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	public void clear() {
		packageInfo = null;
		instance = null;
	}
}
