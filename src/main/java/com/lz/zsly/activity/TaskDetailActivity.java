/*
 * Shows the detail page of one ad task, named by the "adid" intent extra, and drives its download,
 * install, open and reward-claim flows. getPageData posts a form request and, on a zero status,
 * hands the data to setPageData, which fills the header, banner, tags, account block and task tabs
 * and then calls fillButtonInfo, a second request whose first item decides the action buttons.
 * Taps on those buttons go through checkUser and executeDownLoad, which uninstall, open or
 * download the app. Download events come back through a callback kept in the shared
 * DownloadListener singleton and are applied only when the task tag equals mStringAdid.
 * startLingQuJiangLi walks through the no-reward, WeChat-bind and real-name prompts before posting
 * the award request, and three boolean flags drop repeat page loads, award requests and user
 * checks while one is running.
 */
package com.lz.zsly.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.lz.zsly.R;
import com.lz.zsly.adapter.indexAdapter.ImageBannerAdapter;
import com.lz.zsly.bean.CPLAdDetail;
import com.lz.zsly.bean.ClickBean;
import com.lz.zsly.bean.ShowBtnInfo;
import com.lz.zsly.bean.TaskDetailBean;
import com.lz.zsly.bean.TaskItemBannerBean;
import com.lz.zsly.bean.UserAccountBean;
import com.lz.zsly.fragments.fragmentTaskDetail.FragmentTaskDetail;
import com.lz.zsly.interfac.IOnBtnClick;
import com.lz.zsly.interfac.IOnWxLoginOrBind;
import com.lz.zsly.utils.FileDownLoad.DownloadListener;
import com.lz.zsly.utils.FileDownLoad.FileDownLoadUtil;
import com.lz.zsly.utils.GlideUtils.GlideUtil;
import com.lz.zsly.utils.StatusBarUtil.StatusBarUtils;
import com.lz.zsly.utils.app.ApkFile;
import com.lz.zsly.utils.app.AppManager;
import com.lz.zsly.utils.app.ClickUtil;
import com.lz.zsly.utils.app.Md5Util;
import com.lz.zsly.utils.app.RequestFailStausUtil;
import com.lz.zsly.utils.app.ScreenUtils;
import com.lz.zsly.utils.app.ToastUtils;
import com.lz.zsly.utils.behavior.AppBarStateChangeListener;
import com.lz.zsly.utils.dialog.DialogUtil;
import com.lz.zsly.utils.httpUtils.HttpUtil;
import com.lz.zsly.view.ArcImageView;
import com.lz.zsly.view.FlowLayout;
import com.lz.zsly.view.StrokeTextView;
import com.lz.zsly.view.banner.BannerLayout;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务详情
 */
