/*
 * Shows the currencies cached in shared preferences as a list grouped under sticky headers by the
 * first letter of each currency code, and hands the tapped currency back to the caller. init
 * parses the cached JSON into CurrencyList objects and passes them to the inner adapter. It then
 * attaches the header decoration, the touch listeners and a data observer to the same
 * RecyclerView. Tapping a row puts that item into the result intent under "currency" with
 * RESULT_OK and finishes; the back image finishes without setting a result.
 */
package com.velnobex.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnobex.R;
import com.velnobex.model.CurrencyList;
import com.velnobex.utils.SPUtil;
import com.velnobex.views.stick.AnimalsAdapter2;
import com.velnobex.views.stick.RecyclerItemClickListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyListActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;

    private RecyclerView rvList;

    /**
     * Set only when the cached key exists, its JSON parses and "success" equals "1"; in every
     * other case it is still null when handed to the adapter.
     */
    private ArrayList<CurrencyList> currencyLists;
    private CurrencyHeadersAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_list);
        init();
    }

    private void init() {
        ivBack = (ImageView) findViewById(R.id.ivHeader_Back);
        tvTitle = (TextView) findViewById(R.id.tvHeader_Title);

        rvList = (RecyclerView) findViewById(R.id.rvCurrencyList);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        if (SPUtil.contains(this, "CurrencyList")) {
            try {
                final JSONObject object = new JSONObject(SPUtil.get(this, "CurrencyList",
                        "{\"success\": \"1\", \"result\": [{\"curno\": \"AED\", \"curnm\": \"\u963f\u8054\u914b\u8fea\u62c9\u59c6\"}]}"));
                // getString throws JSONException if "success" is missing; the catch below only
                // prints it, so the list stays unset and the screen still builds.
                if (object.getString("success").equals("1")) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds CurrencyList objects rather than maps; the assignment to ArrayList
                    // relies on Gson creating an ArrayList for a List type.
                    currencyLists = gson.fromJson(object.optString("result"), new TypeToken<List<CurrencyList>>() {
                    }.getType());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mAdapter = new CurrencyHeadersAdapter();
        mAdapter.setItems(currencyLists);
        rvList.setAdapter(mAdapter);

        // The decoration draws a header above each run of adjacent rows that share a header id,
        // using the adapter's getHeaderId and its header view holder methods.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        rvList.addItemDecoration(headersDecor);

        // Add touch listeners
        final StickyRecyclerHeadersTouchListener touchListener =
                new StickyRecyclerHeadersTouchListener(rvList, headersDecor);
        // Header taps are caught by this listener and take no action.
        touchListener.setOnHeaderClickListener(
                new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(View header, int position, long headerId) {
                    }
                });
        rvList.addOnItemTouchListener(touchListener);

        // The tapped row's CurrencyList becomes the result extra; putExtra accepting it means the
        // model is Serializable or Parcelable, and the caller reads it under the key "currency".
        rvList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("currency", mAdapter.getItem(position));
                CurrencyListActivity.this.setResult(RESULT_OK, intent);
                CurrencyListActivity.this.finish();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        // The decoration caches header views, so they are invalidated on each data change to keep
        // headers matching the new items.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        // Sets the header title text; the back image below is the only view wired to onClick.
        tvTitle.setText("货币列表");

        ivBack.setOnClickListener(this);
    }

    private class CurrencyListViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;

        /**
         * Looks up the row's text view once so each bind only sets text.
         */
        CurrencyListViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tvSimple_content);
        }
    }

    private class CurrencyListHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        /**
         * Holds the one text view that shows a group's letter.
         */
        CurrencyListHeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvSimple_title);
        }
    }

    /**
     * Supplies both the row views and the sticky-header views from one item list, held by the
     * parent adapter class and read through getItem.
     */
    private class CurrencyHeadersAdapter extends AnimalsAdapter2<CurrencyListViewHolder>
            implements StickyRecyclerHeadersAdapter<CurrencyListHeaderViewHolder> {




        @Override
        public CurrencyListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simple_currency_list_item, parent, false);
            return new CurrencyListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CurrencyListViewHolder holder, int position) {
            CurrencyList currencyList = getItem(position);
            // Row text comes from the model's toString.
            holder.tvContent.setText(currencyList.toString());
        }

        @Override
        public long getHeaderId(int position) {

            // The header id is the char value of the code's first letter, so codes "AED" and "AUD"
            // both give 65 ('A') and share a header; one header per letter appears only where
            // equal letters sit next to each other in list order.
            return getItem(position).getCurno().substring(0, 1).charAt(0);
        }

        @Override
        public CurrencyListHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simple_currency_header_item, parent, false);
            return new CurrencyListHeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(CurrencyListHeaderViewHolder holder, int position) {
            CurrencyList currencyList = getItem(position);
            // Shows the same one-letter prefix used for the header id, so the header text matches
            // its group.
            holder.tvTitle.setText(currencyList.getCurno().substring(0, 1));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so that is the only case handled.
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                finish();
                break;
        }
    }


}
