/*
 * Tests the statement tab of MainActivity: a pie of the current month's pay or income by category,
 * the records and share of a tapped slice, the merged 其它 slice and its detail screen, deleting,
 * switching between pay and income, picking another month, and pull to refresh. Each test writes
 * records through save, opens the tab with openTab, then drives the chart by tapping at computed
 * angles with tapSlice and reads the pie's centre text, the header texts and the visible list
 * rows. Every wait is settle, a 100 ms idle of the main looper, so queued and delayed work has run
 * before views are read.
 */
package com.velnobex.ui.statement;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.velnobex.AppTest;
import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.model.Account;
import com.velnobex.ui.MainActivity;
import com.velnobex.ui.main.AccountOtherActivity;
import com.velnobex.views.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The statement tab: the month's pie, a slice's records and share, and what changes them. */
@Config(qualifiers = "w360dp-h900dp")
public class StatementFragmentTest extends AppTest {

    /**
     * These fields are set when the test instance is made, so year and month are the real current
     * month for that test.
     */
    private final Calendar now = Calendar.getInstance();
    private final int year = now.get(Calendar.YEAR);
    private final int month = now.get(Calendar.MONTH) + 1;
    private MainActivity activity;

    /**
     * Counts saves across all tests in the class and sets each saved record's time; it is never
     * reset.
     */
    private static int saved;

    /** Saves a record through the app's DAO, as the add screen does; each one a second later, so lists show the last saved first. */
    static void save(String title, String type, int year, int month, String content, float money) {
        Account a = new Account();
        a.setTitle(title);
        a.setType(type);
        a.setYear(year);
        a.setMonth(month);
        a.setDay(1);
        a.setWeek("星期一");
        // The time part is 12:mm:ss taken from the save count, so save 61 gives 12:01:01; after
        // 3600 saves the times repeat. The day is 1 and the weekday text is fixed, whatever the
        // real calendar says.
        a.setDate(String.format("%d年%02d月01日 12:%02d:%02d", year, month, saved / 60 % 60, saved++ % 60));
        a.setContent(content);
        a.setMoney(money);
        a.setImage1("");
        a.setImage2("");
        a.setImage3("");
        a.setImage4("");
        // Goes through the same AccountInfo class the tests later read from, so each record is in
        // the database before a screen opens.
        new AccountInfo(RuntimeEnvironment.getApplication()).saveData(a);
    }

    /**
     * Saves for the month the test instance was created in.
     */
    private void save(String title, String type, String content, float money) {
        save(title, type, year, month, content, money);
    }

