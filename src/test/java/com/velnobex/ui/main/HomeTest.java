/*
 * Drives the home tab of MainActivity under Robolectric. Records are either seeded straight into
 * the store or entered through AddTopActivity, and the add screen's finished result is handed back
 * to the home screen. Helpers here open the add screen from the intent the home screen started,
 * fill it, and return its result. The tests then read the list rows, the day headers drawn by the
 * list's sticky decoration, and the month totals. Every UI step is followed by idling the main
 * looper, because the screens post their list loading and dialog handlers there.
 */
package com.velnobex.ui.main;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.ui.AddTopActivity;
import com.velnobex.ui.BudgetActivity;
import com.velnobex.ui.MainActivity;
import com.velnobex.views.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static android.app.Activity.RESULT_CANCELED;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: adding records, their day headers and totals, delete, month picker, budget. */
@Config(qualifiers = "w360dp-h640dp")
public class HomeTest extends RecordTest {

    /**
     * The clock is read once per test instance, so all checks in a test use the same day.
     */
    private final Calendar today = Calendar.getInstance();
    /**
     * The month is made 1-based to match the records and the screen's labels, since Calendar.MONTH
     * counts January as 0: in March, 2 + 1 gives 3.
     */
    private final int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1;

    /**
     * Builds the main screen through its full start-up, then idles the main looper so that work it
     * posted, such as loading the list, is done before anything is read.
     */
    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The texts of the day header the list draws over the row showing the text. */
    private static List<String> header(RecyclerView rv, String text) {
        // The sticky header decoration is taken as the list's first decoration. It builds the
        // header for the adapter position of the laid-out row showing the text.
        StickyRecyclerHeadersDecoration decor = (StickyRecyclerHeadersDecoration) rv.getItemDecorationAt(0);
        return shownTexts(decor.getHeaderView(rv, rv.getChildAdapterPosition(row(rv, text))));
    }

    /** Fills the add screen the home screen asked for. */
    private AddTopActivity add(MainActivity main, String type, String category, String money, String note) {
        // Takes, and so consumes, the intent the home screen last started; its flag extra must
        // read "add".
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals("add", request.getStringExtra("flag"));
        AddTopActivity add = Robolectric.buildActivity(AddTopActivity.class, request).setup().get();
        idle();
        // A type of "收入" picks the income tab and its category pager; any other type picks the pay
        // tab.
        add.findViewById(type.equals("收入") ? R.id.tvAdd_income : R.id.tvAdd_pay).performClick();
        idle();
        // The category is found by its shown label and its parent cell is clicked, so the label
        // must be on the visible pager page.
        View pager = add.findViewById(type.equals("收入") ? R.id.vpAdd_topIncome : R.id.vpAdd_top);
        ((View) shownText(pager, category).getParent()).performClick();
        ((EditText) add.findViewById(R.id.etAdd_money)).setText(money);
        ((EditText) add.findViewById(R.id.etAdd_content)).setText(note);
        return add;
    }

    /**
     * Confirms the add screen and checks that it closes. The two activities are built separately,
     * so the result code and intent are delivered to the home screen by hand. The looper is then
     * idled so the home screen refreshes.
     */
    private static void complete(MainActivity main, AddTopActivity add) {
        add.findViewById(R.id.tvAdd_complete).performClick();
        assertTrue(add.isFinishing());
        shadowOf(main).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idle();
    }

    /** The calendar's day 1 of the month it shows (other months' pages lie outside the screen). */
    private static View firstDay(View root) {
        // Only an enabled checked-text cell reading "1" with a visible rect on screen counts,
        // which skips the neighbouring months' pages laid out beside the shown one.
        for (TextView day : shownViews(root)) {
            if (day instanceof CheckedTextView && day.getText().toString().equals("1") && day.isEnabled()
                    && day.getGlobalVisibleRect(new Rect())) return day;
        }
        return null;
    }

