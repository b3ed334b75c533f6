/*
 * Request whose constructor passes "/hope/judgeTiming" to the superclass. d builds the URL from
 * a(), then the query pairs context, factType, duration and visitor_switch, then the string b
 * returns for the platform and open id. Both a overrides wrap the reply, in JSON or string form,
 * in a new JudgeTimingResponse and let it parse with the code. They then hand it to the listener
 * when one was given.
 */
package com.velroto;

public class JudgeTimingRequest extends com.tencent.ysdk.shell.framework.k.f {
    private JudgeTimingParams params;
    private com.tencent.ysdk.shell.framework.k.h listener;

    public JudgeTimingRequest(JudgeTimingParams params,com.tencent.ysdk.shell.framework.k.h listener) {
        super("/hope/judgeTiming");
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected void a(int code, JsonResponse jsonResponse) {
        com.tencent.ysdk.shell.framework.k.g result = new JudgeTimingResponse();
        result.a(code,jsonResponse);
        if (listener != null){
            listener.a(result);
        }
    }

    @Override
    protected void a(int code, String jsonResponse) {
        com.tencent.ysdk.shell.framework.k.g result = new JudgeTimingResponse();
        result.a(code,jsonResponse);
        if (listener != null){
            listener.a(result);
        }
    }

    @Override
    protected String d() {
        StringBuilder buffer = new StringBuilder();

        buffer.append("?");
        buffer.append("context");
        buffer.append("=");
        // GameDurationTask never sets context, so for its requests a null reaches the encoder
        // here.
        buffer.append(UrlEncoder.encode(params.context));

        buffer.append("&");
        buffer.append("factType");
        buffer.append("=");
        buffer.append(UrlEncoder.encode(String.valueOf(params.factType)));

        buffer.append("&");
        buffer.append("duration");
        buffer.append("=");
        buffer.append(UrlEncoder.encode(String.valueOf(params.duration)));

        buffer.append("&");
        buffer.append("visitor_switch");
        buffer.append("=");
        buffer.append(UrlEncoder.encode(String.valueOf(params.visitorSwitch)));

        String commParam;
        try {
//            获取通用参数
            commParam = b(params.platform,params.openId);
        }catch (Exception e){
            e.printStackTrace();
            YsdkLog.warn("YSDK_DOCTOR","获取URL通用参数异常");
            // An empty URL is returned when b throws, so no query without the shared parameters is
            // produced.
            return "";
        }
        YsdkLog.debug(buffer.toString());
//        追加上通用参数
        buffer.append(commParam);
        // Example: factType 12, duration 300 and switch 1 give a() +
        // "?context=...&factType=12&duration=300&visitor_switch=1" followed by b's string.
        String urlPath = a() + buffer.toString();
        return urlPath;
    }
}
