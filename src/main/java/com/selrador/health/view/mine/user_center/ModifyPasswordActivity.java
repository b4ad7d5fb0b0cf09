/*
 * Checks the current, new and confirm-password fields on the device and, if they pass, asks
 * UserCenterPresenter to change the password on the server. validateInputs stores the three
 * strings in fields, and onClick then hands those fields to changePassword. A successful request
 * comes back through onPasswordChanged, which shows a toast and leaves the screen; on failure the
 * presenter shows the server message.
 */
package com.selrador.health.view.mine.user_center;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;

public class ModifyPasswordActivity extends BaseActivity<UserCenterView, UserCenterPresenter> implements UserCenterView, View.OnClickListener {

    private AppCompatEditText oldPasswordInput;
    private AppCompatEditText newPasswordInput;
    private AppCompatEditText confirmPasswordInput;
    private AppCompatTextView saveButton;
    private AppCompatImageView backButton;
    private UserCenterPresenter presenter;

    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    /**
     * Checks run in order and stop at the first failure, each with its own toast. The current
     * password is only checked for being non-empty. Example: new "abc12" fails the length check;
     * "abcdefg" passes length but fails isPasswordValid; "abc123" with confirm "abc124" fails the
     * match check.
     */
    private boolean validateInputs() {
        //旧密码
        oldPassword = oldPasswordInput.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            showToast("请输入当前密码！");
            return false;
        }
        //新密码
        newPassword = newPasswordInput.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            showToast("请输入新密码！");
            return false;
        }
        // Gives a too-short input its own message before the pattern test. A password over 18
        // characters gets past this check and fails in isPasswordValid with the combined-rule
        // message.
        if (newPassword.length() < 6) {
            showToast("新密码至少输入6位！");
            return false;
        }
        if (!isPasswordValid(newPassword)) {
            showToast("密码为6-18位数字与字母组合！");
            return false;
        }
        //确认密码
        confirmPassword = confirmPasswordInput.getText().toString();
        if (TextUtils.isEmpty(confirmPassword)) {
            showToast("请再次输入新密码！");
            return false;
        }
        if (!newPassword.equals(confirmPassword)) {
            showToast("两次新密码不一致！");
            return false;
        }

        return true;
    }

    private boolean isPasswordValid(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        // The two lookaheads reject strings made only of digits or only of letters. The character
        // class then allows 6 to 18 ASCII letters and digits and nothing else, so "a1b2c3" matches
        // while "123456", "abcdef" and "abc_123" do not.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,18}$";
        return password.matches(regex);
    }

    @Override
    protected UserCenterPresenter initPresenter() {
        presenter = new UserCenterPresenter(this);
        return presenter;
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.back_button);
        saveButton = findViewById(R.id.tv_save);
        oldPasswordInput = findViewById(R.id.old_password_input);
        newPasswordInput = findViewById(R.id.new_password_input);
        confirmPasswordInput = findViewById(R.id.confirm_password_input);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // 返回
            onBackPressed();
        } else if (v == saveButton) {
            // 保存
            KeyboardUtils.hideSoftInput(this);
            // The three fields are only filled once validation reaches them, so the request is
            // sent only after every check has passed.
            if (validateInputs()) {
                presenter.changePassword(oldPassword, newPassword, confirmPassword);
            }
        }
    }

    @Override
    public void onPasswordChanged() {
        showToast("密码修改成功！");
        onBackPressed();
    }

    @Override
    public void onUserInfoChanged() {
        // Required by UserCenterView; this screen makes no user-info request.
        UserCenterHelper.refreshUserInfo(this);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_modify_password;
    }
}
