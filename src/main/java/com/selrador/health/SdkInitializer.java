/*
 * Starts Umeng analytics with the app's channel, then the one-key login manager with the app's id
 * and secret. WingApplication calls it at startup, but only once the stored uminit flag is 1.
 */
package com.selrador.health;

import android.content.Context;

import com.rich.oauth.core.RichAuthManager;
import com.selrador.health.util.ChannelUtils;
import com.umeng.commonsdk.UMConfigure;

/**
 * 用户同意隐私政策后初始化第三方 SDK：友盟统计和一键登录
 */
public class SdkInitializer {

    public void init(Context context) {
        // Both SDKs get the application context, whatever context the caller passes in.
        Context appContext = context.getApplicationContext();
        // appkey 传 null 时友盟读取 AndroidManifest 中的 UMENG_APPKEY
        UMConfigure.init(appContext, null, ChannelUtils.getUmengChannel(appContext),
                UMConfigure.DEVICE_TYPE_PHONE, null);
        RichAuthManager.getInstance().init(appContext, WingApplication.appId, WingApplication.appSecret);
    }
}
