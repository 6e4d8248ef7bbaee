/*
 * Provides the RecyclerView used with FeatureRecyclerViewAdapter; each constructor only passes its
 * arguments on, so it lays out, scrolls and recycles like any RecyclerView.
 */
package com.velnobex.views.feature;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView for a FeatureRecyclerViewAdapter, shown as a plain list.
 */
public class FeaturedRecyclerView extends RecyclerView {

    public FeaturedRecyclerView(Context context) {
        super(context);
    }

    /**
     * Used when inflated from a layout file.
     */
    public FeaturedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeaturedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
