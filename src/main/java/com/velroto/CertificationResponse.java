/*
 * Turns a certification-query reply into a CertificationRect. b builds a rect from the real-name
 * flag and adult type, or an error rect when the reply failed or had no certInfo. getRect returns
 * that rect, or creates one from -1 and the inherited c when b never set it.
 */
package com.velroto;

import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;

import org.json.JSONObject;

public class CertificationResponse extends com.tencent.ysdk.shell.framework.k.g {
    /** 是否实名与年龄响应对象CertificationRect **/
    public CertificationRect getRect() {
        if (rect == null){
            rect = new CertificationRect(-1,c);
        }

        return rect;
    }

    private CertificationRect rect;

    @Override
    public void b(JsonResponse jsonResponse) {
        LogConsole.getInstance().print("返回数据: " + jsonResponse.toString());

        // Runs before the checks below, which read the inherited a, b and c.
        super.a(jsonResponse);

        if (a == 1 || b != 0){
            rect = new CertificationRect(b,c);
            return;
        }

        if (jsonResponse.has("traceId")){
            jsonResponse.optString("traceId");
        }
        JSONObject certInfo = jsonResponse.optJSONObject("certInfo");
//        empty for no cert record
        if (certInfo == null) {
            rect = new CertificationRect(6001, "certification no found");
            return;
        }

        // optInt yields 0 for a missing key, so an absent isRealName or adultType becomes 0 in the
        // rect.
        int isRealName = certInfo.optInt("isRealName");
        int adultType = certInfo.optInt("adultType");

        rect = new CertificationRect(isRealName,adultType);
    }
}
