package com.selrador.health.api;

import com.selrador.health.base.BaseModel;
import com.selrador.health.net.ApiManager;
import com.selrador.health.net.service.ApiService;

import io.reactivex.k;
import io.reactivex.schedulers.Schedulers;

/**
 * These calls return the raw BaseModel type, so no data type is checked at compile time.
 */
public class PhoneApi {

    public static k<BaseModel> changePhone2(String phone, String code) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .changePhone(phone, code)
                .subscribeOn(Schedulers.b());
    }

    public static k<BaseModel> sendSmsCode2(String phone, String type) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .sendSmsCode(phone, type)
                .subscribeOn(Schedulers.b());
    }

    /**
     * Arguments go to setNewPassword in the order phone, onlyCode, newPhoneNum. All are Strings,
     * so the compiler cannot catch a swap.
     */
    public static k<BaseModel> setNewPassword2(String phone, String onlyCode, String newPhoneNum) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .setNewPassword(phone, onlyCode, newPhoneNum)
                .subscribeOn(Schedulers.b());
    }
}
