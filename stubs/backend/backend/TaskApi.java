// Part of the backend stand-in: the ad tasks of data.json's "ads" (getAdInfo, getAdAward, the TryAD button endpoints, the APK files).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;

class TaskApi {
    static final String INFO = "/webservice/appad/appad_ge_infonew.ashx";
    static final String TRY = "/webservice/tryad/";

    static void register(Backend b) {
        b.register(INFO, "getAdInfo", call -> {
            JsonObject ad = ad(b, call);
            return ad == null ? Backend.status(1, "任务不存在") : adInfo(ad, state(call), call.account);
        });
        b.register(INFO, "getAdAward", call -> {
            JsonObject ad = ad(b, call);
            return ad == null ? Backend.status(1, "任务不存在") : award(ad, state(call), call.account);
        });
        b.register(TRY + "try_ad_buttoninfo_show.ashx", null, call -> {
            JsonObject ad = ad(b, call);
            if (ad == null) {
                return Backend.status(1, "任务不存在");
            }
            JsonObject item = ad.getAsJsonObject("button").deepCopy();
            boolean bound = state(call).has("bound");
            item.addProperty("ISBIND", bound ? "1" : "0");
            if (!bound && ad.get("stock").getAsInt() <= 0) {
                item.addProperty("BUTTONTYPE", "3");
                item.addProperty("V_BUTTONNAME", "名额已满");
            }
            JsonObject reply = Backend.status(0, "");
            reply.add("items", new JsonArray());
            reply.getAsJsonArray("items").add(item);
            return reply;
        });
        // The user check before a download: the first pass binds the task to the account and takes one place.
        b.register(TRY + "try_ad_buttoncheckuserv2.ashx", null, call -> {
            JsonObject ad = ad(b, call);
            if (ad == null) {
                return Backend.status(1, "任务不存在");
            }
            if (!ad.getAsJsonObject("button").get("APPURLID").getAsString().equals(call.param("apkurlid"))) {
                return Backend.status(2, "下载地址已更新，请刷新页面");
            }
            JsonObject state = state(call);
            if (!state.has("bound")) {
                int stock = ad.get("stock").getAsInt();
                if (stock <= 0) {
                    return Backend.status(3, "名额已抢完，明天再来吧");
                }
                ad.addProperty("stock", stock - 1);
                state.addProperty("bound", true);
            }
            JsonObject reply = Backend.status(0, "");
            reply.add("showinfo", ad.get("showinfo"));
            return reply;
        });
        b.register(TRY + "try_ad_buttonrecord_new.ashx", null, call -> {
            JsonObject ad = ad(b, call);
            if (ad == null) {
                return Backend.status(1, "任务不存在");
            }
            Backend.array(state(call), "records").add(call.intParam("btype", -1));
            if (call.intParam("btype", -1) == 0) { // the quick answer task's start click binds it
                state(call).addProperty("bound", true);
            }
            JsonObject reply = Backend.status(0, "");
            reply.add("items", new JsonArray());
            reply.getAsJsonArray("items").add(ad.get("monitor"));
            return reply;
        });
        b.register(TRY + "try_ad_limit.ashx", null, call -> {
            state(call).addProperty("limited", true);
            return Backend.status(0, "");
        });
        // The APK of the ad whose button links to the asked path, as the data holds it at the time of the request.
        b.register("/", null, call -> {
            String path = Backend.key(call.path, null);
            for (Map.Entry<String, JsonElement> e : b.data.getAsJsonObject("ads").entrySet()) {
                JsonObject ad = e.getValue().getAsJsonObject();
                if (Backend.key(ad.getAsJsonObject("button").get("APPURL").getAsString().replace("{base}", ""), null).equals(path)) {
                    byte[] apk = new byte[ad.get("apksize").getAsInt()];
                    new Random(e.getKey().hashCode()).nextBytes(apk);
                    return apk;
                }
            }
            return null;
        });
    }

    private static JsonObject ad(Backend b, Backend.Call call) {
        JsonObject ads = b.data.getAsJsonObject("ads");
        return ads.has(call.param("adid")) ? ads.getAsJsonObject(call.param("adid")) : null;
    }

    /** The caller's progress on the asked ad: bound, limited, records (btypes), paid (award ids); answer, trialpaid (AnswerApi). */
    static JsonObject state(Backend.Call call) {
        return Backend.adState(call.account, call.param("adid"));
    }

    /** 0 not done, 1 done and unpaid, 2 paid: done once the account reported the award's btype. */
    private static int awardStatus(JsonObject award, JsonObject state) {
        if (Backend.array(state, "paid").contains(award.get("id"))) {
            return 2;
        }
        return Backend.array(state, "records").contains(award.get("btype")) ? 1 : 0;
    }

