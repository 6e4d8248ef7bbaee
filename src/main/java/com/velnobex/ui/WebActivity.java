package com.velnobex.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

/**
 * Shows the web page of the "url" extra inside the app; the header takes the page's title.
 */
public class WebActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {

    private WebView webView;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        init();
    }

    private void init() {
        ImageView ivBack = (ImageView) findViewById(R.id.ivHeader_Back);
        tvTitle = (TextView) findViewById(R.id.tvHeader_Title);
        webView = (WebView) findViewById(R.id.wvWeb);

        // Page titles can be long; keep them to one line between the header's icons.
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setMaxEms(12);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open in this view instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvTitle.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));

        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
