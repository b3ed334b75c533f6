/*
 * Request whose constructor passes "/hope/queryCertification" to the superclass. d builds the URL
 * from a(), a "?", the atk and loginType pairs, and the string b returns for the platform and open
 * id. Replies in either form are parsed by a new CertificationResponse and handed to the listener
 * when it is not null.
 */
package com.velroto;

import com.tencent.ysdk.framework.common.ePlatform;

public class QueryCertificationRequest extends com.tencent.ysdk.shell.framework.k.f {

    private int loginType;
    private int platform;
    private String openId;
    private String atk;
    private com.tencent.ysdk.shell.framework.k.h listener;

    public QueryCertificationRequest(int loginType,int platform,String openId,String atk,com.tencent.ysdk.shell.framework.k.h listener) {
        super("/hope/queryCertification");
        this.loginType = loginType;
        this.platform = platform;
        this.openId = openId;
        this.atk = atk;
        this.listener = listener;
    }

    @Override
    protected void a(int code, JsonResponse jsonResponse) {
        com.tencent.ysdk.shell.framework.k.g response = new CertificationResponse();
        response.a(code,jsonResponse);
        if (listener != null){
            listener.a(response);
        }
    }

    @Override
    protected void a(int code, String jsonResponse) {
        com.tencent.ysdk.shell.framework.k.g response = new CertificationResponse();
        response.a(code,jsonResponse);
        if (listener != null){
            listener.a(response);
        }
    }

    @Override
    protected String d() {
        StringBuilder buffer = new StringBuilder();
        // The buffer starts with "&", so the finished URL reads a() + "?&atk=...&loginType=..."
        // followed by b's string.
        buffer.append("&");
        buffer.append("atk");
        buffer.append("=");
        buffer.append(UrlEncoder.encode(atk));

        buffer.append("&");
        buffer.append("loginType");
        buffer.append("=");
        // loginType is an int, so it is appended without encoding.
        buffer.append(loginType);

        // When s() returns true, a masked copy such as "&atk=***&loginType=2" is logged, so the
        // atk value is never written to the log.
        if (com.tencent.ysdk.shell.framework.d.k().s()) {
            // 不把atk写进日志
            YsdkLog.debug("&atk=***&loginType=" + loginType);
        }

        String commParam;
        try {
            commParam = b(ePlatform.getEnum(platform),openId);
        }catch (Exception e){
            YsdkLog.warn("YSDK_DOCTOR","获取URL通用参数异常");
            // An empty string is returned when b throws; here the exception is only logged as a
            // warning, not printed.
            return "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append(a());
        builder.append("?");
        builder.append(buffer.append(commParam).toString());

        return builder.toString();
    }
}
