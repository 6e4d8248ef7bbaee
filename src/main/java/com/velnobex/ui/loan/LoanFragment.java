/*
 * Shows a pull-to-refresh list of loan products filtered by amount, category and term, with an
 * optional order by rate. Each header label opens a popup of "label,value" entries. A tap stores
 * the row index, shows the label and sets one filter field, then resets paging and calls onData.
 * onData sends the filters with an MD5 sign through Retrofit, and its callback parses the JSON
 * reply, sorts by rate on the client when asked, and fills the LoanAdapter or shows a retry panel.
 * The fields page and maxId and the four filter values are the state that every reload reads.
 */
package com.velnobex.ui.loan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnobex.Constants;
import com.velnobex.R;
import com.velnobex.http.HttpRetrofit;
import com.velnobex.http.HttpService;
import com.velnobex.interfaces.OnItemClickListener;
import com.velnobex.model.Loan;
import com.velnobex.utils.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LoanFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM = "param";
    /**
     * Header labels; the one whose popup was opened last is shown in the theme colour.
     */
    private TextView tvLines,tvDate,tvClassify,tvRate;
    /**
     * Row positions within each option list, passed to the popup so the current choice is
     * highlighted; they depend on the order in which the get...Data methods add their entries.
     */
    private int linesIndex = 0, classifyIndex = 0, dateIndex = 0, rateIndex = 0;
    /**
     * Category value sent as "kind"; "0" matches the first entry of getClassifyData, and onCreate
     * replaces it with the argument when one was given.
     */
    private String kind = "0";
    /**
     * Set back to 1 before every fresh load, together with maxId, so the reply replaces the list
     * instead of being appended.
     */
    private int page = 1;
    /**
     * Filter values, each taken from the text after the comma of the chosen entry. maxId is the
     * cursor taken from each successful reply. rateOp is not sent; it only selects the local sort
     * in onData.
     */
    private String loanOp = "0",dateOp = "0",maxId = "0",rateOp = "0";
    private FrameLayout frameLayout;
    private RecyclerView rlLoan;
    private SwipeRefreshLayout refreshLayout;
    private LoanAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private static final String TAG = "LoanFragment";
    private ProgressBar progressBar;
    /** The request in flight, cancelled when the fragment is destroyed. */
    private Call<String> call;

    public LoanFragment() {

    }
    /**
     * Stores the category value under ARG_PARAM; onCreate reads it into kind before init uses it
     * to preselect the category header.
     */
    public static LoanFragment newInstance(String param) {
        LoanFragment fragment = new LoanFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            kind = getArguments().getString(ARG_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        tvLines = (TextView) view.findViewById(R.id.tvLoan_money);
        tvClassify = (TextView) view.findViewById(R.id.tvLoan_classify);
        tvDate = (TextView) view.findViewById(R.id.tvLoan_date);
        tvRate = (TextView) view.findViewById(R.id.tvLoan_rate);
        frameLayout = (FrameLayout) view.findViewById(R.id.flLoan_error);
        progressBar = (ProgressBar)view.findViewById(R.id.pbLoan);
        rlLoan = (RecyclerView) view.findViewById(R.id.rlLoan);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.svLoan);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rlLoan.setLayoutManager(linearLayoutManager);
        rlLoan.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setColorSchemeColors(Constants.SELECT_THEME_COLOR);
        // Shows the spinner at once while the first page loads.
        refreshLayout.setRefreshing(true);
        // A pull resets paging to the first page and clears the cursor, so the reply replaces the
        // list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                maxId = "0";
                onData();
            }
        });

        // Finds the category entry whose value equals kind, then highlights that header and
        // remembers the row. For example, kind "5" matches the entry at index 4, so classifyIndex
        // becomes 4 and the header shows that entry's label. If nothing matches, the header is
        // left unchanged.
        if (!kind.equals("0")) {
            int l = 0;
            ArrayList<String> datas = getClassifyData();
            for (String s: datas){
                int i = s.indexOf(",");
                if (s.substring(i + 1).equals(kind)){
                    classifyIndex = l;
                    tvClassify.setText(s.substring(0,i));
                    tvClassify.setTextColor(Constants.SELECT_THEME_COLOR);
                }
                l++;
            }
        }

        frameLayout.setOnClickListener(this);
        tvLines.setOnClickListener(this);
        tvClassify.setOnClickListener(this);
        tvRate.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        // The first load starts only after all listeners are set, and its callback stops the
        // spinner started above.
        onData();
    }

    /**
     * Each header handler resets all header colours and highlights its own. It then opens that
     * option list with the stored row and the filter number that the popup's tap switch expects.
     */
    private void linesOnclick(View v){
        defaultText();
        tvLines.setTextColor(Constants.SELECT_THEME_COLOR);
        showPopupWindow(getLinesData(),v,linesIndex,false,1,"");
    }

    private void classifyOnclick(View v){
        defaultText();
        tvClassify.setTextColor(Constants.SELECT_THEME_COLOR);
        showPopupWindow(getClassifyData(),v,classifyIndex,false,2,"");
    }

    private void dateOnclick(View v){
        defaultText();
        tvDate.setTextColor(Constants.SELECT_THEME_COLOR);
        showPopupWindow(getDateData(),v,dateIndex,false,3,"");
    }

    private void rateOnclick(View v){
        defaultText();
        tvRate.setTextColor(Constants.SELECT_THEME_COLOR);
        // No row is highlighted until a sort is chosen.
        showPopupWindow(getRateData(),v,rateOp.equals("0") ? -1 : rateIndex,false,4,"");
    }

    /**
     * Each entry is "label,value": the text before the first comma is shown and the rest is sent.
     * For "最高1万,1" the header shows 最高1万 and loanOp becomes "1".
     */
    private ArrayList<String> getLinesData(){
        ArrayList<String> data = new ArrayList<>();
        data.add("额度不限,0");
        data.add("最高2000,0.2");
        data.add("最高1万,1");
        data.add("最高5万,5");
        data.add("最高15万,10");
        data.add("最高20万,20");
        data.add("最高50万,50");
        data.add("最高100万,100");
        return data;
    }

    private ArrayList<String> getClassifyData(){
        ArrayList<String> data = new ArrayList<>();
        data.add("全部贷款分类,0");
        data.add("低息贷,2");
        data.add("小额速贷,1");
        data.add("大额贷,6");
        data.add("购车贷款,5");
        data.add("热门专区,7");
        data.add("新品专区,8");
        data.add("极速放款,9");
        return data;
    }

    private ArrayList<String> getDateData(){
        ArrayList<String> data = new ArrayList<>();
        data.add("时间不限,0");
        data.add("1个月,2");
        data.add("3个月,1");
        data.add("6个月,6");
        data.add("12个月,12");
        data.add("18个月,18");
        data.add("24个月,24");
        data.add("36个月,36");
        return data;
    }

    /**
     * Values "1" and "2" match the ascending and descending cases of the sort in onData.
     */
    private ArrayList<String> getRateData(){
        ArrayList<String> data = new ArrayList<>();
        data.add("从低到高,1");
        data.add("从高到低,2");
        return data;
    }

    /**
     * Sets all four headers to the plain text colour so only the header highlighted next stands
     * out.
     */
    private void defaultText(){
        tvClassify.setTextColor(Color.parseColor("#333333"));
        tvLines.setTextColor(Color.parseColor("#333333"));
        tvDate.setTextColor(Color.parseColor("#333333"));
        tvRate.setTextColor(Color.parseColor("#333333"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flLoan_error:
                // The error panel works as a retry. It resets paging and reloads the filters that the
                // headers show.
                progressBar.setVisibility(View.VISIBLE);
                page = 1;
                maxId = "0";
                onData();
                break;
            case R.id.tvLoan_classify:
                classifyOnclick(v);
                break;
            case R.id.tvLoan_date:
                dateOnclick(v);
                break;
            case R.id.tvLoan_money:
                linesOnclick(v);
                break;
            case R.id.tvLoan_rate:
                rateOnclick(v);
                break;
            default:
                break;
        }

    }

    /**
     * Builds one request from the current filter and paging fields. The sign is an MD5 digest of
     * dateOp, key, kind, loanOp, maxId, page and pageCount joined in that order with a constant
     * suffix, so changing any value or that order changes the digest. The LinkedHashMap keeps the
     * parameters in insertion order.
     */
    private void onData() {
        String key = "";
        String pageCount = "100";
        String action = "GetProductList";
        String sign = MD5.stringToMD5(dateOp+key+kind+loanOp+
                maxId+page+pageCount+"SIGN_SALT_PLACEHOLDER");
        Map<String,String> param = new LinkedHashMap<>();
        param.put("sign",sign);
        param.put("loanOp",loanOp);
        param.put("key",key);
        param.put("kind",kind);
        param.put("dateOp",dateOp);
        param.put("pageCount",pageCount);
        param.put("maxId",maxId);
        param.put("page",""+page);
        param.put("action",action);
        // The Call is kept so onDestroy can cancel it; each call to onData overwrites it with the
        // newest request.
        call = HttpRetrofit.getStringRetrofit().
                create(HttpService.class)
                    .getString("GetProduct",param);
        // Retrofit runs the request off the main thread and, on Android, delivers these callbacks
        // on the main thread, so views are updated directly here.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // An HTTP error has no body and is shown as a failed load.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.d("Loan",response.body());
                try {
                    JSONObject object = new JSONObject(response.body());
                    // Only ret "1" counts as success; any other value shows the reply's msg in a
                    // toast and leaves the list and panels as they were.
                    if (object.getString("ret").equals("1")) {
                        refreshLayout.setVisibility(View.VISIBLE);
                        frameLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        // The reply's maxId becomes the cursor for the next request until a reset
                        // sets it back to "0".
                        maxId = object.getString("maxId");
                        Gson gson = new Gson();
                        ArrayList<Loan> loanArrayList = gson.fromJson(object.optString("productInfoList"),
                                new TypeToken<List<Loan>>() {}.getType());
                        // An empty first page empties the list; an empty later page leaves the
                        // current list unchanged.
                        if (loanArrayList.size() > 0 || page == 1) {
                            // Because rateOp is not part of the request, only the rows of this
                            // reply are sorted. Rates "1.2" and "0.8" become 0.8, 1.2 under "1"
                            // and 1.2, 0.8 under "2"; any other rateOp keeps the server's order.
                            // Each rate must parse as a number.
                            switch (rateOp) {
                                case "1":
                                    Collections.sort(loanArrayList, new Comparator<Loan>() {
                                        @Override
                                        public int compare(Loan o1, Loan o2) {
                                            return Double.valueOf(o1.getRate()).
                                                    compareTo(Double.valueOf(o2.getRate()));
                                        }
                                    });
                                    break;
                                case "2":
                                    Collections.sort(loanArrayList, new Comparator<Loan>() {
                                        @Override
                                        public int compare(Loan o1, Loan o2) {
                                            return Double.valueOf(o2.getRate()).
                                                    compareTo(Double.valueOf(o1.getRate()));
                                        }
                                    });
                                    break;
                                default:
                                    break;
                            }
                            // The first reply creates the adapter and attaches it. Later
                            // first-page replies swap in the new list and redraw everything,
                            // reusing the same adapter.
                            if (page == 1) {
                                if (adapter == null) {
                                    adapter = new LoanAdapter(getActivity(),loanArrayList);
                                    rlLoan.setAdapter(adapter);
                                } else {
                                    adapter.setList(loanArrayList);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // A later page is appended to the adapter's own list object, and
                                // then the whole list is redrawn.
                                for (Loan loan: loanArrayList){
                                    adapter.getList().add(loan);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(),object.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                }
                // Reached after success, after a non-"1" ret and after a JSON error, so the
                // refresh spinner stops in each case.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                frameLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A reply after this point would reach a fragment without an activity.
        if (call != null) call.cancel();
    }

    /**
     * Shows the option list for one filter under its header. filter picks which one (1 amount, 2
     * category, 3 term, 4 rate) a tap updates. selected is the row to highlight.
     */
    private void showPopupWindow(final ArrayList<String> data, View v, final int selected,
                                 boolean isBank, final int filter, String name) {

        // Because the popup is focusable and touchable outside, Back or a tap outside closes it;
        // the background drawable set below is what older platform versions need before outside
        // touches dismiss it.
        final PopupWindow popupWindow = new PopupWindow();
        // refreshLayout only supplies layout params for the inflated content; the view is not
        // attached to it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_bank_classify, refreshLayout, false);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rvSimple);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        PopupAdapter adapter = new PopupAdapter(getActivity(),data,selected,isBank,name);
        rvList.setAdapter(adapter);
        // The listener is set before the list lays out, and layout is when PopupAdapter creates
        // its holders and checks for a listener.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Splits the tapped entry at its first comma. Row 2 of the term list, "3个月,1",
                // sets dateIndex to 2, shows 3个月 and sets dateOp to "1". The other filters keep
                // their values, so choices combine.
                String s = data.get(position);
                int d = s.indexOf(",");
                switch (filter) {
                    case 1:
                        linesIndex = position;
                        tvLines.setText(s.substring(0,d));
                        loanOp = s.substring(d+1);
                        break;
                    case 2:
                        classifyIndex = position;
                        tvClassify.setText(s.substring(0,d));
                        kind = s.substring(d+1);
                        break;
                    case 3:
                        dateIndex = position;
                        tvDate.setText(s.substring(0,d));
                        dateOp = s.substring(d+1);
                        break;
                    case 4:
                        rateIndex = position;
                        tvRate.setText(s.substring(0,d));
                        rateOp = s.substring(d+1);
                        break;
                    default:
                        break;
                }
                // Any choice restarts from the first page so the reply replaces the list; the
                // popup closes after the request is queued.
                page = 1;
                maxId = "0";
                onData();
                popupWindow.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        Drawable dw;
        // Context.getDrawable exists from API 21; older versions fall back to the Resources
        // method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dw = getActivity().getDrawable(R.drawable.shape_popupwindow);
        } else {
            dw = getResources().getDrawable(R.drawable.shape_popupwindow);
        }
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Anchors the popup just below the tapped header.
        popupWindow.showAsDropDown(v);
    }

    /**
     * popupWindow适配器
     */
    private class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.PopupHolder> {
        private Context context;
        private List<String> datas;
        /**
         * A value of -1 matches no position, so no row is highlighted.
         */
        private int index  = 0;
        private boolean isBank;
        private String name;
        private OnItemClickListener mOnItemClickListener;
        /**
         * Must be called before holders are created: onCreateViewHolder attaches click handlers
         * only when a listener is already set, and a holder made earlier never gets one.
         */
        public void setOnItemClickListener(OnItemClickListener onItemClickListener){
            mOnItemClickListener = onItemClickListener;
        }
        PopupAdapter(Context context, List<String> datas, int index, boolean isBank, String name) {
            this.context = context;
            this.datas = datas;
            this.index = index;
            this.isBank = isBank;
            this.name = name;
        }

        @Override
        public PopupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final PopupHolder holder = new PopupHolder(LayoutInflater.from(context).
                    inflate(R.layout.simple_popup_text_list, parent, false));
            if (mOnItemClickListener != null) {
                holder. itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition is read at tap time, so the position matches where the
                        // row is now, not where it was when bound.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView,pos);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickListener.onItemLongClick(holder.itemView,pos);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(PopupHolder holder, int position) {
            String s = datas.get(position);
            int d = s.indexOf(",");
            String text = s.substring(0,d);
            holder.tvText.setText(text);
            // With isBank set, a row is highlighted when its whole "label,value" entry equals
            // name; otherwise it is highlighted when its position equals index.
            if (isBank) {
                if (s.equals(name)) {
                    holder.tvText.setTextColor(Constants.SELECT_THEME_COLOR);
                } else {
                    holder.tvText.setTextColor(Color.parseColor("#333333"));
                }
            } else {
                // The selected row is highlighted and every other row is reset, so a recycled view
                // never keeps its old colour.
                if (position == index) {
                    holder.tvText.setTextColor(Constants.SELECT_THEME_COLOR);
                } else {
                    holder.tvText.setTextColor(Color.parseColor("#333333"));
                }
            }

        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class PopupHolder extends RecyclerView.ViewHolder {
            TextView tvText;

            PopupHolder(View itemView) {
                super(itemView);
                tvText = (TextView) itemView.findViewById(R.id.tvSimple);
            }
        }
    }
}
