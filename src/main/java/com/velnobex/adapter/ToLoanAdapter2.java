/*
 * Shows each loan kind as its picture alone: an empty kind picture hides the icon view, otherwise
 * setImageView2 loads that picture into the icon view.
 */
package com.velnobex.adapter;

import android.content.Context;

import com.velnobex.R;
import com.velnobex.model.ToLoan;
import com.velnobex.utils.adapter.CommonAdapter;
import com.velnobex.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 借贷大全适配器2
 */
public class ToLoanAdapter2 extends CommonAdapter<ToLoan> {

    public ToLoanAdapter2(Context context, int layoutId, List<ToLoan> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ToLoan toLoan, int position) {

        if (toLoan.getKindPic().isEmpty()) holder.setVisible(R.id.ivSimple_icon,false);
        else holder.setImageView2(R.id.ivSimple_icon,toLoan.getKindPic(),true);
    }
}
