/*
 * Parses a login-judge JSON object into ret, traceId and a list of SingleInstructionModel
 * instructions; VisitorLoginModel builds one from its judgeLoginData text. Input that is null or
 * lacks ret leaves ret at -1 and the other fields null.
 */
package com.velroto;

import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginJudgeModel {
    /** 错误码 **/
    public int ret = -1;

    /** 指令追踪ID **/
    public String traceId;

    /** 执行指令集合 **/
    public List instructions;

    public LoginJudgeModel(JSONObject json) {
//        只解析非空且包含ret的数据
        if (json != null && json.has("ret")) {
            try {

                // ret is read first, so it keeps its value even if parsing fails later.
                ret = json.optInt("ret");
                if (json.has("msg")) {
                    json.optString("msg");
                }

                if (json.has("traceId")) {
                    traceId = json.optString("traceId");
                }
                if (json.has("context")) {
                    json.optString("context");
                }

                if (json.has("instructions")) {
                    JSONArray instructions = json.optJSONArray("instructions");
                    // optJSONArray returns null for a non-array value, so that case is skipped
                    // instead of throwing.
                    if (instructions != null && instructions.length() > 0) {
                        this.instructions = new ArrayList();

                        for (int i = 0; i < instructions.length(); i++) {
                            JSONObject instructionObject = instructions.getJSONObject(i);
                            SingleInstructionModel instruction = new SingleInstructionModel(instructionObject);
                            this.instructions.add(instruction);
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.e("LoginJudgeModel parse json error");
            }
        }
    }
}
