/*
 * Callbacks a screen offers presenters and observers for loading, messages, errors and re-login.
 */
package com.selrador.health.base;

/**
 * View基类
 */
public interface BaseView {

    void onReqError(int errorCode, int requestType);

    void showToast(int stringId);

    void showToast(String text);

    void showLoading();

    void hideLoading();

    void showTokenExpireDialog();
}
