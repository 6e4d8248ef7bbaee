/*
 * Checks the loan list screen against a mock server. reply records each request URL in sent, can
 * block on the hold latch, and answers GetProductList with products. choose opens a filter popup
 * and taps an option. filters reads kind, loanOp and dateOp from the next recorded request, and
 * names and waitForNames read the three row titles in order. The tests cover how filter choices
 * reach the request, sorting by rate, empty results, a reply arriving after the screen is
 * destroyed, and retries from the error panel.
 */
package com.velnobex.ui.loan;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.velnobex.R;
import com.velnobex.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoanActivityTest extends ServerTest {

    /** The GetProductList reply; null drops the connection, "" is an HTTP error. */
    private volatile String products = json("{'ret':'1','maxId':'106','productInfoList':["
            + "{'id':'101','name':'闪电借','mark':'最快3分钟到账','isHot':'1','icon':'','rate':'1.5','loanOp':'0.2','pType':'1','urlStr':''},"
            + "{'id':'104','name':'工薪贷','mark':'按月还款','isHot':'0','icon':'','rate':'0.9','loanOp':'5','pType':'1','urlStr':''},"
            + "{'id':'106','name':'安居贷','mark':'额度高','isHot':'2','icon':'','rate':'2.10','loanOp':'50','pType':'1','urlStr':''}]}");

    /** The last GetProductList request. */
    private volatile HttpUrl sent;

    /** When set, replies wait until it is counted down. */
    private volatile CountDownLatch hold;

    @Override
    protected String reply(HttpUrl url) {
        sent = url;
        // Runs on the server's thread, so blocking here delays only the reply. An interrupted wait
        // returns null, which drops the connection.
        if (hold != null) {
            try {
                hold.await();
            } catch (InterruptedException e) {
                return null;
            }
        }
        return "GetProductList".equals(url.queryParameter("action")) ? products : null;
    }

    private LoanActivity start() {
        // Opened with kind "2"; the first request carries it, and the category shows "低息贷".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanActivity.class).putExtra("kind", "2");
        return Robolectric.buildActivity(LoanActivity.class, intent).setup().get();
    }

    /** Opens the filter under that header and taps the option at that place in its list. */
    private void choose(LoanActivity activity, int header, int option) throws Exception {
        activity.findViewById(header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is the newest window, so the last root view in WindowManagerGlobal is searched
        // for its options list.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        RecyclerView options = (RecyclerView) windows.get(windows.size() - 1).findViewById(R.id.rvSimple);
        waitForRow(options, option).performClick();
    }

    /** kind, loanOp and dateOp of the next request the server got, on page 1. */
    private String filters() throws Exception {
        // Waits up to five seconds; if no request comes, takeRequest returns null and this line
        // throws. Every filter change must ask for page 1 again.
        HttpUrl sent = server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("1", sent.queryParameter("page"));
        return sent.queryParameter("kind") + " " + sent.queryParameter("loanOp") + " " + sent.queryParameter("dateOp");
    }

    private String names(RecyclerView list) {
        return text(row(list, 0), R.id.tvSimple_title) + text(row(list, 1), R.id.tvSimple_title)
                + text(row(list, 2), R.id.tvSimple_title);
    }

    private void waitForNames(final RecyclerView list, final String names) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Row 2 must exist first, since names reads all three rows.
                return row(list, 2) != null && names(list).equals(names);
            }
        });
    }

    @Test
    public void sendsChosenAmountCategoryAndTermAndSortsByRate() throws Exception {
        LoanActivity activity = start();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rlLoan);
        waitForRow(list, 2);
        View first = row(list, 0);
        assertEquals("闪电借工薪贷安居贷", names(list));
        assertEquals("参考月利率: 1.5%", text(first, R.id.tvSimple_rate));
        // loanOp 0.2 is shown as "最高0.2万".
        assertEquals("额度: 最高0.2万", text(first, R.id.tvSimple_lines));
        assertEquals("\"最快3分钟到账\"", text(first, R.id.tvSimple_content));
        assertEquals("HOT", text(first, R.id.tvSimple_Label));
        assertEquals("低息贷", text(activity.getWindow().getDecorView(), R.id.tvLoan_classify));
        // The first load sends kind 2 and zero for both other filters.
        assertEquals("2 0 0", filters());

        choose(activity, R.id.tvLoan_money, 3);
        choose(activity, R.id.tvLoan_classify, 2);
        choose(activity, R.id.tvLoan_date, 4);
        // Each choice sends one request, in order, and keeps the earlier choices. Amount option 3
        // sets loanOp 5, category option 2 sets kind 1, and term option 4 sets dateOp 12.
        assertEquals("2 5 0", filters());
        assertEquals("1 5 0", filters());
        assertEquals("1 5 12", filters());
        assertEquals("最高5万 小额速贷 12个月", text(activity.getWindow().getDecorView(), R.id.tvLoan_money) + " "
                + text(activity.getWindow().getDecorView(), R.id.tvLoan_classify) + " "
                + text(activity.getWindow().getDecorView(), R.id.tvLoan_date));

        choose(activity, R.id.tvLoan_rate, 0);
        // Rate option 0 orders by rate ascending (0.9, 1.5, 2.10) and still sends a request with
        // the same filters.
        waitForNames(list, "工薪贷闪电借安居贷");
        assertEquals("1 5 12", filters());
        choose(activity, R.id.tvLoan_rate, 1);
        // Option 1 orders by rate descending, and "2.10" is shown without its trailing zero.
        waitForNames(list, "安居贷闪电借工薪贷");
        assertEquals("参考月利率: 2.1%", text(row(list, 0), R.id.tvSimple_rate));
    }

    @Test
    public void aFilterNoProductMatchesShowsAnEmptyList() throws Exception {
        LoanActivity activity = start();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rlLoan);
        waitForRow(list, 2);
        // After an empty product list comes back for amount option 7, the adapter must hold no
        // rows.
        products = json("{'ret':'1','maxId':'0','productInfoList':[]}");
        choose(activity, R.id.tvLoan_money, 7);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 0;
            }
        });
    }

    @Test
    public void leavingBeforeTheReplyDropsIt() throws Exception {
        // A failure reply with a message, held back by the latch until the screen is gone.
        products = json("{'ret':'0','msg':'服务维护中'}");
        hold = new CountDownLatch(1);
        // Built without the kind extra, since only the timing of the reply matters here.
        ActivityController<LoanActivity> loans = Robolectric.buildActivity(LoanActivity.class).setup();
        // Once the request is recorded, reply is blocked on the latch, so the activity is
        // destroyed before any answer arrives.
        server.takeRequest(5, TimeUnit.SECONDS);
        loans.pause().stop().destroy();
        hold.countDown();
        // Half a second lets the released reply reach the app, and then the looper runs whatever
        // it posted. No toast may appear for a destroyed screen.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadShowsErrorPanelAndTapLoadsAgain() throws Exception {
        String answer = products;
        // null first, so the initial load fails with a dropped connection.
        products = null;
        LoanActivity activity = start();
        final View error = activity.findViewById(R.id.flLoan_error);
        waitFor(error, View.VISIBLE);
        // A retry that gets an HTTP error shows the panel again and hides the progress bar.
        products = "";
        error.performClick();
        final View progress = activity.findViewById(R.id.pbLoan);
        // Waiting for the progress bar to go ensures the retry has finished before the panel is
        // checked.
        waitFor(progress, View.GONE);
        assertEquals(View.VISIBLE, error.getVisibility());
        products = answer;
        error.performClick();
        waitForRow((RecyclerView) activity.findViewById(R.id.rlLoan), 2);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pbLoan).getVisibility());
        // An amount whose load fails is kept by the retry, as is the category.
        products = null;
        choose(activity, R.id.tvLoan_money, 3);
        waitFor(error, View.VISIBLE);
        products = answer;
        error.performClick();
        waitFor(error, View.GONE);
        // sent holds the retry's URL. It is volatile because reply writes it on the server thread,
        // and the panel going away shows that request was answered.
        assertEquals("2 5", sent.queryParameter("kind") + " " + sent.queryParameter("loanOp"));
    }
}
