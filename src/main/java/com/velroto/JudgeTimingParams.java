/*
 * Plain holder of the values JudgeTimingRequest places in its URL. visitorSwitch stays -1 unless
 * it is set.
 */
package com.velroto;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * 判断游戏在线时长请求参数数据结构
 */
public class JudgeTimingParams {
    /** 游客登录控制位，1-开启 0-关闭**/
    public int visitorSwitch = -1;

    public int factType;

    public String context;

    public int duration;

//    平台信息
    public ePlatform platform;

//    openID
    public String openId;
}
