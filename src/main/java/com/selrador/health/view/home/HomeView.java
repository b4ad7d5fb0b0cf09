/*
 * Callbacks that HomePresenter drives for the home screen. onEvaluationFailure carries a status,
 * 1014 after a successful status request or the observer's failure code otherwise. Loading and
 * toast calls come from BaseView.
 */
package com.selrador.health.view.home;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.AppVersion;
import com.selrador.health.model.bean.EvaluationGo;
import com.selrador.health.model.bean.HomeInfo;
import com.selrador.health.model.bean.NurseInfo;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.WelcomeMail;

import java.util.List;

public interface HomeView extends BaseView {
    void showWelcomeMail(List<WelcomeMail> list);

    void showNurseInfo(NurseInfo data);

    void showHomeInfo(HomeInfo data);

    void showEvaluation(EvaluationGo goVideo);

    /**
     * An empty message means the evaluation data was null, not that the request failed.
     */
    void showEvaluationError(String msg);

    void showUserInfo(UserBean user);

    void showAppVersion(AppVersion appVersion);

    void onEvaluationFailure(int status,String msg);
}
