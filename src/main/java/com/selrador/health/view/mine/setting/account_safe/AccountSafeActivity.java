/*
 * Account-security screen that links to the change-phone, modify-password and delete-account
 * screens. It also shows the stored phone number. The number is read again in onResume, so a
 * change saved on a child screen shows up on return. The screen registers with EventBus in
 * initView and unregisters in onDestroy, and a successful LogoutEvent closes it.
 */
package com.selrador.health.view.mine.setting.account_safe;

import android.view.View;
import android.widget.TextView;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.user.UserManager;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.event.LogoutEvent;
import com.selrador.health.util.Navigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountSafeActivity extends BaseActivity {

    /**
     * Only events with the success flag set close the screen.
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
        return R.layout.activity_account_safe;
    }

    @Override
    protected void initView() {
        // Must be paired with the unregister in onDestroy. EventBus throws on a second
        // registration of the same instance.
        EventBus.getDefault().register(this);
        findViewById(R.id.iv_account_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.ll_change_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openChangePhone(AccountSafeActivity.this);
            }
        });
        findViewById(R.id.ll_modify_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openModifyPassword(AccountSafeActivity.this);
            }
        });
        findViewById(R.id.ll_delete_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openDeleteAccount(AccountSafeActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on each resume rather than once in initView. This picks up the phone that
        // ChangePhoneNextActivity saves into the stored user.
        UserBean user = UserManager.getInstance().loadUser();
        // With no stored user, the phone view keeps whatever text it already had.
        if (user != null) {
            TextView phoneView = findViewById(R.id.phone);
            phoneView.setText(user.getPhone());
        }
    }
}
