package com.velnobex.views.stick;

import android.support.v7.widget.RecyclerView;

import com.velnobex.model.Account;

import java.util.ArrayList;
import java.util.Collection;

/**
 * RecyclerView adapter over a list of records, the base of the sticky header lists. Subclasses
 * create and bind the rows; this class holds the list.
 */
public abstract class AnimalsAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private ArrayList<Account> items = new ArrayList<>();

    public void addAll(Collection<? extends Account> accounts) {
        items.addAll(accounts);
        notifyDataSetChanged();
    }

    public Account getItem(int position) {
        return items.get(position);
    }

    /**
     * The adapter's own list, not a copy: changes to it show after a notify call.
     */
    public ArrayList<Account> getItems() {
        return items;
    }

    /**
     * Replaces the list without notifying, so a caller can dispatch a diff first.
     */
    public void setItems(ArrayList<Account> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
