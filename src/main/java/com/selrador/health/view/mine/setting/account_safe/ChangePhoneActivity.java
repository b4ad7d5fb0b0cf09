/*
 * First step of changing the phone number. The "next" click stores the typed number and opens a
 * captcha dialog. Submitting the captcha asks the presenter to send an SMS code for that number.
 * When the presenter reports the code as sent, the second step is opened with the number. When
 * that step returns RESULT_OK, this screen closes as well. newPhone must be set by the click
 * before the captcha submit and the code-sent callback use it.
 */
package com.selrador.health.view.mine.setting.account_safe;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.user.UserManager;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.dialog.CaptchaDialog;

public class ChangePhoneActivity extends BaseActivity<ChangePhoneView, ChangePhonePresenter> implements ChangePhoneView, CaptchaDialog.CaptchaListener {
    private EditText phoneInput;
    private TextView phoneTipView;
    /**
     * Created on the first "next" click and reused after that. The listener is set again on every
     * open.
     */
    private CaptchaDialog verifyDialog;

    private ChangePhonePresenter presenter;
    /**
     * Captured on each "next" click. onSubmit and onCodeSent use the value from the most recent
     * click.
     */
    private String newPhone;
    @Override
    protected ChangePhonePresenter initPresenter() {
        return (presenter = new ChangePhonePresenter(this));
    }


    /**
     * Intentionally empty: this step only sends the code, and the number itself is changed in the
     * next step.
     */
    @Override
    public void onPhoneChanged() {
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initView() {
        phoneTipView = findViewById(R.id.tv_phone_tips);
        phoneInput = findViewById(R.id.et_new_phone);
        UserBean user = UserManager.getInstance().loadUser();
        if (user != null) {
            phoneTipView.setText("更换手机号后，下次登录可使用新手机号\n当前登录手机号：" + user.getPhone());
        }
        findViewById(R.id.iv_change_phone_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newPhone = phoneInput.getText().toString();
                // Only emptiness is checked here; the number's format is not.
                if (TextUtils.isEmpty(newPhone)) {
                    showToast("手机号不能为空");
                    return;
                }
                if (verifyDialog == null) {
                    verifyDialog = new CaptchaDialog(ChangePhoneActivity.this);
                }
                verifyDialog.setListener(ChangePhoneActivity.this);
                verifyDialog.show();
                // Runs on every open, so a reused dialog does not keep the previous input.
                verifyDialog.clearInput();
                verifyDialog.loadCaptcha();

                // let the dialog's input field receive focus and the soft keyboard
                verifyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                verifyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // step 2 (request 10000) reports a finished change, so step 1 closes too
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onCodeSent() {
        // Opens the second step with the number captured at the last "next" click.
        Navigator.openChangePhoneNext(this, newPhone);
    }

    @Override
    public void onSubmit(String code) {
        // Dismisses the dialog before starting the request, so the request's outcome is shown over
        // the activity rather than the dialog.
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        presenter.verifyPhoneCode(newPhone, code);
    }
}
