/*
 * Callbacks the search presenter uses to hand history, results, errors and empty states back to
 * the screen, on top of BaseView's loading and toast calls.
 */
package com.selrador.health.view.home.search;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.SearchInfo;
import com.selrador.health.model.bean.SearchResult;

public interface SearchViewContract extends BaseView {
    void showSearchInfo(SearchInfo info);

    void showResult(SearchResult result);

    void showError();

    void showEmpty();
}
