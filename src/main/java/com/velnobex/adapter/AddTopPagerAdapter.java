/*
 * Supplies a ViewPager's pages from a caller-owned list of AddTopFragment instances: getCount
 * reports the list size and getItem returns the fragment at that index, so page order follows list
 * order.
 */
package com.velnobex.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velnobex.ui.AddTopFragment;

import java.util.ArrayList;

/**
 * PagerAdapter
 */
public class AddTopPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<AddTopFragment> fragments;

    public ArrayList<AddTopFragment> getFragments() {
        return fragments;
    }

    /**
     * Only swaps the reference; later getItem and getCount calls read the new list.
     */
    public void setFragments(ArrayList<AddTopFragment> fragments) {
        this.fragments = fragments;
    }

    public AddTopPagerAdapter(FragmentManager fm, ArrayList<AddTopFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public AddTopFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
