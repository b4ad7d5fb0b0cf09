/*
 * The two ways CollectPresenter can end a load: a non-empty list of collects, or the empty state.
 */
package com.selrador.health.view.mine.collect;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.CollectList;

import java.util.List;

public interface CollectView extends BaseView {
    void showEmptyState();

    void showCollects(List<CollectList.Collect> data);
}
