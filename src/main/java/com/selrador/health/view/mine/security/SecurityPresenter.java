/*
 * Loads data for the security screen and hands each outcome to the SecurityView passed to the
 * constructor. Each of the four requests is registered through addDisposable with a BaseObserver
 * bound to that view, and the server's answer arrives in onResponse or onFailure. The requests
 * share no state other than the view. None of them depends on another having run first.
 */
package com.selrador.health.view.mine.security;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.EvaluationApi;
import com.selrador.health.api.OrderApi;
import com.selrador.health.model.bean.EvaluationGo;
import com.selrador.health.model.bean.EvaluationSingleCard;
import com.selrador.health.model.bean.SecurityPlan;

import java.util.ArrayList;
import java.util.List;

class SecurityPresenter extends BasePresenter<SecurityView> {
    /**
     * Held from the constructor. Every callback below reports through it.
     */
    private SecurityView view;

    public SecurityPresenter(SecurityView view) {
        this.view = view;
    }

    public void loadEvaluation() {
        addDisposable(EvaluationApi.getEvaluationGoVideo(), new BaseObserver<BaseModel<EvaluationGo>>(view) {
            @Override
            public void onResponse(BaseModel<EvaluationGo> response) {
                // Null data becomes a toast instead, so showEvaluation is only ever called with a
                // non-null value.
                if (response.getData() != null) {
                    view.showEvaluation(response.getData());
                } else {
                    view.showToast("未发现可用测评试题");
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                view.showToast(msg);
            }
        });
    }

    public void loadSingleCards() {
        addDisposable(OrderApi.getMySingleCard(), new BaseObserver<BaseModel<List<EvaluationSingleCard>>>(view) {
            @Override
            public void onResponse(BaseModel<List<EvaluationSingleCard>> response) {
                // A null list, an empty list and a failure all end in an empty list. So
                // showSingleCards always receives a non-null list, and the failure message is not
                // shown.
                if (response.getData() != null && response.getData().size() > 0) {
                    view.showSingleCards(response.getData());
                } else {
                    view.showSingleCards(new ArrayList<>());
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                view.showSingleCards(new ArrayList<>());
            }
        });
    }

    /**
     * The type string is passed unchanged to getSecurityList.
     */
    public void loadSecurityPlans(String type) {
        addDisposable(OrderApi.getSecurityList(type), new BaseObserver<BaseModel<List<SecurityPlan>>>(view) {
            @Override
            public void onResponse(BaseModel<List<SecurityPlan>> response) {
                if (response.getData() != null && response.getData().size() > 0) {
                    view.showSecurityPlans(response.getData());
                } else {
                    // An empty message means no plans came back. On failure, the same callback
                    // gets the server's message instead.
                    view.showPlanMessage("");
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                view.showPlanMessage(msg);
            }
        });
    }

    /**
     * Requests getSecurityStatus and ignores the response body. Any successful response triggers
     * showSubmitSuccess. A failure passes both the code and the message to showFailure.
     */
    public void submitEvaluation() {
        addDisposable(OrderApi.getSecurityStatus(), new BaseObserver<BaseModel<Object>>(view) {
            @Override
            public void onResponse(BaseModel<Object> response) {
                view.showSubmitSuccess();
            }

            @Override
            public void onFailure(String msg, int code) {
                view.showFailure(code, msg);
            }
        });
    }
}
