package com.velnobex.views.feature;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView for a FeatureRecyclerViewAdapter. On each scroll it tells the adapter how far the
 * first visible (big) item has moved out of view, for that item and the one below it.
 */
public class FeaturedRecyclerView extends RecyclerView {

    public FeaturedRecyclerView(Context context) {
        super(context);
    }

    public FeaturedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeaturedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (!(getAdapter() instanceof FeatureRecyclerViewAdapter) || getChildCount() == 0) return;
        FeatureRecyclerViewAdapter<ViewHolder> adapter = (FeatureRecyclerViewAdapter<ViewHolder>) getAdapter();
        View big = getChildAt(0);
        int position = getChildAdapterPosition(big);
        if (position == NO_POSITION || big.getHeight() == 0) return;
        float offset = Math.min(1f, Math.max(0f, -big.getTop() / (float) big.getHeight()));
        adapter.onBigItemResize(getChildViewHolder(big), position, offset);
        if (getChildCount() > 1) {
            View small = getChildAt(1);
            int smallPosition = getChildAdapterPosition(small);
            if (smallPosition != NO_POSITION) {
                adapter.onSmallItemResize(getChildViewHolder(small), smallPosition, offset);
            }
        }
    }
}
