/*
 * Shows one month of account records as a list grouped under sticky day headers, with month totals
 * and a wave gauge of what is left of the budget. initView reads the current year and month, loads
 * that month's records, builds the adapter from them and then computes totals from the adapter's
 * items. Later reloads go through notifyAdapter, which diffs the fresh records against the
 * adapter's list. onResume posts recurring records at most once per day after 10:00, and the add,
 * detail and budget screens report back through onActivityResult.
 */
package com.velnobex.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.db.CirculationInfo;
import com.velnobex.model.Account;
import com.velnobex.model.Circulation;
import com.velnobex.ui.AddTopActivity;
import com.velnobex.ui.BudgetActivity;
import com.velnobex.utils.DiffCallBack;
import com.velnobex.utils.SPUtil;
import com.velnobex.views.TimePicker;
import com.velnobex.views.WaveHelper;
import com.velnobex.views.WaveView;
import com.velnobex.views.stick.AnimalsAdapter;
import com.velnobex.views.stick.RecyclerItemClickListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener {
    private RecyclerView rvMain;
    /**
     * Records loaded for year and month; the adapter is first built from this list, and
     * notifyAdapter replaces it with a fresh load.
     */
    private ArrayList<Account> accounts;
    private AccountInfo accountInfo;
    /**
     * Created only by setAccountData and only when rvMain is set; notifyAdapter, calculate and
     * both dialogs read it, so they rely on that having run.
     */
    private AnimalsHeadersAdapter adapter;
    /**
     * Reused by every navigation path; each click or item tap overwrites it before starting an
     * activity.
     */
    private Intent intent;
    private TextView tvYear, tvMonth, tvAllIncome, tvAllPay, tvBudget;
    private ImageView ivSearch, ivOther;
    //当前时间例如2017,5
    private int year, month, day;
    //当前花销收入
    private float allPay, allIncome;
    private LinearLayout lyTime;
    private WaveView waveView;
    private WaveHelper mWaveHelper;
    /**
     * Filled from colorPrimary in initView; the width stays 0 when both are passed to setBorder.
     */
    private int mBorderColor = 0;
    private int mBorderWidth = 0;
    /**
     * Created lazily on the first onResume and kept for later resumes.
     */
    private CirculationInfo circulationInfo;
    private static final String TAG = MainFragment.class.getSimpleName();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        Log.d(TAG, "onCreateView: ");
        initView(view);
        return view;
    }

    /**
     * Binds the views and sets up the wave gauge, then loads, shows and totals the current month.
     * The order matters: setData must fill accounts before setAccountData builds the adapter from
     * it, and calculate runs last because it sums the adapter's items and sets the water level on
     * the mWaveHelper created above.
     */
    private void initView(View view) {
        rvMain = (RecyclerView) view.findViewById(R.id.rvMain);
        waveView = (WaveView) view.findViewById(R.id.wvMain);
        lyTime = (LinearLayout) view.findViewById(R.id.lyMain_time);
        tvYear = (TextView) view.findViewById(R.id.tvMain_year);
        tvMonth = (TextView) view.findViewById(R.id.tvMain_month);
        tvAllPay = (TextView) view.findViewById(R.id.tvMain_pay);
        tvAllIncome = (TextView) view.findViewById(R.id.tvMain_income);
        ivSearch = (ImageView) view.findViewById(R.id.ivMain_search);
        ivOther = (ImageView) view.findViewById(R.id.ivMain_other);
        tvBudget = (TextView) view.findViewById(R.id.tvMain_budget);
        accountInfo = new AccountInfo(getActivity());

        mBorderColor = getResources().getColor(R.color.colorPrimary);
        waveView.setBorder(mBorderWidth, mBorderColor);
        waveView.setShapeType(WaveView.ShapeType.CIRCLE);
        waveView.setWaveColor(getResources().getColor(R.color.main_top_circle), getResources().getColor(R.color.main_top_circle2));
        mWaveHelper = new WaveHelper(waveView);

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months count from 0, so 1 is added to get the 1 to 12 that the records and the
        // month label use.
        month = calendar.get(Calendar.MONTH) + 1;
        tvYear.setText("" + year);
        tvMonth.setText("" + month);
        setData();
        setAccountData(accounts);
        calculate();


        // All four clickable views share onClick, which tells them apart by id.
        lyTime.setOnClickListener(this);
        ivOther.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        waveView.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the wave animation while the page is hidden; onResume starts it again, and the
        // analytics page end pairs with the start there under the same page name.
        mWaveHelper.cancel();
        MobclickAgent.onPageEnd("首页");
    }

    /**
     * Restarts the wave and posts recurring records. For each stored circulation, once the clock
     * is past 10:00 today and the "Today" marker differs from today's date text, an account dated
     * now is built from its label, type and money, saved depending on its cycle, and the shown
     * month is reloaded. At 09:30, for example, the time check fails and only "false" is logged.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onResume() {
        super.onResume();
        mWaveHelper.start();
        MobclickAgent.onPageStart("首页");
        //检测是否存在循环出账
        if (circulationInfo == null) {
            circulationInfo = new CirculationInfo(getActivity());
        }
        if (circulationInfo.hasData()) {
            //获取存储的今天时间
            String t = SPUtil.get(getActivity(), "Today", "2016年10月10日");
            for (Circulation circulation : circulationInfo.getCirculation()) {

                DateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");//设置日期格式
                DateFormat df2 = new SimpleDateFormat("yyyy年MM月dd日");//设置日期格式


                Calendar calendar = Calendar.getInstance();//日历对象
                int y = calendar.get(Calendar.YEAR);
                int m = calendar.get(Calendar.MONTH) + 1;
                int d = calendar.get(Calendar.DAY_OF_MONTH);
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); getWeek turns it into the
                // weekday text stored on the record and tested by the weekly cycle.
                int w = calendar.get(Calendar.DAY_OF_WEEK);
                String week = getWeek(w);

                try {
                    // Builds today at 10:00:00 as the cutoff; parse accepts the unpadded month and
                    // day, and a ParseException only skips this circulation.
                    Date date = df.parse(y + "年" + m + "月" + d + "日 10:00:00");
                    if (calendar.getTime().getTime() > date.getTime()) {
                        Log.d("main", "true");
                        //判断该日期有没有执行
                        if (!t.equals(y + "年" + twoDigits(m) + "月" + twoDigits(d) + "日")) {
                            Account account = new Account();
                            account.setYear(y);
                            account.setMonth(m);
                            account.setDay(d);
                            account.setTitle(circulation.getLabel());
                            account.setType(circulation.getType());
                            account.setContent("");
                            account.setMoney(circulation.getMoney());
                            account.setWeek(week);
                            // The record's date keeps the time of posting, in df's format with
                            // seconds.
                            account.setDate(df.format(calendar.getTime()));
                            account.setImage1("");
                            account.setImage2("");
                            account.setImage3("");
                            account.setImage4("");
                            // Daily entries always save, weekly ones only when today is 星期一, and
                            // monthly ones only on day 1; any other cycle text saves nothing.
                            switch (circulation.getCycle()) {
                                case "每天":
                                    accountInfo.saveData(account);
                                    break;
                                case "每周":
                                    if (week.equals("星期一"))
                                        accountInfo.saveData(account);
                                    break;
                                case "每月":
                                    if (d == 1)
                                        accountInfo.saveData(account);
                                    break;
                            }
                            // "Today" is one key shared by all recurring entries. It is read once
                            // before the loop, so every entry posts on this resume and later
                            // resumes of the same day post none.
                            SPUtil.put(getActivity(), "Today", df2.format(calendar.getTime()));
                            // Reloads the shown month from the database so the new record and the
                            // totals appear.
                            notifyAdapter();
                        }
                    } else {
                        Log.d("main", "false");
                    }


                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
        }

    }

    /**
     * Reloads year and month from the database and updates the list by diff. The diff must be
     * computed against the adapter's old items before setItems replaces them, and calculate must
     * follow so it sums the new list; dispatching the updates also fires the observer that drops
     * cached headers.
     */
    public void notifyAdapter() {
        accountInfo = new AccountInfo(getActivity());
        accounts = accountInfo.getAccount(year, month);
        // The second argument true makes DiffUtil detect moved items as moves.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(adapter.getItems(), accounts), true);
        diffResult.dispatchUpdatesTo(adapter);
        adapter.setItems(accounts);
        //更新数据
        calculate();
    }

    /**
     * Builds a fresh adapter from the given records and wires the list: layout direction by
     * orientation, sticky day headers, header touch handling, tap to open the detail screen, and
     * long press to delete. Does nothing when rvMain is not yet bound.
     */
    public void setAccountData(List<Account> accounts) {
        if (rvMain != null) {
            adapter = new AnimalsHeadersAdapter();
            adapter.addAll(accounts);
            rvMain.setAdapter(adapter);
            //orientation
            int orientation = getLayoutManagerOrientation(getResources().getConfiguration().orientation);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), orientation, false);
            rvMain.setLayoutManager(layoutManager);
            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
            rvMain.addItemDecoration(headersDecor);
            final StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(rvMain, headersDecor);
            touchListener.setOnHeaderClickListener(
                    new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                        @Override
                        public void onHeaderClick(View header, int position, long headerId) {

                        }
                    });
            rvMain.addOnItemTouchListener(touchListener);
            rvMain.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    intent = new Intent(getActivity(), AccountDetailActivity.class);
                    // The record is taken from the adapter's current list at the tapped position,
                    // so it matches what is shown after diffs or deletes.
                    intent.putExtra("account", adapter.getItems().get(position));
                    // Uses request 100, so a RESULT_OK return reloads the month.
                    startActivityForResult(intent, 100);
                }

                @Override
                public void onLongItemClick(View view, int position) {
                    // Passes both position and record; the dialog deletes the record from the
                    // database and removes the row by that position.
                    showDelete(position, adapter.getItem(position));
                }
            }));
            // Sticky headers are cached by day, so any change of the data, whole or by the ranges
            // that notifyAdapter's diff dispatches, must drop them or the day totals show stale
            // values.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecor.invalidateHeaders();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    onChanged();
                }
            });
        }
    }

    /**
     * Maps the configuration orientation to a list direction: ORIENTATION_PORTRAIT gives VERTICAL,
     * and landscape or undefined give HORIZONTAL.
     */
    private int getLayoutManagerOrientation(int activityOrientation) {
        if (activityOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return LinearLayoutManager.VERTICAL;
        } else {
            return LinearLayoutManager.HORIZONTAL;
        }
    }

    @Override
    public void onClick(View v) {
        // The add screen gets flag "add" and request 100, search is started without expecting a
        // result, the date row opens the month picker, and the wave opens the budget screen with
        // request 101.
        switch (v.getId()) {
            case R.id.ivMain_other:
                intent = new Intent(getActivity(), AddTopActivity.class);
                intent.putExtra("flag", "add");
                startActivityForResult(intent, 100);
                break;
            case R.id.ivMain_search:
                intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.lyMain_time:
                showTimer();
                break;
            case R.id.wvMain:
                intent = new Intent(getActivity(), BudgetActivity.class);
                // allPay holds the total from the last calculate, so it reflects the month shown.
                intent.putExtra("pay", allPay);
                startActivityForResult(intent, 101);
                break;
        }
    }

    /**
     * Holds two view sets in one row: the plain set shows 支出 records and the set ending in 2 shows
     * all others; onBindViewHolder shows one set and hides the other, while ivIcon serves both.
     */
    private class AccountListViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent, tvPrice, tvTitle;
        ImageView ivImage, ivIcon;
        TextView tvContent2, tvPrice2, tvTitle2;
        ImageView ivImage2;


        AccountListViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tvSimple_content);
            tvPrice = (TextView) itemView.findViewById(R.id.tvSimple_price);
            tvTitle = (TextView) itemView.findViewById(R.id.tvSimple_title);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivSimple_icon);
            ivImage = (ImageView) itemView.findViewById(R.id.ivSimple_image);

            tvContent2 = (TextView) itemView.findViewById(R.id.tvSimple_content2);
            tvPrice2 = (TextView) itemView.findViewById(R.id.tvSimple_price2);
            tvTitle2 = (TextView) itemView.findViewById(R.id.tvSimple_title2);
            ivImage2 = (ImageView) itemView.findViewById(R.id.ivSimple_image2);
        }
    }

    /**
     * Header row for one day: the day with its weekday, and that day's income and expense sums.
     */
    private class AccountListHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView tvDay, tvIncome, tvPay;


        AccountListHeaderViewHolder(View itemView) {
            super(itemView);
            tvDay = (TextView) itemView.findViewById(R.id.tvSimple_day);
            tvIncome = (TextView) itemView.findViewById(R.id.tvSimple_income);
            tvPay = (TextView) itemView.findViewById(R.id.tvSimple_pay);
        }
    }

    /**
     * Binds records from the inherited item list to rows and groups them under sticky headers
     * keyed by day of month.
     */
    private class AnimalsHeadersAdapter extends AnimalsAdapter<AccountListViewHolder>
            implements StickyRecyclerHeadersAdapter<AccountListHeaderViewHolder> {

        @Override
        @NonNull
        public AccountListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simple_account_list_item, parent, false);
            return new AccountListViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull AccountListViewHolder holder, int position) {
            Account account = getItem(position);
            // A 支出 record uses the first view set and every other type the set ending in 2. Each
            // branch sets the visibility of every view in both sets, so a recycled row keeps
            // nothing from its previous record.
            if (account.getType().equals("支出")) {
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.tvPrice.setVisibility(View.VISIBLE);
                holder.tvTitle2.setVisibility(View.GONE);
                holder.tvContent2.setVisibility(View.GONE);
                holder.tvPrice2.setVisibility(View.GONE);
                holder.ivImage2.setVisibility(View.GONE);
                holder.tvTitle.setText(account.getTitle());
                holder.tvContent.setText(account.getContent());
                // Inside this branch the type is 支出, so the price reads "- " followed by the
                // amount.
                holder.tvPrice.setText(account.getType().equals("支出") ? "- " + account.getMoney() : "+ " + account.getMoney());
                // The image marker shows only when the first image path is non-empty; the other
                // image fields are not checked.
                if (account.getImage1().isEmpty())
                    holder.ivImage.setVisibility(View.GONE);
                else
                    holder.ivImage.setVisibility(View.VISIBLE);
            } else {
                holder.tvTitle.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvPrice.setVisibility(View.GONE);
                holder.ivImage.setVisibility(View.GONE);
                holder.tvTitle2.setVisibility(View.VISIBLE);
                holder.tvContent2.setVisibility(View.VISIBLE);
                holder.tvPrice2.setVisibility(View.VISIBLE);
                holder.tvTitle2.setText(account.getTitle());
                holder.tvContent2.setText(account.getContent());
                // Here the type is not 支出, so the price reads "+ " followed by the amount.
                holder.tvPrice2.setText(account.getType().equals("支出") ? "- " + account.getMoney() : "+ " + account.getMoney());
                if (account.getImage1().isEmpty())
                    holder.ivImage2.setVisibility(View.GONE);
                else
                    holder.ivImage2.setVisibility(View.VISIBLE);
            }
            AccountConstants accountConstants = new AccountConstants();
            // The icon comes from the expense or income table depending on type, looked up by the
            // record's title.
            holder.ivIcon.setImageResource(account.getType().equals("支出") ? accountConstants.getPayImage(account.getTitle()) : accountConstants.getIncomeImage(account.getTitle()));
        }

        @Override
        public long getHeaderId(int position) {
            // Records with the same day of month share a header; the list holds one month, as
            // loaded by setData and notifyAdapter, so days do not clash.
            return getItem(position).getDay();
        }

        @Override
        public AccountListHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simple_account_header_item, parent, false);
            return new AccountListHeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(AccountListHeaderViewHolder holder, int position) {
            // Header text and sums are taken for the day of the record at this position. The sums
            // scan the whole list for that day: with 支出 20 and 30 and 收入 100 it shows 收入: 100.0
            // and 支出: 50.0. Records of any other type count in neither sum, whereas calculate
            // counts them as income.
            Account account = getItem(position);
            holder.tvDay.setText(account.getDay() + "日-" + account.getWeek());
            //计算一天里的总支出，总收入
            float pay = 0;
            float income = 0;
            for (Account account1 : this.getItems()) {
                if (account1.getType().equals("支出") && account1.getDay() == account.getDay()) {
                    pay += account1.getMoney();
                } else if (account1.getType().equals("收入") && account1.getDay() == account.getDay()) {
                    income += account1.getMoney();
                }
            }
            holder.tvIncome.setText("收入: " + income);
            holder.tvPay.setText("支出: " + pay);
        }
    }


    /**
     * Opens a month picker; on confirm it reads year and month back as text, parses them, updates
     * the labels and reloads through notifyAdapter. Cancel leaves year and month unchanged.
     */
    private void showTimer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // lyTime only supplies layout parameters; with false the view is not attached to it, and
        // the dialog holds it.
        @SuppressLint("InflateParams") final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_time, lyTime, false);
        builder.setView(view);
        final TimePicker date = (TimePicker) view.findViewById(R.id.vTime);
        date.setDefault(year, month, 12);
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Picker values come back as strings and are parsed into the fields that
                // notifyAdapter loads by.
                month = Integer.parseInt(date.getMonth());
                year = Integer.parseInt(date.getYear());
                tvYear.setText("" + year);
                tvMonth.setText("" + month);
                notifyAdapter();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }



    /**
     * Confirming deletes the record from the database, removes the row at position from the
     * adapter's list, refreshes the whole list (which also drops cached headers through the
     * observer) and recalculates totals. Cancel does nothing.
     */
    private void showDelete(final int position, final Account account) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("删除记录");
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AccountInfo accountInfo = new AccountInfo(getActivity());
                accountInfo.deleteTable(account);
                adapter.getItems().remove(position);
                adapter.notifyDataSetChanged();
                calculate();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Loads the records of year and month into accounts; initView calls it before the adapter
     * exists.
     */
    private void setData() {
        accounts = accountInfo.getAccount(year, month);

    }

    /**
     * Sums the adapter's items into allPay and allIncome, 支出 counting as pay and every other type
     * as income, then shows the remaining budget. With budget 5000 and pay 1500 the water level is
     * 1 - 1500/5000 = 0.7 and the label reads + 3500.0; with pay 6000 the level is 0 and the label
     * reads -1000.0 after a space.
     */
    private void calculate() {
        // The budget is read afresh on each call with 5000 as the fallback argument, so a value
        // saved by the budget screen shows on the next calculate.
        float budget = SPUtil.get(getActivity(), "budget", 5000f);
        // Totals are reset first because each call recomputes them from the whole list.
        allPay = 0;
        allIncome = 0;
        for (Account a : adapter.getItems()) {
            if (a.getType().equals("支出"))
                allPay += a.getMoney();
            else
                allIncome += a.getMoney();
        }
        // A budget exactly spent or overspent gives level 0; the ratio is taken only while budget
        // exceeds pay, so a zero budget is never divided by.
        if (budget - allPay > 0)
            mWaveHelper.setWaterLevel(1- allPay / budget);
        else
            mWaveHelper.setWaterLevel(0);

        tvBudget.setText("月预算\n" + (budget - allPay > 0 ? "+ " + (budget - allPay) :" " + (budget - allPay)));
        tvAllPay.setText(allPay + "");
        tvAllIncome.setText(allIncome + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is used both by the add screen and by the detail screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            notifyAdapter();
        }
        // Request 101 is the budget screen; totals are recomputed whatever the result code, since
        // calculate re-reads the budget.
        if (requestCode == 101) {
            calculate();
        }
    }

    /**
     * Pads a number below 10 with a leading zero: 5 gives 05 and 12 gives 12.
     */
    private String twoDigits(int i) {
        String r;
        if (i >= 10)
            r = i + "";
        else
            r = "0" + i;
        return r;
    }

    /**
     * 返回一个星期
     *
     * @param i 返回的是int 数字1-7
     * @return 返回一个String
     */

    private String getWeek(int i) {
        // Maps Calendar.DAY_OF_WEEK to weekday text, 1 to 星期日 and 2 through 7 to 星期一 through 星期六;
        // any other value returns null.
        String w = null;
        if (i == 2) {
            w = "星期一";
        } else if (i == 3) {
            w = "星期二";
        } else if (i == 4) {
            w = "星期三";
        } else if (i == 5) {
            w = "星期四";
        } else if (i == 6) {
            w = "星期五";
        } else if (i == 7) {
            w = "星期六";
        } else if (i == 1) {
            w = "星期日";
        }
        return w;
    }

}
