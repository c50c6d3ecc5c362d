/*
 * Stand-in for the cloud game operation SDK, the service that hands the app its cloud session (no
 * registry serves it). It keeps the registered listener; deliver plays the service
 * sending an action to it.
 */
package com.baidu.operationsdk;

import android.content.Context;

import com.baidu.operationsdk.commonlib.OperationAction;

import java.util.Map;

public class BDGameSDK {
    private static BDGameSDK instance;
    private BDGameActionListener listener;

    public static synchronized BDGameSDK getInstance(Context context) {
        if (instance == null) {
            instance = new BDGameSDK();
        }
        return instance;
    }

    public void listenerClient(BDGameActionListener listener) {
        this.listener = listener;
    }

    public void deliver(OperationAction action, Map<String, String> data) {
        listener.processAction(action, data);
    }
}
