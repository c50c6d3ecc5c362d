package com.baidu.gamesdk;

/**
 * Stand-in for the channel game SDK's exit callback (outside code that no registry serves).
 */
public interface OnGameExitListener {
    void onGameExit();
}
