/*
 * Stand-in for the cloud game operation SDK's actions (outside code that no registry serves).
 */
package com.baidu.operationsdk.commonlib;

public enum OperationAction {
    CLOUD_LOGIN
}
