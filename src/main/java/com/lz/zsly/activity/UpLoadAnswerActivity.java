/*
 * Shows one quick ad task for the ad id passed in the intent. It fetches the ad with its award
 * tasks, draws the header and award rows, then fetches button info that decides whether the start
 * buttons, the download progress area or the already-installed panel is shown. A start click
 * branches on the ad's download type: type 1 checks the user with the server and may download the
 * APK, type 2 records the click and either starts AdMonitorService or opens the download link, and
 * type 3 records the click and opens the link. Fields written by showDownLoadButton (package name,
 * APK url, bind flag, url id) are read later by the click handlers and the download callbacks, so
 * those act on the last button info drawn. Download progress reaches this screen through a
 * callback held in the process-wide DownloadListener, and each callback event is matched to this
 * screen by comparing the task tag with the ad id.
 */
package com.lz.zsly.activity;

import android.Manifest;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.lz.zsly.R;
import com.lz.zsly.adapter.uploadAnswerTask.UploadAnswerAdapter;
import com.lz.zsly.bean.ClickBean;
import com.lz.zsly.bean.QuickTaskAnswerBean;
import com.lz.zsly.bean.ShowBtnInfo;
import com.lz.zsly.service.AdMonitorService;
import com.lz.zsly.utils.CacheUtis.SDCardUtil;
import com.lz.zsly.utils.FileDownLoad.DownloadListener;
import com.lz.zsly.utils.FileDownLoad.FileDownLoadUtil;
import com.lz.zsly.utils.GlideUtils.GlideUtil;
import com.lz.zsly.utils.StatusBarUtil.StatusBarUtils;
import com.lz.zsly.utils.app.ApkFile;
import com.lz.zsly.utils.app.ClickUtil;
import com.lz.zsly.utils.app.Md5Util;
import com.lz.zsly.utils.app.RequestFailStausUtil;
import com.lz.zsly.utils.app.ScreenUtils;
import com.lz.zsly.utils.app.ToastUtils;
import com.lz.zsly.utils.dialog.DialogUtil;
import com.lz.zsly.utils.httpUtils.HttpUtil;
import com.lz.zsly.view.StrokeTextView;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 快速任务上传答题
 */


