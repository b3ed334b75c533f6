/*
 * Runs as a foreground service that follows one ad's app through install, launch and play time,
 * and reports each stage to a server. Every start reads adid, packagename and urlid from the
 * intent. monitorDownloadNew then hands ThreadPoolUtils a poller that waits for the package to be
 * installed (btype 3), then running in the foreground (btype 4), then for enough foreground
 * seconds (btype 5). sendProgress posts each stage through add_downloadinfo. The btype 4 response
 * may set mIntMinPlaySeconds, which the last phase reads, and btype 5 also triggers checkHasBonus.
 * mIntMonitorRun is bumped by each start and by onDestroy so that older pollers return, and
 * stopSelf is called from the btype 5 response handler or once the app leaves the foreground.
 */
package com.lz.zsly.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.lz.zsly.R;
import com.lz.zsly.utils.app.ApkFile;
import com.lz.zsly.utils.app.ThreadPoolUtils;
import com.lz.zsly.utils.app.ToastUtils;
import com.lz.zsly.utils.httpUtils.HttpUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告监测服务
 */
public class AdMonitorService extends Service {
    private NotificationManager notificationManager;
    private String mStringAdid = "";
    private String mStringPackageName = "";//应用包名
    private String mStringUrlid = "";

    /**
     * Stays at -1 until a btype 4 response with a positive PLAYLEVEL and an ATYPE of 1 or 2 sets
     * it. The wait phase and the counting phase both read it.
     */
    int mIntMinPlaySeconds = -1;//最少玩游戏秒数
    /**
     * Counts the monitoring runs. A poller ends once a later start or onDestroy moves it on.
     */
    private volatile int mIntMonitorRun;


    public AdMonitorService() {

    }

