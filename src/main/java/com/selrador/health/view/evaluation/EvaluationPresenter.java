/*
 * Runs the three requests behind the evaluation screen and turns each outcome into EvaluationView
 * calls. The status check answers only through handleStatusCode: success becomes code 1014 and
 * failure passes the server's error code and message, so the fragment picks the next step. That
 * step, or a confirmed dialog, leads to loadEvaluationVideo.
 */
package com.selrador.health.view.evaluation;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.EvaluationApi;
import com.selrador.health.model.bean.EvaluationGo;
import com.selrador.health.model.bean.EvaluationStatus;
import com.selrador.health.model.bean.MyEvaluationList;

import java.util.List;

/**
 * @Description EvaluationPresenter
 */
class EvaluationPresenter extends BasePresenter<EvaluationView> {

    /**
     * Kept here as well as handed to each BaseObserver, which receives the view for its own
     * handling.
     */
    private EvaluationView view;

    public EvaluationPresenter(EvaluationView view) {
        this.view = view;
    }

    //检测是否可以评测
    public void checkEvaluationStatus() {
        addDisposable(EvaluationApi.getEvaluationStatus(), new BaseObserver<BaseModel<EvaluationStatus>>(view) {
            @Override
            public void onResponse(BaseModel<EvaluationStatus> result) {
                // The response body is not read; any success is reported as 1014, which the
                // fragment treats as clearance to load the video.
                view.handleStatusCode(1014, "");
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                view.handleStatusCode(errorCode, msg);

            }
        });
    }

    //加载列表
    public void loadEvaluationList() {
        view.showLoading();
        addDisposable(EvaluationApi.getMyEvaluationList(), new BaseObserver<BaseModel<List<MyEvaluationList>>>(view) {
            @Override
            public void onResponse(BaseModel<List<MyEvaluationList>> result) {
                view.hideLoading();
                // A null or empty list shows the placeholder, as does a failure; hideLoading runs
                // on both paths so the loading state always ends.
                if (result.getData() != null && result.getData().size() > 0) {
                    view.showEvaluationList(result.getData());
                } else {
                    view.showEmptyView();
                }
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                view.hideLoading();
                view.showEmptyView();
            }
        });
    }

    //查询宝宝视频
    public void loadEvaluationVideo() {
        addDisposable(EvaluationApi.getEvaluationGoVideo(), new BaseObserver<BaseModel<EvaluationGo>>(view) {
            @Override
            public void onResponse(BaseModel<EvaluationGo> result) {
                // Null data reports an empty message, while a failure passes the server's message
                // on.
                if (result.getData() != null) {
                    view.showEvaluationVideo(result.getData());
                } else {
                    view.showMessage("");
                }
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                view.showMessage(msg);
            }
        });
    }
}
