/*
 * Rank page with no extra view setup or visibility hook; it requests its list with ltype 2.
 */
package com.lz.zsly.gameabout.fragment.rankfragment;

import android.view.View;

public class FragmentZuiXin extends BaseFragmentRankChildren {
    @Override
    protected void initView(View view) {

    }

    @Override
    protected int onPageType() {
        return 2;
    }

    @Override
    protected void onPageVisible() {
    }

}
