/*
 * Gives every screen a shared Gson, an AntiShake and a way to repeat a download tap after a
 * permission prompt. onCreate adds the activity to AppManager and onDestroy removes it, so
 * AppManager's list holds each activity only between those two calls. Before asking for
 * permission, a screen stores the tapped view with setClickDownloadView.
 * onRequestPermissionsResult then clicks that view again when the first result is a grant, so the
 * user does not have to tap twice.
 */
package com.lz.zsly.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.Gson;
import com.lz.zsly.utils.app.AntiShake;
import com.lz.zsly.utils.app.AppManager;

/**
 * Base of every screen: tracked by AppManager; retries a tapped download once storage access is
 * granted (request 105).
 */
public class BaseActivity extends AppCompatActivity {
    protected Gson mGson = new Gson();
    protected AntiShake mAntiShake = new AntiShake();
    /**
     * Holds at most one view. A later setClickDownloadView replaces it, and it is dropped after
     * one replay.
     */
    private View mClickDownloadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The activity is removed before super.onDestroy, so AppManager no longer lists it while
        // the framework finishes destroying it.
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void setClickDownloadView(View view) {
        mClickDownloadView = view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, so with several permissions the click replays
        // when the first one alone is granted. A denial leaves the view stored, and a later grant
        // for the same request can still replay it.
        if (requestCode == 105 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && mClickDownloadView != null) {
            View view = mClickDownloadView;
            // The field is cleared before performClick. If the click asks for permission again and
            // stores the view anew, that new value is kept rather than being set back to null
            // afterwards.
            mClickDownloadView = null;
            view.performClick();
        }
    }
}