public class TaskDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 广告id
     */
    private String mStringAdid = "";
    /**
     * 微信绑定
     */
    private TaskDetailBean.DataBean.WxbindfcBean mWxbindfcBean;
    /**
     * 实名认证
     */
    private TaskDetailBean.DataBean.SmrzfcBean mSmrzfcBean;
    /**
     * 下载提示
     */
    private TaskDetailBean.DataBean.DownfcinfoBean mDownfcinfoBean;
    /**
     * 上拉下拉刷新
     */
    private SwipeRefreshLayout mRefresh;
    /**
     * 防止快速点击领取奖励
     */
    private boolean mBooleanIsLingqujiangli;
    /**
     * 防止重复获取页面数据
     */
    private boolean mBooleanIsGetPageData;
    /**
     * 防止快速下载检测，接口
     */
    private boolean mBooleanIsCheckUser;
    /**
     * 点击刷新
     */
    private boolean mBooleanClickRefresh;
    /**
     * 本页的下载回调
     */
    private FileDownLoadUtil.FileDownLoaderCallBack mDownLoaderCallBack;

    /**
     * Hands out the pull-to-refresh layout to code outside the activity; it is null until onCreate
     * has run initView.
     */
    public SwipeRefreshLayout getmRefresh() {
        return mRefresh;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since initView looks up every view by id and
        // would get null otherwise.
        setContentView(R.layout.activity_taskdetail);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another page may have taken the shared download listener, so this page takes it back.
        DownloadListener.getInstance().setFileDownLoaderCallBack(mDownLoaderCallBack);
        // Reloads the page on every return, including the first one after onCreate; if a load is
        // still running the call returns at once and the page keeps its current data.
        getPageData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared download listener held by the singleton, if it is still this page's.
        DownloadListener.getInstance().release(mDownLoaderCallBack);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The status bar is made translucent, so content draws beneath it; that is why several
        // views below get a top margin, padding or extra height equal to the status bar height.
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        // The ad id is sent with every request on this page and is compared with each download
        // task's tag, so a missing id ends the page.
        mStringAdid = getIntent().getStringExtra("adid");
        if (TextUtils.isEmpty(mStringAdid)) {
            finish();
        }
        // The callback is made once and kept in a field so onResume can register the same instance
        // again and onDestroy can release exactly that instance.
        mDownLoaderCallBack = createDownLoadListener();
        DownloadListener.getInstance().setFileDownLoaderCallBack(mDownLoaderCallBack);
        findViewById(R.id.rl_back).setOnClickListener(this);
        RelativeLayout rlBackPage = findViewById(R.id.rl_back_page);
        // The cast holds only while the back button's parent in the layout is a FrameLayout; its
        // top margin moves it just below the status bar.
        FrameLayout.LayoutParams rlBackPageLayoutParam = (FrameLayout.LayoutParams) rlBackPage.getLayoutParams();
        rlBackPageLayoutParam.topMargin = StatusBarUtils.getStatusBarHeight(this);
        rlBackPage.setLayoutParams(rlBackPageLayoutParam);
        rlBackPage.setOnClickListener(this);
        mImageGonglue = findViewById(R.id.iv_gonglue);
        mImageGonglueTitle = findViewById(R.id.iv_gonglue_title);
        FrameLayout.LayoutParams gonglueLayoutParams = (FrameLayout.LayoutParams) mImageGonglue.getLayoutParams();
        // The guide image sits 15dp below the status bar.
        gonglueLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this) + ScreenUtils.dp2px(this, 15);
        mImageGonglue.setLayoutParams(gonglueLayoutParams);
        findViewById(R.id.ll_refresh).setOnClickListener(this);
        mRefresh = findViewById(R.id.refresh);
        mRefresh.setEnabled(true);
        //下拉刷新
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.swiper));
        // Pull-to-refresh runs the same load as the refresh button. The spinner is stopped in the
        // load's success callback, and this delayed task also stops it after 2500 ms, which covers
        // a failed load or a pull ignored because a load was already running.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉时触发
                getPageData();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRefresh != null) {
                            mRefresh.setRefreshing(false);
                        }
                    }
                }, 2500);
            }
        });
        final RelativeLayout rlTitle = findViewById(R.id.rl_title);
        // The title bar is the status bar height plus 45dp tall, and its top padding keeps its
        // contents below the status bar.
        rlTitle.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        Toolbar.LayoutParams titleLayoutParams = (Toolbar.LayoutParams) rlTitle.getLayoutParams();
        titleLayoutParams.height = StatusBarUtils.getStatusBarHeight(this) + ScreenUtils.dp2px(this, 45);
        rlTitle.setLayoutParams(titleLayoutParams);
        // The toolbar starts hidden and is shown by the offset listener below once the header
        // starts to collapse.
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        LinearLayout layoutTop = findViewById(R.id.layout_top);
        layoutTop.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        // The header block is 214dp plus the status bar tall; the same height goes to layoutTop
        // and frameTop so the two stay the same size.
        int topHeight = ScreenUtils.dp2px(this, 214) + StatusBarUtils.getStatusBarHeight(this);
        FrameLayout.LayoutParams layoutParamsTop = (FrameLayout.LayoutParams) layoutTop.getLayoutParams();
        layoutParamsTop.height = topHeight;
        layoutTop.setLayoutParams(layoutParamsTop);
        FrameLayout frameTop = findViewById(R.id.frame_top);
        LinearLayout.LayoutParams frameParamsTop = (LinearLayout.LayoutParams) frameTop.getLayoutParams();
        frameParamsTop.height = topHeight;
        frameTop.setLayoutParams(frameParamsTop);
        //标签
        mFlowHeadTags = findViewById(R.id.flow_head_tag);
        mTextHeadTags = findViewById(R.id.tv_tophead_tag);
        //广告顶部头像等部分
        mImageIcon = findViewById(R.id.iv_ad_icon);
        mTextQi = findViewById(R.id.tv_qi);
        mImageBg = findViewById(R.id.iv_head_bg);
        mImageBgZheZhao = findViewById(R.id.iv_head_zhezhao);
        //广告，列表fragment
        mAppbar = findViewById(R.id.appbar);
        mFrameList = findViewById(R.id.fl_content);
        // Thresholds on the list container's top edge: at or above minTop (status bar plus 85dp)
        // the header counts as collapsed, at or below startTop (90dp further down) as fully open,
        // and between them the title fades in as the list rises.
        final int minTop = StatusBarUtils.getStatusBarHeight(this) + ScreenUtils.dp2px(this, 85);
        final int startTop = minTop + ScreenUtils.dp2px(this, 90);
        mAppbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Collapsed: the title bar is fully shown and every tab badge in mTextTags is
                // hidden by zero alpha.
                if (state == State.COLLAPSED) {
                    rlTitle.setAlpha(1);
                    toolbar.setVisibility(View.VISIBLE);
                    if (mTextTags != null && mTextTags.size() > 0) {
                        for (TextView textView : mTextTags) {
                            textView.setAlpha(0);
                        }
                    }
                }
                // Pull-to-refresh is allowed only while the app bar is fully expanded; every other
                // state turns it off.
                if (state == State.EXPANDED) {
                    mRefresh.setEnabled(true);
                } else {
                    mRefresh.setEnabled(false);
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout) {
                // Called on each offset change; the list container's top is compared with the
                // thresholds rather than the offset itself.
                if (mFrameList.getTop() <= minTop) {
                    rlTitle.setAlpha(1);
                    toolbar.setVisibility(View.VISIBLE);
                    if (mTextTags != null && mTextTags.size() > 0) {
                        for (TextView textView : mTextTags) {
                            textView.setAlpha(0);
                        }
                    }
                } else if (mFrameList.getTop() >= startTop) {
                    rlTitle.setAlpha(0);
                    toolbar.setVisibility(View.GONE);
                    if (mTextTags != null && mTextTags.size() > 0) {
                        for (TextView textView : mTextTags) {
                            textView.setAlpha(1);
                        }
                    }
                } else {
                    // Linear fade between the thresholds. With a 60 px status bar and 3 px per dp,
                    // minTop is 315 and startTop 585, so a list top of 450 gives alpha (450 - 315)
                    // / 270 = 0.5: the title at 0.5 and the badges at 0.5.
                    float maxHeight = startTop - minTop;
                    float alpha = (float) (mFrameList.getTop() - minTop) / maxHeight;
                    rlTitle.setAlpha(1 - alpha);
                    toolbar.setVisibility(View.VISIBLE);
                    if (mTextTags != null && mTextTags.size() > 0) {
                        for (TextView textView : mTextTags) {
                            textView.setAlpha(alpha);
                        }
                    }
                }
            }
        });
        //填充头部图片
        String imageUrl = getIntent().getStringExtra("imgurl");
        // The image URL from the intent is shown at once, before the server answers. It is
        // URL-decoded for loading, stored still encoded in mStringIconImg for the download tips
        // dialog, and replaced by setHeadAdInfo when the ad info carries its own image.
        if (!TextUtils.isEmpty(imageUrl)) {
            mStringIconImg = imageUrl;
            GlideUtil.loadRoundBitmap(this, mImageIcon, URLDecoder.decode(imageUrl), ScreenUtils.dp2px(this, 8), ScreenUtils.dp2px(this, 61));
            GlideUtil.loadBitmapBlur(this, mImageBg, URLDecoder.decode(imageUrl), 23, 1);
        }
        // The grey overlay image always covers the header background, whether or not an image URL
        // was passed.
        mImageBgZheZhao.setImageResource(R.mipmap.gameyop_gray);
        mTextAdName = findViewById(R.id.tv_ad_name);
        mTextAdSize = findViewById(R.id.tv_ad_size);
        mTextMoney = findViewById(R.id.tv_ad_money);
        mLinearMoney = findViewById(R.id.ll_money);
        mTextTitle = findViewById(R.id.tv_task_detail_title);
        mLinearLastTimeWhole = findViewById(R.id.ll_days_whole);
        mTextLastTime = findViewById(R.id.tv_ad_day_count);
        mTextDay = findViewById(R.id.tv_head_day);
        mLinearIndicator = findViewById(R.id.ll_task_detail_indicator);
        mTextWenxintishi = findViewById(R.id.tv_head_tishi);
        mLinearLayoutUserGameAccount = findViewById(R.id.ll_user_game_account);
        mTextNoAccount = findViewById(R.id.tv_no_account);
        // Fake bold thickens the stroke of the no-account text without needing a bold font.
        mTextNoAccount.getPaint().setFakeBoldText(true);
        mTextAccountTips = findViewById(R.id.tv_account_tips);
        mTextAccount = findViewById(R.id.tv_account);
        mTextWxLog = findViewById(R.id.tv_wxlog);
        mButtonOne = findViewById(R.id.tv_one_btn);
        mLinearTwoButton = findViewById(R.id.ll_two_btns);
        mButtonContinueTask = findViewById(R.id.jixushiwan);
        mButtonGetAward = findViewById(R.id.lingqujiangli);
        mRelativePb = findViewById(R.id.rl_high_task_bongbao_progressarea);
        mTextDownloadDes = findViewById(R.id.tv_adtask_toupload_des);
        mPbDownloadProgress = findViewById(R.id.pb_high_task_hongbao);
        mTextPb = findViewById(R.id.tv_high_task_hongbao_loadprogress);
        mButtonOne.setOnClickListener(this);
        mButtonContinueTask.setOnClickListener(this);
        mButtonGetAward.setOnClickListener(this);
        mBannerLayout = findViewById(R.id.banner);
    }

    /**
     * 信息流广告banner
     */
    private BannerLayout mBannerLayout;
    /**
     * logo
     */
    private String mStringIconImg;
    /**
     * 微信登录提示
     */
    private TextView mTextWxLog;
    /**
     * 按钮，写着下载安装
     */
    private ShowBtnInfo.ItemsBean mButtonInfo;
    /**
     * 介绍，会随着下载进度版变
     */
    private String mStringDownLoadDes;
    /**
     * appbar
     */
    private AppBarLayout mAppbar;
    /**
     * 列表容器
     */
    private FrameLayout mFrameList;
    /**
     * 不是奇--Qi
     */
    private TextView mTextQi;
    /**
     * 头部图片背景
     */
    private ArcImageView mImageBg;
    /**
     * 顶部头像
     */
    private ImageView mImageIcon;
    /**
     * 头部遮照
     */
    private ArcImageView mImageBgZheZhao;
    /**
     * fragmentList
     */
    private List<FragmentTaskDetail> mBaseFragment;
    /**
     * 当前fragment
     */
    private FragmentTaskDetail mCurrentFragment;
    /**
     * 当前列表数据
     */
    private List<TaskDetailBean.DataBean.AwardinfoBean.AdtasksBean> mAdtasks;
    /**
     * 下载进度条
     */
    private ProgressBar mPbDownloadProgress;
    /**
     * 进度显示
     */
    private TextView mTextPb;
    /**
     * 进度
     */
    private RelativeLayout mRelativePb;
    /**
     * 下载说明
     */
    private TextView mTextDownloadDes;
    /**
     * 当前选中位置
     */
    private int mIntCurrentPosition = 0;
    /**
     * 头部广告名
     */
    private TextView mTextAdName;
    /**
     * 头部广告大小
     */
    private TextView mTextAdSize;
    /**
     * 头部广告赠送鸡蛋
     */
    private TextView mTextMoney;
    /**
     * 头部广告赠送鸡蛋布局
     */
    private LinearLayout mLinearMoney;
    /**
     * 头部广告标题
     */
    private TextView mTextTitle;
    /**
     * 领取任务倒计时数据布局
     */
    private LinearLayout mLinearLastTimeWhole;
    /**
     * 领取任务倒计时
     */
    private TextView mTextLastTime;
    /**
     * 剩余天数
     */
    private TextView mTextDay;
    /**
     * 红色的tab栏目
     */
    private LinearLayout mLinearIndicator;
    /**
     * 微信提示tv_head_tishi 白色，黑色描边
     */
    private StrokeTextView mTextWenxintishi;
    /**
     * 用户游戏账号布局
     */
    private LinearLayout mLinearLayoutUserGameAccount;
    /**
     * 标签头部
     */
    private FlowLayout mFlowHeadTags;
    /**
     * 暂未加入游戏
     */
    private TextView mTextNoAccount;
    /**
     * 账号提示
     */
    private TextView mTextAccountTips;
    /**
     * 账号
     */
    private TextView mTextAccount;
    /**
     * 单个按钮
     */
    private TextView mButtonOne;
    /**
     * 标签头
     */
    private TextView mTextHeadTags;
    /**
     * 两个按钮布局
     */
    private LinearLayout mLinearTwoButton;
    /**
     * 继续试玩
     */
    private TextView mButtonContinueTask;
    /**
     * 领取奖励
     */
    private TextView mButtonGetAward;
    /**
     * 攻略图
     */
    private ImageView mImageGonglue;
    /**
     * 攻略图标题
     */
    private ImageView mImageGonglueTitle;
    /**
     * 提示下单红包，奇，显示隐藏
     */
    private List<TextView> mTextTags = new ArrayList<>();
    /**
     * 设置handler
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 广告信息
     */
    private TaskDetailBean.DataBean.AdinfoBean mAdinfo;
    /**
     * 无奖励时的提示
     */
    private TaskDetailBean.DataBean.NoyeggsmsgBean mNoyeggsmsgBean;

    /**
     * 上次设置的banner数据(json)
     */
    private String mStringBanner;

    /**
     * 获取页面数据
     */
    private void getPageData() {
        // Drops the call while a load is running; the flag is cleared in both callbacks, so each
        // load lets the next one through once it ends.
        if (mBooleanIsGetPageData) {
            return;
        }
        // mAdinfo is cleared for the duration of the load so the reward, button and guide code
        // treat the ad as unknown until fresh data arrives. A failed request restores the old
        // value, but an empty reply or a non-zero status leaves it null until a later load
        // succeeds.
        final TaskDetailBean.DataBean.AdinfoBean lastAdinfo = mAdinfo;
        mAdinfo = null;
        mBooleanIsGetPageData = true;
        String url = "https://api.example/WebService/appad/AppAd_GE_InfoNew.ashx";
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getAdInfo");
        params.put("adid", mStringAdid);
        // The empty string is the request tag argument of HttpUtil; the result arrives in the
        // callbacks below.
        HttpUtil.getInstance().postFormRequest(this, url, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The guard flag is cleared before any early return so that no path can leave
                // later loads blocked.
                mBooleanIsGetPageData = false;
                if (mRefresh != null) {
                    mRefresh.setRefreshing(false);
                }
                // The "刷新成功" toast is only for a refresh started by the refresh button, which sets
                // mBooleanClickRefresh; it is shown even when the reply turns out to be empty.
                if (mBooleanClickRefresh) {
                    mBooleanClickRefresh = false;
                    ToastUtils.showShortToast(TaskDetailActivity.this, "刷新成功");
                }
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                TaskDetailBean bean = mGson.fromJson(result, TaskDetailBean.class);
                if (bean == null) {
                    return;
                }
                // Status 0 means success; any other status goes to RequestFailStausUtil along with
                // the raw reply, and the page keeps its old content.
                if (bean.getStatus() == 0) {
                    TaskDetailBean.DataBean data = bean.getData();
                    if (data != null) {
                        // The three prompt beans are kept because the reward and download flows
                        // read them later, long after this reply; they are only replaced when data
                        // is present.
                        mWxbindfcBean = data.getWxbindfc();
                        mSmrzfcBean = data.getSmrzfc();
                        mDownfcinfoBean = data.getDownfcinfo();
                    }
                    setPageData(data);
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(TaskDetailActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGetPageData = false;
                // A failed reload keeps the ad info of the last one.
                mAdinfo = lastAdinfo;
            }
        });
    }

    /**
     * Runs the page setters in a fixed order. setHeadAdInfo must run before fillButtonInfo and
     * fillGonglueImage, since it stores the mAdinfo both read. setFuCengData comes first, so its
     * dialog opens on every load that carries a layer message. fillButtonInfo starts its own
     * request, so the buttons update later than the rest.
     */
    private void setPageData(TaskDetailBean.DataBean data) {
        if (data == null) {
            return;
        }
        //浮层信息
        setFuCengData(data);
        //顶部广告信息
        setHeadAdInfo(data);

        setBannerInfo(data);

        //头部标签
        setHeadTagInfo(data);
        //微信，账号
        setUserGameAccountData(data);
        //列表数据
        setTitleAndListPageData(data);
        //填充按钮属性
        fillButtonInfo();
        //攻略信息
        fillGonglueImage();
    }

    private void setBannerInfo(TaskDetailBean.DataBean data) {
        // The banner is hidden when there is no list, and also when the first item lacks a width
        // or height, since those two values size the whole banner.
        if (data == null || data.getAdinfo() == null || data.getAdinfo().getDaylb() == null || data.getAdinfo().getDaylb().size() <= 0) {
            mBannerLayout.setVisibility(View.GONE);
            return;
        }
        //adinfo
        List<TaskDetailBean.DataBean.AdinfoBean.BannerInfo> list = data.getAdinfo().getDaylb();
        TaskDetailBean.DataBean.AdinfoBean.BannerInfo bannerInfo = list.get(0);
        String imgh = bannerInfo.getImgh();
        String imgw = bannerInfo.getImgw();
        if (TextUtils.isEmpty(imgh) || TextUtils.isEmpty(imgw)) {
            mBannerLayout.setVisibility(View.GONE);
            return;
        }
        // The list is serialised to JSON and compared with the last one shown; an identical list
        // returns here, so a refresh does not rebuild or resize the banner.
        String bannerJson = mGson.toJson(data.getAdinfo().getDaylb());
        if (!TextUtils.isEmpty(mStringBanner) && mStringBanner.equals(bannerJson)) {
            return;
        }
        mStringBanner = bannerJson;
        mBannerLayout.setVisibility(View.VISIBLE);
        // Height is the available width times h / w, halved when the first item's decoded image
        // value holds a comma. With a 1080 px screen and 90 px for 30dp the width is 990; imgw 750
        // and imgh 300 give a ratio of 0.4, so 396 px, or 198 px with a comma. Non-numeric sizes
        // make parseInt throw NumberFormatException, which this method does not catch.
        int w = Integer.parseInt(imgw);
        int h = Integer.parseInt(imgh);
        float heightRatio = (h * 1.0f / w) * 1.0f;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBannerLayout.getLayoutParams();
        String img = bannerInfo.getImg();
        int screenWidth = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 30);
        if (!TextUtils.isEmpty(img) && URLDecoder.decode(img).contains(",")) {
            layoutParams.height = (int) (screenWidth * 0.5 * heightRatio);
        } else {
            layoutParams.height = (int) (screenWidth * heightRatio);
        }
        mBannerLayout.setLayoutParams(layoutParams);
        // An existing adapter is refilled in place and told to redraw, after the banner count is
        // updated; only the first call builds a new ImageBannerAdapter. Both paths copy every item
        // the same way.
        RecyclerView.Adapter adapter = mBannerLayout.getAdatper();
        if (adapter == null) {
            List<TaskItemBannerBean> listContent = new ArrayList<>();
            for (TaskDetailBean.DataBean.AdinfoBean.BannerInfo info : list) {
                TaskItemBannerBean bean = new TaskItemBannerBean();
                bean.setAdid(info.getAdid());
                bean.setImg(info.getImg());
                bean.setImgh(info.getImgh());
                bean.setBid(info.getBid());
                bean.setImgw(info.getImgw());
                // Click fields arrive as URL-encoded JSON: they are decoded, then parsed into a
                // ClickBean; empty fields leave the bean's click unset.
                if (!TextUtils.isEmpty(info.getClick())) {
                    bean.setClick(mGson.fromJson(URLDecoder.decode(info.getClick()), ClickBean.class));
                }
                if (!TextUtils.isEmpty(info.getClick2())) {
                    bean.setClick2(mGson.fromJson(URLDecoder.decode(info.getClick2()), ClickBean.class));
                }
                listContent.add(bean);
            }
            ImageBannerAdapter bannerAdapter = new ImageBannerAdapter(this, listContent);
            mBannerLayout.setAdapter(bannerAdapter, listContent.size());
        } else {
            ImageBannerAdapter bannerAdapter = (ImageBannerAdapter) adapter;
            mBannerLayout.setBannerCount(list.size());
            bannerAdapter.getList().clear();
            for (TaskDetailBean.DataBean.AdinfoBean.BannerInfo info : list) {
                TaskItemBannerBean bean = new TaskItemBannerBean();
                bean.setAdid(info.getAdid());
                bean.setImg(info.getImg());
                bean.setImgh(info.getImgh());
                bean.setBid(info.getBid());
                bean.setImgw(info.getImgw());
                if (!TextUtils.isEmpty(info.getClick())) {
                    bean.setClick(mGson.fromJson(URLDecoder.decode(info.getClick()), ClickBean.class));
                }
                if (!TextUtils.isEmpty(info.getClick2())) {
                    bean.setClick2(mGson.fromJson(URLDecoder.decode(info.getClick2()), ClickBean.class));
                }
                bannerAdapter.getList().add(bean);
            }
            bannerAdapter.notifyDataSetChanged();
        }
        // The indicator and auto-play are only on when there is more than one item; a single item
        // stays still.
        if (list.size() > 1) {
            mBannerLayout.setShowIndicator(true);
            mBannerLayout.setAutoPlaying(true);
        } else {
            mBannerLayout.setShowIndicator(false);
            mBannerLayout.setAutoPlaying(false);
        }
    }

    /**
     * Shows the server tags in the flow layout, or the fixed tag text when there are none.
     * Existing tag views are reused: all are hidden first, the first n are shown and refilled, and
     * extra views are inflated only when the list is longer than before, so a shorter list just
     * leaves the rest hidden.
     */
    private void setHeadTagInfo(TaskDetailBean.DataBean data) {
        if (data == null) {
            mFlowHeadTags.setVisibility(View.GONE);
            mTextHeadTags.setVisibility(View.VISIBLE);
            return;
        }
        List<TaskDetailBean.DataBean.HeadTagBean> headtaginfo = data.getHeadtaginfo();
        if (headtaginfo == null || headtaginfo.size() <= 0) {
            mFlowHeadTags.setVisibility(View.GONE);
            mTextHeadTags.setVisibility(View.VISIBLE);
            return;
        }
        mFlowHeadTags.setVisibility(View.VISIBLE);
        mTextHeadTags.setVisibility(View.GONE);
        int childCount = mFlowHeadTags.getChildCount();
        View tagView;
        for (int i = 0; i < childCount; i++) {
            tagView = mFlowHeadTags.getChildAt(i);
            if (tagView != null) {
                tagView.setVisibility(View.GONE);
            }
        }
        // A null entry is skipped, so its reused view stays hidden, but it still counts in the
        // size used for the first/last margin choice below.
        for (int i = 0; i < headtaginfo.size(); i++) {
            final TaskDetailBean.DataBean.HeadTagBean bean = headtaginfo.get(i);
            if (bean == null) {
                continue;
            }
            if (i < childCount) {
                tagView = mFlowHeadTags.getChildAt(i);
                tagView.setVisibility(View.VISIBLE);
            } else {
                // Inflated without a parent, the view gets default layout params from addView,
                // whose width is then set to wrap content.
                tagView = View.inflate(this, R.layout.view_tag_adinfo, null);
                mFlowHeadTags.addView(tagView);
                ViewGroup.LayoutParams layoutParams = tagView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tagView.setLayoutParams(layoutParams);
            }
            final TextView tvTag = tagView.findViewById(R.id.tv_tag);
            final View viewfenge = tagView.findViewById(R.id.view_fenge);
            String title = bean.getTitle();
            // An empty title leaves a reused view with the text it had before.
            if (!TextUtils.isEmpty(title)) {
                tvTag.setText(Html.fromHtml(URLDecoder.decode(title)));
            }
            //点击事件
            final ClickBean clickevent = bean.getClickevent();
            // The listener is set or cleared on every pass so a reused view never keeps the click
            // of an earlier tag.
            if (clickevent != null) {
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickUtil.click(TaskDetailActivity.this, clickevent);
                    }
                });
            } else {
                tagView.setOnClickListener(null);
            }
            // Spacing by position: a lone tag has no margins and no divider; the first has an 11dp
            // right margin and a divider; the last an 11dp left margin and no divider; middle tags
            // both margins and a divider. With three tags only the first two show a divider. The
            // cast holds only while tv_tag sits in a LinearLayout in view_tag_adinfo.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvTag.getLayoutParams();
            if (headtaginfo.size() == 1) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                viewfenge.setVisibility(View.GONE);
            } else if (i == 0) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = ScreenUtils.dp2px(this, 11);
                viewfenge.setVisibility(View.VISIBLE);
            } else if (i == headtaginfo.size() - 1) {
                layoutParams.leftMargin = ScreenUtils.dp2px(this, 11);
                layoutParams.rightMargin = 0;
                viewfenge.setVisibility(View.GONE);
            } else {
                layoutParams.leftMargin = ScreenUtils.dp2px(this, 11);
                layoutParams.rightMargin = ScreenUtils.dp2px(this, 11);
                viewfenge.setVisibility(View.VISIBLE);
            }
            tvTag.setLayoutParams(layoutParams);
        }
    }

    /**
     * 填充攻略图
     */
    private void fillGonglueImage() {
        try {
            // Nothing happens while mAdinfo is null, for instance during a reload, so the guide
            // keeps its previous state.
            if (mAdinfo == null) {
                return;
            }
            int glstatus = mAdinfo.getGlstatus();
            // glstatus 0 shows the guide image and its title; any other value hides both.
            if (glstatus == 0) {
                mImageGonglue.setVisibility(View.VISIBLE);
                mImageGonglueTitle.setVisibility(View.VISIBLE);
            } else {
                mImageGonglue.setVisibility(View.GONE);
                mImageGonglueTitle.setVisibility(View.GONE);
            }
            final String gllist = mAdinfo.getGllist();
            // The guide URL is opened through ClickUtil as an "OpenWebViewWithTabs" click. An
            // empty gllist leaves any listeners from an earlier load in place.
            if (!TextUtils.isEmpty(gllist)) {
                ClickBean clickBean = new ClickBean();
                clickBean.setMethod("OpenWebViewWithTabs");
                clickBean.setUrl(URLDecoder.decode(gllist));
                mImageGonglue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mAntiShake.check returns true for a click to drop, so rapid repeat taps
                        // open the guide only once.
                        if (mAntiShake.check(v)) {
                            return;
                        }
                        ClickUtil.click(TaskDetailActivity.this, clickBean);
                    }
                });
                mImageGonglueTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title image forwards its tap to the guide image, so both go through
                        // the same anti-shake check and click.
                        mImageGonglue.performClick();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充下载按钮
     */
    private void fillButtonInfo() {
        // Button state has its own request with tag "task_btn_info". Only the first item of a
        // zero-status reply is used; an empty list, an empty reply or a failed request leaves the
        // buttons as they were.
        String url = "https://api.example/WebService/TryAD/try_AD_ButtonInfo_show.ashx";
        HashMap<String, String> params = new HashMap<>();
        params.put("adid", mStringAdid);
        HttpUtil.getInstance().postFormRequest(this, url, params, "task_btn_info", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                ShowBtnInfo bean = mGson.fromJson(result, ShowBtnInfo.class);
                if (bean == null) {
                    return;
                }
                if (bean.getStatus() == 0) {
                    List<ShowBtnInfo.ItemsBean> items = bean.getItems();
                    if (items == null || items.size() <= 0) {
                        return;
                    }
                    showDownLoadButton(items.get(0));
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(TaskDetailActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * 设置下载按钮
     */
    private void showDownLoadButton(ShowBtnInfo.ItemsBean bean) {
        // Stores the button info in mButtonInfo, which checkUser and executeDownLoad read later,
        // then picks one layout: the installed-before notice, the two-button layout for bound
        // accounts, or the single button with its uninstall, installed-before, named or greyed
        // variant. Any exception, such as a failed decode, is printed and the buttons keep
        // whatever was set up to that point.
        if (bean == null) {
            return;
        }
        mButtonInfo = bean;
        try {
            // While this ad's APK is still downloading the method returns early, so the progress
            // view the download callbacks show is not replaced. The check only runs when the app
            // targets an API below Q and storage write is granted. The file name is "ddzad_" plus
            // the MD5 of the ad id and decoded URL, the same rule startDownload uses; the two must
            // stay equal for this check to find the running task.
            if (!TextUtils.isEmpty(mButtonInfo.getAPPURL()) && getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                String filePath = ApkFile.getDownLoadPath(this, "ddzad_" + Md5Util.MD5(mStringAdid + URLDecoder.decode(mButtonInfo.getAPPURL())) + ".apk");
                if (FileDownLoadUtil.isDownLoading(URLDecoder.decode(bean.getAPPURL()), filePath)) {
                    return;
                }
            }
            //ISSHOW为1时设置按钮
            if ("1".equals(bean.getISSHOW())) {
                // Clickability is reset first because BUTTONTYPE "3" may have disabled the button
                // on an earlier pass.
                mButtonOne.setClickable(true);
                //isinstall为1：之前已安装，无法获得奖励
                if (mAdinfo != null && mAdinfo.getIsinstall() == 1) {
                    //按钮显示之前已安装，无法获得奖励
                    mButtonOne.setVisibility(View.VISIBLE);
                    mLinearTwoButton.setVisibility(View.GONE);
                    mRelativePb.setVisibility(View.GONE);
                    mTextDownloadDes.setVisibility(View.GONE);
                    mButtonOne.setText("之前已安装,无法获得奖励");
                } else {
                    // ISBIND "1" uses the two-button layout with the continue and award buttons.
                    // The award button is only drawn as active when isaward is 1, the same test
                    // startLingQuJiangLi applies on tap.
                    if ("1".equals(URLDecoder.decode(bean.getISBIND(), "utf-8"))) {//是绑定微信
                        mButtonOne.setVisibility(View.GONE);
                        mLinearTwoButton.setVisibility(View.VISIBLE);
                        mRelativePb.setVisibility(View.GONE);
                        mTextDownloadDes.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(mButtonInfo.getV_BUTTONNAME())) {
                            mButtonContinueTask.setText(URLDecoder.decode(mButtonInfo.getV_BUTTONNAME(), "utf-8"));
                        }
                        if (mAdinfo != null && mAdinfo.getIsaward() == 1) {
                            mButtonGetAward.setBackgroundResource(R.drawable.bg_btn_start_task_new);
                        } else {
                            mButtonGetAward.setBackgroundResource(R.drawable.background_adtask_lingqujiangli_hui);
                        }
                        //应用未安装时显示下载安装
                        if (TextUtils.isEmpty(mButtonInfo.getPAGENAME()) || !ApkFile.isAPKinstall(this, URLDecoder.decode(mButtonInfo.getPAGENAME(), "UTF-8"))) {
                            mButtonContinueTask.setText("下载安装");
                        }
                    } else {
                        mButtonOne.setVisibility(View.VISIBLE);
                        mLinearTwoButton.setVisibility(View.GONE);
                        mRelativePb.setVisibility(View.GONE);
                        mTextDownloadDes.setVisibility(View.GONE);
                        // Unbound account with the app already installed: ISLIMITPAGENAME "0"
                        // turns the button into "马上去卸载", which checkUser later matches by text to
                        // start the uninstall; "1" shows the installed-before text; any other
                        // value changes neither text nor background.
                        if (!TextUtils.isEmpty(bean.getPAGENAME()) && ApkFile.isAPKinstall(this, URLDecoder.decode(bean.getPAGENAME(), "UTF-8"))) {//如果是已安装
                            //islimitpagename: 0 当前安装的非本平台安装包，无法获得奖励，请卸载重新安装；1 之前已安装,无法获得奖励
                            String islimitpagename = bean.getISLIMITPAGENAME();
                            if ("0".equals(islimitpagename)) {
                                mButtonOne.setText("马上去卸载");
                                if (mTextDownloadDes != null) {
                                    mTextDownloadDes.setTextColor(Color.parseColor("#ffffff"));
                                    // The message names the ad and this app, taken from the
                                    // app_name string resource, and is drawn in white.
                                    mTextDownloadDes.setText("当前安装的" + URLDecoder.decode(mButtonInfo.getADNAME()) + "非" + getResources().getString(R.string.app_name) + "平台安装包，无法获得奖励，请卸载重新安装");
                                    mTextDownloadDes.setVisibility(View.VISIBLE);
                                }
                                mButtonOne.setBackgroundResource(R.drawable.background_task_btn_blue);
                            } else if ("1".equals(islimitpagename)) {
                                mButtonOne.setText("之前已安装,无法获得奖励");
                                mButtonOne.setBackgroundResource(R.drawable.bg_btn_task_detail_start);
                            }
                        } else {
                            // App not installed: V_BUTTONNAME, when present, becomes the button
                            // text with the start background.
                            if (!TextUtils.isEmpty(mButtonInfo.getV_BUTTONNAME())) {
                                mButtonOne.setText(URLDecoder.decode(mButtonInfo.getV_BUTTONNAME(), "utf-8"));
                                mButtonOne.setBackgroundResource(R.drawable.bg_btn_task_detail_start);
                            }
                            // BUTTONTYPE "3" greys the button out and makes it unclickable
                            // until a later button info without it.
                            if (!TextUtils.isEmpty(mButtonInfo.getBUTTONTYPE()) && "3".equals(URLDecoder.decode(mButtonInfo.getBUTTONTYPE(), "utf-8"))) {//置灰
                                mButtonOne.setBackgroundResource(R.drawable.background_task_btn_gray);
                                mButtonOne.setClickable(false);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 头部广告信息
     */
    private void setHeadAdInfo(TaskDetailBean.DataBean data) {
        // Fills the header from the ad info and stores mAdinfo and mNoyeggsmsgBean for the button,
        // guide and reward code. When the data has no ad info the header keeps its previous values
        // and mAdinfo stays null. Exceptions, such as a stop time in the wrong format, are
        // printed, and the parts set before them stay.
        if (data == null) {
            return;
        }
        try {
            mNoyeggsmsgBean = data.getNoyeggsmsg();
            mAdinfo = data.getAdinfo();
            if (mAdinfo == null) {
                return;
            }
            //微信登录提示
            String wxlqcon = mAdinfo.getWxlqcon();
            // A WeChat login line replaces the outlined tip; without one the outlined tip is
            // shown, though setUserGameAccountData, which runs later, may hide it again when the
            // account title is empty.
            if (!TextUtils.isEmpty(wxlqcon)) {
                mTextWxLog.setVisibility(View.VISIBLE);
                //微信提示
                mTextWenxintishi.setVisibility(View.GONE);
                mTextWxLog.setText(Html.fromHtml(URLDecoder.decode(wxlqcon)));
            } else {
                mTextWxLog.setVisibility(View.GONE);
                //微信提示
                mTextWenxintishi.setVisibility(View.VISIBLE);
            }
            String imgurl = mAdinfo.getImgurl();
            // The header image from the ad info replaces the one from the intent and becomes the
            // icon passed to the download tips dialog.
            if (!TextUtils.isEmpty(imgurl)) {
                mStringIconImg = imgurl;
                GlideUtil.loadRoundBitmap(this, mImageIcon, URLDecoder.decode(imgurl), ScreenUtils.dp2px(this, 8), ScreenUtils.dp2px(this, 63));
                GlideUtil.loadBitmapBlur(this, mImageBg, URLDecoder.decode(imgurl), 23, 1);
            }
            String tag = mAdinfo.getTag();
            if (!TextUtils.isEmpty(tag)) {
                mTextQi.setText(Html.fromHtml(URLDecoder.decode(tag)));
                mTextQi.setVisibility(View.VISIBLE);
            } else {
                mTextQi.setVisibility(View.GONE);
            }
            String adname = mAdinfo.getAdname();
            if (!TextUtils.isEmpty(adname)) {
                mTextAdName.setText(URLDecoder.decode(adname));
                mTextTitle.setText(URLDecoder.decode(adname));
            }
            String appsize = mAdinfo.getAppsize();
            if (!TextUtils.isEmpty(appsize)) {
                mTextAdSize.setText(URLDecoder.decode(appsize));
            }
            String displayeggs = mAdinfo.getDisplayeggs();
            if (!TextUtils.isEmpty(displayeggs)) {
                displayeggs = URLDecoder.decode(displayeggs);
                mLinearMoney.setVisibility(View.VISIBLE);
                // The reward text loses its "元" and "+" signs, so "+1.5元" is shown as "1.5".
                mTextMoney.setText(displayeggs.replace("元", "").replace("+", ""));
            } else {
                mLinearMoney.setVisibility(View.GONE);
            }
            String stoptime = mAdinfo.getStoptime();
            //时间
            if (!TextUtils.isEmpty(stoptime)) {
                // The stop time is decoded, slashes are turned into dashes, and it is parsed as a
                // local "yyyy-MM-dd HH:mm:ss" time; a parse failure throws ParseException, caught
                // below, which leaves the countdown as it was.
                stoptime = URLDecoder.decode(stoptime);
                java.text.DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date stopDate = df.parse(stoptime.replaceAll("/", "-"));
                Date now = new Date();
                long millisLeft = stopDate.getTime() - now.getTime();
                // Whole days, then the leftover hours and minutes. For millisLeft = 183,900,000 ms:
                // day = 2, hour = 51 - 48 = 3, min = 3065 - 2880 - 180 = 5.
                long day = millisLeft / (24 * 60 * 60 * 1000);
                long hour = (millisLeft / (60 * 60 * 1000) - day * 24);
                long min = ((millisLeft / (60 * 1000)) - day * 24 * 60 - hour * 60);
                // The countdown is hidden once the stop time is past or more than 100 days away.
                if (day > 100 || millisLeft <= 0) {
                    mLinearLastTimeWhole.setVisibility(View.GONE);
                } else {
                    mLinearLastTimeWhole.setVisibility(View.VISIBLE);
                    // With at least one whole day left the day count is rounded up: 1 day 2 hours
                    // shows "2" with the day label. Under a day, hours and minutes are
                    // zero-padded, so 7 hours 4 minutes shows "07:04" without the label.
                    if (day > 0) {
                        String strDay = day + 1 + "";
                        mTextLastTime.setText(strDay);
                        mTextDay.setVisibility(View.VISIBLE);
                    } else {
                        mTextDay.setVisibility(View.GONE);
                        String strHour = hour + "";
                        if (hour < 10) {
                            strHour = "0" + hour;
                        }
                        strHour = strHour + ":";
                        String strMin = min + "";
                        if (min < 10) {
                            strMin = "0" + min;
                        }
                        strHour = strHour + strMin;
                        mTextLastTime.setText(strHour);
                    }
                }
            } else {
                mLinearLastTimeWhole.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置用户游戏账号信息
     */
    private void setUserGameAccountData(TaskDetailBean.DataBean data) {
        // Fills the account block from aduserinfo. Entries are sorted by sType first: 2 sets the
        // no-account text, 3 and 4 set the tip, 5 the account line, and 0 or 1 collect rows to
        // show. The last entry of type 0, 1 or 2 decides whether rows or the no-account text
        // appear; for entries [0, 2] the no-account text wins even though the row was kept.
        if (data == null) {
            return;
        }
        TaskDetailBean.DataBean.AduserinfoBean aduserinfo = data.getAduserinfo();
        if (aduserinfo == null) {
            return;
        }
        String adusertitle = aduserinfo.getAdusertitle();
        // The outlined text view holds a second copy of the text, so both get the same decoded
        // HTML; an empty title hides the tip and clears both copies.
        if (!TextUtils.isEmpty(adusertitle)) {
            mTextWenxintishi.setText(Html.fromHtml(URLDecoder.decode(adusertitle)));
            if (mTextWenxintishi.getOutlineTextView() != null) {
                mTextWenxintishi.getOutlineTextView().setText(Html.fromHtml(URLDecoder.decode(adusertitle)));
            }
        } else {
            mTextWenxintishi.setVisibility(View.GONE);
            mTextWenxintishi.setText("");
            if (mTextWenxintishi.getOutlineTextView() != null) {
                mTextWenxintishi.getOutlineTextView().setText("");
            }
        }
        String noAccount = "";
        String tipStr = "";
        String accountStr = "";
        boolean tipShow = false;
        //是否存在账号
        boolean isExistShow = false;
        List<TaskDetailBean.DataBean.AduserinfoBean.ListBean> list = aduserinfo.getList();
        List<TaskDetailBean.DataBean.AduserinfoBean.ListBean> listFinal = new ArrayList<>();
        // A missing or empty list still shows the no-account text, with "尚未注册登录" as its text.
        if (list == null || list.size() <= 0) {
            noAccount = "尚未注册登录";
        } else {
            for (int i = 0; i < list.size(); i++) {
                TaskDetailBean.DataBean.AduserinfoBean.ListBean bean = list.get(i);
                if (bean == null) {
                    continue;
                }
                int sType = bean.getSType();
                if (sType == 2) {//暂未注册登录账号
                    noAccount = bean.getShowStr();
                    isExistShow = false;
                } else if (sType == 3) {//提示
                    if (!TextUtils.isEmpty(bean.getShowStr())) {
                        tipStr = bean.getShowStr();
                        tipShow = true;
                    }
                } else if (sType == 4) {//游戏中显示
                    if (!TextUtils.isEmpty(bean.getShowStr())) {
                        tipStr = bean.getShowStr();
                    }
                } else if (sType == 5) {//账号
                    accountStr = bean.getShowStr();
                } else if (sType == 0 || 1 == sType) {
                    isExistShow = true;
                    listFinal.add(bean);
                }
            }
        }
        // The row views are rebuilt from scratch on every call, so old rows never stack up.
        if (isExistShow) {
            mLinearLayoutUserGameAccount.setVisibility(View.VISIBLE);
            mTextNoAccount.setVisibility(View.GONE);
            mLinearLayoutUserGameAccount.removeAllViews();
            for (int i = 0; i < listFinal.size(); i++) {
                TaskDetailBean.DataBean.AduserinfoBean.ListBean bean = listFinal.get(i);
                if (bean == null) {
                    continue;
                }
                int isCenter = bean.getIsCenter();
                int sType = bean.getSType();
                String showStr = bean.getShowStr();
                // A type 1 entry takes a full-width row of its own, wrapped in a horizontal
                // LinearLayout.
                if (sType == 1) {
                    if (TextUtils.isEmpty(showStr)) {
                        continue;
                    }
                    LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    TextView textView = new TextView(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = ScreenUtils.dp2px(this, 2);
                    textView.setLayoutParams(layoutParams);
                    textView.setTextColor(Color.parseColor("#7b7b7b"));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    if (isCenter == 1) {
                        textView.setGravity(Gravity.CENTER);
                    }
                    String content = URLDecoder.decode(showStr);
                    SpannableString spanableInfo = new SpannableString(content);
                    textView.setText(getClickableSpan(spanableInfo, content));
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    linearLayout.addView(textView);
                    mLinearLayoutUserGameAccount.addView(linearLayout);
                } else if (sType == 0) {
                    if (TextUtils.isEmpty(showStr)) {
                        continue;
                    }
                    // Two type 0 entries in a row with text share one line in two equal halves,
                    // weight 1 and width 0 each, and the loop skips the partner. For types [0, 0,
                    // 0] the first two pair up and the third gets a full line.
                    if (i + 1 < listFinal.size() && listFinal.get(i + 1).getSType() == 0 && !TextUtils.isEmpty(listFinal.get(i + 1).getShowStr())) {
                        //需要下一个也是并列的
                        LinearLayout linearLayout = new LinearLayout(this);
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        TextView textView = new TextView(this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                        layoutParams.topMargin = ScreenUtils.dp2px(this, 2);
                        layoutParams.width = 0;
                        layoutParams.weight = 1;
                        textView.setTextColor(Color.parseColor("#7b7b7b"));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        if (isCenter == 1) {
                            textView.setGravity(Gravity.CENTER);
                        }
                        textView.setLayoutParams(layoutParams);
                        String content = URLDecoder.decode(showStr);
                        SpannableString spanableInfo = new SpannableString(content);
                        textView.setText(getClickableSpan(spanableInfo, content));
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        linearLayout.addView(textView);
                        TextView partnerTextView = new TextView(this);
                        LinearLayout.LayoutParams partnerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                        partnerLayoutParams.width = 0;
                        partnerLayoutParams.weight = 1;
                        partnerLayoutParams.topMargin = ScreenUtils.dp2px(this, 2);
                        partnerTextView.setLayoutParams(partnerLayoutParams);
                        partnerTextView.setTextColor(Color.parseColor("#7b7b7b"));
                        partnerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        // The partner is centred if either its own isCenter or the first entry's
                        // isCenter is 1.
                        if (isCenter == 1) {
                            partnerTextView.setGravity(Gravity.CENTER);
                        }
                        String partnerContent = URLDecoder.decode(listFinal.get(i + 1).getShowStr());
                        SpannableString partnerSpanableInfo = new SpannableString(partnerContent);
                        partnerTextView.setText(getClickableSpan(partnerSpanableInfo, partnerContent));
                        partnerTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        if (listFinal.get(i + 1).getIsCenter() == 1) {
                            partnerTextView.setGravity(Gravity.CENTER);
                        }
                        linearLayout.addView(partnerTextView);
                        mLinearLayoutUserGameAccount.addView(linearLayout);
                        // Skips the partner entry, which is already drawn on this line.
                        i = i + 1;
                    } else {
                        // An unpaired type 0 entry gets a full-width line added straight to the
                        // container, without a wrapping row.
                        TextView textView = new TextView(this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = ScreenUtils.dp2px(this, 2);
                        textView.setTextColor(Color.parseColor("#7b7b7b"));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        if (isCenter == 1) {
                            textView.setGravity(Gravity.CENTER);
                        }
                        textView.setLayoutParams(layoutParams);
                        String content = URLDecoder.decode(showStr);
                        SpannableString spanableInfo = new SpannableString(content);
                        textView.setText(getClickableSpan(spanableInfo, content));
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        if (isCenter == 1) {
                            textView.setGravity(Gravity.CENTER);
                        }
                        mLinearLayoutUserGameAccount.addView(textView);
                    }
                }
            }
        } else {
            mLinearLayoutUserGameAccount.setVisibility(View.GONE);
            mTextNoAccount.setVisibility(View.VISIBLE);
            // An empty no-account text keeps whatever the view showed before.
            if (!TextUtils.isEmpty(noAccount)) {
                mTextNoAccount.setText(Html.fromHtml(URLDecoder.decode(noAccount)));
            }
        }
        // The tip uses the hh background when a type 3 entry set it, otherwise the gray one; an
        // empty tip hides the view.
        if (!TextUtils.isEmpty(tipStr)) {
            if (tipShow) {
                mTextAccountTips.setBackgroundResource(R.mipmap.hh);
            } else {
                mTextAccountTips.setBackgroundResource(R.mipmap.gray);
            }
            mTextAccountTips.setVisibility(View.VISIBLE);
            mTextAccountTips.setText(Html.fromHtml(URLDecoder.decode(tipStr)));
        } else {
            mTextAccountTips.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(accountStr)) {
            mTextAccount.setVisibility(View.VISIBLE);
            mTextAccount.setText(Html.fromHtml(URLDecoder.decode(accountStr)));
        } else {
            mTextAccount.setVisibility(View.GONE);
        }
    }

    /**
     * [G]...[/G]之间的文字设为可点击、无下划线
     */
    private SpannableString getClickableSpan(SpannableString spanableInfo, String content) {
        // Renders content as HTML and marks the text between the first "[G]" and "[/G]" with a
        // click span and a no-underline span. The markers are removed before rendering, then the
        // raw text between them is looked up in the rendered string: "请[G]点此[/G]查看" renders as
        // "请点此查看", "点此" is found at 1, and both spans cover 1 to 3. If the marked text holds HTML
        // tags it is not found and the plain rendering is returned. Content with "[G]" must also
        // hold a later "[/G]", or substring throws.
        if (content.contains("[G]")) {
            String linkStr = content.substring(content.indexOf("[G]") + 3, content.indexOf("[/G]"));
            Spanned html = Html.fromHtml(content.replace("[G]", "").replace("[/G]", ""));
            String renderedText = html.toString();
            int start = renderedText.indexOf(linkStr);
            int end = start + linkStr.length();
            if (start != -1) {
                SpannableString spanableInfo2 = new SpannableString(html);
                spanableInfo2.setSpan(new Clickable(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanableInfo2.setSpan(new NoUnderlineSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spanableInfo2;
            } else {
                return new SpannableString(Html.fromHtml(content));
            }
        } else {
            return new SpannableString(Html.fromHtml(content));
        }
    }

    /**
     * A single onClick(View) serves as the method of both ClickableSpan and View.OnClickListener,
     * since they share the signature.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Turns underlining off for the text it covers.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * 处理列表界面的数据
     *
     * @param data
     */
    private void setTitleAndListPageData(final TaskDetailBean.DataBean data) {
        // Builds one tab per ad task and shows the fragment of the selected tab. Fragments are
        // kept in mBaseFragment across refreshes, so a reload only pushes new data to them. A
        // missing award info or task list leaves the tabs as they were; an empty list hides the
        // tabs and the list container and clears the badge list.
        if (data == null) {
            return;
        }
        TaskDetailBean.DataBean.AwardinfoBean awardinfo = data.getAwardinfo();
        if (awardinfo == null) {
            return;
        }
        mAdtasks = awardinfo.getAdtasks();
        if (mAdtasks == null) {
            return;
        }
        if (mAdtasks.size() <= 0) {
            mTextTags.clear();
            mLinearIndicator.setVisibility(View.GONE);
            mFrameList.setVisibility(View.GONE);
            return;
        }
        mLinearIndicator.setVisibility(View.VISIBLE);
        mFrameList.setVisibility(View.VISIBLE);

        if (mBaseFragment == null) {
            mBaseFragment = new ArrayList<>();
        }
        // When the tab count changes, the selection returns to the first tab. Fragments are
        // created lazily by index and kept across refreshes, up to the current tab count.
        if (mBaseFragment.size() != mAdtasks.size()) {
            mIntCurrentPosition = 0;
        }
        // Surplus fragments at the end are dropped when the list got shorter.
        while (mBaseFragment.size() > mAdtasks.size()) {
            mBaseFragment.remove(mBaseFragment.size() - 1);
        }
        // Tab views and the badge list are rebuilt on every call; mTextTags then holds only the
        // badges with text, which the app bar listener fades.
        mLinearIndicator.removeAllViews();
        mTextTags.clear();
        for (int i = 0; i < mAdtasks.size(); i++) {
            TaskDetailBean.DataBean.AwardinfoBean.AdtasksBean bean = mAdtasks.get(i);
            if (bean == null) {
                continue;
            }
            // A fragment is created only when none exists yet for this index; it gets the activity
            // and ad id before it is used.
            if (i > (mBaseFragment.size() - 1)) {
                FragmentTaskDetail fragmentTaskDetail = new FragmentTaskDetail();
                fragmentTaskDetail.setAdidAndActivity(this, mStringAdid);
                mBaseFragment.add(fragmentTaskDetail);
            }
            String name = TextUtils.isEmpty(bean.getName()) ? "" : URLDecoder.decode(bean.getName());
            FrameLayout flTitle = new FrameLayout(this);
            final TextView tvTitle = new TextView(this);
            // Every tab title uses the same id, so the tap handler can find the title in each tab.
            tvTitle.setId(R.id.tv_title_task_detail);
            tvTitle.setText(name);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextColor(Color.parseColor("#767676"));
            tvTitle.getPaint().setFakeBoldText(false);
            FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            flTitle.addView(tvTitle, childParams);
            final TextView badgeView = new TextView(this);
            // Auto-size is configured from 12dp down to 5dp in 1 px steps for the single-line
            // badge of 85dp by 40dp, and the negative top margin moves it 26dp up from the top of
            // the tab.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(badgeView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(badgeView, ScreenUtils.dp2px(this, 5), ScreenUtils.dp2px(this, 12), 1, TypedValue.COMPLEX_UNIT_PX);
            badgeView.setLines(1);
            badgeView.setBackgroundResource(R.mipmap.czcf_icon);
            childParams = new FrameLayout.LayoutParams(ScreenUtils.dp2px(this, 85), ScreenUtils.dp2px(this, 40));
            childParams.gravity = Gravity.CENTER_HORIZONTAL;
            childParams.topMargin = -ScreenUtils.dp2px(this, 26);
            badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(this, 12));
            badgeView.setTextColor(Color.parseColor("#ffffff"));
            badgeView.setGravity(Gravity.CENTER);
            badgeView.setPadding(ScreenUtils.dp2px(this, 5), ScreenUtils.dp2px(this, 17), ScreenUtils.dp2px(this, 5), 0);
            // Only badges with text join mTextTags, so empty badges stay hidden while the header
            // fades.
            String badgeText = bean.getFdInfo();
            if (TextUtils.isEmpty(badgeText)) {
                badgeView.setText("");
                badgeView.setVisibility(View.GONE);
            } else {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setText(URLDecoder.decode(badgeText));
                mTextTags.add(badgeView);
            }
            flTitle.addView(badgeView, childParams);
            mLinearIndicator.addView(flTitle);
            // After addView the tab has LinearLayout params; width 0 with weight 1 gives every tab
            // an equal share of the indicator.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flTitle.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = 0;
            layoutParams.weight = 1;
            flTitle.setLayoutParams(layoutParams);
            flTitle.setBackground(null);
            final int tabIndex = i;
            // Tapping a tab resets every tab to the plain look, then styles this one by position:
            // the first gets indicator1, the last indicator3, the others indicator2. The listener
            // keeps the data of the load that built it; each load rebuilds the tabs, so a listener
            // never outlives its data.
            flTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAntiShake.check(v)) {
                        return;
                    }
                    int childCount = mLinearIndicator.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        // The cast holds because every child of the indicator is a FrameLayout
                        // built in this loop.
                        FrameLayout child = (FrameLayout) mLinearIndicator.getChildAt(i);
                        child.setBackground(null);
                        TextView childTitle = child.findViewById(R.id.tv_title_task_detail);
                        childTitle.setTextColor(Color.parseColor("#767676"));
                        childTitle.getPaint().setFakeBoldText(false);
                    }
                    if (tabIndex == 0) {
                        flTitle.setBackgroundResource(R.drawable.bg_task_detail_title_indicator1);
                    } else if (tabIndex == childCount - 1) {
                        flTitle.setBackgroundResource(R.drawable.bg_task_detail_title_indicator3);
                    } else {
                        flTitle.setBackgroundResource(R.drawable.bg_task_detail_title_indicator2);
                    }
                    tvTitle.setTextColor(Color.parseColor("#1e1e1e"));
                    tvTitle.getPaint().setFakeBoldText(true);
                    // mIntCurrentPosition must be set before switchFragment, which reads it to pick
                    // the data for the fragment.
                    mIntCurrentPosition = tabIndex;
                    switchFragment(mCurrentFragment, mBaseFragment.get(tabIndex), data);
                }
            });
            // The selected tab is restored after each rebuild and its fragment gets the new data
            // through switchFragment. With three tabs and position 1, the middle tab gets
            // indicator2.
            if (mIntCurrentPosition == i) {
                if (mIntCurrentPosition == 0) {
                    flTitle.setBackgroundResource(R.drawable.bg_task_detail_title_indicator1);
                } else if (mIntCurrentPosition == mAdtasks.size() - 1) {
                    flTitle.setBackgroundResource(R.drawable.bg_task_detail_title_indicator3);
                } else {
                    flTitle.setBackgroundResource(R.drawable.bg_task_detail_title_indicator2);
                }
                tvTitle.setTextColor(Color.parseColor("#1e1e1e"));
                tvTitle.getPaint().setFakeBoldText(true);
                switchFragment(mCurrentFragment, mBaseFragment.get(mIntCurrentPosition), data);
            }
        }
    }

    /**
     * 切换fragment
     *
     * @param from
     * @param to
     */
    private void switchFragment(FragmentTaskDetail from, FragmentTaskDetail to, TaskDetailBean.DataBean data) {
        // Shows to and hides from in one transaction: to is added to fl_content on first use and
        // shown afterwards. When both are the same fragment the fragment manager is left alone. In
        // every case to then gets the task at mIntCurrentPosition plus the bonus and message data,
        // which is how a refresh reaches the visible list.
        if (from != to) {
            mCurrentFragment = to;
            //获取fm的事物开启器
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            //判断当前的目标fragment是否添加
            if (!to.isAdded()) {
                //把from隐藏
                if (from != null) {
                    transaction.hide(from);
                }//添加
                if (to != null) {
                    transaction.add(R.id.fl_content, to).commit();
                }
            } else {
                //把from隐藏
                if (from != null) {
                    transaction.hide(from);
                }//显示
                if (to != null) {
                    transaction.show(to).commit();
                }
            }
        }
        if (to != null) {
            // data.getAwardinfo() is not null here, because setTitleAndListPageData returns before
            // any switch when it is.
            to.setData(mAdtasks.get(mIntCurrentPosition), data.getAwardinfo().getBouns(), data.getWxdcmsg());
        }

        // The app bar can always be dragged by touch; the callback is set again on every switch.
        // The casts hold only while the app bar sits in a CoordinatorLayout with an
        // AppBarLayout.Behavior.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mAppbar.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) lp.getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return true;
            }
        });
    }

    /**
     * 浮层数据
     */
    private void setFuCengData(TaskDetailBean.DataBean data) {
        // Shows the layer message as a dialog with one "知道了" button whenever a load carries both a
        // title and a message, so each such reload opens it again.
        if (data == null) {
            return;
        }
        if (data.getLayermsg() != null) {
            CPLAdDetail.LayerMsg layerMsg = data.getLayermsg();
            if (layerMsg == null) {
                return;
            }
            if (TextUtils.isEmpty(layerMsg.getTitle()) || TextUtils.isEmpty(layerMsg.getMsg())) {
                return;
            }
            DialogUtil.getInstance().showPublicDialog(this, URLDecoder.decode(layerMsg.getTitle()), URLDecoder.decode(layerMsg.getMsg()), "知道了", "", null);
        }
    }

    /**
     * 点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Every tap passes the anti-shake check first, which drops rapid repeats on the same view.
        if (mAntiShake.check(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
            case R.id.rl_back_page:
                finish();
                break;
            // The refresh button sets the flag before loading so the success toast appears; if a
            // load is already running the flag stays set and that running load shows the toast.
            case R.id.ll_refresh:
                //刷新
                mBooleanClickRefresh = true;
                getPageData();
                break;
            // Both the continue button and the single button go through the server check in
            // checkUser, with the tapped view passed along for startDownload.
            case R.id.jixushiwan:
                //继续试玩
                checkUser(mButtonContinueTask);
                break;
            case R.id.lingqujiangli:
                //领取奖励
                startLingQuJiangLi();
                break;
            case R.id.tv_one_btn:
                checkUser(mButtonOne);
                break;
        }
    }


    /**
     * 开始领取奖励
     */
    private void startLingQuJiangLi() {
        // Walks the claim through its gates in order: no reward, WeChat bind prompt, real-name
        // prompt, then the award request. Each prompt returns, and its buttons call this method
        // again after clearing the bean that caused it, so the next gate is reached. Nothing
        // happens while mAdinfo is null.
        if (mAdinfo == null) {
            return;
        }
        // When isaward is not 1 the no-reward message is shown: as a toast when it has no title,
        // otherwise as a dialog. A missing message bean shows nothing.
        if (mAdinfo.getIsaward() != 1) {//不可领取奖励时提示
            if (mNoyeggsmsgBean != null) {
                String ltitle = mNoyeggsmsgBean.getTitle();
                String lmsg = mNoyeggsmsgBean.getMsg();
                if (TextUtils.isEmpty(ltitle)) {
                    ToastUtils.showShortToast(TaskDetailActivity.this, !TextUtils.isEmpty(lmsg) ? URLDecoder.decode(lmsg) : "");
                } else {
                    ltitle = URLDecoder.decode(ltitle);
                    lmsg = !TextUtils.isEmpty(lmsg) ? URLDecoder.decode(lmsg) : "";
                    DialogUtil.getInstance().showDialogNoticeWithTag(TaskDetailActivity.this, ltitle, lmsg, "知道了", R.mipmap.tx_tb_wjl, null);
                }
            }
            return;
        }
        //是否显示微信绑定提示
        if (mWxbindfcBean != null && "1".equals(mWxbindfcBean.getFcstatus()) && mWxbindfcBean.getFcinfo() != null) {
            // The bind prompt appears when fcstatus is "1" and there is prompt info. Button 0
            // starts a WeChat bind; button 1 clears both the bind and real-name beans and retries,
            // so it also skips the real-name prompt.
            TaskDetailBean.DataBean.WxbindfcBean.FcinfoBean fcinfo = mWxbindfcBean.getFcinfo();
            String title = fcinfo.getTitle();
            String msg = fcinfo.getMsg();
            String btn1 = fcinfo.getBtn1();
            String btn2 = fcinfo.getBtn2();
            final String isgoonclick = fcinfo.getIsgoonclick();
            DialogUtil.getInstance().showGetAwardDialogNoticeBindWx(this, title, msg, btn1, btn2, new IOnBtnClick() {
                @Override
                public void onClick(Object... args) {
                    int index = (int) args[0];
                    if (index == 0) {
                        // The bind result is delivered through MainActivity's callback, so the
                        // bind starts only if AppManager still holds a MainActivity; otherwise the
                        // tap does nothing.
                        MainActivity activity = (MainActivity) AppManager.getInstance().getActivity(MainActivity.class);
                        if (activity != null) {
                            //绑定微信
                            activity.setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                                @Override
                                public void onBindOrLoginResult(UserAccountBean bean) {
                                    if (bean == null) {
                                        return;
                                    }
                                    if (bean.getStatus() == 0) {
                                        // After a successful bind, isgoonclick "1" clears the bind
                                        // prompt and retries the claim at once; any other value
                                        // reloads the page, which brings fresh prompt data. The
                                        // server message is shown whatever the status.
                                        if ("1".equals(isgoonclick)) {
                                            mWxbindfcBean = null;
                                            startLingQuJiangLi();
                                        } else {
                                            getPageData();
                                        }
                                    }
                                    String msg = bean.getMsg();
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtils.showShortToast(TaskDetailActivity.this, URLDecoder.decode(msg));
                                    }
                                }
                            });
                            try {
                                // The SDK is set up with the app id on each tap, a missing WeChat
                                // app is reported by toast, and the auth request asks for user
                                // info with state "wechat_bind". Exceptions here are ignored.
                                IWXAPI wxApi = WXAPIFactory.createWXAPI(TaskDetailActivity.this, "WX_APP_ID_PLACEHOLDER", false);
                                wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
                                if (!wxApi.isWXAppInstalled()) {
                                    ToastUtils.showShortToast(TaskDetailActivity.this, "您的设备未安装微信客户端");
                                    return;
                                }
                                SendAuth.Req req = new SendAuth.Req();
                                req.scope = "snsapi_userinfo";
                                req.state = "wechat_bind";
                                wxApi.sendReq(req);
                            } catch (Exception e) {
                            }
                        }
                    } else if (1 == index) {
                        mWxbindfcBean = null;
                        mSmrzfcBean = null;
                        startLingQuJiangLi();
                    }

                }
            });
            return;
        }
        //实名认证
        if (mSmrzfcBean != null && "1".equals(mSmrzfcBean.getFcstatus()) && mSmrzfcBean.getFcinfo() != null) {
            // The real-name prompt appears when fcstatus is "1" and there is prompt info. Button 0
            // runs the bean's URL-encoded click event; button 1 clears the bean and retries the
            // claim.
            TaskDetailBean.DataBean.SmrzfcBean.FcinfoBean fcinfo = mSmrzfcBean.getFcinfo();
            String title = fcinfo.getTitle();
            String msg = fcinfo.getMsg();
            String btn1 = fcinfo.getBtn1();
            String btn2 = fcinfo.getBtn2();
            String clickevent = mSmrzfcBean.getClickevent();
            DialogUtil.getInstance().showPublicDialogWithClose(this, title, msg, btn1, btn2, R.mipmap.tx_tb_cglq, new IOnBtnClick() {
                @Override
                public void onClick(Object... args) {
                    int index = (int) args[0];
                    if (index == 0) {
                        if (!TextUtils.isEmpty(clickevent)) {
                            ClickBean click = mGson.fromJson(URLDecoder.decode(clickevent), ClickBean.class);
                            ClickUtil.click(TaskDetailActivity.this, click);
                        }
                    } else if (1 == index) {
                        mSmrzfcBean = null;
                        startLingQuJiangLi();
                    }
                }
            });
            return;
        }
        // The guard is set only after all prompts, so repeated taps can show the prompts again but
        // cannot send a second award request while one is running.
        if (mBooleanIsLingqujiangli) {
            return;
        }
        mBooleanIsLingqujiangli = true;
        String url = "https://api.example/WebService/appad/AppAd_GE_InfoNew.ashx";
        HashMap<String, String> params = new HashMap<>();
        params.put("adid", mStringAdid);
        params.put("action", "getAdAward");
        HttpUtil.getInstance().postFormRequest(this, url, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsLingqujiangli = false;
                try {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    // Status 0 reloads the page so the award state and buttons update; the message
                    // below is shown whatever the status.
                    if (status == 0) {
                        getPageData();
                    }
                    // getString throws JSONException when msg is missing; the catch below drops it
                    // and nothing more is shown.
                    String msg = jsonObject.getString("msg");
                    // A reply with a title shows the success dialog with YEGGS passed to it; one
                    // whose title is empty falls back to a toast of the message. After the
                    // dialog's button, a non-empty vipfcimg opens an image dialog that closes
                    // itself when the callback hands it the Dialog as its second argument.
                    if (jsonObject.has("title")) {
                        String title = jsonObject.getString("title");
                        String titleFinal = "";
                        if (!TextUtils.isEmpty(title)) {
                            titleFinal = URLDecoder.decode(title);
                        }
                        String msgFinal = "";
                        if (!TextUtils.isEmpty(msg)) {
                            msgFinal = URLDecoder.decode(msg);
                        }
                        if (TextUtils.isEmpty(titleFinal)) {
                            ToastUtils.showShortToast(TaskDetailActivity.this, msgFinal);
                        } else {
                            String yeggs = "";
                            if (jsonObject.has("YEGGS")) {
                                yeggs = jsonObject.getString("YEGGS");
                            }
                            String vipfcimg = "";
                            if (jsonObject.has("vipfcimg")) {
                                vipfcimg = jsonObject.getString("vipfcimg");
                            }
                            final String finalVipfcimg = vipfcimg;
                            DialogUtil.getInstance().AlertTixianSuccess(TaskDetailActivity.this, titleFinal, msgFinal, "知道了", yeggs, new IOnBtnClick() {
                                @Override
                                public void onClick(Object... args) {
                                    if (!TextUtils.isEmpty(finalVipfcimg)) {
                                        DialogUtil.getInstance().showPicDialog(TaskDetailActivity.this, URLDecoder.decode(finalVipfcimg), 0.8f, 0.5f, 0.4f, 0.0f, 0.0f, 0.0f, 0.0f, new IOnBtnClick() {
                                            @Override
                                            public void onClick(Object... args) {
                                                if (args != null && args.length > 1 && args[1] instanceof Dialog) {
                                                    ((Dialog) args[1]).dismiss();
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShortToast(TaskDetailActivity.this, URLDecoder.decode(msg));
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsLingqujiangli = false;
            }
        });
    }

    /**
     * Asks the server whether this user may use the button before acting. It needs mButtonInfo
     * from fillButtonInfo, so taps before that reply do nothing, and a running check drops new
     * taps. Status 0 goes on to executeDownLoad, -8 goes to the common error handler, 110 starts
     * the uninstall only while the single button reads "马上去卸载", and any other status shows the
     * decoded server message, empty when the reply had none.
     */
    private void checkUser(View viewClick) {
        if (mButtonInfo == null) {
            return;
        }
        if (mBooleanIsCheckUser) {
            return;
        }
        mBooleanIsCheckUser = true;
        String apkurlid = mButtonInfo.getAPPURLID();
        String url = "https://api.example/WebService/TryAD/try_AD_ButtonCheckUserV2.ashx";
        HashMap<String, String> params = new HashMap<>();
        params.put("adid", mStringAdid);
        params.put("apkurlid", URLDecoder.decode(apkurlid));
        HttpUtil.getInstance().postFormRequest(this, url, params, "check_task_btn_click", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsCheckUser = false;
                try {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String msg = "";
                    try {
                        msg = jsonObject.getString("msg");
                    } catch (Exception e) {

                    }
                    if (status == 0) {
                        executeDownLoad(jsonObject, viewClick);
                    } else if ("-8".equals(String.valueOf(status))) {
                        RequestFailStausUtil.handlerRequestErrorStatus(TaskDetailActivity.this, result);
                    } else if (110 == status && mButtonInfo != null && mButtonOne != null && "马上去卸载".equals(mButtonOne.getText().toString())) {
                        ApkFile.uninstallApk(TaskDetailActivity.this, mButtonInfo.getPAGENAME());
                    } else {
                        ToastUtils.showShortToast(TaskDetailActivity.this, URLDecoder.decode(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsCheckUser = false;
            }
        });
    }

    /**
     * 下载，卸载，打开
     */
    private void executeDownLoad(JSONObject jsonobject, View viewClick) {
        // Acts on the server's go-ahead. If the package is installed, an unbound account either
        // uninstalls the installed build (ISLIMITPAGENAME "0") or is told it installed before
        // ("1"); a bound account opens the app; other ISBIND values do nothing. If not installed,
        // the download starts, after the download tips dialog when iskqdownfc is above 0.
        if (mButtonInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(mButtonInfo.getPAGENAME()) && ApkFile.isAPKinstall(this, mButtonInfo.getPAGENAME())) {
            if ("0".equals(mButtonInfo.getISBIND())) {//未绑定
                //islimitpagename: 0 卸载重装；1 之前已安装,无法获得奖励
                String islimitpagename = mButtonInfo.getISLIMITPAGENAME();
                if (mTextDownloadDes != null) {
                    mTextDownloadDes.setVisibility(View.GONE);
                }
                if ("0".equals(islimitpagename)) {
                    //当前安装的非本平台安装包，无法获得奖励，卸载重装
                    ApkFile.uninstallApk(TaskDetailActivity.this, mButtonInfo.getPAGENAME());
                } else if ("1".equals(islimitpagename)) {
                    // Besides the toast, the server is told the app was installed before.
                    ToastUtils.showShortToast(getBaseContext(), "您之前已安装过该应用了暂时无法获得奖励");
                    reportInstalledBefore();
                }
            } else if (!TextUtils.isEmpty(mButtonInfo.getISBIND()) && "1".equals(mButtonInfo.getISBIND())) {
                //绑定微信，打开应用
                String pageName = null;
                try {
                    pageName = URLDecoder.decode(mButtonInfo.getPAGENAME(), "UTF-8");
                    ApkFile.startAnotherApp(TaskDetailActivity.this, pageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        //显示下载妙招
        if (mDownfcinfoBean != null && mDownfcinfoBean.getIskqdownfc() > 0) {
            // Only button 0 of the tips dialog starts the download; any other choice leaves things
            // as they are.
            DialogUtil.getInstance().showDownloadInfoDialog(this, mStringIconImg, mDownfcinfoBean, new IOnBtnClick() {
                @Override
                public void onClick(Object... args) {
                    int index = (int) args[0];
                    if (index == 0) {
                        startDownload(jsonobject, viewClick);
                    }
                }
            });
        } else {
            startDownload(jsonobject, viewClick);
        }
    }

    /**
     * Starts the APK download and switches the buttons to the progress view. The server's showinfo
     * text is kept in mStringDownLoadDes so the progress callback can show it again on each
     * update.
     */
    private void startDownload(JSONObject jsonobject, View viewClick) {
        if (jsonobject == null) {
            return;
        }
        try {
            if (jsonobject != null && jsonobject.has("showinfo")) {
                mStringDownLoadDes = jsonobject.getString("showinfo");
                if (!TextUtils.isEmpty(mStringDownLoadDes)) {
                    mTextDownloadDes.setTextColor(Color.parseColor("#decd3a"));
                    mTextDownloadDes.setText(URLDecoder.decode(mStringDownLoadDes));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Below target Q without write permission, the tapped view is passed to
        // setClickDownloadView and both storage permissions are requested with code 105; the
        // download does not start in this call.
        if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            setClickDownloadView(viewClick);
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    105);
            return;
        }
        // A second check for every target: without write permission it requests it and stops here
        // too.
        if (!checkSdCardPermission(TaskDetailActivity.this)) {
            return;
        }
        try {
            String androidUrl = URLDecoder.decode(mButtonInfo.getAPPURL(), "UTF-8");
            if (TextUtils.isEmpty(androidUrl)) {
                return;
            }
            // Same file name rule as in showDownLoadButton, so that method can later find this
            // task running.
            String filePath = ApkFile.getDownLoadPath(this, "ddzad_" + Md5Util.MD5(mStringAdid + URLDecoder.decode(mButtonInfo.getAPPURL())) + ".apk");
            // The callback is registered only when none is set, so another page's callback is not
            // replaced here.
            if (DownloadListener.getInstance().getFileDownLoaderCallBack() == null) {
                DownloadListener.getInstance().setFileDownLoaderCallBack(mDownLoaderCallBack);
            }
            // The callbacks below react only to tasks whose tag equals mStringAdid.
            FileDownLoadUtil.startDownLoadFile(TaskDetailActivity.this, androidUrl, filePath, mStringAdid, mButtonInfo.getAPPURLID(), true);
            if (mRelativePb != null && mTextDownloadDes != null && mPbDownloadProgress != null && mTextPb != null && mLinearTwoButton != null && mButtonOne != null && mStringAdid != null) {
                mRelativePb.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mStringDownLoadDes)) {
                    mTextDownloadDes.setTextColor(Color.parseColor("#decd3a"));
                    mTextDownloadDes.setVisibility(View.VISIBLE);
                    mTextDownloadDes.setText(URLDecoder.decode(mStringDownLoadDes));
                }
                // The progress view starts at 0% and both button layouts are hidden until a
                // callback ends the download.
                mPbDownloadProgress.setProgress(0);
                mTextPb.setText("下载" + 0 + "%");
                mLinearTwoButton.setVisibility(View.GONE);
                mButtonOne.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件下载回调
     *
     * @return
     */
    private FileDownLoadUtil.FileDownLoaderCallBack createDownLoadListener() {
        // Each callback reads the task tag and updates the page only when it equals mStringAdid,
        // so downloads of other ads leave this page alone. Completion, error and pause return to
        // the two-button layout; progress keeps the progress view up.
        return new FileDownLoadUtil.FileDownLoaderCallBack() {
            @Override
            public void downLoadComplated(BaseDownloadTask task) {
                try {
                    Object tag = task.getTag();
                    String tagStr = "";
                    if (tag != null && tag instanceof String) {
                        tagStr = (String) tag;
                    }
                    if (mRelativePb != null && mTextDownloadDes != null && mPbDownloadProgress != null && mTextPb != null && mLinearTwoButton != null && mButtonOne != null && mStringAdid != null && mStringAdid.equals(tagStr)) {
                        mRelativePb.setVisibility(View.GONE);
                        mTextDownloadDes.setVisibility(View.GONE);
                        mLinearTwoButton.setVisibility(View.VISIBLE);
                        mButtonOne.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void downLoadError(BaseDownloadTask task, Throwable e) {
                try {
                    // A failed download's partial file is deleted from disk before the layout is
                    // restored.
                    File file = new File(task.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                    Object tag = task.getTag();
                    String tagStr = "";
                    if (tag != null && tag instanceof String) {
                        tagStr = (String) tag;
                    }
                    if (mRelativePb != null && mTextDownloadDes != null && mPbDownloadProgress != null && mTextPb != null && mLinearTwoButton != null && mButtonOne != null && mStringAdid != null && mStringAdid.equals(tagStr)) {
                        mRelativePb.setVisibility(View.GONE);
                        mTextDownloadDes.setVisibility(View.GONE);
                        mLinearTwoButton.setVisibility(View.VISIBLE);
                        mButtonOne.setVisibility(View.GONE);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void downLoadPause(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Object tag = task.getTag();
                String tagStr = "";
                if (tag != null && tag instanceof String) {
                    tagStr = (String) tag;
                }
                if (mRelativePb != null && mTextDownloadDes != null && mPbDownloadProgress != null && mTextPb != null && mLinearTwoButton != null && mButtonOne != null && mStringAdid != null && mStringAdid.equals(tagStr)) {
                    mRelativePb.setVisibility(View.GONE);
                    mTextDownloadDes.setVisibility(View.GONE);
                    mLinearTwoButton.setVisibility(View.VISIBLE);
                    mButtonOne.setVisibility(View.GONE);
                    try {
                        // After a pause the button info is fetched again so the buttons match the
                        // server's current state.
                        fillButtonInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The percentage is truncated, e.g. 3,145,728 of 10,485,760 bytes gives 30. An
                // unknown total (0 or less) gives 0.
                int progress = (int) (totalBytes > 0 ? soFarBytes / (double) totalBytes * 100 : 0);
                Object tag = task.getTag();
                String tagStr = "";
                if (tag != null && tag instanceof String) {
                    tagStr = (String) tag;
                }
                if (mRelativePb != null && mTextDownloadDes != null && mPbDownloadProgress != null && mTextPb != null && mLinearTwoButton != null && mButtonOne != null && mStringAdid != null && mStringAdid.equals(tagStr)) {
                    mRelativePb.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mStringDownLoadDes)) {
                        mTextDownloadDes.setTextColor(Color.parseColor("#decd3a"));
                        mTextDownloadDes.setVisibility(View.VISIBLE);
                        mTextDownloadDes.setText(URLDecoder.decode(mStringDownLoadDes));
                    }
                    mPbDownloadProgress.setProgress(progress);
                    mTextPb.setText("下载" + progress + "%");
                    mLinearTwoButton.setVisibility(View.GONE);
                    mButtonOne.setVisibility(View.GONE);
                }
            }
        };
    }


    /**
     * 检查sd卡权限
     *
     * @return true有权限，false无权限
     */
    public static boolean checkSdCardPermission(Activity activity) {
        // Returns true when write storage permission is granted. Otherwise it requests both
        // storage permissions with code 105 and returns false at once, without waiting for the
        // user; exceptions also give false.
        try {
            int writePermission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        105);
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Tells the server that the app was installed before; the reply is ignored, as the callback is
     * null.
     */
    private void reportInstalledBefore() {
        String url = "https://api.example/WebService/TryAD/try_AD_Limit.ashx";
        HashMap<String, String> params = new HashMap<>();
        params.put("adid", mStringAdid);
        HttpUtil.getInstance().postFormRequest(this, url, params, "task_btn_info", null);
    }

    /**
     * Records a download-button event for an ad; being static, other classes can call it without
     * this page. Null or empty ids are sent as empty strings, btntype goes as decimal text, and
     * the reply is ignored. A null context sends nothing.
     */
    public static void add_downloadinfo(Context context, int btntype, String adid, String apkurlid) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(adid)) {
            adid = "";
        }
        if (TextUtils.isEmpty(apkurlid)) {
            apkurlid = "";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("adid", adid);
        map.put("apkurlid", apkurlid);
        map.put("btype", btntype + "");
        String url = "https://api.example/WebService/TryAD/try_AD_ButtonRecord_new.ashx";
        HttpUtil.getInstance().postFormRequest(context, url, map, "ad_download_upload", null);
    }
}
