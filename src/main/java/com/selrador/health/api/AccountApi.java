/*
 * Static methods that each ask ApiManager.builder() for an ApiService, call one service method and
 * return its Observable with the subscription started on Schedulers.io(). Some methods send a
 * body. They first fill an org.json JSONObject under fixed keys, then turn it into a RequestBody
 * with RequestBodyManager, then pass it to the service. The other methods hand their arguments
 * straight to the service method. No state is shared between the methods, and none of them depends
 * on another having been called first.
 */
package com.selrador.health.api;

import com.selrador.health.base.BaseModel;
import com.selrador.health.model.bean.CollectList;
import com.selrador.health.model.bean.ExchangeRecordBean;
import com.selrador.health.model.bean.ExchangeResult;
import com.selrador.health.model.bean.MessageBean;
import com.selrador.health.model.bean.MessageListBean;
import com.selrador.health.model.bean.MyInvite;
import com.selrador.health.model.bean.MyOrderBean;
import com.selrador.health.model.bean.MySecurity;
import com.selrador.health.model.bean.ShareInfo;
import com.selrador.health.net.ApiManager;
import com.selrador.health.net.RequestBodyManager;
import com.selrador.health.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountApi {

    /**
     * Sends {"phone": phone, "code": code} as the body. A JSONException from put is only printed,
     * so the request still goes out with whatever keys were added before the failure.
     */
    public static Observable<BaseModel<Object>> deleteAccount(String phone, String code) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // getOrderRequestBody is the one converter that every JSONObject body in this class passes
        // through, whatever the endpoint.
        RequestBody Params=RequestBodyManager.getOrderRequestBody(jsonObject);
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .deleteAccount(Params)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The code goes under the single key "code". The reply is typed as ExchangeResult, where
     * deleteAccount gets a plain Object.
     */
    public static Observable<BaseModel<ExchangeResult>> exchangeCode(String code) {

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("code",code);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody Params=RequestBodyManager.getOrderRequestBody(jsonObject);
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .exchange(Params)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Takes no arguments and sends no body; only the service call and the IO scheduler are
     * applied.
     */
    public static Observable<BaseModel<Object>> convertShares() {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .convertShares()
                .subscribeOn(Schedulers.io());
    }

    /**
     * page is put as a JSON number, so page 3 is sent as {"page":3}.
     */
    public static Observable<BaseModel<ExchangeRecordBean>> getExchangeRecord(int page) {

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("page",page);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody Params=RequestBodyManager.getOrderRequestBody(jsonObject);
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getExchangeRecord(Params)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Here page is a String, so it goes in as JSON text: "2" becomes {"page":"2"}, not the number
     * form used by getExchangeRecord.
     */
    public static Observable<BaseModel<MessageBean>> getMessage(String page) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("page",page);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody Params=RequestBodyManager.getOrderRequestBody(jsonObject);

        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getMessage(Params)
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel<MessageListBean>> getMessageList(String type_id) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("page",type_id);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody Params=RequestBodyManager.getOrderRequestBody(jsonObject);

        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getMessageList(Params)
                .subscribeOn(Schedulers.io());
    }

    /**
     * page and type go to the service as direct arguments. They are not wrapped in a JSON body the
     * way getExchangeRecord wraps its page.
     */
    public static Observable<BaseModel<CollectList>> getMyCollect(int page, String type) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getMyCollect(page, type)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The reply is a list of MyInvite inside one BaseModel, with no paging argument.
     */
    public static Observable<BaseModel<List<MyInvite>>> getMyInvite() {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getMyInvite()
                .subscribeOn(Schedulers.io());
    }

    /**
     * page is forwarded as an int service argument; no lower bound or default is applied here.
     */
    public static Observable<BaseModel<MyOrderBean>> getMyOrder(int page) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getMyOrder(page)
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel<MySecurity>> getMySecurity() {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getMySecurity()
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel<ShareInfo>> getShareInfo(String type) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getShareInfo(type)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The nine values go, in this order, to RequestBodyManager.getModifyBabyInfoBody, which alone
     * decides the body layout. All are Strings, so swapping a pair such as weight and height still
     * compiles.
     */
    public static Observable<BaseModel<Object>> modifyBabyInfo(String name, String sex, String weight, String height, String due_date, String baby_id, String week, String born_date, String day) {
        RequestBody Params=RequestBodyManager.getModifyBabyInfoBody(name,sex,weight,height,due_date,baby_id,week,born_date,day);
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .modifyBabyInfo(Params)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The three values map to the keys "old_pwd", "pwd" and "rpwd", so ("a","b","b") gives
     * {"old_pwd":"a","pwd":"b","rpwd":"b"}. No check that pwd and reset_pass match is made here.
     */
    public static Observable<BaseModel<Object>> modifyPassword(String oldPwd, String pwd, String reset_pass) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("old_pwd",oldPwd);
            jsonObject.put("pwd",pwd);
            jsonObject.put("rpwd",reset_pass);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody Params=RequestBodyManager.getOrderRequestBody(jsonObject);
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .modifyPassword(Params)
                .subscribeOn(Schedulers.io());
    }
}
