/*
 * Shows one month's expenses or income as a pie chart of categories, with a list below it of the
 * accounts behind a tapped slice. Accounts for the chosen year and month are loaded into
 * allAccounts. calculate sums them into allPay and allIncome, calculateData turns the current type
 * into sorted percentage entries, and chartData hands those entries to the chart. Selecting a
 * slice fills the list through onValueSelected, either with that category's accounts or, for the
 * merged 其它 slice, with one row per folded category. Month changes, pull to refresh and deletions
 * reload the month and rebuild totals, chart and header, and every step reads the shared type
 * field.
 */
package com.velnobex.ui.statement;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.model.Account;
import com.velnobex.ui.main.AccountConstants;
import com.velnobex.ui.main.AccountDetailActivity;
import com.velnobex.ui.main.AccountOtherActivity;
import com.velnobex.utils.DensityUtil;
import com.velnobex.utils.adapter.CommonAdapter;
import com.velnobex.utils.adapter.HeaderAndFooterWrapper;
import com.velnobex.utils.adapter.ViewHolder;
import com.velnobex.views.TimePicker;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class StatementFragment extends Fragment implements View.OnClickListener, OnChartValueSelectedListener {

    private static final String TAG = StatementFragment.class.getSimpleName();
    private SwipeRefreshLayout refreshLayout;

    /**
     * Wraps mAdapter so the chart header is adapter position 0 and data rows start at position 1.
     */
    private HeaderAndFooterWrapper<Account> headerAndFooterWrapper;
    private PieChart mChart;

    private Intent intent;
    /**
     * Pie slices for the current type, rebuilt by calculateData; onValueSelected indexes into it
     * with the highlight's x value, so it must match the data last given to the chart.
     */
    private ArrayList<PieEntry> entries;
    private RecyclerView rvList;
    private View header;

    private TextView tvTitle;
    private TextView tvRecord;
    private TextView tvMoney;

    private ImageView ivIcon;

    private ImageView ivState;

    private TextView tvYear;
    private TextView tvMonth;
    private LinearLayout lyTime;
    private AccountAdapter mAdapter;

    private float allPay = 0;
    private float allIncome = 0;
    /**
     * Account type currently charted and listed, either "支出" or "收入"; it is compared against each
     * account's type string.
     */
    private String type = "支出";

    /**
     * Tracks which side the header toggle shows, so the next tap on the header switches to the
     * other type.
     */
    private boolean isIncome = false;
    private int year;
    private int month;
    private List<Account> accounts;
    private List<Account> allAccounts;
    /**
     * Label of the last selected slice; notifyCenterText reuses it to relabel the header after a
     * deletion.
     */
    private String label;

    /**
     * Categories folded into the 其它 slice, each a map with "float" (share in percent), "text"
     * (title) and "content".
     */
    private ArrayList<HashMap<String, String>> otherList;

    private AccountInfo accountInfo;
    /**
     * Chooses the row style in AccountAdapter: rows for folded categories when true, plain account
     * rows when false.
     */
    private boolean isOther = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statement, container, false);
        initView(view);
        Log.d(TAG, "onCreateView: ");
        return view;
    }


    private void initView(View view) {
        rvList = (RecyclerView) view.findViewById(R.id.rvStatement);
        tvYear = (TextView) view.findViewById(R.id.tvStatement_year);
        tvMonth = (TextView) view.findViewById(R.id.tvStatement_month);
        lyTime = (LinearLayout) view.findViewById(R.id.lyStatement_time);
        ivState = (ImageView) view.findViewById(R.id.ivStatement_state);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swRefresh_statement);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary,
                R.color.colorPrimary, R.color.colorPrimary);
        // Pull to refresh reloads the shown month from the database and resets the view to
        // expenses, then stops the spinner at once because the load runs on this thread.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                notifyData(getAccounts(), year, month);
                refreshLayout.setRefreshing(false);
            }
        });

        accountInfo = new AccountInfo(getActivity());
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added to get the 1–12 month that getAccount
        // and the header expect.
        month = calendar.get(Calendar.MONTH) + 1;
        tvYear.setText(year + "");
        tvMonth.setText(month + "");
        allAccounts = accountInfo.getAccount(year, month);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Totals must exist before the centre text and setPayData below, because both read allPay
        // and the slice shares divide by it.
        calculate();
        //加载头布局
        header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_account_statement_header, rvList, false);
        accounts = new ArrayList<>();
        mAdapter = new AccountAdapter(getActivity(), R.layout.simple_account_statement_item, accounts);
        headerAndFooterWrapper = new HeaderAndFooterWrapper<>(mAdapter);
        headerAndFooterWrapper.addHeaderView(header);
        rvList.setAdapter(headerAndFooterWrapper);
        // The chart and header text views live inside the inflated header, so they are looked up
        // there rather than in the fragment view.
        mChart = (PieChart) header.findViewById(R.id.pcAccount);
        tvTitle = (TextView) header.findViewById(R.id.tvAccountStatement_content);
        tvRecord = (TextView) header.findViewById(R.id.tvAccountStatement_record);
        tvMoney = (TextView) header.findViewById(R.id.tvAccountStatement_price);
        ivIcon = (ImageView) header.findViewById(R.id.ivAccountStatement_icon);
        View v = header.findViewById(R.id.vAccountStatement);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap switches to the other type and sets type before building the data, because
                // calculateData and chartData both read type.
                if (isIncome) {
                    type = "支出";
                    setPayData();
                    isIncome = false;
                    tvRecord.setText("支出记录");
                    mChart.setCenterText(generateCenterSpannableText());
                } else {
                    type = "收入";
                    isIncome = true;
                    setIncomeData();
                    tvRecord.setText("收入记录");
                    mChart.setCenterText(generateCenterSpannableTextIncome());
                }
                mChart.invalidate();
                // The header is reset after the switch, so no slice is selected and the list stays
                // empty until the user taps a slice of the new type.
                mChart.animateXY(1400, 1400, Easing.EasingOption.EaseInCubic, Easing.EasingOption.EaseInOutQuad);
                ivIcon.setImageResource(R.color.white);
                tvMoney.setText("");
                tvTitle.setText("");
                accounts = new ArrayList<>();
                mAdapter.setmDatas(accounts);
                headerAndFooterWrapper.notifyDataSetChanged();
            }
        });

        // With percent values on, slice sizes are drawn as parts of the entry sum, so the floor of
        // 5 set in calculateData still yields slices that fill the full circle.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDrawEntryLabels(true);
        mChart.setCenterText(generateCenterSpannableText());
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(getResources().getColor(R.color.white));
        mChart.setTransparentCircleColor(getResources().getColor(R.color.white));
        mChart.setTransparentCircleAlpha(110);
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);
        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(true);
        mChart.setOnChartValueSelectedListener(this);
        // Builds the first chart as expenses, matching the initial type value.
        setPayData();
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend legend = mChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        // The legend is turned off, so the alignment set above has no visible effect while it
        // stays disabled.
        legend.setEnabled(false);
        lyTime.setOnClickListener(this);
        ivState.setOnClickListener(this);
    }

    /**
     * Refreshes the chart and header after the month's accounts changed while keeping the current
     * type and selected label; the totals come from the caller rather than from calculate. The
     * header share is the sum of the rows now listed over the type total, for example rows summing
     * to 30 with allPay 120 show "label  25%".
     */
    public void notifyCenterText(ArrayList<Account> accountList, float pay, float income) {
        allPay = pay;
        allIncome = income;
        // Does nothing before onCreateView has built the chart, because every view field is null
        // until then.
        if (mChart != null) {
            if (allAccounts == null) {
                allAccounts = new ArrayList<>();
                allAccounts.addAll(accountList);
            } else {
                allAccounts.clear();
                allAccounts.addAll(accountList);
            }
            mChart.setCenterText(type.equals("支出") ? generateCenterSpannableText() : generateCenterSpannableTextIncome());
            if (type.equals("支出")) {
                setPayData();
            } else {
                setIncomeData();
            }
            float total = 0;
            for (Account account : mAdapter.getDatas()) {
                total += account.getMoney();
            }
            DecimalFormat df = new DecimalFormat("#.##");
            float p = type.equals("支出") ? allPay : allIncome;
            float bili = (total / p) * 100;
            tvTitle.setText(label + "  " + df.format(bili) + "%");
            tvMoney.setText(type.equals("支出") ? "- " + total : "+ " + total);
        }
    }

    /**
     * Loads a new set of accounts for the given month and resets everything to the expense view
     * with an empty list. year and month are stored first so that later getAccounts calls and
     * AccountOtherActivity extras use the new month.
     */
    public void notifyData(ArrayList<Account> accountList, int year, int month) {
        this.year = year;
        this.month = month;
        if (allAccounts == null) {
            allAccounts = new ArrayList<>();
            allAccounts.addAll(accountList);
        } else {
            allAccounts.clear();
            allAccounts.addAll(accountList);
        }
        allPay = 0;
        allIncome = 0;
        // Totals must be recomputed before the centre text and setPayData, which read them.
        calculate();
        type = "支出";
        mChart.setCenterText(generateCenterSpannableText());
        isIncome = false;
        tvRecord.setText("支出记录");
        setPayData();
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(R.color.white);
        tvMoney.setText("");
        tvTitle.setText("");
        accounts = new ArrayList<>();
        mAdapter.setmDatas(accounts);
        headerAndFooterWrapper.notifyDataSetChanged();
    }


    /**
     * Sums allAccounts into the two totals; any type other than "支出" counts as income.
     */
    private void calculate() {
        allPay = 0;
        allIncome = 0;
        for (Account a : allAccounts) {
            if (a.getType().equals("支出")) {
                allPay += a.getMoney();
            } else {
                allIncome += a.getMoney();
            }
        }
    }

    /**
     * The highlight's x value is the slice index, so the label is read from entries, which must be
     * the list last charted.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        PieEntry entry = entries.get((int) h.getX());
        label = entry.getLabel();
        //当为其它时 重新加载列表
        switch (label) {
            case "":
                isOther = false;
                break;
            // For the merged slice, each folded category becomes a synthetic Account whose money
            // holds its share in percent, not an amount; the adapter shows it with a "%" because
            // isOther is true.
            case "其它":
                tvTitle.setText("其它");
                ivIcon.setVisibility(View.GONE);
                tvMoney.setText("");
                isOther = true;
                if (accounts == null) {
                    accounts = new ArrayList<>();
                } else {
                    accounts.clear();
                }
                for (HashMap<String, String> map : otherList) {
                    Account account = new Account();
                    account.setMoney(Float.parseFloat(map.get("float")));
                    account.setTitle(map.get("text"));
                    account.setContent(map.get("content"));
                    // The type is copied from the current view so the adapter picks pay or income
                    // icons for these rows.
                    account.setType(type);
                    accounts.add(account);
                }
                mAdapter.setmDatas(accounts);
                headerAndFooterWrapper.notifyDataSetChanged();
                break;
            // For a real category, the rows are the accounts of that title and of the current
            // type. The header shows their sum as a share of the type total, for example 50 of
            // allPay 200 shows "label  25%" and "- 50.0".
            default:
                isOther = false;
                if (accounts == null) {
                    accounts = new ArrayList<>();
                } else {
                    accounts.clear();
                }
                float pay = 0;
                int icon = 0;
                AccountConstants constants = new AccountConstants();
                for (Account a : allAccounts) {
                    if (label.equals(a.getTitle()) && a.getType().equals(type)) {
                        accounts.add(a);
                        pay += a.getMoney();
                        // The icon comes from the last matching account; 0 leaves a white fill in
                        // place of an icon.
                        icon = a.getType().equals("支出") ? constants.getPayImage(a.getTitle()) : constants.getIncomeImage(a.getTitle());
                    }
                }
                DecimalFormat df = new DecimalFormat("#.##");
                float p = type.equals("支出") ? allPay : allIncome;
                float bili = (pay / p) * 100;
                tvTitle.setText(label + "  " + df.format(bili) + "%");
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(icon == 0 ? R.color.white : icon);
                tvMoney.setText(type.equals("支出") ? "- " + pay : "+ " + pay);
                mAdapter.setmDatas(accounts);
                headerAndFooterWrapper.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onNothingSelected() {

    }


    /**
     * Both setters run the same steps, and the chosen side comes only from the type field, so
     * callers set type before calling either.
     */
    private void setPayData() {
        calculateData();
        chartData();
    }

    private void setIncomeData() {
        calculateData();
        chartData();
    }

    private void chartData() {
        // Wraps the current entries; slice colours come from the pay or income palette according
        // to type.
        PieDataSet dataSet = new PieDataSet(entries, "统计信息");
        dataSet.setSliceSpace(3);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(type.equals("支出") ? AccountConstants.getPayColors() : AccountConstants.getIncomeColors());
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setDrawValues(false);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        mChart.setData(data);
        // Clears any previous highlight, because its index may now point at a different or missing
        // slice.
        mChart.highlightValues(null);
        mChart.invalidate();
    }


    /**
     * Builds pie entries for the current type. Each distinct title across all accounts is summed
     * over accounts of that type and turned into a share of the type total, and titles whose sum
     * is 0 are dropped. Results are sorted by share, largest first, by swapping pairs in place.
     */
    private void calculateData() {
        // A TreeSet gives each title once, in sorted order, before the sort by share.
        TreeSet<String> titleSet = new TreeSet<>();
        for (Account a : allAccounts) {
            titleSet.add(a.getTitle());
        }
        entries = new ArrayList<>();
        ArrayList<HashMap<String, String>> mapArrayList = new ArrayList<>();
        String content = "";
        for (String title : titleSet) {
            float pay = 0;
            for (Account a : allAccounts) {
                if (title.equals(a.getTitle()) && a.getType().equals(type)) {
                    pay += a.getMoney();
                }
                content = a.getContent();
            }
            // Shares are kept as float strings in the maps and parsed back for sorting and
            // charting.
            float bili = type.equals("支出") ? (pay / allPay) * 100 : (pay / allIncome) * 100;
            if (pay != 0) {
                HashMap<String, String> map = new HashMap<>();
                map.put("float", bili + "");
                map.put("text", title);
                map.put("content", content);
                mapArrayList.add(map);
            }
        }
        //大数据排序
        for (int k = 0; k < mapArrayList.size() - 1; k++) {
            for (int j = k + 1; j < mapArrayList.size(); j++) {
                if (Float.parseFloat(mapArrayList.get(k).get("float")) < Float.parseFloat(mapArrayList.get(j).get("float"))) {
                    HashMap<String, String> map = mapArrayList.get(k);
                    mapArrayList.set(k, mapArrayList.get(j));
                    mapArrayList.set(j, map);
                }
            }
        }
        // The rounded share is parsed back, so it is written with a dot whatever the locale.
        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        // With seven or more categories, the five largest become slices and the rest are merged
        // into one 其它 slice of fixed size 5. For example, eight categories give six slices, and
        // otherList holds the maps at indexes 5, 6 and 7. With six or fewer, every category gets
        // its own slice.
        if (mapArrayList.size() >= 7) {
            for (int i = 0; i < 5; i++) {
                float value = Float.parseFloat(mapArrayList.get(i).get("float"));
                // Shares of 5 or less are drawn as 5 so small categories stay visible; for
                // example, shares 40, 30 and 3 become slices 40, 30 and 5, which the chart then
                // normalises to the whole circle.
                if (value > 5) {
                    entries.add(new PieEntry(Float.parseFloat(df.format(value)), mapArrayList.get(i).get("text")));
                } else {
                    entries.add(new PieEntry(5, mapArrayList.get(i).get("text")));
                }
            }
            entries.add(new PieEntry(5, "其它"));
            // otherList is reused across calls, so it is cleared here rather than replaced; the 其它
            // branch in onValueSelected reads it.
            if (otherList == null) {
                otherList = new ArrayList<>();
            } else {
                otherList.clear();
            }
            for (int i = 5; i < mapArrayList.size(); i++) {
                otherList.add(mapArrayList.get(i));
            }
        } else {
            for (HashMap<String, String> map : mapArrayList) {
                float value = Float.parseFloat(map.get("float"));
                if (value > 5) {
                    entries.add(new PieEntry(Float.parseFloat(df.format(value)), map.get("text")));
                } else {
                    entries.add(new PieEntry(5, map.get("text")));
                }
            }
        }
    }


    /**
     * Centre text is the label, the total and a trailing space. The first two characters, the
     * label, are scaled 1.1 and the rest 1.6, and the final space is replaced by a 22 dp icon
     * through an ImageSpan.
     */
    private SpannableString generateCenterSpannableText() {
        SpannableString s = new SpannableString("支出" + "\n" + allPay + "\n ");
        s.setSpan(new RelativeSizeSpan(1.1f), 0, 2, 0);
        s.setSpan(new RelativeSizeSpan(1.6f), 2, s.length(), 0);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_orange);
        drawable.setBounds(0, 0, DensityUtil.dp2px(getActivity(), 22), DensityUtil.dp2px(getActivity(), 22));
        s.setSpan(new ImageSpan(drawable), s.length() - 1, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Same layout as the expense text, but with the income total, a 1.5 scale for the amount and
     * the green icon.
     */
    private SpannableString generateCenterSpannableTextIncome() {
        SpannableString s = new SpannableString("收入" + "\n" + allIncome + "\n ");
        s.setSpan(new RelativeSizeSpan(1.1f), 0, 2, 0);
        s.setSpan(new RelativeSizeSpan(1.5f), 2, s.length(), 0);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_green);
        drawable.setBounds(0, 0, DensityUtil.dp2px(getActivity(), 22), DensityUtil.dp2px(getActivity(), 22));
        s.setSpan(new ImageSpan(drawable), s.length() - 1, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Binds list rows in two styles chosen by isOther: folded-category rows showing a share, or
     * plain account rows showing a signed amount.
     */
    private class AccountAdapter extends CommonAdapter<Account> {
        AccountAdapter(Context context, int layoutId, List<Account> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final Account account, final int position) {
            if (isOther) {
                //item样式不同
                holder.setVisible(R.id.ivSimple_right, true);
                holder.setVisible(R.id.ivSimple_image, false);
                AccountConstants constants = new AccountConstants();
                int image = account.getType().equals("支出") ? constants.getPayImage(account.getTitle()) : constants.getIncomeImage(account.getTitle());
                holder.setImageVisible(R.id.ivSimple_icon, true, image);
                holder.setText(R.id.tvSimple_content, account.getTitle());
                // The money field here holds a percentage, shown with up to three decimals.
                DecimalFormat df = new DecimalFormat("#.###");
                final float price = account.getMoney();
                holder.setText(R.id.tvSimple_price, df.format(price) + "%");
                View view = holder.getConvertView();
                // Opens AccountOtherActivity with the category, its share, the current type and
                // the shown month, so that screen can list the category on its own.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getActivity(), AccountOtherActivity.class);
                        i.putExtra("float", price);
                        i.putExtra("text", account.getTitle());
                        i.putExtra("type", type);
                        i.putExtra("year", year);
                        i.putExtra("month", month);
                        startActivity(i);
                    }
                });

                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false leaves the long press unconsumed; folded rows offer no
                        // delete.
                        return false;
                    }
                });
            } else {
                //隐藏
                holder.setVisible(R.id.ivSimple_right, false);
                holder.setVisible(R.id.ivSimple_icon, false);
                // Shows the account's content, or its title when the content is empty, and signs
                // the amount by the account's own type.
                holder.setText(R.id.tvSimple_content, account.getContent().isEmpty() ? account.getTitle() : account.getContent());
                holder.setText(R.id.tvSimple_price, account.getType().equals("支出") ? "- " + account.getMoney() : "+ " + account.getMoney());
                if (account.getImage1().isEmpty()) {
                    holder.setVisible(R.id.ivSimple_image, false);
                } else {
                    holder.setVisible(R.id.ivSimple_image, true);
                }
                View view = holder.getConvertView();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AccountDetailActivity.class);
                        intent.putExtra("account", account);
                        startActivity(intent);
                    }
                });
                // A long press opens the delete dialog and returns true so the event stops here.
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDelete(position, account);
                        return true;
                    }
                });
            }

        }
    }

    private void showDelete(final int position, final Account account) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("删除记录");
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                accountInfo.deleteTable(account);
                // position counts the header row of the wrapper, so the data index is position - 1;
                // every row is bound again, so the positions the other rows hold stay right.
                mAdapter.getDatas().remove(position - 1);
                headerAndFooterWrapper.notifyDataSetChanged();
                // Totals are recomputed from the month reloaded without the deleted account;
                // notifyCenterText then keeps the totals passed in.
                allAccounts = getAccounts();
                calculate();
                notifyCenterText(getAccounts(), allPay, allIncome);
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Creates AccountInfo on demand if it was never set, then loads the accounts for the year and
     * month fields.
     */
    private ArrayList<Account> getAccounts() {
        if (accountInfo == null) {
            accountInfo = new AccountInfo(getActivity());
        }
        return accountInfo.getAccount(year, month);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivStatement_state:
                // The statement screen opens only when AccountInfo reports stored data; otherwise
                // the tap does nothing.
                if (accountInfo.hasData()) {
                    intent = new Intent(getActivity(), StatementActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.lyStatement_time:
                showTimer();
                break;
        }
    }

    private void showTimer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_time, null, false);
        builder.setView(view);
        final TimePicker date = (TimePicker) view.findViewById(R.id.vTime);
        // The picker opens on the shown year and month; the day value is passed but only year and
        // month are read back.
        date.setDefault(year, month, 12);
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The fields are set before notifyData because getAccounts, evaluated first as its
                // argument, reads them to pick the month to load.
                month = Integer.parseInt(date.getMonth());
                year = Integer.parseInt(date.getYear());
                tvYear.setText(year + "");
                tvMonth.setText(month + "");
                notifyData(getAccounts(), year, month);
            }
        });
        builder.setCancelable(true);
        builder.show();
    }
}
