/*
 * Callback contract through which anti-addiction start, pause, finish, an error code, or a
 * successful AntiAddictRet result is delivered.
 */
package com.velroto;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/** 防沉迷回调接口 **/
public interface AntiAddictListener {
    void onStart();

    void onPause();

    void onFinish();

    /** 错误回调，返回错误码 **/
    void onError(int errcode);

    void onSuccess(AntiAddictRet result);
}
