/*
 * Callbacks through which ExpertWikiPresenter hands system tabs, month filters and video lists to
 * the screen, with showEmpty for a page without videos.
 */
package com.selrador.health.view.expertwiki;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.ExpertWikiVideo;
import com.selrador.health.model.bean.FiveSystem;
import com.selrador.health.model.bean.MonthFilter;

import java.util.List;

interface ExpertWikiView extends BaseView {

    void showFiveSystems(List<FiveSystem> systems);

    void showMonthFilters(List<MonthFilter> filters);

    void showVideos(List<ExpertWikiVideo> videos);

    void showEmpty();
}
