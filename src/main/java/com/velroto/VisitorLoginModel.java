/*
 * Parses visitor-login settings from JSON: the switch, the state, two URLs and, from nested JSON
 * text, a LoginJudgeModel. Parsing happens only when visitorSwitch is present; otherwise the
 * switch and state stay -1 and the rest stay null.
 */
package com.velroto;

import android.text.TextUtils;

import com.tencent.ysdk.libware.file.Logger;

import org.json.JSONObject;

/**
 * 游客模式下相关变量
 */
public class VisitorLoginModel {

    /** 游客登录控制位，1-开启 0-关闭**/
    public int visitorSwitch = -1;

    /** 游客登录状态，默认-1**/
    public int visitorLoginState = -1;

    /** 游客登录验证H5 URL **/
    public String visitorLoginUrl;
    /** 游客登录确认URL **/
    public String visitorLoginConfirmUrl;

    public LoginJudgeModel judgeLogin;

//    传入的值被解析给这几个变量
    public VisitorLoginModel(JSONObject json) {
        if (json != null && json.has("visitorSwitch")) {
            try {

                // visitorSwitch is read before the optional keys, so it keeps its value if parsing
                // fails later.
                visitorSwitch = json.optInt("visitorSwitch");
                if (json.has("visitorLoginUrl")) {
                    visitorLoginUrl = json.optString("visitorLoginUrl");
                }

                if (json.has("visitorLoginState")) {
                    visitorLoginState = json.optInt("visitorLoginState");
                }

                if (json.has("visitorLoginConfirmUrl")) {
                    visitorLoginConfirmUrl = json.optString("visitorLoginConfirmUrl");
                }

                if (json.has("judgeLoginData")) {
                    // Read as text and parsed into its own JSONObject; an empty string leaves
                    // judgeLogin null.
                    String judgeLoginData = json.optString("judgeLoginData");
                    if (!TextUtils.isEmpty(judgeLoginData)) {
                        JSONObject judgeLoginJson = new JSONObject(judgeLoginData);
//                        将judgeLoginData中json数据转换成judgeLogin对象
                        judgeLogin = new LoginJudgeModel(judgeLoginJson);
                    }
                }
            } catch (Throwable e) {
                // Malformed judgeLoginData text ends up here, leaving judgeLogin null while the
                // fields read earlier keep their values.
                Logger.e("VisitorLoginModel parse json error");
            }
        }
    }
}
