/*
 * Fills each banner page of a RecyclerView with up to two images from one TaskItemBannerBean.
 * onBindViewHolder URL-decodes the bean's img, splits it on commas and passes the first two parts,
 * with click and click2, to bind. bind then shows or hides each ImageView, loads it with Glide and
 * connects its tap to ClickUtil.
 */
package com.lz.zsly.adapter.indexAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lz.zsly.R;
import com.lz.zsly.bean.ClickBean;
import com.lz.zsly.bean.TaskItemBannerBean;
import com.lz.zsly.utils.app.ClickUtil;

import java.net.URLDecoder;
import java.util.List;

/**
 * 图片 banner：img 为逗号分隔的两张图时左右并排，分别响应 click 和 click2。
 */
public class ImageBannerAdapter extends RecyclerView.Adapter<ImageBannerAdapter.Holder> {
    private final Context mContext;
    private final List<TaskItemBannerBean> mList;

    public ImageBannerAdapter(Context context, List<TaskItemBannerBean> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Returns the same list the adapter reads, not a copy, so a caller that changes it must also
     * notify the adapter.
     */
    public List<TaskItemBannerBean> getList() {
        return mList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null parent drops the root layout parameters, so they are set here
        // to make each item fill the RecyclerView.
        View view = View.inflate(mContext, R.layout.item_image_banner, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TaskItemBannerBean bean = mList.get(position);
        // The text is decoded before splitting, so an encoded comma also separates images. For
        // example, "a.png,b.png" fills both views, "a.png" hides the second, an empty or null img
        // hides both, and a third part is ignored.
        String[] images = TextUtils.isEmpty(bean.getImg()) ? new String[0] : URLDecoder.decode(bean.getImg()).split(",");
        bind(holder.image1, images.length > 0 ? images[0] : null, bean.getClick());
        bind(holder.image2, images.length > 1 ? images[1] : null, bean.getClick2());
    }

    private void bind(ImageView imageView, String url, final ClickBean click) {
        // Visibility and the listener are set on every bind, so a recycled holder never shows the
        // previous banner's image or keeps its tap.
        imageView.setVisibility(url == null ? View.GONE : View.VISIBLE);
        if (url != null) {
            Glide.with(mContext).load(url).into(imageView);
        }
        // A null click clears the listener instead of leaving the one from a recycled item.
        imageView.setOnClickListener(click == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickUtil.click(mContext, click);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image1;
        final ImageView image2;

        Holder(View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.iv_banner1);
            image2 = itemView.findViewById(R.id.iv_banner2);
        }
    }
}
