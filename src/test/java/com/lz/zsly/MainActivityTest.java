/*
 * These Robolectric tests drive MainActivity against the backend replacement inherited from
 * AppTest. A test may edit backend.data first, and the first screen then shows those edits, so
 * every edit must come before start(). After start() the tests tap views and check dialogs,
 * toasts, started intents and the calls the backend logged.
 */
package com.lz.zsly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lz.zsly.activity.FCMActivity;
import com.lz.zsly.activity.MainActivity;
import com.lz.zsly.activity.MyWebViewContainTitles;
import com.lz.zsly.gameabout.fragment.FragmentIndexSh;
import com.lz.zsly.gameabout.fragment.FragmentMySh;

import org.junit.Test;
import backend.Backend;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

public class MainActivityTest extends AppTest {
    /**
     * setup() takes the activity through create, start and resume. settle() then follows, so work
     * that the first screen posts has run before any assertion looks at it.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * The view is cast to TextView, so an id that the dialog's layout lacks fails with a
     * NullPointerException, not with a failed assertion.
     */
    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void opensHomeShowsNoticeOnceAndSwitchesPages() {
        MainActivity activity = start();
        assertTrue(activity.isSelectedPage(FragmentIndexSh.class));
        // The backend's default notice is the first dialog shown, so here the latest dialog is
        // that notice.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("公告", dialogText(notice, R.id.tv_dialog_title));
        assertEquals("欢迎使用", dialogText(notice, R.id.tv_dialog_msg));
        notice.dismiss();

        activity.findViewById(R.id.tv_tab_my).performClick();
        settle();
        assertTrue(activity.isSelectedPage(FragmentMySh.class));
        // Opening the my tab must fetch the user info exactly once; a second fetch would make this
        // count 2.
        assertEquals(1, calls("getUserInfo").size());
        // The same notice is not shown again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offersUpdateOnlyForNewerVersion() {
        // An empty notice shows no notice dialog, as sameVersionOffersNothing proves, so the
        // latest dialog here can only be the update offer.
        backend.data.remove("notice");
        backend.data.add("notice", new JsonObject());
        // Only the version number changes. With the number left as it is, the next test shows that
        // no dialog appears at all.
        backend.data.getAsJsonObject("version").addProperty("version", "1.0.1");
        start();
        assertEquals("发现新版本 1.0.1", dialogText(ShadowDialog.getLatestDialog(), R.id.tv_dialog_title));
    }

    @Test
    public void sameVersionOffersNothing() {
        backend.data.remove("notice");
        backend.data.add("notice", new JsonObject());
        start();
        // A null latest dialog means that no dialog was created at any time during start-up, not
        // only that none is showing.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeBannersOpenTheirGames() throws Exception {
        MainActivity activity = start();
        // The two arrays pair up by index: a tap on rl_index_game1 must send gid 1010, and a tap
        // on rl_index_game3 must send gid 1046.
        int[] banners = {R.id.rl_index_game1, R.id.rl_index_game2, R.id.rl_index_game3};
        String[] gids = {"1010", "1032", "1046"};
        for (int i = 0; i < banners.length; i++) {
            activity.findViewById(banners[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(FCMActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("aiwan", intent.getStringExtra("type"));
            // The config extra is URL-encoded. Decoding it must give loose JSON with an unquoted
            // key, for example {gid:1010}.
            assertEquals("{gid:" + gids[i] + "}", URLDecoder.decode(intent.getStringExtra("config"), "UTF-8"));
        }
    }

    @Test
    public void myPageShowsAccountAndOpensLinks() {
        MainActivity activity = start();
        // The first stored account is edited after start() but before the tab switch. The fetch
        // that the my tab makes therefore reads the new nickname.
        JsonObject account = backend.data.getAsJsonObject("accounts").entrySet().iterator().next().getValue().getAsJsonObject();
        // The nickname is stored encoded, and the page must show its decoded form, 小明.
        account.addProperty("nickname", "%E5%B0%8F%5Cu660e");
        activity.findViewById(R.id.tv_tab_my).performClick();
        settle();
        assertEquals("小明", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        ImageView head = activity.findViewById(R.id.iv_user_head);
        // The head image must be drawn from the mrtx mipmap resource.
        assertEquals(R.mipmap.mrtx, shadowOf(head.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.tv_about_us).performClick();
        // The about-us row starts a screen whose config holds the user log page path.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("config").contains("/page/user/mylog.aspx"));
        activity.findViewById(R.id.tv_yinsizhence).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWebViewContainTitles.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("config").contains("page/help/privacy.aspx"));
    }

    @Test
    public void failedStatusToastsMessageAndKeepsPage() {
        MainActivity activity = start();
        // The getUserInfo handler is replaced after start(), so only the fetch made by the tab
        // switch gets status -1 and its encoded message.
        backend.register("/webservice/account/user.ashx", "getUserInfo", call -> Backend.status(-1, "%E8%AF%B7%E7%A8%8D%E5%90%8E"));
        activity.findViewById(R.id.tv_tab_my).performClick();
        settle();
        assertEquals("请稍后", ShadowToast.getTextOfLatestToast());
        // A failed status fills in nothing: the nickname stays empty while the toast shows the
        // decoded message.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
    }
}
