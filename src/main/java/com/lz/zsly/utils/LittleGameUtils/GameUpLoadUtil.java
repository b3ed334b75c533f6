/*
 * Sends game session reports as form posts to a single endpoint, with each request naming its
 * operation in an "action" field next to the platform, the game id and other values. Every public
 * method builds a fresh map and goes through post. Only checkTimeAward reads the reply; the other
 * methods pass a null callback. The platform text is passed through exactly as the caller gives
 * it.
 */
package com.lz.zsly.utils.LittleGameUtils;

import android.content.Context;

import com.lz.zsly.interfac.IOnAdSuccessAward;
import com.lz.zsly.utils.app.ToastUtils;
import com.lz.zsly.utils.httpUtils.HttpUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

/**
 * Reports of game sessions to the server. The platform is "1" for SDK (baoqu) games and "0" for H5
 * (aiwan) games.
 */
public class GameUpLoadUtil {
    private static final String URL = "https://api.example//webservice/h5game/h5gameList.ashx";

    private static void post(Context context, HashMap<String, String> map, HttpUtil.DataCallBack callBack) {
        HttpUtil.getInstance().postFormRequest(context, URL, map, "", callBack);
    }

    public static void uploadUserClickGame(Context context, String platform, String gameName, String gameId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "clickGame");
        map.put("platform", platform);
        map.put("gamename", gameName);
        map.put("gameid", gameId);
        // No callback is supplied, so nothing here looks at the reply or at a failure.
        post(context, map, null);
    }

    /**
     * Asks the award for a session's play time; a granted award is toasted and passed to the callback.
     */
    public static void checkTimeAward(final Context context, String platform, String gameId, String playTime,
                                      final IOnAdSuccessAward callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "checkTimeAward");
        map.put("platform", platform);
        map.put("gameid", gameId);
        map.put("playtime", playTime);
        post(context, map, new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JSONObject json = new JSONObject(result);
                int award = json.optInt("award");
                // A missing status reads as -1 and a missing award as 0, so either absent field, a
                // non-zero status or an award of 0 or less stops here with no toast and no
                // callback; for example {"status":0,"award":5} goes on and {"status":0,"award":0}
                // stops.
                if (json.optInt("status", -1) != 0 || award <= 0) {
                    return;
                }
                // msg arrives URL-encoded and is decoded as UTF-8. The toast is shown before the
                // callback gets the award amount.
                ToastUtils.showShortToast(context, URLDecoder.decode(json.optString("msg"), "UTF-8"));
                if (callback != null) {
                    callback.onSuccessAward(award);
                }
            }

            // A failed request is ignored: no toast and no callback.
            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    public static void upLoadGamePlayTime(Context context, String gameId, String platform, String playTime) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "upGamePlayTime");
        map.put("gameid", gameId);
        map.put("platform", platform);
        map.put("playtime", playTime);
        post(context, map, null);
    }

    public static void submitAdAction(Context context, String platform, String showType, String gameId, String adAction,
                                      String adIndex, String adModel, int adType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "submitAdAction");
        map.put("platform", platform);
        map.put("showtype", showType);
        map.put("gameid", gameId);
        map.put("adaction", adAction);
        map.put("adindex", adIndex);
        map.put("admodel", adModel);
        // The int is sent as its decimal text; for example 3 becomes "3".
        map.put("adtype", adType + "");
        post(context, map, null);
    }

    public static void upLoadBaoquGameData(Context context, String gameId, String extraInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "upBaoquGameData");
        map.put("gameid", gameId);
        map.put("extrainfo", extraInfo);
        post(context, map, null);
    }
}
