/*
 * Gender step of the baby-info flow. A female or male tap stores "2" or "1" under baby_info_sex,
 * shows the choice, and opens the weight step after 600 ms. While it is registered on the
 * EventBus, a RegisterFinishEvent finishes it.
 */
package com.selrador.health.view.login;

import android.view.View;
import android.widget.TextView;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.model.bean.event.RegisterFinishEvent;
import com.selrador.health.util.Navigator;
import com.selrador.health.util.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BabyInfoGenderActivity extends BaseActivity {

    private TextView genderText;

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
        // Registration happens here and is undone in onDestroy, so close only runs while this
        // screen exists.
        EventBus.getDefault().register(this);
        genderText = findViewById(R.id.tv_answer);
        findViewById(R.id.btn_female).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Female is stored as "2" and male as "1". The name step reads this key when it
                // submits.
                PrefsUtils.putString(BabyInfoGenderActivity.this, "baby_info_sex", "2");
                genderText.setVisibility(View.VISIBLE);
                genderText.setText("女");
                // The delay lets the shown answer be seen before the weight step opens.
                genderText.postDelayed(()->{
                    navigateNext();
                },600);
            }
        });
        findViewById(R.id.btn_male).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsUtils.putString(BabyInfoGenderActivity.this, "baby_info_sex", "1");
                genderText.setVisibility(View.VISIBLE);
                genderText.setText("男");
                genderText.postDelayed(()->{
                    navigateNext();
                },600);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes this screen, and any stored sex stays in preferences.
                finish();
            }
        });
    }

    private void navigateNext(){
        Navigator.openBabyInfoWeight(this);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_babyinfo_gender;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
