// Stand-in for the H5 game SDK's callback (see CmGameSdk): the game's data when its session ends.
package com.cmcm.cmgame;

public interface IGameExitInfoCallback {
    void gameExitInfoCallback(String extraInfo);
}
