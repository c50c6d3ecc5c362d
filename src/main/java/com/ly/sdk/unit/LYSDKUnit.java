/*
 * Default SDK unit in which every operation only logs, and isLogined always returns false.
 * Platform units extend it, call super for the log line and add their own SDK calls. It also keeps
 * the context given to the constructor and an inited flag that only setInited changes.
 */
package com.ly.sdk.unit;

import android.content.Context;

import com.ly.sdk.util.LYSDKUtil;

/**
 * specific sdk unit(invoke methods according to configuration) for SDK solution(such as LeYou,XiaoMi,BaiDu)
 */
public class LYSDKUnit implements LYSDKUnitInterface {
    private final String TAG = "LYSDKUnit";

    private Context sContext = null;

    /**
     * Starts false; subclasses set it to guard one-time setup in doInit.
     */
    private boolean isInited = false;

    /**
     * LYSDKManager builds units by reflection through a constructor taking exactly a Context, so
     * subclasses must keep this signature.
     */
    public LYSDKUnit(Context context) {
        setSContext(context);
    }

    public Context getSContext() {
        return sContext;
    }

    public void setSContext(Context sContext) {
        this.sContext = sContext;
    }


    @Override
    public void doInit(Context context, String params) {
        LYSDKUtil.log(TAG, "doInit");
    }

    @Override
    public void doLogin(String params) {
        LYSDKUtil.log(TAG, "doLogin");
    }

    @Override
    public void doLogout(String params) {
        LYSDKUtil.log(TAG, "doLogout");
    }

    @Override
    public boolean isLogined(String params) {
        LYSDKUtil.log(TAG, "isLogined");
        return false;
    }

    @Override
    public void doReport(String params) {
        LYSDKUtil.log(TAG, "doReport");
    }

    @Override
    public void doPay(String params) {
        LYSDKUtil.log(TAG, "doPay");
    }

    @Override
    public void doResume() {
        LYSDKUtil.log(TAG, "doResume");
    }

    @Override
    public void doPause() {
        LYSDKUtil.log(TAG, "doPause");
    }

    @Override
    public void doStop() {
        LYSDKUtil.log(TAG, "doStop");
    }

    @Override
    public void doDestory() {
        LYSDKUtil.log(TAG, "doDestory");
    }

    @Override
    public void doExit() {
        LYSDKUtil.log(TAG, "doExit");
    }

    public boolean isInited() {
        return isInited;
    }

    public void setInited(boolean inited) {
        isInited = inited;
    }
}
