/*
 * Shows a titled list of Loan entries handed in by the launching Intent and opens a web page for a
 * tapped entry. init reads the "loan" list and "title" extras, binds the list to a
 * LoanDetailAdapter in a vertical RecyclerView, routes item taps to WebActivity and wires the
 * header back arrow to close the screen.
 */
package com.velnobex.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.adapter.LoanDetailAdapter;
import com.velnobex.interfaces.OnItemClickListener;
import com.velnobex.model.Loan;
import com.velnobex.ui.WebActivity;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.util.ArrayList;

public class ToLoanDActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {
    private LoanDetailAdapter mAdapter;
    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView rvList;
    private Intent intent;
    private ArrayList<Loan> list;
    private String title;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_loan_d);
        init();
    }

    private void init() {
        ivBack = (ImageView) findViewById(R.id.ivHeader_Back);
        tvTitle = (TextView) findViewById(R.id.tvHeader_Title);
        rvList = (RecyclerView) findViewById(R.id.rvLoanDetail);
        // The extra must hold a serialized ArrayList of Loan; this one list backs both the adapter
        // and the tap lookup, so adapter positions index it directly.
        list = (ArrayList<Loan>) getIntent().getSerializableExtra("loan");
        title=getIntent().getStringExtra("title");
        mAdapter = new LoanDetailAdapter(this, list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Loan loan = list.get(position);
                // Entries whose URL string is empty ignore the tap; any other URL is passed to
                // WebActivity under the "url" extra.
                if (!loan.getUrlStr().isEmpty()) {
                    intent = new Intent(ToLoanDActivity.this, WebActivity.class);
                    intent.putExtra("url", loan.getUrlStr());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        tvTitle.setText(title);
        ivBack.setOnClickListener(this);
    }

    /**
     * Only the header back arrow is registered with this listener, and it finishes the activity.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                finish();
                break;
        }
    }
}
