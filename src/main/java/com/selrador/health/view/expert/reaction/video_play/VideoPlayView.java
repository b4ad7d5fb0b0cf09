/*
 * Callbacks that VideoPlayPresenter drives: four confirm collect, praise and their cancels, and
 * four deliver loaded data; showToast and showLoading come from BaseView.
 */
package com.selrador.health.view.expert.reaction.video_play;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.ReactionDetailVideo;
import com.selrador.health.model.bean.ReactionPhase;
import com.selrador.health.model.bean.ShareInfo;

import java.util.List;

public interface VideoPlayView extends BaseView {
    void onPraiseSuccess();

    void onCancelCollectSuccess();

    void onCancelPraiseSuccess();

    /**
     * Called only with a non-empty list; an empty result produces a toast instead.
     */
    void showPhases(List<ReactionPhase> reactionPhases);

    void onCollectSuccess();

    void showVideoList(List<ReactionDetailVideo> reactionDetailVideos);

    void showShareInfo(ShareInfo shareInfo);

    void showDetailVideos(List<ReactionDetailVideo> videos);
}
