/*
 * Wraps Android logging under one fixed tag: getLogger makes a new instance on every call, and d
 * and e write debug and error lines.
 */
package com.bridetra.platform.util;

import android.util.Log;

public class MyLogger {
    private final String tag;

    private MyLogger(String tag) {
        this.tag = tag;
    }

    public static MyLogger getLogger(String tag) {
        return new MyLogger(tag);
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void e(String msg) {
        // String.valueOf writes a null message as the text null.
        Log.e(tag, String.valueOf(msg));
    }
}
