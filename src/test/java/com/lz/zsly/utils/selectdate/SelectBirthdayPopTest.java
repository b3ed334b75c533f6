/*
 * Drives the birthday picker popup with real touch drags and direct wheel settings. The @Before
 * step shows the popup on a fresh activity with a main-looper Handler that records the last
 * message's what and data. Cases confirm that the wheels map to a year, a zero-based month and a
 * day, and that the day wheel is capped by the month's length.
 */
package com.lz.zsly.utils.selectdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.lz.zsly.R;
import com.lz.zsly.utils.selectdate.scarebuy.addressmanager.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectBirthdayPopTest {
    private int what = -1;
    private Bundle data;
    private PopupWindow popup;

    @Before
    public void show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Handler keeps the last message the popup sends. what stays -1 until confirm is
        // pressed.
        new SelectBirthdayPop(activity).showPopup(activity.getWindow().getDecorView(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                what = msg.what;
                data = msg.getData();
            }
        });
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Idling the main looper lets the popup lay out its wheels, so they have a height before
        // the drags measure it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WheelView wheel(int id) {
        return popup.getContentView().findViewById(id);
    }

    /**
     * Simulates a 100 ms drag from y=400: it goes down, moves halfway, and is released after the
     * full dy. A negative dy drags upward, toward later items.
     */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400 + dy, 0));
    }

    @Test
    public void turnTo29February2000AndConfirm() {
        WheelView year = wheel(R.id.id_year);
        // Item 70 is the starting year. Item 80 turns out to be 2000, so item 0 is 1920, item 70
        // is 1990, and item 103 is 2023.
        assertEquals(70, year.getCurrentItem());
        // The wheel shows five rows, so one row is a fifth of its height. Dragging up ten rows
        // moves the year from item 70 to item 80.
        int row = year.getHeight() / 5;
        drag(year, -10 * row);
        assertEquals(80, year.getCurrentItem());
        // One row up moves the month from index 0 to index 1. Index 1 is reported as month 1
        // below, which is February, so the month is zero-based.
        drag(wheel(R.id.id_month), -row);
        // Day index 28 is the 29th, which exists only because 2000 is a leap year.
        wheel(R.id.id_day).setCurrentItem(28);
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, what);
        assertEquals(2000, data.getInt("year"));
        assertEquals(1, data.getInt("month"));
        assertEquals(29, data.getInt("day"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void dayWheelFollowsMonthAndLeapYear() {
        // Each case is {year item, month index, days in month}. Setting the last valid day index
        // and then one past it must leave the wheel on the last index. For example, February 2023
        // has 28 days, so index 28 falls back to 27.
        int[][] cases = {{103, 1, 28}, {103, 3, 30}, {103, 0, 31}}; // 2023 Feb, Apr, Jan (Feb 2000: turnTo29February2000AndConfirm)
        for (int[] c : cases) {
            wheel(R.id.id_year).setCurrentItem(c[0]);
            wheel(R.id.id_month).setCurrentItem(c[1]);
            WheelView day = wheel(R.id.id_day);
            day.setCurrentItem(c[2] - 1);
            day.setCurrentItem(c[2]);
            assertEquals(c[2] - 1, day.getCurrentItem());
        }
    }
}
