/*
 * Static wrappers that forward their String arguments to ApiService and return raw BaseModel
 * Observables subscribed on Schedulers.io().
 */
package com.selrador.health.api;

import com.selrador.health.base.BaseModel;
import com.selrador.health.net.ApiManager;
import com.selrador.health.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class PhoneApi {

    /**
     * BaseModel is used without a type argument, so callers get no typed data and must cast
     * anything they read from getData().
     */
    public static Observable<BaseModel> changePhone(String phone, String code) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .changePhone(phone, code)
                .subscribeOn(Schedulers.io());
    }

    /**
     * phone and type are forwarded in that order with no format check on the phone number here.
     */
    public static Observable<BaseModel> sendSmsCode(String phone, String type) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .sendSmsCode(phone, type)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Arguments go to setNewPassword in the order phone, code, password. All are Strings,
     * so the compiler cannot catch a swap.
     */
    public static Observable<BaseModel> setNewPassword(String phone, String code, String password) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .setNewPassword(phone, code, password)
                .subscribeOn(Schedulers.io());
    }
}
