/*
 * Callback receiving a portal, a game name and a game id; GameCallBackInstance holds one.
 */
package com.lz.zsly.interfac;

public interface IGamePlayTimeCallback {
    void gamePlayTimeCallback(String portal, String gamename, int gameid);
}