    @Test
    public void addedRecordsShowUnderTheirDayWithDayAndMonthTotals() {
        MainActivity main = start();

        // The add button opens the add screen; it is filled as pay in "餐饮" with no amount yet.
        main.findViewById(R.id.ivMain_Add).performClick();
        AddTopActivity add = add(main, "支出", "餐饮", "", "午饭");
        // Both an empty amount and a lone dot are refused with the same toast, and the screen
        // stays open.
        for (String money : new String[]{"", "."}) {
            ((EditText) add.findViewById(R.id.etAdd_money)).setText(money);
            add.findViewById(R.id.tvAdd_complete).performClick();
            assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
        }
        ((EditText) add.findViewById(R.id.etAdd_money)).setText("12.5");
        // Day 1 of the shown month is picked in the date dialog and confirmed, so in month 3 the
        // time label reads "3月1日".
        add.findViewById(R.id.tvAdd_time).performClick();
        idle();
        firstDay(latestDialog().getWindow().getDecorView()).performClick();
        press(BUTTON_POSITIVE);
        assertEquals(month + "月1日", text(add, R.id.tvAdd_time));
        complete(main, add);

        // The other button also opens the add screen; this income record keeps today's date since
        // no day is picked.
        main.findViewById(R.id.ivMain_other).performClick();
        complete(main, add(main, "收入", "工资", "3000", "三月工资"));

        RecyclerView rv = main.findViewById(R.id.rvMain);
        // Pay rows carry a minus and income rows a plus; 3000 is shown as 3000.0 while 12.5 keeps
        // its one decimal.
        assertTrue(shownTexts(row(rv, "餐饮")).containsAll(Arrays.asList("- 12.5", "午饭")));
        assertTrue(shownTexts(row(rv, "工资")).containsAll(Arrays.asList("+ 3000.0", "三月工资")));
        List<String> payDay = header(rv, "餐饮");
        // The header starts with day and weekday. getValue() runs from 1 for Monday to 7 for
        // Sunday, so subtracting 1 indexes WEEK, with Monday at index 0.
        assertEquals("1日-" + WEEK[LocalDate.of(year, month, 1).getDayOfWeek().getValue() - 1], payDay.get(0));
        assertTrue(payDay.contains("支出: 12.5"));
        List<String> incomeDay = header(rv, "工资");
        // Today's header holds the income. When today is the 1st, both records share one header
        // and every check still holds.
        assertTrue(incomeDay.get(0).startsWith(today.get(Calendar.DAY_OF_MONTH) + "日-"));
        assertTrue(incomeDay.contains("收入: 3000.0"));
        // The month totals count one pay and one income record.
        assertEquals("12.5", text(main, R.id.tvMain_pay));
        assertEquals("3000.0", text(main, R.id.tvMain_income));
    }

    @Test
    public void anAddedRecordUpdatesTheShownHeaderOfItsDay() {
        int day = today.get(Calendar.DAY_OF_MONTH);
        // A pay record is seeded on today, so the header for today exists before the income is
        // added.
        seed(year, month, day, "支出", "餐饮", 12.5f, "午饭");
        MainActivity main = start();
        RecyclerView rv = main.findViewById(R.id.rvMain);
        // Before the add, that header shows an income total of 0.0.
        assertTrue(header(rv, "餐饮").contains("收入: 0.0"));

        main.findViewById(R.id.ivMain_other).performClick();
        AddTopActivity add = add(main, "收入", "工资", "3000", "");
        // A day picked and then cancelled leaves the record on today.
        add.findViewById(R.id.tvAdd_time).performClick();
        idle();
        firstDay(latestDialog().getWindow().getDecorView()).performClick();
        press(BUTTON_NEGATIVE);
        complete(main, add);
        // The header drawn after the add shows both totals, so today's header is built anew
        // instead of being kept from before.
        assertTrue(header(rv, "工资").containsAll(Arrays.asList("收入: 3000.0", "支出: 12.5")));
    }

