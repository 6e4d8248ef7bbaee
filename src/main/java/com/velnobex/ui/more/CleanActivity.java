/*
 * Shows each year and month that has account records as a checkable list under sticky year
 * headers, and deletes the records of the checked months when the header's right-hand button is
 * tapped. initData reads every account through AccountInfo and builds two lists that share
 * indexes: accounts, with one Account per month entry, which feeds the adapter, and hashMaps,
 * which holds the selected flag with the year and month for the same index. The adapter keeps each
 * row's checkbox in step with its hashMaps entry, and onClick later walks hashMaps to delete.
 */
package com.velnobex.ui.more;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.model.Account;
import com.velnobex.views.stick.AnimalsAdapter;
import com.velnobex.views.stick.RecyclerItemClickListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CleanActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle, tvRight;
    private RecyclerView rvList;
    private CleanHeadersAdapter mAdapter;
    /**
     * One Account per listed month entry, in display order; index i here matches index i in
     * hashMaps.
     */
    private ArrayList<Account> accounts;
    /**
     * Per-row selection state with keys "select" (Boolean), "year" and "month"; onClick reads it
     * and the checkbox listener writes it.
     */
    private ArrayList<HashMap<String, Object>> hashMaps;
    private String TAG = "Clean";
    /**
     * Scratch markers reused by initData to compare each value with the one before it; the
     * starting values "-" and "+" never equal a number's text, so the first comparison always
     * counts as a change.
     */
    private String sMark = "-";
    private String mark = "+";
    private AccountInfo accountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        init();

    }

    private void init() {
        ivBack = (ImageView) findViewById(R.id.ivHeader_Back);
        tvTitle = (TextView) findViewById(R.id.tvHeader_Title);
        rvList = (RecyclerView) findViewById(R.id.rvClean);
        tvRight = (TextView) findViewById(R.id.tvHeader_Right);

        tvTitle.setText("清理记账本");

        tvRight.setText("删除");
        tvRight.setVisibility(View.VISIBLE);
        // Must run before the adapter is filled and before hashMaps is logged, because both lists
        // are null until initData creates them.
        initData();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(mLinearLayoutManager);
        Log.d(TAG, "init: " + hashMaps.toString());
        mAdapter = new CleanHeadersAdapter();
        mAdapter.addAll(accounts);
        rvList.setAdapter(mAdapter);


        // 给主RecyclerView添加StickyHeaderDecoration装饰器
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        // The decoration draws one header above each run of rows that share a getHeaderId value,
        // so each year gets a single header.
        rvList.addItemDecoration(headersDecor);

        // 为了完成点击事件，这@StickyRecyclerHeaderDecoration还添加了一个Item的OnTouchListener
        StickyRecyclerHeadersTouchListener touchListener =
                new StickyRecyclerHeadersTouchListener(rvList, headersDecor);
        touchListener.setOnHeaderClickListener(
                new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(View header, int position, long headerId) {
                    }
                });
        rvList.addOnItemTouchListener(touchListener);


        rvList.addOnItemTouchListener(new RecyclerItemClickListener(
                this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position is an adapter position, so getItem returns the same Account that
                // onBindViewHolder showed in that row.
                Log.d(TAG, "position: " + position + "  " + mAdapter.getItem(position).getDate());
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }
        ));

        // 监听数据的改变，数据改变时更新Decoration
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Cached header views would otherwise keep showing the years of the old data after
                // the list changes.
                headersDecor.invalidateHeaders();
            }
        });

        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    private void initData() {
        accountInfo = new AccountInfo(this);
        List<Integer> years = new ArrayList<>();
        accounts = new ArrayList<>();
        hashMaps = new ArrayList<>();
        // The grouping below only looks at neighbouring records, so it depends on the order in
        // which getAccount returns them.
        ArrayList<Account> list = accountInfo.getAccount();
        // Collects the years, dropping a year only when it equals the previous record's year, so a
        // year is listed once only if its records are next to each other.
        for (Account account : list) {
            mark = "" + account.getYear();
            if (!mark.equals(sMark)) {
                years.add(account.getYear());
            }
            sMark = mark;
        }
        // For each year, adds one entry per run of equal months; for months 3, 3, 5, 3 within a
        // year it adds entries for 3, 5 and 3, each unselected.
        for (int s : years) {
            sMark = "-";
            mark = "+";
            for (Account account : list) {
                if (account.getYear() == s) {
                    sMark = "" + account.getMonth();
                    if (!mark.equals(sMark)) {
                        accounts.add(account);
                        final HashMap<String, Object> map = new HashMap<>();
                        map.put("select", false);
                        map.put("year", account.getYear());
                        map.put("month", account.getMonth());
                        hashMaps.add(map);
                    }
                    mark = sMark;
                }
            }
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivHeader_Back:
                finish();
                break;
            case R.id.tvHeader_Right:
                // Deletes the records of every checked year and month; finish() only marks the
                // activity to close, so the loop still goes on to the remaining entries.
                for (HashMap<String, Object> map : hashMaps) {
                    if ((boolean) map.get("select")) {
                        accountInfo.deleteTable_YearAndMonth("" + map.get("year"), "" + map.get("month"));
                        finish();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Turns a month number from 1 to 12 into its Chinese numeral for the row label; any other
     * value falls back to the numeral for 1.
     */
    private String toNum(int month) {
        String M = "";
        switch (month) {
            case 1:
                M = "一";
                break;
            case 2:
                M = "二";
                break;
            case 3:
                M = "三";
                break;
            case 4:
                M = "四";
                break;
            case 5:
                M = "五";
                break;
            case 6:
                M = "六";
                break;
            case 7:
                M = "七";
                break;
            case 8:
                M = "八";
                break;
            case 9:
                M = "九";
                break;
            case 10:
                M = "十";
                break;
            case 11:
                M = "十一";
                break;
            case 12:
                M = "十二";
                break;
            default:
                M = "一";
                break;
        }

        return M;
    }

    // Manually create your Adapter

    /**
     * ViewHolder
     */
    private class CleanListViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        CheckBox cbList;
        RelativeLayout relativeLayout;
        CleanListViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tvSimple_content);
            cbList = (CheckBox) itemView.findViewById(R.id.cbSimple_list);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rlSimple);
        }
    }

    /**
     * Header
     */
    private class CleanListHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        CleanListHeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvSimple_title);
        }
    }

    /**
     * Adapter
     */
    private class CleanHeadersAdapter extends AnimalsAdapter<CleanListViewHolder>
            implements StickyRecyclerHeadersAdapter<CleanListHeaderViewHolder> {

        @Override
        public CleanListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(CleanActivity.this).
                    inflate(R.layout.simple_clean_list_item, parent, false);
            return new CleanListViewHolder(v);
        }

        @Override
        public void onBindViewHolder(CleanListViewHolder holder, final int position) {
            // The listener below captures this Account and position, so a recycled holder always
            // writes to the entry of the row it currently shows.
            final Account account = getItem(position);
            holder.tvContent.setText(toNum(account.getMonth()) + "月");

            // A recycled holder keeps its old checked state, so the box is set from hashMaps for
            // this position once the listener for this position is in place.
            holder.cbList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Replaces the whole map at this index rather than editing it, keeping year
                    // and month from the bound Account next to the new flag.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("select", b);
                    map.put("year", account.getYear());
                    map.put("month", account.getMonth());
                    hashMaps.set(position, map);
                    Log.d(TAG, "Holder: " + hashMaps.toString());
                }
            });
            // Setting the box fires the listener just installed, which writes back the same flag,
            // so the stored state is unchanged.
            holder.cbList.setChecked((boolean) hashMaps.get(position).get("select"));

        }



        @Override
        public long getHeaderId(int position) {
            // Rows with the same year return the same id, which groups them under one sticky
            // header.
            return getItem(position).getYear();
        }

        @Override
        public CleanListHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(CleanActivity.this)
                    .inflate(R.layout.simple_clean_header_item, parent, false);

            return new CleanListHeaderViewHolder(v);
        }

        @Override
        public void onBindHeaderViewHolder(CleanListHeaderViewHolder holder, int position) {
            Account account = getItem(position);
            // The header shows the year of the first row in its group, followed by the character
            // for year.
            holder.tvTitle.setText(account.getYear() + "年");

        }
    }


}
