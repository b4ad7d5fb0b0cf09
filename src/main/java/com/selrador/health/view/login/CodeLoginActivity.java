/*
 * Signs a user in with phone number and SMS code. Tapping the send-code text first validates the
 * phone and then shows a reused CaptchaDialog. The dialog's onSubmit hands the captcha answer,
 * with the phone saved earlier, to LoginPresenter.sendSmsCode, and showCountdown drives the
 * send-code label. The login button passes phone and code to LoginPresenter.login. onTokenReady
 * then asks for user info, and onLoginSuccess routes to home or baby-info setup and closes this
 * screen.
 */
package com.selrador.health.view.login;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.util.Navigator;
import com.selrador.health.util.ToastUtils;
import com.selrador.health.view.dialog.CaptchaDialog;

public class CodeLoginActivity extends BaseActivity<LoginView, LoginPresenter> implements LoginView, View.OnClickListener, CaptchaDialog.CaptchaListener {

    private LoginPresenter presenter;

    private ConstraintLayout helpLayout;
    private ImageView closeButton;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeText;
    private TextView passwordLoginText;
    private AppCompatButton loginButton;

    /**
     * Captured by checkPhoneInput when the send-code text is tapped. onSubmit sends the SMS to
     * this value, not to whatever the input holds by then.
     */
    private String phone;
    private String code;
    private CaptchaDialog verifyDialog;

    @Override
    protected LoginPresenter initPresenter() {
        presenter = new LoginPresenter(this);
        return presenter;
    }

    @Override
    public void showCountdown(Long countdown) {
        // A 0 restores the idle label, clears the background and re-enables the text. Any other
        // value shows the seconds left and blocks repeat taps: 42 becomes "42 s后重新发送".
        if (countdown == 0L) {
            sendCodeText.setText("发送验证码");
            sendCodeText.setBackground(null);
            sendCodeText.setEnabled(true);
        } else {
            sendCodeText.setText(String.format("%d s后重新发送", countdown));
            sendCodeText.setEnabled(false);
        }
    }

    @Override
    public void onTokenReady() {
        // Login yields a token first, and loading user info is the second step.
        presenter.loadUserInfo();
    }

    @Override
    protected void initView() {
        helpLayout = findViewById(R.id.help_layout);
        closeButton = findViewById(R.id.close_button);
        phoneInput = findViewById(R.id.phone_input);
        codeInput = findViewById(R.id.code_input);
        sendCodeText = findViewById(R.id.send_code_text);
        passwordLoginText = findViewById(R.id.password_login_text);
        loginButton = findViewById(R.id.login_button);

        // The help layout only dismisses the keyboard. onClick gives each other view its own
        // branch, matching views by identity.
        helpLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        passwordLoginText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onLoginSuccess(UserBean userInfo) {
        // A non-zero baby status opens home and zero opens the baby-info setup. A null status
        // would throw.
        if (userInfo.getBaby_status().intValue() != 0) {
            Navigator.openYxHome(this, false);
        } else {
            Navigator.openBabyInfoStatus(this);
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == helpLayout) {
            KeyboardUtils.hideSoftInput(this);
        } else if (v == closeButton) {
            finish();
        } else if (v == sendCodeText) {
            // checkPhoneInput returns true on an empty phone, so true means stop here; the toast
            // has already been shown.
            if (checkPhoneInput()) return;

            KeyboardUtils.hideSoftInput(this);

            // The dialog is built once and reused. Its input is cleared on each show, so an
            // earlier answer does not carry over.
            if (verifyDialog == null) {
                verifyDialog = new CaptchaDialog(this);
            }
            verifyDialog.setListener(this);
            verifyDialog.show();
            verifyDialog.clearInput();

            verifyDialog.loadCaptcha();

            // Clearing these flags lets the dialog window take focus and receive soft-keyboard
            // input for its captcha field. The keyboard starts hidden, and the layout resizes when
            // the keyboard appears.
            verifyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            verifyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else if (v == passwordLoginText) {
            Navigator.openPasswordLogin(this, false, 0);
            finish();
        } else if (v == loginButton) {
            // This path has no empty-field checks. The raw strings go to the presenter with 2 as
            // the first argument and a null password.
            String phone = phoneInput.getText().toString();
            String code = codeInput.getText().toString();
            presenter.login(2, code, null, phone);
        }
    }

    private boolean checkPhoneInput() {
        // Also stores the phone in the field that the later onSubmit reads.
        phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return true;
        }
        return false;
    }

    @Override
    public void onSubmit(String code) {
        // Here code is the captcha answer typed into the dialog, not the SMS code.
        this.code = code;

        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }

        presenter.sendSmsCode(phone, code);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.makeIconToast(this, message, R.drawable.ic_error, true);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_code_login;
    }
}
