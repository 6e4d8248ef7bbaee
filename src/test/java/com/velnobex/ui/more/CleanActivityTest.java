/*
 * Checks CleanActivity, which lists the months holding records as rows under year headers, newest
 * first. Pressing the header's right button deletes the records of every ticked month and closes
 * the screen. Records are saved straight into the store with a fixed title, type and weekday, and
 * differ only in date and amount.
 */
package com.velnobex.ui.more;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.velnobex.AppTest;
import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.model.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CleanActivityTest extends AppTest {

    /**
     * Each date string puts the record at noon, so records on different days or months never share
     * a date.
     */
    private static void save(AccountInfo info, int year, int month, int day, float money) {
        Account a = new Account();
        a.setYear(year);
        a.setMonth(month);
        a.setDay(day);
        a.setTitle("餐饮");
        a.setType("支出");
        a.setContent("");
        a.setMoney(money);
        a.setWeek("星期一");
        a.setDate(String.format("%d年%02d月%02d日 12:00:00", year, month, day));
        a.setImage1("");
        a.setImage2("");
        a.setImage3("");
        a.setImage4("");
        info.saveData(a);
    }

    @Test
    public void listsMonthsByYearAndDeletesOnlyTheTickedOnes() {
        AccountInfo info = new AccountInfo(RuntimeEnvironment.getApplication());
        save(info, 2023, 1, 5, 10);
        save(info, 2023, 1, 20, 20);
        save(info, 2023, 3, 8, 30);
        save(info, 2024, 2, 1, 40);

        CleanActivity clean = Robolectric.buildActivity(CleanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) clean.findViewById(R.id.rvClean);
        // The sticky header decoration is the list's first one. The header for each position gives
        // the year and the row gives the month.
        StickyRecyclerHeadersDecoration headers = (StickyRecyclerHeadersDecoration) rv.getItemDecorationAt(0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(((TextView) headers.getHeaderView(rv, i).findViewById(R.id.tvSimple_title)).getText() + " "
                    + ((TextView) rv.getChildAt(i).findViewById(R.id.tvSimple_content)).getText());
        }
        // There is one row per month, newest first; the two January 2023 records share a single
        // row.
        assertEquals("[2024年 二月, 2023年 三月, 2023年 一月]", rows.toString());

        // Ticks rows 0 and 2, months 2024-2 and 2023-1. Deleting removes three records and leaves
        // only the March 2023 one.
        touch(rv.getChildAt(0).findViewById(R.id.cbSimple_list), false);
        touch(rv.getChildAt(2).findViewById(R.id.cbSimple_list), false);
        clean.findViewById(R.id.tvHeader_Right).performClick();
        assertTrue(clean.isFinishing());
        List<Account> left = info.getAccount();
        assertEquals(1, left.size());
        assertEquals(2023, left.get(0).getYear());
        assertEquals(3, left.get(0).getMonth());
    }

    @Test
    public void eachMonthShowsItsOwnTickWhileTheListScrolls() {
        AccountInfo info = new AccountInfo(RuntimeEnvironment.getApplication());
        // Saves one record on the 1st of each month from January 2023 to December 2024; for m = 13
        // this gives year 2024 and month 2.
        for (int m = 0; m < 24; m++) save(info, 2023 + m / 12, m % 12 + 1, 1, m + 1);
        CleanActivity clean = Robolectric.buildActivity(CleanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) clean.findViewById(R.id.rvClean);
        touch(rv.getChildAt(0).findViewById(R.id.cbSimple_list), false);
        // Down to the end and back: only the ticked first month (2024年十二月) shows a tick.
        for (int step = 0; step < 40; step++) {
            rv.scrollBy(0, (step < 20 ? 1 : -1) * rv.getHeight() / 4);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View shown = rv.getChildAt(i);
                assertEquals(rv.getChildAdapterPosition(shown) == 0,
                        ((CheckBox) shown.findViewById(R.id.cbSimple_list)).isChecked());
            }
        }
        clean.findViewById(R.id.tvHeader_Right).performClick();
        // Only the ticked month's single record is deleted, leaving 23.
        assertEquals(23, info.getAccount().size());
    }
}
