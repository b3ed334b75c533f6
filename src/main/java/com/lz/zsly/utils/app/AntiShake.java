package com.lz.zsly.utils.app;

import android.os.SystemClock;
import android.view.View;

/**
 * Tells a repeated tap on the same view within a short time from a new one.
 */
public class AntiShake {
    private static final long INTERVAL = 500;
    private int mLastViewId = View.NO_ID;
    private long mLastTime = -INTERVAL;

    /**
     * @return true when the tap repeats the last one on this view within the interval.
     */
    public boolean check(View view) {
        long now = SystemClock.uptimeMillis();
        int id = view == null ? View.NO_ID : view.getId();
        boolean repeat = id == mLastViewId && now - mLastTime < INTERVAL;
        mLastViewId = id;
        mLastTime = now;
        return repeat;
    }
}
