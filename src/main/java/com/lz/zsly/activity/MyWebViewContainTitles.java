/*
 * Shows a row of title tabs read from the "config" intent extra and one WebView that loads the URL
 * of whichever tab is selected. At startup, handTitles builds the tabs and positions the
 * indicator, and initView then configures the WebView, its clients and the JS bridge before
 * loading the selected page. A tab click slides the indicator with translateIndicator and loads
 * that tab's page through setCurrentUrl. Pull-to-refresh reloads the current tab. Page lifecycle
 * events are forwarded to the page as the JS calls pageViewDidLoaded (after each load) and
 * pageViewDidAppear (on each resume).
 */
package com.lz.zsly.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lz.zsly.R;
import com.lz.zsly.bean.MyWebViewTitleBean;
import com.lz.zsly.utils.JsBridge.LDJSActivityInterface;
import com.lz.zsly.utils.JsBridge.LDJSService;
import com.lz.zsly.utils.JsUtils.JavaScriptInterface;
import com.lz.zsly.utils.JsUtils.JsUtil;
import com.lz.zsly.utils.StatusBarUtil.StatusBarUtils;
import com.lz.zsly.utils.app.ScreenUtils;
import com.lz.zsly.utils.app.ToastUtils;
import com.lz.zsly.utils.httpUtils.HttpUtil;

import java.net.URLDecoder;
import java.util.List;

public class MyWebViewContainTitles extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LDJSActivityInterface {
    private ImageButton mImageButtonBack;
    private List<MyWebViewTitleBean.PagesBean> mTitlePages;
    private LinearLayout mLinearTitles;
    private View mViewIndicator;
    /**
     * Index into mTitlePages of the selected tab; it starts from the config's selected value and
     * is used without a range check when the first page loads.
     */
    private int mIntCurrentPosition;
    /**
     * Width of one tab slot in pixels, computed in handTitles; it is also the distance the
     * indicator moves per tab step.
     */
    private int textTitleWidth; // 当前单个标题宽度
    /**
     * Cleared while the indicator animation runs, so tab clicks are ignored until onAnimationEnd
     * sets it again.
     */
    private boolean mBooleanCanClickTitle = true;
    private WebView mWebView;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mRelativeLayoutRoot;

