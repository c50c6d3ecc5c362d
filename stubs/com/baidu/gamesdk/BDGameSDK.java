/*
 * Stand-in for the channel game SDK, a sign-in and billing service that no registry serves. Login
 * signs a local user in; billing answers unpaid unless a test's own call sets the answer. The float
 * window's account switch, a lost session and the exit confirmation are events of the service:
 * switchAccount, invalidateSession and confirmExit play them. The other
 * calls only note what they were asked in calls.
 */
package com.baidu.gamesdk;

import android.app.Activity;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BDGameSDK {
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private static int loginCounter = 0;
    private static String loginUid = null;
    private static String loginAccessToken = null;
    private static int nextLoginCode = 0;
    private static int payCode = -31;
    private static String payDesc = "未支付";
    private static PayOrderInfo lastOrder;
    private static IResponse<Void> changeAccountListener;
    private static IResponse<Void> sessionInvalidListener;
    private static OnGameExitListener exitListener;

    /** Test's own call: the next login answers this code instead of signing in. */
    public static void setNextLoginResult(int code) {
        nextLoginCode = code;
    }

    /** Test's own call: the answer that billing gives to the following payments. */
    public static void setPayResult(int code, String desc) {
        payCode = code;
        payDesc = desc;
    }

    public static void login(Activity activity, IResponse<Void> response) {
        int code = nextLoginCode;
        nextLoginCode = 0;
        if (code == 0) {
            signIn();
            response.onResponse(0, "登录成功", null);
        } else {
            response.onResponse(code, code == -20 ? "用户取消登录" : "登录失败", null);
        }
    }

    private static void signIn() {
        loginCounter++;
        loginUid = "user" + loginCounter;
        loginAccessToken = UUID.randomUUID().toString();
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static void pay(Activity activity, PayOrderInfo order, String callbackUrl, IResponse<PayOrderInfo> response) {
        lastOrder = order;
        calls.add("pay " + callbackUrl);
        response.onResponse(payCode, payDesc, order);
    }

    public static PayOrderInfo getLastOrder() {
        return lastOrder;
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    /** Plays the float window's account switch; a switch that succeeds signs another user in. */
    public static void switchAccount(int code) {
        if (code == 0) {
            signIn();
        }
        changeAccountListener.onResponse(code, code == 0 ? "切换成功" : "退出", null);
    }

    /** Plays a lost session. */
    public static void invalidateSession() {
        sessionInvalidListener.onResponse(0, "会话失效", null);
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        calls.add("gameExit");
        exitListener = listener;
    }

    /** Plays the player confirming the exit dialog. */
    public static void confirmExit() {
        exitListener.onGameExit();
    }

    public static void getAnnouncementInfo(Activity activity) {
        calls.add("getAnnouncementInfo");
    }

    public static void showFloatView(Activity activity) {
        calls.add("showFloatView");
    }

    public static void closeFloatView(Activity activity) {
        calls.add("closeFloatView");
    }

    public static void onResume(Activity activity) {
        calls.add("onResume");
    }

    public static void onPause(Activity activity) {
        calls.add("onPause");
    }
}
