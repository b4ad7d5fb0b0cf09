/*
 * Entry login screen that offers one-tap sign-in with the device's phone number, or a switch to
 * the SMS-code screen. About a second after setup it runs a pre-login through RichAuthManager.
 * When that succeeds and the agreement box is ticked, the auth page is shown, and
 * PhoneNumberFetcher sends the resulting token to the app server. A reply with code 1 and a
 * wing-token stores that token and loads user info; onLoginSuccess then routes to home or
 * baby-info setup. A RegisterFinishEvent on EventBus closes the screen.
 */
package com.selrador.health.view.login;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rich.oauth.callback.LoginCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.core.AuthConfig;
import com.rich.oauth.core.RichAuthManager;
import com.rich.oauth.util.OneKeyLogger;
import com.selrador.health.R;
import com.selrador.health.WingApplication;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.base.BaseModel;
import com.selrador.health.config.ApiConfig;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.event.RegisterFinishEvent;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.widget.HookCheckBox;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginActivity extends BaseActivity<LoginView, LoginPresenter> implements LoginView, View.OnClickListener {

    private LoginPresenter presenter;

    private AppCompatButton oneKeyLoginButton;
    private AppCompatButton otherLoginButton;
    private HookCheckBox agreementCheckBox;
    private AppCompatTextView agreementText;

    /**
     * The reply is handled inside runOnUiThread, so the toasts, navigation and presenter calls
     * happen on the main thread whatever thread the listener is called on.
     */
    private void fetchPhoneNumber(String token) {
        // Start time for the elapsed-milliseconds log at the end.
        final long curTime = System.currentTimeMillis();
        PhoneNumberFetcher fetcher = new PhoneNumberFetcher(this);
        fetcher.setOnPhoneNumberListener(new PhoneNumberFetcher.OnPhoneNumberListener() {
            @Override
            public void onPhoneNumber(String phoneNumber) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OneKeyLogger.log(phoneNumber);
                        BaseModel baseModel = null;
                        try {
                            baseModel = new Gson().fromJson(phoneNumber, BaseModel.class);
                        } catch (JsonParseException e) {
                            // Network errors arrive as "3..." text, which is not a BaseModel.
                            e.printStackTrace();
                        }
                        // Only code 1 counts as success. A null model (unparseable or "3"-prefixed
                        // text) or any other code shows the failure toast.
                        if (baseModel != null && baseModel.getCode() == 1) {
                            try {
                                JSONObject data = new JSONObject(phoneNumber).getJSONObject("data");
                                // Without a wing-token in data, or with malformed data, the user
                                // is sent to SMS-code login instead, and this screen stays open.
                                if (data.has("wing-token")) {
                                    String wingToken = data.getString("wing-token");
                                    // The token is stored before user info is requested.
                                    SPUtils.getInstance().put("wing-token", wingToken);
                                    presenter.loadUserInfo();
                                } else {
                                    Navigator.openCodeLogin(OneKeyLoginActivity.this, false, 0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Navigator.openCodeLogin(OneKeyLoginActivity.this, false, 0);
                            }
                        } else {
                            Toast.makeText(OneKeyLoginActivity.this, "一键登录失败", Toast.LENGTH_SHORT).show();
                        }
                        OneKeyLogger.log("取号耗时毫秒：" + (System.currentTimeMillis() - curTime));
                    }
                });
            }
        });
        fetcher.requestQuickLogin(WingApplication.appId, WingApplication.appSecret, token);
    }

    private void showAuthPage() {
        // Styles the auth page. Margins are passed as raw numbers, and the privacy link uses
        // agreement URL index 0, the same index the in-app service-agreement link opens.
        AuthConfig.Builder builder = new AuthConfig.Builder();
        builder.setLogoResId(R.mipmap.ic_launcher);
        builder.setRootBgResId(R.drawable.bg_login);
        builder.setTitleColor(Color.WHITE);
        builder.setButtonText("登录");
        builder.setReturnBtnResId(R.drawable.ic_close);
        builder.setDividerColor(Color.BLACK);
        builder.setLoginBtnBgResId(R.drawable.btn_one_key_login);
        builder.setOneKeyLoginText("本机号码一键登录");
        builder.setNumberMarginTop(340);
        builder.setSloganMarginTop(50);
        builder.setBtnTextColor(Color.WHITE);
        builder.setOtherLoginText("使用其他登录方式");
        builder.setPrivacyTextColor(Color.BLACK);
        builder.setHideTitleBar(true);
        builder.setPrivacy("用户服务协议", ApiConfig.getAgreementUrl(0));
        builder.setPrimaryAndSecondaryColors(0xFFFE6A00, 0xFF666666);
        AuthConfig authConfig = builder.build();


        // onSuccess passes the token to fetchPhoneNumber, and onFailure only shows a toast.
        // onOtherWay opens SMS-code login and closes this screen.
        RichAuthManager.getInstance().login(this, new LoginCallback() {
            @Override
            public void onSuccess(String token, String operator) {
                OneKeyLogger.log("token:" + token);
                fetchPhoneNumber(token);
            }

            @Override
            public void onFailure(String message) {
                OneKeyLogger.log("onTokenFailureResult" + message);
                Toast.makeText(OneKeyLoginActivity.this, "获取失败:" + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOtherWay() {
                OneKeyLogger.log("使用其他方式登录");
                Navigator.openCodeLogin(OneKeyLoginActivity.this, false, 0);
                finish();
            }
        }, authConfig);
    }

    private void preLogin() {
        // The auth page is shown only after a successful pre-login, with the agreement ticked.
        RichAuthManager.getInstance().preLogin(this, new PreLoginCallback() {
            @Override
            public void onSuccess() {
                OneKeyLogger.log("预登录成功");
                // The automatic pre-login only prefetches; the auth page needs the agreement box.
                if (agreementCheckBox.isChecked()) {
                    showAuthPage();
                }
            }

            @Override
            public void onFailure(String message) {
                OneKeyLogger.log("预登录失败:" + message);
                try {
                    JSONObject res = new JSONObject(message);
                    // A failure message that is JSON has its msg field shown as a toast. A
                    // non-JSON message is only logged.
                    Toast.makeText(OneKeyLoginActivity.this, res.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the consent sentence with both document titles coloured orange and tappable. The
     * first title opens web page 0, the second opens web page 1.
     */
    private void setAgreementText() {
        SpannableStringBuilder builder = new SpannableStringBuilder("登录注册代表您已同意");
        SpannableString policyText = new SpannableString("《用户服务协议》");
        policyText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Navigator.openWebPage(OneKeyLoginActivity.this, 0, "");
            }
        }, 0, policyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyText.setSpan(new ForegroundColorSpan(Color.parseColor("#FEA533")), 0, policyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(policyText);
        builder.append("和");
        SpannableString privacyText = new SpannableString(" 《隐私保护政策》 ");
        privacyText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Navigator.openWebPage(OneKeyLoginActivity.this, 1, "");
            }
        }, 0, privacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyText.setSpan(new ForegroundColorSpan(Color.parseColor("#FEA533")), 0, privacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(privacyText);
        // LinkMovementMethod makes ClickableSpan taps reach their onClick. The transparent
        // highlight keeps a tap from tinting the span.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(builder);
        agreementText.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
    }

    @Override
    protected LoginPresenter initPresenter() {
        presenter = new LoginPresenter(this);
        return presenter;
    }

    @Subscribe
    public void close(RegisterFinishEvent event) {
        finish();
    }

    @Override
    public void showCountdown(Long countdown) {

    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so close receives events only while this
        // screen exists.
        EventBus.getDefault().register(this);

        oneKeyLoginButton = findViewById(R.id.one_key_login_button);
        otherLoginButton = findViewById(R.id.other_login_button);
        agreementCheckBox = findViewById(R.id.agreement_check_box);
        agreementText = findViewById(R.id.agreement_text);

        oneKeyLoginButton.setOnClickListener(this);
        otherLoginButton.setOnClickListener(this);

        setAgreementText();

        // 延迟1秒预登录
        oneKeyLoginButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                preLogin();
            }
        }, 1000);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_one_key_login;
    }

    @Override
    public void onTokenReady() {

    }

    @Override
    public void onLoginSuccess(UserBean userInfo) {
        // Non-zero baby status opens home and zero opens baby-info setup. A null status throws.
        if (userInfo.getBaby_status().intValue() != 0) {
            Navigator.openYxHome(this, false);
        } else {
            Navigator.openBabyInfoStatus(this);
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == oneKeyLoginButton) {
            // Both buttons require the agreement box. A tap here runs preLogin again, and its
            // success opens the auth page.
            if (agreementCheckBox.isChecked()) {
                preLogin();
            } else {
                showToast("请勾选用户隐私协议");
            }
        } else if (v == otherLoginButton) {
            if (agreementCheckBox.isChecked()) {
                // This screen stays open under the SMS-code screen. The auth page's other-way
                // path, by contrast, finishes it.
                Navigator.openCodeLogin(this, false, 0);
            } else {
                showToast("请勾选用户隐私协议");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
