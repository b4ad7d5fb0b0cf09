package com.selrador.health.api;

import com.google.gson.JsonObject;
import com.selrador.health.WingApplication;
import com.selrador.health.base.BaseModel;
import com.selrador.health.user.UserManager;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.WelcomeMail;
import com.selrador.health.net.ApiManager;
import com.selrador.health.net.service.ApiService;
import com.selrador.health.util.PrefsUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UserApi {

    public static Observable<BaseModel<List<WelcomeMail>>> getWelcomeMail() {
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .getWelcomeMail()
                .subscribeOn(Schedulers.io());
    }

    /**
     * positionJson is passed along as a plain string; it is not parsed or checked here.
     */
    public static Observable<BaseModel<Void>> modifyNickname(String nickname , String sex , String positionJson) {
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .modifyNickname(nickname,sex,positionJson)
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel<JsonObject>> phoneLogin(int mobile , String password , String smsCode, String deviceModel){
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .phoneLogin(mobile,password,smsCode,deviceModel)
                .subscribeOn(Schedulers.io());
    }


    /**
     * Unlike the other calls, this one unwraps BaseModel and stores the user before anything
     * downstream sees it.
     */
    public static Observable<UserBean> getUserInfo() {
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .getUserInfo()
                .map(new Function<BaseModel<UserBean>, UserBean>() {
                    @Override
                    public UserBean apply(BaseModel<UserBean> user) throws Exception {
                        // If getData() returns null, saveUserLocally returns early and nothing is
                        // stored.
                        UserBean userBean = user.getData();
                        //用户信息
                        saveUserLocally(userBean,false);

                        return userBean;
                    }
                })
                .doAfterNext(new Consumer<UserBean>() {
                    @Override
                    public void accept(UserBean user) throws Exception {
                        onUserInfoLoaded(user);
                    }
                })
                .subscribeOn(Schedulers.io());
    }
    private static void onUserInfoLoaded(UserBean userInfo) {
    }

    /**
     * A null user is ignored. isScanCodeUser only controls the extra preference write.
     */
    private static void saveUserLocally(UserBean userInfo, boolean isScanCodeUser) {
        if (userInfo == null) {
            return;
        }
        UserManager.getInstance().saveUser(userInfo);

        if (isScanCodeUser){
            PrefsUtils.putBoolean(WingApplication.getInstance(),"isScanCodeUser",false);
        }
    }

    public static Observable<BaseModel> saveBabyInfo(String nickname , String babyName , String uid, String uidType, String uidValue,int age,int height ,String avatarUrl, String birthdayText) {
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .saveBabyInfo(nickname,babyName,uid,uidType,uidValue,height,avatarUrl,birthdayText)
                .subscribeOn(Schedulers.io());
    }

}
