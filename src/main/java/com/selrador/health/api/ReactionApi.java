/*
 * Static methods that each return an ApiService Observable with subscribeOn(Schedulers.io())
 * applied. getWikiVideos alone packs its four arguments into an org.json object and sends it as a
 * RequestBody from RequestBodyManager.getOrderRequestBody. Every other method forwards its
 * arguments straight to one service method, and no method keeps state between calls.
 */
package com.selrador.health.api;

import com.selrador.health.base.BaseModel;
import com.selrador.health.model.bean.Banner;
import com.selrador.health.model.bean.ExpertReaction;
import com.selrador.health.model.bean.ExpertWikiBean;
import com.selrador.health.model.bean.FiveSystem;
import com.selrador.health.model.bean.MonthFilter;
import com.selrador.health.model.bean.ReactionDetailVideo;
import com.selrador.health.model.bean.ReactionPhase;
import com.selrador.health.net.ApiManager;
import com.selrador.health.net.RequestBodyManager;
import com.selrador.health.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrappers for the reaction and expert video calls; all but getWikiVideos pass their
 * arguments straight through as service parameters.
 */
public class ReactionApi {

    /**
     * No arguments; the whole filter list is returned in one BaseModel.
     */
    public static Observable<BaseModel<List<FiveSystem>>> getFiveSystemFilters(){

        return ApiManager.builder().createServiceFrom( ApiService.class)
                .getFiveSystemFilter()
                .subscribeOn(Schedulers.io());
    }

    /**
     * No arguments; like the five-system filters, the months come back as a list in one BaseModel.
     */
    public static Observable<BaseModel<List<MonthFilter>>> getMonthFilters(){

        return ApiManager.builder().createServiceFrom( ApiService.class)
                .getMonthFilter()
                .subscribeOn(Schedulers.io());
    }

    //获取反应阶段的视频
    public static Observable<BaseModel<List<ReactionDetailVideo>>> getPhaseVideos(int id, int issue){
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .getPhaseVideos(id,issue)
                .subscribeOn(Schedulers.io());
    }

    /**
     * type is an int here, while HomeApi.getBanners forwards a String type to a different service
     * method.
     */
    public static Observable<BaseModel<List<Banner>>> getExpertReactionBanners(int type){

        return ApiManager.builder().createServiceFrom( ApiService.class)
                .getExpertReactionBanner(type)
                .subscribeOn(Schedulers.io());
    }

    /**
     * id is a String here, unlike the int ids taken by getPhaseVideos and getRecommendVideos.
     */
    public static Observable<BaseModel<List<ReactionPhase>>> getReactionPhases(String id){

        return ApiManager.builder().createServiceFrom( ApiService.class)
                .getReactionPhase(id)
                .subscribeOn(Schedulers.io());
    }

    /**
     * page, page_size and type are forwarded unchanged in that order; no defaults or bounds apply.
     */
    public static Observable<BaseModel<ExpertReaction>> getReactionVideos(int page , int page_size , String type){

        return ApiManager.builder().createServiceFrom( ApiService.class)
                .getReactionVideos(page,page_size,type)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The single int id is forwarded; the reply is a list of ReactionDetailVideo, the same element
     * type getPhaseVideos returns.
     */
    public static Observable<BaseModel<List<ReactionDetailVideo>>> getRecommendVideos(int id){

        return ApiManager.builder().createServiceFrom( ApiService.class)
                .getRecommendVideos(id)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The ints page and page_size go in as JSON numbers and the two Strings as JSON text, so (1,
     * 10, "3", "5") gives {"page":1,"page_size":10,"five_id":"3","month_num":"5"}.
     */
    public static Observable<BaseModel<ExpertWikiBean>> getWikiVideos(int page , int page_size , String five_id , String month_num){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("page_size", page_size);
            jsonObject.put("five_id", five_id);
            jsonObject.put("month_num", month_num);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body=RequestBodyManager.getOrderRequestBody(jsonObject);

        return ApiManager.builder().createServiceFrom( ApiService.class)
                .getWikiVideos(body)
                .subscribeOn(Schedulers.io());
    }




}
