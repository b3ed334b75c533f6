// Part of the backend stand-in: the quick answer tasks (the "answer" block of data.json's "ads"): getAdInfo, the answer submit and the trial award.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;

class AnswerApi {
    static final String SUB = "/webservice/appad/appad_kssubinfov2.ashx";

    static void register(Backend b) {
        b.register(SUB, "getAdInfo", call -> {
            JsonObject ad = answer(b, call);
            if (ad == null) {
                return Backend.status(1, "任务不存在");
            }
            JsonObject state = TaskApi.state(call);
            boolean bound = state.has("bound");
            JsonObject data = ad.deepCopy();
            data.remove("trial");
            data.addProperty("isbind", bound ? 1 : 0);
            JsonArray tasks = data.getAsJsonArray("adtasks");
            // Each award: 0 before the task is bound, 1 while it can be earned, 2 once done (answer sent / btype reported).
            for (int i = 0; i < tasks.size(); i++) {
                for (JsonElement a : tasks.get(i).getAsJsonObject().getAsJsonArray("awardList")) {
                    JsonObject award = a.getAsJsonObject();
                    boolean done = i == 0 ? state.has("answer")
                            : Backend.array(state, "records").contains(award.get("btype"));
                    award.addProperty("status", !bound ? 0 : done ? 2 : 1);
                }
            }
            if (state.has("answer")) {
                data.addProperty("showmsg", URLEncoder.encode("我的答案：" + state.get("answer").getAsString() + "（审核中）", "UTF-8"));
            }
            JsonObject reply = Backend.status(0, "");
            reply.add("data", data);
            return reply;
        });
        b.register(SUB, "subAnswer", call -> {
            JsonObject state = TaskApi.state(call);
            if (answer(b, call) == null || call.param("answer").trim().isEmpty()) {
                return Backend.status(1, "请填写答案");
            }
            if (state.has("answer")) {
                return Backend.status(2, "答案已提交，请等待审核");
            }
            state.addProperty("answer", call.param("answer").trim());
            state.addProperty("merid", call.param("merid"));
            return Backend.status(0, "提交成功，请等待审核");
        });
        // Once the trial has begun (btype 4 recorded; the app sends the award request together with
        // btype 5, so their order is not fixed) the trial award is paid once.
        b.register(TaskApi.TRY + "try_ad_awardmsg.ashx", null, call -> {
            JsonObject ad = answer(b, call);
            JsonObject state = TaskApi.state(call);
            if (ad == null || !Backend.array(state, "records").contains(new JsonPrimitive(4))) {
                return Backend.status(1, "试玩未完成");
            }
            if (state.has("trialpaid")) {
                return Backend.status(2, "奖励已发放");
            }
            state.addProperty("trialpaid", true);
            double trial = ad.get("trial").getAsDouble();
            call.account.addProperty("money", String.format("%.2f", call.account.get("money").getAsDouble() + trial));
            return Backend.status(0, "试玩奖励" + trial + "元已到账");
        });
    }

    private static JsonObject answer(Backend b, Backend.Call call) {
        JsonObject ad = b.data.getAsJsonObject("ads").getAsJsonObject(call.param("adid"));
        return ad == null ? null : ad.getAsJsonObject("answer");
    }
}
