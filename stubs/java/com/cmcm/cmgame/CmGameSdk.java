/*
 * Stand-in for the Cheetah Mobile H5 game SDK (com.cmcm.cmgame), which is not served: only the
 * members the app calls. It has no games to show: startH5Game runs an empty session that reports the
 * click, then the play time from start to end, then the exit info through the callbacks set here.
 * Ads are not rebuilt: nothing raises the ad callback. Its game list is the "cmGames" array of
 * /data.json (stubs/data.json on the classpath).
 */
package com.cmcm.cmgame;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CmGameSdk {
    private static final Map<String, String> sGames = new LinkedHashMap<>();
    private static IAppCallback sClickCallback;
    private static IGamePlayTimeCallback sPlayTimeCallback;
    private static IGameAdCallback sAdCallback;
    private static IGameExitInfoCallback sExitInfoCallback;

    private CmGameSdk() {
    }

    /** Loads the game list (id to name). */
    public static synchronized void initCmGameSdk(Application application) {
        sGames.clear();
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                CmGameSdk.class.getResourceAsStream("/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        if (data.has("cmGames")) {
            for (JsonElement game : data.getAsJsonArray("cmGames")) {
                JsonObject o = game.getAsJsonObject();
                sGames.put(o.get("gameId").getAsString(), o.get("name").getAsString());
            }
        }
    }

    public static synchronized List<String> getGameIdList() {
        return new ArrayList<>(sGames.keySet());
    }

    public static void setGameClickCallback(IAppCallback callback) {
        sClickCallback = callback;
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        sPlayTimeCallback = callback;
    }

    public static void setGameAdCallback(IGameAdCallback callback) {
        sAdCallback = callback;
    }

    public static void setGameExitInfoCallback(IGameExitInfoCallback callback) {
        sExitInfoCallback = callback;
    }

    /** An empty session: the click now, the play time and exit info when it ends on the next main-loop turn. */
    public static void startH5Game(final String gameId) {
        final String name = sGames.get(gameId);
        if (name == null) {
            return;
        }
        final long start = SystemClock.elapsedRealtime();
        if (sClickCallback != null) {
            sClickCallback.gameClickCallback(gameId, name);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int seconds = (int) ((SystemClock.elapsedRealtime() - start) / 1000);
                if (sPlayTimeCallback != null) {
                    sPlayTimeCallback.gamePlayTimeCallback(gameId, seconds);
                }
                if (sExitInfoCallback != null) {
                    JsonObject info = new JsonObject();
                    info.addProperty("gameId", gameId);
                    info.addProperty("playTimeInSecond", seconds);
                    sExitInfoCallback.gameExitInfoCallback(info.toString());
                }
            }
        });
    }
}
