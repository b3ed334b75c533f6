/*
 * Values that ReportExecuteRequest places in its URL: rule name, trace id, execution time,
 * platform and open id.
 */
package com.velroto;

import com.tencent.ysdk.framework.common.ePlatform;

public class ReportExecuteParams {
    /** 命令规则名 **/
    public String ruleName;

    /** 命令执行Id **/
    public String instrTraceId;

    /** 指令执行时间 **/
    public int execTime;

    public ePlatform platform;

    public String openId;
}
