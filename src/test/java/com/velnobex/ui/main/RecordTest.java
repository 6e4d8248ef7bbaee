package com.velnobex.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnobex.AppTest;
import com.velnobex.db.AccountInfo;
import com.velnobex.model.Account;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the record tests: seeding records as the add screen stores them, finding rows
 * of a laid-out list, and reading what a screen shows.
 */
public abstract class RecordTest extends AppTest {

    protected static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    /** Saves a record the way AddTopActivity fills it, and returns it as read back (with its id). */
    public static Account seed(int y, int m, int d, String type, String title, float money, String content) {
        Account a = new Account();
        a.setYear(y);
        a.setMonth(m);
        a.setDay(d);
        a.setWeek(WEEK[LocalDate.of(y, m, d).getDayOfWeek().getValue() - 1]);
        a.setDate(String.format("%d年%02d月%02d日 12:%02d:00", y, m, d, (int) money % 60));
        a.setType(type);
        a.setTitle(title);
        a.setMoney(money);
        a.setContent(content);
        a.setImage1("");
        a.setImage2("");
        a.setImage3("");
        a.setImage4("");
        AccountInfo info = new AccountInfo(RuntimeEnvironment.getApplication());
        info.saveData(a);
        for (Account saved : info.getAccount()) {
            if (saved.getDate().equals(a.getDate())) return saved;
        }
        return null;
    }

    /** The intent as a started screen gets it: parcelled, so a Serializable extra is a copy. */
    protected static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The laid-out list row that shows the text, or null. */
    protected static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (shownText(rv.getChildAt(i), text) != null) return rv.getChildAt(i);
        }
        return null;
    }

    /** The first shown TextView under root whose text is text, or null. */
    protected static TextView shownText(View root, String text) {
        for (TextView view : shownViews(root)) {
            if (view.getText().toString().equals(text)) return view;
        }
        return null;
    }

    /** The texts of the shown TextViews under root, in layout order. */
    protected static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : shownViews(root)) texts.add(view.getText().toString());
        return texts;
    }

    /** The shown TextViews under root, in layout order. */
    protected static List<TextView> shownViews(View root) {
        List<TextView> found = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return found;
        if (root instanceof TextView) found.add((TextView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(shownViews(((ViewGroup) root).getChildAt(i)));
        }
        return found;
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the latest dialog; its handler runs on the main looper. */
    protected static void press(int which) {
        latestDialog().getButton(which).performClick();
        idle();
    }
}