    public void onCreate() {
        super.onCreate();
        // Created once per service instance and used by onStartCommand to register the channel.
        if (notificationManager == null)

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent starts neither monitoring nor the foreground notification. The redelivery
        // return asks the system to restart the service with the last delivered intent.
        if (intent == null) {
            return START_REDELIVER_INTENT;
        }
        try {
            String description = "请打开" + getResources().getString(R.string.app_name) + "通知";
            Notification.Builder builder = new Notification.Builder(this);

            // Notification channels exist only from API 26, so the channel is created and set only
            // on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("my_channel_01", description,
                        NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
                builder.setChannelId("my_channel_01");
            }
            builder.setSmallIcon(R.drawable.icon);
            builder.setTicker("");
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);
            builder.setContentTitle(getResources().getString(R.string.app_name) + "正在运行");
            builder.setContentText(getResources().getString(R.string.app_name) + "广告正在持续为您赚钱");
            // The fixed id 1011 means repeated starts reuse one foreground notification.
            startForeground(1011, builder.build());
            String tag = intent.getStringExtra("flag");//广告状态标识
            mStringAdid = intent.getStringExtra("adid");//广告id
            mStringPackageName = intent.getStringExtra("packagename");//包名
            mStringUrlid = intent.getStringExtra("urlid");//下载链接id
            // Each start submits another monitoring task, which ends the one before.
            monitorDownloadNew();
        } catch (Exception e) {
            // A failure anywhere above skips the new monitoring run, so a poller from an earlier
            // start, if any, keeps going.
            e.printStackTrace();
        }
        return START_REDELIVER_INTENT;
    }


    private void monitorDownloadNew() {
        try {
            if (!TextUtils.isEmpty(mStringPackageName)) {
                // Launches the app at once if it is already installed. The poller still starts and
                // finds it installed on its first check.
                if (ApkFile.isAPKinstall(AdMonitorService.this, mStringPackageName)) {//如果安装了便打开
                    ApkFile.startAnotherApp(AdMonitorService.this, mStringPackageName);
                }
            }
            // The pre-increment gives this poller its own run number. Any later start or onDestroy
            // makes that number stale.
            final int thisRun = ++mIntMonitorRun;
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {

                    while (true) {
                        try {
                            Thread.sleep(3000);
                            // The run number is checked after every sleep, so a superseded poller
                            // returns within one sleep.
                            if (thisRun != mIntMonitorRun) {
                                return;
                            }
                            // With an empty package name this phase never finishes, and only a new
                            // run number ends it.
                            if (!TextUtils.isEmpty(mStringPackageName)) {
                                if (ApkFile.isAPKinstall(AdMonitorService.this, mStringPackageName)) {
                                    sendProgress(3);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception, including an interrupted sleep, just restarts the
                            // poll.
                            continue;
                        }
                    }
                    // Polls every 3 s until the app is in the foreground, then reports btype 4.
                    // That report's response may set mIntMinPlaySeconds.
                    while (true) {
                        try {

                            Thread.sleep(3000);
                            if (thisRun != mIntMonitorRun) {
                                return;
                            }
                            if (!TextUtils.isEmpty(mStringPackageName)) {
                                if (ApkFile.isRunningForeground(AdMonitorService.this, mStringPackageName)) {
                                    sendProgress(4);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            continue;
                        }
                    }
                    //检测到安装包名并且已经运行到前台


                    int loopCount = 0;
                    try {

                        // Waits while mIntMinPlaySeconds is still -1, for at most 15 s (five sleeps:
                        // loopCount 0, 3, 6, 9, 12), to give the btype 4 response time to arrive.
                        while (mIntMinPlaySeconds > -1 ? false : loopCount < 15) {//测试时间只15秒
                            loopCount += 3;
                            Thread.sleep(3000);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //第二阶段游戏玩时间
                    int realCount = 0;
                    // Counts foreground time in 5 s steps. With mIntMinPlaySeconds 30, the 7th poll
                    // (35 > 30) reports btype 5. With mIntMinPlaySeconds still -1, the first
                    // foreground poll reports it.
                    while (true) {
                        try {
                            Thread.sleep(5000);
                            if (thisRun != mIntMonitorRun) {
                                return;
                            }
                            if (!TextUtils.isEmpty(mStringPackageName)) {
                                if (ApkFile.isRunningForeground(AdMonitorService.this, mStringPackageName)) {
                                    realCount += 5;
                                    if (realCount > mIntMinPlaySeconds) {
                                        sendProgress(5);
                                        return;
                                    }
                                } else {//不在前台运行
                                    // Leaving the foreground, or an empty package name, ends
                                    // counting without btype 5. realCount is discarded and control
                                    // falls through to stopSelf.
                                    break;
                                }
                            } else {
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    stopSelf();//最后停掉当前服务


                }
            });


        } catch (Exception e) {
            // Only failures before the task reaches the pool land here; exceptions inside the
            // poller are caught within it.
            ToastUtils.showShortToast(AdMonitorService.this, "体验广告出现异常");
            e.printStackTrace();
        }


    }

    public void onDestroy() {
        super.onDestroy();
        // Bumping the run number makes the running poller return at its next check instead of
        // reporting after the service is gone.
        mIntMonitorRun++;


    }


    /**
     * 传递广告进行状态
     *
     * @param type 类型
     */
    private synchronized void sendProgress(int type) {

        // Calls are serialised by the method lock, and any exception is swallowed. Every caller
        // shown passes 3, 4 or 5, so each call reports its stage.
        try {
            if (type >= 0) {//广告状态上報
                add_downloadinfo(type, mStringAdid, mStringUrlid);
            }

            // The award message is requested right after the btype 5 report is sent, without
            // waiting for that report's response.
            if (type == 5) {//完成程序发放奖励
                checkHasBonus();
            }
        } catch (Exception e) {

        }


    }


    /**
     * 广告状态上报
     *
     * @param btype
     * @param adid
     * @param urlid
     */
    private void add_downloadinfo(final int btype, String adid, String urlid) {
        // Null or empty ids are replaced with empty strings before they go into the form.
        if (TextUtils.isEmpty(adid)) {
            adid = "";
        }
        if (TextUtils.isEmpty(urlid)) {
            urlid = "";
        }

        HashMap<String, String> maps = new HashMap<>();
        maps.put("adid", adid);
        maps.put("apkurlid", urlid);
        maps.put("btype", btype + "");
        HttpUtil.getInstance().postFormRequest(AdMonitorService.this, "https://api.example/WebService/TryAD/try_AD_ButtonRecord_new.ashx", maps,
                "ad_download_upload", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        try {
                            JSONObject obj = new JSONObject(result);
                            String status = obj.getString("status");
                            if ("0".equals(status)) {
                                JSONArray jsonArray = obj.getJSONArray("items");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Only the first item is read. A missing key, or a non-numeric
                                    // PLAYLEVEL or ATYPE, throws into the empty catch below and
                                    // leaves mIntMinPlaySeconds as it was.
                                    JSONObject item = (JSONObject) jsonArray.get(0);
                                    String monitor = item.getString("ISMONITOR");
                                    String atype = item.getString("ATYPE");//广告类型
                                    String playlevel = item.getString("PLAYLEVEL");//最少游戏时间
                                    String description = item.getString("DESCRIPTION");//文本描述
                                    if (btype == 4) {

                                        // Example: PLAYLEVEL 30 with ATYPE 1 sets 30 s, while
                                        // PLAYLEVEL 0 or ATYPE 3 leaves the value at -1.
                                        if (Integer.valueOf(playlevel) > 0) {
                                            if (Integer.valueOf(atype) == 1 || Integer.valueOf(atype) == 2) {
                                                mIntMinPlaySeconds = Integer.valueOf(playlevel);
                                                if (!TextUtils.isEmpty(description)) {
                                                    // DESCRIPTION is URL-decoded before it is shown as a
                                                    // toast.
                                                    ToastUtils.showShortToast(AdMonitorService.this, URLDecoder.decode(description));
                                                }
                                            }
                                        }

                                    }

                                }
                                // After a successful btype 5 report the service stops 5 s later. A
                                // non-zero status or a failed request stops it at once.
                                if (btype == 5) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            stopSelf();//最后停掉当前服务
                                        }
                                    }, 5000);
                                }
                            } else if (btype == 5) {
                                stopSelf();//最后停掉当前服务
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        if (btype == 5) {
                            stopSelf();//最后停掉当前服务
                        }
                    }
                });

    }


    /**
     * 检测有没有包含金币
     */
    private void checkHasBonus() {
        // Posts only the adid under the tag task_btn_info with no callback, so nothing here reads
        // the response.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("adid", mStringAdid);
        HttpUtil.getInstance().postFormRequest(AdMonitorService.this, "https://api.example/WebService/TryAD/try_AD_AwardMsg.ashx", maps,
                "task_btn_info", null);

    }


}
