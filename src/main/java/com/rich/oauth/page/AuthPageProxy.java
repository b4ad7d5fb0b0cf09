/*
 * Forwards page opening and pre-login to the AuthPageLauncher singleton, passing along the
 * OperatorListener given at construction so every result reaches that listener.
 */
package com.rich.oauth.page;

import android.content.Context;

import com.rich.oauth.model.InitBean;
import com.rich.oauth.callback.OperatorListener;
import com.rich.oauth.core.AuthConfig;
import com.rich.oauth.ui.AuthPageLauncher;

public class AuthPageProxy {
    
    /**
     * Receives all results; a null value makes the launcher return without doing anything.
     */
    private OperatorListener callback;
    
    public AuthPageProxy(OperatorListener callback) {
        this.callback = callback;
    }
    
    /**
     * 开始拉起对应App授权页面
     * @param context       上下文
     * @param info          初始化回调结果
     * @param authConfig    授权页配置信息
     */
    public void openAuthPage(Context context, InitBean.Info info, AuthConfig authConfig) {
        AuthPageLauncher.getInstance().startAuthPage(context, callback, info, authConfig);
    }
    
    /**
     * 预登陆
     * @param context   上下文
     * @param info      初始化回调结果
     */
    public void preLogin(Context context, InitBean.Info info) {
        AuthPageLauncher.getInstance().preLogin(context, callback, info);
    }
    
}
