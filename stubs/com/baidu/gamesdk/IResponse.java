package com.baidu.gamesdk;

/**
 * Stand-in for the channel game SDK's result callback (outside code that no registry serves).
 */
public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
