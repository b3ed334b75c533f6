/*
 * Builds one TextView per title inside a horizontal LinearLayout and keeps exactly one of them
 * selected. The colour, padding and size setters only affect titles built by the next
 * setmListTitle call, so they must be called first. The initial choice and each tap both go
 * through select, which also scrolls that title toward the centre.
 */
package com.lz.zsly.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.zsly.bean.PaihangbangBean;

import java.util.List;

/**
 * A row of date titles that scrolls sideways; the selected one (status 1) is shown selected, and a
 * tap selects the title and reports its position.
 */
public class PagerSlidingTabTitle extends HorizontalScrollView {
    public interface IOnTitleClick {
        void onTitleClick(int position);
    }

    private final LinearLayout mTabsContainer;
    private ColorStateList mTextColor;
    private int mTabPadding;
    private int mTextSize = 14;
    private IOnTitleClick mOnTitleClick;

    public PagerSlidingTabTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTextColorStateListResource(int resId) {
        // A colour state list, so the selected title can take another colour once setSelected is
        // applied.
        mTextColor = getResources().getColorStateList(resId);
    }

    public void setTabPaddingLeftRight(int px) {
        mTabPadding = px;
    }

    public void setTextSize(int sp) {
        mTextSize = sp;
    }

    public void setOnTitleClick(IOnTitleClick onTitleClick) {
        mOnTitleClick = onTitleClick;
    }

    public void setmListTitle(List<PaihangbangBean.LbChildListBean> list) {
        // Old titles are removed, so a second call replaces the titles instead of appending to
        // them.
        mTabsContainer.removeAllViews();
        int selected = 0;
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(list.get(i).getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setTextSize(mTextSize);
            if (mTextColor != null) tab.setTextColor(mTextColor);
            // Later titles overwrite earlier ones: with several at status 1 the last one wins, and
            // with none the first title is selected.
            if (list.get(i).getStatus() == 1) selected = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection changes before the listener runs, so the listener sees the new
                    // state.
                    select(position);
                    if (mOnTitleClick != null) mOnTitleClick.onTitleClick(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        select(selected);
    }

    private void select(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setSelected(i == position);
        }
        final View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Posted so the child has its measured left and width before scrolling; right after
            // building, these are still 0.
            post(new Runnable() {
                @Override
                public void run() {
                    // Scrolls the tab's centre to the view's centre. Example: left 400, tab width
                    // 100, view width 360 gives 400 − 130 = 270; HorizontalScrollView clamps
                    // values past either end.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
