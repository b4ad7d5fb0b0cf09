/*
 * Shows whether the system currently allows this app's notifications, as "已开启" or "已关闭", and
 * closes when the back button is tapped. The state is read in onResume rather than in initView.
 * That way it is re-read each time the screen comes back to the foreground, such as after the user
 * changes the setting elsewhere and returns.
 */
package com.selrador.health.view.mine.setting.notification;

import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.base.BasePresenter;

public class NotificationStateActivity extends BaseActivity {

    TextView stateText;

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initView() {
        stateText = findViewById(R.id.state_text_tv);
        findViewById(R.id.back_button).setOnClickListener(v -> onBackClicked(v));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 通知是否已开启
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            stateText.setText("已开启");
        } else {
            stateText.setText("已关闭");
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_notification_state;
    }
}
