/*
 * Resolves resource ids by name and type at run time through Resources.getIdentifier in the app's
 * own package, so code reaches resources without the generated R class.
 */
package com.baidu.platformsdk.resource;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package.
 */
public class ResourceHelper {

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getViewId(Context context, String name) {
		return getId(context, name, "id");
	}

	public static String getString(Context context, String name) {
		return context.getString(getId(context, name, "string"));
	}

	/**
	 * getIdentifier returns 0 when nothing matches, so the id getters hand back 0, while getString
	 * then fails inside Context.getString.
	 */
	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
