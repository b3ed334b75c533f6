/*
 * Receives WeChat SDK callbacks in a short-lived activity that finishes as soon as any request or
 * response arrives. Only a successful authorization response goes further: its code is posted to
 * the account service with the action bindWx or wxLogin. Failed, cancelled and other responses end
 * at finish. When the server answers, a successful login stores the returned user id, which every
 * later request then carries, and the parsed result is passed on if MainActivity is open.
 */
package com.lz.zsly.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lz.zsly.activity.BaseActivity;
import com.lz.zsly.activity.MainActivity;
import com.lz.zsly.bean.UserAccountBean;
import com.lz.zsly.interfac.IOnWxLoginOrBind;
import com.lz.zsly.utils.app.AppManager;
import com.lz.zsly.utils.httpUtils.HttpUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * WeChat's reply entry. An auth reply's code goes to the server: a bind of this account when the
 * request's state was "wechat_bind", else a WeChat login, which switches the app to the account
 * the server names. The answer goes to MainActivity's IOnWxLoginOrBind callback.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads WeChat's extras and calls back onReq or onResp on this activity.
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new reply.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Finished before the response is checked, so this screen closes whatever arrives.
        finish();
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            return;
        }
        SendAuth.Resp auth = (SendAuth.Resp) resp;
        final boolean bind = "wechat_bind".equals(auth.state);
        // The application context, because this activity is finishing and the answer arrives
        // later.
        final Context app = getApplicationContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("action", bind ? "bindWx" : "wxLogin");
        map.put("code", auth.code);
        // toServer replaces this URL's scheme, host and port with the configured server; the empty
        // tag is only attached to the request.
        HttpUtil.getInstance().postFormRequest(app, "https://service.example//WebService/account/User.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                UserAccountBean bean = mGson.fromJson(result, UserAccountBean.class);
                if (bean == null) {
                    return;
                }
                // Only a login with status 0 and a non-empty user id switches the stored account;
                // a bind leaves the current user id in place.
                if (!bind && bean.getStatus() == 0 && !TextUtils.isEmpty(bean.getUserid())) {
                    HttpUtil.setUserId(app, bean.getUserid());
                }
                // Looked up when the answer arrives, not when the request starts; if no
                // MainActivity is on AppManager's stack, the result is dropped.
                MainActivity main = (MainActivity) AppManager.getInstance().getActivity(MainActivity.class);
                IOnWxLoginOrBind callback = main == null ? null : main.getiOnWxLoginOrBind();
                if (callback != null) {
                    callback.onBindOrLoginResult(bean);
                }
            }

            // Network errors and non-2xx statuses end here with nothing reported.
            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }
}
