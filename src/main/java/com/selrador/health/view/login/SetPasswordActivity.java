/*
 * Final password-reset step: takes the phone and SMS code from the launching intent, checks a new
 * password locally, and sends all three through PasswordPresenter.setPassword. When the presenter
 * reports success, onPasswordSet opens password login.
 */
package com.selrador.health.view.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.util.Navigator;

public class SetPasswordActivity extends BaseActivity<PasswordView, PasswordPresenter> implements PasswordView {

    private PasswordPresenter presenter;

    private EditText passwordInput;

    /**
     * Accepts 6 to 18 ASCII letters or digits, not all digits and not all letters. "abc123"
     * passes; "123456" and "abcdef" fail, "ab1" is too short, and "abc_12" has a disallowed
     * character.
     */
    private boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        } else {
            return password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,18}$");
        }
    }

    @Override
    protected PasswordPresenter initPresenter() {
        presenter = new PasswordPresenter(this);
        return presenter;
    }

    @Override
    public void showCountdown(Long countdown) {

    }

    @Override
    public void onPasswordSet() {
        Navigator.openPasswordLogin(this, false, 0);
    }

    @Override
    protected void initView() {
        passwordInput = findViewById(R.id.new_password_input);
        Intent intent = getIntent();
        // Either extra is null if the intent lacks it. Both are captured once by the confirm
        // listener.
        String phone = intent.getStringExtra("intent_phone");
        String verifyCode = intent.getStringExtra("intent_verify_code");

        findViewById(R.id.close_button).setOnClickListener(view -> onBackClicked(view));
        findViewById(R.id.confirm_button).setOnClickListener(view -> onSubmitClicked(phone, verifyCode, view));
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onSubmitClicked(String phone, String verifyCode, View view) {
        String password = passwordInput.getText().toString();
        // Empty input gets its own message before the format check.
        if (TextUtils.isEmpty(password)) {
            showToast("密码为空");
            return;
        }
        if (isValidPassword(password)) {
            presenter.setPassword(phone, verifyCode, password);
        } else {
            showToast("密码为6-18位数字与字母组合！");
        }
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_set_password;
    }
}