    private void openTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.lyMain_statement).performClick();
        settle();
    }

    private static void settle() {
        // Runs posted work and anything delayed by up to 100 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the pie at that angle (degrees clockwise from 3 o'clock, where the first slice starts), on the ring. */
    private void tapSlice(double degrees) {
        PieChart chart = (PieChart) activity.findViewById(R.id.pcAccount);
        // Density turns the dp offsets into pixels.
        float d = chart.getResources().getDisplayMetrics().density;
        // The fragment's extra offsets (5, 10, 5, 5 dp) and 5 dp selection shift frame the pie.
        float cx = chart.getWidth() / 2f;
        // The 10 dp top offset and 5 dp bottom offset put the centre midway between them: for a
        // chart 300 px high at density 1, cy = (10 + 295) / 2 = 152.5.
        float cy = (10 * d + chart.getHeight() - 5 * d) / 2f;
        // The radius is half the smaller inner side less the 5 dp shift, scaled by 0.8; at density
        // 1 and 360 × 300 px, min(350, 285) / 2 − 5 = 137.5, so r = 110.
        float r = 0.8f * (Math.min(chart.getWidth() - 10 * d, chart.getHeight() - 15 * d) / 2 - 5 * d);
        float x = cx + (float) (Math.cos(Math.toRadians(degrees)) * r);
        // Screen y grows downward, so positive angles turn clockwise: 90 degrees is straight below
        // the centre.
        float y = cy + (float) (Math.sin(Math.toRadians(degrees)) * r);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap that the chart reads as a
        // slice selection.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The centre text of the pie, read from the chart stand-in. */
    private String centre() throws Exception {
        // The field is read by reflection after setAccessible; toString throws if it holds null.
        Field f = PieChart.class.getDeclaredField("centerText");
        f.setAccessible(true);
        return f.get(activity.findViewById(R.id.pcAccount)).toString();
    }

    /** The list rows under the header, each as "content price". */
    private List<String> rows() {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rvStatement);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView content = (TextView) rv.getChildAt(i).findViewById(R.id.tvSimple_content);
            // Children without a content view, such as the header, are skipped, and only laid-out
            // children are read, so rows scrolled off the screen are not counted.
            if (content != null) {
                rows.add(content.getText() + " " + ((TextView) rv.getChildAt(i).findViewById(R.id.tvSimple_price)).getText());
            }
        }
        return rows;
    }

    private View row(String content) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rvStatement);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = (TextView) rv.getChildAt(i).findViewById(R.id.tvSimple_content);
            // Returns the first laid-out row whose content matches exactly.
            if (tv != null && tv.getText().toString().equals(content)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + content);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void tappedSliceListsItsRecordsWithShare() throws Exception {
        save("餐饮", "支出", "早饭", 30);
        // A pay record with no note; the list shows its category in place of the note.
        save("餐饮", "支出", "", 10);
        save("交通", "支出", "地铁", 60);
        // An income record in the same category, which must not join the pay slice or its rows.
        save("餐饮", "收入", "退款", 5);
        openTab();
        // The centre starts with the type and the month's pay total, 30 + 10 + 60 = 100.0; the
        // income of 5 is left out.
        assertTrue(centre().startsWith("支出\n100.0"));
        // Slices largest first from 3 o'clock: 交通 0-216°, 餐饮 216-360°.
        tapSlice(288);
        // The share is the slice over the total, 40 / 100, after two spaces.
        assertEquals("餐饮  40%", text(R.id.tvAccountStatement_content));
        assertEquals("- 40.0", text(R.id.tvAccountStatement_price));
        assertEquals("支出记录", text(R.id.tvAccountStatement_record));
        // Only pay records of that category; one without a note shows its category.
        assertEquals(2, rows().size());
        assertTrue(rows().contains("早饭 - 30.0"));
        assertTrue(rows().contains("餐饮 - 10.0"));

        tapSlice(100);
        assertEquals("交通  60%", text(R.id.tvAccountStatement_content));
        assertEquals("[地铁 - 60.0]", rows().toString());
        // Opening a row passes its Account as the serializable "account" extra.
        row("地铁").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("地铁", ((Account) next.getSerializableExtra("account")).getContent());
    }

    @Test
    public void headerSwitchesBetweenPayAndIncome() throws Exception {
        save("一般", "支出", "伞", 40);
        save("一般", "收入", "红包", 100);
        save("工资", "收入", "", 300);
        openTab();
        // A slice is selected on the pay pie first, so the switch has a selection to clear.
        tapSlice(180);
        activity.findViewById(R.id.vAccountStatement).performClick();
        settle();
        assertEquals("收入记录", text(R.id.tvAccountStatement_record));
        // The income total is 100 + 300 = 400.0.
        assertTrue(centre().startsWith("收入\n400.0"));
        // The selection is cleared by the switch.
        assertEquals("", text(R.id.tvAccountStatement_content));
        assertEquals(0, rows().size());
        // 工资 0-270°, 一般 270-360°: the income 一般, not the pay one of the same name.
        tapSlice(315);
        assertEquals("一般  25%", text(R.id.tvAccountStatement_content));
        assertEquals("+ 100.0", text(R.id.tvAccountStatement_price));
        assertEquals("[红包 + 100.0]", rows().toString());

        activity.findViewById(R.id.vAccountStatement).performClick();
        settle();
        assertEquals("支出记录", text(R.id.tvAccountStatement_record));
        assertTrue(centre().startsWith("支出\n40.0"));
        // Back on pay, the only slice is 一般 at 40, so any angle on the ring selects it.
        tapSlice(315);
        assertEquals("一般  100%", text(R.id.tvAccountStatement_content));
        assertEquals("[伞 - 40.0]", rows().toString());
    }

    @Test
    public void otherSliceListsTheRestAndOpensOneCategory() {
        save("餐饮", "支出", "", 40);
        save("交通", "支出", "", 20);
        save("购物", "支出", "", 15);
        save("服饰", "支出", "", 10);
        save("娱乐", "支出", "", 8);
        save("住房", "支出", "", 4);
        save("居家", "支出", "水费", 2);
        save("居家", "支出", "网费", 1);
        // An income record in 居家, which the pay pie and its 其它 rows must leave out.
        save("居家", "收入", "押金", 50);
        openTab();
        // Slices 40, 20, 15, 10, 8 and 其它 as 5: 其它 spans 341.6-360°.
        tapSlice(351);
        assertEquals("其它", text(R.id.tvAccountStatement_content));
        // Categories inside 其它 show their share of the month's pay total instead of a price; 居家
        // adds its two records, 2 + 1 = 3 of 100.
        assertEquals("[住房 4%, 居家 3%]", rows().toString());

        row("居家").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountOtherActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen is built from the started intent and lists the category's pay records
        // newest first, since 网费 was saved after 水费.
        AccountOtherActivity other = Robolectric.buildActivity(AccountOtherActivity.class, next).setup().get();
        settle();
        assertEquals("类别详细列表", ((TextView) other.findViewById(R.id.tvHeader_Title)).getText().toString());
        assertEquals("居家", ((TextView) other.findViewById(R.id.tvAccountOther_content)).getText().toString());
        assertEquals("- 3.0", ((TextView) other.findViewById(R.id.tvAccountOther_price)).getText().toString());
        assertEquals("支出记录", ((TextView) other.findViewById(R.id.tvAccountOther_record)).getText().toString());
        RecyclerView list = (RecyclerView) other.findViewById(R.id.rlAccountOther);
        assertEquals(2, list.getChildCount());
        assertEquals("网费", ((TextView) list.getChildAt(0).findViewById(R.id.tvSimple_content)).getText().toString());
        assertEquals("- 1.0", ((TextView) list.getChildAt(0).findViewById(R.id.tvSimple_price)).getText().toString());
        assertEquals("水费", ((TextView) list.getChildAt(1).findViewById(R.id.tvSimple_content)).getText().toString());

        // A held press asks to delete and opens nothing else.
        shadowOf(other).clearNextStartedActivities();
        // Clearing the started list first makes the null check see only what the held press
        // started.
        touch(list.getChildAt(0), true);
        assertNull(shadowOf(other).getNextStartedActivity());
        confirm();
        // Confirming removes 网费, the first row, so the category total falls from 3.0 to 2.0.
        assertEquals("- 2.0", ((TextView) other.findViewById(R.id.tvAccountOther_price)).getText().toString());
    }

    @Test
    public void deletingRecordsUpdatesListShareAndCentreTotal() throws Exception {
        save("交通", "支出", "地铁", 60);
        save("餐饮", "支出", "午饭", 10);
        save("餐饮", "支出", "早饭", 30);
        openTab();
        tapSlice(288);
        // Rows are newest first, since 早饭 was saved after 午饭.
        assertEquals("[早饭 - 30.0, 午饭 - 10.0]", rows().toString());
        assertTrue(row("早饭").performLongClick());
        confirm();
        // The database keeps the other two records of the month.
        assertEquals(2, new AccountInfo(activity).getAccount(year, month).size());
        assertEquals("[午饭 - 10.0]", rows().toString());
        // centre() is passed as the message, so a failure shows the whole centre text.
        assertTrue(centre(), centre().startsWith("支出\n70.0"));
        // The share after the delete is 10 / 70 = 14.2857...%, shown rounded to two decimals,
        // while a whole share such as 40% has no decimals.
        assertEquals("餐饮  14.29%", text(R.id.tvAccountStatement_content));
        assertEquals("- 10.0", text(R.id.tvAccountStatement_price));
        // The row left moved up: its delete must still hit it.
        assertTrue(row("午饭").performLongClick());
        confirm();
        // Only 地铁 is left; with 餐饮 gone, the list is empty and the total is 60.0.
        assertEquals("[地铁]", contents(new AccountInfo(activity).getAccount(year, month)));
        assertEquals(0, rows().size());
        assertTrue(centre(), centre().startsWith("支出\n60.0"));
    }

    @Test
    public void sharesWithAFractionChartWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale before = Locale.getDefault();
        // The German locale writes decimals with a comma, which the 60 / 70 and 10 / 70 shares
        // bring out; the centre total must still read 70.0.
        Locale.setDefault(Locale.GERMANY);
        try {
            save("交通", "支出", "地铁", 60);
            save("餐饮", "支出", "午饭", 10);
            openTab();
            assertTrue(centre().startsWith("支出\n70.0"));
        } finally {
            // Restored in finally, so a failed assertion does not leave the locale set for later
            // tests.
            Locale.setDefault(before);
        }
    }

    private static String contents(List<Account> accounts) {
        List<String> list = new ArrayList<>();
        for (Account a : accounts) list.add(a.getContent());
        return list.toString();
    }

    @Test
    public void anotherMonthCanBePicked() throws Exception {
        Calendar before = (Calendar) now.clone();
        // Calendar.add rolls January back to December of the year before, so y may differ from
        // year.
        before.add(Calendar.MONTH, -1);
        int y = before.get(Calendar.YEAR), m = before.get(Calendar.MONTH) + 1;
        save("餐饮", "支出", "午饭", 40);
        save("旅游", "支出", y, m, "春游", 200);
        openTab();
        assertEquals(year + "", text(R.id.tvStatement_year));
        activity.findViewById(R.id.lyStatement_time).performClick();
        TimePicker picker = (TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.vTime);
        // Child 0 of the picker is the year NumberPicker, preset to the shown year; child 2 is the
        // month.
        assertEquals(year, ((NumberPicker) picker.getChildAt(0)).getValue());
        ((NumberPicker) picker.getChildAt(0)).setValue(y);
        ((NumberPicker) picker.getChildAt(2)).setValue(m);
        confirm();
        assertEquals(y + "", text(R.id.tvStatement_year));
        assertEquals(m + "", text(R.id.tvStatement_month));
        // The pie now holds only the chosen month: the 200 record, not the current month's 40.
        assertTrue(centre().startsWith("支出\n200.0"));
        tapSlice(90);
        assertEquals("旅游  100%", text(R.id.tvAccountStatement_content));
        assertEquals("[春游 - 200.0]", rows().toString());
    }

    @Test
    public void pullToRefreshReloadsTheMonth() throws Exception {
        save("餐饮", "支出", "午饭", 40);
        openTab();
        tapSlice(90);
        assertEquals("餐饮  100%", text(R.id.tvAccountStatement_content));
        // Saved after the tab has loaded; the refresh has to bring it in.
        save("交通", "支出", "地铁", 60);
        // Switching to income while a slice is selected leaves state that the refresh must reset.
        activity.findViewById(R.id.vAccountStatement).performClick();
        settle();

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.swRefresh_statement);
        // setRefreshing(true) does not call the listener, so the fragment's listener is read from
        // SwipeRefreshLayout's private mListener field and called directly.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
        settle();
        // The fragment has to stop the spinner itself, go back to pay with no selection and an
        // empty list, and count the new record: 40 + 60 = 100.0.
        assertFalse(refresh.isRefreshing());
        assertTrue(centre().startsWith("支出\n100.0"));
        assertEquals("支出记录", text(R.id.tvAccountStatement_record));
        assertEquals("", text(R.id.tvAccountStatement_content));
        assertEquals(0, rows().size());
        tapSlice(90);
        // 交通 now leads with 60 of 100 and spans 0 to 216 degrees, so 90 falls inside it.
        assertEquals("交通  60%", text(R.id.tvAccountStatement_content));
    }
}