    @Test
    public void longPressDeletesTheRecordAfterConfirm() {
        // Two records on day 3 of this month. seed takes the minute from the amount, 20 and 35, so
        // their date strings differ.
        seed(year, month, 3, "支出", "交通", 20, "地铁");
        seed(year, month, 3, "支出", "餐饮", 35, "晚饭");
        MainActivity main = start();
        RecyclerView rv = main.findViewById(R.id.rvMain);

        // A long touch on the row opens a dialog showing "删除记录"; confirming it deletes that
        // record.
        touch(row(rv, "地铁"), true);
        assertNotNull(shownText(latestDialog().getWindow().getDecorView(), "删除记录"));
        press(BUTTON_POSITIVE);

        // One record is left in the store, its row is gone from the list, and the month's pay
        // total drops to the remaining 35.
        assertEquals(1, new AccountInfo(main).getAccount().size());
        assertNull(row(rv, "地铁"));
        assertNotNull(row(rv, "晚饭"));
        assertEquals("35.0", text(main, R.id.tvMain_pay));
    }

    @Test
    public void monthPickerShowsThatMonthsRecordsAndTotals() {
        // The previous month, wrapping January back to December of the year before: in January
        // 2024 this gives 2023 and 12.
        int y = month == 1 ? year - 1 : year, m = month == 1 ? 12 : month - 1;
        seed(year, month, 2, "支出", "购物", 50, "鞋");
        seed(y, m, 2, "收入", "兼职", 200, "家教");
        MainActivity main = start();
        RecyclerView rv = main.findViewById(R.id.rvMain);
        // Before picking, the current month's day-2 header shows the 50 of pay.
        assertTrue(header(rv, "鞋").contains("支出: 50.0"));

        main.findViewById(R.id.lyMain_time).performClick();
        idle();
        // The picker's children at index 0 and 2 are set to the year and the 1-based month.
        TimePicker picker = latestDialog().findViewById(R.id.vTime);
        ((NumberPicker) picker.getChildAt(0)).setValue(y);
        ((NumberPicker) picker.getChildAt(2)).setValue(m);
        press(BUTTON_POSITIVE);

        assertEquals("" + y, text(main, R.id.tvMain_year));
        assertEquals("" + m, text(main, R.id.tvMain_month));
        // Day 2 of that month gets its own header, not the one drawn for day 2 before.
        assertEquals(Arrays.asList("2日-" + WEEK[LocalDate.of(y, m, 2).getDayOfWeek().getValue() - 1],
                "收入: 200.0", "支出: 0.0"), header(rv, "家教"));
        // The current month's record leaves the list, and the totals count only the picked month:
        // no pay and 200 income.
        assertNull(row(rv, "鞋"));
        assertEquals("0.0", text(main, R.id.tvMain_pay));
        assertEquals("200.0", text(main, R.id.tvMain_income));
    }

    @Test
    public void budgetScreenShowsRemainderRefusesOneCharacterAndSavesForTheHomeCircle() {
        seed(year, month, 2, "支出", "购物", 50, "鞋");
        MainActivity main = start();
        // The home circle shows what is left of the budget: 4950.0 here, with this month's 50
        // already spent.
        assertEquals("月预算\n+ 4950.0", text(main, R.id.tvMain_budget));

        main.findViewById(R.id.wvMain).performClick();
        // The circle view starts BudgetActivity; its intent is taken to build that screen.
        Intent request = shadowOf(main).getNextStartedActivity();
        BudgetActivity budget = Robolectric.buildActivity(BudgetActivity.class, request).setup().get();
        assertEquals("￥4950.0", text(budget, R.id.tvBudget));
        EditText money = budget.findViewById(R.id.etBudget);
        // A one-character amount is refused on confirm with a toast, and the screen stays open.
        money.setText("5");
        budget.findViewById(R.id.tvHeader_Right).performClick();
        assertEquals("预算金额不得小于10位数", ShadowToast.getTextOfLatestToast());
        assertFalse(budget.isFinishing());
        money.setText("800");
        // The remainder updates as the amount is typed: 800 less this month's 50 gives 750.0.
        assertEquals("￥750.0", text(budget, R.id.tvBudget));
        budget.findViewById(R.id.tvHeader_Right).performClick();
        assertTrue(budget.isFinishing());

        // The home screen is handed a cancelled result with no data and still shows the new
        // remainder, so it reads the saved budget when it refreshes, not the result.
        shadowOf(main).receiveResult(request, RESULT_CANCELED, null);
        idle();
        assertEquals("月预算\n+ 750.0", text(main, R.id.tvMain_budget));
    }
}
