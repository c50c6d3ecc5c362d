/*
 * Helpers for the SDK bridge. parseSDKClassname reads a solution name from the app's manifest
 * meta-data to form the unit class name. The make*Msg methods build the small JSON texts returned
 * for login and pay results, with one pay variant that also marks the result as a cancel. All
 * three builders share makeMsg.
 */
package com.ly.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LYSDKUtil {
    private static final String TAG = "LYSDKUtil";

    /**
     * Manifest meta-data naming the SDK solution (such as BaiDu); the unit class is LYSDKUnit + it.
     */
    private static final String SOLUTION_KEY = "LYSDK_SOLUTION";

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static String parseSDKClassname(Context context) {
        String solution = "";
        // Any failure here leaves solution empty, so the result falls back to the bare prefix.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // An absent key, or missing meta-data, gives the empty default; a value of Demo
                // would yield LYSDKUnitDemo.
                solution = info.metaData.getString(SOLUTION_KEY, "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "parseSDKClassname", e);
        }
        // With no solution set, this returns just LYSDKUnit.
        return "LYSDKUnit" + solution;
    }

    public static String makeLoginCallbackResultMsg(String uid, String accessToken) {
        return makeMsg("uid", uid, "accessToken", accessToken, false);
    }

    public static String makePayCallbackResultMsg(String rechargeId, String msg) {
        return makeMsg("rechargeId", rechargeId, "msg", msg, false);
    }

    public static String makePayCallbackResultMsgWithCancelAction(String rechargeId, String msg) {
        return makeMsg("rechargeId", rechargeId, "msg", msg, true);
    }

    /**
     * Puts the two pairs and, when cancel is true, action set to cancel; for example rechargeId
     * r1, msg ok and cancel true give an object with those three keys. A null value makes org.json
     * drop that key instead of storing null.
     */
    private static String makeMsg(String key1, String value1, String key2, String value2, boolean cancel) {
        JSONObject json = new JSONObject();
        try {
            json.put(key1, value1);
            json.put(key2, value2);
            if (cancel) {
                json.put("action", "cancel");
            }
        } catch (JSONException e) {
            // Only logged; the JSON built so far is still returned.
            Log.e(TAG, "makeMsg", e);
        }
        return json.toString();
    }
}
