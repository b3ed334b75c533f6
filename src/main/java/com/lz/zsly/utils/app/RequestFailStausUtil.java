/*
 * Parses a failed reply as JSON and toasts its URL-encoded "msg" field, decoded as UTF-8. An
 * absent or empty msg shows nothing, and input that cannot be parsed is only printed.
 */
package com.lz.zsly.utils.app;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * Shows the server's message of a failed reply.
 */
public class RequestFailStausUtil {
    public static void handlerRequestErrorStatus(Context context, String result) {
        try {
            String msg = new JSONObject(result).optString("msg");
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showShortToast(context, URLDecoder.decode(msg, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
