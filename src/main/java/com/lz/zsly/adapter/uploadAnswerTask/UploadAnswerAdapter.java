/*
 * Binds each award row to a description and an amount, both decoded from URL-encoded text, and
 * colors both by the row's status.
 */
package com.lz.zsly.adapter.uploadAnswerTask;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.lz.zsly.R;
import com.lz.zsly.bean.QuickTaskAnswerBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

/**
 * The quick answer task's award rows: what to do and its money, grey unless the award's status is 1.
 */
public class UploadAnswerAdapter extends CommonAdapter<QuickTaskAnswerBean.DataBean.AdtasksBean.AwardListBean> {

    public UploadAnswerAdapter(Context context, int layoutId, List<QuickTaskAnswerBean.DataBean.AdtasksBean.AwardListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, QuickTaskAnswerBean.DataBean.AdtasksBean.AwardListBean bean, int position) {
        String event = bean.getAwardEvent();
        String eggs = bean.getGoldEggs();
        // A null or empty event shows empty text. Otherwise the decoded text is rendered as HTML.
        holder.setText(R.id.tv_item_yingyin_phone_des, TextUtils.isEmpty(event) ? "" : Html.fromHtml(URLDecoder.decode(event)));
        // Plus signs are removed before decoding so they do not become spaces. The amount is shown
        // as plain text, not HTML.
        holder.setText(R.id.tv_item_yingyin_phone_price, TextUtils.isEmpty(eggs) ? "" : URLDecoder.decode(eggs.replace("+", "")));
        // Any status other than 1, including 0 for a status the reply does not set, makes both
        // texts grey.
        boolean active = bean.getStatus() == 1;
        ((TextView) holder.getView(R.id.tv_item_yingyin_phone_des)).setTextColor(Color.parseColor(active ? "#2d2d2d" : "#979797"));
        ((TextView) holder.getView(R.id.tv_item_yingyin_phone_price)).setTextColor(Color.parseColor(active ? "#fd455d" : "#979797"));
    }
}
