/*
 * Launch screen that gates the app on privacy consent and permissions, then routes to the guide,
 * login, baby info entry or home. onCreate closes at once if the launch only brought an existing
 * task forward. Otherwise the privacy dialog shows until a stored flag records consent. Four
 * permissions are then requested. When all are granted, a first launch opens the guide, and later
 * launches check the saved user the same way the guide screen does, with a 1500 ms login delay. A
 * denial shows a dialog that leads either to app settings or to closing the activity. onDestroy
 * cancels the pending Runnable and the Rx subscription and detaches the permission handler.
 */
package com.selrador.health.view.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.SdkInitializer;
import com.selrador.health.api.UserApi;
import com.selrador.health.user.UserManager;
import com.selrador.health.dynamicpermission.DefaultPermissionHandler;
import com.selrador.health.dynamicpermission.PermissionCallback;
import com.selrador.health.dynamicpermission.PermissionManager;
import com.selrador.health.model.bean.AppVersion;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.util.Navigator;
import com.selrador.health.util.PrefsUtils;
import com.selrador.health.util.ToastUtils;
import com.selrador.health.util.statusbar.StatusBarHelper;
import com.selrador.health.view.home.YxHomeActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WingSplashActivity extends AppCompatActivity {
    /**
     * First holds the user info request and is then overwritten by the home timer, so disposing
     * this field in onDestroy stops whichever is current.
     */
    private Disposable disposable;
    private Runnable openLogin;
    private AppCompatImageView logoView;
    /**
     * Created in requestPermissions. Results from both the system permission prompt and the
     * settings screen are forwarded to it until onDestroy detaches it and sets it to null.
     */
    private DefaultPermissionHandler permissionHelper;
    /**
     * 检查登录并导航到相应页面
     */
    private void checkLoginAndNavigate() {
        // With no saved user, login opens after 1500 ms through a Runnable posted on the logo
        // view. onDestroy removes it if the activity goes away first.
        if (UserManager.getInstance().loadUser() == null) {
            // 用户未登录，延迟跳转到登录页
            logoView.postDelayed(openLogin = new Runnable() {
                @Override
                public void run() {
                    Navigator.openOneKeyLogin(WingSplashActivity.this);
                    finish();
                }
            }, 1500);
        } else {
            // 用户已登录，获取用户信息
            fetchUserAndNavigate();
        }
    }

    /**
     * 请求应用所需权限
     */
    private void requestPermissions() {
        // The cast requires PermissionManager's instance to be a DefaultPermissionHandler. Any
        // other type throws ClassCastException here.
        permissionHelper = (DefaultPermissionHandler) PermissionManager.getInstance();
        
        String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        };

        permissionHelper.requestPermissions(this, permissions, new PermissionCallback() {
            @Override
            public void onAllGranted() {
                // 首次打开引导页
                if (!PrefsUtils.getBoolean(WingSplashActivity.this, "alreadyOpen")) {
                    Navigator.openGuide(WingSplashActivity.this);
                    PrefsUtils.putBoolean(WingSplashActivity.this, "alreadyOpen", true);
                    finish();
                } else {
                    checkLoginAndNavigate();
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                // If any of the four permissions is denied, only the dialog is shown, and
                // navigation goes no further from this callback.
                showPermissionDeniedDialog();
            }
        });
    }

    /**
     * 获取用户信息并根据状态进行相应跳转
     */
    private void fetchUserAndNavigate() {
        disposable = UserApi.getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserBean>() {
                    @Override
                    public void onNext(UserBean userBean) {
                        // Same routing as the guide screen: a nonzero baby status leads to the
                        // 2-second home timer, and 0 leads to baby info entry. Any error shows a
                        // toast and opens login.
                        if (userBean.getBaby_status() != 0) {
                            // 宝宝信息已完善，跳转到主页
                            scheduleHome(null);
                        } else {
                            // 跳转到宝宝信息填写页
                            Navigator.openBabyInfoStatus(WingSplashActivity.this);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(WingSplashActivity.this, e.getMessage());
                        // 出错时跳转到登录页
                        Navigator.openOneKeyLogin(WingSplashActivity.this);
                        finish();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 设置窗口标志以适配不同机型
     */
    private void setupWindowFlags() {
        StatusBarHelper.getInstance().init(this);
        String brand = Build.MANUFACTURER;
        Log.e("ErSplashActivity", "手机品牌是 -- > " + brand);
        // Build.MANUFACTURER is compared with a single brand name, ignoring case. Only that brand
        // gets the extra window flags.
        if (brand.equalsIgnoreCase("xiaomi")) {
            try {
                // addExtraFlags is found by reflection at run time. Any failure to find or call it
                // is caught and logged, so startup continues without the flags.
                Method method = Window.class.getMethod("addExtraFlags", int.class);
                method.invoke(getWindow(), 0x400 | 0x200 | 0x100);
            } catch (Exception e) {
                Log.i("ErSplashActivity", "addExtraFlags not found.");
            }
        }
    }

    private void startHomeActivity(AppVersion appVersion, Long aLong) throws Exception {
        // 跳转到主页
        Intent intent = new Intent(this, YxHomeActivity.class);
        intent.putExtra("appVersion", appVersion);
        // CLEAR_TASK with NEW_TASK empties the task before home starts, so back cannot return to
        // the splash. finish also closes this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 显示权限被拒绝的提示对话框
     */
    private void showPermissionDeniedDialog() {
        // The dialog cannot be cancelled, so the user must pick either the settings page for this
        // package or exit.
        new androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle(getString(R.string.permission_denied_title))
            .setMessage(getString(R.string.permission_denied_message))
            .setPositiveButton(getString(R.string.go_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 跳转到应用设置页面
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    // The result of the settings screen comes back with request code 123 through
                    // onActivityResult, which passes it on to permissionHelper.
                    startActivityForResult(intent, 123);
                }
            })
            .setNegativeButton(getString(R.string.exit_app), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Exit only finishes this activity, whereas refusing the privacy policy kills
                    // the whole process.
                    finish();
                }
            })
            .setCancelable(false)
            .show();
    }

    /**
     * Kept in disposable, in place of the user info request, so onDestroy stops the 2-second timer
     * if the activity is destroyed first. The only caller passes a null appVersion.
     */
    private void scheduleHome(AppVersion appVersion) {
        disposable = Observable.timer(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> startHomeActivity(appVersion, aLong));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // permissionHelper is null until requestPermissions runs and again after onDestroy. A
        // result that arrives during those times is not forwarded.
        if (permissionHelper != null) {
            permissionHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int flags = getIntent().getFlags();
        // BROUGHT_TO_FRONT means this launch only brought an existing task forward. Finishing here
        // keeps the splash flow from running again over the app that is already open.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setupWindowFlags();
        setContentView(R.layout.activity_wing_splash);
        logoView = findViewById(R.id.logo);
        // A uminit value of 1 is stored by the agree button. Any other value, or none (read as 0),
        // shows the privacy dialog first.
        if (SPUtils.getInstance().getInt("uminit", 0)==1){
            requestPermissions();
        } else {
            showPrivacyDialog();
        }

    }
     /**
      * Kept as fields so the button listeners can dismiss the dialog they belong to.
      */
     Dialog dialog;
     View dialogView;
    @SuppressLint("ResourceType")
    public void showPrivacyDialog() {
        dialog = new Dialog(this, R.style.CustomDialog);
        // 获取自定义View
        dialogView = LayoutInflater.from(this).inflate(R.layout.privacy_policy, null);
        // 获取自定义View中的控件
        TextView agreeButton = dialogView.findViewById(R.id.tv_ok);
        TextView disagreeButton = dialogView.findViewById(R.id.cancel_tv);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 用户同意隐私政策，执行相应操作
                SPUtils.getInstance().put("uminit",1);
                new SdkInitializer().init(getApplicationContext());
                dialog.dismiss();
                requestPermissions();
            }
        });
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 用户不同意隐私政策，关闭应用
                dialog.dismiss();
                // Disagree ends the whole process, not only this activity.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        // 设置自定义View为对话框的内容
        dialog.setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Not cancelable, so back or an outside tap cannot dismiss the dialog without a choice.
        dialog.setCancelable(false);
        dialog.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
        // logoView is null when onCreate closed at once.
        if (logoView != null) {
            logoView.removeCallbacks(openLogin);
        }
        // Detaching and then setting the handler to null makes the forwarding in onActivityResult
        // and onRequestPermissionsResult skip it from now on.
        if (permissionHelper != null) {
            permissionHelper.detach();
            permissionHelper = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            // The system's permission result is passed on only while a handler exists, and the
            // handler then reports back through the callback given in requestPermissions.
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
