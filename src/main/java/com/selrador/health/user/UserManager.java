/*
 * Keeps the signed-in user as a singleton and persists it as Gson JSON under the "user_info"
 * preference. saveUser with a user updates both the memory copy and the preference. Passing null,
 * as clearUser does, empties both and rewrites userInfo.txt without a token line. loadUser prefers
 * the stored JSON and falls back to the in-memory user only when that string is empty.
 */
package com.selrador.health.user;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.selrador.health.WingApplication;
import com.selrador.health.config.ApiConfig;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.util.FileWriteUtils;
import com.selrador.health.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  缓存用户个人信息
 */
public class UserManager {
    // 当前用户
    private UserBean currentUser;


    public static UserManager getInstance() {
        return UserManager.SingletonHolder.INSTANCE;
    }

    /**
     * Writes the user-info endpoint, built from the static baseUrl rather than getBaseUrl,
     * followed by key=value lines. The deviceId and token lines are left out when empty.
     */
    private void writeUserInfoCache(String token) {
        List<String> lines = new ArrayList<>();
        lines.add(ApiConfig.baseUrl + "api/v2/user/info");
        lines.add("appId=YOUR_APP_ID");
        lines.add("lang=tw");
        lines.add("lcid=1028");
        String deviceId = SPUtils.getInstance().getString("device_id");
        if (!TextUtils.isEmpty(deviceId)) {
            lines.add("deviceId=" + deviceId);
        }
        lines.add("version=" + AppUtils.getAppVersionName());
        lines.add("platform=android");
        if (!TextUtils.isEmpty(token)) {
            lines.add("token=" + token);
        }
        FileWriteUtils.writeLines(WingApplication.getInstance(), "userInfo.txt", lines.toArray(new String[0]));
    }

    /**
     * 获取当前登录的用户
     *
     * @return
     */
    public UserBean loadUser() {
        String userInfo = PrefsUtils.getString(WingApplication.getInstance(), "user_info");
        if (!TextUtils.isEmpty(userInfo)) {
            // Parses a new object on each call, so the result is not the currentUser instance.
            return new Gson().fromJson(userInfo, UserBean.class);
        }
        return currentUser;
    }

    /**
     * 清除当前登录的用户 --清除用户Sp
     */
    public void clearUser() {
        saveUser(null);
    }

    /**
     * user转成gson
     * 存入SP
     *
     * @param user
     */
    public void saveUser(UserBean user) {
        if (user != null) {
            currentUser = user;
            // 缓存User
            String userInfo = new Gson().toJson(currentUser);
            PrefsUtils.putString(WingApplication.getInstance(), "user_info", userInfo);
        } else {
            currentUser = null;
            PrefsUtils.putString(WingApplication.getInstance(), "user_info", "");

            writeUserInfoCache(null);
        }
    }

    private UserManager() {
    }

    /**
     * 静态内部类，单例模式
     */
    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, when the holder class is first loaded.
         */
        private static UserManager INSTANCE = new UserManager();
    }
}
