/*
 * Edits the stored baby's profile. initView binds the views and fills them from the user that
 * UserManager loads. Taps open pickers for birth date, gestational week plus day, and sex, and
 * each picker writes both its label and a field. Submit opens a confirmation dialog; on confirm,
 * hasInvalidInput reads the form and the presenter sends the update. After the server accepts it,
 * onModifySuccess fetches user info again, posts refresh events and closes the screen.
 */
package com.selrador.health.view.mine.baby_info;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.api.UserApi;
import com.selrador.health.user.UserManager;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.event.HomeRefreshEvent;
import com.selrador.health.model.bean.event.RefreshUserEvent;
import com.selrador.health.view.dialog.ConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModifyBabyInfoActivity extends BaseActivity<BabyInfoView, BabyInfoPresenter> implements BabyInfoView, View.OnClickListener {

    /**
     * This is the same object initPresenter hands to the base class, kept here so the confirm
     * handler can call updateBabyInfo directly.
     */
    private BabyInfoPresenter presenter;

    private ImageView backButton;
    private TextView birthDateText;
    private TextView weekText;
    private TextView weightText;
    private TextView heightText;
    private EditText nameEdit;
    private TextView sexText;
    private AppCompatButton submitButton;

    /**
     * Built on first use in showWeekPicker and showSexPicker and reused after that, so their label
     * lists and listeners are created once per screen.
     */
    OptionsPickerView weekPicker = null;
    OptionsPickerView sexPicker = null;

    /**
     * These are set only by the pickers during this session. The values fillBabyInfo shows are not
     * copied here, so without a pick they are null when submitted.
     */
    private String birthDate;
    private String gestationWeek;
    private String gestationDay;

    /**
     * Filled from the form by hasInvalidInput just before sending; sex may instead already hold
     * the label chosen in the sex picker.
     */
    private String weight;
    private String height;
    private String name;
    private String sex;

    /**
     * Loaded once in fillBabyInfo; onConfirm later reads the baby's due date and id from it.
     */
    private UserBean user;

    /**
     * Returns true at the first empty field, checked in the order name, weight, height, after
     * showing that field's prompt, and then nothing is sent. As it checks, it copies each text
     * into its field. When the sex picker was never used, sex takes the label text exactly as
     * displayed.
     */
    private boolean hasInvalidInput() {
        name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入宝宝名字");
            return true;
        }
        weight = weightText.getText().toString();
        if (TextUtils.isEmpty(weight)) {
            showToast("请输入宝宝体重");
            return true;
        }
        height = heightText.getText().toString();
        if (TextUtils.isEmpty(height)) {
            showToast("请输入宝宝身长");
            return true;
        }
        if (TextUtils.isEmpty(sex)) {
            sex = sexText.getText().toString();
        }
        return false;
    }

    /**
     * The yyyy-MM-dd pattern zero-pads month and day to two digits and uses the device's default
     * locale and time zone.
     */
    private String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * hideSoftInputFromWindow needs a window token, so nothing happens when no view holds focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Sex codes "1" and "2" become the labels 男 and 女, while a null or any other code leaves the
     * layout's own label. With no baby stored, no view is filled.
     */
    private void fillBabyInfo() {
          user = UserManager.getInstance().loadUser();
        UserBean.Baby baby = user.getBaby();
        if (baby != null) {
            birthDateText.setText(baby.getBorn_date());
            // Shown as the week, then 周, then the day: week 38 and day 3 give "38周 +3天".
            weekText.setText(baby.getWeek() + "周" + " +" + baby.getDay() + "天");
            weightText.setText(baby.getWeight());
            heightText.setText(baby.getHeight());
            nameEdit.setText(baby.getName());
            if (baby.getSex() != null) {
                if (baby.getSex().equals("1")) {
                    sexText.setText("男");
                } else if (baby.getSex().equals("2")) {
                    sexText.setText("女");
                }
            }
        }
    }

    /**
     * Only shows a generic server error toast, and the screen stays open.
     */
    private void onUpdateError(Throwable throwable) throws Exception {
        showToast("服务器异常");
    }

    /**
     * Runs on the main thread after the refetch. It tells other screens to reload user and home
     * data, then closes this one.
     */
    private void onUpdateSuccess(UserBean userBean) throws Exception {
        showToast("修改成功");
        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshUserEvent());
        org.greenrobot.eventbus.EventBus.getDefault().post(new HomeRefreshEvent(1));
        finish();

    }


    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_modify_baby_info;
    }

    @Override
    protected BabyInfoPresenter initPresenter() {
        presenter = new BabyInfoPresenter(this);
        return presenter;
    }

    /**
     * fillBabyInfo runs last because it writes into the views bound above.
     */
    @Override
    protected void initView() {
        backButton = findViewById(R.id.back_button);

        birthDateText = findViewById(R.id.birth_date_text);
        weekText = findViewById(R.id.week_text);
        weightText = findViewById(R.id.weight_text);
        heightText = findViewById(R.id.height_text);
        nameEdit = findViewById(R.id.name_edit);
        sexText = findViewById(R.id.sex_text);
        submitButton = findViewById(R.id.submit_button);

        backButton.setOnClickListener(this);
        birthDateText.setOnClickListener(this);
        weekText.setOnClickListener(this);
        sexText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        fillBabyInfo();
    }

    @Override
    public void onClick(View v) {
        // Runs before every branch, so the keyboard from the name field does not stay over a
        // picker or the dialog.
        hideKeyboard();
        if (v == backButton) {
            finish();
        } else if (v == birthDateText) {
            showBirthDatePicker();
        } else if (v == weekText) {
            showWeekPicker();
        } else if (v == sexText) {
            showSexPicker();
        } else if (v == submitButton) {
            // Validation runs only after the user confirms, so a cancelled dialog reads nothing
            // and sends nothing.
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Sends only when hasInvalidInput returns false. Argument order must match
                    // updateBabyInfo, and due date and id come from the stored baby. Without a
                    // stored baby neither is sent.
                    UserBean.Baby baby = user.getBaby();
                    if (!hasInvalidInput()){
                        presenter.updateBabyInfo(name, sex, weight, height, baby == null ? null : baby.getDue_date(), baby == null ? null : baby.getId()+"",  gestationWeek, birthDate, gestationDay);
                    }
                }
            });
            dialog.show();

        }
    }

    private void showBirthDatePicker() {
        // A new picker is built on each tap, unlike the cached week and sex pickers.
        new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                birthDate = formatDate(date);
                birthDateText.setText(birthDate);
            }
        })
                .build()
                .show();
    }

    private void showSexPicker() {
        // The listener captures this list, so the selected index maps straight to its label, and
        // that label is what sex holds afterwards.
        if (sexPicker == null) {
            List<String> items = new ArrayList<>();
            items.add("男");
            items.add("女");
            sexPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    sex = items.get(options1);
                    sexText.setText(sex);
                }
            }).build();
            sexPicker.setPicker(items);
            sexPicker.setSelectOptions(2);
        }
        sexPicker.show();
    }

    private void showWeekPicker() {
        if (weekPicker == null) {
            List<String> weekLabels = new ArrayList<>();
            List<String> dayLabels = new ArrayList<>();

            // Weeks run downward from 41 to 22, which makes twenty labels; index 0 is "41 周" and
            // index 19 is "22 周".
            for (int i = 41; i > 21; --i) {
                weekLabels.add(i + " 周");
            }

            for (int i = 0; i < 7; ++i) {
                dayLabels.add("+" + i + "天");
            }

            weekPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    String week = weekLabels.get(options1);
                    // The week number is read from the first two characters. Every label here has
                    // a two-digit week, so index 2 gives "39 周" and sends "39".
                    gestationWeek = "" + Integer.parseInt(week.substring(0, 2));
                    // The day is sent as shown, as the sign-up's week step does: "+0天" at index 0
                    // sends "0" and "+6天" sends "6".
                    gestationDay = "" + options2;
                    weekText.setText(week + dayLabels.get(options2));
                }
            }).build();
            weekPicker.setNPicker(weekLabels, dayLabels, null);
            // Preselects index 2, the 39-week label.
            weekPicker.setSelectOptions(2);
        }

        weekPicker.show();
    }

    @Override
    public void onModifySuccess() {

        // The user is fetched again after the server accepts the change. doOnNext and doOnError do
        // the work. The empty subscribe handlers only start the chain, and the empty error handler
        // keeps an error from reaching RxJava's global handler.
        UserApi.getUserInfo()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(this::onUpdateSuccess)
                .doOnError(this::onUpdateError)
                .subscribe(userBean -> { }, throwable -> { });

    }

    @Override
    public void onModifyFailure(String msg) {
        // Shows the server's message and leaves the form filled for another try.
        showToast(msg);
    }
}
