/*
 * Lays out the rows of a featured list as a standard vertical LinearLayoutManager, adding nothing
 * of its own.
 */
package com.velnobex.views.feature;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical layout manager of a FeaturedRecyclerView.
 */
public class FeatureLinearLayoutManager extends LinearLayoutManager {

    public FeatureLinearLayoutManager(Context context) {
        super(context);
    }
}
