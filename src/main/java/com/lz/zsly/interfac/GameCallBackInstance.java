/*
 * Lazily created singleton holding one IGamePlayTimeCallback for other code to set and fetch.
 * onCallBackDestory drops the instance, so the next getInstance builds a fresh one whose callback
 * is null.
 */
package com.lz.zsly.interfac;

public class GameCallBackInstance {
    private static GameCallBackInstance instance;
    private IGamePlayTimeCallback callback;


    public IGamePlayTimeCallback getCallback() {
        return callback;
    }

    public void setCallback(IGamePlayTimeCallback callback) {
        this.callback = callback;
    }

    private GameCallBackInstance() {

    }

    public static GameCallBackInstance getInstance() {
        if (instance == null) {
            instance = new GameCallBackInstance();
        }
        return instance;
    }

    public void onCallBackDestory() {
        instance = null;
    }
}
