/*
 * Fetches a page of viewing history through HomeApi and passes the outcome to the view: a
 * non-empty record list goes to showRecords, while an empty reply or a failure goes to showEmpty,
 * and a failure also shows its message as a toast.
 */
package com.selrador.health.view.home.history;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.model.bean.HistoryRecordList;
import com.selrador.health.api.HomeApi;

public class HomeHistoryPresenter extends BasePresenter<HomeHistoryView> {

    private HomeHistoryView view ;
    /**
     * Each request asks for 15 records per page.
     */
    private int pageSize = 15 ;

    public HomeHistoryPresenter(HomeHistoryView view) {
        this.view = view ;
    }

    public void requestPage (int page) {
        addDisposable(HomeApi.getHomeHistory(page, pageSize), new BaseObserver<BaseModel<HistoryRecordList>>(view) {
            @Override
            public void onResponse(BaseModel<HistoryRecordList> listBaseModel) {
                // A missing data object and an empty record list are both treated as no records.
                if (listBaseModel.getData() != null && listBaseModel.getData().getData().size()>0) {
                    HomeHistoryPresenter.this.view.showRecords(listBaseModel.getData().getData());
                } else {
                    HomeHistoryPresenter.this.view.showEmpty();
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                HomeHistoryPresenter.this.view.showToast(msg);
                HomeHistoryPresenter.this.view.showEmpty();
            }
        });

    }

}
