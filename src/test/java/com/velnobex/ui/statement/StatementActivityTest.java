package com.velnobex.ui.statement;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnobex.AppTest;
import com.velnobex.R;
import com.velnobex.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The yearly statement: each month's pay and income as chart lines and rows, a year back and forward. */
// Tall enough for all twelve rows under the chart.
@Config(qualifiers = "w360dp-h1200dp")
public class StatementActivityTest extends AppTest {

    private final TimeZone realZone = TimeZone.getDefault();
    private StatementActivity screen;

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The month's row as "month pay income". */
    private String row(int month) {
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rvStatement2);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (((TextView) v.findViewById(R.id.tvSimple_month)).getText().toString().equals(month + "月")) {
                return month + "月 " + ((TextView) v.findViewById(R.id.tvSimple_pay)).getText()
                        + " " + ((TextView) v.findViewById(R.id.tvSimple_income)).getText();
            }
        }
        throw new AssertionError("no row " + month);
    }

    /** Line 0 (pay) or 1 (income) as the y of each point, x being the month. */
    private String line(int index) {
        List<Line> lines = ((LineChartView) screen.findViewById(R.id.chartStatement)).getLineChartData().getLines();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.get(index).getValues().size(); i++) {
            assertEquals(i + 1, lines.get(index).getValues().get(i).getX(), 0);
            sb.append(lines.get(index).getValues().get(i).getY()).append(' ');
        }
        return sb.toString().trim();
    }

    private String caption() {
        return ((TextView) screen.findViewById(R.id.tvStatement_data)).getText().toString();
    }

    private int rowCount() {
        return ((RecyclerView) screen.findViewById(R.id.rvStatement2)).getAdapter().getItemCount();
    }

    @After
    public void restoreClock() {
        TimeZone.setDefault(realZone);
    }

    @Test
    public void showsEachMonthOfTheYearAndStepsBackAndForward() {
        // Now is moved to noon of the nearest 1st of a month by the default zone's offset, so a
        // run from mid-December on opens the screen in January.
        Calendar first = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (first.get(Calendar.DAY_OF_MONTH) > 15) first.add(Calendar.MONTH, 1);
        first.set(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1, 12, 0, 0);
        TimeZone.setDefault(new SimpleTimeZone((int) (first.getTimeInMillis() - System.currentTimeMillis()), "Test"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lyMain_statement).performClick();
        settle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission request MainActivity starts
        }
        // Without records the icon opens nothing.
        main.findViewById(R.id.ivStatement_state).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        Calendar now = Calendar.getInstance();
        int months = now.get(Calendar.MONTH) + 1;
        // In January the screen shows the year before, all twelve months of it.
        int year = now.get(Calendar.YEAR) - (months == 1 ? 1 : 0);
        if (months == 1) months = 12;
        StatementFragmentTest.save("餐饮", "支出", year, 1, "", 50);
        StatementFragmentTest.save("交通", "支出", year, 1, "", 30);
        StatementFragmentTest.save("工资", "收入", year, 1, "", 100);
        StatementFragmentTest.save("餐饮", "支出", year - 1, 12, "", 20);
        main.findViewById(R.id.ivStatement_state).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StatementActivity.class.getName(), next.getComponent().getClassName());
        screen = Robolectric.buildActivity(StatementActivity.class, next).setup().get();
        settle();

        String empty = months == 1 ? "" : new String(new char[months - 1]).replace("\0", " 0.0");
        assertEquals(year + "年 统计数据", caption());
        assertEquals("80.0" + empty, line(0));
        assertEquals("100.0" + empty, line(1));
        assertEquals(months, rowCount());
        assertEquals("1月 80.0 100.0", row(1));

        screen.findViewById(R.id.tvStatement_data).performClick();
        settle();
        assertEquals((year - 1) + "年 统计数据", caption());
        assertEquals(12, rowCount());
        assertEquals("0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 20.0", line(0));
        assertEquals("12月 20.0 0.0", row(12));
        assertEquals("1月 0.0 0.0", row(1));
        // Two years back and one forward: an earlier year, all twelve months.
        screen.findViewById(R.id.tvStatement_data).performClick();
        screen.findViewById(R.id.tvHeader_Title).performClick();
        settle();
        assertEquals(12, rowCount());
        assertEquals("12月 20.0 0.0", row(12));

        screen.findViewById(R.id.tvHeader_Title).performClick();
        settle();
        assertEquals(year + "年 统计数据", caption());
        assertEquals(months, rowCount());
        assertEquals("80.0" + empty, line(0));
        assertEquals("1月 80.0 100.0", row(1));
    }
}
