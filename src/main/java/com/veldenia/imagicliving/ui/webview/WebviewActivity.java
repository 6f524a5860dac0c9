package com.veldenia.imagicliving.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;

/**
 * Shows one web page (the policies, the voice assistant guides) under the app's header. An empty
 * title is replaced by the page's own title once it has loaded.
 */
public class WebviewActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.wv_webview)
    WebView wvWebview;
    private String title;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        tvHeaderTitle.setText(title);
        wvWebview.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        wvWebview.setWebViewClient(new WebViewClient());
        wvWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (checkIsEmpty(title)) tvHeaderTitle.setText(pageTitle);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (!checkIsEmpty(url)) wvWebview.loadUrl(url);
    }

    /** Back steps through the pages visited here before it closes the screen. */
    @Override
    public void onBackPressed() {
        if (wvWebview.canGoBack()) {
            wvWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.iv_header_back)
    public void onViewClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        wvWebview.destroy();
        super.onDestroy();
    }
}
