/*
 * Rank page holding four fixed tab fragments in a ViewPager, with a TabLayout whose titles come
 * from the rank_tabs string array. Whenever BaseLazyFragment reports this page visible,
 * onPageVisible passes a visible hint to the tab that is currently selected, so that tab can react
 * each time the page comes back.
 */
package com.lz.zsly.gameabout.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lz.zsly.R;
import com.lz.zsly.gameabout.fragment.rankfragment.FragmentBiaoShen;
import com.lz.zsly.gameabout.fragment.rankfragment.FragmentHaoWan;
import com.lz.zsly.gameabout.fragment.rankfragment.FragmentRenQi;
import com.lz.zsly.gameabout.fragment.rankfragment.FragmentZuiXin;

/**
 * The game ranking page: four rank tabs in a ViewPager. Each showing of the page replays the
 * current tab's visibility, so the tab loads once the page is the selected one.
 */
public class FragmentRankGame extends BaseLazyFragment {
    /**
     * The same four instances are built once per page and returned by getItem, so a tab keeps its
     * state while the page lives.
     */
    private final Fragment[] mTabs = {new FragmentRenQi(), new FragmentHaoWan(), new FragmentZuiXin(), new FragmentBiaoShen()};
    private ViewPager mViewPager;

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_rank_game;
    }

    @Override
    protected void initView(View view) {
        // Titles are indexed by pager position, so rank_tabs needs at least four entries.
        final String[] titles = getResources().getStringArray(R.array.rank_tabs);
        mViewPager = view.findViewById(R.id.vp_rank_game);
        // A limit of four keeps every tab's view alive instead of letting the pager destroy views
        // off screen.
        mViewPager.setOffscreenPageLimit(mTabs.length);
        // Child fragment manager, because the tabs live inside this fragment rather than in the
        // activity.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mTabs[position];
            }

            @Override
            public int getCount() {
                return mTabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.tab_rank_game)).setupWithViewPager(mViewPager);
    }

    @Override
    protected void onPageVisible() {
        if (mViewPager != null) {
            // Sets the hint again on the selected tab each time this page is shown, not only when
            // the tab itself is selected.
            mTabs[mViewPager.getCurrentItem()].setUserVisibleHint(true);
        }
    }
}
