// Stand-in for the H5 game SDK's callback (see CmGameSdk): the whole seconds a game session lasted.
package com.cmcm.cmgame;

public interface IGamePlayTimeCallback {
    void gamePlayTimeCallback(String gameId, int gameTotalPlayTimeInSecond);
}
