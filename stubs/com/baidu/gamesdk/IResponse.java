/*
 * Stand-in for the channel game SDK's result callback (outside code that no registry serves).
 */
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
