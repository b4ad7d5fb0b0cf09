/*
 * Drives the operator one-key login through an AuthnHelper. preLogin asks the helper for phone
 * info. startAuthPage builds a custom content view and theme from an AuthConfig and then starts
 * loginAuth. Helper results are mapped onto an OperatorListener with loginWay 2, and failures
 * carry messages built by AuthResultFactory. Both entry points store the helper in one field that
 * closePage later uses to quit the page, so callers share the single instance from getInstance.
 */
package com.rich.oauth.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.LoginClickListener;
import com.cmic.sso.sdk.auth.LoginPageInListener;
import com.cmic.sso.sdk.auth.TokenListener;
import com.rich.oauth.R;
import com.rich.oauth.model.InitBean;
import com.rich.oauth.callback.OperatorListener;
import com.rich.oauth.core.AuthConfig;
import com.rich.oauth.util.AuthResultFactory;
import com.rich.oauth.util.OneKeyLogger;
import com.rich.oauth.util.ScreenUtils;

import org.json.JSONObject;

public class AuthPageLauncher {
    
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static AuthPageLauncher instance;
    
    /**
     * Set by each startAuthPage or preLogin call; until then closePage does nothing.
     */
    private AuthnHelper sdk;
    /**
     * Requested in preLogin when the helper reports code 200005.
     */
    public static final String[] permissions = {Manifest.permission.READ_PHONE_STATE};
    
    private AuthPageLauncher() {
    }
    
    public static AuthPageLauncher getInstance() {
        if (instance == null) {
            synchronized (AuthPageLauncher.class) {
                if (instance == null) {
                    instance = new AuthPageLauncher();
                }
            }
        }
        return instance;
    }
    