    private static JsonObject adInfo(JsonObject ad, JsonObject state, JsonObject account) throws Exception {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"headtaginfo", "noyeggsmsg", "downfcinfo", "wxdcmsg"}) {
            data.add(key, ad.get(key));
        }
        JsonObject info = ad.getAsJsonObject("adinfo").deepCopy();
        JsonArray daylb = Backend.array(info, "daylb");
        for (JsonElement banner : daylb) {
            banner.getAsJsonObject().addProperty("click", encode(banner.getAsJsonObject().get("click")));
        }
        double money = 0;
        boolean ready = false;
        JsonArray steps = new JsonArray();
        for (JsonElement s : ad.getAsJsonArray("steps")) {
            JsonObject step = s.getAsJsonObject().deepCopy();
            for (JsonElement a : step.getAsJsonArray("list")) {
                JsonObject award = a.getAsJsonObject();
                int status = awardStatus(award, state);
                award.addProperty("status", status);
                money += award.get("money").getAsDouble();
                ready |= status == 1;
            }
            steps.add(step);
        }
        info.addProperty("displayeggs", URLEncoder.encode("+" + money(money) + "元", "UTF-8"));
        info.addProperty("isaward", ready ? 1 : 0);
        info.addProperty("isinstall", state.has("limited") ? 1 : 0);
        data.add("adinfo", info);
        JsonObject awardinfo = new JsonObject();
        awardinfo.add("adtasks", steps);
        awardinfo.add("bouns", ad.get("bouns"));
        data.add("awardinfo", awardinfo);
        data.add("wxbindfc", gate(ad.getAsJsonObject("wxbindfc"), !"1".equals(account.get("bindwx").getAsString())));
        JsonObject smrz = gate(ad.getAsJsonObject("smrzfc"), !"1".equals(account.get("realname").getAsString()));
        if (smrz != null) {
            smrz.addProperty("clickevent", encode(smrz.get("clickevent")));
        }
        data.add("smrzfc", smrz);
        JsonObject user = new JsonObject();
        JsonArray rows = Backend.array(user, "list");
        if (state.has("bound")) {
            user.addProperty("adusertitle", "温馨提示：请用本机登录游戏");
            rows.add(row(0, "ID:" + account.get("userid").getAsString()));
            rows.add(row(0, "已完成" + Backend.array(state, "paid").size() + "项"));
            rows.add(row(4, "游戏中"));
        } else {
            rows.add(row(2, "尚未注册登录"));
            rows.add(row(3, "下载后登录游戏即可开始任务"));
        }
        data.add("aduserinfo", user);
        JsonObject reply = Backend.status(0, "");
        reply.add("data", data);
        return reply;
    }

    /** Pays every done and unpaid award once, into the account's money. */
    private static JsonObject award(JsonObject ad, JsonObject state, JsonObject account) {
        double sum = 0;
        for (JsonElement s : ad.getAsJsonArray("steps")) {
            for (JsonElement a : s.getAsJsonObject().getAsJsonArray("list")) {
                if (awardStatus(a.getAsJsonObject(), state) == 1) {
                    sum += a.getAsJsonObject().get("money").getAsDouble();
                    Backend.array(state, "paid").add(a.getAsJsonObject().get("id"));
                }
            }
        }
        if (sum == 0) {
            return Backend.status(1, "暂无可领取的奖励");
        }
        account.addProperty("money", String.format("%.2f", account.get("money").getAsDouble() + sum));
        JsonObject reply = Backend.status(0, "奖励已发放到账户");
        reply.addProperty("title", "领取成功");
        reply.addProperty("YEGGS", money(sum));
        return reply;
    }

    /** A prompt of the ad, shown (fcstatus "1") while its condition holds. */
    private static JsonObject gate(JsonObject prompt, boolean on) {
        if (prompt == null) {
            return null;
        }
        JsonObject copy = prompt.deepCopy();
        copy.addProperty("fcstatus", on ? "1" : "0");
        return copy;
    }

    private static JsonObject row(int type, String text) {
        JsonObject row = new JsonObject();
        row.addProperty("sType", type);
        row.addProperty("showStr", text);
        return row;
    }

    private static String encode(JsonElement json) throws Exception {
        return json == null ? null : URLEncoder.encode(json.toString(), "UTF-8");
    }

    private static String money(double value) {
        return String.format("%.2f", value).replaceAll("\\.?0+$", "");
    }
}
