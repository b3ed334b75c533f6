/*
 * Initializes the file downloader and then the game SDK once per process, from
 * Application.onCreate, before any activity is created.
 */
package com.lz.zsly;

import android.app.Application;

import com.cmcm.cmgame.CmGameSdk;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * Sets up the app-wide libraries.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FileDownloader.setupOnApplicationOnCreate(this);
        CmGameSdk.initCmGameSdk(this);
    }
}
