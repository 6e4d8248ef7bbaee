package com.velnobex.views.stick;

import android.support.v7.widget.RecyclerView;

import com.velnobex.model.CurrencyList;

import java.util.ArrayList;

/**
 * RecyclerView adapter over a list of currencies, the base of the sticky header currency list.
 * Subclasses create and bind the rows; this class holds the list.
 */
public abstract class AnimalsAdapter2<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private ArrayList<CurrencyList> items = new ArrayList<>();

    public CurrencyList getItem(int position) {
        return items.get(position);
    }

    /**
     * Replaces the list without notifying. A null list (no currency list cached yet) shows as
     * empty.
     */
    public void setItems(ArrayList<CurrencyList> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
