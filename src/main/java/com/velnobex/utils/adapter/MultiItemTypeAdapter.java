package com.velnobex.utils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list of T: each view type has its own row layout, rows are bound
 * in convert, and row taps go to an optional OnItemClickListener.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    protected OnItemClickListener<T> mOnItemClickListener;

    /**
     * Rows a wrapping adapter shows before this adapter's items (HeaderAndFooterWrapper's
     * headers). Positions handed to convert and to the listener are positions in the RecyclerView,
     * so an item's index in the list is that position minus this offset.
     */
    int mPositionOffset;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * The row layout of that view type.
     */
    protected abstract int getLayoutId(int viewType);

    /**
     * Binds item t to the row; position is the row's position in the RecyclerView.
     */
    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, getLayoutId(viewType));
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position + mPositionOffset);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The listener is looked up at tap time, so it may be set after the adapter is attached; the
     * position is read at tap time too, so it is right after items are removed or inserted.
     */
    private void setListener(final ViewHolder holder) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    mOnItemClickListener.onItemClick(v, holder,
                            mDatas.get(position - mPositionOffset), position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return false;
                    return mOnItemClickListener.onItemLongClick(v, holder,
                            mDatas.get(position - mPositionOffset), position);
                }
                return false;
            }
        });
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the list without notifying; the caller notifies afterwards.
     */
    public void setmDatas(List<T> datas) {
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, T t, int position);

        /**
         * Returns true when the long press is consumed.
         */
        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T t, int position);
    }
}
