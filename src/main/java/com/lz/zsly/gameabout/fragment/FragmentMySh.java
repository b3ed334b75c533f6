/*
 * Profile page fragment that shows the user's avatar and nickname and links to an about page and
 * two web pages. From onPageVisible it requests user info from the account service, then asks the
 * host activity for notices and a version check. The reply is parsed into a GetCoinBean. A status
 * of 0 fills the avatar and name views, and any other status goes to RequestFailStausUtil. Taps on
 * the links build a ClickBean in code and pass it to ClickUtil.
 */
package com.lz.zsly.gameabout.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.zsly.R;
import com.lz.zsly.bean.ClickBean;
import com.lz.zsly.bean.GetCoinBean;
import com.lz.zsly.utils.GlideUtils.GlideUtil;
import com.lz.zsly.utils.StatusBarUtil.StatusBarUtils;
import com.lz.zsly.utils.app.ClickUtil;
import com.lz.zsly.utils.app.RequestFailStausUtil;
import com.lz.zsly.utils.app.ScreenUtils;
import com.lz.zsly.utils.app.UnicodeUtil;
import com.lz.zsly.utils.httpUtils.HttpUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

public class FragmentMySh extends BaseLazyFragment implements View.OnClickListener {
    /**
     * True while a user-info request is in flight, so repeated page visits do not start
     * overlapping requests; both callbacks reset it.
     */
    private boolean mBooleanIsGetUserInfo;
    private int mIntScreenW;
    private TextView mTextAboutUs;
    private TextView mTextYonghuxieyi;
    private TextView mTextYinsizhence;
    private ImageView mImageHead;
    private TextView mTextNickName;
    /**
     * Stored as received from the server, still URL-encoded.
     */
    private String mStringHeadUrl;
    private String mStringNickName;

    @Override
    protected void onPageVisible() {
        getUserInfoData();//获取用户信息
        mActivity.loadNoticeData();//获取公告信息
        mActivity.versionCheck();//版本检测
    }

    @Override
    protected void initView(View view) {
        LinearLayout llTitle = view.findViewById(R.id.ll_title);
        llTitle.setPadding(0, StatusBarUtils.getStatusBarHeight(mActivity), 0, 0);
        LinearLayout llTopMy = view.findViewById(R.id.ll_top_my);
        mIntScreenW = ScreenUtils.getScreenWidth(mActivity);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llTopMy.getLayoutParams();
        // Height is the screen width minus 26 dp, divided by a fixed ratio; e.g. 1080 px at
        // density 3 gives (1080 − 78) / 1.7670887 ≈ 567 px.
        lp.height = (int) ((mIntScreenW - ScreenUtils.dp2px(mActivity, 26)) / 1.7670887f);
        llTopMy.setLayoutParams(lp);

        mImageHead = view.findViewById(R.id.iv_user_head);
        mTextNickName = view.findViewById(R.id.tv_nickname);

        RelativeLayout rlMsg = view.findViewById(R.id.rl_msg);//消息中心
        rlMsg.setOnClickListener(this);
        mTextAboutUs = view.findViewById(R.id.tv_about_us);
        mTextYonghuxieyi = view.findViewById(R.id.tv_yonghuxieyi);
        mTextYinsizhence = view.findViewById(R.id.tv_yinsizhence);
        mTextAboutUs.setOnClickListener(this);
        mTextYonghuxieyi.setOnClickListener(this);
        mTextYinsizhence.setOnClickListener(this);
    }

    private void getUserInfoData() {
        if (mBooleanIsGetUserInfo) {
            return;
        }
        mBooleanIsGetUserInfo = true;
        String serverUrl = "https://app.example//WebService/account/User.ashx";
        HashMap<String, String> parHashMap = new HashMap<>();
        parHashMap.put("action", "getUserInfo");

        HttpUtil.getInstance().postFormRequest(mActivity, serverUrl, parHashMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The flag is cleared first, so an empty reply or a Gson parse exception still
                // lets the next visit retry.
                mBooleanIsGetUserInfo = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                GetCoinBean getCoinBean = mGson.fromJson(result, GetCoinBean.class);
                if (getCoinBean == null) {
                    return;
                }
                if (getCoinBean.getStatus() == 0) {
                    mStringHeadUrl = getCoinBean.getHeadurl();
                    mStringNickName = getCoinBean.getNickname();
                    if (!TextUtils.isEmpty(mStringHeadUrl)) {
                        // The avatar URL is URL-decoded before it is loaded as a circle; an empty
                        // URL falls back to the default image.
                        GlideUtil.loadCircleBitmap(mActivity, mImageHead, URLDecoder.decode(mStringHeadUrl));
                    } else {
                        mImageHead.setImageResource(R.mipmap.mrtx);
                    }
                    if (!TextUtils.isEmpty(mStringNickName)) {
                        // The nickname is URL-decoded and then passed through
                        // UnicodeUtil.unicodeToString before display; an empty one clears the
                        // text.
                        mTextNickName.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(mStringNickName)));
                    } else {
                        mTextNickName.setText("");
                    }
                } else {
                    // For a non-zero status the raw reply is passed on for error handling, and the
                    // views keep their previous content.
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only clears the flag and leaves the views unchanged.
                mBooleanIsGetUserInfo = false;
            }
        });
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_my_sh;
    }

    @Override
    public void onClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }
        int viewId = v.getId();
        ClickBean clickBean = null;
        JSONObject objConfig = null;
        // JSONObject.put can throw JSONException, so the builds sit in a try block; on failure the
        // stack trace is printed and the click does nothing.
        try {
            switch (viewId) {
                case R.id.tv_about_us:
                    clickBean = new ClickBean();
                    // The about entry sends only a method name, with no config.
                    clickBean.setMethod("MyLog");
                    ClickUtil.click(mActivity, clickBean);
                    break;
                case R.id.tv_yonghuxieyi:
                    clickBean = new ClickBean();
                    clickBean.setMethod("WebViewWithoutParams");
                    // Both web links use the same method and carry the target page as a "url"
                    // field in a JSON config string.
                    objConfig = new JSONObject();
                    objConfig.put("url", "https://app.example//page/help/policy.aspx");
                    clickBean.setConfig(objConfig.toString());
                    ClickUtil.click(mActivity, clickBean);
                    break;
                case R.id.tv_yinsizhence:
                    clickBean = new ClickBean();
                    clickBean.setMethod("WebViewWithoutParams");
                    objConfig = new JSONObject();
                    objConfig.put("url", "https://app.example//page/help/privacy.aspx");
                    clickBean.setConfig(objConfig.toString());
                    ClickUtil.click(mActivity, clickBean);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
