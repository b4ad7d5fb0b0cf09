/*
 * Static targets for the HomeView results that YxHomeActivity receives, each called with the
 * activity as the view. Because every body is empty, what the home screen does with welcome mail,
 * nurse info, home info, evaluation, user info and evaluation status depends on the code written
 * in these methods.
 */
package com.selrador.health.view.home;

import com.selrador.health.model.bean.AppVersion;
import com.selrador.health.model.bean.EvaluationGo;
import com.selrador.health.model.bean.HomeInfo;
import com.selrador.health.model.bean.NurseInfo;
import com.selrador.health.model.bean.UserBean;

import java.util.List;

// Empty default handlers for the HomeView callbacks.
public final class HomeViewDispatcher {

    /**
     * The list parameter is raw, so any List compiles here; the activity passes a
     * List<WelcomeMail>.
     */
    public static void notifyWelcomeMail(HomeView view, List welcomeMails) {
    }

    public static void notifyNurseInfo(HomeView view, NurseInfo data) {
    }

    public static void notifyHomeInfo(HomeView view, HomeInfo data) {
    }

    public static void notifyEvaluation(HomeView view, EvaluationGo evaluation) {
    }

    public static void notifyEvaluationError(HomeView view, String errorMsg) {
    }

    public static void notifyUserInfo(HomeView view, UserBean user) {
    }

    public static void notifyAppVersion(HomeView view, AppVersion version) {
    }

    /**
     * codeOrStatus is 1014 when the status request succeeded, otherwise the failure code from the
     * observer.
     */
    public static void notifyFailure(HomeView view, int codeOrStatus, String msg) {
    }
}
