/*
 * Checks the loan category screen and its product list against a test server that answers only the
 * GetKindProductList action. By default it sends two kinds: one with two products and one with
 * fifteen. The answer field replaces that body for every such request. The first test goes from a
 * kind to its products, their labels and their web links, then scrolls the long kind to check
 * reused rows; the second checks that an HTTP error still hides the progress bar.
 */
package com.velnobex.ui.more;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnobex.R;
import com.velnobex.ServerTest;
import com.velnobex.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;


import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ToLoanActivityTest extends ServerTest {

    /** When set, the reply to every request; "" is an HTTP error. */
    private volatile String answer;

    @Override
    protected String reply(HttpUrl url) {
        if (!"GetKindProductList".equals(url.queryParameter("action"))) return null;
        if (answer != null) return answer;
        // 大额贷 lists more products than the screen shows; only its first has no mark.
        String more = "";
        for (int i = 1; i <= 15; i++) {
            // Products get ids 201 to 215 and names 大额1 to 大额15; product i carries the mark 说明i,
            // except the first, whose mark is empty.
            more += (i > 1 ? "," : "") + "{'id':'" + (200 + i) + "','name':'大额" + i + "','mark':'"
                    + (i > 1 ? "说明" + i : "") + "','isHot':'0','icon':'','rate':'1','loanOp':'5','pType':'1','urlStr':''}";
        }
        return json("{'ret':'1','productKindInfoList':["
                + "{'kind':'小额速贷','kindPic':'','productInfoList':["
                + "{'id':'101','name':'闪电借','mark':'最快3分钟到账','isHot':'1','icon':'','rate':'1.5','loanOp':'0.2',"
                + "'pType':'1','urlStr':'http://127.0.0.1:8089/product?id=101'},"
                + "{'id':'103','name':'月光应急','mark':'','isHot':'2','icon':'','rate':'1.8','loanOp':'0.2',"
                + "'pType':'1','urlStr':''}]},"
                + "{'kind':'大额贷','kindPic':'','productInfoList':[" + more + "]}]}");
    }

    @Test
    public void kindOpensItsProductsAndProductWithUrlOpensIt() throws Exception {
        ToLoanActivity kinds = Robolectric.buildActivity(ToLoanActivity.class).setup().get();
        RecyclerView kindList = (RecyclerView) kinds.findViewById(R.id.lvToLoan);
        waitForRow(kindList, 1);
        assertEquals(2, kindList.getAdapter().getItemCount());
        assertEquals(View.GONE, kinds.findViewById(R.id.pbToLoan).getVisibility());

        row(kindList, 0).performClick();
        Intent started = shadowOf(kinds).getNextStartedActivity();
        assertEquals(ToLoanDActivity.class.getName(), started.getComponent().getClassName());
        ToLoanDActivity products = Robolectric.buildActivity(ToLoanDActivity.class, started).setup().get();
        assertEquals("小额速贷", text(products.getWindow().getDecorView(), R.id.tvHeader_Title));
        RecyclerView list = (RecyclerView) products.findViewById(R.id.rvLoanDetail);
        View second = waitForRow(list, 1);
        View first = row(list, 0);
        assertEquals("闪电借", text(first, R.id.tvSimple_title));
        assertEquals("最快3分钟到账", text(first, R.id.tvSimple_content));
        assertEquals("最热", text(first, R.id.tvSimple_Label));
        assertEquals("月光应急", text(second, R.id.tvSimple_title));
        assertEquals("最新", text(second, R.id.tvSimple_Label));

        // A product with an empty URL opens nothing; one with a URL opens WebActivity with that
        // URL as the url extra.
        second.performClick();
        assertNull(shadowOf(products).getNextStartedActivity());
        first.performClick();
        started = shadowOf(products).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/product?id=101", started.getStringExtra("url"));

        // Rows scrolled in, bound in the place of the row without a mark, show their own marks.
        row(kindList, 1).performClick();
        // The second kind's products come from the next intent the kinds screen started.
        products = Robolectric.buildActivity(ToLoanDActivity.class, shadowOf(kinds).getNextStartedActivity()).setup().get();
        list = (RecyclerView) products.findViewById(R.id.rvLoanDetail);
        // Row 0 has an empty mark, so its note view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, waitForRow(list, 0).findViewById(R.id.tvSimple_content).getVisibility());
        // Twenty steps of a quarter of the list height each scroll rows past the top, so their
        // views are bound again at new positions; every child not at position 0 must show its
        // note, which catches an INVISIBLE state carried over from row 0.
        for (int step = 0; step < 20; step++) {
            list.scrollBy(0, list.getHeight() / 4);
            for (int i = 0; i < list.getChildCount(); i++) {
                View shown = list.getChildAt(i);
                if (list.getChildAdapterPosition(shown) == 0) continue;
                assertEquals(View.VISIBLE, shown.findViewById(R.id.tvSimple_content).getVisibility());
            }
        }
        // Position 14 is the fifteenth product, so its mark is 说明15.
        assertEquals("说明15", text(row(list, 14), R.id.tvSimple_content));
    }

    @Test
    public void httpErrorEndsTheLoading() throws Exception {
        answer = "";
        final ToLoanActivity activity = Robolectric.buildActivity(ToLoanActivity.class).setup().get();
        waitFor(activity.findViewById(R.id.pbToLoan), View.GONE);
    }
}
