/*
 * Callbacks the history presenter uses to hand the screen a page of records, or tell it there are
 * none.
 */
package com.selrador.health.view.home.history;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.HistoryRecord;

import java.util.List;

public interface HomeHistoryView extends BaseView {
    void showRecords(List<HistoryRecord> list);

    void showEmpty();
}
