/*
 * Exposes click(json) to page JavaScript; the JSON becomes a ClickBean that ClickUtil.click routes
 * with this activity.
 */
package com.lz.zsly.utils.JsUtils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.lz.zsly.bean.ClickBean;
import com.lz.zsly.utils.app.ClickUtil;

/**
 * window.android on the app's pages: click(json) routes a ClickBean as a tap would.
 */
public class JavaScriptInterface {
    private final Activity mActivity;

    public JavaScriptInterface(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void click(final String json) {
        // JavaScript interface calls arrive on a WebView background thread, so routing, which
        // starts activities, is posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClickUtil.click(mActivity, new Gson().fromJson(json, ClickBean.class));
            }
        });
    }
}
