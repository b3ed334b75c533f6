/*
 * Drives the "my game" page: it sizes the header from the screen width, then fetches the account
 * summary and up to six recently played games over form POSTs and fills the views from the parsed
 * replies. Two boolean flags stop each request from being sent again while one is still pending;
 * each flag is cleared at the start of its success callback and in its failure callback. The
 * account reply decides how the avatar, the user row and the bind row respond to taps. An unbound
 * account routes them into a bind dialog with a WeChat login fallback, while a bound one opens
 * settings. Navigation from the fixed entries and from game icons is done by handing a ClickBean
 * to ClickUtil.
 */
package com.lz.zsly.gameabout.fragment;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.zsly.R;
import com.lz.zsly.bean.ChangWanBean;
import com.lz.zsly.bean.ClickBean;
import com.lz.zsly.bean.GetCoinBean;
import com.lz.zsly.bean.UserAccountBean;
import com.lz.zsly.interfac.IOnBtnClick;
import com.lz.zsly.interfac.IOnWxLoginOrBind;
import com.lz.zsly.utils.GlideUtils.GlideUtil;
import com.lz.zsly.utils.app.ClickUtil;
import com.lz.zsly.utils.app.RequestFailStausUtil;
import com.lz.zsly.utils.app.ScreenUtils;
import com.lz.zsly.utils.app.ToastUtils;
import com.lz.zsly.utils.app.UnicodeUtil;
import com.lz.zsly.utils.dialog.DialogUtil;
import com.lz.zsly.utils.httpUtils.HttpUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * description: 我的游戏 fragment
 */
public class FragmentMyGame extends BaseLazyFragment implements View.OnClickListener {

    private RelativeLayout mRelativeRoot;
    private LinearLayout mLinearUser;
    private ImageView mImageHead;
    private TextView mTextNickName;
    private TextView mTextUserId;
    private LinearLayout mLinearBindWX;
    private TextView mTextWxhb;
    private TextView mTextCoin;
    private TextView mTextMoney;
    private TextView mTextDuihuan;
    /**
     * The six icon slots are filled in order from reply items 0 to 5, and any slot without an item
     * gets a placeholder.
     */
    private ImageView mImageChangWan1;
    private ImageView mImageChangWan2;
    private ImageView mImageChangWan3;
    private ImageView mImageChangWan4;
    private ImageView mImageChangWan5;
    private ImageView mImageChangWan6;
    private LinearLayout mLinearChangWan;
    private LinearLayout mLinearMore;
    private View mViewMsgTip;
    /**
     * The screen width is read once in initView and used only to size the header.
     */
    private int mIntScreenW;
    /**
     * These values come from the last account reply with status 0; a bind value of "0" selects the
     * bind flow, and any other value, including null, selects the settings flow.
     */
    private String mStringHeadUrl;
    private String mStringNickName;
    private String mStringBindWx;
    /**
     * This flag is true while a getUserInfo request is pending, so repeated triggers from
     * onPageVisible, upDatePage or the bind callbacks are dropped instead of stacking requests.
     */
    private boolean mBooleanIsGetUserInfo;
    private boolean mBooleanIsGetChangWanData = false;

