/*
 * Second step of changing the phone number. It shows the number passed in the
 * "intent_change_phone" extra and reads the SMS code. It then asks the presenter to change the
 * number. On success the stored user is updated, RESULT_OK is set for the first step, and the
 * screen closes.
 */
package com.selrador.health.view.mine.setting.account_safe;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.user.UserManager;
import com.selrador.health.model.bean.UserBean;

public class ChangePhoneNextActivity extends BaseActivity<ChangePhoneView, ChangePhonePresenter> implements ChangePhoneView {
    private EditText codeInput;
    private String code;
    private ChangePhonePresenter presenter;
    private EditText newPhoneText;
    private String newPhone;

    @Override
    protected ChangePhonePresenter initPresenter() {
        return (presenter = new ChangePhonePresenter(this));
    }

    /**
     * Only emptiness is checked before the code and the number from the intent are sent.
     */
    private void onSubmitClick() {
        code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码！");
            return;
        }
        presenter.changePhone(newPhone, code);
    }

    /**
     * Needs newPhoneText already found, which is why initView looks up the views before calling
     * this.
     */
    private void readNewPhoneFromIntent() {
        Intent intent = getIntent();
        newPhone = intent.getStringExtra("intent_change_phone");
        newPhoneText.setText(newPhone);
    }

    @Override
    protected void initView() {
        newPhoneText = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.code);
        readNewPhoneFromIntent();
        findViewById(R.id.iv_change_phone_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitClick();
            }
        });

    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_change_phone_next;
    }


    /**
     * Intentionally empty: this step never requests an SMS code itself.
     */
    @Override
    public void onCodeSent() {
    }

    /**
     * Writes the new number into the stored user so AccountSafeActivity shows it on resume. It
     * then reports success to step 1, which closes as well, and closes this one.
     */
    @Override
    public void onPhoneChanged() {
        UserBean user = UserManager.getInstance().loadUser();
        user.setPhone(newPhone);
        UserManager.getInstance().saveUser(user);
        setResult(RESULT_OK);
        finish();
    }
}
