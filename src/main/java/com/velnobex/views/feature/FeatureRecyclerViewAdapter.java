package com.velnobex.views.feature;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter of a FeaturedRecyclerView. Subclasses implement the featured methods; the standard
 * adapter methods map onto them. The plain list resizes no item, so the two resize methods are
 * not called.
 */
public abstract class FeatureRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract int getFeaturedItemsCount();

    public abstract VH onCreateFeaturedViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindFeaturedViewHolder(VH holder, int position);

    public abstract void onBigItemResize(VH holder, int position, float offset);

    public abstract void onSmallItemResize(VH holder, int position, float offset);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateFeaturedViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindFeaturedViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getFeaturedItemsCount();
    }
}
