// Part of the backend stand-in: the rank tabs' game lists (h5gameList.ashx getTopsGames), ordered and paged from data.json's "games".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class RankApi {
    static final int PAGE_SIZE = 10;
    /** The field each ltype ranks by, highest first: popularity, rating, newest, rising (this week's plays). */
    private static final String[] ORDER = {"plays", "rating", "added", "weekplays"};

    static void register(Backend b) {
        b.register("/webservice/h5game/h5gamelist.ashx", "getTopsGames", call -> {
            int ltype = call.intParam("ltype", -1);
            int page = call.intParam("pageno", 0);
            if (ltype < 0 || ltype >= ORDER.length || page < 1) {
                return Backend.status(1, URLEncoder.encode("参数错误", "UTF-8"));
            }
            List<JsonObject> games = new ArrayList<>();
            for (JsonElement e : Backend.array(b.data, "games")) {
                games.add(e.getAsJsonObject());
            }
            String key = ORDER[ltype];
            games.sort(Comparator.comparing((JsonObject g) -> g.get(key).getAsString(), ltype == 2
                    ? Comparator.<String>naturalOrder() : Comparator.comparingDouble(Double::parseDouble)).reversed());
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(games.size(), page * PAGE_SIZE); i++) {
                items.add(item(games.get(i)));
            }
            JsonObject reply = Backend.status(0, "");
            reply.add("items", items);
            return reply;
        });
    }

    /** A game as the app reads it: its click object becomes the URL-encoded ClickBean JSON (config as a string). */
    static JsonObject item(JsonObject game) throws Exception {
        JsonObject item = game.deepCopy();
        JsonObject click = game.getAsJsonObject("CLICK").deepCopy();
        click.addProperty("config", click.get("config").toString());
        item.addProperty("CLICK", URLEncoder.encode(click.toString(), "UTF-8"));
        return item;
    }
}
