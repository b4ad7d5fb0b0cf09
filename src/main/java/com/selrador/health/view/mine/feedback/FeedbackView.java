/*
 * Adds one callback, which closes the page after the feedback is sent.
 */
package com.selrador.health.view.mine.feedback;

import com.selrador.health.base.BaseView;

public interface FeedbackView extends BaseView {
    void closePage();
}
