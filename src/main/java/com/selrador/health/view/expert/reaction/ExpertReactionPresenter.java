/*
 * Runs the two reaction requests and passes their results to an ExpertReactionView. Each request
 * is registered through addDisposable with a BaseObserver that wraps the same view. loadBanners
 * shows the first banner of a non-empty result and shows a toast on failure. loadReactions shows a
 * loading state first, hides it in both callbacks, and reports either the video list or an error
 * tagged with the requested page.
 */
package com.selrador.health.view.expert.reaction;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.ReactionApi;
import com.selrador.health.model.bean.Banner;
import com.selrador.health.model.bean.ExpertReaction;

import java.util.List;

public class ExpertReactionPresenter extends BasePresenter<ExpertReactionView> {
    /**
     * Stored so the anonymous observers can call back into the view that created this presenter.
     */
    private ExpertReactionView view;

    public ExpertReactionPresenter(ExpertReactionView view) {
        super();
        this.view = view;
    }

    public void loadBanners() {

        addDisposable(ReactionApi.getExpertReactionBanners(2), new BaseObserver<BaseModel<List<Banner>>>(view) {
            @Override
            public void onResponse(final BaseModel<List<Banner>> banners) {

                // Only the first banner is shown; an empty or null list leaves the banner
                // untouched.
                if (banners.getData() != null && banners.getData().size() > 0) {
                    view.showBanner(banners.getData().get(0));
                }
            }

            @Override
            public void onFailure(final String message, final int code) {
                view.showToast(message);
            }
        });
    }

    public void loadReactions(final int page, final int pageSize, final String category) {
        view.showLoading();
        addDisposable(ReactionApi.getReactionVideos(page, pageSize, category), new BaseObserver<BaseModel<ExpertReaction>>(view) {
            @Override
            public void onResponse(final BaseModel<ExpertReaction> reactions) {
                view.hideLoading();
                // An empty result is reported as an error with an empty message, so the view
                // handles "no videos" and failure in the same method.
                if (reactions.getData() != null && reactions.getData().getData().size() > 0) {
                    view.showReactionList(reactions.getData().getData());
                } else {
                    view.showReactionError(page, "");
                }
            }

            @Override
            public void onFailure(final String message, final int code) {
                view.hideLoading();
                view.showReactionError(page, message);
            }
        });
    }
}
