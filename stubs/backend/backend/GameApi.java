// Part of the backend stand-in: playing games – the anti-addiction check, H5 game info and the game reports (GameUpLoadUtil).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;

class GameApi {
    static final String LIST = "/webservice/h5game/h5gamelist.ashx";

    static void register(Backend b) {
        // Only an account with real-name verification may play.
        b.register(UserApi.PATH, "checkFcm", call -> "1".equals(call.account.get("realname").getAsString())
                ? Backend.status(0, "") : Backend.status(1, URLEncoder.encode("根据防沉迷规定，未实名认证的账号不能进入游戏", "UTF-8")));
        b.register(LIST, "getGameInfo", call -> {
            JsonObject game = game(b, call.param("gid"));
            if (game == null || !game.has("URL")) {
                return Backend.status(1, URLEncoder.encode("游戏不存在", "UTF-8"));
            }
            JsonObject reply = Backend.status(0, "");
            reply.add("NAME", game.get("NAME"));
            reply.add("URL", game.get("URL"));
            return reply;
        });
        b.register(LIST, "clickGame", call -> add(map(call.account, "gameClicks"), call.param("gameid"), 1));
        // Reports that no answer reads back: taken and acknowledged.
        for (String action : new String[]{"upGamePlayTime", "upBaoquGameData", "submitAdAction"}) {
            b.register(LIST, action, call -> Backend.status(0, ""));
        }
        // Adds the play time, grants the coins of the whole minutes played and puts the game first in the played list.
        b.register(LIST, "checkTimeAward", call -> {
            int seconds = Math.max(0, call.intParam("playtime", 0));
            JsonObject account = call.account;
            add(account, "playtime", seconds);
            int award = seconds / 60 * b.data.get("coinPerGameMinute").getAsInt();
            account.addProperty("coin", String.valueOf(Long.parseLong(account.get("coin").getAsString()) + award));
            String id = call.param("gameid");
            JsonArray played = new JsonArray();
            played.add(id);
            for (JsonElement e : Backend.array(account, "played")) {
                if (!e.getAsString().equals(id)) {
                    played.add(e);
                }
            }
            account.add("played", played);
            JsonObject reply = Backend.status(0, award > 0 ? URLEncoder.encode("恭喜获得" + award + "金币", "UTF-8") : "");
            reply.addProperty("award", award);
            return reply;
        });
    }

    /** The game of data.json's "games" whose click opens this id: an H5 gid or an SDK gameid. */
    static JsonObject game(Backend b, String id) {
        for (JsonElement e : Backend.array(b.data, "games")) {
            JsonObject config = e.getAsJsonObject().getAsJsonObject("CLICK").getAsJsonObject("config");
            JsonElement gid = config.has("gid") ? config.get("gid") : config.get("gameid");
            if (gid != null && gid.getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject map(JsonObject account, String name) {
        if (!account.has(name)) {
            account.add(name, new JsonObject());
        }
        return account.getAsJsonObject(name);
    }

    private static JsonObject add(JsonObject counts, String id, int amount) {
        counts.addProperty(id, (counts.has(id) ? counts.get(id).getAsInt() : 0) + amount);
        return Backend.status(0, "");
    }
}
