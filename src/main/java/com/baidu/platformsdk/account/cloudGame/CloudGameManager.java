/*
 * Registers with BDGameSDK for cloud game actions and stores the login data it delivers. The
 * single instance is created eagerly, and init must be called before anything is stored.
 */
package com.baidu.platformsdk.account.cloudGame;

import android.content.Context;

import com.baidu.operationsdk.BDGameActionListener;
import com.baidu.operationsdk.BDGameSDK;
import com.baidu.operationsdk.commonlib.OperationAction;
import com.baidu.platformsdk.utils.LogUtils;

import java.util.Map;

public class CloudGameManager {

    private static CloudGameManager instance = new CloudGameManager();
    public static CloudGameManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        LogUtils.info("BaiduPlatformSDK", "init cloud game");
        BDGameSDK.getInstance(context).listenerClient(new BDGameActionListener() {
            @Override
            public void processAction(final OperationAction action, final Map<String, String> data) {
                // Only CLOUD_LOGIN is handled. Its uid, ip, appid and accesstoken entries are
                // copied into CloudGameConfig, and a key absent from the map leaves that field
                // null. Every other action is ignored.
                switch (action) {
                    case CLOUD_LOGIN:
                        CloudGameConfig.uid = data.get("uid");
                        CloudGameConfig.ip = data.get("ip");
                        CloudGameConfig.appId = data.get("appid");
                        CloudGameConfig.accessToken = data.get("accesstoken");
                        LogUtils.info("BaiduPlatformSDK", "cloud game accesstoken received");
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
