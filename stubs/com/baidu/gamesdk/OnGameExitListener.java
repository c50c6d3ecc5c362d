/*
 * Stand-in for the channel game SDK's exit callback (outside code that no registry serves).
 */
package com.baidu.gamesdk;

public interface OnGameExitListener {
    void onGameExit();
}
