/*
 * One step of the baby-info flow. The user picks a birth date and a week count plus day. Confirm
 * stores them under baby_info_birth, baby_info_weeks and baby_info_day, shows a summary, and opens
 * the gender step after 600 ms. The week picker is built once and reused. The screen is registered
 * on the default EventBus from initView to onDestroy, so a RegisterFinishEvent closes it.
 */
package com.selrador.health.view.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.model.bean.event.RegisterFinishEvent;
import com.selrador.health.util.Navigator;
import com.selrador.health.util.PrefsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BabyInfoBirthActivity extends BaseActivity {

    private TextView birthDateText;
    private TextView weeksText;
    private TextView summaryText;

    /**
     * Set by the pickers and empty until a choice is made. Confirm rejects the empty case with a
     * toast.
     */
    private String birthDate;
    private String weeksLabel;
    private String dayLabel;
    /**
     * Numeric copy of the week label, e.g. "39 周" gives 39. It stays 0 until a week is picked.
     */
    private int weeks;

    OptionsPickerView<String> weekPicker =null;

    private String formatDate(Date date) {
        // A new formatter is made on each call and gives year-month-day in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private void onBirthDateClick(View view){
        showDatePicker();
    }

    private void onWeeksClick(View view){
        showWeekPicker();
    }

    private void onConfirmClick(View view){
        // The date is checked before the weeks, so when both are missing only the date toast
        // shows.
        if (TextUtils.isEmpty(birthDate)){
            showToast("请选择宝宝出生日期");
            return;
        }
        if (TextUtils.isEmpty(weeksLabel)){
            showToast("请选择宝宝周数");
            return;
        }
        // The values are stored before navigating, and BabyInfoNameActivity reads these keys back
        // when it submits, with weeks as an int.
        PrefsUtils.putString(this, "baby_info_birth", birthDate);
        PrefsUtils.putInt(this, "baby_info_weeks", weeks);
        PrefsUtils.putString(this, "baby_info_day", dayLabel);
        summaryText.setVisibility(View.VISIBLE);
        // The summary is the date, a newline, then the week label, "+", the day and 天, e.g. "39
        // 周+3天".
        summaryText.setText(birthDate+"\n"+weeksLabel+"+"+dayLabel+"天");
        summaryText.postDelayed(new Runnable() {
            @Override
            public void run() {
                Navigator.openBabyInfoGender(BabyInfoBirthActivity.this);
            }
        },600);
    }

    /**
     * 时间选择器
     */
    private void showDatePicker() {
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only a chosen date updates the field, so closing the picker without choosing
                // keeps the old value.
                birthDate = formatDate(date);
                birthDateText.setText(birthDate);
            }
        }).build().show();
    }

    /**
     * 周数选择器
     */
    private void showWeekPicker() {
        // The picker is built on first use only, so it keeps its last selection between openings.
        if (weekPicker ==null) {
            final List<String> weekLabels = new ArrayList<>();
            // Counts down from 41 to 22, giving 20 labels. Index 0 is "41 周" and index 19 is "22
            // 周".
            for (int i = 41; i > 21; i--) {
                weekLabels.add(i + " 周");
            }

            final List<String> dayLabels = new ArrayList<>();
            // Seven labels from +0天 to +6天, so the day index equals the day number.
            for (int i = 0; i < 7; i++) {
                dayLabels.add("+"+i+"天");
            }

            weekPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    weeksLabel = weekLabels.get(options1);
                    // Every week label has two digits before the space, so the first two
                    // characters parse to the week.
                    weeks = Integer.parseInt(weeksLabel.substring(0,2));
                    // Stores the picked day as text, e.g. index 0 ("+0天") gives "0".
                    dayLabel = ""+options2;
                    weeksText.setText(weeksLabel+dayLabels.get(options2));
                }
            }).build();
            // Sets independent week and day columns. The third list is null, so only two columns
            // show.
            weekPicker.setNPicker(weekLabels, dayLabels,null);
            // Preselects week index 2, which is "39 周".
            weekPicker.setSelectOptions(2);
        }
        weekPicker.show();
    }

    @Subscribe
    public void close(RegisterFinishEvent event){
        finish();
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        birthDateText = findViewById(R.id.tv_birth_date);
        weeksText = findViewById(R.id.tv_weeks);
        summaryText = findViewById(R.id.tv_answer);
        birthDateText.setOnClickListener(this::onBirthDateClick);
        weeksText.setOnClickListener(this::onWeeksClick);
        findViewById(R.id.btn_birth_confirm).setOnClickListener(this::onConfirmClick);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_babyinfo_birth;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
