/*
 * Runs SearchActivity over seeded records. Each query is typed into the search field, submitted
 * with the keyboard's search action, and answered by the notes of the rows the result list lays
 * out. One test covers a date followed by a keyword, a bare date, a bare year and a keyword alone,
 * then taps a result to check which detail screen it opens and with what record.
 */
package com.velnobex.ui.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velnobex.R;
import com.velnobex.model.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h640dp")
public class SearchActivityTest extends RecordTest {

    /** Types the text, presses the keyboard's search key, and returns the notes of the rows shown. */
    private static List<String> search(SearchActivity activity, String text) {
        // Only laid-out rows are read, which covers these few results at this screen size. The
        // looper is idled first so the posted list update is in place.
        EditText field = activity.findViewById(R.id.etSearch);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        RecyclerView rv = activity.findViewById(R.id.rvSearch);
        List<String> notes = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            notes.add(text(rv.getChildAt(i), R.id.tvSimple_content));
        }
        return notes;
    }

    @Test
    public void dateWithKeywordBareYearAndKeywordFindTheirRecordsAndATapOpensDetail() {
        seed(2017, 3, 5, "支出", "餐饮", 15, "午饭");
        seed(2017, 3, 5, "支出", "餐饮", 30, "晚饭");
        seed(2017, 3, 15, "支出", "餐饮", 16, "午饭 面");
        Account salary = seed(2018, 7, 1, "收入", "工资", 900, "午饭补贴");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();

        // A date plus a keyword keeps only the day-5 lunch; "午饭 面" on the 15th and the 2018 record
        // fall outside that date.
        assertEquals(Arrays.asList("午饭"), search(activity, "2017年3月5日午饭"));
        // The bare date returns both day-5 records, in exactly this order.
        assertEquals(Arrays.asList("晚饭", "午饭"), search(activity, "2017年3月5日"));
        assertEquals(Arrays.asList("午饭补贴"), search(activity, "2018"));
        assertEquals(Arrays.asList("晚饭"), search(activity, "晚饭"));
        // A keyword or a long digit string that matches nothing gives an empty list.
        assertTrue(search(activity, "火锅").isEmpty());
        assertTrue(search(activity, "13800138000").isEmpty());
        // A keyword alone matches any note containing it, across all dates.
        List<String> lunch = search(activity, "午饭");
        assertEquals(3, lunch.size());
        assertTrue(lunch.containsAll(Arrays.asList("午饭", "午饭 面", "午饭补贴")));

        RecyclerView rv = activity.findViewById(R.id.rvSearch);
        assertEquals("+ 900.0", text(row(rv, "午饭补贴"), R.id.tvSimple_money));
        row(rv, "午饭补贴").performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the record as a Serializable extra whose id matches the one
        // seed read back.
        assertEquals(salary.getId(), ((Account) detail.getSerializableExtra("account")).getId());
    }
}
