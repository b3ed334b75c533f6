/*
 * Shows a full-screen popup with three wheels for picking a birthday year, month and day, and
 * reports the outcome to a caller's Handler. showPopup inflates the layout, builds the wheels
 * through getDataPick when no window exists, and wires the buttons. onChanged keeps the selected
 * strings in step with the wheels and rebuilds the day list whenever the year or month moves.
 * Confirm sends what=1 with the date in a Bundle, cancel sends REFRESH, and clear sends CLEAR_IT.
 * Dismissal sets popWindow to null, so the next showPopup builds the window again.
 */
package com.lz.zsly.utils.selectdate;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.lz.zsly.R;
import com.lz.zsly.utils.selectdate.scarebuy.addressmanager.OnWheelChangedListener;
import com.lz.zsly.utils.selectdate.scarebuy.addressmanager.WheelView;
import com.lz.zsly.utils.selectdate.scarebuy.addressmanager.adapters.DatePickerTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class   SelectBirthdayPop implements OnWheelChangedListener {
    /**
     * Handler message codes: REFRESH is sent on cancel and CLEAR_IT on clear; a confirmed date
     * uses what=1.
     */
    public static final int REFRESH=0;
    public static final int CLEAR_IT=2;

    /**
     * Root of the inflated layout; initDay and initMonth take their Context from it, so it must be
     * set before getDataPick runs.
     */
    View view=null;
    private PopupWindow popWindow;
    private Button cancel, ensure,clearit;
    private WheelView year, month, day;

    /**
     * Raw lists of label strings such as "1990年", "02月" and "09日"; onChanged strips the suffix to
     * get the number back.
     */
    private List yearArray;
    private List dayArray;
    private List monthArray;

    /**
     * Current choices as plain number strings that change only in onChanged, so confirming without
     * moving a wheel sends year 1990, month 0 and day 1.
     */
    private String selectedYear = "1990";
    private String selectedMonth = "1";
    private String selectedDay = "1";
    private int maxTextSize = 14;
    private int minTextSize = 14;
    private Activity mActivity;
    public SelectBirthdayPop(Activity activity){
        this.mActivity=activity;
    }
    /**
     * 打开窗口
     *
     * @param parent
     */
    public void showPopup(View parent,final Handler handler) {
        try {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.view = inflater.inflate(R.layout.activity_selectbirthdaypop,null);
            // Wheels and buttons are built only when no window exists; because onDismiss sets
            // popWindow to null, each showing after a dismissal builds them on the newly inflated
            // view.
            if (popWindow==null) {
                getDataPick(this.view);
                cancel = this.view.findViewById(R.id.btn_cancel);
                ensure = this.view.findViewById(R.id.btn_confirm);
                clearit = this.view.findViewById(R.id.btn_clearIt);
                popWindow = new PopupWindow(this.view,
                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
                popWindow.setClippingEnabled(false);
            }
            popWindow.setFocusable(true);
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            popWindow.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

            popWindow.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    popWindow = null;
                }
            });

            // Any touch that reaches the root view closes the popup; returning false lets the
            // event carry on.
            this.view.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (popWindow != null) {
                        popWindow.dismiss();
                    }
                    return false;
                }
            });

            // The inner panel consumes its own touches, so they never reach the root listener
            // above and close the popup.
            this.view.findViewById(R.id.tabRelativeLayout).setOnTouchListener(
                    new OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
            bindClickEvent(handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void bindClickEvent(final Handler handler) {
        try {
            // Cancel notifies the handler first and then dismisses; onDismiss then sets popWindow
            // to null.
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(REFRESH);
                    popWindow.dismiss();
                }
            });
            ensure.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("year",Integer.parseInt(selectedYear));
                    // Month is sent zero-based, matching Calendar.MONTH: selectedMonth "3" becomes
                    // 2. Year and day are sent as shown.
                    bundle.putInt("month",Integer.parseInt(selectedMonth)-1);

                    bundle.putInt("day",Integer.parseInt(selectedDay));
                    msg.setData(bundle);
                    // what=1 marks a confirmed date; the receiver reads year, month and day from
                    // the Bundle.
                    msg.what=1;
                    handler.sendMessage(msg);
                    if (popWindow != null) {
                        popWindow.dismiss();
                        popWindow = null;
                    }
                }
            });
            clearit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(CLEAR_IT);
                    if (popWindow != null) {
                        popWindow.dismiss();
                    }
                }
            });

        } catch (Exception e) {
            // If wiring the buttons throws, the popup is closed instead of staying open without
            // working buttons.
            if (popWindow != null) {
                popWindow.dismiss();
            }
        }
    }

    /**
     * 初始化
     */
    private void getDataPick(View parent) {
        try {
            Calendar calendar = Calendar.getInstance();
            int curYear = calendar.get(Calendar.YEAR);
            int curMonth = calendar.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
            int curDate = calendar.get(Calendar.DATE);

            year = parent.findViewById(R.id.id_year);
            year.setBeishu(2.8);
            if (yearArray == null)
                yearArray = new ArrayList();
            yearArray.clear();
            // The list runs from 1920 to the current year inclusive, so the start index 70 below
            // is 1920 + 70 = 1990, the same year as the default selectedYear.
            for (int i = 1920; i <= curYear; i++) {
                yearArray.add(i + "年");
            }

            year.setViewAdapter(new DatePickerTextAdapter(parent.getContext(),
                    yearArray, 70, maxTextSize, minTextSize));
            year.setVisibleItems(5);// 设置显示行数
            year.addChangingListener(this);
            year.setCurrentItem(70);

            month = parent.findViewById(R.id.id_month);
            month.setBeishu(2.8);
            month.addChangingListener(this);
            // Month starts with 12 entries and day with 31, both at index 0, which matches the
            // defaults "1" and "1".
            initMonth(12);

            day = parent.findViewById(R.id.id_day);
            day.setBeishu(2.8);
            day.addChangingListener(this);
            initDay(31);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        try {
            // The zero-based month wheel index plus 1 gives the month number for changeDay, so a
            // year change recomputes the day count for the month shown.
            if (wheel == year) {
                if(yearArray != null)
                    selectedYear = String.valueOf(yearArray.get(year.getCurrentItem()))
                            .replace("年", "").toString().trim();
                changeDay(Integer.parseInt(selectedYear), month.getCurrentItem() + 1);
            } else if (wheel == month) {
                if(monthArray != null)
                    selectedMonth = String.valueOf(monthArray.get(month.getCurrentItem()))
                            .replace("月", "").toString().trim();
                // A month change recomputes the day count using the year label currently shown on
                // the year wheel.
                changeDay(
                        Integer.parseInt(String
                                .valueOf(yearArray.get(year.getCurrentItem()))
                                .replace("年", "").toString().trim()),
                        month.getCurrentItem() + 1);
            } else if (wheel == day) {
                if(dayArray != null)
                    selectedDay = String.valueOf(dayArray.get(day.getCurrentItem()))
                            .replace("日", "").toString().trim();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changeDay(int year, int month) {
        // Any year divisible by 4 counts as a leap year here: 1996 gives 29 February days and 1999
        // gives 28.
        boolean isLeapYear = year % 4 == 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                initDay(31);
                break;
            case 2:
                if (isLeapYear)
                    initDay(29);
                else
                    initDay(28);
                break;
            case 4:
            case 6:
            case 9:
            case 11:
            // Months 4, 6, 9 and 11, and any value outside 1 to 12, fall into the 30-day branch.
            default:
                initDay(30);
                break;
        }
    }

    /**
     * @param dayCount 上下限数字
     */
    private void initDay(int dayCount) {
        // Labels are rebuilt from scratch: indices 0 to 8 get a leading zero, so the list starts
        // "01日" and index 9 gives "10日". A new adapter then replaces the old one and the wheel
        // goes back to the first day.
        if (dayArray == null)
            dayArray = new ArrayList();
        dayArray.clear();
        for (int i = 0; i < dayCount; i++) {
            if (i < 9) {
                dayArray.add("0" + (i + 1) + "日");
            } else {
                dayArray.add((i + 1) + "日");
            }

        }

        day.setViewAdapter(new DatePickerTextAdapter(view.getContext(),
                dayArray, 0, maxTextSize, minTextSize));
        day.setVisibleItems(5);
        day.setCurrentItem(0);
    }

    /**
     * @param monthCount 上下限数字
     */
    private void initMonth(int monthCount) {
        // Same zero-padded scheme as initDay but with "月": for 12 months the labels run from "01月"
        // to "12月".
        if (monthArray == null)
            monthArray = new ArrayList();
        monthArray.clear();
        for (int i = 0; i < monthCount; i++) {
            if (i < 9) {
                monthArray.add("0" + (i + 1) + "月");
            } else {
                monthArray.add((i + 1) + "月");
            }

        }
        month.setViewAdapter(new DatePickerTextAdapter(view.getContext(),
                monthArray, 0, maxTextSize, minTextSize));
        month.setVisibleItems(5);
        month.setCurrentItem(0);
    }
}
