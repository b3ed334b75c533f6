package com.lz.zsly.utils.JsBridge;

import android.net.Uri;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * The page's native bridge: a page opens ldjsbridge://plugin?p=params and the plugin that the
 * config file in assets names for it runs with the params; unknown plugins are ignored.
 */
public class LDJSService {
    /** A bridge plugin; PluginConfig.json maps its name to its class. */
    public interface Plugin {
        void execute(LDJSActivityInterface host, String params) throws Exception;
    }

    private final WebView mWebView;
    private final LDJSActivityInterface mHost;
    private final Map<String, String> mPlugins = new HashMap<>();

    public LDJSService(WebView webView, LDJSActivityInterface host, String configFile) {
        mWebView = webView;
        mHost = host;
        try (Reader reader = new InputStreamReader(host.getContext().getAssets().open(configFile), "UTF-8")) {
            for (JsonElement plugin : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("plugins")) {
                JsonObject object = plugin.getAsJsonObject();
                mPlugins.put(object.get("pluginname").getAsString(), object.get("pluginclass").getAsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleURLFromWebview(String url) {
        Uri uri = Uri.parse(url);
        String pluginClass = mPlugins.get(uri.getHost());
        if (pluginClass == null) {
            return;
        }
        try {
            ((Plugin) Class.forName(pluginClass).newInstance()).execute(mHost, uri.getQueryParameter("p"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Gives the loaded page LDJSBridge.call(plugin, params), which opens the bridge URL. */
    public void onWebPageFinished() {
        mWebView.evaluateJavascript("window.LDJSBridge=window.LDJSBridge||{call:function(n,p){location.href="
                + "'ldjsbridge://'+n+'?p='+encodeURIComponent(JSON.stringify(p))}};", null);
    }

    /** Fires the named event on the page's document. */
    public void readyWithEventName(String eventName) {
        mWebView.evaluateJavascript("var evt=document.createEvent('Events');evt.initEvent('" + eventName
                + "',true,true);document.dispatchEvent(evt);", null);
    }
}
