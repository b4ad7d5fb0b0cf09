/*
 * Height step of the baby-info flow. A non-empty typed length is stored as text under
 * baby_info_height, echoed with a cm suffix, and the name step opens after 600 ms. While it is
 * registered on the EventBus, a RegisterFinishEvent finishes it.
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

public class BabyInfoHeightActivity extends BaseActivity {

    private EditText heightInput;

    private TextView heightText;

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
        // Registration happens here and is undone in onDestroy.
        EventBus.getDefault().register(this);
        heightInput = findViewById(R.id.et_height);
        heightText = findViewById(R.id.tv_answer);
        findViewById(R.id.btn_height_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty input is rejected. The text is stored exactly as typed, e.g. "50" is
                // saved as "50" and shown as 50cm.
                String height = heightInput.getText().toString();
                if (TextUtils.isEmpty(height)){
                    showToast("请输入宝宝出生身长");
                    return;
                }
                PrefsUtils.putString(BabyInfoHeightActivity.this, "baby_info_height", height);
                heightText.setVisibility(View.VISIBLE);
                heightText.setText(height+"cm");
                // The delay lets the echoed answer be seen before the name step opens.
                heightText.postDelayed(()->{
                    navigateNext();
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

    /**
     * The name step is where the collected values are submitted.
     */
    private void navigateNext(){
        Navigator.openBabyInfoName(this);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_babyinfo_height;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
