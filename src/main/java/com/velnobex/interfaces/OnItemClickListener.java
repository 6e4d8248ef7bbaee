package com.velnobex.interfaces;

import android.view.View;

/**
 * Row click callbacks of the plain RecyclerView adapters; position is the row's layout position.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
