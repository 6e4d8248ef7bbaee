package com.velnobex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Year and month picker (layout_time.xml): a year wheel and a month wheel side by side, each
 * followed by its unit. The values are read back as text, e.g. "2017" and "5".
 */
public class TimePicker extends LinearLayout {

    private NumberPicker mYear;
    private NumberPicker mMonth;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        mYear = newPicker(context, 1970, 2100);
        mMonth = newPicker(context, 1, 12);
        addView(mYear);
        addView(newUnit(context, "年"));
        addView(mMonth);
        addView(newUnit(context, "月"));
    }

    private NumberPicker newPicker(Context context, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Scrolling only; no soft keyboard for typing a value.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private TextView newUnit(Context context, String text) {
        TextView unit = new TextView(context);
        unit.setText(text);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        unit.setPadding(pad, 0, pad, 0);
        unit.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return unit;
    }

    /**
     * Shows the given year (1970-2100) and month (1-12). There is no day wheel, so the day is
     * not used.
     */
    public void setDefault(int year, int month, int day) {
        mYear.setValue(year);
        mMonth.setValue(month);
    }

    public String getYear() {
        return String.valueOf(mYear.getValue());
    }

    /**
     * The month without a leading zero, 1-12.
     */
    public String getMonth() {
        return String.valueOf(mMonth.getValue());
    }
}
