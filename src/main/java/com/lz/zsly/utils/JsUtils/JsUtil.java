package com.lz.zsly.utils.JsUtils;

import android.webkit.WebView;

public class JsUtil {
    /** Calls the page's global function of that name, if the page defines it. */
    public static void webLoadJs(WebView webView, String function) {
        webView.evaluateJavascript("if(window." + function + ")" + function + "();", null);
    }
}
