/*
 * Exercises recurring entries: the list in CirculationActivity, the add and edit form in
 * CirculationAddActivity, and MainActivity posting due entries as records. The code under test
 * reads the wall clock through Calendar. So the tests move "now" by installing a default TimeZone
 * whose offset shifts local time to a chosen day and hour, and put the real zone back after each
 * test. Entries are either seeded straight into the store with a start date in 2020, or made
 * through the form's dialogs by picking list positions. Screens are refreshed with pause and
 * resume, and the main looper is idled after each step.
 */
package com.velnobex.ui.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.velnobex.AppTest;
import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.db.CirculationInfo;
import com.velnobex.model.Account;
import com.velnobex.model.Circulation;
import com.velnobex.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CirculationActivityTest extends AppTest {

    /**
     * The JVM-wide default zone is saved at construction, because setNow replaces it for the whole
     * process.
     */
    private final TimeZone realZone = TimeZone.getDefault();

    @After
    public void restoreClock() {
        TimeZone.setDefault(realZone);
    }

    /** Real today at 00:00, its fields read as UTC. */
    private static Calendar today() {
        // The date comes from the real clock, read in UTC. setNow then builds on this UTC midnight
        // so that the local fields land on the same calendar day.
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.setTime(new Date());
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return c;
    }

    /**
     * Calendar.getInstance() reads the real clock: java.util is not instrumented, so Robolectric's
     * SystemClock / ShadowSystem do not reach it. The wall clock is moved instead with a default
     * TimeZone whose offset puts "now" at the given day and hour (at most 24 days away).
     */
    private static void setNow(Calendar day, int hour) {
        // The zone offset is the gap from the real instant to the wanted one, so local time in
        // that zone reads as the wanted day and hour. For example, if it is now 08:00 UTC on the
        // 10th and noon on the 15th is wanted, the offset is 5 days and 4 hours, 446400000 ms. An
        // int offset reaches only about 24.8 days, hence the limit.
        long wanted = day.getTimeInMillis() + hour * 3600000L;
        TimeZone.setDefault(new SimpleTimeZone((int) (wanted - new Date().getTime()), "Test"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(int item) {
        choose(item, DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps the item in the open dialog's list, then the button. */
    private static void choose(int item, int button) {
        // The item view is built fresh from the adapter only to pass to performItemClick, and the
        // position doubles as the id. The button's handler runs on the main looper, so the looper
        // is idled afterwards.
        ListView list = dialog().getListView();
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        dialog().getButton(button).performClick();
        idle();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Saves an entry whose start date and last record date are in 2020, before any day the tests
     * move to.
     */
    private static void saveCirculation(CirculationInfo info, String type, String label, String cycle, float money) {
        Circulation c = new Circulation();
        c.setType(type);
        c.setLabel(label);
        c.setCycle(cycle);
        c.setMoney(money);
        c.setStartDate("2020年01月01日");
        c.setRecordDate("2020年01月01日 08:00:00");
        info.saveData(c);
    }

    /** The calendar's shown day view of the given date, or null when none is shown. */
    private static View findDay(View v, CalendarDay day) throws Exception {
        // Day cells are matched by class name and their date is read through reflection. The
        // search is depth-first and returns the first match.
        if (v.getClass().getSimpleName().equals("DayView")) {
            Method getDate = v.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            // A matching day that is not shown counts as no match.
            return day.equals(getDate.invoke(v)) && v.isShown() ? v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findDay(((ViewGroup) v).getChildAt(i), day);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void addRefusesEmptyOrZeroAmountThenSavesTheChosenFields() throws Exception {
        // Now is noon on the 15th of this month, so the 16th is still in the same month and on the
        // calendar page that is shown.
        Calendar fifteenth = today();
        fifteenth.set(Calendar.DAY_OF_MONTH, 15);
        setNow(fifteenth, 12);
        ActivityController<CirculationActivity> list = Robolectric.buildActivity(CirculationActivity.class).setup();
        // With no entries stored, the empty layout is visible.
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.lyCirculation_empty).getVisibility());
        list.get().findViewById(R.id.ivHeader_more).performClick();
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(CirculationAddActivity.class.getName(), intent.getComponent().getClassName());

        CirculationAddActivity add = Robolectric.buildActivity(CirculationAddActivity.class, intent).setup().get();
        // An empty amount, zero and a lone dot are each refused with the same toast, and the form
        // stays open.
        for (String money : new String[]{"", "0", "."}) {
            ((EditText) add.findViewById(R.id.etCirculation_money)).setText(money);
            add.findViewById(R.id.tvHeader_Right).performClick();
            assertEquals("金额不得为空", ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
        }

        // Type and label get the second item of their lists and the cycle gets the fourth, so the
        // texts then read "收入 工资 每月".
        add.findViewById(R.id.lyCirculation_type).performClick();
        choose(1);
        add.findViewById(R.id.lyCirculation_label).performClick();
        choose(1);
        // A type tapped and then cancelled changes nothing.
        add.findViewById(R.id.lyCirculation_type).performClick();
        choose(0, DialogInterface.BUTTON_NEGATIVE);
        add.findViewById(R.id.lyCirculation_cycle).performClick();
        choose(3);
        assertEquals("收入 工资 每月", text(add, R.id.tvCirculation_type) + " "
                + text(add, R.id.tvCirculation_label) + " " + text(add, R.id.tvCirculation_cycle));

        // The start date calendar opens with tomorrow as its earliest day; tomorrow is tapped.
        add.findViewById(R.id.lyCirculation_start).performClick();
        idle();
        MaterialCalendarView calendar = (MaterialCalendarView) dialog().findViewById(R.id.calendarView);
        int y = fifteenth.get(Calendar.YEAR), m = fifteenth.get(Calendar.MONTH);
        // CalendarDay takes the 0-based Calendar month here, so m is passed unchanged. The
        // earliest day is the 16th, the day after now.
        assertEquals(CalendarDay.from(y, m, 16), calendar.getMinimumDate());
        // No shown day cell exists for the 15th.
        assertNull(findDay(calendar, CalendarDay.from(y, m, 15)));
        findDay(calendar, CalendarDay.from(y, m, 16)).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The start date pads the 1-based month to two digits: a 0-based 4 in 2024 gives
        // "2024年05月16日".
        String start = y + "年" + String.format("%02d", m + 1) + "月16日";
        assertEquals(start, text(add, R.id.tvCirculation_start));
        // The reminder names the start date with a fixed 10:00 time.
        assertEquals("系统将在" + start + " 10:00 自动记录", text(add, R.id.tvCirculation_remind));

        ((EditText) add.findViewById(R.id.etCirculation_money)).setText("120");
        add.findViewById(R.id.tvHeader_Right).performClick();
        assertTrue(add.isFinishing());

        // Exactly one entry is stored, holding the chosen type, label, cycle, amount and start
        // date.
        List<Circulation> saved = new CirculationInfo(add).getCirculation();
        assertEquals(1, saved.size());
        Circulation c = saved.get(0);
        assertEquals("收入 工资 每月 120.0 " + start, c.getType() + " " + c.getLabel() + " " + c.getCycle()
                + " " + c.getMoney() + " " + c.getStartDate());

        // Pausing and resuming the list screen reloads it. The list replaces the empty layout, and
        // its row shows the label and the amount followed by the currency sign.
        list.pause().resume();
        idle();
        RecyclerView rv = (RecyclerView) list.get().findViewById(R.id.rvCirculation);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals("工资", ((TextView) rv.getChildAt(0).findViewById(R.id.tvSimple_title)).getText().toString());
        assertEquals("120.0￥", ((TextView) rv.getChildAt(0).findViewById(R.id.tvSimple_money)).getText().toString());
    }

    @Test
    public void editAndDeleteFromTheList() {
        CirculationInfo info = new CirculationInfo(RuntimeEnvironment.getApplication());
        saveCirculation(info, "支出", "餐饮", "每天", 50);
        ActivityController<CirculationActivity> list = Robolectric.buildActivity(CirculationActivity.class).setup();
        idle();
        RecyclerView rv = (RecyclerView) list.get().findViewById(R.id.rvCirculation);
        // Tapping a row starts the form with the flag "update" and the entry's fields filled in,
        // so the amount shows as 50.0.
        rv.getChildAt(0).performClick();
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals("update", intent.getStringExtra("flag"));

        CirculationAddActivity edit = Robolectric.buildActivity(CirculationAddActivity.class, intent).setup().get();
        EditText money = (EditText) edit.findViewById(R.id.etCirculation_money);
        assertEquals("50.0", money.getText().toString());
        money.setText("80");
        // A new type resets the label to 一般, as shown.
        edit.findViewById(R.id.lyCirculation_type).performClick();
        choose(1);
        edit.findViewById(R.id.tvHeader_Right).performClick();
        List<Circulation> saved = info.getCirculation();
        // There is still a single entry, so saving replaced the stored one; the cycle and start
        // date are kept.
        assertEquals(1, saved.size());
        assertEquals("收入 一般 每天 80.0 2020年01月01日", saved.get(0).getType() + " " + saved.get(0).getLabel() + " "
                + saved.get(0).getCycle() + " " + saved.get(0).getMoney() + " " + saved.get(0).getStartDate());

        list.pause().resume();
        idle();
        // After reloading, the row shows the new amount.
        assertEquals("80.0￥", ((TextView) rv.getChildAt(0).findViewById(R.id.tvSimple_money)).getText().toString());
        // A long press opens only the delete dialog.
        touch(rv.getChildAt(0), true);
        // The long touch starts no screen. Confirming its dialog removes the entry from both the
        // store and the list's adapter.
        assertNull(shadowOf(list.get()).getNextStartedActivity());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(info.getCirculation().isEmpty());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    /**
     * Collects the titles of records dated on the given day, with the month made 1-based. Sorting
     * makes the result independent of posting order, and the list prints as "[a, b]".
     */
    private static String titlesOn(AccountInfo accounts, Calendar day) {
        List<String> titles = new ArrayList<>();
        for (Account a : accounts.getAccount()) {
            if (a.getYear() == day.get(Calendar.YEAR) && a.getMonth() == day.get(Calendar.MONTH) + 1
                    && a.getDay() == day.get(Calendar.DAY_OF_MONTH)) {
                titles.add(a.getTitle());
            }
        }
        Collections.sort(titles);
        return titles.toString();
    }

    @Test
    public void homeScreenPostsEveryDueEntryOnceADayAfterTen() {
        CirculationInfo info = new CirculationInfo(RuntimeEnvironment.getApplication());
        saveCirculation(info, "支出", "餐饮", "每天", 10);
        saveCirculation(info, "收入", "工资", "每周", 200);
        saveCirculation(info, "支出", "住房", "每月", 1000);
        AccountInfo accounts = new AccountInfo(RuntimeEnvironment.getApplication());

        // The nearest 1st of a month: before 10:00 nothing posts, after it the daily and monthly
        // entries do (and the weekly one if that 1st is a Monday), once only.
        Calendar first = today();
        // Picks the nearest 1st: this month's when today is the 15th or earlier, otherwise next
        // month's. This keeps it within setNow's reach; for example, on the 16th of a 31-day month
        // the next 1st is 16 days ahead.
        if (first.get(Calendar.DAY_OF_MONTH) > 15) first.add(Calendar.MONTH, 1);
        first.set(Calendar.DAY_OF_MONTH, 1);
        boolean firstIsMonday = first.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
        // At 09:00 on that day the home screen starts up and posts nothing.
        setNow(first, 9);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertFalse(accounts.hasData());
        // At noon on the same day, a resume posts the entries due.
        setNow(first, 12);
        home.pause().resume();
        idle();
        assertEquals(firstIsMonday ? "[住房, 工资, 餐饮]" : "[住房, 餐饮]", titlesOn(accounts, first));
        // The pay total is 10 + 1000 = 1010.0; the weekly entry is income and does not count.
        assertEquals("1010.0", text(home.get(), R.id.tvMain_pay));
        // A second resume on the same day adds nothing, so the count stays at the entries already
        // posted.
        home.pause().resume();
        idle();
        assertEquals(firstIsMonday ? 3 : 2, accounts.getAccount().size());

        // A Monday that is not the 1st: the daily and weekly entries.
        Calendar monday = today();
        // Steps from today to the first Monday that is not a 1st, less than two weeks ahead and so
        // within setNow's reach.
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY || monday.get(Calendar.DAY_OF_MONTH) == 1) {
            monday.add(Calendar.DATE, 1);
        }
        setNow(monday, 12);
        home.pause().resume();
        idle();
        // That day gets the daily and weekly entries but not the monthly one, since it is not a
        // 1st.
        assertEquals("[工资, 餐饮]", titlesOn(accounts, monday));
    }
}
