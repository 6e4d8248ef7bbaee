/*
 * Binds each Circulation record to a row, writing its label, its money with "￥" appended and its
 * cycle into three text views of the inflated layout.
 */
package com.velnobex.adapter;

import android.content.Context;

import com.velnobex.R;
import com.velnobex.model.Circulation;
import com.velnobex.utils.adapter.CommonAdapter;
import com.velnobex.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 流转记录适配器
 */
public class CirculationAdapter extends CommonAdapter<Circulation> {

    public CirculationAdapter(Context context, int layoutId, List<Circulation> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Circulation circulation, int position) {
        holder.setText(R.id.tvSimple_title,circulation.getLabel());
        // The currency mark comes after the amount, so a money of 50 shows as "50￥".
        holder.setText(R.id.tvSimple_money,circulation.getMoney()+"￥");
        holder.setText(R.id.tvSimple_cycle,circulation.getCycle());
    }
}
