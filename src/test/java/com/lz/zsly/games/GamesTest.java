/*
 * These tests cover the game entry path. ClickUtil routes a click to FCMActivity, which waits for
 * the anti-addiction check before it launches an H5 web game or a Baoqu SDK game. Those games
 * report clicks, play time, awards and ad actions to the backend. start() creates FCMActivity
 * without resuming it, so the check's reply stays queued on the main looper. behindCheck() then
 * gives the yes through the listener held in FCMUtil's static field and idles 2.6 seconds so that
 * the launch can run.
 */
package com.lz.zsly.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IGameAdCallback;
import com.google.gson.JsonObject;
import com.lz.zsly.AppTest;
import com.lz.zsly.R;
import com.lz.zsly.activity.FCMActivity;
import com.lz.zsly.activity.H5GamesWebView;
import com.lz.zsly.bean.ClickBean;
import com.lz.zsly.utils.FCMUtil;
import com.lz.zsly.utils.app.ClickUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Backend;

public class GamesTest extends AppTest {
    /** FCMActivity as the router starts it for a click. */
    private FCMActivity open(String method, String config) {
        // A plain Activity hosts the click, so the started intent can be read from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ClickBean bean = new ClickBean();
        bean.setMethod(method);
        bean.setConfig(config);
        ClickUtil.click(host, bean);
        return start(shadowOf(host).getNextStartedActivity());
    }

    /** Created without idling the main looper, so the check's answer waits there. */
    private static FCMActivity start(Intent intent) {
        return Robolectric.buildActivity(FCMActivity.class, intent).create().get();
    }

    /** Tests begin behind the anti-addiction check: its listener gets the yes, the server's own answer reaches no one. */
    private static void behindCheck() throws Exception {
        // The listener is read before FCMUtil.init() runs, and that listener is the one that
        // receives onFcmSuccess.
        FCMUtil.FcmListener listener = (FCMUtil.FcmListener) field(FCMUtil.class, "sListener");
        FCMUtil.init();
        listener.onFcmSuccess();
        // 2600 ms of looper time lets the work posted after the success run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
    }

    private static Object field(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        // The null receiver means that only static fields can be read this way.
        return field.get(null);
    }

    @Test
    public void uncheckedAccountIsRefused() {
        FCMActivity activity = open("openBaoquGame", "{\"gameid\":\"bq1\"}");
        // Without behindCheck the server's own check answers: it refuses the account, shows a
        // toast and closes the screen.
        waitFor(activity::isFinishing);
        assertEquals("根据防沉迷规定，未实名认证的账号不能进入游戏", ShadowToast.getTextOfLatestToast());
        // Three more seconds pass, and still no game has started and no clickGame call has been
        // made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(calls("clickGame").isEmpty());
    }

    @Test
    public void aiwanGameIsPlayedRewardedAndRecorded() throws Exception {
        FCMActivity fcm = open("openH5GameWebView", "{gid:1010}");
        behindCheck();
        assertTrue(fcm.isFinishing());
        Intent intent = shadowOf(fcm).getNextStartedActivity();
        // The loose JSON config reaches H5GamesWebView unchanged.
        assertEquals("{gid:1010}", intent.getStringExtra("config"));
        ActivityController<H5GamesWebView> game = Robolectric.buildActivity(H5GamesWebView.class, intent).setup();
        WebView webView = game.get().findViewById(R.id.wv_h5_game);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // The game URL is the base URL plus /h5games/, the gid and /index.html.
        assertEquals(backend.baseUrl() + "/h5games/1010/index.html", shadowOf(webView).getLastLoadedUrl());

        // 125 seconds of looper time count as 125 seconds of play; destroying the screen sends the
        // report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        game.pause().stop().destroy();
        waitFor(() -> "恭喜获得20金币".equals(ShadowToast.getTextOfLatestToast()));
        Backend.Call award = calls("checkTimeAward").get(0);
        // Platform 0 marks the H5 games, while the Baoqu reports below carry 1.
        assertEquals("0", award.param("platform"));
        assertEquals("125", award.param("playtime"));
        assertEquals("1010", award.account.getAsJsonArray("played").get(0).getAsString());
        assertEquals(125, award.account.get("playtime").getAsInt());
        // The stored 20 coins match the toast 恭喜获得20金币.
        assertEquals("20", award.account.get("coin").getAsString());
    }

