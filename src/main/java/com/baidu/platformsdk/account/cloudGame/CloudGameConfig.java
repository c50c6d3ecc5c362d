/*
 * Holds cloud game login values in static fields, written by CloudGameManager's CLOUD_LOGIN
 * handler and shared process-wide.
 */
package com.baidu.platformsdk.account.cloudGame;

public class CloudGameConfig {
    private static final String CONFIG_KEY = "config";

    public static String ip;   // 云游戏ip

    public static String uid;   // 云游戏UID

    public static String appId;  // 云游戏AppId

    public static String accessToken;  // 云游戏AccessToken
}
