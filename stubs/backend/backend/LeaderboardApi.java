// Part of the backend stand-in: the daily ad leaderboards (getAdLearboad), answered from data.json's "leaderboards".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class LeaderboardApi {
    static void register(Backend b) {
        b.register("/webservice/appad/appad_ge_infonew.ashx", "getAdLearboad", call -> {
            for (JsonElement e : Backend.array(b.data, "leaderboards")) {
                JsonObject board = e.getAsJsonObject();
                if (board.get("adid").getAsString().equals(call.param("adid"))
                        && board.get("lbid").getAsString().equals(call.param("lbid"))) {
                    return answer(board, call.intParam("lbcid", -1));
                }
            }
            return Backend.status(1, "no such leaderboard");
        });
    }

    /** The board with the asked day selected (else the last day), its rows ranked by score, highest first. */
    private static JsonObject answer(JsonObject board, int lbcid) {
        JsonArray days = board.getAsJsonArray("days");
        JsonObject selected = days.get(days.size() - 1).getAsJsonObject();
        for (JsonElement day : days) {
            if (day.getAsJsonObject().get("Id").getAsInt() == lbcid) selected = day.getAsJsonObject();
        }
        JsonArray children = new JsonArray();
        for (JsonElement day : days) {
            JsonObject child = new JsonObject();
            child.add("Id", day.getAsJsonObject().get("Id"));
            child.add("Title", day.getAsJsonObject().get("Title"));
            child.addProperty("Status", day == selected ? 1 : 0);
            children.add(child);
        }
        List<JsonElement> rows = new ArrayList<>();
        selected.getAsJsonArray("rows").forEach(rows::add);
        rows.sort((x, y) -> Double.compare(score(y), score(x)));
        JsonArray ranked = new JsonArray();
        rows.forEach(ranked::add);
        JsonObject item = new JsonObject();
        item.add("PlayLevelName", board.get("PlayLevelName"));
        item.add("LeaderBoardList", ranked);
        item.add("LbChildList", children);
        JsonArray data = new JsonArray();
        data.add(item);
        JsonObject reply = Backend.status(0, "");
        reply.add("data", data);
        return reply;
    }

    private static double score(JsonElement row) {
        return Double.parseDouble(row.getAsJsonObject().get("Score").getAsString());
    }
}
