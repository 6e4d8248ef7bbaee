package com.velnobex.utils.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows header views above the rows of an inner adapter. Position p of this adapter is header p
 * while p is below getHeadersCount(), else the inner adapter's row p - getHeadersCount(). Notify
 * this wrapper, not the inner adapter, when the inner list changes, with positions counted the
 * same way.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View types of the headers: this base plus the header's index, clear of the inner types
    private static final int BASE_ITEM_TYPE_HEADER = 100000;

    private SparseArray<View> mHeaderViews = new SparseArray<>();
    private RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    /**
     * Adds a header below the ones already added. A MultiItemTypeAdapter inside learns the new
     * count, so the positions it hands to convert and to its listener are this adapter's.
     */
    public void addHeaderView(View view) {
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
        if (mInnerAdapter instanceof MultiItemTypeAdapter) {
            ((MultiItemTypeAdapter) mInnerAdapter).mPositionOffset = getHeadersCount();
        }
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View header = mHeaderViews.get(viewType);
        if (header != null) {
            return ViewHolder.createViewHolder(parent.getContext(), header);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            return mHeaderViews.keyAt(position);
        }
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position)) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + mInnerAdapter.getItemCount();
    }
}
