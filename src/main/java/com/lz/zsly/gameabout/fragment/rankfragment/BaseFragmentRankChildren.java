/*
 * Shows one paged rank list in a swipe-to-refresh RecyclerView, with each subclass supplying only
 * a type number and two hooks. The type is read in onViewCreated and sent as ltype in every
 * getListData request. Gson-parsed items either replace or extend the list that the adapter
 * shares. Loading is lazy: setUserVisibleHint and onStart call lazyLoad, which does nothing until
 * onActivityCreated sets isPrepared, and which fetches page 1 only on the first visible showing.
 * mBooleanIsGetData allows one request at a time, mIntPageNum tracks the last page asked for, and
 * onDestroyView resets the flags so a rebuilt view loads again.
 */
package com.lz.zsly.gameabout.fragment.rankfragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lz.zsly.R;
import com.lz.zsly.activity.MainActivity;
import com.lz.zsly.gameabout.adaper.fragmentRank.RankListAdapter;
import com.lz.zsly.gameabout.bean.RankListBean;
import com.lz.zsly.gameabout.fragment.FragmentRankGame;
import com.lz.zsly.utils.LoadMoreWraper.MyLoadMoreWraper;
import com.lz.zsly.utils.app.RequestFailStausUtil;
import com.lz.zsly.utils.httpUtils.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public abstract class BaseFragmentRankChildren extends Fragment {
    private MyLoadMoreWraper mLoadMoreWrapper;
    private RecyclerView mRecycleRank;
    public MainActivity mActivity;
    private SwipeRefreshLayout mSwipeRefresh;
    private boolean mBooleanFirstShow = true;
    private Gson mGson;
    private boolean isPrepared;
    private List<RankListBean.ItemsBean> mListData;
    /**
     * Bound to the main looper, so the delayed spinner reset in onRefresh runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set true by a non-empty page and false by an empty one. Load-more is ignored while it is
     * false, including before the first page arrives.
     */
    private boolean mBooleanCanLoadMore;
    /**
     * Last page requested. It is 0 until the first fetch sets it to 1.
     */
    private int mIntPageNum;
    /**
     * True while a request is in flight. Both callbacks clear it, so a refresh or load-more
     * started in that time is dropped rather than queued.
     */
    private boolean mBooleanIsGetData;
    private int mIntType;

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // mActivity is null only before onAttach, when isPrepared is still false, so this
            // lazyLoad returns without fetching.
            if (mActivity == null) {
                lazyLoad();
                return;
            }
            // Loading is skipped unless mActivity.isSelectedPage returns true for
            // FragmentRankGame, so a child made visible while another page is selected doesn't
            // fetch.
            if (!mActivity.isSelectedPage(FragmentRankGame.class)) {
                return;
            }
            lazyLoad();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_inner, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MainActivity) getActivity();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before initPage because every request sends this value as ltype.
        mIntType = onPageType();
        initView(view);
        initPage(view);

    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From here on lazyLoad may run. Before this, visibility changes are ignored.
        isPrepared = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A visible hint set before the view existed found isPrepared false. Repeating it here,
        // after onActivityCreated, lets that first load happen.
        if (getUserVisibleHint())
            setUserVisibleHint(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetState();
    }

    protected abstract void initView(View view);

    protected abstract int onPageType();

    private void initPage(View view) {
        mGson = new Gson();
        mRecycleRank = view.findViewById(R.id.recycler_rank_list);
        mRecycleRank.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter keeps this list, so setListData changes it in place and notifies the wrapper
        // instead of replacing it.
        mListData = new ArrayList<>();
        RankListAdapter rankListAdapter = new RankListAdapter(mActivity, R.layout.item_rank, mListData);
        mLoadMoreWrapper = new MyLoadMoreWraper(rankListAdapter);
        // A plain empty View serves as the load-more footer.
        mLoadMoreWrapper.setLoadMoreView(new View(mActivity));
        mLoadMoreWrapper.setOnLoadMoreListener(new MyLoadMoreWraper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mBooleanCanLoadMore) {
                    getListData(true);
                }
            }
        });

        mRecycleRank.setAdapter(mLoadMoreWrapper);
        mSwipeRefresh = view.findViewById(R.id.swipe_rank);
        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#ffc33e"));
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1. If a request is already running this call is
                // dropped, but the delayed task still stops the spinner after 2.5 s.
                getListData(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwipeRefresh != null) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                    }
                }, 2500);
            }
        });

    }

    /**
     * 当页面可见的时候调用
     */
    protected abstract void onPageVisible();

    private void lazyLoad() {
        if (!isPrepared) {
            return;
        }
        onPageVisible();
        // Only the first visible showing of a view fetches automatically. Later showings rely on
        // swipe or load-more until the view is rebuilt.
        if (mBooleanFirstShow) {
            mBooleanFirstShow = false;

            getListData(false);
        }
    }

    /**
     * 获取列表数据
     */
    private void getListData(final boolean isLoadmore) {
        if (mBooleanIsGetData) {
            return;
        }
        mBooleanIsGetData = true;
        // The page number moves before the request. After pages 1 to 3, load-more asks for page 4;
        // a refresh asks for page 1, and its result later replaces the list.
        if (isLoadmore) {
            mIntPageNum++;
        } else {
            mIntPageNum = 1;
        }
        HashMap<String, String> params = new HashMap<>();
        // ltype carries the subclass's onPageType value, for example 3 for FragmentBiaoShen.
        params.put("action", "getTopsGames");
        params.put("pageno", mIntPageNum + "");
        params.put("ltype", mIntType + "");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://api.example//webservice/h5game/h5gameList.ashx", params,
                "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        mBooleanIsGetData = false;

                        if (mSwipeRefresh != null) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                        RankListBean rankListBean = mGson.fromJson(result, RankListBean.class);
                        if (rankListBean == null) {
                            return;
                        }
                        int status = rankListBean.getStatus();
                        if (status == 0) {
                            List<RankListBean.ItemsBean> items = rankListBean.getItems();
                            // A missing or empty item list turns load-more off and returns before
                            // setListData, so the shown list stays as it was.
                            if (items == null || items.size() <= 0) {
                                mBooleanCanLoadMore = false;
                                return;
                            }
                            mBooleanCanLoadMore = true;
                            setListData(items, isLoadmore);
                        } else {
                            // A non-zero status undoes the load-more page step, as the failure
                            // path does, and passes the raw result to RequestFailStausUtil.
                            if (isLoadmore) {
                                mIntPageNum--;
                            }
                            RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);

                        }

                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanIsGetData = false;
                        // The failed page is asked for again by the next load-more.
                        if (isLoadmore) {
                            mIntPageNum--;
                        }

                    }
                });

    }

    /**
     * 设置列表数据
     *
     * @param list
     * @param isLoadMore
     */
    private void setListData(List<RankListBean.ItemsBean> list, boolean isLoadMore) {
        // Refresh replaces the list and load-more appends to it. An empty list changes nothing
        // here.
        if (list != null && list.size() > 0) {
            if (!isLoadMore) {
                mListData.clear();
            }
            mListData.addAll(list);
            mLoadMoreWrapper.notifyDataSetChanged();
        }
    }

    private void resetState() {
        // Keeps lazyLoad from running between onDestroyView and the next onActivityCreated.
        isPrepared = false;
        // The rebuilt view starts with an empty list, which the next showing fetches.
        mBooleanFirstShow = true;

    }

}
