/*
 * Binds each leaderboard row in a CommonAdapter list to four text views, with one chained setText
 * per field.
 */
package com.lz.zsly.adapter.paihangbang;

import android.content.Context;

import com.lz.zsly.R;
import com.lz.zsly.bean.PaihangbangBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * One leaderboard row: its place (the server sends the rows ranked), nickname, score and award.
 */
public class PaihangbangAdapter extends CommonAdapter<PaihangbangBean.LeaderBoardListBean> {

    public PaihangbangAdapter(Context context, int layoutId, List<PaihangbangBean.LeaderBoardListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, PaihangbangBean.LeaderBoardListBean bean, int position) {
        // The rank is position + 1, so the first row shows 1 and the order comes only from the
        // list. Score and award are shown exactly as the bean holds them.
        holder.setText(R.id.tv_paihangbang_rank, String.valueOf(position + 1))
                .setText(R.id.tv_paihangbang_name, bean.getNickName())
                .setText(R.id.tv_paihangbang_score, bean.getScore())
                .setText(R.id.tv_paihangbang_award, bean.getAward());
    }
}
