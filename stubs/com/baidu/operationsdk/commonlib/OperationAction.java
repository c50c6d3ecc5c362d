package com.baidu.operationsdk.commonlib;

/**
 * Stand-in for the cloud game operation SDK's actions (outside code that no registry serves).
 */
public enum OperationAction {
    CLOUD_LOGIN
}
