/*
 * Sends form-encoded POST requests through one shared OkHttp client and hands each answer back on
 * the main thread. postFormRequest builds the body from the caller's map and appends the device
 * id. When a user id has been stored it appends that too. It then rewrites the URL with toServer
 * and enqueues the call. Success and failure are both posted to the main-looper handler before the
 * DataCallBack runs. The user id lives in the "user" shared preferences, so setUserId changes what
 * every later request carries.
 */
package com.lz.zsly.utils.httpUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lz.zsly.R;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form posts to the app's server. The server setting (string server_url, or the system property of
 * the same name) replaces scheme, host and port of every URL the code gives; the path stays.
 */
public class HttpUtil {
    /**
     * Created lazily by getInstance; the one instance shares its client, and so its dispatcher and
     * connection pool, across all callers.
     */
    private static HttpUtil sInstance;
    private final OkHttpClient mClient;
    /**
     * Bound to the main looper so callbacks run on the UI thread, whatever thread OkHttp answers
     * on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private HttpUtil() {
        mClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
    }

    /**
     * synchronized so that two threads racing on the first call cannot build two clients.
     */
    public static synchronized HttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtil();
        }
        return sInstance;
    }

    public interface DataCallBack {
        void requestSuccess(String result) throws Exception;

        void requestFailure(Request request, IOException e);
    }

    public static String getServerUrl(Context context) {
        // A system property named server_url, when set, takes precedence over the string resource,
        // so the server can change at run time without a resource change.
        return System.getProperty("server_url", context.getString(R.string.server_url));
    }

    /**
     * The given URL moved onto the configured server; a relative URL is resolved against it.
     */
    public static String toServer(Context context, String url) {
        // HttpUrl.parse returns null for anything that is not an absolute http or https URL, and
        // that null is how a relative path is detected below.
        HttpUrl server = HttpUrl.parse(getServerUrl(context));
        HttpUrl given = HttpUrl.parse(url);
        if (given == null) {
            // Example: "api/x.ashx" becomes "/api/x.ashx" and is resolved against the server, so
            // it already has the server's origin. An absolute URL skips this step and only has its
            // origin swapped below.
            given = server.resolve(url.startsWith("/") ? url : "/" + url);
        }
        // Only scheme, host and port are replaced; path, query and fragment of the given URL are
        // kept. A URL on another host and port therefore keeps its path and query but takes the
        // server's host and port.
        return given.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port())
                .build().toString();
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls back to the literal "unknown", so every request still
        // carries a deviceid field.
        return TextUtils.isEmpty(id) ? "unknown" : id;
    }

    public static String getUserId(Context context) {
        // Empty string when no user id has been stored; postFormRequest treats empty as absent.
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userid", "");
    }

    public static void setUserId(Context context, String userId) {
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so
        // the next getUserId already sees the new id.
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userid", userId).apply();
    }

    public void postFormRequest(Context context, String url, Map<String, ?> params, String tag, final DataCallBack callBack) {
        // The request and its callbacks use only the application context, so the Activity passed
        // in is not referenced by the call.
        Context app = context.getApplicationContext();
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // A null value is sent as an empty field rather than skipped; other values go
                // through String.valueOf, so numbers and booleans are sent as their text.
                body.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        // Added after the caller's params; FormBody appends, so a caller key named deviceid would
        // appear twice in the body.
        body.add("deviceid", getDeviceId(app));
        String userId = getUserId(app);
        if (!TextUtils.isEmpty(userId)) {
            body.add("userid", userId);
        }
        final Request request = new Request.Builder().url(toServer(app, url)).tag(tag).post(body.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Reached for network errors and also, through onResponse, for non-2xx statuses.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.requestFailure(request, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status becomes an IOException with text such as "HTTP 500" and is
                // reported as a failure; the body is closed unread.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    response.close();
                    return;
                }
                // string() blocks while it reads, so it runs here on OkHttp's thread; only the
                // finished text crosses to the main thread.
                final String result = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        // An exception thrown by requestSuccess, such as a JSON parse error, is
                        // printed and swallowed; requestFailure is not called for it.
                        try {
                            callBack.requestSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * A page URL on the server; its only caller passes no tab and no query.
     */
    public String joinUrlConfig(Context context, String url, String tab, Map<String, ?> params) {
        // Same result as toServer; tab and params are not used.
        return toServer(context, url);
    }

    public void setWebViewUserAgent(WebView webView) {
        String agent = webView.getSettings().getUserAgentString();
        // Appends " zsly/" and the device id to the WebView's current agent, so pages see the same
        // device id that form posts send; a second call appends again.
        webView.getSettings().setUserAgentString(agent + " zsly/" + getDeviceId(webView.getContext()));
    }
}
