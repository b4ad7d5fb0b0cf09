/*
 * Callbacks that ExpertReactionPresenter uses to deliver banner results, video lists and failures
 * to the reaction fragments.
 */
package com.selrador.health.view.expert.reaction;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.Banner;
import com.selrador.health.model.bean.ExpertReactionVideo;

import java.util.List;

interface ExpertReactionView extends BaseView {
    void showReactionList(List<ExpertReactionVideo> videos);

    void showReactionError(int page, String msg);

    void showBanner(Banner banner);
}
