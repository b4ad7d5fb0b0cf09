/*
 * Static wrappers around ApiService, each subscribed on Schedulers.io(). getUserInfo is the one
 * with side effects. It unwraps the BaseModel and hands the UserBean to UserManager through
 * saveUserLocally before emitting it, then runs onUserInfoLoaded after each emission. The other
 * methods forward their arguments to the service and return its stream as is.
 */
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
     * isMsg is passed along as a plain string; it is not parsed or checked here.
     */
    public static Observable<BaseModel<Void>> modifyNickname(String nickname , String avatar , String isMsg) {
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .modifyNickname(nickname,avatar,isMsg)
                .subscribeOn(Schedulers.io());
    }

    /**
     * type is an int sent with code, pwd and phone in that order. The reply is a Gson JsonObject,
     * so reading it needs field names the caller already knows.
     */
    public static Observable<BaseModel<JsonObject>> phoneLogin(int type , String code , String pwd, String phone){
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .phoneLogin(type,code,pwd,phone)
                .subscribeOn(Schedulers.io());
    }


    /**
     * map runs saveUserLocally before the bean reaches the subscriber, and doAfterNext runs
     * onUserInfoLoaded only after the subscriber's onNext returns. If getData() is null, the save
     * is skipped and RxJava 2 turns the null returned by map into a NullPointerException error.
     */
    public static Observable<UserBean> getUserInfo() {
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .getUserInfo()
                .map(new Function<BaseModel<UserBean>, UserBean>() {
                    @Override
                    public UserBean apply(BaseModel<UserBean> user) throws Exception {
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
     * A null bean returns before anything is stored, so UserManager never receives null from here.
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

    /**
     * Arguments are forwarded in the order name, sex, weight, height, dueDate, week, bornDate,
     * day. week is an int here, while AccountApi.modifyBabyInfo takes it as a String.
     */
    public static Observable<BaseModel> saveBabyInfo(String name , String sex , String weight, String height, String dueDate,int userId,int week ,String bornDate, String day) {
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .saveBabyInfo(name,sex,weight,height,dueDate,week,bornDate,day)
                .subscribeOn(Schedulers.io());
    }

}