public class UpLoadAnswerActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRelativeBack;
    /**
     * Ad id from the intent extra "adid". It is posted with every request here, mixed into the APK
     * file name and compared with download task tags to tell this ad's events from others.
     */
    private String mStringAdid;
    private Handler mHandler;
    private SwipeRefreshLayout mPullRefreshFrameLayout;
    /**
     * URL-decoded APK url from the latest button info, or an empty string when the server sends
     * none. An empty value stops executeDownLoad before any download starts.
     */
    private String download_apkurl;
    /**
     * Backing list of the award adapter. fillItems clears and refills this same list in place, so
     * the adapter and its header wrapper keep seeing the current rows.
     */
    private List<QuickTaskAnswerBean.DataBean.AdtasksBean.AwardListBean> mDataList;
    private Button mButtonStartUpload;
    private Button mButtonStartTask;
    private RelativeLayout mRelativePb;
    private ProgressBar mProgressBar;
    private TextView mTextProgress;
    private TextView mTextDownloadDes;
    /**
     * Trimmed, URL-decoded package name of the advertised app, or an empty string. Every installed
     * check in this class skips the app when it is empty.
     */
    private String packageName;
    private RecyclerView mRecyclerView;
    private View mViewHead;
    private StrokeTextView mTextAnswerName;
    private TextView mTextAnswerdes;
    private RelativeLayout mRelativeHasInstall;
    private TextView mTextAnswerPrice;
    private ImageView mImageHeadName;
    private TextView mTextHeadAdd;
    private TextView mTextHeadYuan;
    private StrokeTextView mTextQiandao;
    private LinearLayout mLinearMyAnswer;
    private TextView mTextMyAnswer;
    private LinearLayout mLinearOneBtn;
    private LinearLayout mLinearTwoBtn;
    private Button mButtonStartTaskOne;
    /**
     * Still-encoded "showinfo" text from the check-user response. It is decoded again each time it
     * is shown under the progress bar.
     */
    private String mStringDownLoadDes;
    /**
     * Data part of the last ad info response with status 0. startTask and startUpLoad return or
     * read from it, so no start action happens before the first load.
     */
    private QuickTaskAnswerBean.DataBean mDataBean;
    private String apkurlid;
    /**
     * True when the first award of the first task has a status other than 1. fillMidTextAnswer
     * sets it before fillButtonInfo reads it to pick the upload button background.
     */
    private boolean mBooleanShowGray;
    private ImageView mImagePic;
    private StrokeTextView mTextAdName;
    private TextView mTextAdDesc;
    private TextView mTextAdPrice;
    /**
     * Raw body of the last button info response that was drawn, compared with each new body to
     * skip an identical redraw.
     */
    private String mStringBtnInfo;
    private FileDownLoadUtil.FileDownLoaderCallBack mDownLoaderCallBack;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    /**
     * False while a button info request is pending. It becomes true when a new body has been drawn
     * or the request fails; an empty or repeated body leaves it false.
     */
    private boolean mBooleanButtonInfoReady;
    private QuickTaskAnswerBean mQuickTaskAnswerBean;
    /**
     * True until the first successful ad info load, which is the only load that may show the task
     * dialog.
     */
    private boolean mBooleanFirstIn;
    /**
     * Set when startTask sends the user to the usage access settings page; onResume reads and
     * clears it to report the outcome once.
     */
    private boolean mBooleanOpenedUsageSettings;
    private FrameLayout mFrameTitle;
    /**
     * Bind flag from button info, kept as the raw string. The code compares it with "0" and "1",
     * and parses it as an integer when the button type is 3.
     */
    private String IsBind;
    private String mAdname;
    /**
     * Raw flag from button info. The installed panel uninstalls the app on "0", shows a toast on
     * "1" and does nothing for other values.
     */
    private String islimitpagename;
    private long clickdownsecond = 0;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_answer);
        // Every request and the download file name depend on this id.
        mStringAdid = getIntent().getStringExtra("adid");
        if (TextUtils.isEmpty(mStringAdid)) {
            // finish only schedules the close, so initView below still runs for an empty id.
            finish();
        }
        initView();
    }

    protected void onResume() {
        super.onResume();
        DownloadListener.getInstance().setFileDownLoaderCallBack(mDownLoaderCallBack);
        // Each resume refetches ad info, which reruns the button info request. Returning from the
        // browser, the installer or the answer page therefore redraws the buttons.
        initData();
        // The flag is cleared before the check so the result toast appears once per trip to the
        // settings page.
        if (mBooleanOpenedUsageSettings) {
            mBooleanOpenedUsageSettings = false;
            //上次点击了当命令试玩 如果权限开启了 就提示请下载体验应用
            if (isUsageAccessGranted()) {
                ToastUtils.showShortToast(this, "请下载体验应用");
            } else {
                //再判断 是否开启权限
                ToastUtils.showShortToast(this, "权限开启失败！");
            }
        }
    }

    private void initView() {
        // Main-looper handler, used only to stop the pull-to-refresh spinner after a delay.
        mHandler = new Handler(Looper.getMainLooper());
        //修改状态栏颜色  白色背景黑色字体
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(android.R.color.white));
        //白色背景黑色字体
        StatusBarUtils.setStatusBarFontColor(this, true);

        // The callback goes into a process-wide singleton. onResume takes it back from another
        // page, onDestroy releases it, and executeDownLoad registers it again if it finds none.
        mDownLoaderCallBack = createDownLoadListener();
        DownloadListener.getInstance().setFileDownLoaderCallBack(mDownLoaderCallBack);
        // Reset on each creation, so the task dialog can show again when the screen is reopened.
        mBooleanFirstIn = true;
        mBooleanButtonInfoReady = false;
        mRelativeBack = findViewById(R.id.backarea);

        mRelativeBack.setOnClickListener(this);
        mPullRefreshFrameLayout = findViewById(R.id.ptr_activity_answer);
        mPullRefreshFrameLayout.setColorSchemeColors(getResources().getColor(R.color.swiper));
        // A pull reloads ad info. The spinner stops when a non-empty ad info body arrives or after
        // 2.5 seconds, whichever comes first.
        mPullRefreshFrameLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                initData();
                // Covers failed or empty responses, which never turn the spinner off themselves.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (mPullRefreshFrameLayout != null) {
                            mPullRefreshFrameLayout.setRefreshing(false);
                        }
                    }
                }, 2500);
            }


        });

        mTextDownloadDes = findViewById(R.id.tv_adtask_toupload_des);

        //实例化RecyclerView
        mRecyclerView = findViewById(R.id.lv_activity_answer);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The header is inflated without a parent and added to the wrapper as the first row, so
        // the ad info and answer area scroll together with the award rows.
        mViewHead = View.inflate(this, R.layout.head_quick_task_answer, null);
        mTextAnswerName = mViewHead.findViewById(R.id.tv_head_quick_task_answer_name);
        mTextAnswerdes = mViewHead.findViewById(R.id.tv_head_quick_task_answer_des);
        mTextAnswerPrice = mViewHead.findViewById(R.id.tv_head_quick_task_answer_price);
        mImageHeadName = mViewHead.findViewById(R.id.iv_head_quick_task_answer_name);
        mTextHeadAdd = mViewHead.findViewById(R.id.tv_head_quick_task_answer_add);
        mTextHeadYuan = mViewHead.findViewById(R.id.tv_head_quick_task_answer_yuan);
        mTextQiandao = mViewHead.findViewById(R.id.tv_head_quick_task_answer_qiandao);
        mLinearMyAnswer = mViewHead.findViewById(R.id.ll_head_quick_task_answer_myanswer);
        mTextMyAnswer = mViewHead.findViewById(R.id.tv_head_quick_task_answer_myanswer);
        mImagePic = mViewHead.findViewById(R.id.adpic);
        mTextAdName = mViewHead.findViewById(R.id.adname);
        mTextAdDesc = mViewHead.findViewById(R.id.addesc);
        mTextAdPrice = mViewHead.findViewById(R.id.adprice);

        mDataList = new ArrayList<QuickTaskAnswerBean.DataBean.AdtasksBean.AwardListBean>();
        UploadAnswerAdapter adapter = new UploadAnswerAdapter(this, R.layout.item_yingyin_phone, mDataList);
        // Adapter positions in the wrapper are shifted by the header, so later data changes are
        // signalled on the wrapper and not on the inner adapter.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        mHeaderAndFooterWrapper.addHeaderView(mViewHead);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        mLinearOneBtn = findViewById(R.id.ll_quicktask_upload_answer_onebtn);
        mButtonStartTaskOne = findViewById(R.id.bt_activity_upload_answer_startask_one_btn);
        mButtonStartTaskOne.setOnClickListener(this);
        mLinearTwoBtn = findViewById(R.id.ll_quicktask_upload_answer_twobtn);

        mButtonStartUpload = findViewById(R.id.bt_activity_upload_answer_starupload);
        mButtonStartTask = findViewById(R.id.bt_activity_upload_answer_starttask);


        mButtonStartUpload.setOnClickListener(this);
        mButtonStartTask.setOnClickListener(this);

        mRelativePb = findViewById(R.id.rl_quicktask_upload_answer_pb);
        mProgressBar = findViewById(R.id.pb_quicktask_upload_answer_pb);
        mTextProgress = findViewById(R.id.tv_quicktask_upload_answer_pb);

        mRelativeHasInstall = findViewById(R.id.rl_adtask_hasinstall);
        mRelativeHasInstall.setOnClickListener(this);

        // Every action area starts hidden; showDownLoadButton reveals the right one once button
        // info arrives.
        mLinearOneBtn.setVisibility(View.GONE);
        mLinearTwoBtn.setVisibility(View.GONE);
        mRelativePb.setVisibility(View.GONE);
        mRelativeHasInstall.setVisibility(View.GONE);
        mTextDownloadDes.setVisibility(View.GONE);
    }

    private void initData() {
        getAdInfo();
    }

    /**
     * Posts action "getAdInfo" with the adid. On status 0 the parsed bean is kept in
     * mQuickTaskAnswerBean and setdata redraws the screen; any other status goes to the shared
     * error handler. Empty bodies, null parses and failures change nothing, and parse errors are
     * only printed.
     */
    private void getAdInfo() {

        Map<String, String> params = new HashMap<>();
        params.put("action", "getAdInfo");
        params.put("adid", mStringAdid);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//WebService/appad/AppAd_KsSubInfoV2.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Stops a running pull-to-refresh as soon as real data is back, ahead of the 2.5
                // second fallback.
                if (mPullRefreshFrameLayout != null) {
                    mPullRefreshFrameLayout.setRefreshing(false);
                }
                try {
                    mQuickTaskAnswerBean = mGson.fromJson(result, QuickTaskAnswerBean.class);
                    if (mQuickTaskAnswerBean == null) {
                        return;
                    }
                    if (mQuickTaskAnswerBean.getStatus() == 0) {
                        setdata();
                    } else {

                        RequestFailStausUtil.handlerRequestErrorStatus(UpLoadAnswerActivity.this, result);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });

    }

    /**
     * Redraws the screen from mQuickTaskAnswerBean. It fills the header ad info, then the answer
     * text, then the award rows, then starts the button info request. One try covers all steps, so
     * an exception in an earlier step skips the later ones, including the button info request.
     */
    protected void setdata() {
        if (mQuickTaskAnswerBean != null && mQuickTaskAnswerBean.getData() != null) {
            try {
                // Kept for startTask and startUpLoad, which read the download type, bind flag and
                // answer page extras from it.
                mDataBean = mQuickTaskAnswerBean.getData();

                //填充答题广告名称
                fillAdInfo(mQuickTaskAnswerBean.getData());

                //填充中间文字
                fillMidTextAnswer(mQuickTaskAnswerBean.getData());
                //填充表格数据
                fillItems(mQuickTaskAnswerBean.getData());
                // Later resumes and pulls skip the dialog because the flag is cleared here.
                if (mBooleanFirstIn) {
                    mBooleanFirstIn = false;
                    //填充下载弹窗
                    alertDialogOrNot(mQuickTaskAnswerBean.getData());
                }
                //填充试玩开始提交答题内容
                fillButtonInfo(mQuickTaskAnswerBean.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the upload button to its default look, then asks the server for button info for this
     * adid and hands a new body to showDownLoadButton. Called from setdata on every ad info load
     * and from the download callbacks after a download ends, errors or pauses.
     */
    private void fillButtonInfo(final QuickTaskAnswerBean.DataBean data) {

        //默认按钮状态
        if (mBooleanShowGray) {
            // Gray when the first award is not in status 1 (see fillMidTextAnswer); the colored
            // background otherwise.
            mButtonStartUpload.setBackgroundResource(R.drawable.background_task_btn_gray);
        } else {
            mButtonStartUpload.setBackgroundResource(R.drawable.background_quick_task_answer);
        }
        //提交答案
        mButtonStartUpload.setText("提交答案");
        // Marks button info as pending until the callback below reports success with a new body,
        // or failure.
        mBooleanButtonInfoReady = false;
        //请求新按钮状态
        Map<String, String> params = new HashMap<>();
        params.put("adid", mStringAdid);
        // The request carries tag "task_btn_info", the same tag reportAlreadyInstalled uses.
        HttpUtil.getInstance().postFormRequest(this, "https://app.example/WebService/TryAD/try_AD_ButtonInfo_show.ashx", params, "task_btn_info", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // An identical response to the last one returns early and leaves the layout as
                // last drawn. The download callbacks change the layout and clear the cached body
                // first, so their refetch is drawn.
                if (!TextUtils.isEmpty(mStringBtnInfo)) {
                    if (mStringBtnInfo.equals(result)) {
                        return;
                    }
                }
                // Stored before drawing, so the next identical body returns early even if drawing
                // throws.
                mStringBtnInfo = result;
                showDownLoadButton(result, data);
                mBooleanButtonInfoReady = true;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed request still leaves the flag true, so the state does not stay pending
                // after a network error.
                mBooleanButtonInfoReady = true;
            }
        });
    }

    /**
     * Reads the first button item from btnInfo and redraws the start area from it. It first stores
     * the decoded url, package name, ad name and raw bind, url id and limit flags in fields. It
     * then returns without touching the layout if this ad's APK is downloading. Otherwise it
     * resets the buttons and picks the visible area from the bind flag, the ad's download type,
     * isshow, the button type and whether the package is installed. Any exception is printed,
     * leaving whatever was already applied.
     */
    protected void showDownLoadButton(String btnInfo, QuickTaskAnswerBean.DataBean data) {

        if (data == null) {
            return;
        }
        try {
            // A status other than 0 is passed to the shared error handler in the else branch at
            // the end.
            ShowBtnInfo info = mGson.fromJson(btnInfo, ShowBtnInfo.class);
            if (info == null) {
                return;
            }
            if (info.getStatus() == 0) {
                List<ShowBtnInfo.ItemsBean> items = info.getItems();
                if (items != null && items.size() > 0) {
                    // Only the first item is used; later items are ignored.
                    ShowBtnInfo.ItemsBean itemsBean = items.get(0);
                    if (itemsBean == null) {
                        return;
                    }
                    String isshow = itemsBean.getISSHOW();
                    String buttontype = itemsBean.getBUTTONTYPE();
                    String buttonName = itemsBean.getV_BUTTONNAME();
                    if (TextUtils.isEmpty(buttonName)) {
                        buttonName = "";
                    } else {
                        // Each text field is URL-decoded only when present; an absent one becomes
                        // an empty string so the later checks and setText calls never see null.
                        buttonName = URLDecoder.decode(buttonName);
                    }
                    download_apkurl = itemsBean.getAPPURL();
                    if (TextUtils.isEmpty(download_apkurl)) {
                        download_apkurl = "";
                    } else {
                        download_apkurl = URLDecoder.decode(download_apkurl);
                    }
                    packageName = itemsBean.getPAGENAME();
                    if (TextUtils.isEmpty(packageName)) {
                        packageName = "";
                    } else {
                        packageName = URLDecoder.decode(packageName);
                    }

                    //启动自动监控服务需要该参数  判断广告app是否已经安装需要
                    mAdname = itemsBean.getADNAME();
                    if (TextUtils.isEmpty(mAdname)) {
                        mAdname = "";
                    } else {
                        mAdname = URLDecoder.decode(mAdname);
                    }
                    // These three values are stored as sent, without URL decoding.
                    IsBind = itemsBean.getISBIND();
                    apkurlid = itemsBean.getAPPURLID();
                    islimitpagename = itemsBean.getISLIMITPAGENAME();
                    try {
                        // Surrounding spaces would make the installed checks miss the package.
                        packageName = packageName.trim();
                    } catch (Exception e) {
                        packageName = "";
                    }

                    // canDownLoad ends true only when there is a url, the app targets an SDK below
                    // Q and write storage is granted. At target Q or above it stays false, so the
                    // downloading check below is skipped.
                    boolean canDownLoad = !TextUtils.isEmpty(download_apkurl);
                    if (canDownLoad) {
                        int sdkVersion = getApplicationInfo().targetSdkVersion;
                        boolean writeExternalStorage = false;
                        if (sdkVersion < Build.VERSION_CODES.Q) {
                            writeExternalStorage = PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        canDownLoad = writeExternalStorage;
                    }
                    if (canDownLoad) {
                        // Same name rule as executeDownLoad, "ddzad_" plus the MD5 of adid
                        // followed by the url, then ".apk". This lets it find a download that
                        // executeDownLoad started for this ad.
                        String downLoadShouldPath = ApkFile.getDownLoadPath(this, "ddzad_" + Md5Util.MD5(mStringAdid + download_apkurl) + ".apk");
                        boolean downLoading = FileDownLoadUtil.isDownLoading(URLDecoder.decode(itemsBean.getAPPURL()), downLoadShouldPath);
                        // While that download runs, the progress area drawn by the download
                        // callbacks stays as it is.
                        if (downLoading) {
                            return;
                        }
                    }
                    // Defaults before the special cases: both buttons show the server label and
                    // are clickable, and the installed panel, progress area and description are
                    // hidden.
                    mButtonStartTask.setText(buttonName);
                    mButtonStartTaskOne.setText(buttonName);
                    mButtonStartTask.setClickable(true);
                    mButtonStartTaskOne.setClickable(true);
                    mRelativeHasInstall.setVisibility(View.GONE);
                    mRelativePb.setVisibility(View.GONE);
                    mTextDownloadDes.setVisibility(View.GONE);
                    // Bind flag "1" shows the row with the upload and start buttons. Any other
                    // value shows the single start button.
                    if ("1".equals(IsBind)) {
                        mLinearOneBtn.setVisibility(View.GONE);
                        mLinearTwoBtn.setVisibility(View.VISIBLE);
                    } else {
                        mLinearOneBtn.setVisibility(View.VISIBLE);
                        mLinearTwoBtn.setVisibility(View.GONE);
                    }

                    // Download type 3 only relabels the start button of the two-button row, and
                    // the isshow rules below are skipped.
                    if (3 == data.getDowntype()) {
                        mButtonStartTask.setText("立即打开");
                    } else {
                        // isshow must parse as an integer. A missing or non-numeric value throws,
                        // and the outer catch ends the method with the defaults above already
                        // applied.
                        if (Integer.valueOf(isshow) == 1) {
                            // An installed app on an unbound task hides every action area, shows
                            // the already-installed panel and reports it to the server. The method
                            // returns, so the button type is not read.
                            if (!TextUtils.isEmpty(packageName) && ApkFile.isAPKinstall(this, packageName)) {
                                if (!TextUtils.isEmpty(IsBind) && "0".equals(IsBind)) {
                                    mLinearOneBtn.setVisibility(View.GONE);
                                    mLinearTwoBtn.setVisibility(View.GONE);
                                    mRelativePb.setVisibility(View.GONE);
                                    mTextDownloadDes.setVisibility(View.GONE);
                                    mRelativeHasInstall.setVisibility(View.VISIBLE);
                                    //通知服务器该应用已安装过
                                    reportAlreadyInstalled();
                                    return;
                                }
                            }
                            // Like isshow, a non-numeric button type throws and is caught by the
                            // outer catch.
                            int buttype = Integer.valueOf(buttontype);
                            // Button type 3 is always gray. Unbound makes both buttons
                            // unclickable until the next button info is drawn. Bound with the app
                            // installed gives them the play label.
                            if (buttype == 3) {
                                mButtonStartTask.setBackgroundResource(R.drawable.background_task_btn_gray);
                                // For example, IsBind "0" with button type 3 leaves the two start
                                // buttons gray and unclickable.
                                if (Integer.valueOf(IsBind) == 0) {
                                    mButtonStartTask.setClickable(false);
                                    mButtonStartTaskOne.setClickable(false);
                                } else {
                                    if (ApkFile.isAPKinstall(this, packageName)) {
                                        mButtonStartTask.setClickable(true);
                                        mButtonStartTask.setText("立即试玩");
                                        mButtonStartTaskOne.setClickable(true);
                                        mButtonStartTaskOne.setText("立即试玩");
                                    }
                                }
                            } else if (buttype == 2) {
                                // With button type 2 and the app not yet installed, the download
                                // label replaces the server label. Once installed, the server
                                // label stays. Other button types keep the server label as well.
                                if (!ApkFile.isAPKinstall(this, packageName)) {
                                    mButtonStartTask.setText("下载安装");
                                    mButtonStartTaskOne.setText("下载安装");
                                }

                            }
                        }
                    }

                }
            } else {

                // Non-zero status: the raw body goes to the shared error handler.
                RequestFailStausUtil.handlerRequestErrorStatus(UpLoadAnswerActivity.this, btnInfo);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server this ad's app is already installed. No callback is passed, so the response
     * is not read.
     */
    private void reportAlreadyInstalled() {
        Map<String, String> params = new HashMap<>();
        params.put("adid", mStringAdid);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example/WebService/TryAD/try_AD_Limit.ashx", params, "task_btn_info", null);
    }

    /**
     * Shows the server's task dialog only for an unbound task (isbind 0) that carries a task
     * message. Title and message are URL-decoded, an absent one becomes empty, and the dialog has
     * a single acknowledge button.
     */
    private void alertDialogOrNot(QuickTaskAnswerBean.DataBean data) {

        if (data == null) {
            return;
        }
        int isbind = data.getIsbind();

        if (isbind == 0) {
            QuickTaskAnswerBean.DataBean.TaskMsg taskmsg = data.getTaskmsg();
            if (taskmsg != null) {
                String title = taskmsg.getTitle();
                String msg = taskmsg.getMsg();
                if (TextUtils.isEmpty(title)) {
                    title = "";
                } else {
                    title = URLDecoder.decode(title);
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = "";
                } else {
                    msg = URLDecoder.decode(msg);
                }
                DialogUtil.getInstance().showPublicDialog(this, title, msg, "知道了", "", null);
            }
        }

    }

    /**
     * Fills the award rows from the second adtasks entry (index 1). Fewer than two entries, a null
     * entry or a null award list leave the rows and title untouched.
     */
    private void fillItems(QuickTaskAnswerBean.DataBean data) {
        if (data == null) {
            return;
        }

        if (data.getAdtasks() != null && data.getAdtasks().size() >= 2) {
            if (data.getAdtasks().get(1) != null) {
                QuickTaskAnswerBean.DataBean.AdtasksBean adtasksBean = data.getAdtasks().get(1);
                if (adtasksBean.getAwardList() == null) {
                    return;
                }
                // An empty award list hides the section title, switches the list background to the
                // gray shade and returns before the rows are touched.
                if (adtasksBean.getAwardList().size() == 0) {
                    mTextQiandao.setVisibility(View.GONE);
                    mRecyclerView.setBackgroundColor(Color.parseColor("#f6f6f6"));
                    return;
                } else {
                    mTextQiandao.setVisibility(View.VISIBLE);
                    mRecyclerView.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                String name = adtasksBean.getName();
                if (!TextUtils.isEmpty(name)) {
                    // The name is URL-decoded first and then parsed as HTML, so markup sent by the
                    // server is rendered.
                    mTextQiandao.setText(Html.fromHtml(URLDecoder.decode(name)));
                }

                // The rows are replaced in place, and the wrapper is notified so the header stays
                // at position 0.
                mDataList.clear();
                mDataList.addAll(adtasksBean.getAwardList());
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fills the answer block in the header from the first award of the first adtasks entry: the
     * task name, award text, price and the optional earned message. The award status also picks
     * the gray or colored look and sets mBooleanShowGray for fillButtonInfo.
     */
    private void fillMidTextAnswer(QuickTaskAnswerBean.DataBean data) {
        if (data == null) {
            return;
        }
        if (data.getAdtasks() != null && data.getAdtasks().size() >= 1) {
            if (data.getAdtasks().get(0) != null) {
                QuickTaskAnswerBean.DataBean.AdtasksBean adtasksBean = data.getAdtasks().get(0);
                if (adtasksBean.getAwardList() == null) {
                    return;
                }
                List<QuickTaskAnswerBean.DataBean.AdtasksBean.AwardListBean> awardList = adtasksBean.getAwardList();
                if (awardList != null && awardList.size() >= 1) {
                    if (awardList.get(0) != null) {
                        QuickTaskAnswerBean.DataBean.AdtasksBean.AwardListBean awardListBean = awardList.get(0);
                        //填充中间答案，状态不为1时显示灰色
                        int status = awardListBean.getStatus();
                        // Status 1 is the only value that gives the colored look; every other
                        // status is gray.
                        if (status == 1) {
                            mBooleanShowGray = false;
                        } else {
                            mBooleanShowGray = true;
                        }
                        if (mBooleanShowGray) {
                            mImageHeadName.setImageResource(R.mipmap.dt_bq2);
                            mTextAnswerdes.setTextColor(Color.parseColor("#979797"));
                            mTextHeadAdd.setTextColor(Color.parseColor("#414141"));
                            mTextAnswerPrice.setTextColor(Color.parseColor("#414141"));
                            mTextHeadYuan.setTextColor(Color.parseColor("#414141"));
                            mTextMyAnswer.setTextColor(Color.parseColor("#979797"));
                        } else {
                            mImageHeadName.setImageResource(R.mipmap.dt_bq1);
                            mTextAnswerdes.setTextColor(Color.parseColor("#2d2d2d"));
                            mTextHeadAdd.setTextColor(Color.parseColor("#fd455d"));
                            mTextAnswerPrice.setTextColor(Color.parseColor("#fd455d"));
                            mTextHeadYuan.setTextColor(Color.parseColor("#fd455d"));
                            mTextMyAnswer.setTextColor(Color.parseColor("#ff8814"));
                        }

                        String name = adtasksBean.getName();
                        if (!TextUtils.isEmpty(name)) {
                            mTextAnswerName.setText(Html.fromHtml(URLDecoder.decode(name)));
                        }
                        String awardevent = awardListBean.getAwardEvent();
                        if (!TextUtils.isEmpty(awardevent)) {
                            mTextAnswerdes.setText(Html.fromHtml(URLDecoder.decode(awardevent)));
                        }

                        // The "+" and "元" marks are stripped before URL decoding, so "+1.50元" is
                        // shown as "1.50".
                        String goldeggs = awardListBean.getGoldEggs();
                        goldeggs = goldeggs.replace("+", "");
                        goldeggs = goldeggs.replace("元", "");
                        goldeggs = URLDecoder.decode(goldeggs);
                        mTextAnswerPrice.setText(goldeggs);

                        //已赚说明
                        String showmsg = data.getShowmsg();
                        // An empty message leaves the earned row as it was; it is never hidden
                        // here.
                        if (!TextUtils.isEmpty(showmsg)) {
                            mLinearMyAnswer.setVisibility(View.VISIBLE);
                            mTextMyAnswer.setText(Html.fromHtml(URLDecoder.decode(showmsg)));
                        }
                    }

                }
            }
        }
    }

    /**
     * Fills the ad card at the top of the header: image, name, size text and displayed price. Each
     * field is set only when the server sends a non-empty value, so earlier text stays when one is
     * missing.
     */
    private void fillAdInfo(QuickTaskAnswerBean.DataBean data) {
        if (data == null) {
            return;
        }
        String imgurl = data.getImgurl();
        if (!TextUtils.isEmpty(imgurl)) {
            // The two dp sizes are converted to pixels for the current screen before loading, with
            // R.mipmap.zwt passed as the fallback image.
            imgurl = URLDecoder.decode(imgurl);
            GlideUtil.loadRoundBitmap(this, mImagePic, imgurl, ScreenUtils.dp2px(this, 8), ScreenUtils.dp2px(this, 60), R.mipmap.zwt);
        }

        String adname = data.getAdname();
        if (!TextUtils.isEmpty(adname)) {
            // These fields use Uri.decode, which leaves a literal "+" unchanged, unlike URLDecoder
            // elsewhere.
            adname = Uri.decode(adname);
            mTextAdName.setText(adname);
        }

        String appsize = data.getAppsize();
        if (!TextUtils.isEmpty(appsize)) {
            appsize = Uri.decode(appsize);
            mTextAdDesc.setText(appsize);
        }

        String displayeggs = data.getDisplayeggs();
        if (!TextUtils.isEmpty(displayeggs)) {
            displayeggs = Uri.decode(displayeggs);
            // Marks are stripped after decoding, so "%2B2.00%E5%85%83" decodes to "+2.00元" and is
            // shown as "2.00".
            displayeggs = displayeggs.replace("元", "");
            displayeggs = displayeggs.replace("+", "");
            mTextAdPrice.setText(displayeggs);
        }
    }

    public void onClick(View v) {
        // Clicks the base class's anti-shake check rejects are dropped.
        if (mAntiShake.check(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.backarea:
                finish();
                break;
            // Both start buttons share one handler; the clicked view is passed on for
            // setClickDownloadView when storage permission is missing.
            case R.id.bt_activity_upload_answer_startask_one_btn:
                startTask(mButtonStartTaskOne);
                break;
            case R.id.bt_activity_upload_answer_starttask:
                startTask(mButtonStartTask);
                break;
            case R.id.bt_activity_upload_answer_starupload:
                startUpLoad();
                break;
            // The panel acts only while the app is still installed and the task is unbound. Flag
            // "0" starts uninstalling the package, "1" shows a toast, and any other value does
            // nothing.
            case R.id.rl_adtask_hasinstall:
                if (!TextUtils.isEmpty(packageName) && ApkFile.isAPKinstall(this, packageName)) {
                    if (!TextUtils.isEmpty(IsBind) && "0".equals(IsBind)) {
                        if ("0".equals(islimitpagename)) {
                            ApkFile.uninstallApk(this, packageName);
                        } else if ("1".equals(islimitpagename)) {
                            ToastUtils.showShortToast(this, "您之前已安装过该应用了暂时无法获得奖励");
                        }
                        return;
                    }
                }
                break;
        }

    }

    /**
     * Opens QuickTaskMyAnswer for this adid, passing the audit message, picture, submit button
     * text, text field name and merid from the last ad info. Each extra is added only when
     * non-empty, so the next page sees a missing key rather than an empty one.
     */
    private void startUpLoad() {
        if (mDataBean == null) {
            return;
        }
        // When the package is known but not installed, only download type 3 may continue; the
        // others get a toast asking to install first. An empty package name skips the check.
        if (!TextUtils.isEmpty(packageName) && !ApkFile.isAPKinstall(this, packageName)) {
            if (3 != mDataBean.getDowntype()) {
                ToastUtils.showShortToast(this, "请先下载安装应用，再来提交答案");
                return;
            }
        }

        //跳转上传广告答案页面
        String auditmsg = mDataBean.getAuditmsg();
        String showpic = mDataBean.getShowpic();
        String subbtnmsg = mDataBean.getSubbtnmsg();
        String subtxtname = mDataBean.getSubtxtname();
        String merid = mDataBean.getMerid();

        Intent intent = new Intent(this, QuickTaskMyAnswer.class);
        intent.putExtra("adid", mStringAdid);
        if (!TextUtils.isEmpty(auditmsg)) {
            intent.putExtra("auditmsg", auditmsg);
        }
        if (!TextUtils.isEmpty(showpic)) {
            intent.putExtra("yinyingPic", showpic);
        }
        if (!TextUtils.isEmpty(subbtnmsg)) {
            intent.putExtra("subbtnmsg", subbtnmsg);
        }
        if (!TextUtils.isEmpty(subtxtname)) {
            intent.putExtra("subtxtname", subtxtname);
        }
        if (!TextUtils.isEmpty(merid)) {
            intent.putExtra("merid", merid);
        }

        startActivity(intent);
    }

    /**
     * Handles a start click by download type: 1 checks the user and may download, 2 records the
     * click or goes straight to the monitor service or link, 3 records the click and opens the
     * link. Types 1 and 2 first require usage access when the device has that settings page. Any
     * other download type does nothing.
     */
    private void startTask(View viewClick) {
        if (mDataBean == null && !mBooleanButtonInfoReady) {
            return;
        }
        // On Lollipop and later, types 1 and 2 need usage access. If it is missing, the settings
        // page opens with the StartPermisonPop screen above it and the flag makes onResume report
        // the result. Devices without the settings page go straight on.
        if (mDataBean.getDowntype() == 1 || 2 == mDataBean.getDowntype()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (hasUsageAccessSettings()) {
                    if (!isUsageAccessGranted()) {
                        //标记已跳转到使用情况权限设置页，返回时提示结果
                        mBooleanOpenedUsageSettings = true;
                        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                        try {
                            startActivity(new Intent(this, StartPermisonPop.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            }
        }
        if (mDataBean.getDowntype() == 1) {
            try {
                // Type 1 goes through the server's user check, which decides whether
                // executeDownLoad runs.
                checkUser(viewClick);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (2 == mDataBean.getDowntype()) {
            // Unbound type 2 first records the click (btype 0, with apkurlid). Only a status "0"
            // reply then starts the monitor service for an installed app, or opens the download
            // link in the browser.
            if (mDataBean.getIsbind() == 0) {
                //点击按钮 广告上传 接口调用
                Map<String, Object> params = new HashMap<>();
                params.put("adid", mStringAdid);
                params.put("apkurlid", apkurlid);
                params.put("btype", 0);
                HttpUtil.getInstance().postFormRequest(this, "https://app.example/WebService/TryAD/try_AD_ButtonRecord_new.ashx", params, "ad_download_upload", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {

                        try {
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("status");
                            if ("0".equals(status)) {
                                if (!TextUtils.isEmpty(packageName) && ApkFile.isAPKinstall(UpLoadAnswerActivity.this, packageName)) {
                                    //如果应用已安装 那么就检测绑定
                                    try {
                                        Intent serviceIntent = new Intent(UpLoadAnswerActivity.this, AdMonitorService.class);
                                        serviceIntent.putExtra("adid", mStringAdid);
                                        serviceIntent.putExtra("packagename", packageName);
                                        serviceIntent.putExtra("urlid", apkurlid);
                                        startService(serviceIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    //打开下载链接
                                    ClickBean clickBean=new ClickBean();
                                    clickBean.setMethod("Browser");
                                    clickBean.setUrl(download_apkurl);
                                    ClickUtil.click(UpLoadAnswerActivity.this,clickBean);
                                }

                            } else if ("-8".equals(status) || "-9".equals(status)) {
                                RequestFailStausUtil.handlerRequestErrorStatus(UpLoadAnswerActivity.this, result);
                            } else {
                                if (json.has("msg")) {
                                    String msg = json.getString("msg");
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtils.showShortToast(UpLoadAnswerActivity.this, URLDecoder.decode(msg));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            //网络解析出错
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });

            } else {
                //已安装则启动监控服务，否则打开下载链接
                if (!TextUtils.isEmpty(packageName) && ApkFile.isAPKinstall(UpLoadAnswerActivity.this, packageName)) {
                    //如果应用已安装 那么就检测绑定
                    try {
                        Intent serviceIntent = new Intent(UpLoadAnswerActivity.this, AdMonitorService.class);
                        serviceIntent.putExtra("adid", mStringAdid);
                        serviceIntent.putExtra("packagename", packageName);
                        serviceIntent.putExtra("urlid", apkurlid);
                        startService(serviceIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ClickBean clickBean=new ClickBean();
                    clickBean.setMethod("Browser");
                    clickBean.setUrl(download_apkurl);
                    ClickUtil.click(UpLoadAnswerActivity.this,clickBean);
                }

            }
        } else if (3 == mDataBean.getDowntype()) {

            // Type 3 never checks the install state. Unbound, it records the click and opens the
            // link on status "0"; bound, it opens the link directly.
            if (mDataBean.getIsbind() == 0) {

                Map<String, Object> params = new HashMap<>();
                params.put("adid", mStringAdid);
                params.put("apkurlid", apkurlid);
                params.put("btype", 0);
                HttpUtil.getInstance().postFormRequest(this, "https://app.example/WebService/TryAD/try_AD_ButtonRecord_new.ashx", params, "ad_download_upload", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {

                        try {
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("status");
                            if ("0".equals(status)) {

                                //打开下载链接
                                ClickBean clickBean=new ClickBean();
                                clickBean.setMethod("Browser");
                                clickBean.setUrl(download_apkurl);
                                ClickUtil.click(UpLoadAnswerActivity.this,clickBean);

                            } else if ("-8".equals(status) || "-9".equals(status)) {
                                RequestFailStausUtil.handlerRequestErrorStatus(UpLoadAnswerActivity.this, result);
                            } else {
                                if (json.has("msg")) {
                                    String msg = json.getString("msg");
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtils.showShortToast(UpLoadAnswerActivity.this, URLDecoder.decode(msg));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            //网络解析出错
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });
            } else {

                ClickBean clickBean=new ClickBean();
                clickBean.setMethod("Browser");
                clickBean.setUrl(download_apkurl);
                ClickUtil.click(UpLoadAnswerActivity.this,clickBean);
            }
        }
    }

    /**
     * Posts adid and apkurlid to the user check. Status 0 runs executeDownLoad with the clicked
     * view; -8 and -9 go to the shared error handler; any other status shows the decoded "msg" as
     * a toast. Empty bodies, failures and JSON errors do nothing.
     */
    private void checkUser(final View viewClick) {


        Map<String, String> params = new HashMap<>();
        params.put("adid", mStringAdid);
        params.put("apkurlid", apkurlid);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example/WebService/TryAD/try_AD_ButtonCheckUserV2.ashx", params, "check_task_btn_click", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                try {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    String msg;
                    try {
                        // If "msg" is missing, getString throws before "showinfo" is read, so msg
                        // becomes empty and the description is not updated.
                        msg = json.getString("msg");
                        if (json.has("showinfo")) {
                            mStringDownLoadDes = json.getString("showinfo");
                            if (!TextUtils.isEmpty(mStringDownLoadDes)) {
                                // The text is set while the view is still hidden; executeDownLoad
                                // and the progress callback make it visible.
                                mTextDownloadDes.setText(URLDecoder.decode(mStringDownLoadDes));
                            }
                        }
                    } catch (Exception e) {
                        msg = "";
                    }
                    if (status == 0) {
                        executeDownLoad(viewClick);
                    } else if (status == -8 || status == -9) {
                        RequestFailStausUtil.handlerRequestErrorStatus(UpLoadAnswerActivity.this, result);
                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShortToast(UpLoadAnswerActivity.this, URLDecoder.decode(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });

    }

    /**
     * Runs after a passed user check. An installed app on an unbound task gets a toast and is
     * launched; on a task bound with "1" it starts AdMonitorService, and other bind values do
     * nothing. An app that is not installed is downloaded once storage permission, the storage
     * card check and a non-empty url allow it; the progress area then replaces the buttons.
     */
    private void executeDownLoad(View viewClick) {
        if (!TextUtils.isEmpty(packageName) && ApkFile.isAPKinstall(this, packageName)) {
            //已安装过的应用无法获得奖励
            if (!TextUtils.isEmpty(IsBind) && "0".equals(IsBind)) {
                ToastUtils.showShortToast(this, "您之前已安装过该应用了暂时无法获得奖励");
                ApkFile.startAnotherApp(this, packageName);
                return;
            } else {
                //已绑定则开启监控服务
                if (!TextUtils.isEmpty(IsBind) && "1".equals(IsBind)) {
                    try {
                        Intent serviceIntent = new Intent(this, AdMonitorService.class);
                        serviceIntent.putExtra("adid", mStringAdid);
                        serviceIntent.putExtra("packagename", packageName);
                        serviceIntent.putExtra("urlid", apkurlid);
                        startService(serviceIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {

            //检查存储权限
            int sdkVersion = getApplicationInfo().targetSdkVersion;
            // Starts true because apps targeting Q or above download without asking for this
            // permission.
            boolean writeExternalStorage = true;
            if (sdkVersion < Build.VERSION_CODES.Q) {
                writeExternalStorage = PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!writeExternalStorage) {
                // Without permission, the clicked view is handed to the base class and both
                // storage permissions are requested with request code 105; the download does not
                // start in this call.
                setClickDownloadView(viewClick);
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        105);
                return;
            }
            // Stops when the storage card utility reports no access.
            if (!SDCardUtil.checkSdCardPermission(UpLoadAnswerActivity.this)) {
                return;
            }

            try {
                if (TextUtils.isEmpty(download_apkurl)) {
                    return;
                }
                //根据地址生成不同的路径 防止一个地址下不同广告文件的混乱
                String downLoadPath = ApkFile.getDownLoadPath(UpLoadAnswerActivity.this, "ddzad_" + Md5Util.MD5(mStringAdid + download_apkurl) + ".apk");
                //开启 下载
                if (DownloadListener.getInstance().getFileDownLoaderCallBack() ==null){
                    DownloadListener.getInstance().setFileDownLoaderCallBack(mDownLoaderCallBack);
                }
                FileDownLoadUtil.startDownLoadFile(UpLoadAnswerActivity.this, download_apkurl, downLoadPath, mStringAdid, apkurlid, true);
                // The progress area is shown at 0 and the buttons hidden right away, before the
                // first progress event arrives.
                if (mRelativePb != null && mTextDownloadDes != null && mProgressBar != null && mTextProgress != null && mLinearTwoBtn != null && mLinearOneBtn != null && mStringAdid != null) {
                    mRelativePb.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mStringDownLoadDes)) {
                        mTextDownloadDes.setVisibility(View.VISIBLE);
                        mTextDownloadDes.setText(URLDecoder.decode(mStringDownLoadDes));
                    }
                    mProgressBar.setProgress(0);
                    mTextProgress.setText("下载" + 0 + "%");
                    mLinearTwoBtn.setVisibility(View.GONE);
                    mLinearOneBtn.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the single callback this screen registers with DownloadListener. Each event reads the
     * task tag as a String (anything else becomes "", which matches no non-empty ad id). Only
     * events whose tag equals mStringAdid update this screen. Completion, error and pause put the
     * two-button row back and refetch button info; progress keeps the progress area up to date.
     */
    private FileDownLoadUtil.FileDownLoaderCallBack createDownLoadListener() {

        return new FileDownLoadUtil.FileDownLoaderCallBack() {
            @Override
            public void downLoadComplated(BaseDownloadTask task) {
                try {
                    Object tag = task.getTag();
                    String adidTag = "";
                    if (tag!=null&& tag instanceof String){
                        adidTag= (String) tag;
                    }
                    //下载完成，启动监控服务
                    if (mStringAdid != null && mStringAdid.equals(adidTag)) {
                        Intent serviceIntent = new Intent(UpLoadAnswerActivity.this, AdMonitorService.class);
                        serviceIntent.putExtra("adid", mStringAdid);
                        serviceIntent.putExtra("packagename", packageName);
                        serviceIntent.putExtra("urlid", apkurlid);
                        startService(serviceIntent);
                    }
                    // Before the refetch, the progress area is swapped for the two-button row; the
                    // new button info may then change that choice.
                    if (mRelativePb != null && mTextDownloadDes != null && mProgressBar != null && mTextProgress != null && mLinearTwoBtn != null && mLinearOneBtn != null && mStringAdid != null && mStringAdid.equals(adidTag)) {
                        mRelativePb.setVisibility(View.GONE);
                        mTextDownloadDes.setVisibility(View.GONE);
                        mLinearTwoBtn.setVisibility(View.VISIBLE);
                        mLinearOneBtn.setVisibility(View.GONE);
                        //填充下载安装状态
                        try {
                            mStringBtnInfo = null;
                            fillButtonInfo(mDataBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void downLoadError(BaseDownloadTask task, Throwable e) {
                try {
                    // The partial file at the task path is deleted for any failed task, before the
                    // tag is checked.
                    File file = new File(task.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                    Object tag = task.getTag();
                    String adidTag = "";
                    if (tag!=null&& tag instanceof String){
                        adidTag= (String) tag;
                    }
                    if (mRelativePb != null && mTextDownloadDes != null && mProgressBar != null && mTextProgress != null && mLinearTwoBtn != null && mLinearOneBtn != null && mStringAdid != null && mStringAdid.equals(adidTag)) {
                        mRelativePb.setVisibility(View.GONE);
                        mTextDownloadDes.setVisibility(View.GONE);
                        mLinearTwoBtn.setVisibility(View.VISIBLE);
                        mLinearOneBtn.setVisibility(View.GONE);
                        mStringBtnInfo = null;
                        fillButtonInfo(mDataBean);
                    }
                } catch (Exception er) {
                    er.printStackTrace();
                }
            }

            @Override
            public void downLoadPause(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // A pause restores the buttons the same way as an error, but leaves the partial
                // file in place.
                Object tag = task.getTag();
                String adidTag = "";
                if (tag!=null&& tag instanceof String){
                    adidTag= (String) tag;
                }
                if (mRelativePb != null && mTextDownloadDes != null && mProgressBar != null && mTextProgress != null && mLinearTwoBtn != null && mLinearOneBtn != null && mStringAdid != null && mStringAdid.equals(adidTag)) {
                        mRelativePb.setVisibility(View.GONE);
                        mTextDownloadDes.setVisibility(View.GONE);
                        mLinearTwoBtn.setVisibility(View.VISIBLE);
                        mLinearOneBtn.setVisibility(View.GONE);
                        try {
                            mStringBtnInfo = null;
                            fillButtonInfo(mDataBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            }

            @Override
            public void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Integer percent, rounded down: 512 of 2048 bytes gives 25. An unknown total
                // (0 or less) shows 0.
                int percent = totalBytes > 0 ? (int) ((double) soFarBytes / (double) totalBytes * 100) : 0;
                Object tag = task.getTag();
                String adidTag = "";
                if (tag!=null&& tag instanceof String){
                    adidTag= (String) tag;
                }
                // Each progress event shows the progress area again and hides both button rows, so
                // a redraw in between does not leave buttons over a running download.
                if (mRelativePb != null && mTextDownloadDes != null && mProgressBar != null && mTextProgress != null && mLinearTwoBtn != null && mLinearOneBtn != null && mStringAdid != null && mStringAdid.equals(adidTag)) {
                        mRelativePb.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(mStringDownLoadDes)) {
                            mTextDownloadDes.setVisibility(View.VISIBLE);
                            mTextDownloadDes.setText(URLDecoder.decode(mStringDownLoadDes));
                        }
                        mProgressBar.setProgress(percent);
                        mTextProgress.setText("下载" + percent + "%");
                        mLinearTwoBtn.setVisibility(View.GONE);
                        mLinearOneBtn.setVisibility(View.GONE);
                    }
            }
        };

    }

    /**
     * Some devices have no usage access settings page; startTask skips the permission step on
     * those.
     */
    private boolean hasUsageAccessSettings() {
        //判断 是否存在查看应用使用情况的设置页
        PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Queries usage stats from time 0 up to now. Without usage access the system returns an empty
     * list, so an empty or null result is read as not granted. A granted device with no recorded
     * usage also reads as not granted.
     */
    private boolean isUsageAccessGranted() {
        //判断 是否开启了 查看应用使用情况的开关
        long endTime = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) getApplicationContext()
                .getSystemService(Context.USAGE_STATS_SERVICE);

        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, endTime);
        if (stats == null || stats.isEmpty()) {
            return false;
        }
        return true;
    }

    protected void onDestroy() {

        super.onDestroy();
        // Releases the shared download listener when this screen closes, if it is still this screen's.
        DownloadListener.getInstance().release(mDownLoaderCallBack);
    }

}
