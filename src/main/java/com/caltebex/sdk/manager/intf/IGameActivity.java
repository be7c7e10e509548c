/*
 * Actions that the agreement page's script bridge calls to start or quit the game.
 */
package com.caltebex.sdk.manager.intf;

/**
 * GameActivity接口
 */

public interface IGameActivity {
    public void ExitGame();
    public void StartGame();
}
