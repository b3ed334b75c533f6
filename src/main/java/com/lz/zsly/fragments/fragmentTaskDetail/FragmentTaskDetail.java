/*
 * Shows one task step as two HTML text lines and a list of award rows, each with a title, money
 * and a status label. Both onCreateView and setData call fill, which draws only once the view and
 * the step both exist, so the two calls may come in either order. setAdidAndActivity must come
 * before drawing, because mActivity is the context each award row is inflated with.
 */
package com.lz.zsly.fragments.fragmentTaskDetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.zsly.R;
import com.lz.zsly.activity.TaskDetailActivity;
import com.lz.zsly.bean.TaskDetailBean;

import java.net.URLDecoder;

/**
 * 任务详情的一个步骤：提示、该步骤的奖励列表（完成状态）和额外奖励说明。
 */
public class FragmentTaskDetail extends Fragment {
    private static final String[] STATUS = {"未完成", "待领取", "已领取"};
    private TaskDetailActivity mActivity;
    private TaskDetailBean.DataBean.AwardinfoBean.AdtasksBean mTask;
    private String mBouns;
    private String mWxdcmsg;
    private View mView;

    /**
     * Only the activity is kept; it becomes the inflation context for award rows in fill.
     */
    public void setAdidAndActivity(TaskDetailActivity activity, String adid) {
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_task_detail, container, false);
        fill();
        return mView;
    }

    /**
     * 步骤数据；视图未建好时先保存，建好后填充。
     */
    public void setData(TaskDetailBean.DataBean.AwardinfoBean.AdtasksBean task, String bouns, String wxdcmsg) {
        mTask = task;
        mBouns = bouns;
        mWxdcmsg = wxdcmsg;
        // Whichever of setData and onCreateView runs last does the drawing; the earlier call
        // returns at the guard in fill.
        fill();
    }

    private void fill() {
        if (mView == null || mTask == null) {
            return;
        }
        setText(mView.findViewById(R.id.tv_wxdcmsg), mWxdcmsg);
        setText(mView.findViewById(R.id.tv_bouns), mBouns);
        LinearLayout list = mView.findViewById(R.id.ll_awards);
        // Clearing first makes a repeated setData replace the rows instead of appending a second
        // set.
        list.removeAllViews();
        if (mTask.getList() == null) {
            return;
        }
        for (TaskDetailBean.DataBean.AwardinfoBean.AdtasksBean.AwardBean award : mTask.getList()) {
            View row = View.inflate(mActivity, R.layout.item_task_detail_award, null);
            setText(row.findViewById(R.id.tv_award_title), award.getTitle());
            ((TextView) row.findViewById(R.id.tv_award_money)).setText("+" + award.getMoney() + "元");
            TextView status = row.findViewById(R.id.tv_award_status);
            // The status indexes STATUS, so it must be 0, 1 or 2.
            status.setText(STATUS[award.getStatus()]);
            // Only status 1 leaves the label enabled; 0 and 2 show it disabled.
            status.setEnabled(award.getStatus() == 1);
            list.addView(row);
        }
    }

    /**
     * Null or empty text hides the view. Other text is URL-decoded and then parsed as HTML, so
     * "%3Cb%3Ehi%3C%2Fb%3E" shows a bold "hi" and a "+" turns into a space.
     */
    private static void setText(TextView textView, String text) {
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        textView.setText(TextUtils.isEmpty(text) ? "" : Html.fromHtml(URLDecoder.decode(text)));
    }
}
