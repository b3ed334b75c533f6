/*
 * Part of the backend stand-in (see Backend.java): account/User.ashx answers for the account,
 * the notice, the version check and the unread messages.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class UserApi {
    static final String PATH = "/webservice/account/user.ashx";

    static void register(final Backend b) {
        b.register(PATH, "getUserInfo", call -> {
            JsonObject reply = call.account.deepCopy();
            reply.remove("played");
            reply.remove("messages");
            reply.addProperty("iddes", "ID:" + call.account.get("userid").getAsString());
            reply.addProperty("status", 0);
            return reply;
        });
        b.register(PATH, "getNotice", call -> withStatus(b.data.getAsJsonObject("notice")));
        b.register(PATH, "checkVersion", call -> withStatus(b.data.getAsJsonObject("version")));
        b.register(PATH, "getUnreadMsg", call -> {
            int unread = 0;
            for (JsonElement message : Backend.array(call.account, "messages")) {
                unread += message.getAsJsonObject().get("read").getAsBoolean() ? 0 : 1;
            }
            JsonObject reply = Backend.status(0, "");
            reply.addProperty("unread", unread);
            return reply;
        });
    }

    private static JsonObject withStatus(JsonObject object) {
        JsonObject reply = object.deepCopy();
        reply.addProperty("status", 0);
        return reply;
    }
}
