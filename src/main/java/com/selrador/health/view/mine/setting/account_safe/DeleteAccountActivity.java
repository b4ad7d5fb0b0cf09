/*
 * Account-deletion screen. A single onClick picks the action by comparing view identity. "Send
 * code" first opens a captcha dialog, and submitting it asks the presenter to send an SMS to the
 * stored phone. A successful send starts the presenter's countdown, which drives the button.
 * Confirm sends the phone and the typed code for deletion, and success logs out and goes back.
 */
package com.selrador.health.view.mine.setting.account_safe;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.user.UserManager;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.dialog.CaptchaDialog;

public class DeleteAccountActivity extends BaseActivity<DeleteAccountView, DeleteAccountPresenter> implements
        DeleteAccountView, View.OnClickListener, CaptchaDialog.CaptchaListener {
    private ImageView backButton;
    private TextView phoneTipView;
    private EditText codeInput;
    private TextView sendCodeButton;
    private TextView confirmButton;
    private TextView cancelButton;
    /**
     * Loaded once in initView. It supplies the phone for the tip, the SMS request and the deletion
     * request.
     */
    private UserBean currentUser;
    private CaptchaDialog verifyDialog;
    private DeleteAccountPresenter presenter;

    @Override
    protected DeleteAccountPresenter initPresenter() {
        return (presenter = new DeleteAccountPresenter(this));
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_delete_account;
    }

    /**
     * The remainder runs from 59 down to 0. The Long is unboxed and compared with zero. The first
     * value, 59, shows "59 s后重新发送" and keeps the button disabled. The last value, 0, restores the
     * label and re-enables the button.
     */
    @Override
    public void showCountdown(Long remainder) {
        if (remainder == 0) {
            sendCodeButton.setText("发送验证码");
            sendCodeButton.setBackground(null);
            sendCodeButton.setEnabled(true);
        } else {
            sendCodeButton.setText(String.format("%d s后重新发送", remainder));
            sendCodeButton.setEnabled(false);
        }
    }

    /**
     * Logs out through Navigator and then leaves this screen through the normal back handling.
     */
    @Override
    public void onDeleteSuccess() {
        Navigator.logout(this);
        onBackPressed();
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.iv_back);
        phoneTipView = findViewById(R.id.tv_delete_phone_tips);
        codeInput = findViewById(R.id.verification_code_input);
        sendCodeButton = findViewById(R.id.send_code_btn);
        confirmButton = findViewById(R.id.confirm_button);
        cancelButton = findViewById(R.id.cancel_button);

        currentUser = UserManager.getInstance().loadUser();
        phoneTipView.setText("当前绑定手机号\n手机号 " + currentUser.getPhone());
        backButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == sendCodeButton) {
            if (verifyDialog == null) {
                verifyDialog = new CaptchaDialog(this);
            }
            verifyDialog.setListener(this);
            verifyDialog.show();
            verifyDialog.clearInput();
            verifyDialog.loadCaptcha();

            // let the dialog's input field receive focus and the soft keyboard
            verifyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            verifyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        } else if (v == confirmButton) {
            // Uses the phone loaded at initView, not a fresh read.
            String phone = currentUser.getPhone();
            String code = codeInput.getText().toString();
            // Only emptiness is checked before the deletion request.
            if (TextUtils.isEmpty(code)) {
                showToast("验证码不能为空！");
                return;
            }
            presenter.deleteAccount(phone, code);
        } else if (v == cancelButton) {
            finish();
        }
    }

    /**
     * Receives the captcha answer. It closes the dialog and requests the SMS for the stored phone;
     * the countdown starts only if that request succeeds.
     */
    @Override
    public void onSubmit(String code) {
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        presenter.sendDeleteCode(currentUser.getPhone(), code);
    }
}
