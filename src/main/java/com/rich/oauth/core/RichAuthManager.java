/*
 * Drives phone-number login through one shared instance in three ordered steps. init stores the
 * app credentials and starts an async fetch of operator settings. preLogin checks that fetch plus
 * the device's operator and network, then asks AuthCallbackAdapter to pre-login. login opens the
 * auth page once pre-login has succeeded. The adapter answers through the AuthListener methods
 * here, which update initCode and isPreLogin and forward results to the caller's PreLoginCallback
 * or LoginCallback. For a type 2 login success, the token is signed and exchanged by
 * TokenExchanger, and then the auth page closes.
 */
package com.rich.oauth.core;

import android.app.Activity;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.android.volley.toolbox.Volley;
import com.rich.oauth.callback.AuthListener;
import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.LoginCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.model.InitBean;
import com.rich.oauth.net.InitializeRequester;
import com.rich.oauth.net.TokenExchanger;
import com.rich.oauth.page.AuthCallbackAdapter;
import com.rich.oauth.ui.AuthPageLauncher;
import com.rich.oauth.util.AuthResultFactory;
import com.rich.oauth.util.Logger;
import com.rich.oauth.util.SdkUtils;
import com.rich.oauth.util.SignUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RichAuthManager implements AuthListener {

    private static final String TAG = "RichAuth";

    private InitBean initBean;
    private InitBean.Info operatorInfo;
 
    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private volatile static RichAuthManager instance;

    // 签名和换取 token 时使用的运营商编号
    private String operatorType;


    /**
     * 防抖动
     */
    //上次预取号执行时间
    private long lastPreTime = 0;
    //上次点击登入
    private long lastClickTime = 0;
    private long mLastTime = 0;

    private Context context;

    private String appId;
    private String appKey;
    private LoginCallback loginCallback;
    private PreLoginCallback preLoginCallback;
    // 初始化错误提示
    private String initErrorMessage;
    // 初始化状态：-2 初始化未完成，-1 初始化失败，0 初始化成功，其余为预登录返回的运营商标记
    private int initCode = -2;

    private RequestQueue requestQueue; // 网络请求队列
    private AuthCallbackAdapter loginHelper;

    //是否已预登录成功
    private boolean isPreLogin = false;

    //预登录是否通知回调失败
    private boolean notifyPreLoginFailure = true;

    /**
     * 是否正在初始化
     */
    private volatile boolean isIniting = false;

    // 单例模式实现
    public static RichAuthManager getInstance() {
        // Checked once without the lock and again inside it, so two threads racing here create
        // only one instance.
        if (instance == null) {
            synchronized (RichAuthManager.class) {
                if (instance == null) {
                    instance = new RichAuthManager();
                }
            }
        }
        return instance;
    }

    // 私有化构造函数
    private RichAuthManager() {
    }

    // 获取 RequestQueue
    public RequestQueue getRequestQueue() {
        // When init has not run, this returns a new queue on every call without storing it, and it
        // needs context to be non-null.
        if (requestQueue == null) {
            return Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    // 初始化 SDK
    public void init(Context context, String appId, String appKey) {
        // These three fields must be set before requestInitInfo, which reads context, appId and
        // appKey when it starts the request.
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        //初始化授权登录对象
        loginHelper = new AuthCallbackAdapter(this);
        requestQueue = Volley.newRequestQueue(this.context);
        requestInitInfo(); // 请求初始化信息
        Logger.setDebug(false);
        SdkUtils.init(context); // 初始化 SdkUtils
    }


    /**
     * 预取号接口
     */
    public void preLogin(Activity activity, PreLoginCallback preLoginCallback) {
        Logger.log(TAG, "预登陆开始");
        // Stored before the debounce check. A call dropped by the check still replaces the
        // callback, and that call itself gets no reply.
        this.preLoginCallback = preLoginCallback;
        long preTime = System.currentTimeMillis();
        // Calls less than 1500 ms apart are ignored. With one call at 1000 and the next at 2200,
        // the gap is 1200, so the second returns at once.
        if (preTime - lastPreTime < 1500) {
            return;
        }
        lastPreTime = preTime;
        // Each failure branch here restarts the init request and reports at once without waiting
        // for it. The restart returns immediately if a request is already running.
        if (initCode == -2) {
            requestInitInfo();
            this.preLoginCallback.onFailure(AuthResultFactory.create(50001, "预登录，初始化未完成，请稍候"));
            return;
        }
        // initErrorMessage holds the text from the last failed init.
        if (initCode == -1) {
            requestInitInfo();
            this.preLoginCallback.onFailure(initErrorMessage);
            return;
        }
        if (initBean == null) {
            requestInitInfo();
            this.preLoginCallback.onFailure(AuthResultFactory.create(50002, "初始化运营商参数为空"));
            return;
        }
        List<InitBean.Info> infoList = initBean.getInfo();
        if (infoList == null || infoList.size() == 0) {
            requestInitInfo();
            this.preLoginCallback.onFailure(AuthResultFactory.create(50003, "初始化返回的参数为空"));
            return;
        }

        // Both keys are read with optString, which gives an empty string for a missing key. An
        // empty string matches no mapping branch and passes the check that follows.
        JSONObject result = AuthnHelper.getInstance(activity).getNetworkType(activity);
        // 运营商类型
        String operatorType = result.optString("operatorType");
        // 联网类型
        String networkType = result.optString("networkType");

        Logger.log(TAG, "AuthnHelper工具判断");
        Logger.log(TAG, "operatorType：" + operatorType);
        Logger.log(TAG, "networkType：" + networkType);

        // Converts the helper's operator code to the one used for signing and token exchange: 1
        // becomes 2, 2 becomes 3, and 3 becomes 1. Any other code leaves the field as it was,
        // while the local variable of the same name keeps the raw code.
        if (operatorType.equals("1")) {
            this.operatorType = "2";
        } else if (operatorType.equals("2")) {
            this.operatorType = "3";
        } else if (operatorType.equals("3")) {
            this.operatorType = "1";
        }

        // Tested on the raw code after the mapping, so a code of 0 leaves the field unchanged
        // before failing with 81010.
        if ("0".equals(operatorType) || networkType.equals("0")) {
            this.preLoginCallback.onFailure(AuthResultFactory.create(81010, "预登录失败，不能识别运营商，移动网络未开启"));
            return;
        }

        // Marks pre-login as requested for type 2; onPreLoginSuccess later replaces this with the
        // type it reports.
        initCode = 2;
        notifyPreLoginFailure = true;
        // operatorInfo is the serviceType 2 entry picked during init, or null if no init has found
        // one.
        loginHelper.preLogin(activity, operatorInfo);
        Logger.log(TAG, "cmccPreLogin");

    }

    /**
     * 获取本机手机号
     */
    public void login(Activity activity, LoginCallback loginCallback, AuthConfig config) {
        Logger.log(TAG, "调用运营商SDK，打开登陆页面 ");
        //防抖，2秒钟内多次无效
        long clickTime = System.currentTimeMillis();
        // Clicks within 2000 ms are ignored. Unlike preLogin, a dropped call does not replace the
        // stored callback, because the assignment comes after the check.
        if (clickTime - lastClickTime < 2 * 1000){
            return;
        }
        lastClickTime = clickTime;
        this.loginCallback = loginCallback;
        // isPreLogin is set only by onPreLoginSuccess and cleared by onPreLoginFailure and
        // onLoginSuccess, so each login after a success needs a new preLogin.
        if (isPreLogin) {
            // Requires the type last reported by onPreLoginSuccess to be 2; any other reported
            // type fails with 50006.
            if (initCode != 2) {
                loginCallback.onFailure(AuthResultFactory.create(50006, "预登录返回的运营商标记错误"));
                return;
            }
            //登陆操作
            loginHelper.openAuthPage(activity, operatorInfo, config);
            Logger.log(TAG, "cmccLogin ");
        }else {
            loginCallback.onFailure(AuthResultFactory.create(60002, "未预登录，请先预登录"));
        }
    }

    /**
     * 获取 token
     */
    private void fetchToken(String appId, String appKey, String token, String sign, int operatorType) {
        Logger.log(TAG, "getToken");
        Logger.log(TAG, "appID:" + appId);
        // The string field operatorType, set by preLogin, goes to the exchange. The int parameter
        // only chooses whether the page closes and which operator name is reported.
        new TokenExchanger().exchangeToken(appId, appKey, token, sign, this.operatorType, new TokenCallback() {
            @Override
            public void onSuccess(String token) {
                Logger.log(TAG, "getTokenSuccess");
                // On success the page closes before the caller is told; on failure the caller is
                // told first.
                closeAuthPage(operatorType);
                if (loginCallback != null) {
                    loginCallback.onSuccess(token, getOperatorName(operatorType));
                }
            }

            @Override
            public void onFailure(String error) {
                Logger.log(TAG, "getTokenFailure");
                Logger.log(TAG, "error:" + error);
                loginCallback.onFailure(error);
                closeAuthPage(operatorType);
            }
        });
    }

    /**
     * 获取运营商名称
     *
     * @param operatorType 运营商类型
     * @return 运营商名称
     */
    private String getOperatorName(int operatorType) {
        // Maps the int flag to a name, for example 2 to mobile; values outside 1 to 3 give
        // unknown.
        switch (operatorType) {
            case 1:
                return "telecom";
            case 2:
                return "mobile";
            case 3:
                return "unicom";
            default:
                return "unknown";
        }
    }

    private void requestInitInfo() {
        //当前正在初始化
        if (isIniting) {
            return;
        }

        isIniting = true;


        new InitializeRequester(context).initialize(appId, appKey, new InitCallback() {
            @Override
            public void onInitSuccess(InitBean initBean) {
                RichAuthManager.this.initBean = initBean;
                // 0 means init finished, and it replaces any operator flag a pre-login stored.
                initCode = 0;
                isIniting = false;

                // 提取移动运营商信息
                for (InitBean.Info info : RichAuthManager.this.initBean.getInfo()) {
                    if (info.getServiceType() == 2) {
                        operatorInfo = info;
                    }
                }
                Logger.log("RichAuth", "初始化成功");
            }

            @Override
            public void onInitFailure(String message) {
                // While initCode stays -1, each preLogin call reports this message and retries
                // init.
                initCode = -1;
                initErrorMessage = message;
                isIniting = false;
            }
        });
    }

    /**
     * 预登录和取号失败
     *
     * @param metaData     失败的原因
     * @param operatorType 运营商标记
     */
    @Override
    public void onPreLoginFailure(String metaData, int operatorType) {
        Logger.log(TAG, "onPreLoginFailureListener");
        Logger.log(TAG, "result:" + metaData);
        Logger.log(TAG, "flag:" + operatorType);

        // Cleared so that a login attempted after this failure is refused with 60002.
        isPreLogin = false;

        // preLogin sets this flag true before each attempt, so failures from that attempt reach
        // preLoginCallback.
        if (notifyPreLoginFailure) {
            preLoginCallback.onFailure(metaData);
        }

    }

    /**
     * 唤起授权页失败
     *
     * @param metaData     失败的原因
     * @param operatorType 1电信、2移动、3联通
     */
    @Override
    public void onLoginFailure(String metaData, int operatorType) {
        Logger.log(TAG, "onLoginFailureListener");
        Logger.log(TAG, "result:" + metaData);
        Logger.log(TAG, "flag:" + operatorType);
        // Only type 2 closes the page, through closeAuthPage.
        if (loginCallback != null) {
            loginCallback.onFailure(metaData);
            closeAuthPage(operatorType);
        }

    }

    /**
     * 预登录和取号成功
     *
     * @param data         预登录成功的数据
     * @param operatorType 运营商标记
     */
    @Override
    public void onPreLoginSuccess(String data, int operatorType) {
        Logger.log(TAG, "onPreLoginSuccessListener");
        Logger.log(TAG, "result:" + data);
        Logger.log(TAG, "flag:" + operatorType);
        // Enables login and stores the reported type in initCode, where login requires it to be 2.
        isPreLogin = true;
        initCode = operatorType;
        preLoginCallback.onSuccess();
    }


    /**
     * 点击其他登录方式返回
     *
     * @param operatorType 1电信、2移动、3联通
     */
    @Override
    public void onLoginOtherWay(int operatorType) {
        Logger.log(TAG, "onLoginOtherWayListener");
        Logger.log(TAG, "serviceType:" + operatorType);

        // Tells the caller first, then closes the page for type 2.
        if (loginCallback != null) {
            loginCallback.onOtherWay();
            closeAuthPage(operatorType);
        }

    }

    /**
     * 唤起授权页成功回调，并返回accessToken和运营商类型
     *
     * @param accessToken  包含token字段的json字符串
     * @param operatorType 1电信、2移动、3联通
     */

    @Override
    public void onLoginSuccess(String accessToken, int operatorType) {
        Logger.log(TAG, "onLoginSuccessListener");
        Logger.log(TAG, "flag:" + operatorType);
        // Cleared for every type, so the next login needs a new preLogin. Only type 2 goes on to
        // token exchange; other types get no callback.
        isPreLogin = false;

        if (2 == operatorType) {

            //上传给权益平台 的token
            try {

                JSONObject json = new JSONObject(accessToken);
                String token = json.optString("token");
                // Wraps the token in single-quoted JSON, so a token abc becomes {'token':'abc'}.
                String tokenJson = "{'token':'" + token + "'}";
                // Signs with appId and the operator code mapped in preLogin, for example 2 when
                // the helper reported 1.
                String sign = SignUtils.sign(this.appId, this.operatorType);
                // Passing 2 makes the result report mobile and close the page.
                fetchToken(this.appId, this.appKey, tokenJson, sign, 2);

            } catch (JSONException e) {
                // A malformed accessToken only prints the trace. No callback runs and
                // closeAuthPage is not called.
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭授权页
     */
    public void closeAuthPage(int type) {
        // This only closes the auth page, and only for type 2.
        if (type == 2) {
            AuthPageLauncher.getInstance().closePage();
        }
    }



}
