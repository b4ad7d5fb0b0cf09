/*
 * Issues the three network calls behind the evaluation result screen and reports each outcome
 * through EvaluationResultView. Every call is registered with addDisposable together with a
 * BaseObserver built on the view. fetchResult and fetchReport treat a null data payload as an
 * error with an empty message. submitResult treats any response that reaches onResponse as
 * success.
 */
package com.selrador.health.view.evaluation.end_evaluate;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.EvaluationApi;
import com.selrador.health.model.bean.EvaluationReport;
import com.selrador.health.model.bean.EvaluationResult;

public class EvaluationResultPresenter extends BasePresenter<EvaluationResultView> {

    private EvaluationResultView view;

    public EvaluationResultPresenter(EvaluationResultView view) {
        this.view = view;
    }

    public void fetchResult(String answerArray) {
        // Submits the raw answer array, and the id of the returned result is what the screen later
        // passes to fetchReport.
        addDisposable(EvaluationApi.commitAnswer(answerArray), new BaseObserver<BaseModel<EvaluationResult>>(view) {
            @Override
            public void onResponse(BaseModel<EvaluationResult> data) {
                if (data.getData() != null) {
                    view.onResultLoaded(data.getData());
                } else {
                    view.onResultError("");
                }
            }

            @Override
            public void onFailure(String message, int code) {
                view.onResultError(message);
            }
        });
    }

    public void fetchReport(String id) {
        addDisposable(EvaluationApi.getEvaluationReport(id), new BaseObserver<BaseModel<EvaluationReport>>(view) {
            @Override
            public void onResponse(BaseModel<EvaluationReport> data) {
                if (data.getData() != null) {
                    view.onReportLoaded(data.getData());
                } else {
                    view.onReportError("");
                }
            }

            @Override
            public void onFailure(String message, int code) {
                view.onReportError(message);
            }
        });
    }

    public void submitResult(String id) {
        addDisposable(EvaluationApi.saveEvaluation(id), new BaseObserver<BaseModel<Object>>(view) {
            @Override
            public void onResponse(BaseModel<Object> data) {
                // The response body is not inspected, so reaching onResponse alone counts as a
                // successful save.
                view.onSaveSuccess();
            }

            @Override
            public void onFailure(String message, int code) {
                // A failed save only shows a toast, so the screen stays open and the user can tap
                // save again.
                view.showToast(message);
            }
        });
    }
}