    @Test
    public void baoquGameReportsThroughSdkCallbacks() throws Exception {
        FCMActivity fcm = open("openBaoquGame", "{\"gameid\":\"bq3\"}");
        behindCheck();
        assertTrue(fcm.isFinishing());
        // The SDK's callbacks report each of the three calls exactly once.
        waitFor(() -> calls("upBaoquGameData").size() == 1 && calls("checkTimeAward").size() == 1
                && calls("upGamePlayTime").size() == 1);
        Backend.Call click = calls("clickGame").get(0);
        assertEquals("1", click.param("platform"));
        assertEquals("球球大作战", click.param("gamename"));
        assertEquals("bq3", click.param("gameid"));
        assertEquals("1", calls("checkTimeAward").get(0).param("platform"));
        assertEquals("0", calls("upGamePlayTime").get(0).param("playtime"));
        Backend.Call exit = calls("upBaoquGameData").get(0);
        assertEquals("bq3", exit.param("gameid"));
        // The extra info must contain the game id bq3.
        assertTrue(exit.param("extrainfo").contains("bq3"));
        JsonObject account = exit.account;
        assertEquals("bq3", account.getAsJsonArray("played").get(0).getAsString());
        assertEquals(1, account.getAsJsonObject("gameClicks").get("bq3").getAsInt());

        // A game the SDK does not list starts nothing.
        open("openBaoquGame", "{\"gameid\":\"nope\"}");
        behindCheck();
        settle();
        assertEquals(1, calls("clickGame").size());
    }

    @Test
    public void adActionsMapSceneTypeAndAppId() throws Exception {
        open("openBaoquGame", "{\"gameid\":\"bq5\"}");
        behindCheck();
        // The SDK keeps its ad callback in a static field, and the test calls that callback
        // directly.
        IGameAdCallback ads = (IGameAdCallback) field(CmGameSdk.class, "sAdCallback");
        ads.onGameAdAction("bq5", 1, 1, "x");
        ads.onGameAdAction("bq5", 1, 2, "x");
        ads.onGameAdAction("bq5", 6, 3, "\u7a7f\u5c71\u7532");
        for (int scene : new int[]{7, 4, 11, 13, 99}) {
            ads.onGameAdAction("bq5", scene, 2, "x");
        }
        // Eight actions yield seven reports, because one action is dropped.
        waitFor(() -> calls("submitAdAction").size() == 7);
        // Type 1 is not reported; each line: show type, index, model, ad type (requests may arrive in any order).
        List<String> sent = new ArrayList<>();
        for (Backend.Call call : calls("submitAdAction")) {
            // Every report must carry game bq5, platform 1 and adaction 0.
            assertEquals("bq5 1 0", call.param("gameid") + " " + call.param("platform") + " " + call.param("adaction"));
            sent.add(call.param("showtype") + " " + call.param("adindex") + " " + call.param("admodel") + " " + call.param("adtype"));
        }
        // Sorting makes the check independent of arrival order. Two scenes must map to the same
        // line, 1 1 0 1.
        Collections.sort(sent);
        assertEquals(Arrays.asList("1 1 0 1", "1 1 0 1", "1 1 1 1", "1 1 2 1", "1 1 4 1", "1 1 5 1", "2 2 3 0"), sent);
    }

    @Test
    public void missingExtrasStartNothing() throws Exception {
        // With no extras at all, the screen closes at once, even before any check.
        assertTrue(start(new Intent(app, FCMActivity.class)).isFinishing());
        FCMActivity baoqu = open("openBaoquGame", "{}");
        behindCheck();
        FCMActivity aiwan = start(new Intent(app, FCMActivity.class).putExtra("type", "aiwan"));
        behindCheck();
        settle();
        // A Baoqu game without an id and an aiwan type without a config neither close nor start
        // anything.
        assertFalse(baoqu.isFinishing());
        assertFalse(aiwan.isFinishing());
        assertNull(shadowOf(aiwan).getNextStartedActivity());
        assertTrue(calls("clickGame").isEmpty());

        // A game config without gid goes the way of an unknown game: the server's message, and the screen closes.
        FCMActivity noGid = open("openH5GameWebView", "{\"id\":7}");
        behindCheck();
        // The game screen is built from whatever FCMActivity started for the config without a gid.
        H5GamesWebView game = Robolectric.buildActivity(H5GamesWebView.class, shadowOf(noGid).getNextStartedActivity()).setup().get();
        waitFor(game::isFinishing);
        assertEquals("游戏不存在", ShadowToast.getTextOfLatestToast());
    }
}
