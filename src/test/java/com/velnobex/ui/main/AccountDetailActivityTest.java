/*
 * Drives the record detail screen under Robolectric, with records seeded through the inherited
 * helpers. pick runs the photo picker that the detail screen started for a result: it toggles list
 * rows, confirms, and hands the result back. photos counts the visible thumbnails. One test
 * reaches the detail screen from the home list and checks that the note and photos are written on
 * leaving. The other edits the record in AddTopActivity and checks that leaving updates the same
 * row.
 */
package com.velnobex.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.model.Account;
import com.velnobex.ui.AddTopActivity;
import com.velnobex.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The record detail screen: note, photos through the picker and its preview, edit in the add screen. */
@Config(qualifiers = "w360dp-h640dp")
public class AccountDetailActivityTest extends RecordTest {

    /**
     * The current year and month (Calendar months start at 0, hence the +1), so the seeded records
     * are dated this month.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);
    private final int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

    private static AccountDetailActivity open(Intent intent) {
        AccountDetailActivity detail = Robolectric.buildActivity(AccountDetailActivity.class, delivered(intent)).setup().get();
        idle();
        return detail;
    }

    /** Runs the photo picker stand-in the detail screen started: ticks or unticks rows, confirms. */
    private static void pick(Activity detail, int... toggledRows) {
        // Takes the newest activity started for a result, so each call must follow the click that
        // opened the picker.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request.intent).setup().get();
        idle();
        // Relies on the picker's first content child holding the list as its second child.
        View page = ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) ((ViewGroup) page).getChildAt(1);
        // Clicking a row toggles its tick, so the same row index picks or drops a photo depending
        // on the current selection.
        for (int row : toggledRows) list.performItemClick(list.getChildAt(row), row, row);
        shownText(page, "确定").performClick();
        // The picker's result code and data go back to the detail screen as if the system
        // delivered them.
        shadowOf(detail).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** How many of the four photo views are shown. */
    private static int photos(Activity a) {
        int shown = 0;
        for (int id : new int[]{R.id.ivDetail_1, R.id.ivDetail_2, R.id.ivDetail_3, R.id.ivDetail_4}) {
            if (a.findViewById(id).getVisibility() == View.VISIBLE) shown++;
        }
        return shown;
    }

    @Test
    public void tappedRecordsNoteAndPhotosAreSavedOnLeaving() throws Exception {
        // The picker lists three empty image files from the public pictures folder; rows 0 and 2
        // below are picked by position.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.jpg", "b.png", "c.jpg"}) {
            new FileOutputStream(new File(pictures, name)).close();
        }
        seed(year, month, 4, "支出", "餐饮", 18, "早饭");
        MainActivity main = HomeTest.start();
        RecyclerView rv = main.findViewById(R.id.rvMain);
        // A plain touch on the home row starts the detail screen. Its intent is reused at the end
        // to hand the result back to main.
        touch(row(rv, "早饭"), false);
        Intent request = shadowOf(main).getNextStartedActivity();
        AccountDetailActivity detail = open(request);
        assertEquals("餐饮", text(detail, R.id.tvDetail_title));
        assertEquals("-18.0", text(detail, R.id.tvDetail_price));

        ((EditText) detail.findViewById(R.id.etDetail)).setText("早饭 豆浆");
        detail.findViewById(R.id.fbDetail).performClick();
        pick(detail, 0, 2);
        assertEquals(2, photos(detail));

        // Tapping a thumbnail opens the picker again with the current photos; toggling row 0 there
        // leaves one.
        detail.findViewById(R.id.ivDetail_1).performClick();
        pick(detail, 0);
        assertEquals(1, photos(detail));
        // Every photo unticked in the preview leaves no thumbnail; one is picked again.
        detail.findViewById(R.id.ivDetail_1).performClick();
        pick(detail, 0);
        assertEquals(0, photos(detail));
        detail.findViewById(R.id.fbDetail).performClick();
        // Row 2 is picked alone, and c.jpg is what ends up stored as the first image.
        pick(detail, 2);

        detail.findViewById(R.id.ivHeader_Back).performClick();
        assertTrue(detail.isFinishing());
        Account saved = new AccountInfo(detail).getAccount().get(0);
        assertEquals("早饭 豆浆", saved.getContent());
        // image2 is stored as an empty string, not null, when only one photo remains.
        assertEquals(new File(pictures, "c.jpg").getAbsolutePath(), saved.getImage1());
        assertEquals("", saved.getImage2());

        // The detail screen's result is faked as cancelled, yet the home row must still show the
        // new note and the image icon.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(View.VISIBLE, row(rv, "早饭 豆浆").findViewById(R.id.ivSimple_image).getVisibility());
    }

    @Test
    public void recordEditedInTheAddScreenIsSavedOnLeaving() {
        Account seeded = seed(year, month, 4, "支出", "餐饮", 18, "早饭");
        AccountDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), AccountDetailActivity.class)
                .putExtra("account", seeded));

        detail.findViewById(R.id.lyDetail).performClick();
        Intent request = shadowOf(detail).getNextStartedActivity();
        // The edit opens AddTopActivity with flag "update", filled in with the record's money and
        // note.
        assertEquals("update", request.getStringExtra("flag"));
        AddTopActivity add = Robolectric.buildActivity(AddTopActivity.class, delivered(request)).setup().get();
        idle();
        assertEquals("18.0", text(add, R.id.etAdd_money));
        assertEquals("早饭", text(add, R.id.etAdd_content));
        // Switching to the income tab and choosing the "兼职" tile turns the pay record into income.
        add.findViewById(R.id.tvAdd_income).performClick();
        idle();
        ((View) shownText(add.findViewById(R.id.vpAdd_topIncome), "兼职").getParent()).performClick();
        ((EditText) add.findViewById(R.id.etAdd_money)).setText("66");
        add.findViewById(R.id.tvAdd_complete).performClick();
        assertTrue(add.isFinishing());
        // The add screen's result goes back to the detail screen, which then shows the new title
        // and a +66.0 price.
        shadowOf(detail).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idle();
        assertEquals("兼职", text(detail, R.id.tvDetail_title));
        assertEquals("+66.0", text(detail, R.id.tvDetail_price));

        // Leaving saves. Only one row remains, so the record was updated rather than added, and
        // its note is kept.
        detail.onBackPressed();
        List<Account> all = new AccountInfo(detail).getAccount();
        assertEquals(1, all.size());
        Account saved = all.get(0);
        assertEquals("收入", saved.getType());
        assertEquals("兼职", saved.getTitle());
        assertEquals(66f, saved.getMoney(), 0);
        assertEquals("早饭", saved.getContent());
    }
}
