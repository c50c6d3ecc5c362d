/*
 * Stand-in for the cloud game operation SDK's action listener (outside code that no registry
 * serves).
 */
package com.baidu.operationsdk;

import com.baidu.operationsdk.commonlib.OperationAction;

import java.util.Map;

public interface BDGameActionListener {
    void processAction(OperationAction action, Map<String, String> data);
}
