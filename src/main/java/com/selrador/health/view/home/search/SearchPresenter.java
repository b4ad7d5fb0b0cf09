/*
 * Runs the two search-screen requests: loading history and recommendations, and searching by
 * keyword. Each shows loading, subscribes through addDisposable, and hides loading on both success
 * and failure before passing data to the view. Null data from the history request leads to
 * showEmpty and from the search to showError; a failure toasts the message and then takes the same
 * fallback.
 */
package com.selrador.health.view.home.search;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.HomeApi;
import com.selrador.health.model.bean.SearchInfo;
import com.selrador.health.model.bean.SearchResult;

public class SearchPresenter extends BasePresenter<SearchViewContract> {
    /**
     * The view given to the constructor; every callback below reports to it.
     */
    private SearchViewContract view;

    public SearchPresenter(SearchViewContract view) {
        this.view = view;
    }

    /**
     * Feeds showSearchInfo; an empty data field counts as no info.
     */
    void loadSearchLog() {
        view.showLoading();
        addDisposable(HomeApi.getSearchInfo(), new BaseObserver<BaseModel<SearchInfo>>(view) {
            @Override
            public void onResponse(BaseModel<SearchInfo> response) {
                view.hideLoading();
                if (response.getData() != null) {
                    view.showSearchInfo(response.getData());
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.hideLoading();
                view.showToast(message);
                view.showEmpty();
            }
        });
    }

    /**
     * Feeds showResult; the keyword is sent as given.
     */
    void searchVideos(String keyword) {
        view.showLoading();
        addDisposable(HomeApi.search(keyword), new BaseObserver<BaseModel<SearchResult>>(view) {
            @Override
            public void onResponse(BaseModel<SearchResult> response) {
                view.hideLoading();
                if (response.getData() != null) {
                    view.showResult(response.getData());
                } else {
                    view.showError();
                }
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.hideLoading();
                view.showToast(message);
                view.showError();
            }
        });
    }
}
