/*
 * Builds a header with a fixed title and a back icon that finishes the activity, then puts
 * LoanFragment into the flLoan container.
 */
package com.velnobex.ui.loan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

/**
 * Host of LoanFragment, the filtered loan product list. The intent extra "kind" presets the
 * category filter; without it ("0") every category is shown.
 */
public class LoanActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);
        ImageView ivBack = (ImageView) findViewById(R.id.ivHeader_Back);
        TextView tvTitle = (TextView) findViewById(R.id.tvHeader_Title);
        tvTitle.setText("贷款");
        ivBack.setOnClickListener(this);

        // Only on first creation: after a recreate, the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // getStringExtra returns null when no kind was passed, and the check below turns that
            // case into "0".
            String kind = getIntent().getStringExtra("kind");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flLoan, LoanFragment.newInstance(kind == null ? "0" : kind))
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                finish();
                break;
        }
    }
}
