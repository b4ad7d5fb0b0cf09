/*
 * Callbacks the exchange presenter sends to a page: a code result, an error message, a list of
 * records, or an empty state.
 */
package com.selrador.health.view.mine.exchange;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.ExchangeRecord;
import com.selrador.health.model.bean.ExchangeResult;

import java.util.List;

public interface ExchangeView extends BaseView {
    void showResult(ExchangeResult result);

    void showError(String error);

    void showRecords(List<ExchangeRecord> record);

    void showEmpty();
}
