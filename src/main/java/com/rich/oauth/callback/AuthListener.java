package com.rich.oauth.callback;

/**
 * RichAuthManager implements this and passes itself to AuthCallbackAdapter. In RichAuthManager
 * only operator type 2 leads to a token exchange or closes the page.
 */
public interface AuthListener {
    /**
     * 预登录和取号失败
     * @param metaData 失败的原因
     * @param type 运营商标记
     */
    void onPreLoginFailure(String metaData, int type);


    /**
     * 唤起授权页失败
     * @param metaData 失败的原因
     * @param operatorType 1电信、2移动、3联通
     */
    void onLoginFailure(String metaData, int operatorType);


    /**
     * 预登录和取号成功
     * @param data 预登录成功的数据
     * @param operatorType 运营商标记
     */
    void onPreLoginSuccess(String data, int operatorType);


    /**
     * 点击其他登录方式返回
     * @param operatorType 1电信、2移动、3联通
     */
    void onLoginOtherWay(int operatorType);


    /**
     * 唤起授权页成功回调，并返回accessToken和运营商类型
     * @param accessToken 包含token字段的json字符串
     * @param operatorType 1电信、2移动、3联通
     */
    void onLoginSuccess(String accessToken, int operatorType);
}
