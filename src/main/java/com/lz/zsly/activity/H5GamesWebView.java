/*
 * Runs one H5 game in a WebView and measures how long it was played. onCreate reads the gid from
 * the JSON in the "config" extra and posts getGameInfo for it. Only after a status 0 reply does it
 * store the name, start the clock and load the returned URL. A failed request or a non-zero status
 * closes the screen. onDestroy passes the result to the callback held by GameCallBackInstance,
 * then releases that callback and the WebView.
 */
package com.lz.zsly.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.lz.zsly.R;
import com.lz.zsly.interfac.GameCallBackInstance;
import com.lz.zsly.interfac.IGamePlayTimeCallback;
import com.lz.zsly.utils.app.RequestFailStausUtil;
import com.lz.zsly.utils.httpUtils.HttpUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * Plays an "aiwan" H5 game: loads the page the server gives for the gid in the "config" extra
 * ({gid:N}); on leaving, reports gid, name and the whole seconds played through GameCallBackInstance.
 */
public class H5GamesWebView extends BaseActivity {
    private WebView mWebView;
    private String mStringGid;
    private String mStringName;
    /**
     * Stays 0 until the server's reply starts the game. SystemClock.elapsedRealtime is used, so
     * changing the wall clock does not alter the measured time.
     */
    private long mLongStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_games_web_view);
        mWebView = findViewById(R.id.wv_h5_game);
        // A WebView has JavaScript and DOM storage (localStorage) off by default, and both are
        // turned on here for the game page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps links and redirects loading inside this WebView instead of
        // handing them to another app.
        mWebView.setWebViewClient(new WebViewClient());
        HttpUtil.getInstance().setWebViewUserAgent(mWebView);

        // A config without gid is asked for like an unknown game: the server's message, then the screen closes.
        JsonObject config = mGson.fromJson(getIntent().getStringExtra("config"), JsonObject.class);
        mStringGid = config.has("gid") ? config.get("gid").getAsString() : "";
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getGameInfo");
        map.put("gid", mStringGid);
        HttpUtil.getInstance().postFormRequest(this, "https://api.example//webservice/h5game/h5gameList.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JSONObject json = new JSONObject(result);
                // optInt with a default of -1 treats a reply without a status as a failure, the
                // same as any non-zero status.
                if (json.optInt("status", -1) != 0) {
                    RequestFailStausUtil.handlerRequestErrorStatus(H5GamesWebView.this, result);
                    finish();
                    return;
                }
                // Checked only after the status. A reply that arrives after the user has left must
                // not start the clock or load into a WebView that onDestroy may already have
                // destroyed.
                if (isFinishing()) {
                    return;
                }
                mStringName = json.optString("NAME");
                // The clock starts when loading begins, not when the page finishes, so loading
                // time counts as play time.
                mLongStart = SystemClock.elapsedRealtime();
                mWebView.loadUrl(HttpUtil.toServer(H5GamesWebView.this, json.optString("URL")));
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        IGamePlayTimeCallback callback = GameCallBackInstance.getInstance().getCallback();
        // Only a game that was loaded counts as played.
        if (callback != null && mLongStart > 0) {
            // Dividing by 1000 and casting to int truncate the result. For example, 90 900 ms
            // reports 90 seconds, and anything under one second reports 0.
            callback.gamePlayTimeCallback(mStringGid, mStringName, (int) ((SystemClock.elapsedRealtime() - mLongStart) / 1000));
        }
        // Runs on every destroy, whether or not a time was reported.
        GameCallBackInstance.getInstance().onCallBackDestory();
        // The WebView is destroyed after the report, which reads only fields, and before
        // super.onDestroy.
        mWebView.destroy();
        super.onDestroy();
    }
}
