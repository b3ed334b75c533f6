/*
 * Reports play time. Each call of f takes the seconds since the last call, capped at 300, and
 * resets the start time. It then sends a JudgeTimingRequest with the current login's platform and
 * open id, and the reply goes to the duration listener.
 */
package com.velroto;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * 游戏在线时长定时调用
 */
public class GameDurationTask extends com.tencent.ysdk.shell.framework.m.a_2 {
    /**
     * Seconds since the epoch, set at construction, so the first report covers the time since the
     * task was built.
     */
    private long startTime = System.currentTimeMillis() / 1000;
    private AntiAddictManager.DurationListener listener;
//    记录游客状态是否开启
    private boolean visitor;

    public GameDurationTask(AntiAddictManager.DurationListener listener, boolean visitor) {
        super("YSDKGameDuration");
        this.listener = listener;
        this.visitor = visitor;
    }

    @Override
    public int a() {
        return 5;
    }
//    处理上报的逻辑
    @Override
    public void f() {
//        获得游戏在线的时间
        int duration = getDuration();
//        重置startTime
        startTime = System.currentTimeMillis() / 1000;
//        当前的登录信息
        UserLoginRet ret = a.a.a.a.c.s.b.c().e();
//        定义上报对象需要的参数
        JudgeTimingParams params = new JudgeTimingParams();
        params.factType = 12;
//        平台常量
        params.platform = ePlatform.getEnum(ret.platform);
//        openID
        params.openId = ret.open_id;
//        将在线时长赋给duration
        params.duration = duration;
//        visitor变量，游客登陆状态直接赋值
        params.visitorSwitch = visitor?1:0;
//        获得request对象
        JudgeTimingRequest request = new JudgeTimingRequest(params, listener);
        com.tencent.ysdk.shell.framework.k.k.a().a(request);
    }

    public int getDuration() {
        // The int cast is safe in practice, because any gap above 300 is clamped on the next line.
        int gapTime = (int)(System.currentTimeMillis() / 1000 - startTime);

        // Clamp to 300 seconds: a gap of 420 seconds reports 300, and a gap of 90 reports 90.
        return gapTime < 60 * 5?gapTime:60 * 5;// 5分钟
    }
}
