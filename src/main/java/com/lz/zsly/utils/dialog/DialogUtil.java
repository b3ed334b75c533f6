package com.lz.zsly.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lz.zsly.R;
import com.lz.zsly.activity.MainActivity;
import com.lz.zsly.bean.TaskDetailBean;
import com.lz.zsly.interfac.IOnBtnClick;
import com.lz.zsly.interfac.IOnWxLoginOrBind;
import com.lz.zsly.utils.app.ScreenUtils;
import com.lz.zsly.utils.app.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLDecoder;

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

    /**
     * A notice with an icon and one button.
     */
    public Dialog showDialogNoticeWithTag(Context context, String title, String msg, String btn, int icon, IOnBtnClick onBtnClick) {
        return withIcon(showPublicDialog(context, title, msg, btn, "", onBtnClick), icon);
    }

    /**
     * Asks to bind WeChat before the award (texts URL-encoded): 0 bind, 1 skip.
     */
    public Dialog showGetAwardDialogNoticeBindWx(Context context, String title, String msg, String btn1, String btn2, IOnBtnClick onBtnClick) {
        return showPublicDialog(context, decode(title), decode(msg), decode(btn1), decode(btn2), onBtnClick);
    }

    /**
     * A prompt with an icon and two buttons (texts URL-encoded), closable by its mark.
     */
    public Dialog showPublicDialogWithClose(Context context, String title, String msg, String btn1, String btn2, int icon, IOnBtnClick onBtnClick) {
        return withIcon(showPublicDialog(context, decode(title), decode(msg), decode(btn1), decode(btn2), onBtnClick), icon);
    }

    /**
     * The award result: the amount above the message.
     */
    public Dialog AlertTixianSuccess(Context context, String title, String msg, String btn, String yeggs, IOnBtnClick onBtnClick) {
        return showPublicDialog(context, title, TextUtils.isEmpty(yeggs) ? msg : "+" + yeggs + "元\n" + msg, btn, "", onBtnClick);
    }

    /**
     * The download tips before a download; button 0 goes on with it.
     */
    public Dialog showDownloadInfoDialog(Context context, String iconUrl, TaskDetailBean.DataBean.DownfcinfoBean info, IOnBtnClick onBtnClick) {
        Dialog dialog = showPublicDialog(context, decode(info.getTitle()), decode(info.getMsg()), decode(info.getBtn1()), "", onBtnClick);
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageView icon = dialog.findViewById(R.id.iv_dialog_icon);
            icon.setVisibility(View.VISIBLE);
            Glide.with(context).load(decode(iconUrl)).into(icon);
        }
        return dialog;
    }

    /**
     * A picture alone, widthScale of the screen wide and heightScale of that high, over a dim of
     * dimAmount. A tap inside the area (fractions of the picture; all 0 = the whole picture) gives
     * (0, dialog) to the callback.
     */
    public Dialog showPicDialog(Context context, String url, float widthScale, float heightScale, float dimAmount,
                                final float left, final float top, final float right, final float bottom, final IOnBtnClick onBtnClick) {
        final Dialog dialog = showPublicDialog(context, "", "", "", "", null);
        for (int id : new int[]{R.id.tv_dialog_title, R.id.tv_dialog_msg, R.id.tv_dialog_close}) {
            dialog.findViewById(id).setVisibility(View.GONE);
        }
        ImageView image = dialog.findViewById(R.id.iv_dialog_icon);
        image.setVisibility(View.VISIBLE);
        int width = (int) (ScreenUtils.getScreenWidth(context) * widthScale);
        image.getLayoutParams().width = width;
        image.getLayoutParams().height = (int) (width * heightScale);
        dialog.getWindow().setDimAmount(dimAmount);
        Glide.with(context).load(url).into(image);
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX() / v.getWidth();
                float y = event.getY() / v.getHeight();
                boolean whole = left == 0 && top == 0 && right == 0 && bottom == 0;
                if (event.getAction() == MotionEvent.ACTION_UP && onBtnClick != null
                        && (whole || x >= left && x <= right && y >= top && y <= bottom)) {
                    onBtnClick.onClick(0, dialog);
                }
                return true;
            }
        });
        return dialog;
    }

    private Dialog withIcon(Dialog dialog, int icon) {
        ImageView image = dialog.findViewById(R.id.iv_dialog_icon);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(icon);
        return dialog;
    }

    private static String decode(String text) {
        return TextUtils.isEmpty(text) ? "" : URLDecoder.decode(text);
    }
}
