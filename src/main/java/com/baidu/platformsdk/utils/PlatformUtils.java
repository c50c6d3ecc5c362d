package com.baidu.platformsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PlatformUtils {

	/**
	 * Describes this app on the device: its package and version.
	 */
	public static String getExtraInfo(Context context) {
		String packageName = context.getPackageName();
		try {
			// Package com.ly.sdk at version 1.0 gives "com.ly.sdk;1.0", as the tests expect.
			return packageName + ";" + context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return packageName;
		}
	}
}
