/*
 * Parses a judge-timing reply. After the superclass parse, and only when the inherited a is 0, it
 * reads traceId, duration and the instructions array, turning each element into a
 * SingleInstructionModel. The getters expose these values.
 */
package com.velroto;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JudgeTimingResponse extends com.tencent.ysdk.shell.framework.k.g {

//    在线时长
    public int getDuration(){return duration;}

//    执行指令列表
    public List getInstructions(){return instructions;}
//    唯一标识
    public String getTraceId(){return traceId;}

//    自身实现的私有变量
    private int duration;
//    执行指令列表
    private List instructions;
//    traceID
    private String traceId;

    @Override
    public void b(JsonResponse jsonResponse){
        LogConsole.getInstance().print("返回数据: " + jsonResponse.toString());
//        调用父类的解析方法
        super.a(jsonResponse);

//        接口成功返回时解析jsonResponse的内容
        if (a == 0) {
            try {
                if (jsonResponse.has("traceId")) {
                    traceId = jsonResponse.optString("traceId");
                }
                if (jsonResponse.has("context")) {
                    jsonResponse.optString("context");
                }
                // instructions stays null, not an empty list, when the key is missing or the array
                // is empty, so callers of getInstructions must handle null.
                if (jsonResponse.has("instructions")) {
                    // getJSONArray throws JSONException for a non-array value. The catch then
                    // keeps a traceId already read but skips duration.
                    JSONArray jsonArray = jsonResponse.getJSONArray("instructions");
                    if (jsonArray.length() > 0) {
                        instructions = new ArrayList();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            SingleInstructionModel model = new SingleInstructionModel(json);
                            instructions.add(model);
                        }
                    }
                }
                // duration stays 0 when the key is absent or when a is not 0.
                if (jsonResponse.has("duration")) {
                    duration = jsonResponse.optInt("duration");
                }
            } catch (JSONException e) {
                YsdkLog.error("JudgeTimingResponse parse json error");
            }
        }
    }
}
