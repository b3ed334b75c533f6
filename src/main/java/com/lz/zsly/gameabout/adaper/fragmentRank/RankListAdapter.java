/*
 * Binds each rank row: the name and description text, a rounded icon loaded when an icon URL is
 * present, and a tap handler. The tap URL-decodes the row's CLICK string, parses it as JSON into a
 * ClickBean and passes it to ClickUtil. Taps that AntiShake reports, or rows without click data,
 * do nothing.
 */
package com.lz.zsly.gameabout.adaper.fragmentRank;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.lz.zsly.R;
import com.lz.zsly.bean.ClickBean;
import com.lz.zsly.gameabout.bean.RankListBean;
import com.lz.zsly.utils.GlideUtils.GlideUtil;
import com.lz.zsly.utils.app.AntiShake;
import com.lz.zsly.utils.app.ClickUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

/**
 * One rank row: the game's icon, name and text; a tap sends its (URL-encoded) click data to ClickUtil.
 */
public class RankListAdapter extends CommonAdapter<RankListBean.ItemsBean> {
    /**
     * One Gson per adapter, reused for every tap.
     */
    private final Gson mGson = new Gson();
    /**
     * A single AntiShake is shared by all rows, so its check covers taps on any row.
     */
    private final AntiShake mAntiShake = new AntiShake();

    public RankListAdapter(Context context, int layoutId, List<RankListBean.ItemsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final RankListBean.ItemsBean bean, int position) {
        holder.setText(R.id.tv_item_rank_name, bean.getNAME()).setText(R.id.tv_item_rank_des, bean.getDES());
        if (!TextUtils.isEmpty(bean.getICON())) {
            // Center-cropped, corners rounded by 20 and sized to 150 by 150; an empty icon skips
            // the load.
            GlideUtil.loadRoundBitmap(mContext, holder.getView(R.id.iv_item_rank_icon),
                    URLDecoder.decode(bean.getICON()), 20, 150);
        }
        // The listener is set again on every bind and captures this bean, so a recycled view opens
        // the row it currently shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAntiShake.check(v) || TextUtils.isEmpty(bean.getCLICK())) {
                    return;
                }
                ClickUtil.click(mContext, mGson.fromJson(URLDecoder.decode(bean.getCLICK()), ClickBean.class));
            }
        });
    }
}
