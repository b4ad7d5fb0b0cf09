/*
 * Presenter for the video play screen. Each public method hands one API observable to
 * addDisposable along with a BaseObserver built on the view, and sends the result to a
 * VideoPlayView callback. The three list loaders pass data on only when it is non-null and
 * non-empty, and only loadPhases shows and clears a loading indicator and reports an empty result.
 * Collect and praise, and their cancels, confirm success without reading the body. Failures toast
 * the server message, except in loadShareInfo.
 */
package com.selrador.health.view.expert.reaction.video_play;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.AccountApi;
import com.selrador.health.api.ReactionApi;
import com.selrador.health.api.VideoApi;
import com.selrador.health.model.bean.ReactionDetailVideo;
import com.selrador.health.model.bean.ReactionPhase;
import com.selrador.health.model.bean.ShareInfo;

import java.util.List;

public class VideoPlayPresenter extends BasePresenter<VideoPlayView> {

    /**
     * Set once by the constructor and read by every observer callback below, so it must be the
     * live screen for as long as requests can complete.
     */
    private VideoPlayView view;

    public VideoPlayPresenter(VideoPlayView view) {
        this.view = view;
    }

    /**
     * Any successful response triggers onCollectSuccess, whatever the body holds.
     */
    public void collect(int videoId, int type) {
        addDisposable(VideoApi.collectVideo(videoId, type),
                new BaseObserver<BaseModel<Object>>(view) {
                    @Override
                    public void onResponse(BaseModel<Object> integerBaseModel) {
                        view.onCollectSuccess();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        view.showToast(msg);
                    }
                });
    }

    /**
     * Shows no loading indicator, and a null or empty list reaches the view as nothing at all, so
     * the screen keeps whatever it showed before.
     */
    public void loadDetailVideos(int reactionId, int phaseId) {
        addDisposable(ReactionApi.getPhaseVideos(reactionId, phaseId),
                new BaseObserver<BaseModel<List<ReactionDetailVideo>>>(view) {
                    @Override
                    public void onResponse(BaseModel<List<ReactionDetailVideo>> listBaseModel) {
                        // The null check comes first so that size() is never called on null data;
                        // an empty list, size 0, fails the second test and is dropped.
                        if (listBaseModel.getData()!=null && listBaseModel.getData().size()>0){
                            view.showDetailVideos(listBaseModel.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        view.showToast(msg);
                    }
                });
    }

    /**
     * showLoading runs before the request, and both callbacks call hideLoading first, so the
     * indicator clears on success, empty data and failure alike.
     */
    public void loadPhases(String id) {
        view.showLoading();
        addDisposable(ReactionApi.getReactionPhases(id),
                new BaseObserver<BaseModel<List<ReactionPhase>>>(view) {
                    @Override
                    public void onResponse(BaseModel<List<ReactionPhase>> listBaseModel) {
                        view.hideLoading();
                        // Unlike the other loaders, a null or empty phase list is reported to the
                        // user with a fixed toast instead of being silently skipped.
                        if (listBaseModel.getData()!=null && listBaseModel.getData().size()>0){
                            view.showPhases(listBaseModel.getData());
                        }else {
                            view.showToast("数据异常");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        view.hideLoading();
                        view.showToast(msg);
                    }
                });
    }

    /**
     * Same filtering as loadDetailVideos, applied to the recommended list from getRecommendVideos.
     */
    public void loadVideoList(int id) {
        addDisposable(ReactionApi.getRecommendVideos(id),
                new BaseObserver<BaseModel<List<ReactionDetailVideo>>>(view) {
                    @Override
                    public void onResponse(BaseModel<List<ReactionDetailVideo>> listBaseModel) {
                        if (listBaseModel.getData()!=null && listBaseModel.getData().size()>0){
                            view.showVideoList(listBaseModel.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        view.showToast(msg);
                    }
                });
    }

    /**
     * Null share data is skipped, and the failure callback below has an empty body, so a failed
     * request makes no view call.
     */
    public void loadShareInfo(String type) {
        addDisposable(AccountApi.getShareInfo(type),
                new BaseObserver<BaseModel<ShareInfo>>(view) {
                    @Override
                    public void onResponse(BaseModel<ShareInfo> shareInfoBaseModel) {
                        if (shareInfoBaseModel.getData()!=null){
                            view.showShareInfo(shareInfoBaseModel.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {

                    }
                });
    }

    /**
     * praise, cancelCollect and cancelPraise share one shape. The view callback fires on any
     * success without checking the returned value, and the message is toasted on failure.
     */
    public void praise(int videoId, int type) {
        addDisposable(VideoApi.likeVideo(videoId, type),
                new BaseObserver<BaseModel<Integer>>(view) {
                    @Override
                    public void onResponse(BaseModel<Integer> integerBaseModel) {
                        view.onPraiseSuccess();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        view.showToast(msg);
                    }
                });
    }

    public void cancelCollect(int videoId, int type) {
        addDisposable(VideoApi.cancelCollectVideo(videoId, type),
                new BaseObserver<BaseModel<Object>>(view) {
                    @Override
                    public void onResponse(BaseModel<Object> objectBaseModel) {
                        view.onCancelCollectSuccess();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        view.showToast(msg);
                    }
                });
    }

    public void cancelPraise(int videoId, int type) {
        addDisposable(VideoApi.unlikeVideo(videoId, type),
                new BaseObserver<BaseModel<Integer>>(view) {
                    @Override
                    public void onResponse(BaseModel<Integer> integerBaseModel) {
                        view.onCancelPraiseSuccess();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        view.showToast(msg);
                    }
                });
    }
}
