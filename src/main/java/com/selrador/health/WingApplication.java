/*
 * Application entry point. It stores itself in a static field for getInstance and initialises the
 * utility library. On every launch, it then runs SdkInitializer, but only if the stored uminit
 * flag is 1.
 */
package com.selrador.health;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

/**
 * 应用入口
 */
public class WingApplication extends Application {

    /**
     * 一键登录（com.rich.oauth）分配的应用标识和密钥
     */
    public static String appId = "YOUR_APP_ID";
    public static String appSecret = "YOUR_APP_SECRET";

    private static WingApplication instance;

    public static WingApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK setup below, so code that runs from here on can reach the application
        // through getInstance.
        instance = this;
        // Runs before the SPUtils read below, which uses the app registered here.
        Utils.init(this);
        // 用户已同意隐私政策（启动页写入 uminit=1）后，每次启动都初始化第三方 SDK
        if (SPUtils.getInstance().getInt("uminit", 0) == 1) {
            new SdkInitializer().init(this);
        }
    }
}
