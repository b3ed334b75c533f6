/*
 * These tests cover the my-games tab of MainActivity. openMyGame() blanks the notice, switches to
 * the tab and keeps the fragment's view in page, which every lookup uses. WeChat binding is
 * simulated in two steps: confirmBind() taps the avatar and confirms the dialog, and
 * wechatReplies() passes a SendAuth.Resp straight to WXEntryActivity.onResp. The backend account
 * then decides what the page shows.
 */
package com.lz.zsly.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lz.zsly.AppTest;
import com.lz.zsly.R;
import com.lz.zsly.activity.FCMActivity;
import com.lz.zsly.activity.MainActivity;
import com.lz.zsly.gameabout.fragment.FragmentMyGame;
import com.lz.zsly.utils.LittleGameUtils.GameUpLoadUtil;
import com.lz.zsly.utils.httpUtils.HttpUtil;
import com.lz.zsly.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

public class MyGameTest extends AppTest {
    /**
     * The controller is kept so that closeMain() can destroy this test's activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * page is set only in openMyGame(), so views redrawn by upDatePage() are still found under it.
     */
    private View page;

    /** MainActivity with its "my games" tab chosen (no notice). */
    private void openMyGame() {
        // The empty notice means no notice dialog opens, so the latest dialog in confirmBind() is
        // the bind dialog.
        backend.data.add("notice", new JsonObject());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        activity.findViewById(R.id.tv_tab_mygame).performClick();
        settle();
        page = fragment().getView();
    }

    /** AppManager outlives a test: its MainActivity goes, so WXEntryActivity finds this test's. */
    @After
    public void closeMain() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private FragmentMyGame fragment() {
        // The fragment is searched for in the support fragment manager. If the tab never attached
        // it, an AssertionError is thrown.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMyGame) {
                return (FragmentMyGame) f;
            }
        }
        throw new AssertionError("no FragmentMyGame");
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int imageRes(int id) {
        // This returns the resource id that the view's drawable was created from.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** WeChat's auth reply, as the SDK hands it to WXEntryActivity. */
    private void wechatReplies(String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = state;
        // WXEntryActivity is only created, and onResp is called on it directly.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        settle();
    }

    /** Taps the avatar of an unbound account and confirms the bind dialog. */
    private void confirmBind() {
        page.findViewById(R.id.iv_user_head).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("绑定微信", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_btn1).performClick();
    }

    @Test
    public void pageFillsFromAccountAndPlayedGames() throws Exception {
        openMyGame();
        // A fresh account shows the login prompt, ID plus its user id, 0 coins and 0.00 money.
        assertEquals("点击登录", text(R.id.tv_nickname));
        assertEquals("ID:" + account().get("userid").getAsString(), text(R.id.tv_userid));
        assertEquals("0", text(R.id.tv_coin));
        assertEquals("0.00", text(R.id.tv_money));
        assertEquals("我的微信红包", text(R.id.tv_wxhb));
        assertEquals(R.mipmap.mrtx_game, imageRes(R.id.iv_user_head));
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_msg_tips).getVisibility());
        // The played-games row stays hidden until some game has been played.
        assertEquals(View.GONE, page.findViewById(R.id.ll_changwan).getVisibility());

        // Two games played through the game screens' report; the newest comes first.
        GameUpLoadUtil.checkTimeAward(activity, "1", "bq1", "30", null);
        settle();
        GameUpLoadUtil.checkTimeAward(activity, "0", "2", "30", null);
        settle();
        // upDatePage() redraws the fragment with the played games.
        fragment().upDatePage();
        settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_changwan).getVisibility());
        page.findViewById(R.id.iv_image1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FCMActivity.class.getName(), intent.getComponent().getClassName());
        // The newest game, gid 2, sits in the first slot. Its config is quoted JSON, unlike the
        // home banners.
        assertEquals("{\"gid\":2}", URLDecoder.decode(intent.getStringExtra("config"), "UTF-8"));
        // The four slots left show the placeholders in turn and open nothing.
        assertTrue(page.findViewById(R.id.iv_image2).hasOnClickListeners());
        int[] slots = {R.id.iv_image3, R.id.iv_image4, R.id.iv_image5, R.id.iv_image6};
        // Slots 3 to 6 show mr_3, mr_2, mr_1 and mr_3 in that order.
        int[] placeholders = {R.mipmap.mr_3, R.mipmap.mr_2, R.mipmap.mr_1, R.mipmap.mr_3};
        for (int i = 0; i < slots.length; i++) {
            assertEquals(placeholders[i], imageRes(slots[i]));
            assertFalse(page.findViewById(slots[i]).hasOnClickListeners());
        }
        page.findViewById(R.id.tv_wxhb).performClick();
        // The red-packet row opens the withdrawal log page.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("config").contains("tixianlog.aspx?ltype"));
    }

    @Test
    public void bindingWechatShowsTheBoundAccount() {
        // Installing the WeChat package lets the auth request go to it.
        install("com.tencent.mm");
        openMyGame();
        confirmBind();
        // The auth request goes to WeChat with the bind state.
        Intent req = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        // The request extra carries the state wechat_bind.
        assertEquals("wechat_bind", req.getStringExtra("_wxapi_sendauth_req_state"));
        wechatReplies("wxcode-1", "wechat_bind");
        // The reply leaves the account stored as bound, with bindwx "1".
        assertEquals("1", account().get("bindwx").getAsString());
        assertEquals("微信用户", text(R.id.tv_nickname));
        // Bound: the avatar opens the settings page.
        page.findViewById(R.id.iv_user_head).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("config").contains("setting.aspx"));
    }

    @Test
    public void wechatWithAnAccountOffersLoginAndSwitchesToIt() {
        // A second account on another device is already bound, with WeChat id o_wx2 and an encoded
        // nickname.
        JsonObject other = backend.account(null, "other-device");
        other.addProperty("wxid", "o_wx2");
        other.addProperty("bindwx", "1");
        other.addProperty("nickname", "%E8%80%81%E7%8E%A9%E5%AE%B6");
        openMyGame();
        confirmBind();
        // WeChat is not installed in this test, so confirming only toasts, and the reply is then
        // fed in directly.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        wechatReplies("wxcode-2", "wechat_bind");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The reply leads to a WeChat that is already bound to the other account, so the app
        // offers to log in with it.
        assertEquals("该微信已绑定其他账号，可直接用微信登录该账号", ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_btn1).performClick();
        wechatReplies("wxcode-2", "wechat_sdk_login");
        // After the login reply, the stored user id and the page both switch to the other account.
        assertEquals(other.get("userid").getAsString(), HttpUtil.getUserId(activity));
        assertEquals("老玩家", text(R.id.tv_nickname));
    }
}
