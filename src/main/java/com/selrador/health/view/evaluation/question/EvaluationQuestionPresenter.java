/*
 * Loads one evaluation question through EvaluationApi, keeps loading shown during the request, and
 * passes the result to the view. A response with no data counts as an error. The activity passes
 * an empty id when no progress is saved, and an answer id otherwise.
 */
package com.selrador.health.view.evaluation.question;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.model.bean.EvaluationQuestion;
import com.selrador.health.api.EvaluationApi;

class EvaluationQuestionPresenter extends BasePresenter<EvaluationQuestionView> {

    private EvaluationQuestionView view;

    public EvaluationQuestionPresenter(EvaluationQuestionView view) {
        this.view = view;
    }

    public void loadQuestion(String questionId) {
        view.showLoading();
        // The request is registered with addDisposable, and both callbacks hide loading before
        // showing the question or an error.
        addDisposable(EvaluationApi.getEvaluationQuestion(questionId), new BaseObserver<BaseModel<EvaluationQuestion>>(view) {
            @Override
            public void onResponse(BaseModel<EvaluationQuestion> evaluationQuestionBaseModel) {
                view.hideLoading();
                if(evaluationQuestionBaseModel.getData() != null) {
                    view.showQuestion(evaluationQuestionBaseModel.getData());
                } else {
                    view.showError("");
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                view.hideLoading();
                view.showError(msg);
            }
        });

    }
}
