/*
 * Wraps a horizontal RecyclerView that snaps one item per page, with a row of dots laid over its
 * bottom centre. mCurrent is the page the dots mark. The auto-play runnable moves it, and so does
 * the scroll listener when a swipe settles; both redraw the dots. The caller passes the page count
 * separately from the adapter, and auto-play cycles over that count. Auto-play is a self-reposting
 * runnable, started by setAutoPlaying(true) and stopped by setAutoPlaying(false) or by detaching
 * from the window.
 */
package com.lz.zsly.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 轮播图：横向一页一项的 RecyclerView，底部圆点指示，可自动翻页。
 */
public class BannerLayout extends FrameLayout {
    /**
     * Milliseconds between automatic page turns.
     */
    private static final int INTERVAL = 4000;
    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final LinearLayout mIndicator;
    private int mBannerCount;
    private int mCurrent;
    private boolean mPlaying;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // A single banner never turns. Clearing mPlaying also keeps an already posted run from
            // reposting.
            if (mPlaying && mBannerCount > 1) {
                // Wraps to the start: with 3 banners, page 2 goes to 0, scrolling back across all
                // pages.
                mCurrent = (mCurrent + 1) % mBannerCount;
                mRecyclerView.smoothScrollToPosition(mCurrent);
                showIndicator();
                postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only a fully visible item counts; mid-swipe there may be none, which gives −1
                // and is ignored.
                int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && position >= 0) {
                    mCurrent = position;
                    showIndicator();
                }
            }
        });
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(6);
        addView(mIndicator, lp);
    }

    public RecyclerView.Adapter getAdatper() {
        return mRecyclerView.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter, int bannerCount) {
        mRecyclerView.setAdapter(adapter);
        setBannerCount(bannerCount);
    }

    public void setBannerCount(int bannerCount) {
        mBannerCount = bannerCount;
        // Keeps the current page inside the new count, e.g. page 4 with 3 banners becomes 1; a
        // count of zero resets it to 0 and shows no dots.
        mCurrent = bannerCount > 0 ? mCurrent % bannerCount : 0;
        showIndicator();
    }

    public void setShowIndicator(boolean show) {
        mIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setAutoPlaying(boolean playing) {
        mPlaying = playing;
        // Removing first means repeated calls never stack two runnables, which would turn pages
        // twice as often.
        removeCallbacks(mNext);
        if (playing) {
            postDelayed(mNext, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops page turns while the view is off the window; this class does not restart them on
        // reattach.
        removeCallbacks(mNext);
    }

    private void showIndicator() {
        // Rebuilds every dot on each call; the current one is opaque white and the rest are
        // half-transparent.
        mIndicator.removeAllViews();
        for (int i = 0; i < mBannerCount; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == mCurrent ? Color.WHITE : 0x80FFFFFF);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            mIndicator.addView(dot, lp);
        }
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel, e.g. 6 dp at density 2.75 is 16.5 + 0.5, giving 17.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
