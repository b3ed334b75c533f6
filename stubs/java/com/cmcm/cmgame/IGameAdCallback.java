// Stand-in for the H5 game SDK's callback (see CmGameSdk): an ad action inside a game; the stand-in raises none.
package com.cmcm.cmgame;

public interface IGameAdCallback {
    void onGameAdAction(String gameId, int gameScene, int gameAdType, String gameAppId);
}
