/*
 * Settings screen that routes each row's click to a Navigator call or a toast. It also closes
 * itself on logout. It registers with EventBus in initView and unregisters in onDestroy. While
 * registered, a LogoutEvent reporting success finishes it.
 */
package com.selrador.health.view.mine.setting;

import android.view.View;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.model.bean.event.LogoutEvent;
import com.selrador.health.util.Navigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BaseActivity {

    private void onBackClick(View view) {
        finish();
    }

    private void onAccountSafeClick(View view) {
        Navigator.openAccountSafe(this);
    }

    private void onNotificationClick(View view) {
        Navigator.openNotificationState(this);
    }

    /**
     * Rating only shows a toast; nothing is opened.
     */
    private void onRateClick(View view) {
        showToast("去评分");
    }

    private void onAboutUsClick(View view) {
        Navigator.openAboutUs(this);
    }

    /**
     * Finishes right after asking Navigator to log out, whatever the outcome of that call.
     */
    private void onLogoutClick(View view) {
        Navigator.logout(this);
        finish();
    }

    /**
     * Runs on EventBus's default POSTING mode, that is, on the thread that posted the event.
     * Events whose success flag is false are ignored.
     */
    @Subscribe
    public void handleEvent(LogoutEvent event) {
        if (event.isLogoutSuccess())
            finish();
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        // Registration here is paired with unregister in onDestroy. EventBus throws if the same
        // subscriber registers twice, so initView must run only once per instance.
        EventBus.getDefault().register(this);
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        findViewById(R.id.item_one).setOnClickListener(this::onAccountSafeClick);
        findViewById(R.id.item_two).setOnClickListener(this::onNotificationClick);
        findViewById(R.id.rate).setOnClickListener(this::onRateClick);
        findViewById(R.id.item_three).setOnClickListener(this::onAboutUsClick);
        findViewById(R.id.logout).setOnClickListener(this::onLogoutClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
