/*
 * Contract for the intro-video screen; it adds nothing to BaseView.
 */
package com.selrador.health.view.evaluation.start_evaluate;

import com.selrador.health.base.BaseView;

public interface StartEvaluationView extends BaseView {

}
