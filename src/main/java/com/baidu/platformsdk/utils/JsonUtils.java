package com.baidu.platformsdk.utils;

import org.json.JSONObject;

public class JsonUtils {

	/**
	 * The key's text, empty when the key is absent.
	 */
	public static String getString(JSONObject json, String key) {
		// Values that are not strings come back as text, so 5 gives "5".
		return json.optString(key);
	}
}
