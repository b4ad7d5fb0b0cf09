/*
 * Final step of the chain that starts at the birth step. The nickname must not be empty. Then the
 * values stored by the earlier steps are read from preferences, together with the current user id,
 * and sent to RegisterPresenter.register 600 ms later. As the RegisterView, this screen receives
 * onRegisterSuccess, fetches the user info, opens home and finishes itself.
 */
package com.selrador.health.view.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.api.UserApi;
import com.selrador.health.user.UserManager;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.util.Navigator;
import com.selrador.health.util.PrefsUtils;

public class BabyInfoNameActivity extends BaseActivity<RegisterView, RegisterPresenter> implements RegisterView {

    private EditText nameInput;

    private TextView nameText;
    private Button nextButton;
    /**
     * The same object initPresenter returns, kept so register can be called directly.
     */
    private RegisterPresenter presenter;
    /**
     * Holds the last posted submit so that a new tap can cancel it.
     */
    private Runnable pendingSubmit;

    int selectedIndex = 0;

    @Override
    protected RegisterPresenter initPresenter() {
        presenter = new RegisterPresenter(this);
        return presenter;
    }

    @Override
    protected void initView() {
        nameInput = findViewById(R.id.et_name);
        nameText = findViewById(R.id.tv_answer);
        nextButton = findViewById(R.id.btn_name_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入宝宝昵称");
                    return;
                }
                String sex = PrefsUtils.getString(BabyInfoNameActivity.this, "baby_info_sex");
                String weight = PrefsUtils.getString(BabyInfoNameActivity.this, "baby_info_weight");
                String height = PrefsUtils.getString(BabyInfoNameActivity.this, "baby_info_height");
                String dueDate = PrefsUtils.getString(BabyInfoNameActivity.this, "baby_info_due_date");
                // loadUser must return a user here, because getId is called on it directly.
                int userId = UserManager.getInstance().loadUser().getId();
                // Weeks falls back to 22 when none was stored, which is the smallest week the
                // birth picker offers.
                int weeks = PrefsUtils.getInt(BabyInfoNameActivity.this, "baby_info_weeks", 22);
                String birth = PrefsUtils.getString(BabyInfoNameActivity.this, "baby_info_birth");
                String day = PrefsUtils.getString(BabyInfoNameActivity.this, "baby_info_day");
                nameText.setVisibility(View.VISIBLE);
                nameText.setText(name);
                // Values read at tap time are submitted 600 ms later, after the nickname has been
                // shown. A second tap within that time replaces the pending submit.
                nameText.removeCallbacks(pendingSubmit);
                nameText.postDelayed(pendingSubmit = ()->{
                    submit(name, sex, weight, height, dueDate,
                            userId, weeks, birth, day
                    );
                },600);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void submit(String name, String sex, String weight, String height,
                        String dueDate, int userId, int weeks, String birth, String day){
        // register receives the values in this fixed order, and its result comes back through
        // onRegisterSuccess.
        presenter.register(name, sex, weight, height, dueDate,
                userId, weeks, birth, day);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_babyinfo_name;
    }

    /**
     * The user argument is not read, because reaching here only means getUserInfo emitted.
     * finish() takes this step off the back stack.
     */
    private void navigateToHome(UserBean user) throws Exception {
        Navigator.openYxHome(BabyInfoNameActivity.this, true);
        finish();
    }

    /**
     * Home opens only once getUserInfo emits a user. A failure is shown and the step stays, so
     * next can be tapped again.
     */
    @Override
    public void onRegisterSuccess() {
        UserApi.getUserInfo()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(user -> navigateToHome(user))
                .doOnError(throwable -> {
                    showToast(throwable.getMessage());
                }).subscribe(user -> { }, throwable -> { });
    }
}
