package com.lz.zsly.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lz.zsly.R;
import com.lz.zsly.activity.MainActivity;
import com.lz.zsly.interfac.IOnBtnClick;
import com.lz.zsly.interfac.IOnWxLoginOrBind;
import com.lz.zsly.utils.app.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's dialogs, all on one plain layout (dialog_public): title, message, icon, two buttons
 * and a close mark. A button reports its index (0 or 1) to the IOnBtnClick.
 */
public class DialogUtil {
    private static final DialogUtil sInstance = new DialogUtil();

    public static DialogUtil getInstance() {
        return sInstance;
    }

    /**
     * A dialog with the title and message; an empty button text hides that button.
     */
    public Dialog showPublicDialog(Context context, String title, String msg, String btn1, String btn2, final IOnBtnClick onBtnClick) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_public);
        ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).setText(msg);
        String[] texts = {btn1, btn2};
        int[] ids = {R.id.tv_dialog_btn1, R.id.tv_dialog_btn2};
        for (int i = 0; i < ids.length; i++) {
            TextView button = dialog.findViewById(ids[i]);
            button.setVisibility(TextUtils.isEmpty(texts[i]) ? View.GONE : View.VISIBLE);
            button.setText(texts[i]);
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onBtnClick != null) {
                        onBtnClick.onClick(index);
                    }
                }
            });
        }
        dialog.findViewById(R.id.tv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Asks to bind WeChat; confirming sends the WeChat auth request (state "wechat_bind") whose
     * answer WXEntryActivity hands to the callback, set on MainActivity first.
     */
    public Dialog showBindWx(final MainActivity activity, final IOnWxLoginOrBind onWxLoginOrBind) {
        return showPublicDialog(activity, "绑定微信", "绑定微信后，账号信息与收益不会丢失", "立即绑定", "稍后再说", new IOnBtnClick() {
            @Override
            public void onClick(Object... params) {
                if ((int) params[0] != 0) {
                    return;
                }
                activity.setiOnWxLoginOrBind(onWxLoginOrBind);
                IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
                api.registerApp("YOUR_WX_APP_ID");
                if (!api.isWXAppInstalled()) {
                    ToastUtils.showShortToast(activity, "您的设备未安装微信客户端");
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_bind";
                api.sendReq(req);
            }
        });
    }
}
