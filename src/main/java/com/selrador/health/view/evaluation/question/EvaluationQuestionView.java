/*
 * Callbacks the presenter uses to show a loaded question or report a failure.
 */
package com.selrador.health.view.evaluation.question;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.EvaluationQuestion;

interface EvaluationQuestionView extends BaseView {

    void showQuestion(EvaluationQuestion evaluationQuestion);

    void showError(String error);
}
