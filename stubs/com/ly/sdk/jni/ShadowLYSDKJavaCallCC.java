/*
 * Stand-in for the game engine's native library (not part of this project): a Robolectric shadow,
 * named in robolectric.properties, that logs each callback that reaches native and keeps it in
 * received as "action,success,errorCode,errorMsg".
 */
package com.ly.sdk.jni;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(LYSDKJavaCallCC.class)
public class ShadowLYSDKJavaCallCC {
    public static final List<String> received = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void nativeCallback(String action, boolean success, int errorCode, String errorMsg) {
        String line = action + "," + success + "," + errorCode + "," + errorMsg;
        Log.i("LYSDKJavaCallCC", line + " [" + Thread.currentThread().getName() + "]");
        received.add(line);
    }
}
