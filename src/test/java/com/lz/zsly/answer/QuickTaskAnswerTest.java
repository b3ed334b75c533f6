/*
 * These tests cover the quick-task answer flow for ad 201. open() sends a QuickTaskAnswer click
 * through ClickUtil and builds UpLoadAnswerActivity from the intent that the click starts, then
 * waits until the ad data has filled the page. A test changes the per-ad backend state with
 * state("201") and redraws with reload(). install() puts the ad's app on the device. The tests
 * then check the recorded() report steps, toasts, started activities and services, and the
 * account's money. AdMonitorService works on timers, so several tests poll in real time while
 * idling the main looper.
 */
package com.lz.zsly.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.lz.zsly.AppTest;
import com.lz.zsly.R;
import com.lz.zsly.activity.QuickTaskMyAnswer;
import com.lz.zsly.activity.StartPermisonPop;
import com.lz.zsly.activity.UpLoadAnswerActivity;
import com.lz.zsly.bean.ClickBean;
import com.lz.zsly.service.AdMonitorService;
import com.lz.zsly.utils.FileDownLoad.DownloadListener;
import com.lz.zsly.utils.FileDownLoad.FileDownLoadUtil;
import com.lz.zsly.utils.app.ClickUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

public class QuickTaskAnswerTest extends AppTest {
    /**
     * This is the package of the ad's app. install(), the usage events and the service extras must
     * all use this same name.
     */
    private static final String PKG = "com.example.happyxxl";
    private UpLoadAnswerActivity activity;

    private void open() {
        ClickBean bean = new ClickBean();
        bean.setMethod("QuickTaskAnswer");
        // The config carries adid 201, which selects the ad whose name, price and steps the
        // assertions expect.
        bean.setConfig("{\"adid\":\"201\"}");
        ClickUtil.click(app, bean);
        // The click starts the screen on app. Building the activity from that same intent gives it
        // the router's extras.
        controller = Robolectric.buildActivity(UpLoadAnswerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = (UpLoadAnswerActivity) controller.get();
        // The ad data arrives asynchronously, so the test waits until the name is filled before
        // settling.
        waitFor(() -> !text(activity, R.id.adname).isEmpty());
        settle();
    }

    private int priceColor() {
        // The colour of the head price tells the states apart: #414141 while unbound or while an
        // answer is pending, and #fd455d once the ad is bound.
        return ((TextView) activity.findViewById(R.id.tv_head_quick_task_answer_price)).getCurrentTextColor();
    }

    @Test
    public void pageFillsFromTheDataWithTheGreyRule() {
        open();
        assertEquals("快乐消消乐", text(activity, R.id.adname));
        assertEquals("18.5MB", text(activity, R.id.addesc));
        assertEquals("1.9", text(activity, R.id.adprice));
        assertEquals("提交注册手机号", text(activity, R.id.tv_head_quick_task_answer_name));
        assertEquals("注册并提交手机号", text(activity, R.id.tv_head_quick_task_answer_des));
        assertEquals("1.5", text(activity, R.id.tv_head_quick_task_answer_price));
        assertEquals("试玩奖励", text(activity, R.id.tv_head_quick_task_answer_qiandao));
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.lv_activity_answer)).getAdapter();
        // The answer list has three rows. Row 2 is bound by hand here and must read 试玩3秒 at 0.3元.
        assertEquals(3, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.createViewHolder(activity.findViewById(R.id.lv_activity_answer), adapter.getItemViewType(2));
        adapter.bindViewHolder(row, 2);
        assertEquals("试玩3秒", ((TextView) row.itemView.findViewById(R.id.tv_item_yingyin_phone_des)).getText().toString());
        assertEquals("0.3元", ((TextView) row.itemView.findViewById(R.id.tv_item_yingyin_phone_price)).getText().toString());
        // Unbound: grey head, the single start button and the task dialog, once.
        assertEquals(Color.parseColor("#414141"), priceColor());
        assertTrue(visible(R.id.ll_quicktask_upload_answer_onebtn));
        assertFalse(visible(R.id.ll_quicktask_upload_answer_twobtn));
        assertEquals("开始任务", text(activity, R.id.bt_activity_upload_answer_startask_one_btn));
        // Exactly one dialog has been shown so far: the task explanation.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("任务说明", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());

        state("201").addProperty("bound", true);
        reload();
        // After binding and a reload, the count of shown dialogs is still 1, so the explanation is
        // not shown a second time.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(Color.parseColor("#fd455d"), priceColor());
        assertTrue(visible(R.id.ll_quicktask_upload_answer_twobtn));
        assertEquals("提交答案", text(activity, R.id.bt_activity_upload_answer_starupload));
    }

