/*
 * Callbacks for the outcome of one baby info update request.
 */
package com.selrador.health.view.mine.baby_info;

import com.selrador.health.base.BaseView;

public interface BabyInfoView extends BaseView {
    void onModifySuccess();
    void onModifyFailure(String msg);
}
