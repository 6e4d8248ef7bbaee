/*
 * Drives the currency converter screen against a local test server whose replies are built from a
 * fixed rate table. reply() answers the currency-list request and each per-pair rate request, and
 * the failing field switches both to failure partway through a test. The tests read the three rows
 * through waitForRows, move through the picker screen with pick, and check the converted amounts,
 * the stored currency list and the failure toast. On first open the rows are zero-based, in the
 * order USD, EUR, HKD.
 */
package com.velnobex.ui.more;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.velnobex.R;
import com.velnobex.ServerTest;
import com.velnobex.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CurrencyActivityTest extends ServerTest {

    /** Units of each currency for 1 CNY, with its name. */
    private static final Map<String, Double> RATES = new HashMap<>();
    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        // Each entry is code, name, units per 1 CNY; HKD is in this table but not in the
        // currency-list reply, so it can be priced although the list leaves it out.
        String[][] table = {{"CNY", "人民币", "1"}, {"EUR", "欧元", "0.13"}, {"HKD", "港币", "1.08"},
                {"JPY", "日元", "21.5"}, {"USD", "美元", "0.14"}};
        for (String[] c : table) {
            NAMES.put(c[0], c[1]);
            RATES.put(c[0], Double.valueOf(c[2]));
        }
    }

    /** When set, the currency list reply, and every rate request fails. */
    private volatile String failing;

    @Override
    protected String reply(HttpUrl url) {
        // The list request is told apart by its app parameter; with failing set it gets that text
        // back as is, so each test can choose a refusal body or an empty reply.
        if ("finance.rate_curlist".equals(url.queryParameter("app"))) {
            if (failing != null) return failing;
            return json("{'success':'1','result':[{'curno':'CNY','curnm':'人民币'},{'curno':'EUR','curnm':'欧元'},"
                    + "{'curno':'JPY','curnm':'日元'},{'curno':'USD','curnm':'美元'}]}");
        }
        String scur = url.queryParameter("scur"), tcur = url.queryParameter("tcur");
        // Rate requests need a known source code; with failing set, they and any request other
        // than finance.rate get null.
        if (failing != null || !"finance.rate".equals(url.queryParameter("app")) || !RATES.containsKey(scur)) return null;
        // The rate is target units over source units, both per CNY: CNY to USD is 0.14 / 1 = 0.14,
        // and USD to JPY is 21.5 / 0.14 ≈ 153.57.
        return json("{'success':'1','result':{'scur':'" + scur + "','tcur':'" + tcur + "','ratenm':'"
                + NAMES.get(scur) + "/" + NAMES.get(tcur) + "','rate':'" + RATES.get(tcur) / RATES.get(scur) + "'}}");
    }

    /** Waits until the three rows show these "code name=amount" texts. */
    private void waitForRows(final RecyclerView list, final String rows) throws Exception {
        // The check rebuilds the joined text on each call and returns false while any of the first
        // three rows is not laid out yet, so the wait sees false rather than a missing view.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String shown = "";
                for (int i = 0; i < 3; i++) {
                    View row = row(list, i);
                    if (row == null) return false;
                    shown += (i > 0 ? ", " : "") + text(row, R.id.tvSimple_content) + "=" + text(row, R.id.tvSimple_money);
                }
                return shown.equals(rows);
            }
        });
    }

    /** Opens the CurrencyListActivity the converter started, taps the row at that place and hands its result back. */
    private void pick(CurrencyActivity converter, int position) throws Exception {
        // The converter's latest start for a result carries the intent the picker is built with,
        // and the same intent goes back with the result.
        ShadowActivity.IntentForResult started = shadowOf(converter).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(CurrencyListActivity.class, started.intent).setup().get();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.rvCurrencyList);
        touch(waitForRow(list, position), false);
        // Tapping a row has to finish the picker; its result code and data are then fed to the
        // converter, as the system would do on return.
        assertTrue(picker.isFinishing());
        shadowOf(converter).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void showsServerRatesAndConvertsTypedAmount() throws Exception {
        CurrencyActivity activity = Robolectric.buildActivity(CurrencyActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvCurrency);
        // Before any amount is typed, each row shows the bare rate for 1 CNY.
        waitForRows(list, "USD 美元=0.14, EUR 欧元=0.13, HKD 港币=1.08");

        ((EditText) activity.findViewById(R.id.etCurrency_money)).setText("250");
        // Typing 250 multiplies each rate, shown with two decimals: USD 0.14 × 250 = 35.00, EUR
        // 0.13 × 250 = 32.50, HKD 1.08 × 250 = 270.00.
        waitForRows(list, "USD 美元=35.00, EUR 欧元=32.50, HKD 港币=270.00");
    }

    @Test
    public void pickedCurrencyRefetchesItsRowAndPickedBaseAllRows() throws Exception {
        final CurrencyActivity activity = Robolectric.buildActivity(CurrencyActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvCurrency);
        waitForRows(list, "USD 美元=0.14, EUR 欧元=0.13, HKD 港币=1.08");
        // Waits until the fetched list is stored under "CurrencyList" before any picker is opened.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SPUtil.contains(activity, "CurrencyList");
            }
        });

        // Row 1 (EUR) opens the picker; position 2 of the list reply (CNY, EUR, JPY, USD) is JPY,
        // and only that row changes, so 0.14 and 1.08 stay.
        row(list, 1).performClick();
        pick(activity, 2);
        waitForRows(list, "USD 美元=0.14, JPY 日元=21.50, HKD 港币=1.08");

        // The base row picks position 3, USD, and every row is priced from it: JPY 21.5 / 0.14 =
        // 153.57, HKD 1.08 / 0.14 = 7.71, USD itself 1.00.
        activity.findViewById(R.id.lyCurrency_main).performClick();
        pick(activity, 3);
        assertEquals("USD 美元", text(activity.getWindow().getDecorView(), R.id.tvCurrency_main));
        waitForRows(list, "USD 美元=1.00, JPY 日元=153.57, HKD 港币=7.71");

        // Rates that can't be fetched for a new base are said to have failed.
        failing = "";
        activity.findViewById(R.id.lyCurrency_main).performClick();
        // Position 1 is EUR; its rate requests now get null from reply().
        pick(activity, 1);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "汇率获取失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aRefusedCurrencyListIsAskedForAgainOnTheNextVisit() throws Exception {
        // The list request gets a refusal with success 0, and every rate request gets null.
        failing = json("{'success':'0','msg':'appkey error'}");
        Robolectric.buildActivity(CurrencyActivity.class).setup();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four requests cover the list and one for each default row of this first visit.
                return server.getRequestCount() >= 4;
            }
        });
        // The pause lets the refused reply be handled before failing is cleared, so a late request
        // from the first visit is not answered with the good list.
        Thread.sleep(500);
        failing = null;
        // A new visit must ask for the list again and store it under "CurrencyList"; the stored
        // text is checked for a name that comes only from the reply.
        final CurrencyActivity activity = Robolectric.buildActivity(CurrencyActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SPUtil.get(activity, "CurrencyList", "").contains("日元");
            }
        });
    }
}
