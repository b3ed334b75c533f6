package com.lz.zsly.utils;

import android.content.Context;

import com.lz.zsly.utils.app.RequestFailStausUtil;
import com.lz.zsly.utils.app.ToastUtils;
import com.lz.zsly.utils.httpUtils.HttpUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * The anti-addiction check before a game: the server says whether this account may play now. Only
 * its yes reaches onFcmSuccess; a refusal (with the server's message) or a failed request reaches
 * onFcmFailed(true).
 */
public class FCMUtil {
    private static Context sContext;
    private static FcmListener sListener;

    public interface FcmListener {
        void onFcmFailed(boolean finish);

        void onFcmSuccess();
    }

    /**
     * Starts afresh: the answer to an earlier check reaches no one.
     */
    public static void init() {
        sContext = null;
        sListener = null;
    }

    public static void setListers(Context context, FcmListener listener) {
        sContext = context;
        sListener = listener;
    }

    public static void checkAndstartLogin() {
        final Context context = sContext;
        final FcmListener listener = sListener;
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "checkFcm");
        HttpUtil.getInstance().postFormRequest(context, "https://api.example//webservice/account/User.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (listener == null || listener != sListener) {
                    return;
                }
                if (new JSONObject(result).optInt("status", -1) == 0) {
                    listener.onFcmSuccess();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(context, result);
                    listener.onFcmFailed(true);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (listener == null || listener != sListener) {
                    return;
                }
                ToastUtils.showShortToast(context, "网络异常，请稍后重试");
                listener.onFcmFailed(true);
            }
        });
    }
}
