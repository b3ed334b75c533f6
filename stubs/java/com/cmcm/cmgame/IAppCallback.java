// Stand-in for the H5 game SDK's callback (see CmGameSdk): a game was tapped.
package com.cmcm.cmgame;

public interface IAppCallback {
    void gameClickCallback(String gameId, String gameName);
}
