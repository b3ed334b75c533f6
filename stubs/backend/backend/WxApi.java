// Part of the backend stand-in: WeChat bind and login (account/User.ashx) and the played games list (h5gameList.ashx).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Actions on account/User.ashx, each with the "code" of a WeChat auth reply. data.json's "wxUsers"
 * stands in for WeChat's code exchange: code -> the WeChat user (openid, nickname, headurl).
 * - bindWx: binds that WeChat user to the caller's account (bindwx "1", WeChat's nickname and
 *   avatar), status 0; 199 when the WeChat user already belongs to another account.
 * - wxLogin: the account the WeChat user belongs to (status 0 with its userid); a WeChat user without
 *   one is bound to the caller's account.
 * An unknown code gets status 1. getListPlayed on h5gameList.ashx pages the caller's "played" game
 * ids (newest first, kept by GameApi) as the games' items.
 */
class WxApi {
    static void register(Backend b) {
        b.register(UserApi.PATH, "bindWx", call -> {
            JsonObject wx = wxUser(b, call);
            if (wx == null) {
                return Backend.status(1, "授权失败");
            }
            JsonObject owner = owner(b, wx);
            if (owner != null && owner != call.account) {
                return Backend.status(199, "该微信已绑定其他账号，可直接用微信登录该账号");
            }
            bind(call.account, wx);
            return Backend.status(0, "绑定成功");
        });
        b.register(UserApi.PATH, "wxLogin", call -> {
            JsonObject wx = wxUser(b, call);
            if (wx == null) {
                return Backend.status(1, "授权失败");
            }
            JsonObject account = owner(b, wx);
            if (account == null) {
                account = bind(call.account, wx);
            }
            JsonObject reply = Backend.status(0, "登录成功");
            reply.add("userid", account.get("userid"));
            return reply;
        });
        b.register(GameApi.LIST, "getListPlayed", call -> {
            int size = call.intParam("pagesize", 6);
            int from = (call.intParam("pageno", 1) - 1) * size;
            JsonArray played = Backend.array(call.account, "played");
            JsonArray items = new JsonArray();
            for (int i = Math.max(0, from); i < Math.min(played.size(), from + size); i++) {
                JsonObject game = GameApi.game(b, played.get(i).getAsString());
                if (game != null) {
                    items.add(RankApi.item(game));
                }
            }
            JsonObject reply = Backend.status(0, "");
            reply.add("items", items);
            return reply;
        });
    }

    private static JsonObject wxUser(Backend b, Backend.Call call) {
        JsonObject users = b.data.getAsJsonObject("wxUsers");
        return users.has(call.param("code")) ? users.getAsJsonObject(call.param("code")) : null;
    }

    private static JsonObject owner(Backend b, JsonObject wx) {
        for (Map.Entry<String, JsonElement> e : b.data.getAsJsonObject("accounts").entrySet()) {
            JsonObject account = e.getValue().getAsJsonObject();
            if (account.has("wxid") && account.get("wxid").equals(wx.get("openid"))) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject bind(JsonObject account, JsonObject wx) {
        account.add("wxid", wx.get("openid"));
        account.addProperty("bindwx", "1");
        account.add("nickname", wx.get("nickname"));
        account.add("headurl", wx.get("headurl"));
        return account;
    }
}
