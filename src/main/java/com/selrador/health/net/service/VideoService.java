/*
 * Retrofit GET calls that collect, check or remove videos and clear viewing history, passing ids
 * as query strings and returning Observable-wrapped BaseModel results.
 */
package com.selrador.health.net.service;

import com.selrador.health.base.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Leading slashes make Retrofit resolve these paths from the host root, ignoring any base URL
 * path.
 */
public interface VideoService {
  // 批量取消收藏
  @GET("/api/v2/videoCollect/delCollect")
  Observable<BaseModel> delCollectVideoList(@Query("videoIdList") String videoIdList);

  // 删除视频历史
  @GET("/api/v2/videoLog/delLog")
  Observable<BaseModel> delHistoryVideoList(@Query("videoIdList") String videoIdList);

  // 判断是否已经收藏
  @GET("/api/v2/videoCollect/isUserVideoCollect")
  Observable<BaseModel> isUserVideoCollect(@Query("videoId") String videoId);

  // 视频收藏 / 取消
  @GET("/api/v2/videoCollect/collect")
  Observable<BaseModel> operateCollectVideo(@Query("videoId") String videoId);
}
