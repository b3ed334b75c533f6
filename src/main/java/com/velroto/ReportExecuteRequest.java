/*
 * Request whose constructor passes "/hope/reportExecute" to the superclass. d builds a() plus the
 * ruleName, instrTraceId and execTime query pairs and b's string for the platform and open id.
 * Both reply overrides have empty bodies, so any reply is dropped.
 */
package com.velroto;

public class ReportExecuteRequest extends com.tencent.ysdk.shell.framework.k.f {
    private ReportExecuteParams params;

    public ReportExecuteRequest(ReportExecuteParams params) {
        super("/hope/reportExecute");
        this.params = params;
    }

    @Override
    protected void a(int i, JsonResponse jsonResponse) {
    }

    @Override
    protected void a(int i, String s) {

    }

    @Override
    protected String d() {
        StringBuilder str = new StringBuilder();

        str.append("?");
        str.append("ruleName");
        str.append("=");
        str.append(UrlEncoder.encode(params.ruleName));

        str.append("&");
        str.append("instrTraceId");
        str.append("=");
        str.append(UrlEncoder.encode(params.instrTraceId));

        str.append("&");
        str.append("execTime");
        str.append("=");
        // execTime is sent as decimal text, so 30 becomes "30" before encoding.
        str.append(UrlEncoder.encode(String.valueOf(params.execTime)));

        String param;
        try {
            param = b(params.platform,params.openId);
        }catch (Exception e){
            e.printStackTrace();
            YsdkLog.warn("YSDK_DOCTOR","获取URL通用参数异常");
            // An empty string is returned when b throws, after the trace is printed and a warning
            // is logged.
            return "";
        }
//        追加上通用参数
        str.append(param);

        String urlPath = a() + str.toString();
        return urlPath;
    }
}
