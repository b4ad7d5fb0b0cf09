/*
 * Callbacks through which SecurityPresenter reports evaluation, plan, card and submit results to
 * the screen.
 */
package com.selrador.health.view.mine.security;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.EvaluationGo;
import com.selrador.health.model.bean.EvaluationSingleCard;
import com.selrador.health.model.bean.SecurityPlan;

import java.util.List;

interface SecurityView extends BaseView {
    void showEvaluation(EvaluationGo evaluation);

    void showSecurityPlans(List<SecurityPlan> plans);

    /**
     * Receives an empty string when the plan list is null or empty, and the server message on
     * failure.
     */
    void showPlanMessage(String message);

    void showFailure(int code, String message);

    void showSingleCards(List<EvaluationSingleCard> cards);

    void showSubmitSuccess();
}