    /**
     * This holds the last value passed to showUnreadMsg, and it is stored even when the tip view
     * does not exist yet.
     */
    private boolean showMsgTips;

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_my_game;
    }

    /**
     * Finds the views and registers the fragment itself as click listener for the fixed entries;
     * the user, bind and game views get their listeners later, from the network replies.
     */
    @Override
    protected void initView(View view) {
        mRelativeRoot = view.findViewById(R.id.rl_root);
        LinearLayout linearTop = view.findViewById(R.id.ll_top_my);
        mIntScreenW = ScreenUtils.getScreenWidth(mActivity);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearTop.getLayoutParams();
        // The header height is the screen width divided by a fixed ratio, truncated to an int; for
        // example, a width of 1080 gives 1080 / 2.7573528 ≈ 391.7, so the height is 391.
        layoutParams.height = (int) (mIntScreenW / 2.7573528F);
        linearTop.setLayoutParams(layoutParams);
        mImageHead = view.findViewById(R.id.iv_user_head);
        mTextNickName = view.findViewById(R.id.tv_nickname);
        mTextUserId = view.findViewById(R.id.tv_userid);
        mLinearBindWX = view.findViewById(R.id.ll_bind_wx);
        mLinearUser = view.findViewById(R.id.ll_user);
        mTextWxhb = view.findViewById(R.id.tv_wxhb);
        mTextWxhb.setOnClickListener(this);
        mTextCoin = view.findViewById(R.id.tv_coin);
        mTextMoney = view.findViewById(R.id.tv_money);
        mTextDuihuan = view.findViewById(R.id.tv_duihuan);
        mTextDuihuan.setOnClickListener(this);
        mLinearChangWan = view.findViewById(R.id.ll_changwan);
        mImageChangWan1 = view.findViewById(R.id.iv_image1);
        mImageChangWan2 = view.findViewById(R.id.iv_image2);
        mImageChangWan3 = view.findViewById(R.id.iv_image3);
        mImageChangWan4 = view.findViewById(R.id.iv_image4);
        mImageChangWan5 = view.findViewById(R.id.iv_image5);
        mImageChangWan6 = view.findViewById(R.id.iv_image6);
        mLinearMore = view.findViewById(R.id.ll_more);
        LinearLayout linearMsg = view.findViewById(R.id.ll_msg);
        mViewMsgTip = view.findViewById(R.id.view_msg_tips);
        linearMsg.setOnClickListener(this);
        view.findViewById(R.id.ll_task).setOnClickListener(this);
        view.findViewById(R.id.ll_xieyi).setOnClickListener(this);
        view.findViewById(R.id.ll_yinsi).setOnClickListener(this);
    }

    /**
     * Refreshes both data sections and asks the host activity for notices, a version check and the
     * unread-message state.
     */
    @Override
    protected void onPageVisible() {
        getUserInfoData();
        getChangWanData();
        mActivity.loadNoticeData();
        mActivity.versionCheck();
        mActivity.getUnreadMsgStatus();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfoData() {
        // This returns at once if a request is already pending, so only one getUserInfo call is
        // active at a time.
        if (mBooleanIsGetUserInfo) {
            return;
        }
        mBooleanIsGetUserInfo = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://service.example//WebService/account/User.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The flag is cleared before any parsing, so it is reset even if the JSON parsing
                // or view updates below throw.
                mBooleanIsGetUserInfo = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                GetCoinBean getCoinBean = mGson.fromJson(result, GetCoinBean.class);
                if (getCoinBean == null) {
                    return;
                }
                int status = getCoinBean.getStatus();
                // Only status 0 updates the views; any other status is passed to
                // RequestFailStausUtil with the raw reply.
                if (status == 0) {
                    mStringHeadUrl = getCoinBean.getHeadurl();
                    mStringNickName = getCoinBean.getNickname();
                    String coin = getCoinBean.getCoin();
                    String money = getCoinBean.getMoney();
                    String wxhb = getCoinBean.getWxhb();
                    mStringBindWx = getCoinBean.getBindwx();
                    if (!TextUtils.isEmpty(wxhb)) {
                        // The server sends this field URL-encoded, and it may contain HTML markup,
                        // so it is decoded first and then rendered with Html.fromHtml; an empty
                        // value clears the text.
                        mTextWxhb.setText(Html.fromHtml(URLDecoder.decode(wxhb)));
                    } else {
                        mTextWxhb.setText("");
                    }
                    String userid = getCoinBean.getIddes();
                    if (!TextUtils.isEmpty(userid)) {
                        mTextUserId.setText(Html.fromHtml(URLDecoder.decode(userid)));
                    } else {
                        mTextUserId.setText("");
                    }
                    if (!TextUtils.isEmpty(mStringHeadUrl)) {
                        GlideUtil.loadCircleBitmap(mActivity, mImageHead, URLDecoder.decode(mStringHeadUrl));
                    } else {
                        // With no avatar URL, a bundled default image is shown, which also
                        // replaces any avatar loaded by an earlier reply.
                        mImageHead.setImageResource(R.mipmap.mrtx_game);

                    }
                    if (!TextUtils.isEmpty(mStringNickName)) {
                        // The nickname is URL-decoded and then passed through
                        // UnicodeUtil.unicodeToString; when it is empty, the login prompt text is
                        // shown.
                        mTextNickName.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(mStringNickName)));
                    } else {
                        mTextNickName.setText("点击登录");
                    }
                    if ("0".equals(mStringBindWx)) {
                        // The user row and the avatar only forward to the bind row through
                        // performClick, so the anti-shake check and the dialog logic live in the
                        // bind row's listener alone.
                        mLinearUser.setClickable(true);
                        mImageHead.setClickable(true);
                        mLinearUser.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLinearBindWX.performClick();
                            }
                        });
                        mImageHead.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mLinearBindWX.performClick();
                            }
                        });
                        mLinearBindWX.setClickable(true);
                        mLinearBindWX.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mAntiShake.check(v)) {
                                    return;
                                }
                                DialogUtil.getInstance().showBindWx(mActivity, new IOnWxLoginOrBind() {
                                    @Override
                                    public void onBindOrLoginResult(UserAccountBean bean) {
                                        // A null result from the bind dialog is ignored, and the
                                        // page is left as it is.
                                        if (bean == null) {
                                            return;
                                        }
                                        int status = bean.getStatus();
                                        // Status 0 means the bind or login succeeded, so both
                                        // sections are reloaded and the local bind value is set to
                                        // "1".
                                        if (status == 0) {
                                            // 刷新页面
                                            getUserInfoData();
                                            getChangWanData();
                                            mStringBindWx = "1";
                                        } else if (199 == status) {
                                            DialogUtil.getInstance().showPublicDialog(mActivity,
                                                    "温馨提示", bean.getMsg(), "继续微信登录", "稍后再说", new IOnBtnClick() {
                                                        @Override
                                                        public void onClick(Object... objects) {
                                                            // The login only proceeds when the dialog callback's
                                                            // first argument is the Integer 0; any other value,
                                                            // or no argument, does nothing.
                                                            if (objects.length > 0
                                                                    && objects[0] != null
                                                                    && objects[0] instanceof Integer
                                                                    && (int) objects[0] == 0) {
                                                                // The result handler is set on the activity before
                                                                // the auth request is sent, so it is already in
                                                                // place when a login result comes back through the
                                                                // activity; it reloads both sections.
                                                                mActivity.setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                                                                    @Override
                                                                    public void onBindOrLoginResult(UserAccountBean bean) {
                                                                        getUserInfoData();
                                                                        getChangWanData();
                                                                    }
                                                                });
                                                                IWXAPI wxapi = WXAPIFactory.createWXAPI(mActivity,
                                                                        "YOUR_WX_APP_ID", false);
                                                                wxapi.registerApp("YOUR_WX_APP_ID");
                                                                // If the WeChat client is missing, a toast is shown
                                                                // and no request is sent, but the handler set above
                                                                // stays registered.
                                                                if (!wxapi.isWXAppInstalled()) {
                                                                    ToastUtils.showShortToast(mActivity, "您的设备未安装微信客户端");
                                                                    return;
                                                                }
                                                                SendAuth.Req req = new SendAuth.Req();
                                                                // This asks the WeChat SDK for user-info scope, with
                                                                // a fixed state string attached to the request.
                                                                req.scope = "snsapi_userinfo";
                                                                req.state = "wechat_sdk_login";
                                                                wxapi.sendReq(req);
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // In the bound case, the bind row is disabled and its listener is removed,
                        // because an earlier reply with bind value "0" may have attached the bind
                        // dialog to it.
                        mLinearBindWX.setClickable(false);
                        mLinearBindWX.setOnClickListener(null);
                        mLinearUser.setClickable(true);
                        mImageHead.setClickable(true);
                        mLinearUser.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mAntiShake.check(v)) {
                                    return;
                                }
                                // A tap on the user row is forwarded to the avatar, so both open
                                // settings through the same code.
                                mImageHead.performClick();
                            }
                        });
                        mImageHead.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if (mAntiShake.check(view)) {
                                        return;
                                    }
                                    ClickBean clickBean = new ClickBean();
                                    // The OpenSetting method is sent through ClickUtil, and any
                                    // exception from that call is caught and only printed.
                                    clickBean.setMethod("OpenSetting");
                                    ClickUtil.click(mActivity, clickBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    // Coin and money are shown URL-decoded, or blank when empty, so stale values
                    // from an earlier reply are cleared.
                    if (!TextUtils.isEmpty(coin)) {
                        mTextCoin.setText(URLDecoder.decode(coin));
                    } else {
                        mTextCoin.setText("");
                    }
                    if (!TextUtils.isEmpty(money)) {
                        mTextMoney.setText(URLDecoder.decode(money));
                    } else {
                        mTextMoney.setText("");
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure, only the flag is reset, and the views keep whatever the
                // last successful reply set.
                mBooleanIsGetUserInfo = false;
            }
        });
    }

    /**
     * Public refresh: it reloads both sections and the unread-message state, but unlike
     * onPageVisible it skips the notice and version checks.
     */
    public void upDatePage() {
        getUserInfoData();
        getChangWanData();
        mActivity.getUnreadMsgStatus();
    }

    /**
     * 获取畅玩游戏列表
     */
    private void getChangWanData() {
        // This uses the same single-request guard as getUserInfoData, but with its own flag.
        if (mBooleanIsGetChangWanData) {
            return;
        }
        mBooleanIsGetChangWanData = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getListPlayed");
        map.put("pageno", "1");
        // It asks for the first page of six items, which matches the six icon slots.
        map.put("pagesize", "6");
        map.put("origin", "1");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://service.example//webservice/h5game/h5gameList.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The flag is cleared first, so a parse exception below cannot leave the game
                // section stuck.
                mBooleanIsGetChangWanData = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                ChangWanBean changWanBean = mGson.fromJson(result, ChangWanBean.class);
                if (changWanBean == null) {
                    return;
                }
                if (changWanBean.getStatus() == 0) {
                    List<ChangWanBean.ItemsBean> items = changWanBean.getItems();
                    // A null or empty list hides the section and resets all six slots to
                    // placeholders, cycling the three images so that slots 1 and 4 share one
                    // image, 2 and 5 share another, and 3 and 6 share the third.
                    if (items == null || items.size() <= 0) {
                        mLinearChangWan.setVisibility(View.GONE);
                        int[] placeholders = new int[]{R.mipmap.mr_3, R.mipmap.mr_2, R.mipmap.mr_1};
                        setChanwanImageDefault(mImageChangWan1, placeholders[0]);
                        setChanwanImageDefault(mImageChangWan2, placeholders[1]);
                        setChanwanImageDefault(mImageChangWan3, placeholders[2]);
                        setChanwanImageDefault(mImageChangWan4, placeholders[0]);
                        setChanwanImageDefault(mImageChangWan5, placeholders[1]);
                        setChanwanImageDefault(mImageChangWan6, placeholders[2]);
                        return;
                    } else {
                        mLinearChangWan.setVisibility(View.VISIBLE);
                        // Tapping the section itself opens the full game list through the
                        // OpenMyGame method.
                        mLinearChangWan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mAntiShake.check(v)) {
                                    return;
                                }
                                ClickBean clickBean = new ClickBean();
                                clickBean.setMethod("OpenMyGame");
                                ClickUtil.click(mActivity, clickBean);
                            }
                        });
                        int[] placeholders = new int[]{R.mipmap.mr_3, R.mipmap.mr_2, R.mipmap.mr_1};
                        // The index tracks the next placeholder to use, so empty slots cycle
                        // through the three images starting from the first. For example, with 2
                        // items, slots 1 and 2 show game icons, slot 3 gets placeholders[0], slot
                        // 4 gets placeholders[1], slot 5 gets placeholders[2] (and the index wraps
                        // to 0), and slot 6 gets placeholders[0].
                        int index = 0;
                        if (items.size() > 0) {
                            setChanwanImageData(mImageChangWan1, items.get(0));
                        } else {
                            setChanwanImageDefault(mImageChangWan1, placeholders[index]);
                            index++;
                        }
                        if (items.size() > 1) {
                            setChanwanImageData(mImageChangWan2, items.get(1));
                        } else {
                            setChanwanImageDefault(mImageChangWan2, placeholders[index]);
                            index++;
                            // This wraps the index back to 0 after the third placeholder, so
                            // placeholders[index] never goes past the end of the array.
                            if (index >= 3) {
                                index = 0;
                            }
                        }
                        if (items.size() > 2) {
                            setChanwanImageData(mImageChangWan3, items.get(2));
                        } else {
                            setChanwanImageDefault(mImageChangWan3, placeholders[index]);
                            index++;
                            if (index >= 3) {
                                index = 0;
                            }
                        }
                        if (items.size() > 3) {
                            setChanwanImageData(mImageChangWan4, items.get(3));
                        } else {
                            setChanwanImageDefault(mImageChangWan4, placeholders[index]);
                            index++;
                            if (index >= 3) {
                                index = 0;
                            }
                        }
                        if (items.size() > 4) {
                            setChanwanImageData(mImageChangWan5, items.get(4));
                        } else {
                            setChanwanImageDefault(mImageChangWan5, placeholders[index]);
                            index++;
                            if (index >= 3) {
                                index = 0;
                            }
                        }
                        if (items.size() > 5) {
                            setChanwanImageData(mImageChangWan6, items.get(5));
                        } else {
                            setChanwanImageDefault(mImageChangWan6, placeholders[index]);
                        }
                    }
                } else {
                    // A reply status other than 0 is passed to the shared error handler, and the
                    // slots keep their previous content.
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGetChangWanData = false;
            }
        });
    }

    /**
     * 设置畅玩默认图片和点击事件
     */
    private void setChanwanImageDefault(ImageView imageView, int imageRes) {
        // Resets one slot to a bundled image and removes any click handler left by an earlier
        // reply, so a placeholder never opens a game.
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(imageRes);
        imageView.setClickable(false);
        imageView.setOnClickListener(null);
    }

    /**
     * 设置畅玩图片和点击事件
     */
    private void setChanwanImageData(ImageView imageView, ChangWanBean.ItemsBean itemsBean) {
        // Shows one game's icon and attaches its click action; a null view or item leaves the slot
        // unchanged.
        if (imageView == null || itemsBean == null) {
            return;
        }
        String click = itemsBean.getCLICK();
        String icon = itemsBean.getICON();
        if (!TextUtils.isEmpty(icon)) {
            // When the icon is empty, no image is loaded, so the slot keeps whatever image it
            // showed before.
            GlideUtil.loadCircleBitmap(mActivity, imageView, URLDecoder.decode(icon));
        }
        if (!TextUtils.isEmpty(click)) {
            imageView.setClickable(true);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAntiShake.check(view)) {
                        return;
                    }
                    // The item's click field holds a URL-encoded JSON ClickBean; it is decoded and
                    // parsed only when the icon is tapped, not when the list loads.
                    ClickBean clickBean = mGson.fromJson(URLDecoder.decode(click), ClickBean.class);
                    ClickUtil.click(mActivity, clickBean);
                }
            });
        } else {
            // An item without a click action still shows its icon, but its slot is made inert.
            imageView.setClickable(false);
            imageView.setOnClickListener(null);
        }
    }

    /**
     * Handles the fixed entries registered in initView; taps that mAntiShake.check rejects are
     * dropped before a ClickBean is built.
     */
    @Override
    public void onClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        ClickBean clickBean = new ClickBean();
        switch (id) {
            case R.id.tv_wxhb://点击我的微信红包
                try {
                    clickBean.setMethod("TiXianLog");
                    // The withdrawal log is opened with a query suffix as its tab value.
                    clickBean.setTab("?ltype=1");
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_duihuan://点击兑换
                try {
                    clickBean.setMethod("TiXian");
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_msg://点击我的消息
                try {
                    clickBean.setMethod("MyLog");
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_task://点击我的任务
                try {
                    // The task entry opens a WebView whose config is a JSON object with an
                    // absolute URL and a titleStatus flag.
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebView");
                    jsonObject.put("url", "https://service.example/page/MyAccount/usermx/coin_mx.aspx");
                    jsonObject.put("titleStatus", "1");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_xieyi://点击用户协议
                try {
                    clickBean.setMethod("WebView");
                    // The agreement and privacy entries pass a relative page path in the config,
                    // unlike the absolute URL used by the task entry.
                    clickBean.setConfig("{\"url\":\"/page/help/policy.aspx\"}");
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_yinsi://点击隐私政策
                try {
                    clickBean.setMethod("WebView");
                    clickBean.setConfig("{\"url\":\"/page/help/privacy.aspx\"}");
                    ClickUtil.click(mActivity, clickBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Called from outside with the unread-message state. If the tip view is not created yet, the
     * value is only stored; otherwise the red dot is shown or hidden to match.
     */
    public void showUnreadMsg(boolean isUnreadMsg) {
        showMsgTips = isUnreadMsg;
        if (mViewMsgTip == null) {
            return;
        }
        if (showMsgTips) {
            mViewMsgTip.setVisibility(View.VISIBLE);
        } else {
            mViewMsgTip.setVisibility(View.GONE);
        }
    }

}
