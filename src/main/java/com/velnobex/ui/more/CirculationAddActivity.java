/*
 * Creates or edits one recurring entry (Circulation) and saves it through CirculationInfo. The
 * caller's flag extra sets the mode. update prefills the form from the passed Circulation and ends
 * in updateData. add starts a new entry stamped with the current time and weekday and ends in
 * saveData. Dialogs for type, label, start date and cycle write into fields and text views. The
 * header's 完成 button copies these into the Circulation, reading the start date and cycle back from
 * their text views.
 */
package com.velnobex.ui.more;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.velnobex.R;
import com.velnobex.db.AddAccountIncomeInfo;
import com.velnobex.db.AddAccountPayInfo;
import com.velnobex.db.CirculationInfo;
import com.velnobex.model.AddAccount;
import com.velnobex.model.Circulation;
import com.velnobex.ui.main.AccountConstants;
import com.velnobex.utils.ToastUtil;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CirculationAddActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle, tvRight, tvType, tvLabel, tvStartTime, tvCycle, tvRemind;
    private LinearLayout lyType, lyLabel, lyStartTime, lyCycle;
    private EditText etMoney;

    /**
     * Holds the mode sent by the caller. Every mode check compares against update, so any other
     * value behaves as add.
     */
    private String flag;
    /**
     * In update mode this is the object from the intent and keeps its record date and week. In add
     * mode it is new, and getTime fills those two values.
     */
    private Circulation circulation;
    private CirculationInfo circulationInfo;
    // 支出，收入
    private AddAccountPayInfo payInfo;
    /**
     * Pay and income label sources. Each is created the first time getListData needs it and then
     * reused.
     */
    private AddAccountIncomeInfo incomeInfo;

    // 入账方式，分类，周期
    private String type = "支出", label = "一般", cycle = "每天";
    // 时间
    private String week;
    /**
     * Date last picked in the calendar, with a 1-based month. These start as today in getTime and
     * feed the start-date text when the calendar dialog is confirmed.
     */
    private int year, month, day;
    // 日历时间
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circulation_add);
        init();
    }

    private void init() {
        ivBack = (ImageView) findViewById(R.id.ivHeader_Back);
        tvTitle = (TextView) findViewById(R.id.tvHeader_Title);
        tvRight = (TextView) findViewById(R.id.tvHeader_Right);
        lyType = (LinearLayout) findViewById(R.id.lyCirculation_type);
        lyLabel = (LinearLayout) findViewById(R.id.lyCirculation_label);
        lyStartTime = (LinearLayout) findViewById(R.id.lyCirculation_start);
        lyCycle = (LinearLayout) findViewById(R.id.lyCirculation_cycle);
        tvType = (TextView) findViewById(R.id.tvCirculation_type);
        tvLabel = (TextView) findViewById(R.id.tvCirculation_label);
        tvStartTime = (TextView) findViewById(R.id.tvCirculation_start);
        tvCycle = (TextView) findViewById(R.id.tvCirculation_cycle);
        tvRemind = (TextView) findViewById(R.id.tvCirculation_remind);
        etMoney = (EditText) findViewById(R.id.etCirculation_money);

        tvTitle.setText("周期账");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("完成");

        circulationInfo = new CirculationInfo(this);

        flag = getIntent().getStringExtra("flag");
        // The flag extra must be present; CirculationActivity sends either add or update.
        if (flag.equals("update")) {
            circulation = getIntent().getParcelableExtra("data");
            // Money is a float, so it is shown in Java's float text form, such as 12.5.
            etMoney.setText("" + circulation.getMoney());
            type = circulation.getType();
            label = circulation.getLabel();
            tvType.setText(type);
            tvLabel.setText(label);
            // In update mode the start date text is set from the record in getTime, not here.
            tvCycle.setText(circulation.getCycle());
        } else {
            circulation = new Circulation();
        }

        // getTime must run after circulation is set, because it reads the start date from it in
        // update mode and writes the record date and week into it in add mode.
        getTime();

        // Places the cursor after any prefilled amount.
        etMoney.setSelection(etMoney.getText().length());

        ivBack.setOnClickListener(this);
        lyType.setOnClickListener(this);
        lyLabel.setOnClickListener(this);
        lyStartTime.setOnClickListener(this);
        lyCycle.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @SuppressLint("SimpleDateFormat")
    private void getTime() {
        // Default start date for add mode, in the same 年月日 form that showTime writes back.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Calendar c = Calendar.getInstance();
        String s = sdf.format(c.getTime());

        // The record date keeps the time of day. It is set only for new entries, so an edit keeps
        // the stored value.
        DateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

        tvStartTime.setText(flag.equals("update") ? circulation.getStartDate() : s);

        year = c.get(Calendar.YEAR);
        day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so one is added to get the month as displayed.
        month = c.get(Calendar.MONTH) + 1;
        week = getWeek(c.get(Calendar.DAY_OF_WEEK));
        if (!flag.equals("update")) {
            circulation.setRecordDate(df.format(c.getTime()));
            circulation.setWeek(week);
        }

        // 日历时间
        mYear = c.get(Calendar.YEAR);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // These stay at the opening date and only anchor the calendar's selected and minimum date.
        // Picks in the calendar change year, month and day instead.
        mMonth = c.get(Calendar.MONTH) + 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                finish();
                break;
            case R.id.lyCirculation_type:
                showType(0);
                break;
            case R.id.lyCirculation_label:
                showType(1);
                break;
            case R.id.lyCirculation_start:
                showTime();
                break;
            case R.id.lyCirculation_cycle:
                showCycle();
                break;
            case R.id.tvHeader_Right:
                // Blocks empty input, exactly "0" and a lone ".", the only text the decimal field
                // takes that is no number. Text such as "0.0" passes.
                if (etMoney.getText().toString().equals("0") || etMoney.getText().length() <= 0
                        || etMoney.getText().toString().equals(".")) {
                    ToastUtil.showShort(this,"金额不得为空");
                } else {
                    circulation.setType(type);
                    circulation.setLabel(label);
                    circulation.setMoney(Float.parseFloat(etMoney.getText().toString()));
                    // Start date and cycle are read from their text views, so they hold what the
                    // last confirmed dialog showed or the values prefilled at start.
                    circulation.setStartDate(tvStartTime.getText().toString());
                    circulation.setCycle(tvCycle.getText().toString());

                    if (flag.equals("update")) {
                        // updateData receives the same object that came in the intent, now
                        // carrying the edited values.
                        circulationInfo.updateData(circulation);
                    } else {
                        circulationInfo.saveData(circulation);
                    }

                    // Finishing returns to CirculationActivity, whose onResume reloads the list.
                    finish();
                }
                break;
        }
    }

    /**
     * @param t 0/1 代表 Type/Label Dialog
     */
    private void showType(final int t) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final String[] s;
        builder.setTitle(t == 0 ? "选择入账方式" : "选择类别");

        if (t == 0) {
            s = new String[]{"支出", "收入"};
        } else {
            // Labels come from the list for the current type. A type change must therefore be
            // confirmed before the label dialog offers the matching list.
            s = getListData();
        }

        // Preselects 收入 when it is the current type; the label list always opens on its first
        // entry.
        int i = (t == 0 && !type.equals("支出")) ? 1 : 0;
        // Choosing an item only marks it; type or label change when the dialog is confirmed.
        final String[] chosen = {t == 0 ? type : label};
        builder.setSingleChoiceItems(s, i, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // chosen is a one-element array so this inner listener can change a value that the
                // confirm handler reads later.
                chosen[0] = s[which];
            }
        });
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (t == 0) {
                    type = chosen[0];
                    tvType.setText(type);
                    // Changing the type resets the label to 一般, because the label lists
                    // differ between pay and income.
                    label = "一般";
                    tvLabel.setText(label);
                } else {
                    label = chosen[0];
                    tvLabel.setText(label);
                }

            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * The calendar sets tomorrow as the earliest date. CalendarDay counts months from 0, so the
     * 1-based mMonth is handed on less one; mDay+1 is handed to CalendarDay, and at month end it
     * depends on how the library rolls over the day.
     */
    private void showTime() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_calendar, null, false);
        MaterialCalendarView calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        // Marks the day after the opening date as selected and as the earliest date that can be
        // picked.
        calendarView.setDateSelected(CalendarDay.from(mYear, mMonth - 1, mDay+1), true);
        calendarView.state().edit()
                .setMinimumDate(CalendarDay.from(mYear, mMonth - 1, mDay+1))
                .commit();
        // 默认选中当前日期
        Calendar calendar = Calendar.getInstance();
        calendarView.setSelectedDate(calendar.getTime());

        // 监听事件
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Only the fields change here; the start-date text changes when the dialog is
                // confirmed.
                year = date.getYear();
                month = date.getMonth() + 1;
                day = date.getDay();
                week = getWeek(date.getCalendar().get(Calendar.DAY_OF_WEEK));
                Log.d("Calendar", year + "  " + month + " " + day);
            }
        });

        builder.setView(view);
        builder.setCancelable(true);

        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming without picking a date writes the last picked date, or the opening
                // date from getTime. Month and day are padded, so 3 becomes 03.
                tvStartTime.setText(year + "年" + twoDigits(month) + "月" + twoDigits(day) + "日");
                tvRemind.setText("系统将在" + year + "年" + twoDigits(month) + "月" + twoDigits(day) + "日 10:00 自动记录");
            }
        });
        builder.show();
    }

    private void showCycle() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择记账时间");
        final String[] strings = {"不重复", "每天", "每周", "每月"};
        // The list opens with 每天 marked. A tap stores the choice in cycle, but only confirming
        // shows it in tvCycle, which is the value that gets saved.
        builder.setSingleChoiceItems(strings, 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cycle = strings[which];
            }
        });
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                tvCycle.setText(cycle);
            }
        });
        builder.show();
    }

    /**
     * Builds the label choices from AccountConstants for the current type. The returned array
     * holds the content of every entry except the list's last.
     */
    private String[] getListData() {
        AccountConstants constants = new AccountConstants();
        ArrayList<AddAccount> list;
        if (type.equals("支出")) {
            if (payInfo == null) {
                payInfo = new AddAccountPayInfo(this);
            }
            list = constants.getPayData(payInfo);
        } else {
            if (incomeInfo == null) {
                incomeInfo = new AddAccountIncomeInfo(this);
            }
            list = constants.getIncomeData(incomeInfo);
        }

        int i = list.size() - 1;
        String[] strings = new String[i];
        for (int j = 0; j < i; j++) {
            strings[j] = list.get(j).getContent();
        }

        return strings;
    }

    /**
     * Pads to two digits: 5 gives 05, and values of 10 and above are kept as they are.
     */
    private String twoDigits(int i) {
        String text;
        if (i >= 10) {
            text = "" + i;
        } else {
            text = "0" + i;
        }

        return text;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values, from 1 for Sunday to 7 for Saturday, to Chinese weekday
     * names. Any other value gives null.
     */
    private String getWeek(int day) {
        String today = null;
        if (day == 2) {
            today = "星期一";
        } else if (day == 3) {
            today = "星期二";
        } else if (day == 4) {
            today = "星期三";
        } else if (day == 5) {
            today = "星期四";
        } else if (day == 6) {
            today = "星期五";
        } else if (day == 7) {
            today = "星期六";
        } else if (day == 1) {
            today = "星期日";
        }
        return today;
    }
}
