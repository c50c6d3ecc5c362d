package com.baidu.platformsdk.analytics;

import android.content.Context;

import com.baidu.platformsdk.utils.LogUtils;

/**
 * Records analytics tags on the device, in the platform's log; nothing is uploaded.
 */
public class TagRecorder {
	public static final String LOG_TAG = "TagRecorder";

	public static void onTag(Context context, TagFactory.Tag tag) {
		// Tests find tags by the "tag <id> " start of this message, so keep its form.
		LogUtils.info(LOG_TAG, "tag " + tag.id + " at " + tag.time + " in " + context.getPackageName());
	}
}
