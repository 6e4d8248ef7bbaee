package com.velnobex.utils.adapter;

import android.content.Context;

import java.util.List;

/**
 * MultiItemTypeAdapter with one row layout for every item; subclasses only bind in convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return mLayoutId;
    }
}
