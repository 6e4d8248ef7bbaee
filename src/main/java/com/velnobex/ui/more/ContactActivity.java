/*
 * Static screen: inflates activity_contact, sets the header title and makes the back icon finish
 * the activity; it loads and saves nothing.
 */
package com.velnobex.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

/**
 * Contact us, opened from the more tab: the support contact text of activity_contact.xml.
 */
public class ContactActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ImageView ivBack = (ImageView) findViewById(R.id.ivHeader_Back);
        TextView tvTitle = (TextView) findViewById(R.id.tvHeader_Title);
        tvTitle.setText("联系我们");
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so clicks from any other id fall
        // through with no effect.
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                finish();
                break;
        }
    }
}
