package com.velnobex;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Base of the tests of the screens that call the server: a MockWebServer that the velnobex.api
 * setting points at for the test, answering each request with the subclass's reply.
 */
public abstract class ServerTest extends AppTest {

    protected MockWebServer server;

    /**
     * The JSON body for the request, shaped like stubs/server's replies; null drops the connection
     * and "" answers with an HTTP error.
     */
    protected abstract String reply(HttpUrl url);

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = reply(request.getRequestUrl());
                if (body == null) return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                if (body.isEmpty()) return new MockResponse().setResponseCode(500);
                return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
            }
        });
        server.start();
        System.setProperty("velnobex.api", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("velnobex.api");
        server.shutdown();
    }

    /** JSON written with single quotes, for short replies in the tests. */
    protected static String json(String s) {
        return s.replace('\'', '"');
    }

    /** The bound row at that position of the list, or null while it is not laid out. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Waits until the row at that position is laid out, and returns it. */
    protected static View waitForRow(final RecyclerView list, final int position) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(list, position) != null;
            }
        });
        return row(list, position);
    }

    /** Waits until the view has that visibility. */
    protected static void waitFor(final View view, final int visibility) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == visibility;
            }
        });
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
