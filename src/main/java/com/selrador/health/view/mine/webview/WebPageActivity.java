/*
 * Shows one web page in an ActionWebView, with the page title in the header and a progress bar
 * while it loads. getExtraFromBundle picks the address from the intent, initView binds the header
 * and then sets up and loads the web view, and onDestroy takes the web view apart before the
 * activity goes.
 */
package com.selrador.health.view.mine.webview;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.config.ApiConfig;
import com.selrador.health.util.PrefsUtils;
import com.selrador.health.view.widget.web.ActionWebView;
import com.selrador.health.view.widget.web.PageLoadListener;

/**
 * 功能：用来加载H5界面
 */
public class WebPageActivity extends BaseActivity {

    private TextView titleView;
    private ProgressBar progressBar;

    private ActionWebView webView;
    /**
     * Either the raw address from the intent or an agreement address from ApiConfig; initWebView
     * loads it as it stands.
     */
    private String url;

    private void bindViews() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
        titleView = findViewById(R.id.title);
    }

    private void initWebView() {
        progressBar = findViewById(R.id.progress);
        webView = findViewById(R.id.webView);

        webView.setCustomActionModeEnabled(false);
        webView.setOnProgressChangedListener(new PageLoadListener() {
            @Override
            public void onTitleReceived(String title) {
                // An empty title leaves the header text the layout already shows.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }

            @Override
            public void onProgressChanged(int progress) {
                Log.d("WebPageActivity", "onProgressChanged: >>> " + progress);
                progressBar.setProgress(progress);
            }

            @Override
            public void onPageStarted() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished() {
                progressBar.setVisibility(View.GONE);
            }
        });

        // Text zoom is a percentage; with no saved font option it is 100, the normal size.
        webView.getSettings().setTextZoom(PrefsUtils.getInt(mContext, "font_option_setting", 100));
        // Loads whatever url holds now, so getExtraFromBundle must have run before initView.
        webView.loadUrl(url);
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        if (intent != null) {
            // A missing flag reads as 0, which takes the agreement branch; only a negative flag
            // uses web_url, e.g. -1 with web_url set loads that address.
            int webFlag = intent.getIntExtra("web_flag", 0);
            if (webFlag < 0) {
                url = intent.getStringExtra("web_url");
            } else {
                url = ApiConfig.getAgreementUrl(webFlag);
            }

            Log.d("url", "getExtraFromBundle: mProtocolUrl >>> " + url);
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_web_page;
    }

    @Override
    protected void initView() {
        // bindViews comes first because the title callback set up in initWebView writes to
        // titleView.
        bindViews();
        initWebView();
    }

    private void onBackClicked(View v) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Detaching the clients first keeps late page callbacks from reaching this closing
            // screen.
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            // The view is taken out of its parent before destroy, and clearing the field makes the
            // null check skip a second teardown.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
