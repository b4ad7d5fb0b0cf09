/*
 * Weight step of the baby-info flow. A non-empty typed weight is stored as text under
 * baby_info_weight, shown with a Kg suffix, and the height step opens after 600 ms. It finishes on
 * RegisterFinishEvent while registered between initView and onDestroy.
 */
package com.selrador.health.view.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.model.bean.event.RegisterFinishEvent;
import com.selrador.health.util.Navigator;
import com.selrador.health.util.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BabyInfoWeightActivity extends BaseActivity {

    private EditText weightInput;
    private TextView weightText;


    private void onConfirmClick(View view){
        String weight = weightInput.getText().toString();
        if (TextUtils.isEmpty(weight)){
            showToast("请输入宝宝出生时的体重");
            return;
        }
        // Stored as typed, e.g. "3.2" is saved as "3.2" and shown as 3.2Kg. The name step reads it
        // back.
        PrefsUtils.putString(this, "baby_info_weight", weight);
        weightText.setVisibility(View.VISIBLE);
        weightText.setText(weight+"Kg");
        // The delay lets the shown weight be seen before the height step opens.
        weightText.postDelayed(()->{
            navigateNext();
        },600);
    }

    /**
     * Leaves any stored weight in place and only finishes this screen.
     */
    private void onSkipClick(View view){
        finish();
    }

    private void navigateNext(){
        Navigator.openBabyInfoHeight(this);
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
        weightInput = findViewById(R.id.et_weight);
        weightText = findViewById(R.id.tv_answer);
        findViewById(R.id.btn_weight_confirm).setOnClickListener(this::onConfirmClick);
        findViewById(R.id.btn_back).setOnClickListener(this::onSkipClick);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_babyinfo_weight;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
