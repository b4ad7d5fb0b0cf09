/*
 * Static methods that each ask ApiManager.builder() for an ApiService, call one service method
 * with the caller's arguments and return that Observable. None of them builds a request body or
 * keeps state. Paging methods take the page number and, where present, the page size straight from
 * the caller. The one exception is getLessonExpertDetail, which forwards a fixed argument in that
 * slot.
 */
package com.selrador.health.api;

import com.selrador.health.base.BaseModel;
import com.selrador.health.model.bean.AppVersion;
import com.selrador.health.model.bean.Banner;
import com.selrador.health.model.bean.Doctor;
import com.selrador.health.model.bean.DoctorDetailApproach;
import com.selrador.health.model.bean.HistoryRecordList;
import com.selrador.health.model.bean.HomeInfo;
import com.selrador.health.model.bean.LessonExpertDetail;
import com.selrador.health.model.bean.LessonInfo;
import com.selrador.health.model.bean.LessonList;
import com.selrador.health.model.bean.NurseInfo;
import com.selrador.health.model.bean.SearchInfo;
import com.selrador.health.model.bean.SearchResult;
import com.selrador.health.net.ApiManager;
import com.selrador.health.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Each method returns the service stream with subscribeOn(Schedulers.io()) already applied; a later
 * subscribeOn added by a caller does not replace it.
 */
public class HomeApi {

    /**
     * No arguments; the version data comes back as one AppVersion inside BaseModel.
     */
    public static Observable<BaseModel<AppVersion>> checkAppVersion() {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .checkVersion()
                .subscribeOn(Schedulers.io());
    }

    /**
     * type is forwarded as a String, and the banners come back as a list in one BaseModel.
     * ReactionApi.getExpertReactionBanners reaches a different service method with an int type.
     */
    public static Observable<BaseModel<List<Banner>>> getBanners(String type) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getBanner(type)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Four ints are forwarded in the order id, type, page, page_size. Since all are int, a swap
     * still compiles: (7, 1, 20, 1) asks for page 20 with a page_size of 1.
     */
    public static Observable<BaseModel<DoctorDetailApproach>> getDoctorDetailApproach(int id, int type, int page, int page_size) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getDoctorDetailApproach(id, type, page, page_size)
                .subscribeOn(Schedulers.io());
    }

    /**
     * id is an int here, while the lesson and video lookups elsewhere take some ids as Strings.
     */
    public static Observable<BaseModel<Doctor>> getDoctorInfo(int id) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getDoctorInfo(id)
                .subscribeOn(Schedulers.io());
    }

    /**
     * page and page_size reach the service exactly as given; no default or lower bound is applied,
     * so 0 or negative values pass through unchanged.
     */
    public static Observable<BaseModel<HistoryRecordList>> getHomeHistory(int page, int page_size) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getHomeHistory(page, page_size)
                .subscribeOn(Schedulers.io());
    }



    /**
     * Takes no arguments and returns one HomeInfo inside BaseModel.
     */
    public static Observable<BaseModel<HomeInfo>> getHomeInfo() {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getHomeInfo()
                .subscribeOn(Schedulers.io());
    }

    /**
     * The second service argument is fixed at 16 for every caller; only page, fiveId and
     * fiveType vary.
     */
    public static Observable<BaseModel<LessonExpertDetail>> getLessonExpertDetail(int page, int fiveId, int fiveType) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getLessonDoctorDetail(page, 16, fiveId, fiveType)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The single int id is forwarded; the reply is one LessonInfo rather than a list.
     */
    public static Observable<BaseModel<LessonInfo>> getLessonInfo(int id) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getLessonInfo(id)
                .subscribeOn(Schedulers.io());
    }

    /**
     * fiveId and fiveType are the same pair that getLessonExpertDetail takes, here without paging;
     * the result is a list in one BaseModel.
     */
    public static Observable<BaseModel<List<LessonList>>> getLessonList(int fiveId, int fiveType) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getLessonList(fiveId, fiveType)
                .subscribeOn(Schedulers.io());
    }

    /**
     * month, week and next are all Strings forwarded in that order, with no parsing or checks
     * here.
     */
    public static Observable<BaseModel<NurseInfo>> getNurseInfo(String month, String week, String next) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getNurseInfo(month, week, next)
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel<SearchInfo>> getSearchInfo() {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getSearchInfo()
                .subscribeOn(Schedulers.io());
    }

    /**
     * keyword is forwarded as is; an empty or null keyword is not filtered out here.
     */
    public static Observable<BaseModel<SearchResult>> search(String keyword) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .search(keyword)
                .subscribeOn(Schedulers.io());
    }

}
