/*
 * Checks the discovery screen against a test server that answers only requests whose action is
 * GetDiscover, using the discover field as the body. One test lists the two entries and opens the
 * tapped picture in WebActivity. The other walks a refusal, an HTTP error and a good reply through
 * the empty view, the progress bar and the list.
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
import org.robolectric.shadows.ShadowToast;


import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FoundActivityTest extends ServerTest {

    /**
     * Entries come newest first, id 2 then id 1, so the second row carries the id=1 URL.
     */
    private static final String DISCOVER = json("{'ret':'1','maxId':'2','discoverInfoList':["
            + "{'pic':'','urlStr':'http://127.0.0.1:8089/discover?id=2'},"
            + "{'pic':'','urlStr':'http://127.0.0.1:8089/discover?id=1'}]}");

    private volatile String discover = DISCOVER;

    @Override
    protected String reply(HttpUrl url) {
        return "GetDiscover".equals(url.queryParameter("action")) ? discover : null;
    }

    @Test
    public void listsPicturesAndOpensTappedOne() throws Exception {
        FoundActivity activity = Robolectric.buildActivity(FoundActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvFound);
        View second = waitForRow(list, 1);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first request the server recorded is the list load, which asks for page 1.
        HttpUrl sent = server.takeRequest().getRequestUrl();
        assertEquals("/GetNews", sent.encodedPath());
        assertEquals("1", sent.queryParameter("page"));

        second.findViewById(R.id.ivSimple_icon).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/discover?id=1", started.getStringExtra("url"));
    }

    @Test
    public void refusedLoadShowsMessageAndEmptyViewAndTapLoadsAgain() throws Exception {
        // ret 0 is a refusal; its msg is shown as the toast.
        discover = json("{'ret':'0','msg':'服务维护中'}");
        final FoundActivity activity = Robolectric.buildActivity(FoundActivity.class).setup().get();
        final View empty = activity.findViewById(R.id.lyFound_empty);
        waitFor(empty, View.VISIBLE);
        assertEquals("服务维护中", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.rvFound).getVisibility());

        // A retry that gets an HTTP error keeps the empty view and ends the loading.
        discover = "";
        empty.performClick();
        // The progress bar turning GONE marks the end of this load, and only then is the empty
        // view checked.
        waitFor(activity.findViewById(R.id.pbFound), View.GONE);
        assertEquals(View.VISIBLE, empty.getVisibility());

        discover = DISCOVER;
        activity.findViewById(R.id.lyFound_empty).performClick();
        waitForRow((RecyclerView) activity.findViewById(R.id.rvFound), 1);
        // A good reply swaps the views back: the empty view is hidden and the list is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.lyFound_empty).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rvFound).getVisibility());
    }
}
