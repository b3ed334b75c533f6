/*
 * Exercises the task detail screen for ad 101. The ad's JSON in backend.data is edited before each
 * open() or reload() to steer what the page shows. open() routes a "TaskDetail" ClickBean from the
 * application, builds the activity, and waits until the ad name is filled. The cases check, in
 * order, the header with its countdown, tags, award tabs and banner; the main button's states; a
 * download through FileDownloader to the install prompt; and claiming an award through its
 * dialogs.
 */
package com.lz.zsly.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lz.zsly.AppTest;
import com.lz.zsly.R;
import com.lz.zsly.activity.PaihangbangDayActivity;
import com.lz.zsly.activity.TaskDetailActivity;
import com.lz.zsly.bean.ClickBean;
import com.lz.zsly.fragments.fragmentTaskDetail.FragmentTaskDetail;
import com.lz.zsly.utils.app.ApkFile;
import com.lz.zsly.utils.app.ClickUtil;
import com.lz.zsly.utils.app.Md5Util;
import com.lz.zsly.view.banner.BannerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TaskDetailTest extends AppTest {
    private static final long MIN = 60 * 1000L;
    /**
     * 24 × 60 × 60,000 = 86,400,000 ms.
     */
    private static final long DAY = 24 * 60 * MIN;
    private TaskDetailActivity activity;

    private void open() {
        ClickBean bean = new ClickBean();
        bean.setMethod("TaskDetail");
        bean.setConfig("{\"adid\":\"101\"}");
        ClickUtil.click(app, bean);
        // The controller is kept in the inherited field.
        controller = Robolectric.buildActivity(TaskDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = (TaskDetailActivity) controller.get();
        // A non-empty ad name shows that the detail response has been applied. settle() then lets
        // the remaining queued work finish.
        waitFor(() -> !text(activity, R.id.tv_ad_name).isEmpty());
        settle();
    }

    private JsonObject ad() {
        return backend.data.getAsJsonObject("ads").getAsJsonObject("101");
    }

    private void stopIn(long millis) {
        // The stop time is written as local time, the current time plus millis. A negative millis
        // puts it in the past.
        String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() + millis));
        ad().getAsJsonObject("adinfo").addProperty("stoptime", time);
    }

    private List<String> awards() {
        // Each award tab has its own FragmentTaskDetail, and only the one not hidden is read. If
        // none is shown the result is null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentTaskDetail && !f.isHidden()) {
                ViewGroup list = f.getView().findViewById(R.id.ll_awards);
                List<String> titles = new ArrayList<>();
                for (int i = 0; i < list.getChildCount(); i++) {
                    titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_award_title)).getText().toString());
                }
                return titles;
            }
        }
        return null;
    }

    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pageFillsHeadCountdownStepsAndBanner() {
        // 2 days 3 hours remaining is shown as "3" with the day label, so a part day counts as a
        // whole one.
        stopIn(2 * DAY + 3 * 60 * MIN);
        open();
        assertEquals("欢乐斗地主", text(activity, R.id.tv_ad_name));
        assertEquals("45.2MB", text(activity, R.id.tv_ad_size));
        assertEquals("6.5", text(activity, R.id.tv_ad_money));
        assertEquals("奇", text(activity, R.id.tv_qi));
        assertEquals("3", text(activity, R.id.tv_ad_day_count));
        assertTrue(visible(R.id.tv_head_day));
        ViewGroup tags = activity.findViewById(R.id.flow_head_tag);
        assertEquals(3, tags.getChildCount());
        assertEquals("高额奖励", ((TextView) tags.getChildAt(1).findViewById(R.id.tv_tag)).getText().toString());
        // Each tag but the last shows a separator. With three tags, the one at index 2 hides it.
        assertEquals(View.VISIBLE, tags.getChildAt(1).findViewById(R.id.view_fenge).getVisibility());
        assertEquals(View.GONE, tags.getChildAt(2).findViewById(R.id.view_fenge).getVisibility());

        ViewGroup tabs = activity.findViewById(R.id.ll_task_detail_indicator);
        assertEquals(3, tabs.getChildCount());
        assertEquals(Arrays.asList("下载安装并打开游戏"), awards());
        // Switching to tab 2 shows that tab's two awards in place of the first tab's single award.
        tabs.getChildAt(2).performClick();
        settle();
        assertEquals(Arrays.asList("登录满3天", "角色达到10级"), awards());

        // 3 h 5 min 30 s remaining is under a day. It shows as "03:05" (hours:minutes, seconds
        // dropped), and the day label is hidden.
        stopIn(3 * 60 * MIN + 5 * MIN + 30000);
        reload();
        assertEquals("03:05", text(activity, R.id.tv_ad_day_count));
        assertFalse(visible(R.id.tv_head_day));
        // A stop time already passed hides the whole countdown, and so does one 102 days away.
        stopIn(-MIN);
        reload();
        assertFalse(visible(R.id.ll_days_whole));
        stopIn(102 * DAY);
        reload();
        assertFalse(visible(R.id.ll_days_whole));

        BannerLayout banner = activity.findViewById(R.id.banner);
        assertTrue(visible(R.id.banner));
        // The banner is not laid out here, so its first item is created and bound by hand. Tapping
        // its image opens PaihangbangDayActivity with lbid 7.
        RecyclerView.ViewHolder holder = banner.getAdatper().createViewHolder(banner, 0);
        banner.getAdatper().bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.iv_banner1).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PaihangbangDayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("lbid"));

        // Started with no Intent extras, the screen finishes at once.
        TaskDetailActivity noAdid = Robolectric.buildActivity(TaskDetailActivity.class).setup().get();
        assertTrue(noAdid.isFinishing());
    }

    @Test
    public void buttonFollowsButtonInfo() {
        open();
        // The default state is a single download button, with the two-button row hidden.
        assertEquals("立即下载", text(activity, R.id.tv_one_btn));
        assertFalse(visible(R.id.ll_two_btns));

        // With stock 0 the single button reads "full" and cannot be clicked. Restoring stock to 5
        // and reloading makes it clickable again.
        ad().addProperty("stock", 0);
        open();
        assertEquals("名额已满", text(activity, R.id.tv_one_btn));
        assertFalse(activity.findViewById(R.id.tv_one_btn).isClickable());
        ad().addProperty("stock", 5);
        reload();
        assertEquals("立即下载", text(activity, R.id.tv_one_btn));
        assertTrue(activity.findViewById(R.id.tv_one_btn).isClickable());

        // A "bound" state for ad 101 switches the page to the two-button row.
        state("101").addProperty("bound", true);
        open();
        assertTrue(visible(R.id.ll_two_btns));
        assertFalse(visible(R.id.tv_one_btn));
        assertEquals("下载安装", text(activity, R.id.jixushiwan));

        state("101").remove("bound");
        // When the ad's package is already installed, the button asks for an uninstall. With
        // ISLIMITPAGENAME "1" it instead says a prior install earns no reward.
        install("com.example.huanleddz");
        open();
        assertEquals("马上去卸载", text(activity, R.id.tv_one_btn));
        ad().getAsJsonObject("button").addProperty("ISLIMITPAGENAME", "1");
        open();
        assertEquals("之前已安装,无法获得奖励", text(activity, R.id.tv_one_btn));
    }

    @Test
    public void downloadRunsThroughFileDownloaderToTheReplacementsApk() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        // Restoring APPURLID to 5101 lets the next tap start, so changing it to 5102 after the
        // page opened is what makes this tap refuse. The tap shows a refresh toast and no progress
        // area.
        ad().getAsJsonObject("button").addProperty("APPURLID", "5102");
        tap(activity.findViewById(R.id.tv_one_btn));
        assertEquals("下载地址已更新，请刷新页面", ShadowToast.getTextOfLatestToast());
        assertFalse(visible(R.id.rl_high_task_bongbao_progressarea));
        ad().getAsJsonObject("button").addProperty("APPURLID", "5101");
        tap(activity.findViewById(R.id.tv_one_btn));
        assertTrue(visible(R.id.rl_high_task_bongbao_progressarea));
        assertEquals("下载完成后请安装并登录游戏", text(activity, R.id.tv_adtask_toupload_des));
        String url = backend.baseUrl() + "/apk/ddz101.apk";
        // The expected file is "ddzad_" followed by the MD5 of the ad id joined to the URL, with
        // ".apk", placed in ApkFile's download path.
        File apk = new File(ApkFile.getDownLoadPath(app, "ddzad_" + Md5Util.MD5("101" + url) + ".apk"));
        // The host's part: free space where the file goes, and the download service that FileDownloader asked for.
        ShadowStatFs.registerStats(apk.getParentFile(), 1024, 1024, 1024);
        Intent service = shadowOf(app).getNextStartedService();
        // Creating and starting the service Intent here is what lets FileDownloader's connection
        // proceed.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
        // FileDownloader hands its events to the main thread in 10 ms batches: let that time pass.
        List<String> shown = new ArrayList<>();
        waitFor(() -> {
            // Each poll advances the main looper by 20 ms and records the progress text. Polling
            // ends when the two-button row appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            shown.add(text(activity, R.id.tv_high_task_hongbao_loadprogress));
            return visible(R.id.ll_two_btns);
        });
        for (String progress : shown) {
            // Removing "下载" and "%" leaves the number. For example, "下载37%" gives 37, which must
            // be within 0 to 100.
            int percent = Integer.parseInt(progress.replaceAll("下载|%", ""));
            assertTrue(progress, percent >= 0 && percent <= 100);
        }
        // The finished file is 262,144 bytes (256 KiB) long.
        assertEquals(262144, apk.length());
        assertEquals(Arrays.asList("1", "2"), recorded());
        assertEquals(19, ad().get("stock").getAsInt());
        // The last step starts an activity whose Intent carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void awardIsPaidOnceAfterThePrompts() {
        state("101").addProperty("bound", true);
        // Before the page opens, a download record with value 3 is added for ad 101 and URL id
        // 5101.
        TaskDetailActivity.add_downloadinfo(app, 3, "101", "5101");
        settle();
        open();
        // The first claim raises the "bind WeChat" dialog. Its second button goes on to pay 0.50
        // and show "领取成功".
        tap(activity.findViewById(R.id.lingqujiangli));
        assertEquals("绑定微信", dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_btn2).performClick();
        waitFor(() -> "领取成功".equals(dialogTitle()));
        assertEquals("0.50", account().get("money").getAsString());
        settle();

        // A second claim finds nothing to collect and the balance stays at 0.50, so the award is
        // paid only once.
        tap(activity.findViewById(R.id.lingqujiangli));
        assertEquals("暂无可领取的奖励", dialogTitle());
        assertEquals("0.50", account().get("money").getAsString());

        // With WeChat marked bound but realname "0", a fresh record with value 5 leads the claim
        // to the real-name dialog instead.
        account().addProperty("bindwx", "1");
        account().addProperty("realname", "0");
        TaskDetailActivity.add_downloadinfo(app, 5, "101", "5101");
        settle();
        reload();
        tap(activity.findViewById(R.id.lingqujiangli));
        assertEquals("实名认证", dialogTitle());
    }
}
