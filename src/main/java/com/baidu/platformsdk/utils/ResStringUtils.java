package com.baidu.platformsdk.utils;

import android.content.Context;

import com.baidu.platformsdk.resource.ResourceHelper;

public class ResStringUtils {

	/**
	 * The string resource of that name, formatted with the args.
	 */
	public static String getString(Context context, String name, Object... args) {
		// An unknown name throws before any formatting; the default locale formats the args.
		return String.format(ResourceHelper.getString(context, name), args);
	}
}
