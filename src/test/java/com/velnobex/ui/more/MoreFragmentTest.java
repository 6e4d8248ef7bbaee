/*
 * Opens the More tab of MainActivity and checks where each of its rows and icons leads: the
 * cache-clear dialog, web pages, contact, category screens, the month-cleaning screen and the
 * rate-app entry. reply() gives the same two-product list to every request, and the loan screen
 * uses it. openMoreTab idles the main looper after setup and again after the tab tap, so queued
 * work has run before any view is read; click returns the intent the tap started.
 */
package com.velnobex.ui.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.ServerTest;
import com.velnobex.db.AccountInfo;
import com.velnobex.ui.MainActivity;
import com.velnobex.ui.WebActivity;
import com.velnobex.ui.loan.LoanActivity;
import com.velnobex.ui.main.RecordTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreFragmentTest extends ServerTest {

    @Override
    protected String reply(HttpUrl url) {
        // Every URL gets this reply; the loan test reads only the second product's name and the
        // kind parameter of the first request.
        return json("{'ret':'1','maxId':'2','productInfoList':["
                + "{'id':'1','name':'闪电借','mark':'','isHot':'0','icon':'','rate':'1.5','loanOp':'1','pType':'1','urlStr':''},"
                + "{'id':'2','name':'安居贷','mark':'','isHot':'0','icon':'','rate':'0.9','loanOp':'50','pType':'1','urlStr':''}]}");
    }

    private static MainActivity openMoreTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.lyMain_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns null when the tap started nothing, as Robolectric's shadow does for an empty queue.
     */
    private static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void clearCacheAfterConfirmingEmptiesGlidesDiskCache() throws Exception {
        // picture.0 is a file in Glide's default internal disk cache folder under the app cache
        // dir; if creating it fails, the test stops there.
        final File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache/picture.0");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        MainActivity activity = openMoreTab();
        activity.findViewById(R.id.lyMore_clear).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认清除缓存 ? ", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Only the positive button clears the cache; the wait allows the deletion to finish after
        // the click returns.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !cached.exists();
            }
        });
    }

    @Test
    public void rowsAndIconsOpenTheirScreens() {
        MainActivity activity = openMoreTab();
        // The URLs are in the same order as webRows; each WebActivity is built from the started
        // intent so the loaded URL can be read from its WebView.
        String[] urls = {"http://act.lendhub.example/fund/m/Index.aspx?src=77", "http://credit.lendhub.example/"};
        int[] webRows = {R.id.lyMore_gjj, R.id.lyMore_zx};
        for (int i = 0; i < webRows.length; i++) {
            Intent intent = click(activity, webRows[i]);
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            assertEquals(urls[i], shadowOf((WebView) web.findViewById(R.id.wvWeb)).getLastLoadedUrl());
        }

        Intent intent = click(activity, R.id.lyMore_contact);
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        assertEquals("联系我们", ((TextView) contact.findViewById(R.id.tvHeader_Title)).getText().toString());

        // Icons and screens pair by index.
        int[] icons = {R.id.ivMore_activity, R.id.ivMore_loan, R.id.ivMore_z, R.id.ivMore_h};
        Class<?>[] screens = {FoundActivity.class, ToLoanActivity.class, CirculationActivity.class, CurrencyActivity.class};
        for (int i = 0; i < icons.length; i++) {
            assertEquals(screens[i].getName(), click(activity, icons[i]).getComponent().getClassName());
        }
    }

    @Test
    public void cleanRowDeletesTheTickedMonthFromTheHomeList() {
        Calendar now = Calendar.getInstance();
        // One record falls in the current month and one in January 2023; the home list shows one
        // item, the current month.
        RecordTest.seed(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 1, "支出", "餐饮", 12, "午饭");
        RecordTest.seed(2023, 1, 5, "支出", "交通", 20, "地铁");
        MainActivity activity = openMoreTab();
        RecyclerView home = (RecyclerView) activity.findViewById(R.id.rvMain);
        assertEquals(1, home.getAdapter().getItemCount());

        Intent request = click(activity, R.id.lyMore_clean);
        // The system hands a result back only to a start that asks for one.
        assertTrue(shadowOf(activity).getNextStartedActivityForResult().requestCode >= 0);
        // The clean screen is built from the started intent; ticking its first row's box and
        // pressing the header's right button confirm the choice.
        CleanActivity clean = Robolectric.buildActivity(CleanActivity.class, request).setup().get();
        ((RecyclerView) clean.findViewById(R.id.rvClean)).getChildAt(0).findViewById(R.id.cbSimple_list).performClick();
        clean.findViewById(R.id.tvHeader_Right).performClick();
        // The result goes back to MainActivity as the system would send it; tapping lyMain and
        // idling lets the home list reload, and only the 2023 record stays in the database.
        shadowOf(activity).receiveResult(request, shadowOf(clean).getResultCode(), shadowOf(clean).getResultIntent());
        activity.findViewById(R.id.lyMain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, home.getAdapter().getItemCount());
        assertEquals("地铁", new AccountInfo(activity).getAccount().get(0).getContent());
    }

    @Test
    public void loanRowListsTheProductsOfEveryCategory() throws Exception {
        Intent intent = click(openMoreTab(), R.id.lyMore_loan);
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) loan.findViewById(R.id.rlLoan);
        assertEquals("安居贷", text(waitForRow(list, 1), R.id.tvSimple_title));
        // The first request carried kind 0, the value this row sends so that products of every
        // category are listed.
        assertEquals("0", server.takeRequest().getRequestUrl().queryParameter("kind"));
    }

    @Test
    public void rateAppWithoutAMarketShowsAToast() {
        MainActivity activity = openMoreTab();
        // With activity checks on, a start intent that no activity resolves throws instead of
        // being recorded, so the screen's toast path runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.lyMore_evaluation).performClick();
        assertEquals("无法启动应用市场 !", ShadowToast.getTextOfLatestToast());
    }
}
