package com.selrador.health.api;

import com.selrador.health.base.BaseModel;
import com.selrador.health.model.bean.Video;
import com.selrador.health.net.ApiManager;
import com.selrador.health.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The like, unlike, collect and uncollect calls each take an id and a type as ints in that order;
 * swapping them compiles silently.
 */
public class VideoApi {

    public static Observable<BaseModel<Object>> collectVideo(int videoId , int type){
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .collectVideo(videoId, type)
                .subscribeOn(Schedulers.io());
    }
    public static Observable<BaseModel<Integer>> unlikeVideo(int videoId , int type){
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .unLikeVideo(videoId, type)
                .subscribeOn(Schedulers.io());
    } public static Observable<BaseModel<Video>> getLessonVideo(String column_id, String queue_id, String lesson_id){
        // The three ids are Strings passed in column, queue, lesson order.
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .getLessonVideo(column_id, queue_id, lesson_id)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Here type comes before videoId, the reverse of the like and collect calls.
     */
    public static Observable<BaseModel<Video>> getVideo(String type, int videoId){
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .getVideo(type, videoId)
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel<Integer>> likeVideo(int videoId , int type){
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .likeVideo(videoId, type)
                .subscribeOn(Schedulers.io());
    }




    /**
     * time_length is passed as a long with no conversion here.
     */
    public static Observable<BaseModel<Object>> syncVideoInfo(String type, long time_length){
        return ApiManager.builder().createServiceFrom( ApiService.class)
                .syncVideoInfo(type, time_length)
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel<Object>> cancelCollectVideo(int resId, int type) {
        return ApiManager.builder().createServiceFrom(ApiService.class)
                .untCollectVideo(resId,type)
                .subscribeOn(Schedulers.io());
    }
}
