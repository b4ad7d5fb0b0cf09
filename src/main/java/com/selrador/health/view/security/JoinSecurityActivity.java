/*
 * Shows the terms page for a product and routes the join button by the security_type extra. Type
 * "5" opens the claims screen, type "6" asks the presenter to join and then opens the claims
 * screen or, for error codes 1003 to 1005, the security info screen, and every other type opens
 * the buy screen. The screen stays open behind the buy and pay screens and closes when a
 * PaySuccessEvent arrives.
 */
package com.selrador.health.view.security;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.config.ApiConfig;
import com.selrador.health.model.bean.event.PaySuccessEvent;
import com.selrador.health.util.Navigator;
import com.selrador.health.util.PrefsUtils;
import com.selrador.health.view.widget.web.ActionWebView;
import com.selrador.health.view.widget.web.PageLoadListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description：加入产品界面
 */
public class JoinSecurityActivity extends BaseActivity<JoinSecurityView, JoinSecurityPresenter>
        implements JoinSecurityView, View.OnClickListener {

    private ImageView backButton;
    private ActionWebView webView;
    private ProgressBar progressBar;
    private ImageFilterView joinImage;
    private AppCompatTextView joinText;

    private String securityType;
    private JoinSecurityPresenter presenter;

    @Override
    protected JoinSecurityPresenter initPresenter() {
        return presenter = new JoinSecurityPresenter(this);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_join_security;
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        securityType = intent.getStringExtra("security_type");
    }

    /**
     * 初始化布局控件
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        backButton = findViewById(R.id.back_iv);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progress);
        joinImage = findViewById(R.id.join_image);
        joinText = findViewById(R.id.join_text);

        initWebView();
        backButton.setOnClickListener(this);
        joinImage.setOnClickListener(this);

        // Only the label changes here; the routing for the same types is in onClick.
        if (securityType.equals("5")) {
            joinText.setText("立即申请");
        } else if (securityType.equals("6")) {//申请保障
            joinText.setText("申请保障");
        } else {
            joinText.setText("立即加入");
        }
    }

    /**
     * 初始化WebView信息
     */
    private void initWebView() {
        webView.setCustomActionModeEnabled(false);
        webView.setOnProgressChangedListener(new PageLoadListener() {
            @Override
            public void onTitleReceived(String title) {

            }

            @Override
            public void onProgressChanged(int progress) {
                Log.d("SecurityLog", "onProgressChanged: >>> " + progress);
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

        webView.getSettings().setTextZoom(PrefsUtils.getInt(mContext, "font_option_setting", 100));

        // 类型"4"加载另一份页面，其余已知类型加载同一份页面
        switch (securityType) {
            case "1":
            case "2":
            case "3":
            case "5":
            case "6":
                webView.loadUrl(ApiConfig.getAgreementUrl(2));
                break;
            case "4":
                webView.loadUrl(ApiConfig.getAgreementUrl(4));
                break;
        }
    }

    @Override
    public void showError(int code, String msg) {
        // These three codes open the security info screen instead of showing the message; e.g.
        // code 1004 opens it with no toast, while code 500 shows msg.
        if (code == 1003 || code == 1004 || code == 1005) {
            Navigator.openSecurityInfo(this);
        } else {
            showToast(msg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == joinImage) {
            // Type "2" is rewritten to "4" before routing, so the buy screen gets "4"; the field
            // keeps the new value, but the page loaded in initWebView stays the one for "2".
            if (securityType.equals("2")) {
                securityType = "4";
            }
            if (securityType.equals("5")) {
                Navigator.openApplyClaims(this);
                // This screen closes after opening claims, whereas the buy route leaves it open
                // until payment succeeds.
                finish();

            } else if (securityType.equals("6")) {//申请保障
                // Routing waits for onJoinSuccess or showError.
                presenter.joinSecurity();

            } else {
                Navigator.openBuySecurity(this, securityType);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView so no further pay events reach this screen.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPaySuccess(PaySuccessEvent event) {
        finish();
    }

    @Override
    public void onJoinSuccess() {
        // A successful join ends like the type "5" route: open claims, then close.
        Navigator.openApplyClaims(this);
        finish();
    }
}
