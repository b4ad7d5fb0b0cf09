/*
 * Static methods that each return an ApiService Observable subscribed on Schedulers.io().
 * createOrder is the only one that builds a body. It writes its arguments into a JSONObject under
 * fixed keys, converts it with RequestBodyManager.getOrderRequestBody and sends that. Every other
 * method forwards its arguments directly to a service method.
 */
package com.selrador.health.api;

import android.text.TextUtils;

import com.selrador.health.base.BaseModel;
import com.selrador.health.model.bean.EvaluationSingleCard;
import com.selrador.health.model.bean.Money;
import com.selrador.health.model.bean.PlanOrder;
import com.selrador.health.model.bean.SecurityPlan;
import com.selrador.health.net.ApiManager;
import com.selrador.health.net.RequestBodyManager;
import com.selrador.health.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderApi {

    /**
     * The keys are product_id, user_name, real_name, birthday, id_card, type and plat_form. A
     * String argument equal to "" leaves its key out, so realName "" with the rest filled gives
     * six keys. product_id is always written, because an int's text is never empty.
     */
    public static Observable<BaseModel<PlanOrder>> createOrder(int productId, String userName, String realName, String birthday, String idCard, String orderType, String pf) {
        JSONObject jsonObject=new JSONObject();
        try {
            if (!TextUtils.isEmpty(productId+"")) {
                jsonObject.put("product_id", productId);
            }
            if (!TextUtils.isEmpty(userName+"")) {
                jsonObject.put("user_name", userName);
            }
            if (!TextUtils.isEmpty(realName+"")) {
                jsonObject.put("real_name", realName);
            }
            if (!TextUtils.isEmpty(birthday+"")) {
                jsonObject.put("birthday", birthday);
            }
            if (!TextUtils.isEmpty(idCard+"")) {
                jsonObject.put("id_card", idCard);
            }
            if (!TextUtils.isEmpty(orderType+"")) {
                jsonObject.put("type", orderType);
            }
            if (!TextUtils.isEmpty(pf+"")) {
                jsonObject.put("plat_form", pf);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The finished object goes through getOrderRequestBody, the same converter that AccountApi
        // and ReactionApi use for their JSON bodies.
        RequestBody requestBody=RequestBodyManager.getOrderRequestBody(jsonObject);

        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .createOrder(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Takes no arguments; the reply is a list of EvaluationSingleCard in one BaseModel.
     */
    public static Observable<BaseModel<List<EvaluationSingleCard>>> getMySingleCard() {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getMySingleCard()
                .subscribeOn(Schedulers.io());
    }

    /**
     * productId and birthday are both Strings here, while createOrder takes the product id as an
     * int.
     */
    public static Observable<BaseModel<Money>> getRealMoney(String productId, String birthday) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getRealMoney(productId, birthday)
                .subscribeOn(Schedulers.io());
    }

    /**
     * type is a String forwarded unchanged; the plans come back as a list in one BaseModel.
     */
    public static Observable<BaseModel<List<SecurityPlan>>> getSecurityList(String type) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getSecurityList(type)
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel<Object>> getSecurityStatus() {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getSecurityStatus()
                .subscribeOn(Schedulers.io());
    }

    /**
     * birthday, realName and idCard are forwarded in that order, which differs from createOrder's
     * realName, birthday, idCard parameter order. All are Strings, so a swap compiles.
     */
    public static Observable<BaseModel<Object>> updateSecurity(String birthday, String realName, String idCard) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .updateSecurity(birthday, realName, idCard)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The four Strings go to applyClaims in the order id, phone, pic, remark. pic is passed on as
     * a String value; nothing is uploaded here.
     */
    public static Observable<BaseModel<Object>> applyClaims(String id, String phone, String pic, String remark) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .applyClaims(id, phone, pic, remark)
                .subscribeOn(Schedulers.io());
    }

}
