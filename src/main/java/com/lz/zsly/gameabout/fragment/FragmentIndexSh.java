/*
 * Home page fragment that shows three game cards sized to the screen width and opens a different
 * H5 game for each. initView scales the cards to a 750:554 width-to-height ratio. Through
 * setImgHeight it also places each card's name and description blocks by fixed fractions of that
 * size. onClick turns a built-in URL-encoded JSON string into a ClickBean and passes it to
 * ClickUtil, which acts on it. From onPageVisible it asks the host activity to load notices and
 * check the version.
 */
package com.lz.zsly.gameabout.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.zsly.R;
import com.lz.zsly.bean.ClickBean;
import com.lz.zsly.utils.StatusBarUtil.StatusBarUtils;
import com.lz.zsly.utils.app.ClickUtil;
import com.lz.zsly.utils.app.ScreenUtils;

import java.net.URLDecoder;

public class FragmentIndexSh extends BaseLazyFragment implements View.OnClickListener {
    @Override
    protected void onPageVisible() {
        mActivity.loadNoticeData();
        mActivity.versionCheck();
    }

    @Override
    protected void initView(View view) {
        LinearLayout llTitle = view.findViewById(R.id.ll_title);
        // Top padding equal to the status bar height keeps the title below the status bar.
        llTitle.setPadding(0, StatusBarUtils.getStatusBarHeight(mActivity), 0, 0);
        int screenW = ScreenUtils.getScreenWidth(mActivity);
        // Keeps a 750:554 ratio, and integer division truncates: a 1080 px screen gives 554 × 1080
        // / 750 = 797.
        int imgH = 554 * screenW / 750;
        RelativeLayout rlGame1 = view.findViewById(R.id.rl_index_game1);
        LinearLayout llDes1 = view.findViewById(R.id.ll_des1);
        TextView tvDes1 = view.findViewById(R.id.tv_des1);
        RelativeLayout rlGame2 = view.findViewById(R.id.rl_index_game2);
        LinearLayout llDes2 = view.findViewById(R.id.ll_des2);
        TextView tvDes2 = view.findViewById(R.id.tv_des2);
        RelativeLayout rlGame3 = view.findViewById(R.id.rl_index_game3);
        LinearLayout llDes3 = view.findViewById(R.id.ll_des3);
        TextView tvDes3 = view.findViewById(R.id.tv_des3);
        setImgHeight(rlGame1, llDes1, tvDes1, screenW, imgH);
        setImgHeight(rlGame2, llDes2, tvDes2, screenW, imgH);
        setImgHeight(rlGame3, llDes3, tvDes3, screenW, imgH);
        rlGame1.setOnClickListener(this);
        rlGame2.setOnClickListener(this);
        rlGame3.setOnClickListener(this);
    }

    /**
     * Returns without changes if any view is missing or a size is not positive. The casts require
     * rlContent's parent to be a LinearLayout, llContent's a RelativeLayout and tvDes's a
     * LinearLayout; otherwise a ClassCastException is thrown.
     */
    private void setImgHeight(RelativeLayout rlContent, LinearLayout llContent, TextView tvDes, int width, int height) {
        if (rlContent == null || llContent == null || tvDes == null) {
            return;
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        // 设置图片宽高
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) rlContent.getLayoutParams();
        imageParams.width = width;
        imageParams.height = height;
        rlContent.setLayoutParams(imageParams);
        // 名字相对底部的偏移量
        RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) llContent.getLayoutParams();
        // Margins scale with the card: at 1080 × 797 the name sits 79 px from the bottom and 75 px
        // from the left, and the description ends 345 px from the right.
        nameParams.bottomMargin = (int) (height * 0.1);
        nameParams.leftMargin = (int) (width * 0.07);
        llContent.setLayoutParams(nameParams);
        // 描述相对右侧的偏移量
        LinearLayout.LayoutParams desParams = (LinearLayout.LayoutParams) tvDes.getLayoutParams();
        desParams.rightMargin = (int) (width * 0.32);
        tvDes.setLayoutParams(desParams);
    }

    @Override
    public void onClick(View v) {
        // A click is dropped when mAntiShake.check(v) returns true.
        if (mAntiShake.check(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_index_game1:
                // The three cases differ only in this encoded string, which is URL-decoded, parsed
                // by Gson into a ClickBean and handed to ClickUtil.
                String configGame1 = "%7B%22method%22%3A%22openH5GameWebView%22%2C%22config%22%3A" +
                        "%22%7Bgid%3A1010%7D%22%7D";
                ClickBean cbGame1 = mGson.fromJson(URLDecoder.decode(configGame1), ClickBean.class);
                ClickUtil.click(mActivity, cbGame1);
                break;
            case R.id.rl_index_game2:
                String configGame2 = "%7b%22method%22%3a%22openH5GameWebView%22%2c%22config%22%3a%22%7bgid%3a1032%7d%22%7d";
                ClickBean cbGame2 = mGson.fromJson(URLDecoder.decode(configGame2), ClickBean.class);
                ClickUtil.click(mActivity, cbGame2);
                break;
            case R.id.rl_index_game3:
                String configGame3 = "%7b%22method%22%3a%22openH5GameWebView%22%2c%22config%22%3a%22%7bgid%3a1046%7d%22%7d";
                ClickBean cbGame3 = mGson.fromJson(URLDecoder.decode(configGame3), ClickBean.class);
                ClickUtil.click(mActivity, cbGame3);
                break;
        }
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_index_sh;
    }
}
