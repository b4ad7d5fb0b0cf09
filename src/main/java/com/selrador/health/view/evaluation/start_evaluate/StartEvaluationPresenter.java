/*
 * Presenter for the intro-video screen; it keeps the view given to its constructor and declares no
 * operations.
 */
package com.selrador.health.view.evaluation.start_evaluate;

import com.selrador.health.base.BasePresenter;

class StartEvaluationPresenter extends BasePresenter<StartEvaluationView> {

    private StartEvaluationView view;

    public StartEvaluationPresenter(StartEvaluationView view) {
        this.view = view;
    }

}
