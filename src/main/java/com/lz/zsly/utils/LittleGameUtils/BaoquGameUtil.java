package com.lz.zsly.utils.LittleGameUtils;

import com.cmcm.cmgame.CmGameSdk;

/**
 * The "baoqu" games, served by the H5 game SDK (CmGameSdk).
 */
public class BaoquGameUtil {
    /**
     * Whether the SDK's game list holds this game id.
     */
    public static boolean hasBaoquGame(String gameId) {
        return CmGameSdk.getGameIdList().contains(gameId);
    }
}
