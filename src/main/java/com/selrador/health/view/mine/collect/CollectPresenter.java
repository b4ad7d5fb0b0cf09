/*
 * Fetches one page of collected items of one type and tells CollectView which state to show.
 */
package com.selrador.health.view.mine.collect;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.AccountApi;
import com.selrador.health.model.bean.CollectList;

public class CollectPresenter extends BasePresenter<CollectView> {
    private CollectView view;

    public CollectPresenter(CollectView view) {
        this.view = view;
    }

    /**
     * Loading is shown first, and both outcomes hide it. Data is shown only when the inner list is
     * non-null and non-empty. An empty list and a failure both end in showEmptyState, and a
     * failure shows no message.
     */
    public void loadCollects(int page, String type) {
        view.showLoading();
        addDisposable(AccountApi.getMyCollect(page, type), new BaseObserver<BaseModel<CollectList>>(view) {
            @Override
            public void onResponse(BaseModel<CollectList> model) {
                view.hideLoading();
                if (model.getData().getData() != null && model.getData().getData().size() > 0) {
                    view.showCollects(model.getData().getData());
                } else {
                    view.showEmptyState();
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                view.hideLoading();
                view.showEmptyState();
            }
        });
    }
}
