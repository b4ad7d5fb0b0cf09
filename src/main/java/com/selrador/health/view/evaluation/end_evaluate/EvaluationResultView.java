/*
 * Callbacks the presenter uses to hand the submitted result, the loaded report, save success and
 * error messages back to the evaluation result screen.
 */
package com.selrador.health.view.evaluation.end_evaluate;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.EvaluationReport;
import com.selrador.health.model.bean.EvaluationResult;

public interface EvaluationResultView extends BaseView {

    void onResultLoaded(EvaluationResult result);

    void onResultError(String msg);

    void onReportError(String msg);

    void onReportLoaded(EvaluationReport report);

    void onSaveSuccess();
}
