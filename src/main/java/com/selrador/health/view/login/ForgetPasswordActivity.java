/*
 * First step of a password reset: collects a phone number and an SMS code, then hands both on to
 * the set-password screen. Asking for a code goes through a reused CaptchaDialog. The dialog's
 * answer, with the saved phone, starts PasswordPresenter.startCountdown, which both sends the SMS
 * and feeds showCountdown once a second.
 */
package com.selrador.health.view.login;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.dialog.CaptchaDialog;

public class ForgetPasswordActivity extends BaseActivity<PasswordView, PasswordPresenter> implements PasswordView, View.OnClickListener, CaptchaDialog.CaptchaListener {

    private PasswordPresenter presenter;

    private ImageView closeButton;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeText;
    private AppCompatButton nextButton;

    /**
     * Set by checkPhoneInput on each send-code or next tap. onSubmit uses the value stored by the
     * send-code tap.
     */
    private String phone;
    private String code;
    private String verifyCode;
    private CaptchaDialog verifyDialog;

    @Override
    protected PasswordPresenter initPresenter() {
        presenter = new PasswordPresenter(this);
        return presenter;
    }

    @Override
    public void showCountdown(Long countdown) {
        // 0 is the countdown's last tick, so the label resets and becomes tappable. Higher values
        // show the seconds left and keep the label disabled.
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
    protected void initView() {
        closeButton = findViewById(R.id.close_button);
        phoneInput = findViewById(R.id.phone_input);
        codeInput = findViewById(R.id.code_input);
        sendCodeText = findViewById(R.id.send_code_text);
        nextButton = findViewById(R.id.next_button);

        closeButton.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            finish();
        } else if (v == sendCodeText) {
            // Stops when the phone is empty; the toast has already been shown.
            if (checkPhoneInput()) return;
            if (verifyDialog == null) {
                verifyDialog = new CaptchaDialog(this);
            }
            verifyDialog.setListener(this);
            verifyDialog.show();
            verifyDialog.clearInput();

            verifyDialog.loadCaptcha();

            // Lets the dialog window take focus and keyboard input for its captcha field.
            verifyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            verifyDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else if (v == nextButton) {
            // Both the phone and the SMS code must be non-empty before the next step opens.
            // Neither is checked against the server here.
            if (checkPhoneInput()) return;

            code = codeInput.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showToast("验证码不能为空");
                return;
            }

            // Phone and code are handed on for the password-setting step.
            Navigator.openSetPassword(this, phone, code);
        }
    }

    private boolean checkPhoneInput() {
        phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return true;
        }
        return false;
    }

    @Override
    public void onSubmit(String verifyCode) {
        this.verifyCode = verifyCode;

        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        // The countdown sends the SMS on its first tick. This one call therefore both requests the
        // code and starts the 59-to-0 label.
        presenter.startCountdown(phone, verifyCode);
    }

    @Override
    public void onPasswordSet() {

    }
}
