/*
 * Sends edited baby details through AccountApi and reports the result to BabyInfoView. A response
 * calls onModifySuccess, and a failure passes the server message to onModifyFailure.
 */
package com.selrador.health.view.mine.baby_info;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.AccountApi;

public class BabyInfoPresenter extends BasePresenter<BabyInfoView> {
    private BabyInfoView view;

    public BabyInfoPresenter(BabyInfoView view) {
        this.view = view;
    }

    /**
     * The nine strings go to modifyBabyInfo in this same order, so callers must keep that order.
     * No field is checked here, so validation is up to the caller.
     */
    void updateBabyInfo(String name, String sex, String weight, String height,
                        String due_date, String baby_id, String week, String born_date, String day) {
        addDisposable(AccountApi.modifyBabyInfo(name, sex, weight, height, due_date, baby_id, week, born_date, day),
                new BaseObserver<BaseModel<Object>>(view) {
            @Override
            public void onResponse(BaseModel<Object> model) {
                view.onModifySuccess();
            }

            @Override
            public void onFailure(String msg, int code) {
                view.onModifyFailure(msg);
            }
        });
    }
}
