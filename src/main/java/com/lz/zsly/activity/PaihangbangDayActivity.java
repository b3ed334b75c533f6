/*
 * Shows one leaderboard in a RecyclerView, with a header row, plus a horizontal strip of date tabs
 * and a popup date picker. On each resume it posts adid, lbid and, once a date is chosen, lbcid to
 * the leaderboard service. setData fills the header name, the ranking rows and the date tabs from
 * the first element of the response. Picking a date from either the strip or the popup marks that
 * entry as selected, stores its id in mIntLbcid and requests the data again.
 */
package com.lz.zsly.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.zsly.R;
import com.lz.zsly.adapter.paihangbang.PaihangbangAdapter;
import com.lz.zsly.bean.PaihangbangBean;
import com.lz.zsly.utils.StatusBarUtil.StatusBarUtils;
import com.lz.zsly.utils.app.RequestFailStausUtil;
import com.lz.zsly.utils.app.ScreenUtils;
import com.lz.zsly.utils.httpUtils.HttpUtil;
import com.lz.zsly.view.PagerSlidingTabTitle;
import com.lz.zsly.view.PopPaihangbangDate;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class PaihangbangDayActivity extends BaseActivity implements View.OnClickListener,
        PagerSlidingTabTitle.IOnTitleClick, PopPaihangbangDate.IOnDateLableChoose{
    private RelativeLayout mRelativeBack;
    private RecyclerView mRecyclerView;
    private HeaderAndFooterWrapper mAdapter;
    /**
     * Shared with PaihangbangAdapter, so it is cleared and refilled in place, followed by a notify
     * on the wrapper.
     */
    private List<PaihangbangBean.LeaderBoardListBean> mListData;


    private PagerSlidingTabTitle mHorListview;
    private RelativeLayout mRelativeHorList;
    private ImageView mImageChooseDate;
    private PopPaihangbangDate mPopChooseDate;
    /**
     * Date entries from the last response; both the tab strip and the popup read from this list,
     * and their status field marks the chosen one.
     */
    private List<PaihangbangBean.LbChildListBean> mListDateBean;

    private String mStringAdid;
    private String mStringLbid;
    /**
     * While this stays -1, the request omits lbcid.
     */
    private int mIntLbcid = -1;//日期Id

    private View mViewHead;
    private LinearLayout mLinearHead;
    private TextView mTextHeadName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paihangbang_date);
        initView();
    }

    private void initView() {
        mStringAdid = getIntent().getStringExtra("adid");
        mStringLbid = getIntent().getStringExtra("lbid");
        // Both extras are required; if either is empty the activity finishes.
        if (TextUtils.isEmpty(mStringAdid) || TextUtils.isEmpty(mStringLbid)) finish();

        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(android.R.color.white));
        StatusBarUtils.setStatusBarFontColor(this, true);

        mRelativeBack = findViewById(R.id.backarea);
        mRelativeBack.setOnClickListener(this);

        mRelativeHorList = findViewById(R.id.rl_paibangbang_date_hor_list);
        mImageChooseDate = findViewById(R.id.iv_paihangbangdate_choose);

        //头部listview
        mViewHead = View.inflate(this, R.layout.head_paihangbang_day, null);
        mTextHeadName = mViewHead.findViewById(R.id.tv_paihangbang_day_title);
        mLinearHead = mViewHead.findViewById(R.id.ll_adapter_paihang_day_head);

        mHorListview = findViewById(R.id.hlv_paihangbang_day);
        mHorListview.setTextColorStateListResource(R.drawable.selector_paihangbang_date);
        mHorListview.setTabPaddingLeftRight(ScreenUtils.dp2px(this,9));
        mHorListview.setTextSize(12);
        mHorListview.setOnTitleClick(this);

        mListDateBean = new ArrayList<>();
        mRecyclerView = findViewById(R.id.dataListView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mListData = new ArrayList<>();
        PaihangbangAdapter paihangbangAdapter = new PaihangbangAdapter(this, R.layout.item_paihangbang, mListData);
        // The wrapper puts the header ahead of the adapter rows, so notifications go to the
        // wrapper, not the inner adapter.
        mAdapter = new HeaderAndFooterWrapper<>(paihangbangAdapter);
        mAdapter.addHeaderView(mViewHead);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Data is fetched on every resume, so returning to the screen reloads it with the current
        // mIntLbcid.
        initData();
    }

    private void initData() {
        getListViewData();
    }

    private void getListViewData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "getAdLearboad");
        params.put("adid", mStringAdid);
        params.put("lbid", mStringLbid);
        // The date id is sent as a decimal string only after a date has been chosen.
        if (mIntLbcid != -1)params.put("lbcid", mIntLbcid+"");

        String url = "https://api.example/WebService/appad/AppAd_GE_InfoNew.ashx";
        HttpUtil.getInstance().postFormRequest(this, url, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Responses are handled only when status is 0 and data is a non-empty JSON array;
                // other statuses go to RequestFailStausUtil, and parse errors are only printed.
                if (TextUtils.isEmpty(result)) return;
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    if (status == 0) {
                        String dataString = object.getString("data");
                        if (TextUtils.isEmpty(dataString)) return;

                        List<PaihangbangBean> list =
                                mGson.fromJson(dataString, new TypeToken<List<PaihangbangBean>>() {}.getType());
                        if (list == null || list.size() <= 0) return;
                        // Only the first leaderboard in the array is shown.
                        setData(list.get(0));
                    } else {
                        RequestFailStausUtil.handlerRequestErrorStatus(PaihangbangDayActivity.this, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    protected void setData(PaihangbangBean paihangbangBean) {
        if (paihangbangBean == null) return;

        mLinearHead.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mLinearHead.getLayoutParams();
        // The header is stretched to full screen width.
        linearParams.width = ScreenUtils.getScreenWidth(this);
        mLinearHead.setLayoutParams(linearParams);
        String playLevelName = paihangbangBean.getPlayLevelName();
        if (!TextUtils.isEmpty(playLevelName)) {
            // The level name arrives URL-encoded and may contain HTML markup.
            String name = URLDecoder.decode(playLevelName);
            mTextHeadName.setText(Html.fromHtml(name));
        }

        //处理排行详情
        List<PaihangbangBean.LeaderBoardListBean> leaderBoardList = paihangbangBean.getLeaderBoardList();
        // With no ranking list, the method stops before the date tabs, so the strip stays as it
        // was.
        if (leaderBoardList == null) return;
        mListData.clear();
        mListData.addAll(leaderBoardList);
        mAdapter.notifyDataSetChanged();

        List<PaihangbangBean.LbChildListBean> lbChildList = paihangbangBean.getLbChildList();
        if (lbChildList == null) return;
        mRelativeHorList.setVisibility(View.VISIBLE);
        mListDateBean.clear();
        mListDateBean.addAll(lbChildList);
        // The tab strip gets the same list object the popup uses, so status changes made in the
        // handlers below affect both.
        mHorListview.setmListTitle(mListDateBean);
        // The date button responds only once a date list has arrived.
        mImageChooseDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mAntiShake.check(v)) return;

        switch (v.getId()) {
            case R.id.backarea:
                finish();
                break;
            case R.id.iv_paihangbangdate_choose:
                // A new popup is built on each tap from the current date list.
                mPopChooseDate = new PopPaihangbangDate(this);
                mPopChooseDate.setiOnDateLableChoose(this);
                mPopChooseDate.showPopup(mListDateBean);
                break;
        }
    }

    @Override
    public void onDateLableChoose(int position) {
        if (mListDateBean == null) return;
        for (int i = 0; i < mListDateBean.size(); i++) {
            PaihangbangBean.LbChildListBean childBean = mListDateBean.get(i);
            if (childBean != null) {
                if (position == i) {
                    childBean.setStatus(1);
                    mIntLbcid = childBean.getId();
                } else {
                    childBean.setStatus(0);
                }
            }
        }

        initData();
    }

    @Override
    public void onTitleClick(int position) {
        if (mListDateBean == null) return;
        for (int i = 0; i < mListDateBean.size(); i++) {
            PaihangbangBean.LbChildListBean childBean = mListDateBean.get(i);
            if (childBean != null) {
                if (position == i) {
                    childBean.setStatus(1);
                    mIntLbcid = childBean.getId();
                } else {
                    childBean.setStatus(0);
                }
            }
        }

        initData();
    }
}
