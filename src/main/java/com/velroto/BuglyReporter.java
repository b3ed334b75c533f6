/*
 * Sets up crash reporting as a shell module named "bugly". init checks a switch, builds a
 * CrashReport strategy from device, version and channel values, installs a crash callback and
 * starts the reporter. On each crash the callback logs the crash and attaches an extra message and
 * extra bytes. These come from the BuglyListener registered through a() when one is set, and
 * otherwise from calls on a.a.a.a.c.e.c. A login callback keeps the crash user id in step with the
 * latest open id, and a task handed to Runnables stores a value in shared preferences.
 */
package com.velroto;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.bugly.opengame.crashreport.CrashReport;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class BuglyReporter extends ShellModule implements a.a.a.a.c.e.b {

    /**
     * Stays null until a() is called; while it is null, crash extras come from the fallback calls,
     * which may throw UnsatisfiedLinkError.
     */
    private BuglyListener listener = null;

    public BuglyReporter() {
        this.moduleName = "bugly";
    }

    @Override
    public void a(BuglyListener buglyListener) {
        YsdkLog.info("YSDK_DOCTOR", "OK-setBuglyListener");
        listener = buglyListener;
    }

    /**
     * Uses the listener's bytes when a listener is set. Otherwise it tries the fallback, and if
     * that throws UnsatisfiedLinkError it returns an empty byte array, so the crash callback still
     * gets a value.
     */
    private byte[] getCrashExtData() {
        YsdkLog.info("YSDK_DOCTOR", "OK-OnCrashExtDataNotify");

        byte[] crashExtData;
        if (listener != null) {
            YsdkLog.info("YSDK_BUGLY", "mBuglyListener.OnCrashExtDataNotify");
            crashExtData = listener.OnCrashExtDataNotify();
        }else {
            try {
                YsdkLog.info("YSDK_BUGLY", "BuglyNativeListener.OnCrashExtDataNotify");
                crashExtData = a.a.a.a.c.e.c.a();
            } catch (UnsatisfiedLinkError e) {
//                错误时自动重置crashExtData
                crashExtData = "".getBytes();
                YsdkLog.error("YSDK_DOCTOR", "ERROR-BuglyListener not set");
            }
        }

        return crashExtData;
    }

    /**
     * Same selection as getCrashExtData, but when UnsatisfiedLinkError is thrown the initial empty
     * string is returned unchanged.
     */
    private String getCrashExtMessage() {
        YsdkLog.info("YSDK_DOCTOR", "OK-OnCrashExtMessageNotify");

        String extraMsg = "";
        if (listener != null){
            YsdkLog.info("YSDK_BUGLY", "mBuglyListener.OnCrashExtMessageNotify");
            extraMsg = listener.OnCrashExtMessageNotify();
        }else {
            try {
                YsdkLog.info("YSDK_BUGLY", "BuglyNativeListener.OnCrashExtMessageNotify");
                extraMsg = a.a.a.a.c.e.c.b();
            } catch (UnsatisfiedLinkError e) {
                YsdkLog.error("YSDK_DOCTOR", "ERROR-BuglyListener not set");
            }
        }

        return extraMsg;
    }

    @Override
    public void init() {
        // Base-class setup runs first, even when the switch check below turns the module off.
        super.init();

        // When this call returns false the method stops here, so no strategy, crash callback,
        // login callback or preference write is set up.
        if (!com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_BUGLY_SWITCH", true)) {
            YsdkLog.error("YSDK_BUGLY", "bugly module is closed!");
            return;
        }

        CrashReport.setDeviceModel(com.tencent.ysdk.shell.framework.d.k().e(), DeviceInfo.getModel());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(com.tencent.ysdk.shell.framework.d.k().e());
        strategy.setAppPackageName("com.tencent.ysdk");
        strategy.setAppVersion(com.tencent.ysdk.shell.framework.d.k().p());
        strategy.setAppChannel(com.tencent.ysdk.shell.framework.d.k().f());
        strategy.setAppReportDelay(5000);//5s
        // Both hooks are synchronized on this callback object, so crashes reported at the same
        // time fill their extras one at a time.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                logCrashEvent(crashType, errorType, errorMessage, errorStack);
                // The superclass map is kept and extended. A null result is replaced with a new
                // HashMap so that the two puts below cannot fail.
                Map<String, String> map = super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
                if (map == null) {
                    map = new HashMap();
                }

                //YSDK版本信息
                map.put("ysdkver", com.tencent.ysdk.shell.framework.d.k().p());
                //崩溃附加信息
                map.put("extmsg", getCrashExtMessage());

                return map;
            }

            @Override
            public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                // Each hook logs the crash itself, so a crash that reaches both hooks is logged
                // twice.
                logCrashEvent(crashType, errorType, errorMessage, errorStack);
                return getCrashExtData();
            }
        });
        String globalId = com.tencent.ysdk.shell.framework.d.k().n();
        // Reporting starts only after the strategy and its callback are complete, so every crash
        // handled from here on passes through the callback.
        CrashReport.initCrashReport(com.tencent.ysdk.shell.framework.d.k().e(), globalId, false, strategy);
        //登录态变更，更新OPENID
        a.a.a.a.c.s.b.a(
                new a.a.a.a.c.s.c() {
                    @Override
                    public void OnLoginNotify(UserLoginRet userLoginRet) {
                        // Every notification overwrites the user id with its open_id, so crashes
                        // after an account switch carry the new id.
                        CrashReport.setUserId(userLoginRet.open_id);
                    }
                }
        );

        // The preference write is handed to Runnables.getInstance() instead of running inline in
        // init; commit writes synchronously inside that task.
        Runnables.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences preferences = com.tencent.ysdk.shell.framework.d.k().e().getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("BUGLY_APP_ID", com.tencent.ysdk.shell.framework.d.k().p());
                        editor.commit();
                    }
                }
        );
    }

    /**
     * Maps crashType 0 to 3 to a name for the log, and any other value keeps "unknown". For
     * example, 2 logs "TypeName:JAVA_NATIVE" and 7 logs "TypeName:unknown".
     */
    private void logCrashEvent(int crashType, String errorType, String errorMessage, String errorStack) {
        String crashTypeName = "unknown";
        switch (crashType) {
            case 0:
                crashTypeName = "JAVA_CRASH";
                break;
            case 1:
                crashTypeName = "JAVA_CATCH";
                break;
            case 2:
                crashTypeName = "JAVA_NATIVE";
                break;
            case 3:
                crashTypeName = "JAVA_U3D";
                break;
        }

        YsdkLog.error("YSDK_BUGLY", "Crash Happen Type:" + crashType + " TypeName:" + crashTypeName);
        YsdkLog.error("YSDK_BUGLY", "errorType:" + errorType);
        YsdkLog.error("YSDK_BUGLY", "errorMessage:" + errorMessage);
        YsdkLog.error("YSDK_BUGLY", "errorStack:" + errorStack);
    }

}