    @Test
    public void monitorReportsInstallForegroundAndPlayThenTheAwardOnce() throws Exception {
        open();
        // The usage-access settings intent gets a default activity that resolves it, as a device
        // would have.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccess";
        settings.isDefault = true;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        tap(activity.findViewById(R.id.bt_activity_upload_answer_startask_one_btn));
        // Usage access is off: its settings page, with StartPermisonPop over it (the latest is seen first).
        assertEquals(StartPermisonPop.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        StartPermisonPop pop = Robolectric.buildActivity(StartPermisonPop.class).setup().get();
        // The permission prompt's text must mention the app's name.
        assertTrue(text(pop, R.id.tv_start_permison_pop).contains(app.getString(R.string.app_name)));
        // Nothing is recorded while usage access is off.
        assertEquals(Collections.emptyList(), recorded());

        // Usage access turned on and the app installed from the browser: the tap records the click and starts the monitor.
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        // A usage record for this app's own package is added, running from one second ago until
        // now.
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(app.getPackageName()).setFirstTimeStamp(now - 1000).setLastTimeStamp(now).build());
        reload();
        // The app is not installed yet, so the reload only asks the user to download it.
        assertEquals("请下载体验应用", ShadowToast.getTextOfLatestToast());
        install(PKG);
        tap(activity.findViewById(R.id.bt_activity_upload_answer_startask_one_btn));
        // The monitor starts asynchronously. The test waits until a service start is queued, then
        // takes it.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(PKG, intent.getStringExtra("packagename"));
        // urlid 5201 must come from the backend's data for ad 201.
        assertEquals("5201", intent.getStringExtra("urlid"));

        // startCommand(0, 1) passes flags 0 and start id 1.
        AdMonitorService service = Robolectric.buildService(AdMonitorService.class, intent).create().startCommand(0, 1).get();
        usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(PKG)
                .setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        // The loop has a 40-second real-time deadline. It idles the main looper every 50 ms until
        // the money is credited and four steps are recorded.
        long end = System.currentTimeMillis() + 40000;
        while ((account().get("money").getAsDouble() == 0 || recorded().size() < 4)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(Arrays.asList("0", "3", "4", "5"), recorded());
        // 0.30 is the 0.3元 reward of the three-second play row, credited once.
        assertEquals("0.30", account().get("money").getAsString());
        assertEquals("试玩3秒即可获得试玩奖励", ShadowToast.getTextOfLatestToast());
        // The service is still running. Only after five more seconds of main-looper time has it
        // stopped itself.
        assertFalse(shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shadowOf(service).isStoppedBySelf());

    }

    @Test
    public void downloadEventsRedrawOnlyThisAdsButtons() {
        open();
        // One callback receives the download events of every ad, and the tag carries the adid.
        FileDownLoadUtil.FileDownLoaderCallBack callBack = DownloadListener.getInstance().getFileDownLoaderCallBack();
        // The tag 999 belongs to another ad, so this completion starts no monitor service.
        callBack.downLoadComplated(FileDownloader.getImpl().create(backend.baseUrl() + "/apk/other.apk").setTag("999"));
        assertNull(shadowOf(app).getNextStartedService());

        // A paused download of this ad shows the two-button row, then the unchanged button info draws the single button again.
        callBack.downLoadPause(FileDownloader.getImpl().create(backend.baseUrl() + "/apk/xxl201.apk").setTag("201"), 0, 0);
        settle();
        assertTrue(visible(R.id.ll_quicktask_upload_answer_onebtn));
        assertFalse(visible(R.id.ll_quicktask_upload_answer_twobtn));
    }

    @Test
    public void monitorEndsWithALaterStartOrWhenDestroyed() throws Exception {
        Intent intent = new Intent(app, AdMonitorService.class).putExtra("adid", "201").putExtra("packagename", PKG).putExtra("urlid", "5201");
        // Start ids 1 and 2 reach the same service, so the later start ends the earlier
        // monitoring.
        ServiceController<AdMonitorService> service = Robolectric.buildService(AdMonitorService.class, intent).create().startCommand(0, 1).startCommand(0, 2);
        install(PKG);
        // Once the install shows up as the first record, 3.5 seconds pass and then the service is
        // destroyed.
        waitFor(() -> recorded().size() > 0);
        Thread.sleep(3500);
        service.destroy();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(PKG)
                .setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        Thread.sleep(3500);
        // A single "3" remains: the foreground event that comes after destroy() records nothing.
        assertEquals(Arrays.asList("3"), recorded());
    }

    @Test
    public void submitsTheAnswerAndRefusesAnEmptyOne() {
        // The state is bound before open(), so the page opens with the submit button.
        state("201").addProperty("bound", true);
        open();
        tap(activity.findViewById(R.id.bt_activity_upload_answer_starupload));
        // The app is not installed, so the tap only toasts and starts no screen.
        assertEquals("请先下载安装应用，再来提交答案", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        install(PKG);
        tap(activity.findViewById(R.id.bt_activity_upload_answer_starupload));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickTaskMyAnswer.class.getName(), intent.getComponent().getClassName());
        // The answer screen must receive merid m201 for this ad.
        assertEquals("m201", intent.getStringExtra("merid"));
        QuickTaskMyAnswer answer = Robolectric.buildActivity(QuickTaskMyAnswer.class, intent).setup().get();
        assertEquals("提交后1个工作日内审核，通过后奖励自动到账", text(answer, R.id.tv_quick_task_my_answer_auditmsg));
        tap(answer.findViewById(R.id.bt_quick_task_my_answer_submit));
        assertEquals("请输入注册手机号", ShadowToast.getTextOfLatestToast());
        // An empty input only toasts; no subAnswer request reaches the backend.
        assertTrue(calls("subAnswer").isEmpty());

        ((EditText) answer.findViewById(R.id.et_quick_task_my_answer)).setText(" 13800138000 ");
        tap(answer.findViewById(R.id.bt_quick_task_my_answer_submit));
        // The answer screen finishes after a successful submission.
        waitFor(answer::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("13800138000", state("201").get("answer").getAsString());

        reload();
        // A submitted answer turns the head grey again and shows the answer with its pending
        // status.
        assertEquals(Color.parseColor("#414141"), priceColor());
        assertTrue(visible(R.id.ll_head_quick_task_answer_myanswer));
        assertEquals("我的答案：13800138000（审核中）", text(activity, R.id.tv_head_quick_task_answer_myanswer));
    }
}
