/*
 * Wraps an inner RecyclerView adapter and appends one footer row, but only when a load-more view
 * is set. Positions below the inner count are passed straight to the inner adapter, and the extra
 * position gets its own view type. Binding that footer calls the listener. The load-more view must
 * therefore be set before the list is shown, or paging never starts.
 */
package com.lz.zsly.utils.LoadMoreWraper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a list adapter with a footer row (the load-more view); each time the footer is bound,
 * i.e. the list was scrolled to its end, the listener is asked for the next page.
 */
public class MyLoadMoreWraper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Sits near the top of the int range so it stays apart from the small view type numbers the
     * inner adapter is likely to use.
     */
    private static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;
    private final RecyclerView.Adapter mInnerAdapter;
    private View mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }

    public MyLoadMoreWraper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    public void setLoadMoreView(View view) {
        mLoadMoreView = view;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    private boolean isLoadMore(int position) {
        // With 10 inner items, position 10 is the footer. Without a load-more view, no position is
        // a footer.
        return mLoadMoreView != null && position >= mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadMore(position) ? ITEM_TYPE_LOAD_MORE : mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the footer view.
            return new RecyclerView.ViewHolder(mLoadMoreView) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isLoadMore(position)) {
            mInnerAdapter.onBindViewHolder(holder, position);
        } else if (mOnLoadMoreListener != null) {
            // This runs on every bind of the footer, so the listener can be asked again while a
            // page is still loading.
            mOnLoadMoreListener.onLoadMoreRequested();
        }
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + (mLoadMoreView == null ? 0 : 1);
    }
}
