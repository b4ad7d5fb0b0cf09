/*
 * Entry of the baby-info flow. One button stores "0" under baby_info_status and opens the birth
 * step, and the other stores "1" and opens the due-date step. Back finishes the screen, and a
 * RegisterFinishEvent closes it while it is registered.
 */
package com.selrador.health.view.login;

import android.view.View;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.model.bean.event.RegisterFinishEvent;
import com.selrador.health.util.Navigator;
import com.selrador.health.util.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BabyInfoStatusActivity extends BaseActivity {

    private void onPregnantClick(View view){
        // Status "0" leads into the birth, gender, weight, height and name chain.
        PrefsUtils.putString(this,"baby_info_status", "0");
        Navigator.openBabyInfoBirth(this);
    }

    private void onBornClick(View view){
        // Status "1" leads to the due-date step, which registers by itself.
        PrefsUtils.putString(this, "baby_info_status", "1");
        Navigator.openBabyInfoPregnancy(this);
    }

    private void onSkipClick(View view){
        finish();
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
        findViewById(R.id.btn_pregnant).setOnClickListener(this::onPregnantClick);
        findViewById(R.id.btn_delivery).setOnClickListener(this::onBornClick);
        // Back uses onSkipClick, which just finishes this screen.
        findViewById(R.id.btn_back).setOnClickListener(this::onSkipClick);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_babyinfo_status;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
