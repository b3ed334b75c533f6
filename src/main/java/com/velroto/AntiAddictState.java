/*
 * Holder that bundles an anti-addiction result, the visitor-login data and the listener to notify.
 * Its fields are assigned only in the constructor and are read back through getters.
 */
package com.velroto;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public class AntiAddictState {
    private AntiAddictRet result;
    private AntiAddictListener listener;
    private VisitorLoginModel visitorLogin;

    /**
     * Nothing is checked here, so any argument may be null and is returned as given.
     */
    public AntiAddictState(AntiAddictRet result, VisitorLoginModel visitorLogin, AntiAddictListener listener) {
        this.result = result;
        this.listener = listener;
        this.visitorLogin = visitorLogin;
    }

//    防沉迷结果
    public AntiAddictRet getResult() {
        return result;
    }

    public AntiAddictListener getListener() {
        return listener;
    }

//    游客登录信息
    public VisitorLoginModel getVisitorLogin() {
        return visitorLogin;
    }
}
