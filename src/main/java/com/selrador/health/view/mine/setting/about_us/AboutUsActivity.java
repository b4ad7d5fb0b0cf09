/*
 * About page with two hidden switches behind repeated taps. More than ten taps on one row toast
 * the channel name. More than ten on another open a bottom sheet for choosing between the test and
 * production server. Choosing a server stores it under the "domain" preference. The app then
 * restarts after a short delay, clearing the stored user and token on the way.
 */
package com.selrador.health.view.mine.setting.about_us;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.user.UserManager;
import com.selrador.health.util.ChannelUtils;
import com.selrador.health.util.Navigator;

public class AboutUsActivity extends BaseActivity {

    /**
     * Posts the restart 100 ms later on the current thread's Handler. The callers call dismiss
     * right after this, and the delay lets that call and the click finish before the process ends.
     */
    public void restartAppDelayed() {
        new Handler().postDelayed(() -> restartApp(), 100);
    }
    
    /**
     * Starts the app's own launch intent with CLEAR_TOP, then clears the stored user and the
     * "wing-token" value. System.exit then ends the current process, so the launch started just
     * before brings the app up again.
     */
    private void restartApp() {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
        UserManager.getInstance().clearUser();
        SPUtils.getInstance().put("wing-token", "");
        System.exit(0);
    }

    /**
     * Stores the test base URL under the "domain" key, then restarts. The restart also
     * drops the login.
     */
    private void onTestDomainClick(BottomSheetDialog bottomSheetDialog, View view) {
        SPUtils.getInstance().put("domain", "https://test.api.health-app.example/");
        restartAppDelayed();
        bottomSheetDialog.dismiss();
    }

    /**
     * Production counterpart of onTestDomainClick, with the same restart and loss of login.
     */
    private void onProductionDomainClick(BottomSheetDialog bottomSheetDialog, View view) {
        SPUtils.getInstance().put("domain", "https://api.health-app.example/");
        restartAppDelayed();
        bottomSheetDialog.dismiss();
    }

    /**
     * Any stored domain containing "test" is labelled as the test environment. Every other value
     * is labelled production.
     */
    private void showEnvironmentDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_environment, null);
        String domain = SPUtils.getInstance().getString("domain");
        Button tvEnv = view.findViewById(R.id.tvEnv);
        if (domain.contains("test")) {
            tvEnv.setText("当前环境：测试环境");
        } else {
            tvEnv.setText("当前环境：生产环境");
        }
        Button tvTestDomain = view.findViewById(R.id.tvTestDomain);
        Button tvProductionDomain = view.findViewById(R.id.tvProductionDomain);
        tvTestDomain.setOnClickListener(v -> onTestDomainClick(bottomSheetDialog, v));
        tvProductionDomain.setOnClickListener(v -> onProductionDomainClick(bottomSheetDialog, v));
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * Neither counter is ever reset, so once past ten, each further tap repeats the action.
     */
    int infoTapCount = 0, domainTapCount = 0;
    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.item2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two rows open the web page screen with indices 0 and 1 and an empty extra
                // string.
                Navigator.openWebPage(AboutUsActivity.this, 0, "");
            }
        });
        findViewById(R.id.item3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openWebPage(AboutUsActivity.this, 1, "");
            }
        });
        // more than ten taps show the channel name
        findViewById(R.id.item5).setOnClickListener(view -> {
            infoTapCount++;
            // Taps 1 to 10 only count up. The eleventh tap brings the count to 11, which is the
            // first value past the threshold.
            if (infoTapCount > 10) {
                showToast(ChannelUtils.getUmengChannel(this));
            }
        });
        // more than ten taps open the server environment switch
        findViewById(R.id.item4).setOnClickListener(view -> {
            domainTapCount++;
            if (domainTapCount > 10) {
                showEnvironmentDialog();
            }
        });
    }
}
