/*
 * Rank page with no extra view setup or visibility hook; it requests its list with ltype 1.
 */
package com.lz.zsly.gameabout.fragment.rankfragment;

import android.view.View;

public class FragmentHaoWan extends BaseFragmentRankChildren {
    @Override
    protected void initView(View view) {

    }

    @Override
    protected int onPageType() {
        return 1;
    }

    @Override
    protected void onPageVisible() {

    }
}
