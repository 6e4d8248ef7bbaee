package com.velnobex.views.stick;

import android.support.v7.widget.RecyclerView;

import com.velnobex.model.CurrencyList;

import java.util.ArrayList;
import java.util.Collection;

/**
 * RecyclerView adapter over a list of currencies, the base of the sticky header currency list.
 * Subclasses create and bind the rows; this class holds the list.
 */
public abstract class AnimalsAdapter2<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private ArrayList<CurrencyList> items = new ArrayList<>();

    public void add(CurrencyList currency) {
        items.add(currency);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends CurrencyList> currencies) {
        items.addAll(currencies);
        notifyDataSetChanged();
    }

    public CurrencyList getItem(int position) {
        return items.get(position);
    }

    /**
     * The adapter's own list, not a copy: changes to it show after a notify call.
     */
    public ArrayList<CurrencyList> getItems() {
        return items;
    }

    /**
     * Replaces the list without notifying, so a caller can dispatch a diff first. A null list (no
     * currency list cached yet) shows as empty.
     */
    public void setItems(ArrayList<CurrencyList> items) {
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
