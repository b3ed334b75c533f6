/*
 * Hosts the four main pages and the account-wide server calls. onCreate builds the four fragments
 * once. selectPage switches between them with hide and show, so a fragment is added on its first
 * selection and kept afterwards. loadNoticeData, versionCheck and getUnreadMsgStatus are public
 * and not called inside this class. Each of them goes through post, which sends one action and
 * calls its Reply only on a status 0 reply while the activity is not finishing. The login-or-bind
 * listener is only stored here so others can get and set it.
 */
package com.lz.zsly.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lz.zsly.R;
import com.lz.zsly.bean.ClickBean;
import com.lz.zsly.gameabout.fragment.FragmentIndexSh;
import com.lz.zsly.gameabout.fragment.FragmentMyGame;
import com.lz.zsly.gameabout.fragment.FragmentMySh;
import com.lz.zsly.gameabout.fragment.FragmentRankGame;
import com.lz.zsly.interfac.IOnBtnClick;
import com.lz.zsly.interfac.IOnWxLoginOrBind;
import com.lz.zsly.utils.app.ClickUtil;
import com.lz.zsly.utils.dialog.DialogUtil;
import com.lz.zsly.utils.httpUtils.HttpUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

/**
 * The launcher: four pages in a bottom bar, the server's notice and the version check.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String USER_URL = "https://app.example//WebService/account/User.ashx";
    /**
     * Index-aligned with mPages: the tab at position i shows page i, so the two arrays must change
     * together.
     */
    private final int[] mTabIds = {R.id.tv_tab_index, R.id.tv_tab_rank, R.id.tv_tab_mygame, R.id.tv_tab_my};
    private final Fragment[] mPages = new Fragment[4];
    /**
     * -1 means no page is selected yet, so the first selectPage(0) is not skipped by the same-page
     * check.
     */
    private int mIntCurrentPage = -1;
    /**
     * Set before the request is sent, so repeated calls make only one request per activity
     * instance. A failed or non-zero reply is not retried until a new instance is created.
     */
    private boolean mBooleanVersionChecked;
    private IOnWxLoginOrBind iOnWxLoginOrBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : mTabIds) {
            findViewById(id).setOnClickListener(this);
        }
        mPages[0] = new FragmentIndexSh();
        mPages[1] = new FragmentRankGame();
        mPages[2] = new FragmentMyGame();
        mPages[3] = new FragmentMySh();
        selectPage(0);
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view to its tab index. A view whose id is not in mTabIds selects
        // nothing.
        for (int i = 0; i < mTabIds.length; i++) {
            if (mTabIds[i] == v.getId()) {
                selectPage(i);
            }
        }
    }

    /** Shows the page, hides the others, and tells each whether it is seen. */
    public void selectPage(int index) {
        // Re-selecting the current page does nothing, so a shown fragment is never added twice and
        // its hint is not sent again.
        if (index == mIntCurrentPage) {
            return;
        }
        mIntCurrentPage = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mPages.length; i++) {
            // Every tab view's selected state follows the index, so only the chosen tab is marked.
            findViewById(mTabIds[i]).setSelected(i == index);
            if (i != index) {
                if (mPages[i].isAdded()) {
                    transaction.hide(mPages[i]);
                }
                // Pages that were never added also get false, so each fragment's hint matches what
                // is actually on screen.
                mPages[i].setUserVisibleHint(false);
            }
        }
        // The hint is set before the fragment is added or shown, so a page selected for the first
        // time already reads true when it starts.
        mPages[index].setUserVisibleHint(true);
        if (mPages[index].isAdded()) {
            transaction.show(mPages[index]);
        } else {
            // A page is added only on its first selection and only hidden or shown after that, so
            // its views and state stay alive while other pages are on screen.
            transaction.add(R.id.fl_main_content, mPages[index]);
        }
        // Runs the transaction immediately, so isAdded is already true on the next call. It also
        // does not throw if the activity's state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }

    public boolean isSelectedPage(Class<?> cls) {
        // Compares the exact class, so a subclass of the page does not match. Before any page is
        // selected, the answer is false.
        return mIntCurrentPage >= 0 && mPages[mIntCurrentPage].getClass() == cls;
    }

    public IOnWxLoginOrBind getiOnWxLoginOrBind() {
        return iOnWxLoginOrBind;
    }

    public void setiOnWxLoginOrBind(IOnWxLoginOrBind iOnWxLoginOrBind) {
        this.iOnWxLoginOrBind = iOnWxLoginOrBind;
    }

    /** Shows the server's current notice in a dialog, once per notice. */
    public void loadNoticeData() {
        // Keeps the id of the last notice shown in the "notice" preferences file, under the key
        // "shown".
        final SharedPreferences preferences = getSharedPreferences("notice", Context.MODE_PRIVATE);
        post("getNotice", new Reply() {
            @Override
            void onReply(JSONObject json) {
                String id = json.optString("noticeid");
                // A notice with an empty id is never shown. A notice whose id equals the stored
                // one is skipped, so each notice appears only once across launches.
                if (id.isEmpty() || id.equals(preferences.getString("shown", ""))) {
                    return;
                }
                // The id is stored before the dialog opens, so the notice does not come back even
                // if the dialog is dismissed at once or the app closes.
                preferences.edit().putString("shown", id).apply();
                DialogUtil.getInstance().showPublicDialog(MainActivity.this, decode(json.optString("title")),
                        decode(json.optString("content")), "知道了", "", null);
            }
        });
    }

    /** Offers the update when the server's version is newer than this app's. */
    public void versionCheck() {
        if (mBooleanVersionChecked) {
            return;
        }
        mBooleanVersionChecked = true;
        post("checkVersion", new Reply() {
            @Override
            void onReply(final JSONObject json) throws Exception {
                // getPackageInfo declares a checked exception, which is why Reply.onReply may
                // throw.
                String current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                // For example, server "1.10" against app "1.9" compares 10 with 9 and returns 1,
                // so the dialog appears. "1.2" against "1.2.0" returns 0, and nothing is shown.
                if (compareVersion(json.optString("version"), current) <= 0) {
                    return;
                }
                DialogUtil.getInstance().showPublicDialog(MainActivity.this, "发现新版本 " + json.optString("version"),
                        decode(json.optString("content")), "立即更新", "稍后再说", new IOnBtnClick() {
                            @Override
                            public void onClick(Object... params) {
                                // Only a first parameter of 0 builds a "Browser" ClickBean with
                                // the decoded url and passes it to ClickUtil. Any other value does
                                // nothing here.
                                if ((int) params[0] == 0) {
                                    ClickBean clickBean = new ClickBean();
                                    clickBean.setMethod("Browser");
                                    clickBean.setUrl(decode(json.optString("url")));
                                    ClickUtil.click(MainActivity.this, clickBean);
                                }
                            }
                        });
            }
        });
    }

    /** Shows the unread-message tip on the "my games" page when the server has unread messages. */
    public void getUnreadMsgStatus() {
        // The reply handler casts mPages[2], so that slot must stay a FragmentMyGame as set in
        // onCreate.
        post("getUnreadMsg", new Reply() {
            @Override
            void onReply(JSONObject json) {
                ((FragmentMyGame) mPages[2]).showUnreadMsg(json.optInt("unread") > 0);
            }
        });
    }

    /** Compares dotted version numbers part by part. */
    static int compareVersion(String a, String b) {
        // Splits on dots and treats parts beyond the shorter string, and empty parts, as 0, so
        // "2..1" equals "2.0.1". For example, "1.2.10" against "1.2.9" returns 1 at the third
        // part. A part that is not a number makes Integer.parseInt throw NumberFormatException.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int na = i < pa.length && !pa[i].isEmpty() ? Integer.parseInt(pa[i]) : 0;
            int nb = i < pb.length && !pb[i].isEmpty() ? Integer.parseInt(pb[i]) : 0;
            if (na != nb) {
                // Returns at the first part that differs, so later parts never count: "2.0" is
                // greater than "1.99".
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }

    private static String decode(String text) {
        // The one-argument URLDecoder.decode uses the platform's default charset and turns "+"
        // into a space.
        return URLDecoder.decode(text);
    }

    /**
     * Receives only the parsed JSON. It may throw, so a handler can call methods that declare
     * checked exceptions.
     */
    private abstract static class Reply {
        abstract void onReply(JSONObject json) throws Exception;
    }

    /**
     * All three calls use the same URL and differ only in the action, which is also passed as the
     * fourth argument of postFormRequest.
     */
    private void post(String action, final Reply reply) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        HttpUtil.getInstance().postFormRequest(this, USER_URL, params, action, new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JSONObject json = new JSONObject(result);
                // A reply for a finishing activity is dropped, so no dialog opens over a closing
                // screen. A non-zero status is dropped without any message.
                if (json.optInt("status", -1) == 0 && !isFinishing()) {
                    reply.onReply(json);
                }
            }

            // Network failures are ignored, so the notice, the update offer or the unread tip
            // simply does not appear.
            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }
}
