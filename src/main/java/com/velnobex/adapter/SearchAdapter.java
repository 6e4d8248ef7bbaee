/*
 * Fills account search rows: an icon picked by title from expense or income images, the title, an
 * optional note, a signed amount and a marker for an attached image.
 */
package com.velnobex.adapter;

import android.content.Context;
import android.view.View;

import com.velnobex.R;
import com.velnobex.model.Account;
import com.velnobex.ui.main.AccountConstants;
import com.velnobex.utils.adapter.CommonAdapter;
import com.velnobex.utils.adapter.ViewHolder;

import java.util.List;

/**
 * Description: 综合查询适配器
 */
public class SearchAdapter extends CommonAdapter<Account> {

    public SearchAdapter(Context context, int layoutId, List<Account> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Account account, int position) {
        AccountConstants ac = new AccountConstants();
        // A type equal to "支出" takes the pay icon and a "- " sign; every other type takes the
        // income icon and "+ ", so 30 shows as "- 30" or "+ 30".
        holder.setImageResource(R.id.ivSimple_icon, account.getType().equals("支出") ?
                ac.getPayImage(account.getTitle()) : ac.getIncomeImage(account.getTitle()));
        holder.setText(R.id.tvSimple_title, account.getTitle());
        // An empty note hides its view explicitly, because reused rows would otherwise keep the
        // old note.
        if (!account.getContent().isEmpty())
            holder.setText(R.id.tvSimple_content, account.getContent(), View.VISIBLE);
        else holder.setVisible(R.id.tvSimple_content, false);
        holder.setText(R.id.tvSimple_money, account.getType().equals("支出") ?
                "- " + account.getMoney() : "+ " + account.getMoney());
        // The image marker appears only when the first image path is non-empty.
        if (account.getImage1().isEmpty()) holder.setVisible(R.id.ivSimple_image,false);
        else holder.setVisible(R.id.ivSimple_image,true);
    }
}
