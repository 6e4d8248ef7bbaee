/*
 * Lists currencies, each shown next to one shared amount converted by that currency's rate; the
 * amount belongs to the adapter and applies to every row.
 */
package com.velnobex.adapter;

import android.content.Context;

import com.velnobex.R;
import com.velnobex.model.Currency;
import com.velnobex.utils.adapter.CommonAdapter;
import com.velnobex.utils.adapter.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Description:货币管理适配器
 */
public class CurrencyAdapter extends CommonAdapter<Currency> {

    private double money;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public CurrencyAdapter(Context context, int layoutId, List<Currency> datas, double money) {
        super(context, layoutId, datas);
        this.money = money;
    }

    @Override
    protected void convert(ViewHolder holder, Currency currency, int position) {
        holder.setText(R.id.tvSimple_content, currency.toString());

        // Money times rate, formatted to exactly two decimals with at least one integer digit: 200
        // at rate 6.5 gives "1300.00", 0.5 at rate 1 gives "0.50".
        double m = money * currency.getRate();
        DecimalFormat df = new DecimalFormat("######0.00");
        holder.setText(R.id.tvSimple_money, df.format(m));

    }
}
