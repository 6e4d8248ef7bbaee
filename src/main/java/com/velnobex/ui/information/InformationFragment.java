/*
 * Shows a list of announcements fetched from the server in a pull-to-refresh RecyclerView.
 * initView wires up the views and starts the first load. A swipe down, a tap on the title or a tap
 * on the empty view each reset pages to 1 and call getInformation again. getInformation signs the
 * paging parameters and sends them. On a successful reply it stores the returned maxId for the
 * next request and fills or replaces the adapter's list; errors switch to the empty view. Items
 * can be swiped left or right to remove them from the adapter's list, with a different indicator
 * drawn for each direction.
 */
package com.velnobex.ui.information;

import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnobex.R;
import com.velnobex.adapter.InformationAdapter;
import com.velnobex.http.HttpRetrofit;
import com.velnobex.http.HttpService;
import com.velnobex.model.Information;
import com.velnobex.utils.MD5;
import com.velnobex.views.ENLoadingView;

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

/**
 * 公告Fragment
 */
public class InformationFragment extends Fragment {

    private final static String TAG = InformationFragment.class.getSimpleName();
    /**
     * Both are sent with every request and are part of the signature. maxId is replaced by the
     * value in each successful reply.
     */
    private String uId = "0", maxId = "0";
    /**
     * Page number sent to the server. getInformation replaces the adapter's list when it is 1 and
     * appends to it otherwise.
     */
    private int pages = 1;
    private RecyclerView rlInformation;
    private LinearLayout lyEmpty;
    private ENLoadingView progressBar;
    private ArrayList<Information> list;
    private TextView tvTitle;
    /**
     * Created on the first non-empty reply for page 1 and reused afterwards.
     */
    private InformationAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;
    /** The request in flight, cancelled when the fragment is destroyed. */
    private Call<String> call;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        Log.d(TAG, "onCreateView: ");
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A reply after this point would reach a fragment without an activity.
        if (call != null) call.cancel();
    }

    private void initView(View view) {
        rlInformation = (RecyclerView) view.findViewById(R.id.rlInformation);
        lyEmpty = (LinearLayout) view.findViewById(R.id.lyInformation_empty);
        progressBar = (ENLoadingView) view.findViewById(R.id.pbInformation);
        tvTitle = (TextView) view.findViewById(R.id.tvInformation);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swRefresh_information);

        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        rlInformation.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlInformation.setItemAnimator(new DefaultItemAnimator());
        // The spinner is shown before the first load. Both callbacks of getInformation turn it off
        // again.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pages = 1;
                getInformation();
            }
        });
        getInformation();

        //---------删除item--------
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // A swipe removes the item from the adapter list, then notifies its removal.
                mAdapter.getList().remove(viewHolder.getAdapterPosition());
                mAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Resets only the lySwipe foreground and hides both indicators, so a recycled
                // holder does not keep a half-swiped look.
                getDefaultUIUtil().clearView(((InformationAdapter.IViewHolder) viewHolder).lySwipe);
                ((InformationAdapter.IViewHolder) viewHolder).textViewRemove.setVisibility(View.GONE);
                ((InformationAdapter.IViewHolder) viewHolder).imageViewRemove.setVisibility(View.GONE);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // The helper passes a null holder when the selection ends, so there is nothing to
                // mark then.
                if (viewHolder != null) {
                    getDefaultUIUtil().onSelected(((InformationAdapter.IViewHolder) viewHolder).lySwipe);
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Moving lySwipe instead of the whole row leaves rlBack in place behind it. A
                // positive dX, a swipe to the right, shows the image indicator. A negative dX, a
                // swipe to the left, shows the text indicator. At dX 0 the indicators stay as they
                // are.
                getDefaultUIUtil().onDraw(c, recyclerView, ((InformationAdapter.IViewHolder) viewHolder).lySwipe, dX, dY, actionState, isCurrentlyActive);
                if (dX > 0) {
                    ((InformationAdapter.IViewHolder) viewHolder).rlBack.setBackgroundResource(R.color.colorAccent);
                    ((InformationAdapter.IViewHolder) viewHolder).imageViewRemove.setVisibility(View.VISIBLE);
                    ((InformationAdapter.IViewHolder) viewHolder).textViewRemove.setVisibility(View.GONE);
                }
                if (dX < 0) {
                    ((InformationAdapter.IViewHolder) viewHolder).rlBack.setBackgroundResource(R.color.colorAccent);
                    ((InformationAdapter.IViewHolder) viewHolder).imageViewRemove.setVisibility(View.GONE);
                    ((InformationAdapter.IViewHolder) viewHolder).textViewRemove.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                getDefaultUIUtil().onDrawOver(c, recyclerView, ((InformationAdapter.IViewHolder) viewHolder).lySwipe, dX, dY, actionState, isCurrentlyActive);
            }
        });
        itemTouchHelper.attachToRecyclerView(rlInformation);

        // This retry also shows the loading view. A successful reply hides it only when its
        // mCurrentState is 0.
        lyEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Infor", "empty");
                progressBar.show();
                pages = 1;
                getInformation();
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.setRefreshing(true);
                pages = 1;
                getInformation();
            }
        });
    }

    public void getInformation() {
        // The signature is the MD5 of maxId, pages, the page size "100" and uId joined in that
        // order, followed by a constant suffix. Example: with maxId "0", pages 1 and uId "0" the
        // input begins "011000". Any change to these values must keep this order and agree with
        // the map below.
        String sign = MD5.stringToMD5(maxId + pages + "100" + uId + "SIGN_SALT_PLACEHOLDER");
        // A LinkedHashMap keeps the parameters in insertion order.
        Map<String, String> param = new LinkedHashMap<>();
        param.put("page", pages + "");
        param.put("pageCount", "100");
        param.put("uId", uId);
        param.put("maxId", maxId);
        param.put("sign", sign);
        param.put("action", "GetNewsList");
        // Each call overwrites the field, so onDestroy cancels only the latest request.
        call = HttpRetrofit.getStringRetrofit().create(HttpService.class).getString("GetNews", param);
        // Retrofit delivers these callbacks on the Android main thread, so they can update views
        // directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An HTTP error has no body and is shown as a failed load.
                if (!response.isSuccessful()) {
                    // Uses this callback's own onFailure, which stops the spinner and shows the
                    // empty view. The return skips parsing.
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response.body());
                    Log.e(TAG, "onResponse: " + object.toString());
                    // Only "ret" equal to "1" counts as success. Any other value shows the
                    // server's "msg" and leaves the current views as they are. A missing "ret"
                    // throws and shows the empty view.
                    if (object.getString("ret").equals("1")) {
                        refreshLayout.setVisibility(View.VISIBLE);
                        if (progressBar.mCurrentState == 0)
                            progressBar.hide();//刷新成功之后才隐藏
                        lyEmpty.setVisibility(View.GONE);

                        // Stored before the list is parsed, so even a reply with an empty list
                        // advances maxId.
                        maxId = object.getString("maxId");
                        Gson gson = new Gson();
                        // optString yields an empty string when the key is missing, and Gson
                        // returns null for that, which the check below handles.
                        list = gson.fromJson(object.optString("newsInfoList"), new TypeToken<List<Information>>() {
                        }.getType());
                        // An empty or missing page only shows a toast, and the adapter is left
                        // untouched.
                        if (list == null || list.size() <= 0) {
                            Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                        } else {
                            //第一页
                            if (pages == 1) {
                                if (mAdapter == null) {
                                    mAdapter = new InformationAdapter(getActivity(), list);
                                    rlInformation.setAdapter(mAdapter);
                                } else {
                                    mAdapter.setList(list);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Later pages are appended to the adapter's own list, which keeps
                                // any swipe removals.
                                mAdapter.getList().addAll(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Unreadable JSON is treated like a network failure and shows the empty view,
                    // unlike a readable reply whose "ret" is not "1".
                    e.printStackTrace();
                    refreshLayout.setVisibility(View.GONE);
                    lyEmpty.setVisibility(View.VISIBLE);
                }
                // Runs after both the success path and the JSON error path, so the refresh spinner
                // always stops.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network errors and HTTP errors passed in from onResponse both end here. The list
                // is hidden and the empty view offers a retry tap.
                refreshLayout.setRefreshing(false);
                refreshLayout.setVisibility(View.GONE);
                lyEmpty.setVisibility(View.VISIBLE);
            }
        });
    }
}