    private Gson mGson;
    private String subUrl;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in onPageStarted and cleared in onPageFinished, so the bridge setup in onPageFinished
     * runs only once per started load.
     */
    private boolean isWebviewStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_contain_title);

        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        initView();
    }

    private void initView() {
        try {
            // Gson has to exist before handTitles, which uses it to parse the config extra.
            mGson = new Gson();

            // Builds the tabs first, because it sets mTitlePages and mIntCurrentPosition, which
            // the last step of this method reads to load the first page.
            handTitles();
            mRelativeLayoutRoot = findViewById(R.id.rootView);
            // The status bar is made translucent in onCreate, so its height is added as top
            // padding to keep content below it.
            mRelativeLayoutRoot.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

            mSwipeRefreshLayout = findViewById(R.id.sw_web);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.swiper));

            mImageButtonBack = findViewById(R.id.top_back);
            mImageButtonBack.setOnClickListener(this);

            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setOnRefreshListener(this);

            mWebView = findViewById(R.id.web_common);
            WebSettings webSettings = mWebView.getSettings();
            HttpUtil.getInstance().setWebViewUserAgent(mWebView);

            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // A fixed 100 percent zoom keeps the system font-size setting from rescaling the page
            // text.
            webSettings.setTextZoom(100);

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShortToast(MyWebViewContainTitles.this, message);
                    }
                    result.confirm();
                    return true;
                }
            });

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // URLs with this prefix are bridge calls, not navigation; they go to
                    // jsBridgeService and the load is cancelled by returning true.
                    if (url.startsWith("ldjsbridge")) {
                        jsBridgeService.handleURLFromWebview(url);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Every certificate error cancels the load instead of proceeding.
                    handler.cancel();
                }


                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    isWebviewStarted = true;
                }


                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Without a matching onPageStarted, a finish callback only stops the refresh
                    // spinner and skips the bridge and JS notifications.
                    if (isWebviewStarted) {
                        jsBridgeService.onWebPageFinished();
                        jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
                        JsUtil.webLoadJs(mWebView, "pageViewDidLoaded");
                    }
                    isWebviewStarted = false;
                    // Ending the spinner here covers both the initial load and pull-to-refresh
                    // reloads.
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });

            // The bridge is created once, after the clients are set and before the first loadUrl,
            // so bridge URLs from the first page already have a handler.
            if (jsBridgeService == null) {
                jsBridgeService = new LDJSService(mWebView, this, "PluginConfig.json");
            }
            // Exposes JavaScriptInterface to page scripts under the name "android".
            mWebView.addJavascriptInterface(new JavaScriptInterface(this), "android");
            setCurrentUrl(mTitlePages.get(mIntCurrentPosition));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void translateIndicator(int position) {
        mBooleanCanClickTitle = false;
        // Distance is relative to the current tab, so a move from tab 0 to tab 2 with
        // textTitleWidth 280 animates from 0 to 560 px; a move leftward gives a negative distance.
        final int distance = textTitleWidth * (position - mIntCurrentPosition);
        final ValueAnimator animator = ValueAnimator.ofInt(0, distance);
        animator.setDuration(200);

        //获取当前引导图片ViewLayoutParams
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mViewIndicator.getLayoutParams();
        // The starting margin is captured once and each frame sets left plus the animated offset,
        // so the offsets never accumulate across frames.
        final int left = params.leftMargin;

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (int) animation.getAnimatedValue();
                params.leftMargin = left + offset;
                mViewIndicator.setLayoutParams(params);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mBooleanCanClickTitle = true;
                // The click handler has already set this index; setting it again here leaves the
                // same value.
                mIntCurrentPosition = position;
            }
        });
        animator.start();
    }



    private void handTitles() {
        // The config extra must be JSON with a non-empty pages list; otherwise the activity
        // finishes.
        String jsonStr = getIntent().getStringExtra("config");
        if (TextUtils.isEmpty(jsonStr)) {
            finish();
            return;
        }

        MyWebViewTitleBean myWebViewTitleBean = mGson.fromJson(jsonStr, MyWebViewTitleBean.class);
        if (myWebViewTitleBean == null || myWebViewTitleBean.getPages() == null || myWebViewTitleBean.getPages().size() <= 0) {
            finish();
            return;
        }

        mTitlePages = myWebViewTitleBean.getPages();
        if (mTitlePages == null || mTitlePages.size() <= 0) {
            finish();
            return;
        }

        // The selected index decides which tab starts highlighted and where the indicator starts.
        mIntCurrentPosition = myWebViewTitleBean.getSelected();
        mViewIndicator = findViewById(R.id.view_mywebview_indocator);
        mLinearTitles = findViewById(R.id.ll_mywebview_title);
        for (int i = 0; i < mTitlePages.size(); i++) {
            final MyWebViewTitleBean.PagesBean pagesBean = mTitlePages.get(i);
            final TextView tvTitle = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
            // Zero width with weight 1 splits the row equally among all tabs, matching the
            // textTitleWidth slot used for the indicator.
            layoutParams.width = 0;
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER;
            tvTitle.setLayoutParams(layoutParams);
            // Titles arrive URL-encoded and may contain HTML markup, so they are decoded and then
            // rendered with Html.fromHtml.
            String titleStr = URLDecoder.decode(pagesBean.getTitle());
            tvTitle.setText(Html.fromHtml(titleStr));
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            TextPaint paint = tvTitle.getPaint();
            paint.setFakeBoldText(true);
            tvTitle.setTextColor(getResources().getColorStateList(R.drawable.selector_high_task_hongbao_title));
            final int titlePosition = i;
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on the current tab, or clicks during the slide animation, do nothing.
                    if (mIntCurrentPosition == titlePosition) {
                        return;
                    }

                    if (!mBooleanCanClickTitle) {
                        return;
                    }
                    int size = mLinearTitles.getChildCount();
                    for (int i = 0; i < size; i++) {
                        View child = mLinearTitles.getChildAt(i);
                        if (child != null) {
                            child.setSelected(false);
                        }
                    }
                    //动画
                    translateIndicator(titlePosition);
                    mIntCurrentPosition = titlePosition;
                    tvTitle.setSelected(true);
                    //加载数据
                    setCurrentUrl(pagesBean);
                }
            });

            mLinearTitles.addView(tvTitle);
            if (mIntCurrentPosition == i) {
                tvTitle.setSelected(true);
            } else {
                tvTitle.setSelected(false);
            }

            // A lone title is shown in plain dark text without bold; its indicator is hidden
            // below.
            if (mTitlePages.size() == 1) {
                paint.setFakeBoldText(false);
                tvTitle.setTextColor(Color.parseColor("#2d2d2d"));
            }
        }
        // Tabs span the screen minus 80dp. For example, with a 1080 px screen, 80dp at 240 px and
        // 3 tabs: 840 / 3 = 280 per tab, an indicator 140 wide and an inset of 70.
        int titlesWidth = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 80);
        textTitleWidth = titlesWidth / mTitlePages.size();
        int indicatorWidth = (int) (textTitleWidth * 0.5);
        int indicatorInterval = (textTitleWidth - indicatorWidth) / 2;
        // The indicator is centred in the selected slot, offset by the 40dp left margin. With the
        // numbers above and tab 1 selected: 280 + 70 + 120 = 470.
        int indicatorLeft = textTitleWidth * mIntCurrentPosition + indicatorInterval + ScreenUtils.dp2px(this, 40);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewIndicator.getLayoutParams();
        layoutParams.leftMargin = indicatorLeft;
        layoutParams.width = indicatorWidth;
        mViewIndicator.setLayoutParams(layoutParams);

        mViewIndicator.setVisibility(View.VISIBLE);
        if (mTitlePages.size() == 1) {
            mViewIndicator.setVisibility(View.GONE);
        }
    }

    private void setCurrentUrl(MyWebViewTitleBean.PagesBean pagesBean) {
        if (pagesBean == null) {
            return;
        }
        String urlStr = pagesBean.getUrl();
        if (TextUtils.isEmpty(urlStr)) {
            return;
        }
        // The page URL is decoded and then passed through joinUrlConfig; nothing loads if the
        // result is empty or the WebView is missing.
        urlStr = URLDecoder.decode(urlStr);
        subUrl = HttpUtil.getInstance().joinUrlConfig(this, urlStr, "", null);
        if (!TextUtils.isEmpty(subUrl) && mWebView != null) {
            mWebView.loadUrl(subUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            // Runs on every resume, including the first, so the page can react each time the
            // screen becomes visible.
            JsUtil.webLoadJs(mWebView, "pageViewDidAppear");
        }
    }

    @Override
    public void onClick(View v) {
        // mAntiShake comes from BaseActivity; repeated taps that it rejects are ignored.
        if (mAntiShake.check(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the current tab's page; the index is checked against the list size before
        // lookup.
        if (mTitlePages != null && mIntCurrentPosition < mTitlePages.size()) {
            setCurrentUrl(mTitlePages.get(mIntCurrentPosition));
        }

        // Fallback that stops the spinner after 2.5 s in case onPageFinished does not arrive
        // first.
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 2500);
    }

    // 插件用到的
    protected LDJSService jsBridgeService;

    @Override
    public Context getContext() {
        // The bridge receives the application context, not the activity; getActivity supplies the
        // activity itself.
        return getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
