/*
 * Checks the news tab against a mock server. reply answers only the GetNewsList action, using the
 * current value of news, which the tests swap between a two-article reply, a newer reply, one with
 * no list and failure values. openNewsTab starts MainActivity and clicks the information tab. The
 * tests wait for RecyclerView rows, compare row texts and read the recorded requests in order
 * through server.takeRequest. They also follow a tap into WebActivity, title-tap reloads, a swipe
 * and retries after errors.
 */
package com.velnobex.ui.information;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.velnobex.R;
import com.velnobex.ServerTest;
import com.velnobex.ui.MainActivity;
import com.velnobex.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InformationFragmentTest extends ServerTest {

    /**
     * Two articles with maxId 12. The first has highLight 1 and is expected with the stick mark
     * shown; the second has highLight 0 and id 9 and is the one opened in WebActivity.
     */
    private static final String NEWS = json("{'ret':'1','maxId':'12','newsInfoList':["
            + "{'id':'12','highLight':'1','pType':'0','pic1':'','pic2':'','pic3':'','title':'月薪五千也能存下钱',"
            + "'source':'理财周刊','stamp':'2024年5月11日 20:00'},"
            + "{'id':'9','highLight':'0','pType':'0','pic1':'','pic2':'','pic3':'','title':'信用卡免息期怎么算',"
            + "'source':'钱包日报','stamp':'2024年5月18日 10:20'}]}");

    /** The GetNewsList reply; null drops the connection, "" is an HTTP error. */
    private volatile String news = NEWS;

    @Override
    protected String reply(HttpUrl url) {
        // Every other action gets null, the same value news uses to drop the connection.
        return "GetNewsList".equals(url.queryParameter("action")) ? news : null;
    }

    private MainActivity openNewsTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.lyMain_information).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsNewsAndOpensTappedArticleInWebActivity() throws Exception {
        MainActivity activity = openNewsTab();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rlInformation);
        // Waiting for row 1 ensures both rows are laid out before the row count is checked.
        View second = waitForRow(list, 1);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("月薪五千也能存下钱", text(first, R.id.tvSimple_title));
        assertEquals("理财周刊", text(first, R.id.tvSimple_special));
        // Only the date part of the stamp is shown: "2024年5月11日 20:00" becomes "2024年5月11日".
        assertEquals("2024年5月11日", text(first, R.id.tvSimple_time));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvSimple_stick).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tvSimple_stick).getVisibility());

        // The first recorded request is the initial load: path /GetNews, page 1 and pageCount 100.
        RecordedRequest request = server.takeRequest();
        assertEquals("/GetNews", request.getRequestUrl().encodedPath());
        assertEquals("1", request.getRequestUrl().queryParameter("page"));
        assertEquals("100", request.getRequestUrl().queryParameter("pageCount"));

        second.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // The article URL is built from the mock server's base and the tapped row's id, 9. It
        // travels as the "url" extra, and WebActivity loads it into its WebView.
        String article = server.url("/m/NewsInfo.aspx?Id=9").toString();
        assertEquals(article, started.getStringExtra("url"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        assertEquals(article, shadowOf((WebView) web.findViewById(R.id.wvWeb)).getLastLoadedUrl());
    }

    @Test
    public void tappingTitleReloadsWithTheServersMaxId() throws Exception {
        MainActivity activity = openNewsTab();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rlInformation);
        waitForRow(list, 1);
        // A reply with maxId 13 and a single article, which replaces the list once the title is
        // tapped.
        news = json("{'ret':'1','maxId':'13','newsInfoList':[{'id':'13','highLight':'0','pType':'0','pic1':'',"
                + "'pic2':'','pic3':'','title':'存款利率又调整','source':'理财周刊','stamp':'2024年5月19日 09:10'}]}");
        activity.findViewById(R.id.tvInformation).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1 && row(list, 0) != null;
            }
        });
        assertEquals("存款利率又调整", text(row(list, 0), R.id.tvSimple_title));
        // The first request is the initial load. The second, from the title tap, carries the maxId
        // 12 that the first reply gave.
        server.takeRequest();
        assertEquals("12", server.takeRequest().getRequestUrl().queryParameter("maxId"));

        // A reply without a news list is shown as an empty page and keeps the list.
        news = json("{'ret':'1','maxId':'14'}");
        activity.findViewById(R.id.tvInformation).performClick();
        // Taken to keep the request queue in step with the taps; the reply itself is checked
        // through the toast.
        server.takeRequest();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "暂无数据".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The article from the previous reply is still the only row.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void swipedArticleLeavesTheList() throws Exception {
        MainActivity activity = openNewsTab();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rlInformation);
        waitForRow(list, 1);
        View first = row(list, 0);
        int[] at = new int[2];
        first.getLocationInWindow(at);
        // The drag starts 10 px inside the right edge, at the row's vertical middle. With a width
        // of 360 px, say, it starts at 350, and each of ten moves, 20 ms apart, shifts it another
        // 28.8 px left.
        float x = at[0] + first.getWidth() - 10, y = at[1] + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View window = first.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE,
                    x - i * first.getWidth() * 0.08f, y, 0));
        }
        // The up event, at 220 ms, lands 80% of the width left of the start, the same point as the
        // last move.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP,
                x - first.getWidth() * 0.8f, y, 0));
        // Two seconds of looper time let delayed work from the swipe run before the adapter is
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, list.getAdapter().getItemCount());
        // The remaining row is the second article, so the swiped first one left the adapter.
        assertEquals("信用卡免息期怎么算", text(waitForRow(list, 0), R.id.tvSimple_title));
    }

    @Test
    public void failedLoadShowsEmptyViewAndTapLoadsAgain() throws Exception {
        MainActivity activity = null;
        View empty = null;
        // A dropped connection, then an HTTP error.
        for (String failure : new String[]{null, ""}) {
            news = failure;
            activity = openNewsTab();
            empty = activity.findViewById(R.id.lyInformation_empty);
            waitFor(empty, View.VISIBLE);
            // The refresh layout is hidden while the empty view is shown.
            assertEquals(View.GONE, activity.findViewById(R.id.swRefresh_information).getVisibility());
        }

        news = NEWS;
        // Tapping the empty view loads again, now with the normal reply.
        empty.performClick();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rlInformation);
        assertEquals("信用卡免息期怎么算", text(waitForRow(list, 1), R.id.tvSimple_title));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.swRefresh_information).getVisibility());
    }
}
