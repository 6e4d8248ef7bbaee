package com.velnobex.utils;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.velnobex.model.Account;

import java.util.List;

/**
 * Compares two lists of records for DiffUtil: the same id is the same record, and a record whose
 * shown fields (category, note, amount, type, day, weekday, whether it has a photo) are equal
 * needs no rebind.
 */
public class DiffCallBack extends DiffUtil.Callback {

    private List<Account> mOldDatas;
    private List<Account> mNewDatas;

    public DiffCallBack(List<Account> oldDatas, List<Account> newDatas) {
        this.mOldDatas = oldDatas;
        this.mNewDatas = newDatas;
    }

    @Override
    public int getOldListSize() {
        return mOldDatas == null ? 0 : mOldDatas.size();
    }

    @Override
    public int getNewListSize() {
        return mNewDatas == null ? 0 : mNewDatas.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return mOldDatas.get(oldItemPosition).getId() == mNewDatas.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Account o = mOldDatas.get(oldItemPosition);
        Account n = mNewDatas.get(newItemPosition);
        return TextUtils.equals(o.getTitle(), n.getTitle())
                && TextUtils.equals(o.getContent(), n.getContent())
                && o.getMoney() == n.getMoney()
                && TextUtils.equals(o.getType(), n.getType())
                && o.getDay() == n.getDay()
                && TextUtils.equals(o.getWeek(), n.getWeek())
                && TextUtils.equals(o.getImage1(), n.getImage1());
    }
}
