/*
 * Shows one year of monthly spending and income totals as a two-line chart and a month-by-month
 * list. init picks the shown year and month count from the current date, then initChart runs
 * generateValues to fill numberTab and allAccounts and generateData to turn numberTab into chart
 * lines; the list adapter renders allAccounts. Tapping the year label steps one year back and
 * tapping the header title one year forward, each rebuilding the chart and list from a fresh
 * allAccounts. year, numberOfPoints and allAccounts are shared state that must be set before
 * initChart runs.
 */
package com.velnobex.ui.statement;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;
import com.velnobex.model.Account;
import com.velnobex.utils.adapter.CommonAdapter;
import com.velnobex.utils.adapter.ViewHolder;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class StatementActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {

    private LineChartView chart;
    private ImageView ivBack;
    private TextView tvTitle, tvData;
    private RecyclerView recyclerView;

    private AccountInfo accountInfo;
    private ArrayList<HashMap<String, String>> allAccounts;
    private ArrayList<Account> accounts;

    private StatementAdapter mAdapter;
    /**
     * year is the shown year, month the current month from 1 to 12, and tYear the current year,
     * which caps stepping forward.
     */
    private int year, month,tYear;
    private int numberOfLines = 2;
    /**
     * Months plotted for the shown year; init and both year steps set it before each chart build.
     */
    private int numberOfPoints = 12;

    /**
     * Sized from the initial 2 and 12, so each row always has 12 slots whatever numberOfPoints
     * later becomes; indexed as [line][month - 1].
     */
    float[][] numberTab = new float[numberOfLines][numberOfPoints];

    private ValueShape shape = ValueShape.CIRCLE;
    private LineChartData data;
    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private boolean hasLabels = false;
    private boolean isCubic = true;
    private boolean hasLabelForSelected = true;
    private boolean pointsHaveDifferentColor = false;
    private boolean hasGradientToTransparent = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
        init();
    }

    private void init() {
        chart = (LineChartView) findViewById(R.id.chartStatement);
        ivBack = (ImageView) findViewById(R.id.ivHeader_Back);
        tvTitle = (TextView) findViewById(R.id.tvHeader_Title);
        tvData = (TextView) findViewById(R.id.tvStatement_data);
        recyclerView = (RecyclerView) findViewById(R.id.rvStatement2);
        // With reverseLayout true, item 0 (the first month) sits at the bottom and later months
        // stack above it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, true));

        tvTitle.setText("统计");

        accountInfo = new AccountInfo(this);
        allAccounts = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; in March month is 3 and three
        // months are plotted.
        month = calendar.get(Calendar.MONTH) + 1;
        tYear=year;
        numberOfPoints = month;
        // In January the displayed year is moved back to the previous year, with all 12 months.
        if (month == 1) {
            year -= 1;
            numberOfPoints = 12;
        }
        tvData.setText(year + "年 统计数据");
        initChart();

        // allAccounts was filled by initChart just above, so the adapter must be created after it.
        mAdapter = new StatementAdapter(this, R.layout.simple_statement_item, allAccounts);
        recyclerView.setAdapter(mAdapter);
        recyclerView.smoothScrollToPosition(mAdapter.getItemCount());

        ivBack.setOnClickListener(this);
        tvData.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
    }

    /**
     * generateValues must run before generateData, because generateData reads the numberTab rows
     * it fills.
     */
    private void initChart() {

        chart.setOnValueTouchListener(new ValueTouchListener());
        generateValues();
        chart.setValueSelectionEnabled(hasLabelForSelected);
        chart.setZoomEnabled(false);
        generateData();
        if (isCubic) {
            // The x range is widened to 12 so a partial year still spans every month; in March the
            // points at x = 1, 2, 3 sit on a 12-wide axis.
            Viewport v = new Viewport(chart.getMaximumViewport());
            v.right = 12;
            chart.setMaximumViewport(v);
            chart.setCurrentViewportWithAnimation(v);
        }
        chart.setCurrentViewportWithAnimation(chart.getCurrentViewport());


        chart.setViewportCalculationEnabled(true);

    }

    private void generateData() {

        List<Line> lines = new ArrayList<Line>();
        // One Line per numberTab row, each point placed at x = month number and y = that month's
        // total.
        for (int i = 0; i < numberOfLines; ++i) {

            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 1; j <= numberOfPoints; ++j) {
                float k = numberTab[i][j-1];
                values.add(new PointValue(j, k));
            }

            Line line = new Line(values);
            line.setColor(i == 0 ? Color.parseColor("#ff2641") : Color.parseColor("#11b130"));
            line.setShape(shape);
            line.setCubic(isCubic);
            line.setFilled(true);
            line.setHasLabels(hasLabels);
            line.setStrokeWidth(1);
            line.setPointRadius(3);
            line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            if (pointsHaveDifferentColor) {
                line.setPointColor(i == 0 ? Color.parseColor("#ff2641") : Color.parseColor("#11b130"));
            }
            lines.add(line);
        }

        data = new LineChartData(lines);

        if (hasAxes) {
            Axis axisX = new Axis();
            // Only the bottom X axis is attached; the left Y axis is set to null in both branches,
            // and the axis names are single spaces.
            Axis axisY = new Axis().setHasLines(false);
            if (hasAxesNames) {
                axisX.setName(" ");
                axisY.setName(" ");
            }
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(null);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chart.setLineChartData(data);

    }

    // Line 0 holds the monthly spending, line 1 the monthly income
    private void generateValues() {

        // Both passes query every month: pass 0 stores spending and appends one list row per
        // month, pass 1 stores income, so allAccounts ends up with exactly numberOfPoints rows.
        for (int i = 0; i < numberOfLines; ++i) {
            for (int j = 1; j <= numberOfPoints; j++) {
                // The month passed here is 1-based, matching j.
                accounts = accountInfo.getAccount(year, j);
                float pay = 0;
                float income = 0;
                if (accounts.size() > 0) {
                    for (Account account : accounts) {
                        // A type equal to "支出" adds to pay; every other type adds to income.
                        if (account.getType().equals("支出")) {
                            pay += account.getMoney();
                        } else {
                            income += account.getMoney();
                        }
                    }
                }
                numberTab[i][j - 1] = i == 0 ? pay : income;

                if (i == 0) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("month", j + "月");
                    // Totals are stored as float strings, so a month with nothing becomes "0.0",
                    // which the adapter checks for.
                    map.put("pay", pay + "");
                    map.put("income", income + "");
                    allAccounts.add(map);
                }
            }
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                finish();
                break;
            case R.id.tvHeader_Title:
                // Stepping forward is allowed only while the shown year differs from the current
                // one. The current year shows up to the current month, an earlier one all 12.
                if (year != tYear) {
                    year+=1;
                    // A new list is built rather than clearing the old one; the adapter keeps the
                    // old list until setmDatas swaps in the one initChart just filled.
                    allAccounts=new ArrayList<>();
                    // Moving from tYear - 1 to tYear plots only up to the current month; any
                    // earlier year plots all 12.
                    numberOfPoints = year == tYear ? month : 12;
                    initChart();
                    mAdapter.setmDatas(allAccounts);
                    mAdapter.notifyDataSetChanged();
                    recyclerView.smoothScrollToPosition(mAdapter.getItemCount());
                    tvData.setText(year + "年 统计数据");
                }
                break;
            case R.id.tvStatement_data:
                // Each step back shows a full year of 12 months.
                year-=1;
                allAccounts=new ArrayList<>();
                numberOfPoints = 12;
                initChart();
                mAdapter.setmDatas(allAccounts);
                mAdapter.notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(mAdapter.getItemCount());
                tvData.setText(year + "年 统计数据");
                break;
        }
    }

    /**
     * Both callbacks are empty; the selected point's label comes from setValueSelectionEnabled.
     */
    private class ValueTouchListener implements LineChartOnValueSelectListener {

        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
        }

        @Override public void onValueDeselected() {

        }
    }

    /**
     * Binds each month map to one row: the month name plus the spending and income text.
     */
    private class StatementAdapter extends CommonAdapter<HashMap<String, String>> {

        StatementAdapter(Context context, int layoutId, List<HashMap<String, String>> datas) {
            super(context, layoutId, datas);
        }

        @Override protected void convert(ViewHolder holder, HashMap<String, String> map, int position) {
            holder.setText(R.id.tvSimple_month, map.get("month"));
            String pay = map.get("pay");
            String income = map.get("income");
            // A "0.0" total is shown grey, a nonzero spending total red; the income line below
            // uses green the same way.
            holder.setTextAndColor(R.id.tvSimple_pay, pay, pay.equals("0.0") ? Color.parseColor("#888888") : Color.parseColor("#ff2641"),View.VISIBLE);
            holder.setTextAndColor(R.id.tvSimple_income, income, income.equals("0.0") ? Color.parseColor("#888888") : Color.parseColor("#11b130"),View.VISIBLE);
        }
    }
}
