/*
 * Static wrappers that each ask ApiManager.builder() for an ApiService, forward their arguments to
 * one service method and return that Observable subscribed on Schedulers.io(). No method here
 * builds a body or keeps state.
 */
package com.selrador.health.api;

import com.selrador.health.base.BaseModel;
import com.selrador.health.model.bean.Video;
import com.selrador.health.net.ApiManager;
import com.selrador.health.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class VideoApi {

    /**
     * collectVideo and cancelCollectVideo take the same int pair (id, type), the latter through
     * the service method untCollectVideo; both return BaseModel<Object>.
     */
    public static Observable<BaseModel<Object>> collectVideo(int videoId , int type){
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .collectVideo(videoId, type)
                .subscribeOn(Schedulers.io());
    }
    /**
     * Like and unlike return BaseModel<Integer>, where collect returns Object. Both take videoId
     * then type as ints, so swapping them still compiles.
     */
    public static Observable<BaseModel<Integer>> unlikeVideo(int videoId , int type){
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .unLikeVideo(videoId, type)
                .subscribeOn(Schedulers.io());
    }
    public static Observable<BaseModel<Video>> getLessonVideo(String id, String five_id, String five_type){
        // The three ids are Strings passed in id, five_id, five_type order.
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .getLessonVideo(id, five_id, five_type)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Here id is a String, and the second argument is the is_random flag rather than a type.
     */
    public static Observable<BaseModel<Video>> getVideo(String id, int isRandom){
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .getVideo(id, isRandom)
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel<Integer>> likeVideo(int videoId , int type){
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .likeVideo(videoId, type)
                .subscribeOn(Schedulers.io());
    }




    /**
     * time_length is a long forwarded unchanged with the String id; no unit conversion happens
     * here.
     */
    public static Observable<BaseModel<Object>> syncVideoInfo(String id, long time_length){
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .syncVideoInfo(id, time_length)
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel<Object>> cancelCollectVideo(int resId, int type) {
        return ApiManager.builder().createServiceFrom(ApiService.class)
                .untCollectVideo(resId,type)
                .subscribeOn(Schedulers.io());
    }
}
