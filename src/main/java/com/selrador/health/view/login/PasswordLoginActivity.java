/*
 * Signs a user in with phone and password through LoginPresenter, and links to SMS-code login and
 * password reset. When opened with showExpireDialog set, it first tells the user the login
 * expired. On success in that case it returns result 4097 to its caller instead of routing onward.
 * Otherwise a successful login leads to home or baby-info setup.
 */
package com.selrador.health.view.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.util.Navigator;
import com.selrador.health.util.ToastUtils;

public class PasswordLoginActivity extends BaseActivity<LoginView, LoginPresenter> implements LoginView, View.OnClickListener {

    private LoginPresenter presenter;

    private ImageView closeButton;
    private EditText phoneInput;
    private EditText passwordInput;
    private TextView codeLoginText;
    private TextView forgetPasswordText;
    private AppCompatButton loginButton;
    /**
     * True when the launching intent carried showExpireDialog. It changes both the opening toast
     * and how onLoginSuccess ends.
     */
    private boolean showExpireDialog;

    @Override
    protected LoginPresenter initPresenter() {
        presenter = new LoginPresenter(this);
        return presenter;
    }

    @Override
    public void showCountdown(Long countdown) {

    }

    @Override
    public void onTokenReady() {
        // A reported token leads straight to loading user info.
        presenter.loadUserInfo();
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        // Defaults to false when the extra is absent.
        showExpireDialog = intent.getBooleanExtra("showExpireDialog", false);
    }

    @Override
    protected void initView() {
        // Reads the flag set by getExtraFromBundle, so that method must have run before initView.
        if (showExpireDialog) {
            ToastUtils.showShortToast(this, "登录已过期，请重新登录");
        }
        closeButton = findViewById(R.id.close_button);
        phoneInput = findViewById(R.id.phone_input);
        passwordInput = findViewById(R.id.password_input);
        codeLoginText = findViewById(R.id.code_login_text);
        forgetPasswordText = findViewById(R.id.forget_password_text);
        loginButton = findViewById(R.id.password_login_button);

        closeButton.setOnClickListener(this);
        codeLoginText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_login_by_password;
    }

    @Override
    public void onLoginSuccess(UserBean userInfo) {
        // Opened after a token expiry: report 4097 and return to the screen that asked.
        if (showExpireDialog) {
            setResult(4097);
            finish();
            return;
        }
        // Same routing as the other login screens: non-zero baby status opens home and zero opens
        // the baby-info setup.
        if (userInfo.getBaby_status().intValue() != 0) {
            Navigator.openYxHome(this, false);
        } else {
            Navigator.openBabyInfoStatus(this);
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            finish();
        } else if (v == codeLoginText) {
            // Switching to SMS-code login finishes this screen. Opening password reset keeps it,
            // so back returns here.
            Navigator.openCodeLogin(this, false, 0);
            finish();
        } else if (v == forgetPasswordText) {
            Navigator.openForgetPassword(this);
        } else if (v == loginButton) {
            // Phone and password are checked for emptiness only, in that order. The first empty
            // one shows a toast and stops the login.
            String phone = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShortToast(this, "请输入手机号");
                return;
            }
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShortToast(this, "请输入密码");
                return;
            }
            // Passes 1 as the first argument and a null code, where the SMS-code screen passes 2,
            // its code and a null password.
            presenter.login(1, null, password, phone);
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.makeIconToast(this, message, R.drawable.ic_error, true);
    }
}
