/*
 * Due-date step of the baby-info flow. The user picks a date, and the first next tap locks it in
 * and shows it as the answer. The second tap sends only the due date to
 * RegisterPresenter.register. On success the screen loads the user info and opens home, as the
 * name step does.
 */
package com.selrador.health.view.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.api.UserApi;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.util.Navigator;
import com.selrador.health.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BabyInfoPregnancyActivity extends BaseActivity<RegisterView, RegisterPresenter> implements RegisterView {

    private TextView dateText;
    private View dateMask;
    private TextView dueDateText;
    private Button nextButton;
    /**
     * Empty until a date is picked. It is then formatted as yyyy-MM-dd.
     */
    private String dueDate;
    /**
     * False until the first valid next tap. From then on every tap registers, and the date can no
     * longer be changed.
     */
    private boolean confirmed = false;
    private RegisterPresenter presenter;


    int selectedIndex = 0;

    private String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    @Override
    protected RegisterPresenter initPresenter() {
        presenter = new RegisterPresenter(this);
        return presenter;
    }

    /**
     * Opens home and finishes this screen. The user argument is not read.
     */
    private void navigateToHome(UserBean user) throws Exception {
        Navigator.openYxHome(BabyInfoPregnancyActivity.this, true);
        finish();
    }

    private void onDateClick(View view){
        showDatePicker();
    }

    private void onNextClick(View view) {
        // Second and later taps register with only the due date. The other strings are null, the
        // ints are 0 and the day is "0".
        if (confirmed) {
            presenter.register(null, null, null, null, dueDate,
                    0, 0, null, "0");
        } else {
            // A first tap with no date shows a long toast and leaves the step unconfirmed.
            if (TextUtils.isEmpty(dueDate)) {
                ToastUtils.showLongToast(this, "请选择您的预产期");
                return;
            }
            dueDateText.setText(dueDate);
            dueDateText.setVisibility(View.VISIBLE);
            nextButton.setText("下一步");
            confirmed = true;
            // Hiding the date and its mask and turning off clicks keeps the confirmed date from
            // changing.
            dateText.setVisibility(View.INVISIBLE);
            dateText.setClickable(false);
            dateMask.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * 时间选择器
     */
    private void showDatePicker() {
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Closing the picker without choosing keeps the previous due date.
                dueDate = formatDate(date);
                dateText.setText(dueDate);
            }
        }).build().show();
    }

    @Override
    protected void initView() {
        dateText = findViewById(R.id.tv_date);
        dateMask = findViewById(R.id.ll_mask);
        dueDateText = findViewById(R.id.tv_answer);
        nextButton = findViewById(R.id.btn_pregnancy_next);
        dateText.setOnClickListener(this::onDateClick);
        nextButton.setOnClickListener(this::onNextClick);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_babyinfo_pregnancy;
    }

    @Override
    public void onRegisterSuccess() {
        // Home opens only once getUserInfo emits a user. A failure is shown and the step stays,
        // so next can be tapped again.
        UserApi.getUserInfo()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(user -> navigateToHome(user))
                .doOnError(throwable -> {
                    showToast(throwable.getMessage());
                })
                .subscribe(user -> { }, throwable -> { });
    }
}
