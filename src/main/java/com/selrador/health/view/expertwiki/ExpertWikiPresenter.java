/*
 * Fetches the three data sets for the expert wiki screen through ReactionApi and passes them to
 * the ExpertWikiView, registering each request with addDisposable. The system and month lists are
 * reshaped before display: an "all" entry goes first, and the month list also gets blank grid
 * cells. A failure on either list shows a toast, while a failed video load shows the empty state
 * instead.
 */
package com.selrador.health.view.expertwiki;

import com.selrador.health.api.ReactionApi;
import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.model.bean.ExpertWikiBean;
import com.selrador.health.model.bean.FiveSystem;
import com.selrador.health.model.bean.MonthFilter;

import java.util.List;

public class ExpertWikiPresenter extends BasePresenter<ExpertWikiView> {

    /**
     * The callbacks below use this reference, which is the view passed to the constructor.
     */
    private ExpertWikiView view;

    public ExpertWikiPresenter(ExpertWikiView view) {
        this.view = view;
    }

    public void loadFiveSystems() {
        addDisposable(ReactionApi.getFiveSystemFilters(), new BaseObserver<BaseModel<List<FiveSystem>>>(view) {
            @Override
            public void onResponse(BaseModel<List<FiveSystem>> listBaseModel) {
                // A null or empty list shows nothing. Otherwise the returned list is changed in
                // place; the new entry sets only a name, and the fragment maps an id of 0 to no
                // filter.
                if (listBaseModel.getData() != null && listBaseModel.getData().size() > 0) {
                    FiveSystem all = new FiveSystem();
                    all.setName("全部分类");
                    listBaseModel.getData().add(0, all);
                    view.showFiveSystems(listBaseModel.getData());
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                view.showToast(msg);
            }
        });
    }

    public void loadMonthFilters() {
        addDisposable(ReactionApi.getMonthFilters(), new BaseObserver<BaseModel<List<MonthFilter>>>(view) {
            @Override
            public void onResponse(BaseModel<List<MonthFilter>> listBaseModel) {
                if (listBaseModel.getData() != null && listBaseModel.getData().size() > 0) {
                    MonthFilter all = new MonthFilter();
                    all.setName("全部分类");
                    listBaseModel.getData().add(0, all);
                    // Blank cells start the second and third rows of the five-column grid
                    if (listBaseModel.getData().size() > 5) {
                        MonthFilter blank = new MonthFilter();
                        blank.setName("");
                        listBaseModel.getData().add(5, blank);
                    }
                    if (listBaseModel.getData().size() > 10) {
                        MonthFilter blank = new MonthFilter();
                        blank.setName("");
                        listBaseModel.getData().add(10, blank);
                    }
                    view.showMonthFilters(listBaseModel.getData());
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                view.showToast(msg);
            }
        });
    }

    public void loadVideos(int pageIndex, int pageSize, String systemIds, String monthValues) {
        // Loading is hidden on both success and failure, so every request started here ends the
        // indicator.
        view.showLoading();
        addDisposable(ReactionApi.getWikiVideos(pageIndex, pageSize, systemIds, monthValues),
                new BaseObserver<BaseModel<ExpertWikiBean>>(view) {
                    @Override
                    public void onResponse(BaseModel<ExpertWikiBean> expertWikiBeanBaseModel) {
                        view.hideLoading();
                        // The video list sits one level deeper, inside the ExpertWikiBean, and an
                        // empty list goes to showEmpty.
                        if (expertWikiBeanBaseModel.getData() != null && expertWikiBeanBaseModel.getData().getData().size() > 0) {
                            view.showVideos(expertWikiBeanBaseModel.getData().getData());
                        } else {
                            view.showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        view.hideLoading();
                        view.showEmpty();
                    }
                });
    }
}
