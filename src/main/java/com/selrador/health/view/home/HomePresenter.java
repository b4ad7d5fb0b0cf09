/*
 * Presenter for the home screen. Each method sends one request through addDisposable with a
 * BaseObserver built on the view, and passes the result to one HomeView callback. Only
 * loadHomeInfo shows a loading indicator, and only on a first load. Several success paths pass
 * data on without a null check, leaving that to the view. Failure handling varies by method: a
 * toast, an evaluation error, a status code, a log line, or nothing.
 */
package com.selrador.health.view.home;

import android.util.Log;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.EvaluationApi;
import com.selrador.health.api.HomeApi;
import com.selrador.health.api.UserApi;
import com.selrador.health.model.bean.AppVersion;
import com.selrador.health.model.bean.EvaluationGo;
import com.selrador.health.model.bean.EvaluationStatus;
import com.selrador.health.model.bean.HomeInfo;
import com.selrador.health.model.bean.NurseInfo;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.WelcomeMail;

import java.util.List;

public class HomePresenter extends BasePresenter<HomeView> {
    /**
     * Assigned by the constructor and used by every callback, including those that finish after
     * the screen has moved on.
     */
    private HomeView view;

    public HomePresenter(HomeView view) {
        this.view = view;
    }

    /**
     * The data goes to showWelcomeMail unchecked, so the view may receive null. The failure path
     * calls hideLoading even though this method never shows the indicator.
     */
    void loadWelcomeMail() {
        addDisposable(UserApi.getWelcomeMail(),
                new BaseObserver<BaseModel<List<WelcomeMail>>>(view) {
                    @Override
                    public void onResponse(BaseModel<List<WelcomeMail>> listBaseModel) {
                        view.showWelcomeMail(listBaseModel.getData());
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        view.hideLoading();
                        view.showToast(msg);
                    }
                });
    }

    /**
     * The three strings go to the API unchanged, and a failure makes no view call.
     */
    public void loadNurseInfo(String month, String week, String next) {
        addDisposable(HomeApi.getNurseInfo(month, week, next),
                new BaseObserver<BaseModel<NurseInfo>>(view) {
                    @Override
                    public void onResponse(BaseModel<NurseInfo> nurseInfoBaseModel) {
                        view.showNurseInfo(nurseInfoBaseModel.getData());
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                    }
                });
    }

    /**
     * On a refresh the indicator is not shown, but hideLoading still runs in both callbacks, so
     * the view must accept hideLoading when nothing is showing.
     */
    public void loadHomeInfo(boolean isFirstLoad) {
        if (isFirstLoad) {
            view.showLoading();
        }
        addDisposable(HomeApi.getHomeInfo(),
                new BaseObserver<BaseModel<HomeInfo>>(view) {
                    @Override
                    public void onResponse(BaseModel<HomeInfo> homeInfoBaseModel) {
                        view.hideLoading();
                        view.showHomeInfo(homeInfoBaseModel.getData());
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        view.hideLoading();
                        view.showToast(msg);
                    }
                });
    }

    /**
     * Missing data and a failed request both end in showEvaluationError. Missing data sends an
     * empty message and a failure sends the server's, so the message is the only way to tell them
     * apart.
     */
    public void loadEvaluation() {
        addDisposable(EvaluationApi.getEvaluationGoVideo(),
                new BaseObserver<BaseModel<EvaluationGo>>(view) {
                    @Override
                    public void onResponse(BaseModel<EvaluationGo> goVideoBaseModel) {
                        if (goVideoBaseModel.getData() != null) {
                            view.showEvaluation(goVideoBaseModel.getData());
                        } else {
                            view.showEvaluationError("");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        view.showEvaluationError(msg);
                    }
                });
    }

    /**
     * The observer is typed on UserBean itself, not a BaseModel wrapper, so the response body is
     * the user object. A null user is skipped after the debug log.
     */
    void loadUserInfo() {
        addDisposable(UserApi.getUserInfo(),
                new BaseObserver<UserBean>(view) {
                    @Override
                    public void onResponse(UserBean userBean) {
                        Log.d("UserInfo", "onResponse: >>>");
                        if (userBean != null) {
                            view.showUserInfo(userBean);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        view.showToast(msg);
                    }
                });
    }


    /**
     * The version data is passed on even when null; YxHomeActivity.showAppVersion checks for that.
     * A failure only writes a log line and shows nothing.
     */
    public void checkAppVersion() {
        addDisposable(HomeApi.checkAppVersion(),
                new BaseObserver<BaseModel<AppVersion>>(view) {
                    @Override
                    public void onResponse(BaseModel<AppVersion> appVersionBaseModel) {
                        view.showAppVersion(appVersionBaseModel.getData());
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        Log.e("SamLog", ">>>>>>>>>>>>>>>");
                    }
                });
    }

    /**
     * The success body is ignored; a success reaches the view as status 1014 (start), as on the
     * evaluation tab. Failures pass their code on as the status.
     */
    public void loadEvaluationStatus() {
        addDisposable(EvaluationApi.getEvaluationStatus(),
                new BaseObserver<BaseModel<EvaluationStatus>>(view) {
                    @Override
                    public void onResponse(BaseModel<EvaluationStatus> evaluationStatusBaseModel) {
                        view.onEvaluationFailure(1014, "");
                    }

                    @Override
                    public void onFailure(String msg, int codeOrStatus) {
                        view.onEvaluationFailure(codeOrStatus, msg);
                    }
                });
    }

}
