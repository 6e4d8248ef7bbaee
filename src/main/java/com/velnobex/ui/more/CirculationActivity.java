/*
 * Lists the stored recurring entries (周期账) and lets the user open, add or delete them. onResume
 * reloads from CirculationInfo each time the screen returns, so changes made in
 * CirculationAddActivity show up here. It switches between the RecyclerView and the empty layout
 * depending on whether data exists. Clicking a row opens CirculationAddActivity with the entry and
 * flag update, the header add icon opens it with flag add, and a long click asks before deleting.
 */
package com.velnobex.ui.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.adapter.CirculationAdapter;
import com.velnobex.db.CirculationInfo;
import com.velnobex.model.Circulation;
import com.velnobex.utils.adapter.MultiItemTypeAdapter;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

public class CirculationActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {
    private TextView tvTitle;
    private ImageView ivBack, ivAdd;
    private RecyclerView recyclerView;
    private LinearLayout lyEmpty;
    /**
     * Reused for both launches of CirculationAddActivity; the flag extra tells that screen whether
     * to edit or create.
     */
    private Intent intent;
    /**
     * Replaced with a fresh instance on each resume and on each confirmed delete.
     */
    private CirculationInfo circulationInfo;
    private CirculationAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circulation);
        init();
    }

    private void init() {
        ivBack = (ImageView) findViewById(R.id.ivHeader_Back);
        ivAdd = (ImageView) findViewById(R.id.ivHeader_more);
        tvTitle = (TextView) findViewById(R.id.tvHeader_Title);
        recyclerView = (RecyclerView) findViewById(R.id.rvCirculation);
        lyEmpty = (LinearLayout) findViewById(R.id.lyCirculation_empty);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        tvTitle.setText("周期账");
        ivAdd.setImageResource(R.drawable.ic_add_white_24dp);
        // The shared header's more icon becomes a visible add button on this screen.
        ivAdd.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        circulationInfo = new CirculationInfo(this);
        if (circulationInfo.hasData()) {
            recyclerView.setVisibility(View.VISIBLE);
            lyEmpty.setVisibility(View.GONE);
            // The adapter and its listeners are built only on the first resume that finds data.
            // Later resumes swap in the reloaded list and redraw every row, because the list may
            // have changed anywhere while the add screen was open.
            if (mAdapter == null) {
                mAdapter = new CirculationAdapter(this, R.layout.simple_circulation_item, circulationInfo.getCirculation());
                recyclerView.setAdapter(mAdapter);

                mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<Circulation>() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, Circulation o, int position) {
                        intent = new Intent(CirculationActivity.this, CirculationAddActivity.class);
                        // The Circulation is passed whole, so the edit screen can prefill its form
                        // and later update the same record.
                        intent.putExtra("data", o);
                        intent.putExtra("flag", "update");
                        startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final Circulation o, final int position) {
                        // Returning true consumes the long click, so no click follows the dialog.
                        showDelete(position, o);
                        return true;
                    }
                });
            } else {
                mAdapter.setmDatas(circulationInfo.getCirculation());
                mAdapter.notifyDataSetChanged();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            lyEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for confirmation, then deletes the record from the database before removing the same
     * position from the adapter's list. This lets the row animate out without a reload. position
     * is the one captured at the long click, so the list must not change while the dialog is open.
     */
    private void showDelete(final int position, final Circulation circulation) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除记录");
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                circulationInfo = new CirculationInfo(CirculationActivity.this);
                circulationInfo.deleteTable(circulation);
                mAdapter.getDatas().remove(position);
                mAdapter.notifyItemRemoved(position);
                // After the last row is removed, the screen switches to the empty layout, matching
                // what onResume does when no data is found.
                if (mAdapter.getDatas().isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    lyEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                finish();
                break;
            case R.id.ivHeader_more:
                intent = new Intent(this, CirculationAddActivity.class);
                intent.putExtra("flag", "add");
                startActivity(intent);
                break;
        }
    }
}
