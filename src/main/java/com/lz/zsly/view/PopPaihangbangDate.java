/*
 * Shows a full-screen popup at the bottom of the activity's window, holding a grid of date labels
 * built from the list. Each call inflates a new view and a new PopupWindow, so no labels carry
 * over between shows. A label tap reads the listener field at tap time, so the listener may be set
 * after showPopup but before the tap.
 */
package com.lz.zsly.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lz.zsly.R;
import com.lz.zsly.bean.PaihangbangBean;

import java.util.List;

/**
 * Bottom popup with every day of the leaderboard as a label, the selected one (status 1) marked;
 * a tap on a label closes it and reports the label's position. A tap outside only closes it.
 */
public class PopPaihangbangDate {
    public interface IOnDateLableChoose {
        void onDateLableChoose(int position);
    }

    private final Activity mActivity;
    private IOnDateLableChoose mIOnDateLableChoose;

    public PopPaihangbangDate(Activity activity) {
        mActivity = activity;
    }

    public void setiOnDateLableChoose(IOnDateLableChoose iOnDateLableChoose) {
        mIOnDateLableChoose = iOnDateLableChoose;
    }

    public void showPopup(List<PaihangbangBean.LbChildListBean> list) {
        View view = View.inflate(mActivity, R.layout.pop_paihangbang_date, null);
        // Focusable and as large as the window, so the half-transparent background covers the
        // whole screen behind the labels.
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        // The root fills the window, so a tap anywhere but a label reaches this listener and
        // closes the popup without a choice.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        GridLayout grid = view.findViewById(R.id.gl_pop_paihangbang_date);
        // 10 dp in pixels, e.g. 30 px at density 3.
        int padding = (int) (10 * mActivity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            TextView label = new TextView(mActivity);
            label.setText(list.get(i).getTitle());
            label.setPadding(padding, padding, padding, padding);
            label.setTextColor(mActivity.getResources().getColorStateList(R.drawable.selector_paihangbang_date));
            // The selected state picks the text colour from the selector; several labels are
            // marked if several have status 1.
            label.setSelected(list.get(i).getStatus() == 1);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closed first and then reported, so the listener runs with the popup already
                    // gone.
                    popWindow.dismiss();
                    if (mIOnDateLableChoose != null) mIOnDateLableChoose.onDateLableChoose(position);
                }
            });
            grid.addView(label);
        }
        popWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
