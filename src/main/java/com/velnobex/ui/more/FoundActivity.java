/*
 * Loads a list of discover entries from the server into a featured recycler view, with
 * pull-to-refresh and an empty view that retries when tapped. onFound signs and sends pages,
 * pageCount and maxId asynchronously. On success it stores the server's new maxId and either
 * creates the adapter or replaces or extends its list. A failed request, a non-2xx response or a
 * ret other than "1" hides the list and shows the empty layout. Whichever callback runs, the
 * progress bar is hidden and the refresh spinner is stopped.
 */
package com.velnobex.ui.more;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnobex.R;
import com.velnobex.adapter.FoundAdapter;
import com.velnobex.http.HttpRetrofit;
import com.velnobex.http.HttpService;
import com.velnobex.model.Found;
import com.velnobex.utils.MD5;
import com.velnobex.views.feature.FeatureLinearLayoutManager;
import com.velnobex.views.feature.FeaturedRecyclerView;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FoundActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;

    private LinearLayout lyEmpty;
    private ProgressBar pbEmpty;

    private SwipeRefreshLayout refreshLayout;
    private FeaturedRecyclerView rvList;

    private FoundAdapter mAdapter;
    private ArrayList<Found> data;

    /**
     * Page number sent with each request and included in the signed text; at 1, a successful
     * response replaces the list instead of appending to it.
     */
    private int pages = 1;
    /**
     * Paging cursor sent to the server: it starts at "0" and is replaced by the response's maxId
     * after each successful load, so later requests, refreshes included, carry the last value
     * received.
     */
    private String maxId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found);
        init();
    }

    private void init() {
        ivBack = (ImageView) findViewById(R.id.ivHeader_Back);
        tvTitle = (TextView) findViewById(R.id.tvHeader_Title);

        lyEmpty = (LinearLayout) findViewById(R.id.lyFound_empty);
        pbEmpty = (ProgressBar) findViewById(R.id.pbFound);

        rvList = (FeaturedRecyclerView) findViewById(R.id.rvFound);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swFound);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        tvTitle.setText("活动");

        FeatureLinearLayoutManager layoutManager = new FeatureLinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);

        // The spinner is started by hand because the first load below does not come from a swipe.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onFound();
            }
        });

        onFound();

        ivBack.setOnClickListener(this);
        lyEmpty.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                finish();
                break;
            case R.id.lyFound_empty:
                // Shows the progress bar inside the empty layout while the retry runs; both
                // callbacks hide it again.
                pbEmpty.setVisibility(View.VISIBLE);
                onFound();
                break;
        }
    }

    private void onFound() {
        // Sent as a string and concatenated into the signed text, so the first request signs "0" +
        // "1" + "100" followed by the salt, that is "01100" plus the salt.
        final String pageCount = "100";
        // Request signature: MD5 over the parameters followed by the shared salt
        String sign = MD5.stringToMD5(maxId + pages + pageCount + "YOUR_SIGN_SALT");
        // LinkedHashMap keeps insertion order, so the parameters are iterated in the order they
        // are put.
        Map<String, String> param = new LinkedHashMap<>();
        param.put("sign", sign);
        param.put("page", pages + "");
        param.put("pageCount", pageCount);
        param.put("maxId", maxId);
        param.put("action", "GetDiscover");
        // Retrofit delivers enqueue callbacks on the Android main thread by default, which lets
        // both callbacks update views directly.
        Call<String> call = HttpRetrofit.getStringRetrofit().create(HttpService.class).getString("GetNews", param);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An HTTP error has no body and is shown as a failed load.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.d("Loan", response.body());
                try {
                    JSONObject object = new JSONObject(response.body());
                    // getString throws JSONException when "ret" is absent; the catch leaves the
                    // views as they are, but the progress bar and spinner are still reset below.
                    if (object.getString("ret").equals("1")) {
                        rvList.setVisibility(View.VISIBLE);
                        lyEmpty.setVisibility(View.GONE);
                        // The cursor is updated before the list is parsed, so the next request
                        // uses the server's value even if the entries are empty.
                        maxId = object.getString("maxId");
                        Gson gson = new Gson();
                        data = gson.fromJson(object.optString("discoverInfoList"),
                                new TypeToken<List<Found>>() {
                                }.getType());
                        // On page 1 the adapter is created once and reused on later loads: its
                        // list is replaced and notified, so a refresh updates the existing view in
                        // place.
                        if (pages == 1) {
                            if (mAdapter == null) {
                                mAdapter = new FoundAdapter(FoundActivity.this, data);
                                rvList.setAdapter(mAdapter);
                            } else {
                                mAdapter.setList(data);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // When pages is above 1, the new entries are appended to the adapter's
                            // existing list instead of replacing it.
                            mAdapter.getList().addAll(data);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        rvList.setVisibility(View.GONE);
                        lyEmpty.setVisibility(View.VISIBLE);
                        // Shows the server's "msg" text; getString throws here too if the key is
                        // absent, and the catch below handles it.
                        Toast.makeText(FoundActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pbEmpty.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Reached for network errors and, through the check above, for non-2xx responses,
                // so both show the tappable empty layout.
                rvList.setVisibility(View.GONE);
                lyEmpty.setVisibility(View.VISIBLE);
                pbEmpty.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
