/*
 * Lifecycle and account operations that each SDK unit implements; most take a string params, which
 * LYSDKUnitBaiDu parses as JSON for doReport and doPay.
 */
package com.ly.sdk.unit;

import android.content.Context;

/**
 * interface for Solution
 */
public interface LYSDKUnitInterface {
    public void doInit(Context context, String params);

    public void doLogin(String params);

    public void doLogout(String params);

    public boolean isLogined(String params);

    public void doReport(String params);

    public void doPay(String params);


    public void doResume();

    public void doPause();

    public void doStop();


    public void doDestory();

    public void doExit();
}
