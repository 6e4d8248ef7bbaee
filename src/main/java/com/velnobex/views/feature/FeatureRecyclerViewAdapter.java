package com.velnobex.views.feature;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter of a FeaturedRecyclerView. Subclasses implement the featured methods; the standard
 * adapter methods map onto them. FeaturedRecyclerView reports scrolling through the two resize
 * methods: the first visible item is the big one, the item below it the small one.
 */
public abstract class FeatureRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract int getFeaturedItemsCount();

    public abstract VH onCreateFeaturedViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindFeaturedViewHolder(VH holder, int position);

    /**
     * @param offset how far the big item has scrolled out of view, 0-1
     */
    public abstract void onBigItemResize(VH holder, int position, float offset);

    /**
     * @param offset how far the big item above has scrolled out of view, 0-1
     */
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
