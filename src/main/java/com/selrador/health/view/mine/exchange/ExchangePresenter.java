/*
 * Serves both exchange pages. exchangeCode posts a code and reports either the result or the
 * failure message. loadRecords fetches one page of records and reports either the list or an empty
 * state. Each request is registered through addDisposable with a BaseObserver, and its callbacks
 * go to the view passed to the constructor.
 */
package com.selrador.health.view.mine.exchange;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.AccountApi;
import com.selrador.health.model.bean.ExchangeRecordBean;
import com.selrador.health.model.bean.ExchangeResult;

public class ExchangePresenter extends BasePresenter<ExchangeView> {

    private ExchangeView view;

    public ExchangePresenter(ExchangeView view) {
        this.view = view;
    }

    public void exchangeCode(String code) {
        addDisposable(AccountApi.exchangeCode(code), new BaseObserver<BaseModel<ExchangeResult>>(view) {
            @Override public void onResponse(BaseModel<ExchangeResult> model) {
                view.showResult(model.getData());
            }

            @Override public void onFailure(String failReason, int error) {
                view.showError(failReason);
            }
        });
    }

    /**
     * A response with a null data payload and any failure both end in showEmpty, so the view sees
     * the same state for either case.
     */
    public void loadRecords(final int page) {
        addDisposable(AccountApi.getExchangeRecord(page), new BaseObserver<BaseModel<ExchangeRecordBean>>(view) {
            @Override public void onResponse(BaseModel<ExchangeRecordBean> model) {
                if (model.getData() != null) {
                    view.showRecords(model.getData().getData());
                } else {
                    view.showEmpty();
                }
            }

            @Override public void onFailure(String failReason, int error) {
                view.showEmpty();
            }
        });
    }
}
