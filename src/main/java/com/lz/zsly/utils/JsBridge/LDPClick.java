package com.lz.zsly.utils.JsBridge;

import com.google.gson.Gson;
import com.lz.zsly.bean.ClickBean;
import com.lz.zsly.utils.app.ClickUtil;

/**
 * Bridge plugin "click": its params are a ClickBean, routed by ClickUtil as a tap would be.
 */
public class LDPClick implements LDJSService.Plugin {
    @Override
    public void execute(LDJSActivityInterface host, String params) {
        ClickUtil.click(host.getActivity(), new Gson().fromJson(params, ClickBean.class));
    }
}