    /**
     * 拉起授权页
     * @param context       上下文
     * @param callback      回调
     * @param info          初始化配置
     * @param authConfig    授权页配置
     */
    public void startAuthPage(Context context, OperatorListener callback, InitBean.Info info, AuthConfig authConfig) {
        if (callback == null) {
            return;
        }
        // A null config falls back to the builder's defaults so the getters below can still be
        // read.
        if (authConfig == null) {
            authConfig = new AuthConfig.Builder().build();
        }
        
        // The helper gets the application context, but the original context is still used below
        // for inflating, resources and the screen height.
        sdk = AuthnHelper.getInstance(context.getApplicationContext());
        sdk.setPageInListener(new LoginPageInListener() {
            @Override
            public void onLoginPageInComplete(String code, JSONObject result) {
                // Only logs whether the page came up; no callback is made here.
                if (code.equals("200087")) {
                    OneKeyLogger.log("initSDK", "page in---------------" );
                } else {
                    OneKeyLogger.log("initSDK", "移动未进入授权页面");
                }
            }
        });
        /// 设置授权登录UI界面
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The temporary RelativeLayout only lends layout params for inflation. Because attach is
        // false, rootView has no parent and is handed to the theme as the page content.
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.oauth_root_view, relativeLayout, false);
        Resources resources = context.getResources();
        // setLogBtnImgPath below receives the resource entry name of the button background, not
        // its numeric id.
        String loginBtnBgResIdName = resources.getResourceEntryName(authConfig.getLoginBtnBgResId());
        rootView.setBackground(resources.getDrawable(authConfig.getRootBgResId()));
        ((ImageView) rootView.findViewById(R.id.cmcc_ouath_image_logo)).setImageDrawable(resources.getDrawable(authConfig.getLogoResId()));
        rootView.findViewById(R.id.cmcc_ouath_navi_container).setBackgroundColor(authConfig.getTitleColor());
        ImageView returnBtn = rootView.findViewById(R.id.cmcc_ouath_navi_return);
        returnBtn.setImageDrawable(resources.getDrawable(authConfig.getReturnBtnResId()));
        // Back closes the helper's page without telling the callback.
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        ((TextView) rootView.findViewById(R.id.cmcc_ouath_navi_title)).setText(authConfig.getButtonText());
        TextView otherWayView = rootView.findViewById(R.id.cmcc_ouath_other_way);
        otherWayView.setText(authConfig.getOtherLoginText());
        otherWayView.setTextColor(authConfig.getPrivacyTextColor());
        if (authConfig.isHideTitleBar()) {
            rootView.findViewById(R.id.cmcc_ouath_navi_container).setVisibility(View.GONE);
        }
        // Choosing another way reports loginWay 2 first and then closes the page.
        otherWayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onLoginTypeChanged(2);
                closePage();
            }
        });
        
        // context must be an Activity here. Example: a screen 800 dp tall with a number top margin
        // of 200 gives (800 - 200) / 2 = 300, used for both values of setLogBtnMargin.
        int marginVer = (ScreenUtils.px2dp(context, ScreenUtils.getScreenHeight((Activity) context)) - authConfig.getNumberMarginTop()) / 2;
        
        // 授权页主题配置，自定义的rootView作为页面内容
        AuthThemeConfig.Builder builder = new AuthThemeConfig.Builder()
                .setStatusBar(Color.WHITE, false)
                .setAuthContentView(rootView)
                .setNumberSize(20)
                .setNumberColor(Color.BLACK)
                .setNumberOffsetX(0)
                .setNumFieldOffsetY(280)
                .setLogBtnText(authConfig.getOneKeyLoginText())
                .setLogBtnTextColor(authConfig.getBtnTextColor())
                .setLogBtnImgPath(loginBtnBgResIdName)
                .setLogBtnText(authConfig.getOneKeyLoginText(), Color.WHITE, 15)
                .setLogBtnOffsetY_B(200)
                .setLogBtnOffsetY(380)
                .setLogBtn(authConfig.getNumberMarginTop(), authConfig.getSloganMarginTop())
                .setLogBtnMargin(marginVer, marginVer)
                .setLogBtnClickListener(new LoginClickListener() {
                    @Override
                    public void onLoginClickComplete(Context context, JSONObject jsonObject) {
                    }
    
                    @Override
                    public void onLoginClickStart(Context context, JSONObject jsonObject) {

                    }
                })
                .setCheckedImgPath("umcsdk_check_image")   //选择框选中时的图标
                .setUncheckedImgPath("umcsdk_uncheck_image") //选择框未选中时的图标
                .setCheckBoxImgPath("umcsdk_check_image", "umcsdk_uncheck_image", 13, 13)
                .setPrivacyState(authConfig.isCheckBoxChecked())
                .setCheckTipText("请勾选同意服务条款")
                .setPrivacyAlignment("登录即同意$$《运营商条款》$$、《" + authConfig.getPrivacyName() + "》并使用本机号码校验", "《" + authConfig.getPrivacyName() + "》", authConfig.getPrivacyUrl(), null, null)
                .setPrivacyText(12, 0xff666666, 0xff0085d0, false)
                .setClauseColor(authConfig.getSecondaryColor(), authConfig.getPrimaryColor())
                .setPrivacyMargin(20, 30)
                .setPrivacyOffsetY(30)
                .setPrivacyOffsetY_B(45);
    
        // The theme holding rootView is applied before the login request at loginAuth starts.
        sdk.setAuthThemeConfig(builder.build());
        // A null result fails with 55551. Any code other than those handled below fails with the
        // result's resultDesc.
        sdk.loginAuth(info.getAppId(), info.getAppSecret(), new TokenListener() {
            @Override
            public void onGetTokenComplete(int code, JSONObject result) {
                if (result == null) {
                    callback.onTokenFailed(AuthResultFactory.create(55551, "移动登陆接口数据返回异常"), 2);
                    return;
                }
                int resultCode = result.optInt("resultCode");
                if (resultCode == 103000) {
                    // On 103000, the whole result object, as text, is passed as the token.
                    callback.onTokenSuccess(result.toString(), 2);
                    return;
                }
                // These two codes return with no callback, so neither onTokenSuccess nor
                // onTokenFailed fires for them.
                if (resultCode == 200060 || resultCode == 200020) {
                    return;
                }
                String resultDesc = result.optString("resultDesc");
                callback.onTokenFailed(AuthResultFactory.create(resultCode, resultDesc), 2);
            }
        });
    }
    
    /**
     * 预登陆
     * @param context   上下文
     * @param callback  回调
     * @param info      初始化配置
     */
    public void preLogin(Context context, OperatorListener callback, InitBean.Info info) {
        // No callback means the helper is not called.
        if (callback == null) {
            return;
        }
        sdk = AuthnHelper.getInstance(context.getApplicationContext());
        sdk.getPhoneInfo(info.getAppId(), info.getAppSecret(), new TokenListener() {
            @Override
            public void onGetTokenComplete(int code, JSONObject result) {
                if (result == null) {
                    callback.onPreLoginFailed(AuthResultFactory.create(55552, "移动预登陆接口json为空"), 2);
                    return;
                }
                int resultCode = result.optInt("resultCode");
                if (resultCode == 103000) {
                    callback.onPreLoginSuccess(result.toString(), 2);
                    return;
                }
                // For 200005 on API 23 and up, it asks the Activity for READ_PHONE_STATE with
                // request code 1010, so context must be an Activity here. The answer goes to that
                // Activity's onRequestPermissionsResult. The failure is reported at once, and
                // nothing here retries after a grant.
                if (resultCode == 200005) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ActivityCompat.requestPermissions((Activity) context, permissions, 1010);
                    }
                    callback.onPreLoginFailed(AuthResultFactory.create(resultCode, "用户未授权（READ_PHONE_STATE）"), 2);
                } else if (resultCode == 200022) {
                    callback.onPreLoginFailed(AuthResultFactory.create(resultCode, "无网络"), 2);
                } else {
                    String resultDesc = result.optString("resultDesc");
                    callback.onPreLoginFailed(AuthResultFactory.create(resultCode, resultDesc), 2);
                }
            }
        }, 8000);
    }
    
    /**
     * Quits the page of the helper last stored by startAuthPage or preLogin; before either call,
     * it does nothing.
     */
    public void closePage() {
        if (sdk != null) {
            sdk.quitAuthActivity();
        }
    }
}
